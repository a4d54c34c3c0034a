/*
 * Builds and drives the music list screen: one AutoScrollListView whose adapter is swapped per
 * tab, plus a letter index for the local tab. Device tabs are filled page by page: refreshIfNeeded
 * posts a message to PlaylistLoader, which asks the music manager for the next entries;
 * PlaylistReadyHandler appends them through addCardItem or addUsbItem and schedules the next step,
 * until the loader finds the list complete and calls switchTab. The card and USB lists are held by
 * the fragment and shared with it.
 */
package com.jalretix.ui.musicbox;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.actions.ibluz.manager.BluzManagerData;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.voip.myApplication;
import com.hk.galraria.zzx.R;
import com.jalretix.bluetooth.MusicSession;

import java.util.ArrayList;

/**
 * Fills one list with three tabs. Tab 0 shows app.getMusicList(), tab 1 shows fragment.cardItems
 * and tab 2 shows fragment.usbItems.
 */
public class MusicListPresenter{

	MusicBoxFragment fragment;
	View rootView = null;
	TextView tabOne = null;
	TextView tabTwo = null;
	TextView tabThree = null;
	LetterView letterView;

	CatalogMusicListAdapter localAdapter = null;
	PlainMusicListAdapter remoteAdapter = null;
	SimpleMusicListAdapter playlistAdapter = null;
	AutoScrollListView listView = null;

	myApplication app = null;
	/**
	 * Every message, whatever its what value, runs one PlaylistLoader paging step.
	 */
	Handler handler;
	BluzManagerData.OnPListEntryReadyListener playListListener;

	public MusicListPresenter(MusicBoxFragment fragment){

		// Handler(Callback) binds to the current thread's looper, so the presenter must be built
		// on a thread that has one, normally the main thread.
		handler = new Handler(new PlaylistLoader(this));
		playListListener = new PlaylistReadyHandler(this);

		this.fragment = fragment;
		// Creating the lists here lets restoreTab and PlaylistLoader call size() without null
		// checks.
		if (fragment.cardItems == null) {
			fragment.cardItems = new ArrayList<MusicEntry>();
		}

		if (fragment.usbItems == null) {
			fragment.usbItems = new ArrayList<MusicEntry>();
		}

		// The host activity must be a MainActivity, or this cast throws.
		app = (myApplication) ((MainActivity)this.fragment.getActivity()).getApplication();
		localAdapter = new CatalogMusicListAdapter(this.fragment.getActivity());
		remoteAdapter = new PlainMusicListAdapter(this.fragment.getActivity());
		playlistAdapter = new SimpleMusicListAdapter(this.fragment.getActivity());
	}

	/**
	 * Tab enablement follows the card and USB presence. Types 0-2 push the mode to the manager and
	 * reload; any other type falls back to the local adapter.
	 */
	private void bindViews(View v){

		letterView = (LetterView) v.findViewById(R.id.fast_scroller);

		tabOne = (TextView) v.findViewById(R.id.fmlaucher_music_tab1);
		tabTwo = (TextView) v.findViewById(R.id.fmlaucher_music_tab2);
		tabThree = (TextView) v.findViewById(R.id.fmlaucher_music_tab3);
		listView = (AutoScrollListView) v.findViewById(R.id.listView1);
		listView.setOnItemClickListener(new ListItemClickListener(this));


		letterView.setmTextDialog((TextView)v.findViewById(R.id.fast_position));
		letterView.setOnTouchingLetterChangedListener(new LetterIndexScroller(this));

		tabOne.setOnClickListener(new TabAllClickListener(this));
		tabTwo.setOnClickListener(new TabModeOneClickListener(this));
		fragment.setTextEnabled(tabTwo,fragment.player.isCardPresent());
		tabThree.setOnClickListener(new TabModeTwoClickListener(this));
		fragment.setTextEnabled(tabThree,fragment.player.isUsbPresent());
	    
	    int type = fragment.getMode();
				
		//tab
		switchTab(type);
		
		if(type == 0 || type == 1 || type == 2) {
			if(fragment.getBluzManager() != null) {
				fragment.getBluzManager().setMode(type);
			}
			fragment.reloadList();
		} else {
			if(localAdapter != null){
				listView.setAdapter(localAdapter);
				localAdapter.notifyDataSetInvalidated();
			}
		}
		
	    
	}

	private void scrollToCardEntry(final BluzManagerData.MusicEntry entry){
		if(listView != null){
			// entry.index is 1-based: index 1 puts row 0 at 100 pixels from the list top and marks
			// it selected in the adapter.
			listView.setSelectionFromTop(entry.index - 1, 100);
			remoteAdapter.setSelectedPosition(entry.index - 1);
			remoteAdapter.notifyDataSetChanged();
		}
	}

	private void scrollToUsbEntry(final BluzManagerData.MusicEntry entry){
		if(listView != null){
			listView.setSelectionFromTop(entry.index - 1, 100);
			playlistAdapter.setSelectedPosition(entry.index - 1);
			playlistAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only the active tab is null-checked; the others are bound together in bindViews. The active
	 * tab uses tab_text_force; the others are black, or grey when their source is absent.
	 */
	private void updateTabColors(int type){
		if(fragment == null || fragment.getActivity() == null || fragment.getResources() == null){
			return;
		}
		// Types outside 0-2 leave every colour unchanged.
		switch(type){
		case 0:
			if(tabOne != null){
				tabTwo.setTextColor(fragment.getResources().getColor(fragment.player.isCardPresent() ? android.R.color.black:android.R.color.darker_gray));
				tabThree.setTextColor(fragment.getResources().getColor(fragment.player.isUsbPresent() ? android.R.color.black:android.R.color.darker_gray));
				tabOne.setTextColor(fragment.getResources().getColor(R.color.tab_text_force));
			}
			break;
		case 1:
			if(tabTwo != null){
				tabThree.setTextColor(fragment.getResources().getColor(fragment.player.isUsbPresent() ? android.R.color.black:android.R.color.darker_gray));
				tabTwo.setTextColor(fragment.getResources().getColor(R.color.tab_text_force));
				tabOne.setTextColor(fragment.getResources().getColor(android.R.color.black));
			}
			break;
		case 2:
			if(tabThree != null){
				tabTwo.setTextColor(fragment.getResources().getColor(fragment.player.isCardPresent() ? android.R.color.black:android.R.color.darker_gray));
				tabThree.setTextColor(fragment.getResources().getColor(R.color.tab_text_force));
				tabOne.setTextColor(fragment.getResources().getColor(android.R.color.black));
			}
			break;
		}
	}

	private boolean hasPendingLoad(){
		return fragment.player.hasPendingCmd();
	}

	private void clearPendingLoad(){
		fragment.player.clearPendingCmd();
	}

	private int currentPlayingIndex(){
		// Returns -1 while the Bluetooth manager or its service client is missing; otherwise the
		// client's current index.
		return ((MainActivity)fragment.getActivity()).bluetoothManager == null ? -1 : (((MainActivity)fragment.getActivity()).bluetoothManager.serviceClient == null ? -1 : ((MainActivity)fragment.getActivity()).bluetoothManager.serviceClient.getCurrentIndex());
	}

	/**
	 * Fills localItem in place and returns it, mapping index to media id, album to path and genre
	 * to album.
	 */
	protected MusicEntry copyEntry (MusicEntry localItem, BluzManagerData.PListEntry item){
		localItem.setMediaId(item.index);
		localItem.setPath(item.album);
		localItem.setArtist(item.artist);
		String sn = item.name;
		// strip a leading 0xFF marker character from the name
		if (sn.length() > 0 && (sn.charAt(0) & 255) == 255) {
			localItem.setTitle(item.name.substring(1));
		} else {
			localItem.setTitle(item.name);
		}
		localItem.setAlbum(item.genre);
		return localItem;
	}

	void createView() {
		// Must run before the views are needed; until then every view field is null and switchTab
		// changes nothing.
		rootView= fragment.getActivity().getLayoutInflater().inflate(R.layout.musicbox_list_layout, null);
		bindViews(rootView);	  
	}

	public void switchTab(int type){
		switch(type){

		case 0:
			// The scroll is posted, and happens only while the fragment is still in mode 0; see
			// scrollToPosition.
			if(listView != null && localAdapter != null){
				listView.setAdapter(localAdapter);
				localAdapter.setItems(app.getMusicList());
				scrollToPosition(currentPlayingIndex());
			}
			break;
		case 1:
			if(listView != null){
				listView.setAdapter(remoteAdapter);
				remoteAdapter.setItems(fragment.cardItems);
				remoteAdapter.notifyDataSetChanged();
				// The playing entry comes from the Bluetooth session, so the highlighted row
				// follows the device rather than the last tap.
				if(fragment != null && fragment.getActivity() != null  &&((MainActivity)fragment.getActivity()).bluetoothManager != null){
					MusicSession session = ((MainActivity)fragment.getActivity()).bluetoothManager.player;
					if (session != null){
						scrollToCardEntry(session.getPlayingEntry());
					}
				}
			}
			break;
		case 2:
			if(listView != null){
				listView.setAdapter(playlistAdapter);
				playlistAdapter.setItems(fragment.usbItems);
				playlistAdapter.notifyDataSetChanged();
				if(fragment != null && fragment.getActivity() != null  &&((MainActivity)fragment.getActivity()).bluetoothManager != null){
					MusicSession session = ((MainActivity)fragment.getActivity()).bluetoothManager.player;
					if (session != null){
						scrollToUsbEntry(session.getPlayingEntry());
					}
				}
			}

			break;
		}

		updateTabColors(type);
		if(letterView != null){
			// Only the local tab has a letter index; INVISIBLE keeps its layout space, so the list
			// keeps the same width across tabs.
			if(type == 0){
				letterView.setVisibility(View.VISIBLE);
			}else{
				letterView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void onPlayingEntry(final BluzManagerData.MusicEntry entry){

		// Unlike switchTab, bluetoothManager is not null-checked here, so it must already exist.
		// The session's own mode picks the list; mode 0 does nothing.
		MusicSession session = ((MainActivity)fragment.getActivity()).bluetoothManager.getPlayer();
		if(session != null){
			int mode = session.getMode();
			if(mode == 2 && playlistAdapter != null){
				scrollToUsbEntry(entry);
			}else if(mode == 1 && remoteAdapter != null){
				scrollToCardEntry(entry);
			}
		}
	}

	public void addCardItem(MusicEntry entry, boolean selectionChanged){
		if(fragment.cardItems != null){
			// Each added entry re-sets the whole list and notifies the adapter, so a page of five
			// refreshes five times.
			fragment.cardItems.add(entry);
		}
		if(remoteAdapter != null){
			remoteAdapter.setItems(fragment.cardItems);
			remoteAdapter.notifyDataSetChanged();
		}
	}

	public void addUsbItem(MusicEntry entry, boolean selectionChanged){
		if(fragment.usbItems != null){
			fragment.usbItems.add(entry);
		}
		if(playlistAdapter != null){
			playlistAdapter.setItems(fragment.usbItems);
			playlistAdapter.notifyDataSetChanged();
		}

	}

	public void onCardChanged(final boolean present){
	}

	public void onUsbChanged(final boolean present){
	}

	public void refreshIfNeeded(){
		// The flag is cleared before loading starts, so a second call does nothing until a new
		// command is pending; message 0 starts the paging loop.
		boolean hasLoad = hasPendingLoad();
		clearPendingLoad();
		if(hasLoad){
			handler.sendEmptyMessage(0);
		}
	}

	public void scrollToPosition(final int index){
		// Acts only on the local tab; posting runs the selection later on the UI thread, after the
		// current adapter change.
		if(localAdapter != null && fragment.getMode() == 0 && listView != null){
			listView.post(new SelectPositionTask(this, index));
		}
	}

	public void reloadLocal(){
		localAdapter.setItems(app.getMusicList());
		localAdapter.notifyDataSetChanged();
	}

	public void restoreTab(){
		// Re-shows a device tab only when it already holds entries: mode 1 with 12 card items
		// switches, mode 1 with none or mode 0 does not.
		int num = 0;
		int type = fragment.getMode();
		if(type == 1 ){
			num = fragment.cardItems.size();
		}else if(type == 2){
			num = fragment.usbItems.size();
		}
		if(num > 0){
			switchTab(type);
		}

	}

	public void release(){
		// Only the root view is dropped; the list, tabs and adapters stay referenced.
		rootView = null;
	}
}
