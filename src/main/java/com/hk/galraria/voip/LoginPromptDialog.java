package com.hk.galraria.voip;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class LoginPromptDialog extends DialogFragment {
	/**
	 * The host must implement NavListener. The dialog is only built here; the fragment shows it
	 * once it has set it up.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示")
				.setMessage("您还没登录，是否现在登录？")
				.setPositiveButton(android.R.string.ok,
						new LoginPromptOkListener(this))
				.setNegativeButton(android.R.string.cancel,
						new LoginPromptCancelListener(this));
		// Create the AlertDialog object and return it
		return builder.create();
	}

}
