/*
 * Holds two process-wide layout settings in static fields with plain getters and setters: whether
 * the app is customized (false until set) and the header button text color, which starts as black.
 */
package br.com.lannovik.utils;

import android.graphics.Color;

public class ParametrosLayout {
	
	static boolean appCustomizado;

	static int corTextoBotoesCabecalho = Color.BLACK;
	
	public static int getCorTextoBotoesCabecalho() {
		return corTextoBotoesCabecalho;
	}

	public static void setCorTextoBotoesCabecalho(int corTextoBotoesCabecalho) {
		ParametrosLayout.corTextoBotoesCabecalho = corTextoBotoesCabecalho;
	}
	
	public static boolean isAppCustomizado() {
		return appCustomizado;
	}
	public static void setAppCustomizado(boolean appCustomizado) {
		ParametrosLayout.appCustomizado = appCustomizado;
	}
	
}
