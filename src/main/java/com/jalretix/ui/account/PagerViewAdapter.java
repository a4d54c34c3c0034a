/*
 * Pages a fixed list of prebuilt views in a ViewPager: instantiateItem adds the view for a
 * position and returns that view itself as the page key, and destroyItem removes it again.
 */
package com.jalretix.ui.account;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class PagerViewAdapter extends PagerAdapter {

	List<View> views = null;

	public PagerViewAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));

	}

	@Override
	public int getCount() {

		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {

		// Since the key is the view, a page matches by identity.
		return container == object;
	}
}
