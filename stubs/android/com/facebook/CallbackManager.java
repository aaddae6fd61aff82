/*
 * Stand-in for the Facebook Android SDK's com.facebook.CallbackManager. The stand-in login answers
 * its callback directly, with no activity in between, so there is never a result to route here:
 * onActivityResult handles nothing.
 */
package com.facebook;

import android.content.Intent;

public class CallbackManager {

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
