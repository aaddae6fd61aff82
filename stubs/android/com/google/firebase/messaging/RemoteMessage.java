/*
 * Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage, built from a
 * Bundle laid out as the FCM intent extras are: the sender under "from", the notification payload
 * under "gcm.notification.title" and "gcm.notification.body". getNotification() is null unless the
 * bundle has a title or a body.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {

	private final Bundle bundle;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle;
	}

	public String getFrom() {
		return bundle.getString("from");
	}

	public Notification getNotification() {
		if (bundle.getString("gcm.notification.title") == null && bundle.getString("gcm.notification.body") == null) {
			return null;
		}
		return new Notification(bundle.getString("gcm.notification.title"), bundle.getString("gcm.notification.body"));
	}

	public static class Notification {

		private final String title;
		private final String body;

		Notification(String title, String body) {
			this.title = title;
			this.body = body;
		}

		public String getTitle() {
			return title;
		}

		public String getBody() {
			return body;
		}
	}
}
