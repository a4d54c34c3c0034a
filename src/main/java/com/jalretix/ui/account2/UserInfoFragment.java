/*
 * The user info screen shows the avatar, nickname and login name, and routes each menu click.
 * Navigation goes to the host activity as an AccountNavigator, while logout and exit go through
 * dialogs. The avatar opens an icon picker whose choice is passed to AvatarChangeTask and then
 * shown on avatarView. The name fields are reloaded on every resume.
 */
package com.jalretix.ui.account2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.ifs.SdkManager;
import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;
import com.jalretix.ui.account.IconPickerPopup;

public class UserInfoFragment extends Fragment implements View.OnClickListener {

	View rootView;

	/**
	 * Read by AvatarIconSetter to show a newly picked icon.
	 */
	ImageView avatarView = null;

	private void initViews(View v) {
		ViewBinder.setOnClickListener(v, R.id.comm_title_left, this);
		ViewBinder.setOnClickListener(v, R.id.user_finish, this);
		ViewBinder.setOnClickListener(v, R.id.user_recharge, this);
		ViewBinder.setOnClickListener(v, R.id.user_set_phone_tv, this);
		ViewBinder.setOnClickListener(v, R.id.user_set_navi_layt, this);
		ViewBinder.setOnClickListener(v, R.id.user_modifiPwd, this);
		ViewBinder.setOnClickListener(v, R.id.user_exit, this);
		ViewBinder.setOnClickListener(v, R.id.user_icon_layout, this);

		avatarView = (ImageView) v.findViewById(R.id.user_icon);
		MainActivity act = (MainActivity) getActivity();
		// The stored icon number is mapped to a drawable through IconPickerPopup.iconResource.
		int avatar = act.phoneService.getUserIcon();

		avatarView.setImageResource(IconPickerPopup.iconResource(avatar));

	}

	private void refreshUserInfo() {
		MainActivity act = (MainActivity) getActivity();

		SdkManager m = act.phoneService;

		// Without phoneService the name fields are left as they are.
		if (m != null) {
			// getView is set by the time onResume runs, because onCreateView has already returned
			// rootView.
			ViewBinder.setText(getView(), R.id.user_name, m.getNickName());
			ViewBinder.setText(getView(), R.id.user_accounts, m.getLastLoginName());
		}

	}

	private void showAvatarPicker() {
		IconPickerPopup picker = new IconPickerPopup(getActivity(), new AvatarPickListener(this));
		picker.showAsDropDown(this.avatarView);
	}

	public boolean goBack() {
		getFragmentManager().popBackStack();
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.comm_title_left:
			goBack();
			break;
		case R.id.user_icon_layout:
			showAvatarPicker();
			break;
		// The host activity must implement AccountNavigator, or these casts throw
		// ClassCastException.
		case R.id.user_recharge:
			((AccountNavigator) getActivity()).openRecharge();
			break;
		case R.id.user_set_phone_tv:
			((AccountNavigator) getActivity()).openPhoneSetting();
			break;
		case R.id.user_set_navi_layt:
			((AccountNavigator) getActivity()).openNavigation();
			break;
		case R.id.user_modifiPwd:
			((AccountNavigator) getActivity()).openModifyPassword();
			break;
		case R.id.user_exit:
			// Neither dialog object is kept here; its listener carries out the logout or the
			// finish.
			new LogoutDialog(this, new LogoutResultListener(this));
			break;
		case R.id.user_finish:
			new ExitDialog(this, new AppExitListener(this));
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.user_info_layout, container, false);

		initViews(rootView);

		// Touches on the background go to ProfileTouchListener, which hands them to KeyboardHider.
		this.rootView.setOnTouchListener(new ProfileTouchListener(this));

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here, rather than in onCreateView, also picks up name changes made on screens
		// opened from this one.
		refreshUserInfo();
	}
}
