package com.jalretix.ui.findcar2;

import android.content.Intent;

import com.hk.galraria.voip.PreferenceUtil;

/**
 * Carries one camera activity result so it can be handled on the UI thread.
 */
class PhotoResultTask implements Runnable {

	
	PhotoResultTask(CarFinderFragment fragment, int requestCode , int resultCode, Intent data){
		this.owner = fragment;
		this.requestCode = requestCode;
		this.resultCode = resultCode;
		this.data = data ;
	}

	final CarFinderFragment owner;
	private final  int resultCode;
	private final  int requestCode;
	private final  Intent data;
	@Override
	public void run() {
		// An accepted result stores the new picture path and clears the note, then refreshes the
		// camera view if it exists.
		if(CameraUtil.handleCameraResult(owner.getActivity(), requestCode, resultCode, data)){
			PreferenceUtil.putPreference(owner.getActivity(), PreferenceUtil.picPathKey, CameraUtil.getCameraFilePath());
			PreferenceUtil.putPreference(owner.getActivity(), PreferenceUtil.picNoteKey, "");
			if(owner.cameraView != null){
				owner.cameraView.updateView();
			}
		}
	}

}
