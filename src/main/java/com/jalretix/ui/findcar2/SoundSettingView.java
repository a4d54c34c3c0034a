/*
 * Inflates the sound setting page and binds its check box to the sound preference, which defaults
 * to on when nothing is stored.
 */
package com.jalretix.ui.findcar2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.zzx.R;

public class SoundSettingView extends LinearLayout {
	View rootView = null;
	CheckBox soundCheckBox = null;

	public SoundSettingView(Context context) {
		super(context);
		initView();
	}

	public void initView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.findcar2_sysset_layout, this, true);
		rootView.setId(R.id.findcar2_sysset_main);

		soundCheckBox = (CheckBox) rootView.findViewById(R.id.findcar2_sysset_sound);
		// The listener is attached before setChecked, so restoring a stored true changes the
		// unchecked box and writes true back once through SoundCheckListener.
		soundCheckBox.setOnCheckedChangeListener(new SoundCheckListener(this));

		// 得到当前系统配置的状态（声音或者震动）
		boolean hasSound = (Boolean) PreferenceUtil.getPreference(getContext(), PreferenceUtil.soundKey, true);
		soundCheckBox.setChecked(hasSound);
	}
}
