/*
 * Checks several helpers in isolation under Robolectric: colour parsing, the expiry-date,
 * card-number and CPF masks that CartaoOnlineFormatter attaches as text watchers, CPF check
 * digits, and the text FormataSelos builds for a list of stamps. Each test builds its own widgets
 * on the activity that prepararContexto registers first, so any helper that reads the main
 * activity from ApplicationContext finds one.
 */
package br.com.lannovik.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import br.com.sylalix.model.SeloFidelidade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegrasTest {

	private Activity activity;

	@Before
	public void prepararContexto() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Runs before every test, so each test gets a new activity in ApplicationContext and none
		// is carried over from an earlier test.
		ApplicationContext.getInstance().setActivityPrincipal(activity);
	}

	@Test
	public void corInvalidaViraPreto() {
		assertEquals(Color.RED, LayoutUtils.parseColor("#FF0000"));
		// A string that is not a colour does not throw; per this assertion it comes back as black.
		assertEquals(Color.BLACK, LayoutUtils.parseColor("vermelho"));
	}

	@Test
	public void validadeInsereBarraERecusaMesInvalido() {
		FontFitEditText campo = new FontFitEditText(activity);
		campo.addTextChangedListener(new CartaoOnlineFormatter.DataValidade(campo));
		// Characters go in one append at a time so the watcher reacts to each keystroke, as typing
		// would; after the second digit a slash is added, giving 12/25.
		for (String c : "1225".split("")) campo.append(c);
		assertEquals("12/25", campo.getText().toString());
		campo.setText("");
		campo.append("1");
		// A second month digit that makes 13 is dropped, so only 1 is left.
		campo.append("3");
		assertEquals("1", campo.getText().toString());
		campo.setText("");
		// A leading 5 cannot start a valid month, so the field stays empty.
		campo.append("5");
		assertEquals("", campo.getText().toString());
	}

	@Test
	public void numeroCartaoEscolheBandeiraELimitaDigitos() {
		FontFitEditText numero = new FontFitEditText(activity);
		FontFitEditText codigo = new FontFitEditText(activity);
		List<FontFitTextView> bandeiras = new ArrayList<FontFitTextView>();
		for (int i = 0; i < 5; i++) bandeiras.add(new FontFitTextView(activity));
		numero.addTextChangedListener(new CartaoOnlineFormatter.NumeroCartao(numero, bandeiras, codigo));

		// Twenty digits are cut to sixteen and grouped by four with spaces, and the number's first
		// digit makes the brand view at index 0 the visible one.
		numero.setText("41111111111111111111");
		assertEquals("4111 1111 1111 1111", numero.getText().toString());
		assertEquals(0, visivel(bandeiras));
		numero.setText("4576123");
		assertEquals(4, visivel(bandeiras));
		// A 15-digit number starting with 37 shows index 2, and from then on the security-code
		// field holds at most four digits: 12345 becomes 1234.
		numero.setText("371449635398431");
		assertEquals(2, visivel(bandeiras));
		codigo.setText("12345");
		assertEquals("1234", codigo.getText().toString());
		// A prefix no brand matches hides every brand view (visivel gives -1) and clears the code
		// field.
		numero.setText("9999999");
		assertEquals(-1, visivel(bandeiras));
		assertEquals("", codigo.getText().toString());
	}

	/**
	 * Index of the first brand view that is VISIBLE, or -1 when none is.
	 */
	private int visivel(List<FontFitTextView> bandeiras) {
		for (int i = 0; i < bandeiras.size(); i++)
			if (bandeiras.get(i).getVisibility() == View.VISIBLE) return i;
		return -1;
	}

	@Test
	public void cpfMascaraSegueDigitacaoECorta() {
		FontFitEditText campo = new FontFitEditText(activity);
		campo.addTextChangedListener(new CartaoOnlineFormatter.Cpf(campo));
		// Digits are inserted at the cursor, as a keyboard does: the mask adds the dots and dash,
		// stops at eleven digits so the twelfth is dropped, and leaves the cursor after the last
		// character (14).
		for (String c : "123456789091".split("")) campo.getText().insert(campo.getSelectionStart(), c);
		assertEquals("123.456.789-09", campo.getText().toString());
		assertEquals(14, campo.getSelectionStart());
	}

	@Test
	public void cpfValidoConfereDigitosETamanho() {
		assertTrue(Util.isCpfValido("123.456.789-09"));
		// Same digits with the last check digit changed fails.
		assertFalse(Util.isCpfValido("123.456.789-08"));
		assertFalse(Util.isCpfValido("1234567890"));
	}

	@Test
	public void selosFormatadosPorOrigem() {
		// Expected stamp time: day/month/year and hours, followed by two spaces and then the
		// origin.
		String data = "02/01/2020 03:04:05  ";
		// Printed gives Papel, unprinted with status 0 Digital, the evaluation reward Sat, the
		// referral reward Cnv, and a stamp without a date gives erro; lines are joined by
		// newlines, with none after the last.
		assertEquals(data + "Papel.\n" + data + "Digital.\n" + data + "Sat.\n" + data + "Cnv.\nerro",
				FormataSelos.getSelosFormatados(Arrays.asList(selo(true, 0, true), selo(false, 0, true),
						selo(false, SeloFidelidade.SELO_BRINDE_AVALIACAO, true),
						selo(false, SeloFidelidade.SELO_BRINDE_INDICACAO, true), selo(false, 0, false))));
	}

	private SeloFidelidade selo(boolean impresso, int status, boolean comData) {
		SeloFidelidade selo = new SeloFidelidade();
		selo.setImpresso(impresso);
		selo.setStatus(status);
		// GregorianCalendar months start at 0, so this is 2 January 2020, 03:04:05.
		if (comData) selo.setDataHoraAtribuicaoCartela(new GregorianCalendar(2020, 0, 2, 3, 4, 5));
		return selo;
	}
}
