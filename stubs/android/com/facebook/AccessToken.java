/*
 * Stand-in for the Facebook Android SDK's com.facebook.AccessToken: a token that carries only the
 * user id. The current token is set by the stand-in login (LoginManager) and cleared by logOut.
 */
package com.facebook;

public final class AccessToken {

	private static AccessToken atual;

	private final String userId;

	public AccessToken(String userId) {
		this.userId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return atual;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		atual = accessToken;
	}

	public String getUserId() {
		return userId;
	}
}
