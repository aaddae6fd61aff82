/*
 * Returns the password string it receives, unchanged.
 */
package br.com.lannovik.utils;

public class Criptografia {
	
	public static String getSenhaCripto(String senha) {
		return senha;
	}
}
