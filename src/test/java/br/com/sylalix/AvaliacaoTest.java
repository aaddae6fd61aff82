/*
 * Drives the app through TesteApp's helpers for notifications, the store questionnaire, rating a
 * delivered order and recommending a new store, and then checks what reached the server's JSON
 * data. Tests may change that data before login to set up a case, and they read it back
 * afterwards, holding the servidor lock each time. ultimo gives the newest entry of a server list,
 * and menu opens an item of the profile side menu.
 */
package br.com.sylalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import br.com.lannovik.utils.ApplicationContext;

/** Notifications, the satisfaction survey, rating a delivered order and suggesting a store. */
public class AvaliacaoTest extends TesteApp {

	private void menu(String item) {
		// The profile button opens the side menu that holds the item to click.
		ApplicationContext.getInstance().getBtnMenuPerfil().performClick();
		clicar(item);
	}

	/**
	 * Newest entry of the named server list, or null when the list is empty; Jackson's withArray
	 * creates the array if it is missing, so an absent list also gives null.
	 */
	private JsonNode ultimo(String lista) {
		synchronized (servidor) {
			ArrayNode itens = servidor.getDados().withArray(lista);
			return itens.size() == 0 ? null : itens.get(itens.size() - 1);
		}
	}

	/**
	 * The notifications are hidden so the empty-list message shows, then restored and reloaded;
	 * opening one must show its full text and have the server record it as seen.
	 */
	@Test
	public void notificacaoVistaChegaAoServidorDepoisDaTelaVazia() {
		ArrayNode notificacoes;
		synchronized (servidor) {
			notificacoes = servidor.getDados().withArray("notificacoes");
		}
		// A copy is kept because removeAll empties this same node, which is the one the server
		// serves.
		ArrayNode guardadas = notificacoes.deepCopy();
		notificacoes.removeAll();
		entrar();
		menu("NOTIFICAÇÕES");
		esperarTexto("Você ainda não possui notificações!");
		synchronized (servidor) {
			notificacoes.addAll(guardadas);
		}
		// ATUALIZAR reloads from the server so the restored notifications reach the app; Depois
		// dismisses the prompt that follows.
		menu("ATUALIZAR");
		clicar("Depois");
		menu("NOTIFICAÇÕES");
		((View) acharTexto("Terça do Cheddar").getParent()).performClick();
		esperar(() -> textos().stream().anyMatch(t -> t.startsWith("Terça do Cheddar") && t.contains("Toda terça")));
		esperar(() -> {
			synchronized (servidor) {
				// The app reports the opened notification, leaving the first client's seen list as
				// exactly [2].
				return servidor.getDados().withArray("clientes").get(0).path("notificacoesVistas").toString().equals("[2]");
			}
		});
	}

	/** The stores' page lies next to the home page; each store's row ends with its icon-only rating button. */
	private void avaliarLoja(String nome) {
		// The store's name can appear in more than one place; only a row with more than six
		// children counts, and the last match wins.
		View titulo = null;
		for (View v : visiveis()) {
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(nome) && ((ViewGroup) v.getParent()).getChildCount() > 6) {
				titulo = v;
			}
		}
		ViewGroup loja = (ViewGroup) titulo.getParent();
		// The row's last child is the rating button.
		loja.getChildAt(loja.getChildCount() - 1).performClick();
	}

	@Test
	public void pesquisaDeSatisfacaoDaLoja() {
		entrar();
		avaliarLoja("Flip Burger Centro");
		esperarTexto("Qualidade da comida");
		ViewGroup pergunta = (ViewGroup) acharTexto("Qualidade da comida").getParent();
		// Picks one answer on the scale; the stored Likert value for this question is expected to
		// be 3.
		pergunta.getChildAt(4).performClick();
		// The free-text answer is the last field on the screen.
		campos().get(campos().size() - 1).setText("Muito bom");
		clicar("Enviar");
		esperarTexto("Obrigado por responder nossa pesquisa!");
		JsonNode resposta = ultimo("respostasQuestionario");
		// Questionnaire 41 belongs to store 1, the store that was rated.
		assertEquals(41, resposta.path("idQuestionario").asInt());
		assertEquals(1, resposta.path("idEstabelecimento").asInt());
		assertEquals(3, resposta.path("respostas").get(1).path("likert").asInt());
		assertEquals("Muito bom", resposta.path("respostas").get(2).path("respostaTexto").asText());
	}

	@Test
	public void lojaSemQuestionarioAvisaEVoltaAoInicio() {
		synchronized (servidor) {
			((com.fasterxml.jackson.databind.node.ObjectNode) servidor.getDados().withArray("questionarios").get(0)).put("idEstabelecimento", 2);
		}
		entrar();
		avaliarLoja("Flip Burger Centro");
		clicar("Este estabelecimento ainda não possui questionário");
		clicar("OK");
		esperar(() -> !mostra("Dê sua nota para:"));
	}

	@Test
	public void avaliaPedidoPeloAvisoAposLogin() {
		abrirApp();
		// Right after login the app offers to rate order 81; note 9 is sent and the pending order
		// is cleared.
		entrar("LOGIN");
		clicar("Avaliar");
		clicar("9");
		clicar("ENVIAR");
		clicar("Obrigado pela sua avaliação!");
		clicar("OK");
		JsonNode avaliacao = ultimo("avaliacoes");
		assertEquals(81, avaliacao.path("idPedido").asInt());
		assertEquals(9, avaliacao.path("nota").asInt());
		assertNull(ApplicationContext.getInstance().getPedidoParaAvaliar());
	}

	@Test
	public void avaliaPedidoPeloHistorico() {
		entrar();
		menu("PEDIDOS");
		clicar("Avaliar");
		// Sim confirms before the rating screen opens; this time a comment goes with note 3.
		clicar("Sim");
		clicar("3");
		campos().get(campos().size() - 1).setText("Chegou frio");
		clicar("ENVIAR");
		clicar("OK");
		JsonNode avaliacao = ultimo("avaliacoes");
		assertEquals(3, avaliacao.path("nota").asInt());
		assertEquals("Chegou frio", avaliacao.path("comentario").asText());
		assertNull(ApplicationContext.getInstance().getPedidoParaAvaliar());
	}

	@Test
	public void indicaEstabelecimentoSoComNomeEEndereco() {
		synchronized (servidor) {
			// Changes the app's name in the server data before entrar() loads it.
			servidor.getDados().with("aplicativoDados").put("appNome", "isave");
		}
		entrar();
		clicar("INDICAR");
		List<EditText> campos = campos();
		// Fields are counted from the end: n-4 name, n-3 contact, n-2 address, n-1 phone.
		int n = campos.size();
		campos.get(n - 4).setText("Padaria Bom Pão");
		campos.get(n - 3).setText("Seu Manoel");
		campos.get(n - 1).setText("(11) 3333-4444");
		// With the address empty the form is refused and nothing reaches the server's indicacoes
		// list.
		clicar("Indicar");
		clicar("Por favor, preencha todos os campos corretamente");
		assertNull(ultimo("indicacoes"));
		clicar("OK");
		campos.get(n - 2).setText("Rua Augusta, 10");
		clicar("Indicar");
		esperarTexto("Obrigado pela indicação!");
		JsonNode indicacao = ultimo("indicacoes");
		assertEquals("Padaria Bom Pão", indicacao.path("nome").asText());
		assertEquals("Rua Augusta, 10", indicacao.path("endereco").asText());
		// The recommendation is sent with the logged-in client's id, 61.
		assertEquals(61, indicacao.path("idCliente").asInt());
	}
}
