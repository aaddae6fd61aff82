/*
 * Builds a new half-second, accelerating, one-shot fade from transparent to opaque, with its start
 * time set to now.
 */
package br.com.lannovik.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;

public class FadeIn {

	public static AlphaAnimation anim() {
		AlphaAnimation a = new AlphaAnimation(0, 1);
		a.setInterpolator(new AccelerateInterpolator());
		a.setDuration(500);
		a.setRepeatCount(0);
		a.startNow();

		return a;
	}
}
