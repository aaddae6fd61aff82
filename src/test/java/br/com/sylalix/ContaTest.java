/*
 * Covers start-up and account flows from the launcher: no network, external URL, sign-up, login,
 * saved-login auto entry, Facebook sign-up, profile and password changes, password reset, side
 * menu, push messages and the back key. Fields are found by their layout margins next to their
 * label, and sincronizando waits for a login sync to replace the notification list and show home
 * again. Server data is changed or read under the servidor lock, and cliente copies out a client
 * so assertions run on a snapshot. salvarLogin writes the preferences before the app opens,
 * because the saved login is read on start.
 */
package br.com.sylalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import br.com.lannovik.utils.ApplicationContext;
import br.com.lannovik.utils.LayoutUtils;
import br.com.pelvoria.flipburger.MainActivity;
import br.com.pelvoria.flipburger.MyFirebaseMessagingService;
import br.com.sylalix.view.PnlTelaInicial;
import br.com.sylalix.view.PnlTelaMenuLateral;
import br.com.sylalix.view.PnlTelaNotificacao;
import br.com.sylalix.view.PnlTelaPedidos;

/** Start and account jobs (JOBS.md 1-11, 33, 34), driven from the launcher through the server stand-in. */
public class ContaTest extends TesteApp {

	/** Types into the field laid out right under the label that shows the given text. */
	private void preencher(String rotulo, String valor) {
		TextView lbl = null;
		// Takes the last non-editable TextView whose whole text equals the label, in visiveis
		// order.
		for (View v : visiveis()) {
			if (!(v instanceof EditText) && v instanceof TextView && ((TextView) v).getText().toString().equals(rotulo)) {
				lbl = (TextView) v;
			}
		}
		// Fails with the label text as the message when no such label is shown.
		assertNotNull(rotulo, lbl);
		EditText campo = null;
		for (View v : visiveis()) {
			// The field must share the label's parent, sit lower (larger top margin) and start
			// within the label's width; among those the nearest one below wins, e.g. a label at
			// left 20 and width 200 accepts a field whose left is 20 to 219.
			if (v instanceof EditText && v.getParent() == lbl.getParent() && topo(v) > topo(lbl) && (campo == null || topo(v) < topo(campo))
					&& esquerda(v) >= esquerda(lbl) && esquerda(v) < esquerda(lbl) + lbl.getLayoutParams().width) {
				campo = (EditText) v;
			}
		}
		campo.setText(valor);
	}

	/** Clicks the shown view whose whole text is the given one. */
	private void clicarExato(String texto) {
		esperarTexto(texto);
		// Needs an exact match where another shown text merely contains this one; the first exact
		// match is clicked.
		for (View v : visiveis()) {
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(texto)) {
				v.performClick();
				return;
			}
		}
		// The text was seen by esperarTexto but no longer matches exactly when looked for.
		fail(texto);
	}

	private static int esquerda(View v) {
		// Works on MarginLayoutParams only; any other layout params throw ClassCastException.
		return ((android.view.ViewGroup.MarginLayoutParams) v.getLayoutParams()).leftMargin;
	}

	private static int topo(View v) {
		return ((android.view.ViewGroup.MarginLayoutParams) v.getLayoutParams()).topMargin;
	}

	private boolean naHome() {
		// Home counts as reached when a client is logged in, the home panel is the content view,
		// and neither the first-access nor the loading text is shown.
		return ApplicationContext.getInstance().getClienteLogado() != null && LayoutUtils.getContentView() == PnlTelaInicial.getInstance(false)
				&& !mostra("Primeiro Acesso?") && !mostra("Carregando");
	}

	/** Runs the action and waits for the login sync it starts to bring the home screen back. */
	private void sincronizando(Runnable acao) {
		// The list object is compared by reference, so the wait ends once a sync has put a new
		// list in place and home is shown.
		Object antes = ApplicationContext.getInstance().getNotificacoes();
		acao.run();
		esperar(() -> ApplicationContext.getInstance().getNotificacoes() != antes && naHome());
	}

	private void abrirMenu() {
		ApplicationContext.getInstance().getBtnMenuPerfil().performClick();
		esperar(() -> PnlTelaMenuLateral.getInstance().isShowing());
	}

	private JsonNode cliente(String email) {
		synchronized (servidor) {
			for (JsonNode c : servidor.getDados().withArray("clientes")) {
				if (email.equals(c.path("email").asText())) {
					// A copy, so callers can read it after the lock is released while the server
					// goes on changing its data.
					return c.deepCopy();
				}
			}
		}
		return null;
	}

	/** The saved login of a previous run: the app logs in with it by itself at start. */
	private void salvarLogin(String senha) {
		// commit writes synchronously, so the values are stored before abrirApp starts the app
		// that reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("appdelivery", Context.MODE_PRIVATE).edit()
				.putString("nomeLogado", "Cliente Teste").putString("emailLogado", "cliente@teste.com").putString("senhaLogada", senha).commit();
		abrirApp();
	}

	private void entrarComLoginSalvo() {
		salvarLogin("senha123");
		esperar(this::naHome);
	}

	@Test
	public void semConexaoOLancadorMostraAMensagem() {
		ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class);
		// The missing network is set before setup, so it is already in place when the activity is
		// created.
		shadowOf((ConnectivityManager) controle.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity = controle.setup().get();
		esperarTexto("Não foi possível se conectar");
		// With no connection the launcher shows the message and opens nothing else.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void urlAndroidAbreOEnderecoEmVezDoApp() {
		// With a urlAndroid extra the launcher opens that address in a VIEW intent and finishes
		// instead of showing the app.
		Intent pedido = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("urlAndroid", "https://exemplo.com.br/promocao");
		activity = Robolectric.buildActivity(MainActivity.class, pedido).setup().get();
		esperar(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent aberta = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, aberta.getAction());
		assertEquals("https://exemplo.com.br/promocao", aberta.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void primeiroAcessoCadastroMenuESair() {
		abrirApp();
		esperarTexto("Primeiro Acesso?");
		assertTrue(mostra("LOGIN") && mostra("Facebook Login") && mostra("Já sou Cadastrado"));
		tocarSobre("OU CADASTRE-SE");
		preencher("Nome", "Ana Souza");
		preencher("Email", "ana@teste.com");
		preencher("Senha", "segredo1");
		preencher("Confirmar Senha", "segredo1");
		// A birth date left half typed is not sent with the mask's letters.
		preencher("Nascimento", "1205");
		// Sign-up logs the new client in and starts a sync; the server must then hold the typed
		// name and password and the same id as the logged-in client.
		sincronizando(() -> clicar("Cadastrar"));
		JsonNode ana = cliente("ana@teste.com");
		assertEquals("Ana Souza", ana.path("nome").asText());
		assertEquals("", ana.path("dataNascimentoTexto").asText());
		assertEquals("segredo1", ana.path("hashSenha").asText());
		assertEquals(ana.path("id").asLong(), ApplicationContext.getInstance().getClienteLogado().getId().longValue());

		abrirMenu();
		clicar("CONVIDAR AMIGOS");
		// The invite screen shows the coupon code the server gave the new client.
		esperarTexto(ana.path("codigoCupomDesconto").asText());
		abrirMenu();
		assertTrue(mostra("Olá, Ana"));
		clicar("SAIR");
		esperarTexto("Primeiro Acesso?");
		assertNull(ApplicationContext.getInstance().getClienteLogado());
		// Logging out leaves an empty saved email; a removed key would give the null default
		// instead.
		assertEquals("", activity.getSharedPreferences("appdelivery", 0).getString("emailLogado", null));

		// A second login as client 61 shows that client's code, AMIGO61, not the one from before
		// the logout.
		entrar("LOGIN");
		clicar("Depois");
		abrirMenu();
		clicar("CONVIDAR AMIGOS");
		esperarTexto("AMIGO61");
	}

	@Test
	public void loginComSenhaErradaDepoisCerta() {
		abrirApp();
		clicar("LOGIN");
		preencher("Email", "cliente@teste.com");
		preencher("Senha", "errada");
		clicar("Entrar");
		// A wrong password shows the server's message and logs no one in; after the right one, the
		// email and password are saved for the next start.
		esperarTexto("Senha incorreta.");
		assertNull(ApplicationContext.getInstance().getClienteLogado());
		clicar("OK");
		preencher("Senha", "senha123");
		clicar("Entrar");
		esperar(this::naHome);
		assertEquals(61L, ApplicationContext.getInstance().getClienteLogado().getId().longValue());
		assertEquals("cliente@teste.com", activity.getSharedPreferences("appdelivery", 0).getString("emailLogado", null));
		assertEquals("senha123", activity.getSharedPreferences("appdelivery", 0).getString("senhaLogada", null));
	}

	@Test
	public void entradaAutomaticaComOLoginSalvoEnviaOTokenDoAparelho() {
		synchronized (servidor) {
			((ObjectNode) servidor.getDados().withArray("clientes").get(0)).remove("codigoDispositivo");
		}
		entrarComLoginSalvo();
		assertEquals(61L, ApplicationContext.getInstance().getClienteLogado().getId().longValue());
		esperar(() -> cliente("cliente@teste.com").hasNonNull("codigoDispositivo"));
		assertEquals(FirebaseInstanceId.getInstance().getToken(), cliente("cliente@teste.com").path("codigoDispositivo").asText());
	}

	@Test
	public void loginSalvoRecusadoVoltaAoPrimeiroAcesso() {
		// A saved password the server rejects shows the error and, after OK, goes back to first
		// access without a logged-in client.
		salvarLogin("trocadaEmOutroAparelho");
		esperarTexto("Senha incorreta.");
		clicar("OK");
		esperarTexto("Primeiro Acesso?");
		assertNull(ApplicationContext.getInstance().getClienteLogado());
	}

	@Test
	public void facebookDeUmNovoUsuarioAbreOCadastroPreenchido() {
		abrirApp();
		clicar("Facebook Login");
		// A Facebook account with no client opens sign-up filled with its name and email, and the
		// new client keeps the Facebook id.
		esperarTexto("Maria Teste");
		assertTrue(mostra("maria.facebook@exemplo.com.br"));
		sincronizando(() -> clicar("Cadastrar"));
		JsonNode maria = cliente("maria.facebook@exemplo.com.br");
		assertEquals("1000001", maria.path("facebookId").asText());
		assertEquals("Maria Teste", maria.path("nome").asText());
	}

	@Test
	public void meusDadosEAlterarSenha() {
		synchronized (servidor) {
			((ObjectNode) servidor.getDados().withArray("clientes").get(0)).remove("facebookId");
		}
		entrarComLoginSalvo();
		abrirMenu();
		clicar("MEUS DADOS");
		esperarTexto("Cliente Teste");
		preencher("Telefone", "(11) 97777-6666");
		// ALTERAR SENHA is also on this screen, so the plain ALTERAR button is clicked by its
		// exact text.
		sincronizando(() -> clicarExato("ALTERAR"));
		assertEquals("(11) 97777-6666", cliente("cliente@teste.com").path("telefone").asText());

		abrirMenu();
		clicar("MEUS DADOS");
		clicar("ALTERAR SENHA");
		preencher("EMAIL", "cliente@teste.com");
		preencher("NOVA SENHA", "nova1");
		// nova1 has five characters, so the length message appears and the stored password stays
		// senha123.
		preencher("REPETIR SENHA", "outra");
		clicar("ALTERAR");
		esperarTexto("Sua senha deve ter no mínimo 6 caracteres");
		clicar("OK");
		assertEquals("senha123", cliente("cliente@teste.com").path("hashSenha").asText());
		preencher("NOVA SENHA", "nova123");
		preencher("REPETIR SENHA", "nova123");
		// With a valid pair the server and the saved preferences both get the new password.
		sincronizando(() -> clicar("ALTERAR"));
		assertEquals("nova123", cliente("cliente@teste.com").path("hashSenha").asText());
		assertEquals("nova123", activity.getSharedPreferences("appdelivery", 0).getString("senhaLogada", null));
	}

	@Test
	public void esqueciASenha() {
		abrirApp();
		clicar("LOGIN");
		clicar("Esqueci a senha?");
		digitar("email@dominio.com", "cliente@teste.com");
		// The first Confirmar sends the email and the second accepts the warning; one reset
		// request for client 61 must then arrive.
		clicar("Confirmar");
		esperarTexto("Uma nova senha será criada");
		clicar("Confirmar");
		esperar(() -> {
			synchronized (servidor) {
				return servidor.getDados().withArray("redefinicoesSenha").size() == 1;
			}
		});
		synchronized (servidor) {
			assertEquals(61L, servidor.getDados().withArray("redefinicoesSenha").get(0).path("idCliente").asLong());
		}
	}

	@Test
	public void itensDoMenuLateral() {
		entrarComLoginSalvo();
		abrirMenu();
		clicar("PEDIDOS");
		// Each menu item replaces the content view with its panel: PEDIDOS shows order #81 and
		// NOTIFICAÇÕES the cheddar notification.
		esperar(() -> LayoutUtils.getContentView() == PnlTelaPedidos.getInstance() && mostra("#81"));

		abrirMenu();
		clicar("NOTIFICAÇÕES");
		esperar(() -> LayoutUtils.getContentView() == PnlTelaNotificacao.getInstance() && mostra("Terça do Cheddar"));

		abrirMenu();
		clicar("CONVIDAR AMIGOS");
		esperarTexto("AMIGO61");

		synchronized (servidor) {
			((ObjectNode) servidor.getDados().withArray("clientes").get(0)).put("nome", "Carlos Teste");
		}
		abrirMenu();
		sincronizando(() -> clicar("ATUALIZAR"));
		abrirMenu();
		esperarTexto("Olá, Carlos");
	}

	@Test
	public void mensagemPushViraNotificacao() {
		abrirApp();
		Bundle dados = new Bundle();
		// Keys with the gcm.notification prefix make the RemoteMessage carry a notification title
		// and body.
		dados.putString("from", "remetente");
		dados.putString("gcm.notification.title", "Promoção");
		dados.putString("gcm.notification.body", "Cheddar grátis hoje");
		new MyFirebaseMessagingService().onMessageReceived(new RemoteMessage(dados));
		NotificationManager gerenciador = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service posts exactly one notification, carrying the message's title and text.
		assertEquals(1, shadowOf(gerenciador).getAllNotifications().size());
		Notification notificacao = shadowOf(gerenciador).getAllNotifications().get(0);
		assertEquals("Promoção", notificacao.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Cheddar grátis hoje", notificacao.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void teclaVoltar() {
		abrirApp();
		// Keys other than back go on to Android's own handling.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		clicar("OU CADASTRE-SE");
		// Back from the sign-up and from the login screens returns to first access.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		esperarTexto("Primeiro Acesso?");
		clicar("LOGIN");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		esperarTexto("Primeiro Acesso?");
	}

	@Test
	public void voltarNaHomePerguntaSeSai() {
		entrarComLoginSalvo();
		// Depois dismisses the prompt shown after login, so the next back presses reach the menu
		// and the home screen.
		clicar("Depois");
		abrirMenu();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(PnlTelaMenuLateral.getInstance().isShowing());
		// With the menu closed, back on home asks before leaving, and Cancelar closes the
		// question.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		esperarTexto("Deseja realmente sair do aplicativo?");
		clicar("Cancelar");
		assertFalse(mostra("Deseja realmente sair do aplicativo?"));
	}
}
