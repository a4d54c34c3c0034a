/*
 * Builds the find-car photo panel: a photo slot, a note for the photo, parking time texts, a timer
 * button, and help and map buttons. It refreshes them from stored preferences. initViews inflates
 * the layout and gives each child a small listener class that calls back into this view. Every
 * click handler except the root one first calls commitFileName, so a click made while the note is
 * being edited only saves the note. updateView shows or hides views to match the stored photo
 * path, note and park time, and runs on each attach. Actions that leave the panel go through the
 * FindCarHost set by setListener and are skipped while it is null.
 */
package com.jalretix.ui.findcar2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.zzx.R;

import java.io.File;

public class CameraPanelView extends LinearLayout {
	
	View contentView = null;
	
	ImageView photoView = null;
	/**
	 * Host for actions outside this panel; it is null until setListener is called, so every use
	 * checks it first.
	 */
	FindCarHost listener = null;
	
	ImageView backgroundView = null;
	EditText fileNameEdit = null;
	TextView parkDelayView = null;
	ImageView parkIconView = null;
	TextView parkTimeView = null;
	TextView clockView = null;

	View helpView;
	
	protected String tag = "UiViewCamera";
	private String getPicNote() {
		return (String) PreferenceUtil.getPreference(getContext(), PreferenceUtil.picNoteKey, "");
	}
	
	final String getPicPath() {
		return (String) PreferenceUtil.getPreference(getContext(), PreferenceUtil.picPathKey,
				CameraUtil.getCameraFilePath());
	}
	
	/**
	 * Returns the text TimeUtil.parkingDurationText makes from the stored park time; updateView
	 * hides the park icon when this text is empty.
	 */
	private String getParkDelayTime() {
		String parkTime =(String) PreferenceUtil.getPreference(getContext(), PreferenceUtil.parkTimeKey, "");
		
		return TimeUtil.parkingDurationText(parkTime);
	}
	
	private String getParkTime() {
		return (String) PreferenceUtil.getPreference(getContext(), PreferenceUtil.parkTimeKey, "");
	}
	
	private void bindFileNameEdit() {
		fileNameEdit = (EditText)contentView.findViewById(
				R.id.findcar2_camer_filename);
		fileNameEdit.setText((String) PreferenceUtil.getPreference(getContext(), PreferenceUtil.picNoteKey, "111"));
		
		fileNameEdit.setOnEditorActionListener(new FileNameEditorActionListener(this));
		fileNameEdit.setOnFocusChangeListener(new FileNameFocusListener(this));
		fileNameEdit.setOnKeyListener(new FileNameKeyListener(this));
	}
	
	/**
	 * True only when the stored path, or CameraUtil's default path, names an existing file; the
	 * note edit and the photo view depend on it.
	 */
	final boolean hasPicFile() {
		String filepath = (String) PreferenceUtil.getPreference(getContext(), PreferenceUtil.picPathKey,
				CameraUtil.getCameraFilePath());
		return (new File(filepath)).exists();
	}
	
	/**
	 * Saves the note and locks the edit whether or not the edit was enabled; a click on the root
	 * view uses this, so tapping empty space ends editing.
	 */
	final void saveFileName() {
		if (fileNameEdit != null) {
			String note = fileNameEdit.getText().toString();
			PreferenceUtil.putPreference(getContext(), PreferenceUtil.picNoteKey, note);
			setPicNameEditViewEnable(false);
		}

	}
	
	/**
	 * Returns true when an enabled note was saved, which tells click handlers to stop there; false
	 * means nothing was pending and the click's own action may run.
	 */
	final boolean commitFileName() {
		if ((fileNameEdit != null)&&(fileNameEdit.isEnabled())) {
			saveFileName();
			return true;
		}
		
		return false;
	}
	
	/**
	 * Keeps the host's keyboard state in step with the edit; it needs fileNameEdit, which
	 * initViews sets.
	 */
	final void setPicNameEditViewEnable(boolean enable) {
		fileNameEdit.setEnabled(enable);
		if (listener != null) {
			listener.setKeyboardShown(enable);
		}
	}
	/**
	 * Runs from the constructor, before setListener can have been called, so the listener is still
	 * null throughout.
	 */
	public void initViews() { 
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.findcar2_camera_layout, this, true);
		contentView.setId(R.id.findcar2_camera_main);

		photoView = (ImageView)contentView.findViewById(R.id.findcar2_camer_image);
		backgroundView = (ImageView)contentView.findViewById(R.id.findcar2_camer_bg);
		helpView = contentView.findViewById(R.id.findcar2_camer_help);
		
		parkDelayView = (TextView)contentView.findViewById(
				R.id.findcar2_carmer_parkdelaytime);
		parkTimeView = (TextView)contentView.findViewById(
				R.id.findcar2_carmer_parktime);
		parkIconView = (ImageView)contentView.findViewById(
				R.id.findcar2_carmer_parkicon);
		clockView =(TextView)contentView.findViewById(R.id.findcar2_clockbtn);
		
		ViewBinder.setOnClickListener(contentView, R.id.findcar2_camer_bg, 
				new PhotoClickListener(this));
		clockView.setOnClickListener(new ClockClickListener(this));
		ViewBinder.setOnClickListener(contentView, R.id.findcar2_camer_image, 
				new ImageClickListener(this));
		
		contentView.setOnClickListener(new SaveClickListener(this));

		bindFileNameEdit();
		
		ViewBinder.setOnClickListener(contentView, R.id.findcar2_camer_help, 
				new HelpClickListener(this));

		ViewBinder.setOnClickListener(contentView, R.id.findcar2_carmer_turnmap, 
				new TurnMapClickListener(this));
	}
	
	
	protected void onImageClick() {

		if (listener != null) {
			listener.showPhotoMenu();
		}
	}

	/**
	 * Does nothing when no photo file exists; otherwise it unlocks the note, asks the host for the
	 * keyboard and moves focus into the edit.
	 */
	public void showFileNameEdit() {
		if ( hasPicFile() ) {
			fileNameEdit.setVisibility(VISIBLE);
			setPicNameEditViewEnable(true);
			fileNameEdit.setFocusable(true);
			if (listener != null) {
				listener.setKeyboardShown(true);
			}
			fileNameEdit.requestFocus();
		}
	}
	
	/**
	 * When the clock is running, a click opens the countdown dialog instead of starting the clock
	 * again.
	 */
	protected void toggleTimer() {
		if (listener != null) {
			if (listener.isClockRunning()) {
				listener.showCountdownDialog();
			} else {
				listener.onClockClick();
			}
		}
	}
	

	protected void takePhoto() {
		if (listener != null) {
			listener.openCamera();
		}
	}
	
	public CameraPanelView(Context context) {
		super(context);
		initViews();
	

	}

	/**
	 * With no photo, clears and locks the note and hides the photo. With a photo, it loads the
	 * bitmap first, because setLocalImageBitmap empties the note, and only then restores the saved
	 * note.
	 */
	public void updateView() {
		if (!hasPicFile()) {
			if (fileNameEdit != null) {
				fileNameEdit.setText("");
				setPicNameEditViewEnable(false);
			}  
			if (photoView != null) {
				photoView.setVisibility(INVISIBLE);
			} 
			clearPicture();
			
		}
		else
		{
			Bitmap bitmap = CameraUtil.loadCameraBitmap();
			setLocalImageBitmap(bitmap);
			
			if (fileNameEdit != null) {
				String name = getPicNote();
				fileNameEdit.setText(name);
				setPicNameEditViewEnable(false);
				fileNameEdit.setVisibility(VISIBLE);
			}
			if (photoView != null) {
				photoView.setVisibility(VISIBLE);
			}
		}
		
		
		String parkdelay = getParkDelayTime();
		if (parkdelay.isEmpty() == false) {
			parkDelayView.setText(parkdelay);
			parkIconView.setVisibility(VISIBLE);
		} else {
			parkDelayView.setText("");
			parkIconView.setVisibility(INVISIBLE);
		}
		String parktime = this.getParkTime();
		parkTimeView.setText(parktime);
		
		// Help stays visible while the host's location helper has no valid fix; with no host or no
		// helper, its visibility is left as it was.
		if (listener != null) {
			LocationHelper lh = listener.getLocationHelper();
			if (lh != null) {
				if (lh.isValidFix(lh.buildFix())) {
					helpView.setVisibility(INVISIBLE);
				} else {
					helpView.setVisibility(VISIBLE);
				}
			}
		}
	}
	
	/**
	 * Puts back the placeholder drawable on a transparent background, undoing the black background
	 * that setLocalImageBitmap sets.
	 */
	public void clearPicture() {
		if (backgroundView != null) {
			backgroundView.setImageResource(R.drawable.findcar2_camer_picuer);
			backgroundView.setBackgroundColor(
					this.getContext().getResources().getColor(
							android.R.color.transparent));
		}
		
		
	}
	
	public TextView getClockTextView() {
		return clockView == null ? null : clockView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

        updateView();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * 设置截取到的图片
	 */
	public void setLocalImageBitmap(Bitmap bm) {
		// Also clears and locks the note, so a caller that wants the note shown must set it
		// afterwards, as updateView does.
		if (backgroundView != null) {
			fileNameEdit.setText("");
			setPicNameEditViewEnable(false);
			
			backgroundView.setImageBitmap(bm);
			backgroundView.setBackgroundColor(
					this.getContext().getResources().getColor(
							android.R.color.black));
		}
	}

	public void setListener(FindCarHost host) {
		listener = host;
		
	}
}
