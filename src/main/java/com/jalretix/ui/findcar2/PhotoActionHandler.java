/*
 * Carries out the photo menu choices for CarFinderFragment: retaking starts the camera, editing
 * opens the camera panel's note editor, and deleting removes the stored picture file. The camera
 * panel is refreshed only after a delete succeeds.
 */
package com.jalretix.ui.findcar2;

import com.hk.galraria.voip.PreferenceUtil;

import java.io.File;

class PhotoActionHandler implements PicMenuListener {

	PhotoActionHandler(CarFinderFragment fragment){
		this.owner = fragment;
	}

	final CarFinderFragment owner;
	@Override
	public void onRecapture() {

		owner.openCamera();
	}

	@Override
	public void onEditNote() {
		if(owner.cameraView != null){
			owner.cameraView.showFileNameEdit();
		}
	}

	@Override
	public void onDeletePic() {
		// Falls back to the camera's default file path when no picture path is stored.
		String path = (String)PreferenceUtil.getPreference(owner.getActivity(), PreferenceUtil.picPathKey, CameraUtil.getCameraFilePath());
		boolean deleted = new File(path).delete();
		if(deleted){
			if(owner.cameraView != null){
				owner.cameraView.updateView();
			}
		}
	}

}
