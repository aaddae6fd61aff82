package br.com.sylalix.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over a list of ready-made views. addView inserts at the given page index; an
 * index past the end (a slot left empty before it) appends.
 */
public class MainPagerAdapter extends PagerAdapter {

	ArrayList<View> views = new ArrayList<View>();

	public void addView(View view, int position) {
		views.add(Math.min(position, views.size()), view);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
