package br.com.sylalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.Field;

import org.junit.Test;

import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlMensagem;
import br.com.sylalix.view.PnlCardapio;
import br.com.sylalix.view.PnlImagem;
import br.com.sylalix.view.PnlTelaConfirmarPedido;
import br.com.sylalix.view.PnlTelaInicial;
import br.com.sylalix.view.PnlTelaRealizarPedidoDelivery;

/** Ordering: the delivery list, the menu, product options and weights, the cart and its coupon. */
public class PedidoTest extends TesteApp {

	/** Logs the seed client in and opens the delivery page. */
	private void abrirDelivery() {
		entrar();
		clicar("DELIVERY");
	}

	private void abrirLojaCentro() {
		abrirDelivery();
		clicar("Flip Burger Centro");
		esperar(() -> LayoutUtils.getContentView() == PnlCardapio.getInstance() && mostra("Flip Clássico"));
	}

	private int quantasVezes(String texto) {
		int n = 0;
		for (String t : textos()) {
			if (t.equals(texto)) {
				n++;
			}
		}
		return n;
	}

	/** The review screen's "+" sits right after its quantity label. */
	private void clicarMais(int vezes) {
		TextView quantidade = null;
		for (View v : visiveis()) {
			if (v instanceof TextView && ((TextView) v).getText().toString().equals("1") && v.getParent() == PnlTelaConfirmarPedido.getInstance()) {
				quantidade = (TextView) v;
			}
		}
		ViewGroup tela = (ViewGroup) quantidade.getParent();
		for (int i = 0; i < vezes; i++) {
			tela.getChildAt(tela.indexOfChild(quantidade) + 1).performClick();
		}
	}

	private String resumo() {
		return acharTexto("Itens:").getText().toString().replaceAll("\\s+", " ");
	}

	private void usarCupom(String codigo) {
		clicar("cupom de desconto");
		PnlMensagem.getInstance().getInput().setText(codigo);
		PnlMensagem.getInstance().botaoOk.performClick();
	}

	@Test
	public void abreLojaDaListaDeDeliveryComOEnderecoDoCliente() {
		abrirDelivery();
		esperarTexto("Rua Direita, 100");
		clicar("Flip Burger Centro");
		esperar(() -> LayoutUtils.getContentView() == PnlCardapio.getInstance() && mostra("BEBIDAS"));
		assertTrue(mostra("HAMBÚRGUERES") && mostra("CARNES NO PESO") && mostra("Suco natural"));
		assertFalse(mostra("Milkshake"));
		synchronized (servidor) {
			JsonNode taxa = servidor.getDados().path("estabelecimentos").get(0).path("taxasEntrega").get(0);
			assertEquals(taxa.path("taxa").asDouble(), br.com.lannovik.utils.ApplicationContext.getInstance().getEnderecoPrincipal().getTaxaEntrega(), 0.001);
		}
	}

	@Test
	public void pesquisaMostraCadaProdutoUmaVezEAmpliaImagem() {
		abrirLojaCentro();
		View linha = acharTexto("Flip Clássico");
		while (!(linha.getParent() instanceof AdapterView)) {
			linha = (View) linha.getParent();
		}
		linha.findViewById(R.id.imagemProduto).performClick();
		esperar(() -> PnlImagem.getInstance().getParent() != null);
		PnlImagem.getInstance().performClick();
		esperar(() -> PnlImagem.getInstance().getParent() == null);

		((ActivityInicial) activity).btnPesquisar.performClick();
		digitar("Pesquisar", "sal");
		esperar(() -> !mostra("Flip Clássico"));
		assertEquals(1, quantasVezes("Flip Salada"));
		clicarItem("Flip Salada");
		esperarTexto(" * Flip Salada");
	}

	@Test
	public void produtoPorPesoComAcompanhamentoVaiAoCarrinho() {
		// A product may come without a description.
		synchronized (servidor) {
			((ObjectNode) servidor.getDados().at("/estabelecimentos/0/cardapio/categorias/1/produtos/0")).remove("descricao");
		}
		abrirLojaCentro();
		clicarItem("Picanha na chapa");
		EditText peso = null;
		for (EditText campo : campos()) {
			if ("0".equals(String.valueOf(campo.getHint()))) {
				peso = campo;
			}
		}
		for (String digito : "100005".split("")) {
			peso.append(digito);
		}
		assertEquals("100,005", peso.getText().toString());
		peso.setText("");
		for (String digito : "500".split("")) {
			peso.append(digito);
		}
		assertEquals("0,500", peso.getText().toString());
		clicar("AVANÇAR");
		clicar("Farofa");
		clicar("AVANÇAR");
		esperarTexto("0.5kg   X Picanha");
		assertTrue(mostra("Valor unitário: R$ 49,95"));
		clicarMais(1);
		esperarTexto("R$ 99,90");
		clicar("AVANÇAR");
		esperar(() -> LayoutUtils.getContentView() == PnlCardapio.getInstance() && mostra("R$ 99,90"));
		assertEquals(1, PnlTelaRealizarPedidoDelivery.getInstance().itens.size());
		assertEquals(2, (int) PnlTelaRealizarPedidoDelivery.getInstance().itens.get(0).getQuantidade());
	}

	@Test
	public void totaisComTaxaECupomAbaixoDoMinimoRecusado() {
		abrirLojaCentro();
		clicarItem("Refrigerante lata");
		clicarMais(4);
		clicar("AVANÇAR");
		clicar("CARRINHO");
		esperarTexto("Itens:");
		assertEquals("Itens: R$ 30,00 Entrega: R$ 5,00 Desconto: R$ 0,00 Total: R$ 35,00 ", resumo());

		usarCupom("FLIP10");
		esperarTexto("a partir de R$ 50,00");
		PnlMensagem.getInstance().botaoOk.performClick();
		assertTrue(resumo().endsWith("Total: R$ 35,00 "));

		usarCupom("DESC15");
		esperarTexto("Desconto de 15%");
		double percentual;
		synchronized (servidor) {
			percentual = servidor.getDados().path("cupons").get(1).path("valorDescontoPercentual").asDouble();
			assertEquals(1, servidor.getDados().path("pedidos").size());
		}
		String total = new java.text.DecimalFormat("0.00").format(35 - 30 * percentual / 100).replace(".", ",");
		assertTrue(resumo(), resumo().endsWith("Total: R$ " + total + " "));
	}

	/** On the market-place design a store's categories show as tiles, two a row; here seven. */
	@Test
	public void categoriasEmNumeroImparMostramAUltimaFileira() throws Exception {
		synchronized (servidor) {
			servidor.getDados().with("aplicativoDados").put("design", 4);
			ArrayNode categorias = (ArrayNode) servidor.getDados().at("/estabelecimentos/0/cardapio/categorias");
			for (String nome : new String[] {"Sobremesas", "Porções", "Saladas", "Combos"}) {
				categorias.addObject().put("nome", nome).putArray("produtos");
			}
		}
		abrirApp();
		entrar("Login");
		clicar("Depois");
		Field delivery = PnlTelaInicial.class.getDeclaredField("btnDelivery");
		delivery.setAccessible(true);
		((View) delivery.get(PnlTelaInicial.getInstance(false))).performClick();
		clicar("Flip Burger Centro");
		esperarTexto("Combos");
		View rolagem = acharTexto("Combos");
		while (!(rolagem instanceof ScrollView)) {
			rolagem = (View) rolagem.getParent();
		}
		rolagem.scrollTo(0, 100000);
		esperar(() -> false, 200);
		assertTrue(acharTexto("Combos").getGlobalVisibleRect(new Rect()));
	}
}
