package com.jalretix.ui.account2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;
import com.jalretix.ui.navi.NaviAppAdapter;
import com.jalretix.ui.navi.NaviAppManager;

/**
 * Navigation app setting: lists the map apps, where an installed one can be chosen as the default
 * and a missing one downloaded. The left title button pops this page.
 */
public class NaviSettingFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.user_navi_setting_layout, container, false);
		ViewBinder.setOnClickListener(root, R.id.comm_title_left, new NaviSettingBackClickListener(this));
		ListView list = (ListView) root.findViewById(R.id.navi_dialog_list_view);
		list.setAdapter(new NaviAppAdapter((MainActivity) getActivity(),
				NaviAppManager.getInstance(getActivity()).getNaviPackages(getActivity())));
		return root;
	}
}
