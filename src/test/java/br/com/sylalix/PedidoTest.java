/*
 * Robolectric tests of ordering. abrirDelivery and abrirLojaCentro bring the app from login to the
 * Centro store's menu panel. Tests then open products, step through the option and review screens
 * with AVANÇAR, and check the shown texts, the cart list on the delivery panel singleton, or the
 * server data under a lock on servidor. The static builders opcao and grupo make JSON option
 * groups that are put into the server's menu before the app opens. One test runs its own local
 * HTTP server that answers 404 and counts how many image requests it gets.
 */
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
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlMensagem;
import br.com.sylalix.view.PnlCardapio;
import br.com.sylalix.view.PnlImagem;
import br.com.sylalix.view.PnlTelaConfirmarPedido;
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
		// Waits for the menu panel to be the content view and for its first product to show, so
		// later lookups do not hit the store list.
		esperar(() -> LayoutUtils.getContentView() == PnlCardapio.getInstance() && mostra("Flip Clássico"));
	}

	private int quantasVezes(String texto) {
		// Counts exact matches among the visible texts, unlike mostra, which accepts any substring
		// and any number of matches.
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
			// The quantity is the last visible TextView showing exactly "1" directly under the
			// review screen, so the quantity must still be 1 when this runs.
			if (v instanceof TextView && ((TextView) v).getText().toString().equals("1") && v.getParent() == PnlTelaConfirmarPedido.getInstance()) {
				quantidade = (TextView) v;
			}
		}
		ViewGroup tela = (ViewGroup) quantidade.getParent();
		for (int i = 0; i < vezes; i++) {
			// The "+" is the next sibling of the quantity label, and each click adds one:
			// clicarMais(4) takes 1 to 5.
			tela.getChildAt(tela.indexOfChild(quantidade) + 1).performClick();
		}
	}

	private String resumo() {
		// Folds every run of whitespace, line breaks included, into one space, so the four totals
		// compare as one line that ends with a space.
		return acharTexto("Itens:").getText().toString().replaceAll("\\s+", " ");
	}

	private void usarCupom(String codigo) {
		clicar("cupom de desconto");
		// Types the code into the message dialog's input and presses its OK button directly.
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
		// The old price of a discounted product that is not the first of its category.
		assertTrue(mostra(preco(34)));
		assertFalse(mostra("Milkshake"));
		synchronized (servidor) {
			JsonNode taxa = servidor.getDados().path("estabelecimentos").get(0).path("taxasEntrega").get(0);
			// The client's main address must carry the fee of the first store's first fee entry,
			// within 0.001.
			assertEquals(taxa.path("taxa").asDouble(), br.com.lannovik.utils.ApplicationContext.getInstance().getEnderecoPrincipal().getTaxaEntrega(), 0.001);
		}
	}

	@Test
	public void pesquisaMostraCadaProdutoUmaVezEAmpliaImagem() {
		abrirLojaCentro();
		View linha = acharTexto("Flip Clássico");
		// Climbs from the label to the row, which is the view whose parent is the AdapterView. The
		// row's image opens PnlImagem, which counts as shown while it has a parent and closes on a
		// click.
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
		// The search for "sal" must show "Flip Salada" exactly once among the visible texts.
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
			// The weight field is the one whose hint is "0". Digits are appended one at a time as
			// a keyboard would add them.
			if ("0".equals(String.valueOf(campo.getHint()))) {
				peso = campo;
			}
		}
		for (String digito : "100005".split("")) {
			peso.append(digito);
		}
		// The field reads digits as kilograms with three decimals: "100005" shows "100,005", and
		// "500" after clearing shows "0,500".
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
		// 0.5 kg at R$ 49,95 each: one "+" makes the quantity 2, for R$ 99,90. The cart then holds
		// one item with quantity 2.
		clicarMais(1);
		esperarTexto("R$ 99,90");
		clicar("AVANÇAR");
		esperar(() -> LayoutUtils.getContentView() == PnlCardapio.getInstance() && mostra("R$ 99,90"));
		assertEquals(1, PnlTelaRealizarPedidoDelivery.getInstance().itens.size());
		assertEquals(2, (int) PnlTelaRealizarPedidoDelivery.getInstance().itens.get(0).getQuantidade());
	}

	/** A price as the menu rows write it. */
	private static String preco(double valor) {
		// DecimalFormat uses the JVM default locale's decimal mark. The totals test below forces a
		// comma with replace.
		return "R$ " + new java.text.DecimalFormat("0.00").format(valor);
	}

	/** An option of kind 1 priced by the largest value chosen. */
	private static ObjectNode opcao(double valor) {
		return new ObjectMapper().createObjectNode().put("nome", "Opção " + valor).put("valor", valor).put("adicional", 1).put("considerarMaiorValor", true);
	}

	private static ObjectNode grupo(ObjectNode... opcoes) {
		// The group needs exactly one choice (minimum and maximum 1). Called without options, it
		// leaves the options array empty.
		ObjectNode grupo = new ObjectMapper().createObjectNode().put("nome", "Grupo").put("quantidadeMinima", 1).put("quantidadeMaxima", 1);
		grupo.putArray("opcoes").addAll(java.util.Arrays.asList(opcoes));
		return grupo;
	}

	@Test
	public void precoAPartirDeConsideraCadaGrupo() {
		synchronized (servidor) {
			ArrayNode categorias = servidor.getDados().path("estabelecimentos").get(0).path("cardapio").withArray("categorias");
			// An empty group ahead of the picanha's groups.
			((ArrayNode) categorias.get(1).path("produtos").get(0).withArray("opcoes")).insert(0, grupo());
			// Two groups priced by their largest value: the dearest of them replaces the base.
			ObjectNode pizza = ((ArrayNode) categorias.get(2).withArray("produtos")).addObject().put("id", 1099).put("nome", "Pizza meio a meio").put("valor", 10.0);
			// The base is 10.0 and each group is priced by its largest value. The price shown must
			// be 21.5: the dearer group replaces the base, rather than the sum 37.0 or the base
			// itself.
			pizza.putArray("opcoes").add(grupo(opcao(15.5))).add(grupo(opcao(21.5)));
		}
		abrirLojaCentro();
		esperarTexto("Pizza meio a meio");
		assertTrue(mostra(preco(89.9)));
		assertTrue(mostra(preco(21.5)));
	}

	@Test
	public void imagemQueFaltaNaoEPedidaDeNovo() throws Exception {
		AtomicInteger pedidos = new AtomicInteger();
		// Port 0 takes any free port. Every request is counted and answered 404 with no body
		// (length -1).
		HttpServer semImagem = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		semImagem.createContext("/", troca -> {
			pedidos.incrementAndGet();
			troca.sendResponseHeaders(404, -1);
			troca.close();
		});
		semImagem.start();
		try {
			String url = "http://127.0.0.1:" + semImagem.getAddress().getPort() + "/sem-imagem.png";
			synchronized (servidor) {
				// Both the promotion screen image and the first product's image point at this
				// server.
				servidor.getDados().with("aplicativoDados").put("urlImgTelaPromocao", url);
				((ObjectNode) servidor.getDados().path("estabelecimentos").get(0).path("cardapio").path("categorias").get(0).path("produtos").get(0)).put("urlImagem", url);
			}
			abrirLojaCentro();
			// After at least two requests and one more second to settle, 7 s more must bring no
			// new request. stop(0) in finally frees the port even when the assertion fails.
			esperar(() -> pedidos.get() >= 2);
			esperar(() -> false, 1000);
			int vistos = pedidos.get();
			esperar(() -> false, 7000);
			assertEquals(vistos, pedidos.get());
		} finally {
			semImagem.stop(0);
		}
	}

	@Test
	public void totaisComTaxaECupomAbaixoDoMinimoRecusado() {
		abrirLojaCentro();
		clicarItem("Refrigerante lata");
		clicarMais(4);
		clicar("AVANÇAR");
		clicar("CARRINHO");
		esperarTexto("Itens:");
		// Five cans (1 plus 4 clicks) make items R$ 30,00, which is 6,00 each. With the 5,00 fee
		// the total is 35,00.
		assertEquals("Itens: R$ 30,00 Entrega: R$ 5,00 Desconto: R$ 0,00 Total: R$ 35,00 ", resumo());

		usarCupom("FLIP10");
		// FLIP10 needs R$ 50,00 of items, so it is refused and the total stays 35,00.
		esperarTexto("a partir de R$ 50,00");
		PnlMensagem.getInstance().botaoOk.performClick();
		assertTrue(resumo().endsWith("Total: R$ 35,00 "));

		usarCupom("DESC15");
		esperarTexto("Desconto de 15%");
		double percentual;
		synchronized (servidor) {
			percentual = servidor.getDados().path("cupons").get(1).path("valorDescontoPercentual").asDouble();
			// The order list must still hold a single entry after the coupon is applied.
			assertEquals(1, servidor.getDados().path("pedidos").size());
		}
		// The discount applies to the items only: 15% of 30 is 4,50, so the total is 35 − 4,5 =
		// 30,50. replace forces the comma whatever the locale.
		String total = new java.text.DecimalFormat("0.00").format(35 - 30 * percentual / 100).replace(".", ",");
		assertTrue(resumo(), resumo().endsWith("Total: R$ " + total + " "));
	}

	/** On the market-place design a store's categories show as tiles, two a row; here seven. */
	@Test
	public void categoriasEmNumeroImparMostramAUltimaFileira() throws Exception {
		synchronized (servidor) {
			ArrayNode categorias = (ArrayNode) servidor.getDados().at("/estabelecimentos/0/cardapio/categorias");
			for (String nome : new String[] {"Sobremesas", "Porções", "Saladas", "Combos"}) {
				// Four empty categories are added, giving seven tiles at two per row, so the last
				// row holds one tile.
				categorias.addObject().put("nome", nome).putArray("produtos");
			}
		}
		entrarNoDesign4();
		tocarDeliveryDoRodape();
		clicar("Flip Burger Centro");
		esperarTexto("Combos");
		View rolagem = acharTexto("Combos");
		while (!(rolagem instanceof ScrollView)) {
			rolagem = (View) rolagem.getParent();
		}
		rolagem.scrollTo(0, 100000);
		esperar(() -> false, 200);
		// After scrolling the enclosing ScrollView to y 100000 and waiting 200 ms, "Combos", the
		// lone tile in the last row, must have a visible rectangle on screen.
		assertTrue(acharTexto("Combos").getGlobalVisibleRect(new Rect()));
	}
}
