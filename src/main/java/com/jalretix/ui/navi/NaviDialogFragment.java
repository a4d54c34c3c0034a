/*
 * Shows a title-less dialog with one row per map package from NaviAppManager and a call button.
 * Tapping the button asks the hosting MainActivity to start navigation, then dismisses the dialog.
 */
package com.jalretix.ui.navi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;

import java.util.List;

/** 
* 地图APP选择对话框 
*  
*/  
@SuppressLint("NewApi")
public class NaviDialogFragment extends DialogFragment implements OnClickListener {
	/**
	 * Casts the host, so the dialog must be shown from a MainActivity.
	 */
	private void callNavi() {
		((MainActivity) getActivity()).callNavi();
		return;
	}

	private void initNaviList(View view) {
		ListView list = (ListView) view.findViewById(R.id.navi_dialog_list_view);
		List<String> packages = NaviAppManager.getInstance(getActivity()).getNaviPackages(
				getActivity());
		// The adapter also needs the MainActivity host, for phoneService and URL launches.
		list.setAdapter(new NaviAppAdapter((MainActivity) getActivity(), packages));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_call_tv:
			this.callNavi();
			// Allows dismissal even after the host has saved its state, where plain dismiss would
			// throw.
			this.dismissAllowingStateLoss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.malnavi_main_layout, container);
        view.findViewById(R.id.dialog_call_tv).setOnClickListener(this);
        this.initNaviList(view);
        return view;
    }
}
