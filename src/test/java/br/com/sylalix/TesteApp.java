package br.com.sylalix;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.pelvoria.flipburger.MainActivity;
import servidor.ServidorStandIn;

/**
 * Base of the app's tests: starts the server stand-in, clears the app's singletons between tests,
 * opens the app from its launcher activity as a phone would, and drives the screens by what they
 * show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteApp {

	protected ServidorStandIn servidor;
	protected Activity activity;

	@Before
	public void prepararApp() throws Exception {
		servidor = ServidorStandIn.iniciar();
		servidor.reiniciarDados();
		limparSingletons();
		// A fresh process has no Facebook session and no order waiting.
		com.facebook.AccessToken.setCurrentAccessToken(null);
		br.com.sylalix.view.PnlTelaEnviandoPedido.processando = false;
		br.com.sylalix.view.PnlTelaEnviandoPedido.acabouDePedir = false;
	}

	/** Singletons keep the previous test's screens: each static field of its own class goes back to null. */
	static void limparSingletons() throws Exception {
		List<String> classes = new ArrayList<>();
		Path raiz = Paths.get("target/classes");
		try (Stream<Path> arquivos = Files.walk(raiz.resolve("br/com"))) {
			arquivos.filter(p -> p.toString().endsWith(".class") && !p.toString().contains("$")).forEach(p -> {
				String nome = raiz.relativize(p).toString();
				classes.add(nome.substring(0, nome.length() - 6).replace(File.separatorChar, '.'));
			});
		}
		for (String nome : classes) {
			Class<?> classe;
			try {
				classe = Class.forName(nome, false, TesteApp.class.getClassLoader());
			} catch (Throwable e) {
				continue;
			}
			for (Field campo : classe.getDeclaredFields()) {
				int mod = campo.getModifiers();
				if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && campo.getType() == classe) {
					campo.setAccessible(true);
					campo.set(null, null);
				}
			}
		}
	}

	/** Starts the launcher, lets it load the settings and hands over to the activity it starts. */
	protected Activity abrirApp() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		br.com.lannovik.utils.LayoutUtils.pilhaTelas.clear();
		esperar(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent proxima = shadowOf(main).getNextStartedActivity();
		activity = Robolectric.buildActivity(ActivityInicial.class, proxima).setup().get();
		esperar(() -> false, 300);
		return activity;
	}

	/** Runs the main looper, with real time for the HTTP threads, until the condition holds. */
	protected void esperar(BooleanSupplier condicao) {
		if (!esperar(condicao, 30000)) {
			fail("A tela não chegou ao estado esperado. Textos: " + textos());
		}
	}

	protected boolean esperar(BooleanSupplier condicao, long ms) {
		long fim = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condicao.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < fim);
		return false;
	}

	protected View raiz() {
		return activity.getWindow().getDecorView();
	}

	/** Every shown view, in drawing order. */
	protected List<View> visiveis() {
		List<View> lista = new ArrayList<>();
		juntar(raiz(), lista);
		return lista;
	}

	private void juntar(View v, List<View> lista) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		lista.add(v);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				juntar(g.getChildAt(i), lista);
			}
		}
	}

	protected List<String> textos() {
		List<String> lista = new ArrayList<>();
		if (activity == null) {
			return lista;
		}
		for (View v : visiveis()) {
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				lista.add(((TextView) v).getText().toString());
			}
		}
		return lista;
	}

	/** The last shown view whose text holds the given one (the top-most when several do). */
	protected TextView acharTexto(String texto) {
		TextView achado = null;
		for (View v : visiveis()) {
			if (v instanceof TextView && ((TextView) v).getText().toString().contains(texto)) {
				achado = (TextView) v;
			}
		}
		return achado;
	}

	protected boolean mostra(String texto) {
		return acharTexto(texto) != null;
	}

	protected void esperarTexto(String texto) {
		esperar(() -> mostra(texto));
	}

	protected void clicar(String texto) {
		esperarTexto(texto);
		TextView v = acharTexto(texto);
		assertNotNull(texto, v);
		v.performClick();
		esperar(() -> false, 200);
	}

	/** Taps where the text shows: the top-most clickable view over its centre takes the tap. */
	protected void tocarSobre(String texto) {
		esperarTexto(texto);
		int[] l = new int[2];
		View rotulo = acharTexto(texto);
		rotulo.getLocationOnScreen(l);
		int x = l[0] + rotulo.getWidth() / 2, y = l[1] + rotulo.getHeight() / 2;
		View alvo = null;
		for (View v : visiveis()) {
			v.getLocationOnScreen(l);
			if (v.hasOnClickListeners() && x >= l[0] && x < l[0] + v.getWidth() && y >= l[1] && y < l[1] + v.getHeight()) {
				alvo = v;
			}
		}
		alvo.performClick();
		esperar(() -> false, 200);
	}

	/** Taps the list row that shows the text, as a finger on a ListView row does. */
	protected void clicarItem(String texto) {
		esperarTexto(texto);
		View linha = acharTexto(texto);
		while (!(linha.getParent() instanceof AdapterView)) {
			linha = (View) linha.getParent();
		}
		AdapterView<?> lista = (AdapterView<?>) linha.getParent();
		int posicao = lista.getPositionForView(linha);
		lista.performItemClick(linha, posicao, lista.getItemIdAtPosition(posicao));
		esperar(() -> false, 200);
	}

	/**
	 * Logs the seed client in from the shown first-access screen, through the given login button;
	 * the login brings the prompt to rate its delivered order 81.
	 */
	protected void entrar(String botaoLogin) {
		tocarSobre(botaoLogin);
		// The password field is added before the e-mail one.
		campos().get(1).setText("cliente@teste.com");
		campos().get(0).setText("senha123");
		clicar("Entrar");
		esperarTexto("Você ainda não avaliou o pedido #81");
	}

	/** Logs the seed client in and leaves the rating for later. */
	protected void entrar() {
		abrirApp();
		entrar("LOGIN");
		clicar("Depois");
	}

	/** Opens the app on the market-place design (4), logs the seed client in and leaves the rating for later. */
	protected void entrarNoDesign4() {
		synchronized (servidor) {
			servidor.getDados().with("aplicativoDados").put("design", 4);
		}
		abrirApp();
		entrar("Login");
		clicar("Depois");
	}

	/** Taps the home screen's Delivery button in the footer. */
	protected void tocarDeliveryDoRodape() throws Exception {
		Field delivery = br.com.sylalix.view.PnlTelaInicial.class.getDeclaredField("btnDelivery");
		delivery.setAccessible(true);
		((View) delivery.get(br.com.sylalix.view.PnlTelaInicial.getInstance(false))).performClick();
	}

	/** The shown edit fields, top to bottom as they were added. */
	protected List<EditText> campos() {
		List<EditText> lista = new ArrayList<>();
		for (View v : visiveis()) {
			if (v instanceof EditText) {
				lista.add((EditText) v);
			}
		}
		return lista;
	}

	/** Types into the shown field whose hint holds the given text. */
	protected void digitar(String dica, String valor) {
		for (EditText campo : campos()) {
			if (campo.getHint() != null && campo.getHint().toString().contains(dica)) {
				campo.setText(valor);
				return;
			}
		}
		fail("Campo '" + dica + "' não aparece. Textos: " + textos());
	}
}
