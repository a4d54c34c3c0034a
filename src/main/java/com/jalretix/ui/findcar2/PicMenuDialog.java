/*
 * Shows a title-less menu for the current photo with edit-note, recapture, delete and cancel
 * buttons, each wired to its own click handler holding this dialog. The recapture and delete
 * handlers read the listener when clicked, so setListener can be called before or after the menu
 * is shown.
 */
package com.jalretix.ui.findcar2;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

public class PicMenuDialog extends DialogFragment {
	/**
	 * Null until setListener. The recapture and delete handlers skip the callback when it is null
	 * and still close the menu.
	 */
	PicMenuListener listener;
	private void bindButtons(View view){
		ViewBinder.setOnClickListener(view, R.id.locationWarn, new EditNoteClickListener(this));
		ViewBinder.setOnClickListener(view, R.id.recaputer, new RecaptureClickListener(this));
		ViewBinder.setOnClickListener(view, R.id.delpic, new DeletePicClickListener(this));		
		ViewBinder.setOnClickListener(view, R.id.cancelDlg, new CancelClickListener(this));
	}

	public void setListener(PicMenuListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.findcar2_camer_picmenu_layout,
				container);
		bindButtons(v);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
