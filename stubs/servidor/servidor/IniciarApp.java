package servidor;

import org.junit.Test;

import br.com.sylalix.TesteApp;

/**
 * The host's part of the README's start command: with the server stand-in up, runs MainActivity
 * under Robolectric as a phone would, follows it into ActivityInicial until the first screen is
 * up and prints what that screen shows.
 */
public class IniciarApp extends TesteApp {

	@Test
	public void iniciar() {
		abrirApp();
		esperar(() -> !textos().isEmpty() && !mostra("Aguarde"), 20000);
		System.out.println("Servidor: http://127.0.0.1:" + ServidorStandIn.PORTA + "/ws/");
		for (String texto : textos()) {
			System.out.println("  " + texto.replace('\n', ' '));
		}
	}
}
