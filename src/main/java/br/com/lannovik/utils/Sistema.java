/*
 * Keeps one process-wide base URL in a static field, null until set.
 */
package br.com.lannovik.utils;

public class Sistema {

	public static String urlBaseWs;

	public static String getUrlBaseWs() {
		return urlBaseWs;
	}

	public static void setUrlBaseWs(String urlBaseWs) {
		Sistema.urlBaseWs = urlBaseWs;
	}
}
