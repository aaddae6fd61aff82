/*
 * Robolectric tests of the loyalty home screen, driven through the helpers inherited from
 * TesteApp. Each test may first change the server data under a lock on servidor, then logs in with
 * entrar or entrarNoDesign4 and swipes the ViewPager with pagina. It acts on views found by their
 * text, then checks the screen, the Intent the activity started, or the server data again under
 * the same lock. Every server change comes before entrar, so the app opens with that data. Private
 * helpers find the pager and its shown page, feed a scanned code back as an activity result, find
 * a client's card and repeat the five-tap staff gesture.
 */
package br.com.sylalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.FontFitTextView;
import br.com.lannovik.utils.LayoutUtils;
import br.com.lannovik.utils.PnlFiltro;
import br.com.sylalix.view.PnlTelaInformativoPromocao;
import br.com.sylalix.view.PnlTelaInicial;

/** Issue 4: home pages, stamp cards, gifts, stores, share, About and the header search. */
public class FidelidadeTest extends TesteApp {

	/**
	 * Returns the first visible ViewPager in drawing order, or null when none is shown, in which
	 * case pagina and paginaAtual fail with a NullPointerException.
	 */
	private ViewPager pager() {
		for (View v : visiveis()) {
			if (v instanceof ViewPager) {
				return (ViewPager) v;
			}
		}
		return null;
	}

	/** Swipes the home screen to the given page. */
	private void pagina(int i) {
		pager().setCurrentItem(i);
		// The condition never holds, so this just runs the main looper for about 300 ms to let the
		// page change settle; the false result is ignored.
		esperar(() -> false, 300);
	}

	/** The host scans the given code: the app asks for the scanner and gets its text back. */
	private void escanear(String codigo) {
		// The camera permission is granted first, so the tap on "Cadastrar selos" gets past the
		// app's permission check and starts the scanner for a result.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		clicar("Cadastrar selos");
		// The scanner request is the next activity started for a result. Its request code must be
		// 0xc0de, and receiveResult sends the reply back under that same request, with the scanned
		// text in the SCAN_RESULT extra.
		ShadowActivity.IntentForResult pedido = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0xc0de, pedido.requestCode);
		shadowOf(activity).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", codigo));
	}

	/** The home page now shown. */
	private View paginaAtual() {
		ViewPager p = pager();
		for (int i = 0; i < p.getChildCount(); i++) {
			// The shown page is the child whose left edge equals the pager's horizontal scroll:
			// with 1000 px pages and item 2 shown, scrollX is 2000, so the child at left 2000 is
			// picked. Matching by position does not rely on child order. Mid-scroll no child may
			// match, and the result is null.
			if (p.getChildAt(i).getLeft() == p.getScrollX()) {
				return p.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps five times each blank tap target in the view until the text shows (the staff's hidden taps). */
	private void tocarCincoVezesAte(View tela, String texto) {
		List<View> alvos = new ArrayList<>();
		for (View v : visiveis()) {
			// Walks up from each visible TextView through its parents until it reaches tela or
			// runs out of parents. The instanceof check in the loop condition skips views that are
			// not text without walking them.
			for (View pai = v; pai != null && v instanceof TextView; pai = pai.getParent() instanceof View ? (View) pai.getParent() : null) {
				if (pai == tela) {
					alvos.add(v);
					break;
				}
			}
		}
		for (View v : alvos) {
			// Only clickable TextViews with empty text count as hidden targets. Each one gets five
			// clicks and then up to 300 ms to show the text, and the first that shows it ends the
			// search. If none does, esperarTexto waits 30 s and fails, listing the shown texts.
			if (v.hasOnClickListeners() && ((TextView) v).getText().length() == 0) {
				for (int i = 0; i < 5; i++) {
					v.performClick();
				}
				if (esperar(() -> mostra(texto), 300)) {
					return;
				}
			}
		}
		esperarTexto(texto);
	}

	private JsonNode cartela(long idPromocao) {
		// Returns the card of client 61 for the given promotion, or null. Callers hold the lock on
		// servidor.
		for (JsonNode c : servidor.getDados().withArray("cartelas")) {
			if (c.path("idCliente").asLong() == 61 && c.path("idPromocao").asLong() == idPromocao) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void telaInicialMostraAsPaginasDasAcoes() {
		entrar();
		// The home screen has five pages and opens on the third one (index 2). The first seeded
		// card already holds four stamps.
		assertEquals(5, pager().getAdapter().getCount());
		assertEquals(2, pager().getCurrentItem());
		synchronized (servidor) {
			assertEquals(4, servidor.getDados().withArray("cartelas").get(0).withArray("selos").size());
		}
	}

	@Test
	public void carimbarPorQrSomaUmSeloNaCartela() {
		entrar();
		escanear("FLIP-CENTRO-SELO");
		// One scan adds one stamp, leaving 9 to go. After OK the pager moves to page 0, which
		// shows the store.
		esperarTexto("Selo registrado! Faltam 9");
		clicar("OK");
		assertEquals(0, pager().getCurrentItem());
		esperarTexto("Flip Burger Centro");
		synchronized (servidor) {
			JsonNode promocao = null;
			// Keeps the promotion whose codigoSelo is the scanned code. The client's card for it
			// must now hold exactly one stamp.
			for (JsonNode p : servidor.getDados().withArray("promocoes")) {
				if (p.path("codigoSelo").asText().equals("FLIP-CENTRO-SELO")) {
					promocao = p;
				}
			}
			assertEquals(1, cartela(promocao.get("id").asLong()).withArray("selos").size());
		}
	}

	@Test
	public void codigoQueNaoEDeLojaNaoCarimba() {
		entrar();
		int antes;
		synchronized (servidor) {
			// The card count is read before and after an unknown code: "Selo inválido!" shows and
			// no card is added.
			antes = servidor.getDados().withArray("cartelas").size();
		}
		escanear("CODIGO-QUALQUER");
		esperarTexto("Selo inválido!");
		synchronized (servidor) {
			assertEquals(antes, servidor.getDados().withArray("cartelas").size());
		}
	}

	@Test
	public void funcionarioLiberaCartelaCheia() {
		entrar();
		// This code fills a card ("Parabéns!"). The staff gesture on the current page then offers
		// redemption, and after Confirmar the first card's status must read 2.
		escanear("FLIP-PARQUE-SELO");
		esperarTexto("Parabéns!");
		clicar("OK");
		tocarCincoVezesAte(paginaAtual(), "Deseja resgatar a cartela?");
		clicar("Confirmar");
		esperarTexto("Cartela liberada!");
		synchronized (servidor) {
			assertEquals(2, servidor.getDados().withArray("cartelas").get(0).path("status").asInt());
		}
	}

	@Test
	public void resgatarBrindeNoDetalhe() {
		entrar();
		pagina(3);
		((View) acharTexto("+ detalhes").getParent()).performClick();
		// The "+ detalhes" label's parent is the clickable row, which opens the promotion panel.
		// The wait compares the content view with that panel's singleton.
		esperar(() -> LayoutUtils.getContentView() == PnlTelaInformativoPromocao.getInstance());
		esperarTexto("Um refrigerante lata");
		tocarCincoVezesAte(PnlTelaInformativoPromocao.getInstance(), "Deseja resgatar seu Brinde?");
		clicar("Confirmar");
		esperarTexto("Brinde resgatado!");
		synchronized (servidor) {
			JsonNode resgates = servidor.getDados().withArray("resgatesBrinde");
			assertEquals(1, resgates.size());
			// Exactly one gift redemption is recorded, and it is for gift 22.
			assertEquals(22, resgates.get(0).path("idBrinde").asLong());
		}
	}

	@Test
	public void lojaLigaEAbreCardapio() {
		entrar();
		pagina(1);
		android.view.ViewGroup loja = (android.view.ViewGroup) acharTexto("Rua Direita, 250").getParent();
		List<View> botoes = new ArrayList<>();
		for (int i = 0; i < loja.getChildCount(); i++) {
			View v = loja.getChildAt(i);
			// Collects the row's visible, clickable, empty-text children in child order. Index 1
			// shows the phone number, which starts ACTION_DIAL with the formatted tel: URI when
			// clicked. Index 2 opens the store's menu.
			if (v.getVisibility() == View.VISIBLE && v.hasOnClickListeners() && ((TextView) v).getText().length() == 0) {
				botoes.add(v);
			}
		}
		botoes.get(1).performClick();
		clicar("11 33331001");
		Intent discar = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, discar.getAction());
		assertEquals("tel:(11) 3333-1001", discar.getData().toString());
		botoes.get(2).performClick();
		esperarTexto("Flip Clássico");
	}

	/** The network's own app lists 20 stores first and the rest, even fewer than 20, at the list's bottom. */
	@Test
	public void lojasDoClienteFielCarregamOUltimoBlocoNoFimDaLista() throws Exception {
		synchronized (servidor) {
			servidor.getDados().with("aplicativoDados").put("appNome", "cliente_fiel");
			ArrayNode lojas = servidor.getDados().withArray("estabelecimentos");
			for (int i = 1; i <= 20; i++) {
				// deepCopy keeps each copy apart from the second seeded store, so put changes only
				// the copy. The result is 20 extra stores with ids 901 to 920 and addresses "Rua
				// Extra, 1" to "Rua Extra, 20".
				lojas.add(((ObjectNode) lojas.get(1)).deepCopy().put("id", 900 + i).put("nome", "Loja " + i).put("endereco", "Rua Extra, " + i));
			}
		}
		entrar();
		pagina(1);
		esperarTexto("Rua Extra, 17");
		// Only the first block has loaded, so store 17 shows but store 20 does not.
		assertTrue(!mostra("Rua Extra, 20"));
		// The user scrolls the home screen's store list to its end.
		Field lista = PnlTelaInicial.class.getDeclaredField("listViewEstabelecimentos");
		lista.setAccessible(true);
		((ScrollView) lista.get(PnlTelaInicial.getInstance(false))).scrollTo(0, 100000);
		esperarTexto("Rua Extra, 20");
	}

	/** The network's own app, for a client without cards, shows the stamp screen's phrase, or its own when none is set. */
	@Test
	public void clienteFielSemCartelasMostraAFraseDosSelos() {
		synchronized (servidor) {
			// fraseTelaSelos is removed and every card is deleted, so page 0 must fall back to the
			// app's own phrase.
			servidor.getDados().with("aplicativoDados").put("appNome", "cliente_fiel").remove("fraseTelaSelos");
			servidor.getDados().withArray("cartelas").removeAll();
		}
		entrar();
		pagina(0);
		esperarTexto("Ganhar selos é fácil!");
	}

	@Test
	public void paginaSobre() {
		synchronized (servidor) {
			// acao4 chooses what page index 3 shows. The tests below also set COMPARTILHAR and
			// WEBVIEW.
			servidor.getDados().with("aplicativoDados").put("acao4", "SOBRE");
		}
		entrar();
		pagina(3);
		esperarTexto("Hambúrgueres artesanais desde 2010.");
	}

	@Test
	public void pesquisaNoCabecalhoFiltraAsLojas() {
		entrar();
		pagina(1);
		esperarTexto("Rua Direita, 250");
		ApplicationContext.getInstance().getBtnPesquisar().performClick();
		// Typing "paulista" in the header search must hide the Rua Direita store and keep the
		// Avenida Paulista one.
		digitar("Pesquisar", "paulista");
		esperar(() -> !mostra("Rua Direita, 250"));
		assertTrue(mostra("Avenida Paulista, 1500"));
	}

	@Test
	public void filtroDaLojaPorAvaliacao() {
		entrarNoDesign4();
		pagina(1);
		esperarTexto("Avenida Paulista, 1500");
		ApplicationContext.getInstance().getBtnPesquisar().performClick();
		esperarTexto("FILTRAR");
		// The row of four stars: the store rated 4 stays, the one rated 5 goes.
		for (Map.Entry<FontFitTextView, Integer> e : PnlFiltro.getInstance().mapEstrelas.entrySet()) {
			// mapEstrelas maps each star view to its rating. Clicking the view mapped to 4 picks
			// the four-star row.
			if (e.getValue() == 4) {
				e.getKey().performClick();
				break;
			}
		}
		clicar("FILTRAR");
		esperar(() -> !mostra("Avenida Paulista, 1500"));
		assertTrue(mostra("Rua Direita, 250"));
	}

	@Test
	public void filtroRefeitoNaoGuardaAsEscolhasAnteriores() {
		entrarNoDesign4();
		pagina(1);
		esperarTexto("Avenida Paulista, 1500");
		ApplicationContext.getInstance().getBtnPesquisar().performClick();
		clicar("Retirar no Local");
		// The option is checked but the panel is closed without FILTRAR, so the choice is never
		// applied.
		PnlFiltro.getInstance().close();
		// The sync rebuilds the panel with every box unchecked.
		Object antes = ApplicationContext.getInstance().getNotificacoes();
		ApplicationContext.getInstance().getBtnMenuPerfil().performClick();
		clicar("ATUALIZAR");
		// The sync counts as done when getNotificacoes returns a different object from the one
		// read before, since the comparison is by identity.
		esperar(() -> ApplicationContext.getInstance().getNotificacoes() != antes);
		clicar("Depois");
		pagina(1);
		ApplicationContext.getInstance().getBtnPesquisar().performClick();
		clicar("FILTRAR");
		// Nothing visible changes when no filter applies, so the test gives the list 500 ms and
		// then requires both stores to show.
		esperar(() -> false, 500);
		assertTrue(mostra("Avenida Paulista, 1500") && mostra("Rua Direita, 250"));
	}

	@Test
	public void comoChegarAbreOMapaComOEnderecoDaLoja() {
		synchronized (servidor) {
			servidor.getDados().with("aplicativoDados").put("appNome", "come_lanches");
		}
		entrar();
		pagina(1);
		// For this app the store's button is "how to get there".
		ViewGroup loja = (ViewGroup) acharTexto("Rua Direita, 250").getParent();
		for (int i = 0; i < loja.getChildCount(); i++) {
			// Clicks every clickable child of the row. The next started activity must be the map
			// view.
			if (loja.getChildAt(i).hasOnClickListeners()) {
				loja.getChildAt(i).performClick();
			}
		}
		Intent mapa = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mapa.getAction());
		synchronized (servidor) {
			// The expected URI holds the first store's address passed through Uri.encode, so its
			// spaces and commas appear percent-encoded.
			assertEquals("http://maps.google.com/maps?&daddr=" + Uri.encode(servidor.getDados().withArray("estabelecimentos").get(0).path("endereco").asText()),
					mapa.getData().toString());
		}
	}

	@Test
	public void paginaCompartilharEnviaOCodigoDoCliente() {
		synchronized (servidor) {
			servidor.getDados().with("aplicativoDados").put("acao4", "COMPARTILHAR");
		}
		entrar();
		pagina(3);
		esperarTexto("Compartilhe com seus amigos");
		View pagina = (View) acharTexto("Compartilhe com seus amigos").getParent();
		// The share icon above the text opens the invite screen.
		for (View v : visiveis()) {
			// Clicks each empty-text, clickable TextView placed directly in the same parent as the
			// heading.
			if (v.hasOnClickListeners() && v instanceof TextView && ((TextView) v).getText().length() == 0 && v.getParent() == pagina) {
				v.performClick();
			}
		}
		clicar("ENVIAR CONVITE");
		Intent escolha = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT. Its text must contain the
		// first client's coupon code, and the same code must show on screen.
		String texto = ((Intent) escolha.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		synchronized (servidor) {
			String codigo = servidor.getDados().withArray("clientes").get(0).path("codigoCupomDesconto").asText();
			assertTrue(mostra(codigo));
			assertTrue(texto, texto.contains("use meu código " + codigo + " para"));
		}
	}

	@Test
	public void paginaWebAbreOEnderecoDasConfiguracoes() {
		synchronized (servidor) {
			servidor.getDados().with("aplicativoDados").put("acao4", "WEBVIEW");
		}
		entrar();
		pagina(3);
		WebView web = null;
		for (View v : visiveis()) {
			if (v instanceof WebView) {
				web = (WebView) v;
			}
		}
		synchronized (servidor) {
			// The WebView on page 3 must have loaded the urlwebView setting as it stands in the
			// server data.
			assertEquals(servidor.getDados().with("aplicativoDados").path("urlwebView").asText(), shadowOf(web).getLastLoadedUrl());
		}
	}
}
