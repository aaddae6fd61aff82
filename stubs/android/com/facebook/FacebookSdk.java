/*
 * Stand-in for the Facebook Android SDK's com.facebook.FacebookSdk: sdkInitialize does nothing.
 * It also reads the stand-in's own settings (/facebook-standin.properties on the classpath: id,
 * name, email), the one identity that logs in. A missing file gives empty settings.
 */
package com.facebook;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class FacebookSdk {

	public static void sdkInitialize(Context context) {
	}

	/** The stand-in identity (keys id, name, email); empty when the settings file is absent. */
	public static Properties getIdentidade() {
		Properties identidade = new Properties();
		InputStream in = FacebookSdk.class.getResourceAsStream("/facebook-standin.properties");
		if (in != null) {
			try {
				identidade.load(new InputStreamReader(in, StandardCharsets.UTF_8));
				in.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return identidade;
	}
}
