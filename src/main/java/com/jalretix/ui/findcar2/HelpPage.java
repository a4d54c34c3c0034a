package com.jalretix.ui.findcar2;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hk.galraria.zzx.R;

/**
 * Help on how the car position is found and why GPS may be weak. A click anywhere closes it.
 */
public class HelpPage extends DialogFragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.findcar2_help_layout, container);
		v.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		dismissAllowingStateLoss();
	}
}
