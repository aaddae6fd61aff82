/*
 * Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager. A login (started by
 * LoginButton) asks no one: it answers the callback on the main thread with the stand-in identity
 * of /facebook-standin.properties (see FacebookSdk), which becomes the current token, or with
 * onCancel when no identity is set (file absent or empty id). logOut clears the current token.
 */
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

public class LoginManager {

	private static LoginManager instance;

	public static LoginManager getInstance() {
		if (instance == null) {
			instance = new LoginManager();
		}
		return instance;
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}

	public void logIn(final FacebookCallback<LoginResult> callback) {
		final String id = FacebookSdk.getIdentidade().getProperty("id", "").trim();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (id.isEmpty()) {
					callback.onCancel();
				} else {
					AccessToken accessToken = new AccessToken(id);
					AccessToken.setCurrentAccessToken(accessToken);
					callback.onSuccess(new LoginResult(accessToken));
				}
			}
		});
	}
}
