/*
 * On each scroll change, checks whether the bottom of the last child is within the visible area
 * and calls the listener if so.
 */
package br.com.sylalix.view;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when it is scrolled to the bottom of its content.
 */
public class InteractiveScrollView extends ScrollView {

	OnBottomReachedListener onBottomReachedListener;

	public InteractiveScrollView(Context context) {
		super(context);
	}

	public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
		this.onBottomReachedListener = onBottomReachedListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		View view = getChildAt(getChildCount() - 1);
		// E.g. child bottom 2000, height 800 and scrollY 1200 give 0, so it fires; it fires again
		// on every further scroll change while at the bottom.
		if (view != null && onBottomReachedListener != null && view.getBottom() - (getHeight() + getScrollY()) <= 0) {
			onBottomReachedListener.onBottomReached();
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public interface OnBottomReachedListener {
		void onBottomReached();
	}
}
