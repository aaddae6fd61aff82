/*
 * Checks delivery orders end to end: addresses, payment, sending, following the status, cancelling
 * and repeating from history. Most tests call carrinho, pagar and finalizar in that order, then
 * read the newest order from the server; iniciarServico must come after finalizar, since it starts
 * the service the waiting screen requested. loja plays the store's staff by posting a status
 * change to the local server's HTTP port, and notificacoes lists the titles posted so far.
 */
package br.com.sylalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import br.com.lannovik.utils.ApplicationContext;
import br.com.sylalix.view.PnlTelaRealizarPedidoDelivery;
import servidor.ServidorStandIn;

/** Jobs 24-28: addresses, payment, sending, status and history of a delivery order. */
public class EntregaTest extends TesteApp {

	/** Client 61 logs in, opens store 1 for delivery, adds the products and opens the cart. */
	void carrinho(String... produtos) {
		entrar();
		// Client 61 logs in through entrar and goes into store 1's delivery menu.
		clicar("DELIVERY");
		clicar("Flip Burger Centro");
		for (String produto : produtos) {
			// Each product's screen is left with AVANÇAR before the next product is picked.
			clicarItem(produto);
			clicar("AVANÇAR");
		}
		clicar("CARRINHO");
		// The payment button shows that the cart screen is open.
		esperarTexto("ESCOLHER FORMA DE PAGAMENTO");
	}

	/** Chooses the payment method in the popup and goes on (cash: "Não preciso de troco" unless a change is given). */
	void pagar(String forma, String troco) {
		clicar("ESCOLHER FORMA DE PAGAMENTO");
		clicar(forma);
		if (troco != null) {
			// The change goes into the last field of the payment popup.
			campos().get(campos().size() - 1).setText(troco);
		}
		clicar("PROSSEGUIR");
	}

	/** Confirms the phone and finishes in the confirmation popup, up to the waiting screen. */
	void finalizar() {
		// The phone confirmation comes first; the waiting screen with Cancelar Pedido shows the
		// order was sent.
		esperarTexto("Se precisarmos");
		clicar("Confirmar");
		clicar("FINALIZAR");
		esperarTexto("Cancelar Pedido");
	}

	/** Starts EnviandoPedidoService as the waiting screen asked Android to. */
	EnviandoPedidoService iniciarServico() {
		// Robolectric only records a started service; this takes the intent the app issued and
		// runs the service by hand with start id 1.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		return Robolectric.buildService(EnviandoPedidoService.class, intent).create().startCommand(0, 1).get();
	}

	/** The store's staff changes the order's status on the stand-in. */
	void loja(long id, int status) throws Exception {
		// Writing a body turns the connection into a POST; the body reads e.g.
		// {"id":81,"status":1}.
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
			// A copy, so assertions read the order outside the lock.
			return pedidos.get(pedidos.size() - 1).deepCopy();
		}
	}

	/** Titles of the notifications posted so far. */
	List<String> notificacoes() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		List<String> titulos = new ArrayList<>();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// String.valueOf gives "null" for a notification without a title.
			titulos.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
		}
		return titulos;
	}

	@Test
	public void novoEnderecoComCepEBairroEntraNoPedidoComSuaTaxa() {
		carrinho("Refrigerante lata");
		clicar("Rua Direita");
		clicar("NOVO ENDEREÇO");
		// On the address form, field 0 is the CEP, 1 the street and 2 the number.
		campos().get(0).setText("01000000");
		clicar("República");
		clicar("OK");
		campos().get(1).setText("Rua do Arouche");
		campos().get(2).setText("42");
		digitar("Próximo a", "Praça");
		clicar("CADASTRAR");
		clicar("OK");
		clicar("Rua do Arouche");
		// The chosen address brings its own fee: 7,00 of the 13,00 total, leaving 6,00 for the
		// can.
		esperarTexto("Entrega:  R$ 7,00");
		assertTrue(mostra("Total:  R$ 13,00"));
		synchronized (servidor) {
			JsonNode enderecos = servidor.getDados().get("enderecos");
			JsonNode novo = enderecos.get(enderecos.size() - 1);
			assertEquals("República", novo.path("bairro").asText());
			assertEquals("42", novo.path("numero").asText());
			assertEquals("01000000", novo.path("cep").asText());
			// The address is saved for client 61 with the chosen bairro.
			assertEquals(61, novo.path("idCliente").asLong());
		}
	}

	/** The CEP is changed after a bairro was picked: cut short it is asked again, complete it saves its own bairro. */
	@Test
	public void novoEnderecoComOCepTrocadoLevaOBairroDoNovoCep() {
		carrinho("Refrigerante lata");
		clicar("Rua Direita");
		clicar("NOVO ENDEREÇO");
		EditText cep = campos().get(0);
		cep.setText("01000000");
		clicar("República");
		clicar("OK");
		campos().get(2).setText("42");
		digitar("Próximo a", "Praça");
		// A seven-digit CEP clears the bairro picked before, so saving asks for the CEP again.
		cep.setText("0100100");
		clicar("CADASTRAR");
		assertEquals("Informe seu CEP", ShadowToast.getTextOfLatestToast());
		cep.setText("01001000");
		// The complete new CEP brings its own bairro, which is the one saved.
		esperarTexto("Bairro\nSé");
		campos().get(2).setText("42");
		digitar("Próximo a", "Catedral");
		clicar("CADASTRAR");
		clicar("OK");
		synchronized (servidor) {
			JsonNode enderecos = servidor.getDados().get("enderecos");
			JsonNode novo = enderecos.get(enderecos.size() - 1);
			assertEquals("01001000", novo.path("cep").asText());
			assertEquals("Sé", novo.path("bairro").asText());
		}
	}

	@Test
	public void cartaoOnlineSemCodigoRecusadoDepoisPagaComDescontoDaForma() {
		carrinho("Flip Salada", "Refrigerante lata");
		pagar("Cartão de Crédito Online", null);
		digitar("NÚMERO DO CARTÃO", "4111111111111111");
		digitar("MM/AAAA", "122030");
		digitar("NOME IMPRESSO", "MARIA TESTE");
		digitar("CPF DO TITULAR", "52998224725");
		clicar("CADASTRAR CARTÃO");
		// Without a security code the card is refused before any token reaches the server.
		esperarTexto("Por favor preencha o campo CÓDIGO DE SEGURANÇA");
		synchronized (servidor) {
			assertEquals(0, servidor.getDados().get("tokensCartao").size());
		}
		clicar("OK");
		digitar("CÓDIGO DE SEGURANÇA", "123");
		clicar("CADASTRAR CARTÃO");
		esperarTexto("Cartão Cadastrado");
		clicar("OK");
		// The online card's discount of 0.55 takes 41.00 down to 40.45.
		esperarTexto("R$ 40.45");
		finalizar();
		JsonNode pedido = ultimoPedido();
		assertEquals(3, pedido.path("formaPagamento").path("id").asInt());
		assertEquals(0.55, pedido.path("descontoFormaPagamento").asDouble(), 0.001);
		assertEquals(40.45, pedido.path("valorTotal").asDouble(), 0.001);
		assertEquals(2, pedido.path("itens").size());
		synchronized (servidor) {
			// The order refers to the saved card by the token's id.
			assertEquals(servidor.getDados().get("tokensCartao").get(0).path("id").asText(), pedido.path("tokenCartaoCredito").asText());
		}
	}

	@Test
	public void pedidoEmDinheiroComTrocoEnviadoECancelado() {
		carrinho("Flip Salada", "Refrigerante lata");
		pagar("Dinheiro", "50,00");
		// In cash the total stays 41.00, with the 5.00 delivery fee included, and change for
		// 50.00.
		esperarTexto("R$ 41.00");
		finalizar();
		JsonNode pedido = ultimoPedido();
		assertEquals(0, pedido.path("status").asInt());
		assertEquals(50.0, pedido.path("troco").asDouble(), 0.001);
		assertEquals(5.0, pedido.path("taxaEntrega").asDouble(), 0.001);
		assertEquals(41.0, pedido.path("valorTotal").asDouble(), 0.001);
		assertEquals("Flip Salada", pedido.path("itens").get(0).path("produto").path("nome").asText());
		assertEquals(1, pedido.path("itens").get(1).path("quantidade").asInt());
		// The service is started so the cancellation is followed: the screen, a notification and
		// status -2 all show it.
		iniciarServico();
		clicar("Cancelar Pedido");
		esperarTexto("Seu pedido foi cancelado!");
		assertTrue(notificacoes().contains("Seu pedido foi cancelado!"));
		assertEquals(-2, ultimoPedido().path("status").asInt());
	}

	@Test
	public void trocoMenorQueOTotalERecusado() {
		carrinho("Flip Salada");
		pagar("Dinheiro", "20,00");
		// Change below the total is refused, so the server still has only the order it started
		// with.
		esperarTexto("O valor informado para o troco é menor que o total do pedido.");
		synchronized (servidor) {
			assertEquals(1, servidor.getDados().get("pedidos").size());
		}
		// The change field asks for the number keyboard, decimals included.
		EditText troco = campos().get(campos().size() - 1);
		EditorInfo teclado = new EditorInfo();
		// Filling an EditorInfo shows which keyboard the field asks for.
		troco.onCreateInputConnection(teclado);
		assertEquals(InputType.TYPE_CLASS_NUMBER, teclado.inputType & InputType.TYPE_MASK_CLASS);
		assertTrue((teclado.inputType & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0);
	}

	@Test
	public void servicoSegueOPedidoAteALojaAceitar() throws Exception {
		carrinho("Flip Salada");
		pagar("Dinheiro", "50,00");
		finalizar();
		EnviandoPedidoService servico = iniciarServico();
		// id of the order the store will accept.
		long id = ultimoPedido().path("id").asLong();
		// The app closes while the service polls, and opens again before the store answers.
		Activity aberta = ApplicationContext.getInstance().getActivityPrincipal();
		ApplicationContext.getInstance().setActivityPrincipal(null);
		// The service must notice the app is closed before it is opened again.
		esperar(() -> !servico.appAberto);
		ApplicationContext.getInstance().setActivityPrincipal(aberta);
		// Once the store accepts, the screen offers Voltar, a notification is posted and the cart
		// is emptied.
		loja(id, 1);
		esperarTexto("Voltar");
		assertTrue(notificacoes().contains("Pedido aceito!"));
		assertEquals(1, ultimoPedido().path("status").asInt());
		assertEquals(0, PnlTelaRealizarPedidoDelivery.getInstance().itens.size());
	}

	@Test
	public void pedidoAceitoComOAppFechadoNotificaEParaOServico() throws Exception {
		carrinho("Flip Salada");
		pagar("Dinheiro", "50,00");
		finalizar();
		EnviandoPedidoService servico = iniciarServico();
		// With no activity open, acceptance still posts the notification and the service stops
		// itself.
		ApplicationContext.getInstance().setActivityPrincipal(null);
		loja(ultimoPedido().path("id").asLong(), 1);
		esperar(() -> notificacoes().contains("Pedido aceito!"));
		assertTrue(shadowOf(servico).isStoppedBySelf());
	}

	@Test
	public void historicoRepeteOPedidoComSuasQuantidades() {
		synchronized (servidor) {
			((ObjectNode) servidor.getDados().get("pedidos").get(0).get("itens").get(0)).put("quantidade", 3).put("valorProdutoHistorico", 90.0);
			// The menu's Flip Salada comes without a description.
			((ObjectNode) servidor.getDados().at("/estabelecimentos/0/cardapio/categorias/0/produtos/1")).remove("descricao");
		}
		entrar();
		ApplicationContext.getInstance().getBtnMenuPerfil().performClick();
		clicar("PEDIDOS");
		esperarTexto("3 x Flip Salada");
		clicar("Repetir Pedido");
		clicar("Sim");
		// The cart shows the repeated order with its quantity of 3.
		esperarTexto("3 X Flip Salada");
		pagar("Dinheiro", "100,00");
		finalizar();
		JsonNode item = ultimoPedido().path("itens").get(0);
		assertEquals(3, item.path("quantidade").asInt());
		assertEquals(90.0, item.path("valorProdutoHistorico").asDouble(), 0.001);
		assertEquals(90.0, ultimoPedido().path("valorTotal").asDouble(), 0.001);
	}

	/** Mend 1: a client without any address orders first on the market-place design, then registers one. */
	@Test
	public void primeiroPedidoSemEnderecoCadastraUmENaoQuebra() throws Exception {
		synchronized (servidor) {
			// Every address is removed, so the order starts from a client with none.
			servidor.getDados().withArray("enderecos").removeAll();
		}
		entrarNoDesign4();
		tocarDeliveryDoRodape();
		clicar("Flip Burger Centro");
		tocarSobre("Bebidas");
		clicarItem("Refrigerante lata");
		clicar("AVANÇAR");
		// The missing address is reported as soon as the first product is added.
		esperarTexto("Você ainda não cadastrou um endereço!");
		clicar("Ok");
		// The CEP fills in the street, so only the number and the reference are typed.
		campos().get(0).setText("01002000");
		esperarTexto("Rua Direita");
		campos().get(2).setText("7");
		digitar("Próximo a", "Igreja");
		clicar("CADASTRAR");
		clicar("OK");
		clicar("Rua Direita, 7");
		// The new address has a 5,00 fee, and the can added earlier is still in the cart.
		esperarTexto("Entrega:  R$ 5,00");
		assertTrue(mostra("1 X Refrigerante lata"));
		synchronized (servidor) {
			JsonNode novo = servidor.getDados().get("enderecos").get(0);
			assertEquals("Centro", novo.path("bairro").asText());
			// The saved address has bairro Centro and client 61.
			assertEquals(61, novo.path("idCliente").asLong());
		}
	}
}
