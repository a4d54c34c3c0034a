/*
 * Builds the exit confirmation dialog, with its message and button labels taken from resources.
 * The positive button makes ExitConfirmOkListener call the host activity's onExitConfirmed, so the
 * host must implement ExitConfirmCallback; the negative button just closes the dialog.
 */
package com.hk.galraria.voip;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.hk.galraria.zzx.R;

@SuppressLint("ValidFragment")
public class ExitConfirmDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示")
				.setMessage(getActivity().getString(R.string.exist_app_title))
				.setPositiveButton
						(getActivity().getString(R.string.exist_app_OK),
								new ExitConfirmOkListener(this))
				.setNegativeButton
						(getActivity().getString(R.string.exist_app_NO),
								new ExitConfirmCancelListener(this));
		// Create the AlertDialog object and return it
		Dialog dialog = builder.create();
		// Taps outside the dialog are ignored, so the user must pick a button or press back.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}


}
