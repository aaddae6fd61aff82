package br.com.sylalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import servidor.ServidorStandIn;

/** Jobs 24-28: addresses, payment, sending, status and history of a delivery order. */
public class EntregaTest extends TesteApp {

	/** Client 61 logs in, opens store 1 for delivery, adds the products and opens the cart. */
	void carrinho(String... produtos) {
		abrirApp();
		clicar("LOGIN");
		campos().get(1).setText("cliente@teste.com");
		campos().get(0).setText("senha123");
		clicar("Entrar");
		clicar("DELIVERY");
		clicar("Flip Burger Centro");
		for (String produto : produtos) {
			tocarItem(produto);
			clicar("AVANÇAR");
		}
		clicar("CARRINHO");
		esperarTexto("ESCOLHER FORMA DE PAGAMENTO");
	}

	/** Taps the list row that shows the text (the menu's rows answer item clicks). */
	void tocarItem(String texto) {
		esperarTexto(texto);
		View v = acharTexto(texto);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		AdapterView<?> lista = (AdapterView<?>) v.getParent();
		int posicao = lista.getPositionForView(v);
		lista.performItemClick(v, posicao, lista.getItemIdAtPosition(posicao));
		esperar(() -> false, 200);
	}

	/** Chooses the payment method in the popup and goes on (cash: "Não preciso de troco" unless a change is given). */
	void pagar(String forma, String troco) {
		clicar("ESCOLHER FORMA DE PAGAMENTO");
		clicar(forma);
		if (troco != null) {
			campos().get(campos().size() - 1).setText(troco);
		}
		clicar("PROSSEGUIR");
	}

	/** Confirms the phone and finishes in the confirmation popup, up to the waiting screen. */
	void finalizar() {
		esperarTexto("Se precisarmos");
		clicar("OK");
		clicar("FINALIZAR");
		esperarTexto("Cancelar Pedido");
	}

	/** Starts EnviandoPedidoService as the waiting screen asked Android to. */
	void iniciarServico() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(EnviandoPedidoService.class, intent).create().startCommand(0, 1);
	}

	/** The store's staff changes the order's status on the stand-in. */
	void loja(long id, int status) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ServidorStandIn.PORTA + "/loja/AtualizarStatusPedido").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json");
		try (OutputStream s = c.getOutputStream()) {
			s.write(("{\"id\":" + id + ",\"status\":" + status + "}").getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
	}

	JsonNode ultimoPedido() {
		synchronized (servidor) {
			JsonNode pedidos = servidor.getDados().get("pedidos");
			return pedidos.get(pedidos.size() - 1).deepCopy();
		}
	}

	int notificacoes() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).size();
	}

	@Test
	public void novoEnderecoComCepEBairroEntraNoPedidoComSuaTaxa() {
		carrinho("Refrigerante lata");
		clicar("Rua Direita");
		clicar("NOVO ENDEREÇO");
		campos().get(0).setText("01000000");
		clicar("República");
		clicar("OK");
		campos().get(1).setText("Rua do Arouche");
		campos().get(2).setText("42");
		digitar("Próximo a", "Praça");
		clicar("CADASTRAR");
		clicar("OK");
		clicar("Rua do Arouche");
		esperarTexto("Entrega:  R$ 7,00");
		assertTrue(mostra("Total:  R$ 13,00"));
		synchronized (servidor) {
			JsonNode enderecos = servidor.getDados().get("enderecos");
			JsonNode novo = enderecos.get(enderecos.size() - 1);
			assertEquals("República", novo.path("bairro").asText());
			assertEquals("42", novo.path("numero").asText());
			assertEquals("01000000", novo.path("cep").asText());
			assertEquals(61, novo.path("idCliente").asLong());
		}
	}
}
