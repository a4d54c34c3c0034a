/*
 * Shows a reset page whose button opens an OK/Cancel dialog. Only OK clears the default shared
 * preferences and then leaves the page. The title button leaves without clearing anything.
 */
package com.jalretix.ui.reset.page;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

/**
 * Resets the app's own preferences (all that PreferenceUtil writes: the parking record, the map
 * point and the saved choices) after a confirmation.
 */
public class ResetFragment extends Fragment implements View.OnClickListener, DialogInterface.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.reset_layout, container, false);
		ViewBinder.setOnClickListener(root, R.id.comm_title_left, this);
		ViewBinder.setOnClickListener(root, R.id.reset_button, this);
		return root;
	}

	@Override
	public void onClick(View v) {
		// Only the reset button asks for confirmation. The other registered view, the title's left
		// button, pops the page directly.
		if (v.getId() == R.id.reset_button) {
			new AlertDialog.Builder(getActivity()).setMessage(R.string.reset_confirm)
					.setPositiveButton(android.R.string.ok, this)
					.setNegativeButton(android.R.string.cancel, null).show();
		} else {
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Runs only for OK, since Cancel has a null listener and just dismisses the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// clear removes every key in the default preferences file, and commit writes it
		// synchronously before the page is popped.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().clear().commit();
		getFragmentManager().popBackStack();
	}
}
