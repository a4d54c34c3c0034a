/*
 * Plays a tapped list row, either as a local file through the service or as a device track through
 * the Bluetooth music manager, depending on the fragment's mode; other modes ignore the tap.
 */
package com.jalretix.ui.musicbox;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.actions.ibluz.manager.BluzManagerData;
import com.actions.ibluz.manager.IMusicManager;

import java.io.File;

class ListItemClickListener implements AdapterView.OnItemClickListener {
	final MusicListPresenter controller;
	
	ListItemClickListener(MusicListPresenter controller){
		this.controller = controller;
	}

	@Override
 	public void onItemClick(final AdapterView<?> parent,final View view,final int position,final long id) {
 		int mode = controller.fragment.getMode();
		if(mode == 0) {
			if(controller.localAdapter != null){
				MusicEntry entry = controller.localAdapter.getItemAt(position);
				String path = entry.getPath();
				File file = new File(path);
				// A row whose file is gone shows a short toast instead of playing.
				if (file.exists()) {
					controller.fragment.service.playTrack(position);
				} else {
					Toast.makeText(controller.fragment.getActivity(), "当前音频文件不存在", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} else if(mode == 1 || mode == 2){
			IMusicManager mgr = controller.fragment.player.getMusicManager();
			if(mgr != null){
				// The device track number is the row plus 1, so row 0 selects track 1; the built
				// entry makes the presenter highlight that same row without waiting for the
				// device.
				mgr.select(position + 1);
				BluzManagerData.MusicEntry entry = new BluzManagerData.MusicEntry();
				entry.index = position + 1;
				controller.onPlayingEntry(entry);
			}

		}
	}

}
