/*
 * Stand-in for the Facebook Android SDK's com.facebook.GraphRequest. Nothing goes to Facebook:
 * executeAsync answers on the main thread with the stand-in identity (id, name, email from
 * /facebook-standin.properties, see FacebookSdk) as a JSONObject, whatever path and fields are
 * asked for.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

public class GraphRequest {

	private Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.callback = callback;
	}

	public void setParameters(Bundle parameters) {
	}

	public void executeAsync() {
		Properties identidade = FacebookSdk.getIdentidade();
		final JSONObject usuario = new JSONObject();
		try {
			usuario.put("id", identidade.getProperty("id"));
			usuario.put("name", identidade.getProperty("name"));
			usuario.put("email", identidade.getProperty("email"));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(new GraphResponse(usuario));
			}
		});
	}

	public interface Callback {
		void onCompleted(GraphResponse response);
	}
}
