/*
 * Drives the home screen: onCreateView inflates the layout, stores it in rootView and binds views
 * and click handlers through initViews. initViews needs rootView already set, because switchLayout
 * reads that field. The screen has two modes: the main one and a secondary one opened by icon 6.
 * The mode is kept in mainMode and left again by the title's left button or by handleBack. The
 * host pushes state in through setTitle, setBtConnected and setNetworkConnected, which store
 * values and touch views only when they exist. onResume reapplies the Bluetooth icon and user
 * info, and the host activity must implement NavListener and StateListener and be a MainActivity.
 */
package com.jalretix.ui2.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.ifs.SdkManager;
import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.voip.NavListener;
import com.hk.galraria.zzx.R;
import com.jalretix.ui.account.IconPickerPopup;
import com.jalretix.ui.common.listener.StateListener;

public class MainFragment extends Fragment implements View.OnClickListener {

	private TextView titleView = null;
	private ImageView btStateIcon = null;
	private View networkPrompt = null;
	
	/**
	 * Kept even before the view exists, so initViews can apply it later.
	 */
	private String title = "未登录";//私有属性
	private boolean btConnected = false;
	/**
	 * True only between onCreateView and onDestroyView; setBtConnected updates the icon only in
	 * that window.
	 */
	private boolean viewCreated = false;
	private boolean networkConnected = true;
	private ImageView userIconView = null;
	private TextView userNameView = null;
	private TextView userPhoneView = null;
	/**
	 * Outlives the view, so a recreated view reopens in the mode it was left in.
	 */
	private boolean mainMode = true;
	View rootView;
	int status = 0;
	
	/**
	 * The layout must contain comm_title_middle, netword_prompt and the three user views, because
	 * they are dereferenced directly.
	 */
	private void initViews(View v) {
		if (v != null) {
			titleView = (TextView)v.findViewById(R.id.comm_title_middle);
			btStateIcon = (ImageView)v.findViewById(R.id.comm_title_btstate);
			networkPrompt = v.findViewById(R.id.netword_prompt);
			networkPrompt.setOnClickListener(this);
			ViewBinder.setOnClickListener(v, R.id.main_body_icon1, this);
			ViewBinder.setOnClickListener(v, R.id.main_body_icon2, this);
			ViewBinder.setOnClickListener(v, R.id.main_body_icon3, this);
			ViewBinder.setOnClickListener(v, R.id.main_body_icon4, this);
			ViewBinder.setOnClickListener(v, R.id.main_body_icon5, this);
			ViewBinder.setOnClickListener(v, R.id.main_body_icon6, this);
			ViewBinder.setOnClickListener(v, R.id.main_body_icon7, this);
			ViewBinder.setOnClickListener(v, R.id.main_body_icon8, this);
			ViewBinder.setOnClickListener(v, R.id.main_body_icon9, this);
			ViewBinder.setOnClickListener(v, R.id.main_body_icon10, this);
			ViewBinder.setOnClickListener(v, R.id.comm_title_usercenter, this);
			ViewBinder.setOnClickListener(v, R.id.comm_title_btstate, this);
			ViewBinder.setOnClickListener(v, R.id.comm_title_left, this);
			titleView.setText(title);
			// Applies any networkConnected value that setNetworkConnected stored before the view
			// existed.
			updateNetworkPrompt();
			
			userIconView = (ImageView)v.findViewById(R.id.main_body_usericon);
			userNameView = (TextView)v.findViewById(R.id.main_body_username);
			userPhoneView = (TextView)v.findViewById(R.id.main_body_userphone);
			userIconView.setOnClickListener(new UserCenterClickListener(this));
			// Restores the stored mode instead of always starting in main mode.
			switchLayout(mainMode);
		}
	}
	
	/**
	 * Exactly one title and one layout end up visible.
	 */
	private void switchLayout(boolean isMainMode) {
		if (mainMode != isMainMode) {
			mainMode = isMainMode;
		}
		ViewBinder.setVisibility(rootView.findViewById(R.id.main_title1), isMainMode ? View.VISIBLE : View.GONE);
		ViewBinder.setVisibility(rootView.findViewById(R.id.main_title2), isMainMode ? View.GONE : View.VISIBLE);
		ViewBinder.setVisibility(rootView.findViewById(R.id.main_layout1), isMainMode ? View.VISIBLE : View.GONE);
		ViewBinder.setVisibility(rootView.findViewById(R.id.main_layout2), isMainMode ? View.GONE : View.VISIBLE);
	}
	
	private void openSettings() {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		startActivity(intent);
	}
	
	/**
	 * The prompt is hidden while networkConnected is true and shown while it is false.
	 */
	private void updateNetworkPrompt() {
		if (networkPrompt != null) {
			if (networkConnected) {
				networkPrompt.setVisibility(View.GONE);
			} else {
				networkPrompt.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Does nothing without an attached activity or a phoneService; otherwise it needs the user
	 * views bound by initViews.
	 */
	public void refreshUserInfo() {
		if (getActivity() != null) {
			SdkManager phoneService = ((MainActivity)getActivity()).phoneService;
			if (phoneService == null) return;
			int iconRes;
			// When logged in, the icon comes from IconPickerPopup and the name and phone fields
			// show the nickname and last login name. When logged out, the default icon shows and
			// both texts are blanked.
			if (phoneService.isLoggedIn()) {
				iconRes = IconPickerPopup.iconResource(phoneService.getUserIcon());
				userIconView.setImageResource(iconRes);
				userNameView.setText(phoneService.getNickName());
				userPhoneView.setText(phoneService.getLastLoginName());
			} else {
				iconRes = R.drawable.ui2_user_icon_default;
				userIconView.setImageResource(iconRes);
				userNameView.setText("");
				userPhoneView.setText("");
			}
		}
	}
	
	public void setTitle(String title, boolean update) {
		// The title is always stored but shown only when update is true and the view is bound;
		// user info is refreshed either way.
		this.title = title;
		if (update && titleView != null) {
			titleView.setText(title);
		}
		refreshUserInfo();
	}
	
	public void setBtConnected(boolean connected) {
		boolean preVisible = viewCreated;
		this.btConnected = connected;
		// Before the view exists, the state is only stored, and onResume later applies it to the
		// icon.
		if (preVisible && btStateIcon != null) {
			btStateIcon.setImageResource(this.btConnected ? R.drawable.fmlauncher_btpari_icon1 : R.drawable.fmlauncher_btpari_btn);
		}
	}
	
	public void setNetworkConnected(boolean connected, boolean update) {
		// With update false, only the field changes; the prompt catches up on the next initViews
		// or on a later call with update true.
		networkConnected = connected;
		if (update) {
			this.updateNetworkPrompt();
		}
	}
	
	public boolean handleBack() {
		// Returns false when it consumed the back press by leaving the secondary mode. Returns
		// true when there is no view or the main title is already visible.
		if (rootView == null) return true;
		if (rootView.findViewById(R.id.main_title1).getVisibility() != View.VISIBLE) {
			switchLayout(true);
			return false;
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		// Icons 7, 8 and 9 call the host as StateListener and the other navigation ids call it as
		// NavListener. Icon 6 and comm_title_left only switch modes locally, and unlisted ids are
		// ignored.
		switch (v.getId()) {
		case R.id.netword_prompt:
			openSettings();
			break;
		case R.id.comm_title_btstate:
			((NavListener)getActivity()).openBtPairList();
			break;
		case R.id.comm_title_usercenter:
			((NavListener)getActivity()).openUserCenter();
			break;
		case R.id.main_body_icon1:
			((NavListener)getActivity()).onVoiceClick();
			break;
		case R.id.main_body_icon2:
			((NavListener)getActivity()).openVoiceBook();
			break;
		case R.id.main_body_icon3:
			((NavListener)getActivity()).onFindCarClick();
			break;
		case R.id.main_body_icon4:
			((NavListener)getActivity()).onMusicClick();
			break;
		case R.id.main_body_icon5:
			((NavListener)getActivity()).onMapClick();
			break;
		case R.id.main_body_icon6:
			switchLayout(false);
			break;
		case R.id.main_body_icon7:
			((StateListener)getActivity()).openAbout();
			break;
		case R.id.main_body_icon8:
			((StateListener)getActivity()).openContacts();
			break;
		case R.id.main_body_icon9:
			((StateListener)getActivity()).openReset();
			break;
		case R.id.main_body_icon10:
			((NavListener)getActivity()).onCallClick();
			break;
		case R.id.comm_title_left:
			switchLayout(true);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is assigned before initViews because switchLayout reads the field; viewCreated
		// turns true only after binding.
		rootView = inflater.inflate(R.layout.ui2_main_fragment_layout, container, false);
		initViews(rootView);
		viewCreated = true;
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// From here on setBtConnected stops updating the icon, though the view fields stay
		// referenced.
		viewCreated = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		((NavListener)getActivity()).checkForUpdate();
		// Reapplies the stored Bluetooth state, covering setBtConnected calls made while there was
		// no view.
		if (btStateIcon != null) {
			btStateIcon.setImageResource(btConnected ? R.drawable.fmlauncher_btpari_icon1 : R.drawable.fmlauncher_btpari_btn);
		}
		refreshUserInfo();
	}
}
