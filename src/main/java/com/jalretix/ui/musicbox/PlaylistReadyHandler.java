/*
 * Turns each page of device playlist entries into MusicEntry objects, appends them to the card or
 * USB list, and posts the next paging step, keeping the loop with PlaylistLoader going.
 */
package com.jalretix.ui.musicbox;

import com.actions.ibluz.manager.BluzManagerData;

import java.util.List;

/**
 * Appends a page only while the current tab's source (card or USB) is still present. Otherwise
 * it stops, and since no next page is asked for, paging ends.
 */
class PlaylistReadyHandler implements BluzManagerData.OnPListEntryReadyListener {
	final MusicListPresenter controller;
	PlaylistReadyHandler(MusicListPresenter controller){
		this.controller = controller;
	}

	@Override
	public void onReady(List<BluzManagerData.PListEntry> list) {
		if(list == null)
			return;

		int type = controller.fragment.getMode();
		int localSize = 0;
		if(controller.fragment.player.isCardPresent() && type == 1){
			localSize = controller.fragment.cardItems.size();
		} else if(controller.fragment.player.isUsbPresent() && type == 2){
			localSize = controller.fragment.usbItems.size();
		}
		final int n = list.size();

		// Presence is checked per entry, so a source removed mid-page stops the append at that
		// entry; only a page's last entry is passed false.
		for(int i = 0; i < n; i++){
			BluzManagerData.PListEntry plistEntry = list.get(i);
			if(controller.fragment.player.isCardPresent() && type == 1){
				MusicEntry entry = new MusicEntry();
				controller.copyEntry(entry,plistEntry);
				controller.addCardItem(entry,i != n - 1);
			}else if(controller.fragment.player.isUsbPresent() && type == 2){
				MusicEntry entry = new MusicEntry();
				controller.copyEntry(entry, plistEntry);
				controller.addUsbItem(entry, i != n - 1);
			}else{
				break;
			}

		}

		if((controller.fragment.player.isCardPresent() && type == 1) 
				||(controller.fragment.player.isUsbPresent() && type == 2)){
			// Message 0 reaches PlaylistLoader after 200 ms, which requests the next page or shows
			// the finished list.
			controller.handler.sendEmptyMessageDelayed(0, 200);
		}
	}
	
}
