package br.com.lannovik.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegrasTest {

	@Before
	public void prepararContexto() {
		ApplicationContext.getInstance().setActivityPrincipal(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@Test
	public void corInvalidaViraPreto() {
		assertEquals(Color.RED, LayoutUtils.parseColor("#FF0000"));
		assertEquals(Color.BLACK, LayoutUtils.parseColor("vermelho"));
	}
}
