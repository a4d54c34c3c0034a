/*
 * Hosts phone binding as two pages in a pager: the list of bound numbers and a form for changing
 * one. Each page is built on first use and appended to the view list, and its PageIndex constant
 * records its position there. Picking a row stores its slot in bindIndex and opens the form. Back
 * on the form shows the list again, and back on the list pops the fragment.
 */
package com.jalretix.ui.account2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.my.view.IndexViewPager;
import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;
import com.jalretix.ui.account.PagerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class BindPhoneFragment extends Fragment {
	private TextView titleView;
	private IndexViewPager viewPager = null;
	private List<View> pages = null;
	private PagerViewAdapter adapter = null;
	private MainBindPage mainPage = null;
	private SubBindPage subPage = null;

	/**
	 * Slot chosen on the list page, -1 until a row is picked; SubBindPage reads it on submit.
	 */
	public int bindIndex = -1;

	private void switchPage(PageIndex page) {

		if (mainPage == null) {
			if (page == PageIndex.VIEW_INDEX_MAIN) {
				mainPage = new MainBindPage(this);
				// The position is the list size at the moment of adding. onCreateView shows the
				// list first, so main gets 0 and the form gets 1. The enum constants are shared,
				// so these values outlive this fragment.
				PageIndex.VIEW_INDEX_MAIN.index = pages.size();
				pages.add(mainPage.view);
				adapter.notifyDataSetChanged();
			}
		}

		if (subPage == null) {
			if (page == PageIndex.VIEW_INDEX_SUB) {
				subPage = new SubBindPage(this);
				PageIndex.VIEW_INDEX_SUB.index = pages.size();
				pages.add(subPage.view);
				adapter.notifyDataSetChanged();
			}
		}

		viewPager.setCurrentItem(page.index);
		this.titleView.setText(page.title);

		// Reloads the numbers every time the list is shown, so a changed number appears on return.
		if (page == PageIndex.VIEW_INDEX_MAIN) {
			mainPage.refreshPhoneNumbers();
		}
	}

	private void setPagesActive(boolean active) {
		if (active) {
			// Made in onCreate, before onCreateView gives the adapter to the pager. It is released
			// only in onDestroy, so pages already built survive a view rebuild.
			pages = new ArrayList<View>();
			adapter = new PagerViewAdapter(pages);
		} else {
			viewPager = null;
			adapter = null;
			pages.clear();
			pages = null;
			mainPage = null;
			subPage = null;
		}
	}

	public void handleBack() {
		int curr = viewPager.getCurrentItem();

		if (curr == PageIndex.VIEW_INDEX_MAIN.index) {
			getFragmentManager().popBackStack();
		} else if (curr == PageIndex.VIEW_INDEX_SUB.index) {
			switchPage(PageIndex.VIEW_INDEX_MAIN);
		}
	}

	public void selectPhone(int index, String phone) {
		this.bindIndex = index;
		switchPage(PageIndex.VIEW_INDEX_SUB);
	}

	public void showMainPage() {
		switchPage(PageIndex.VIEW_INDEX_MAIN);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPagesActive(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.user_bindphonenum_layout, container, false);
		ViewBinder.setOnClickListener(root, R.id.comm_title_left, new BindBackClickListener(this));

		viewPager = (IndexViewPager) root.findViewById(R.id.viewpager);
		titleView = (TextView) root.findViewById(R.id.comm_title_middle);

		viewPager.setAdapter(adapter);
		switchPage(PageIndex.VIEW_INDEX_MAIN);
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		setPagesActive(false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
