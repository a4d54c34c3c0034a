/*
 * Runs one paging step for the device tabs each time the presenter's handler gets a message: it
 * requests the next slice of the device playlist or, when nothing is left, shows the current tab.
 */
package com.jalretix.ui.musicbox;

import android.os.Handler;
import android.os.Message;

import com.actions.ibluz.manager.IMusicManager;

class PlaylistLoader implements Handler.Callback {
	final MusicListPresenter controller;
	
	PlaylistLoader(MusicListPresenter controller){
		this.controller = controller;
	}

	@Override
	public boolean handleMessage(Message msg) {
		loadPlaylistPage();
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	
	// requests the next page of at most 5 entries, or shows the list once all are loaded
	private boolean loadPlaylistPage(){
		boolean hasWork = false;
		IMusicManager mgr = controller.fragment.player.getMusicManager();
		if(mgr == null)
			return false;
		int playListCount = mgr.getPListSize();
		int type = controller.fragment.getMode();
		int localCount = 0;
		if(type == 1){
			localCount = controller.fragment.cardItems.size();
		}else if(type == 2){
			localCount = controller.fragment.usbItems.size();
		}
		// Example: 12 device entries with 10 held gives offset 11 and count 2; an empty device
		// list or a full copy shows the tab, while a null manager stops without showing it.
		if(playListCount > 0 && localCount < playListCount){
			int playListTodo = playListCount - localCount;
			int offset = localCount + 1;
			int count = playListTodo < 5 ? playListTodo : 5;
			mgr.getPList(offset, count, controller.playListListener);
			hasWork = true;
		}else{
			controller.switchTab(type);
		}
		return hasWork;
	}

	
}
