/*
 * Runs a pager screen with an FM tuner page, a track-list page and a player page, and links it to
 * the activity's player and service client. onCreateView first calls release, builds the panels
 * and passes a LocalListReloader to loadTracks. It then enables polling and the broadcast
 * receiver; onDestroyView turns both off and releases again. Only the FM page exists at start. The
 * list and player pages are appended the first time switchView asks for them, and their ViewIndex
 * positions are rewritten to match. onBackPressed reads currentView and the title text to choose
 * where to go, and restoreMode and applyMode share modeState to save and later put back the device
 * mode.
 */
package com.jalretix.ui.musicbox;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actions.ibluz.manager.BluzManager;
import com.actions.ibluz.manager.BluzManagerData.MusicEntry;
import com.android.my.view.IndexViewPager;
import com.android.my.view.ViewBinder;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;
import com.jalretix.bluetooth.MusicSession;
import com.jalretix.ui.account.PagerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MusicBoxFragment extends Fragment implements OnClickListener
{
	private PagerViewAdapter pagerAdapter;
	/**
	 * Backing list for pagerAdapter, and its order sets pager positions. FM is added first, so it
	 * is always position 0; list and player get the size the list had when each was appended.
	 */
	private List<View> pages = null;
	private IndexViewPager viewPager = null;

	private ImageView fmIcon = null;
	private ImageView musicIcon = null;

	private TextView titleView;

	private View bottomTitle = null;
	private View topTitle = null;

	FmTunerPanel fmView = null;

	/**
	 * Per-source track lists that setCardEnabled and setUsbEnabled clear when their source is
	 * disabled.
	 */
	public List<com.jalretix.ui.musicbox.MusicEntry> cardItems = null;
	public List<com.jalretix.ui.musicbox.MusicEntry> usbItems = null;

	MusicListPresenter listView = null;
	MusicIndexReceiver receiver = null;

	private MusicPlayerPanel playView = null;

	/**
	 * The last FM or list page shown. updateIcons never stores the player page here, so back from
	 * the player returns to this page.
	 */
	private ViewIndex currentView;

	private TextView voltageView;

	MusicServiceClient service = null;
	MusicSession player;
	int volume;
	boolean muted;

	/**
	 * Created by restoreMode. While it is null or inactive, applyMode does nothing.
	 */
	ModeState modeState = null;
	MusicEntry musicEntry = null;

	/**
	 * Runs PollHandler. Message 0 refreshes status and message 1 waits for an FM frequency.
	 */
	Handler messageHandler = null; 

	public MusicBoxFragment()
	{
		volume = 0;
		muted = false;
		// FM is both the start page and the first back target, so back from the player before any
		// list visit lands on FM.
		currentView = ViewIndex.VIEW_INDEX_FM;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.musicbox_main_layout, container, false);
		ViewBinder.setOnClickListener(view, R.id.comm_title_left, this);

		// Drops panels left from an earlier view before new ones are built, because the fragment
		// object can outlive its view.
		release();

		fmView = new FmTunerPanel(this);
		// player and service come from the activity's bluetoothManager, so the hosting activity
		// must be a MainActivity.
		player = ((MainActivity)getActivity()).bluetoothManager.getPlayer();
		service = ((MainActivity)getActivity()).bluetoothManager.serviceClient;
		pages = new ArrayList<View>();
		listView = new MusicListPresenter(this);
		playView = new MusicPlayerPanel(this);

		 ((MainActivity)getActivity()).bluetoothManager.serviceClient.loadTracks(new LocalListReloader(this));

		fmIcon = (ImageView) view.findViewById(R.id.pagebtn1_fmfreq);
		fmIcon.setOnClickListener(this);
		musicIcon = (ImageView) view.findViewById(R.id.pagebtn3_musiclist);
		musicIcon.setOnClickListener(this);
		ViewBinder.setOnClickListener(view, R.id.pagebtn2_playpause, this);
		view.setOnKeyListener(new BackKeyListener(this));

		initViews(inflater, view);

		// Asks the service for audio focus before the polling and receiver loops start.
		service.requestAudioFocus();
		setPollingEnabled(true);
		setReceiverEnabled(true);

		// Puts back a mode saved by an earlier restoreMode. With false, modes 1 and 2 go back to
		// their saved value only if they were playing.
		applyMode((MainActivity)getActivity(), false);
		// Replays the entry remembered from the previous view into the new panels. A null entry
		// changes nothing.
		setMusicEntry(musicEntry);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// Stops both polling messages and the receiver before release nulls the panels they read.
		setPollingEnabled(false);
		setReceiverEnabled(false);

		release();
	}

	/**
	 * Looks up the header views and makes the FM page the pager's only page. It then shows FM with
	 * the player's current frequency and voltage, so fmView, pages and player must already be set.
	 */
	private void initViews(LayoutInflater inflater, View parent)
	{
		viewPager = (IndexViewPager) parent.findViewById(R.id.viewpager);
		titleView = (TextView) parent.findViewById(R.id.comm_title_middle);
		bottomTitle = parent.findViewById(R.id.fmlauncher_bottom_title);
		topTitle = parent.findViewById(R.id.fmlauncher_top_title);
		voltageView = (TextView) parent.findViewById(R.id.comm_title_voltage);
		fmView.createView(inflater);

		pages.clear();
		pages.add(fmView.view);

		pagerAdapter = new PagerViewAdapter(pages);
		viewPager.setAdapter(pagerAdapter);

		switchView(ViewIndex.VIEW_INDEX_FM);
		fmView.setFrequency(player.getFmFrequency(), false);
		showVoltage(player.getVoltage());
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.pagebtn1_fmfreq:
			switchView(ViewIndex.VIEW_INDEX_FM);
			break;
		case R.id.pagebtn3_musiclist:
			switchView(ViewIndex.VIEW_INDEX_LIST);
			break;
		case R.id.pagebtn2_playpause:
			switchView(ViewIndex.VIEW_INDEX_PLAY);
			break;
		case R.id.comm_title_left:
			onBackPressed();
			break;
		}
	}

	// List and player pages are created lazily and appended to the pager on first use
	private void switchView(ViewIndex index)
	{
		if ((index == ViewIndex.VIEW_INDEX_LIST) && (listView != null))
		{
			if (listView.rootView == null)
			{
				listView.createView();

				// Overwrites the enum position with the pager slot. If FM is the only page, size 1
				// makes the list 1; if the player was opened first, it took 1 and the list gets 2.
				ViewIndex.VIEW_INDEX_LIST.index = pages.size();

				pages.add(listView.rootView);
				pagerAdapter.notifyDataSetChanged();
				listView.restoreTab();
			}
			else
			{
				listView.restoreTab();
			}
		}

		if ((playView != null) && (playView.rootView == null) && (index == ViewIndex.VIEW_INDEX_PLAY))
		{
			playView.createView();

			// Refreshes the voltage so the newly created player page shows it in its title.
			showVoltage(player.getVoltage());

			ViewIndex.VIEW_INDEX_PLAY.index = pages.size();

			pages.add(playView.rootView);
			pagerAdapter.notifyDataSetChanged();
		}

		// The play page hides both title bars and shows the values last passed to
		// setVolumeState.
		if (index == ViewIndex.VIEW_INDEX_PLAY)
		{
			bottomTitle.setVisibility(View.GONE);
			topTitle.setVisibility(View.GONE);

			refreshPlayView();
		}
		else
		{
			bottomTitle.setVisibility(View.VISIBLE);
			topTitle.setVisibility(View.VISIBLE);
		}

		// Uses the position assigned when the page was appended, so the pager lands on the right
		// page.
		viewPager.setCurrentItem(index.index);
		titleView.setText(index.title);

		updateIcons(index);
	}

	/**
	 * The value is in tenths of a volt: 37 is formatted from 3 and 7 with the musicbox_voltage
	 * string. The text goes to both the header and the player page title.
	 */
	private void showVoltage(int value)
	{
		String text = getString(R.string.musicbox_voltage, value / 10, value % 10);

		if (voltageView != null)
		{
			voltageView.setText(text);
		}

		if (playView != null)
		{
			playView.setTitle(text);
		}
	}

	/**
	 * Highlights the bottom icon for FM or list; the player page leaves both icons plain. Only FM
	 * and list are recorded in currentView.
	 */
	private void updateIcons(ViewIndex viewIndex)
	{
		musicIcon.setImageResource(viewIndex == ViewIndex.VIEW_INDEX_LIST ? R.drawable.fmlauncher_bottom_musicicon1 : R.drawable.fmlauncher_bottom_musicicon);

		fmIcon.setImageResource(viewIndex == ViewIndex.VIEW_INDEX_FM ? R.drawable.fmlauncher_bottom_fmicon1 : R.drawable.fmlauncher_bottom_fmicon);

		if (viewIndex == ViewIndex.VIEW_INDEX_LIST)
		{
			currentView = viewIndex;
		}
		else if (viewIndex == ViewIndex.VIEW_INDEX_FM)
		{
			currentView = viewIndex;
		}
		else if (viewIndex == ViewIndex.VIEW_INDEX_PLAY)
		{
		}
	}

	/**
	 * Nulls the pager objects and panels, and calls the list and player panels' release methods
	 * first. It runs both before a view is built and after it is destroyed.
	 */
	private void release()
	{
		pagerAdapter = null;
		pages = null;
		viewPager = null;

		if (playView != null)
		{
			playView.releaseView();
			playView = null;
		}

		if (listView != null)
		{
			listView.release();
			listView = null;
		}

		fmView = null;
	}

	/**
	 * Enables or disables a tab and colors it black or dark gray to match. A null view is ignored.
	 */
	void setTextEnabled(TextView view, boolean value)
	{
		if (view == null)
		{
			return;
		}

		view.setEnabled(value);

		if (value)
		{
			view.setTextColor(getResources().getColor(android.R.color.black));
		}
		else
		{
			view.setTextColor(getResources().getColor(android.R.color.darker_gray));
		}
	}

	/**
	 * Pushes the cached volume and mute state to the player page. It does nothing when there is no
	 * view or no player panel, so the values wait in the fields until the page is shown.
	 */
	private void refreshPlayView()
	{
		if ((getView() == null) || (playView == null))
		{
			return;
		}

		playView.setVolumeLevel(volume);
		playView.setMuted(muted);
	}

	int getMode()
	{
		return player.getMode();
	}

	BluzManager getBluzManager()
	{
		return player.getBluzManager();
	}

	public void onVoltageChanged(int value, boolean enabled)
	{
		showVoltage(value);
	}

	public boolean isBtConnected()
	{
		return ((MainActivity)getActivity()).isBtConnected();
	}

	/**
	 * The handler is built on the first call, whatever flag is passed, and message 0 is posted at
	 * once. Enabling queues messages 0 and 1 after 50 ms. Disabling removes both kinds;
	 * PollHandler only re-queues while it runs, so no new polls follow.
	 */
	public void setPollingEnabled(boolean enabled)
	{
		if (messageHandler == null)
		{
			messageHandler = new Handler(new PollHandler(this));
			messageHandler.sendEmptyMessageDelayed(0, 0);
		}

		if (enabled)
		{
			messageHandler.sendEmptyMessageDelayed(0, 50);
			messageHandler.sendEmptyMessageDelayed(1, 50);
		}
		else
		{
			messageHandler.removeMessages(0);
			messageHandler.removeMessages(1);
		}
	}

	/**
	 * The receiver and its MusicIndexScroller listener are created once and reused. Each enable
	 * registers it for the a2dpmusic_change broadcast and each disable unregisters it, so calls
	 * must pair as onCreateView and onDestroyView do.
	 */
	public void setReceiverEnabled(boolean enabled)
	{
		if (enabled)
		{
			if (receiver == null)
			{
				receiver = new MusicIndexReceiver();
				receiver.setListener(new MusicIndexScroller(this));
			}

			IntentFilter filter = new IntentFilter("a2dpmusic_change");
			getActivity().registerReceiver(receiver, filter);
		}
		else
		{
			getActivity().unregisterReceiver(receiver);
		}
	}

	/**
	 * Acts only when the view exists, the fragment is being hidden and the list was the last page.
	 * In that case it reselects the list page and resets the list to tab 0.
	 */
	public void onVisibilityChanged(boolean isVisibleToUser)
	{
		if ((getView() == null) || isVisibleToUser || (currentView != ViewIndex.VIEW_INDEX_LIST))
		{
			return;
		}

		switchView(ViewIndex.VIEW_INDEX_LIST);
		switchListTab(0);
	}

	/**
	 * Decides by the title text: the player page goes back to currentView, the list goes to FM,
	 * and FM pops the fragment back stack. A null viewPager means the view is gone, so nothing
	 * happens.
	 */
	public void onBackPressed()
	{
		if (viewPager == null)
		{
			return;
		}

		// Titles come from ViewIndex, so a title changed there changes this match too.
		String title = titleView.getText().toString();

		if (title.equals(ViewIndex.VIEW_INDEX_PLAY.title))
		{
			switchView(currentView);
		}
		else if (title.equals(ViewIndex.VIEW_INDEX_LIST.title))
		{
			switchView(ViewIndex.VIEW_INDEX_FM);
		}
		else
		{
			getFragmentManager().popBackStack();
		}
	}

	public void switchListTab(int mode)
	{
		if (listView != null)
		{
			listView.switchTab(mode);
		}
	}

	public void reloadList()
	{
		if (listView != null)
		{
			listView.refreshIfNeeded();
		}
	}

	/**
	 * Greys out or enables the card tab and tells the list only when the list is the current page.
	 * cardItems is cleared on disable even when no list panel exists.
	 */
	public void setCardEnabled(boolean enabled)
	{
		if ((listView != null) && (listView.tabTwo != null))
		{
			setTextEnabled(listView.tabTwo, enabled);

			if ((currentView == ViewIndex.VIEW_INDEX_LIST) && (listView != null))
			{
				listView.onCardChanged(enabled);
			}
		}

		// Disabling clears cardItems, so it must be non-null by then.
		if (!enabled)
		{
			cardItems.clear();
		}
	}

	/**
	 * Same flow as setCardEnabled, for the third tab and usbItems.
	 */
	public void setUsbEnabled(boolean enabled)
	{
		if ((listView != null) && (listView.tabTwo != null))
		{
			setTextEnabled(listView.tabThree, enabled);

			if ((currentView == ViewIndex.VIEW_INDEX_LIST) && (listView != null))
			{
				listView.onUsbChanged(enabled);
			}
		}

		if (!enabled)
		{
			usbItems.clear();
		}
	}

	public void setPlayState(boolean playing)
	{
		if (playView != null)
		{
			playView.setPlayingState(playing);
		}
	}

	public void setVolumeState(int volume, boolean muted)
	{
		// Values are cached first so they last until the player page exists; refreshPlayView shows
		// them if it already does.
		this.volume = volume;
		this.muted = muted;

		refreshPlayView();
	}

	/**
	 * A null entry is ignored and keeps the previous one, which onCreateView replays into the new
	 * panels.
	 */
	public void setMusicEntry(MusicEntry entry)
	{
		if (entry != null)
		{
			musicEntry = entry;

			if (listView != null)
			{
				listView.onPlayingEntry(entry);
			}

			if (playView != null)
			{
				playView.showMusicEntry(entry);
			}
		}
	}

	// Remembers the current playback mode and switches the device to mode 0
	public void restoreMode(MainActivity activity)
	{
		if (modeState == null)
		{
			modeState = new ModeState(this);
		}

		// Clears any earlier save, so if the player is null modeState stays inactive and the next
		// applyMode does nothing.
		modeState.reset();

		if (activity.bluetoothManager.getPlayer() == null)
		{
			return;
		}

		modeState.mode = activity.bluetoothManager.getPlayer().getMode();

		switch (modeState.mode)
		{
		// Mode 0 is left as it is: only service-client playback is paused, and whether it was
		// playing is stored.
		case 0:
			modeState.wasPlaying = activity.bluetoothManager.serviceClient.isPlaying();

			if (modeState.wasPlaying)
			{
				activity.bluetoothManager.serviceClient.pauseIfPlaying();
			}
			break;

		// Modes 1 and 2 store the player's playing flag and then move the device to mode 0.
		case 1:
		case 2:
			modeState.wasPlaying = activity.bluetoothManager.getPlayer().isPlaying();
			activity.bluetoothManager.getPlayer().getBluzManager().setMode(0);
			break;

		// Any other mode is stored without changing the device, and applyMode leaves it stored.
		default:
			break;
		}
	}

	// Restores the mode saved by restoreMode
	public void applyMode(MainActivity activity, boolean stayInModeZero)
	{
		// Nothing is done if nothing is saved, which includes after an earlier applyMode has reset
		// the state.
		if ((modeState == null) || !modeState.isActive())
		{
			return;
		}

		if ((activity.bluetoothManager.getPlayer() == null) || (activity.bluetoothManager.serviceClient == null))
		{
			return;
		}

		switch (modeState.mode)
		{
		// Resumes service-client playback only if restoreMode found it playing.
		case 0:
			if (modeState.wasPlaying)
			{
				activity.bluetoothManager.serviceClient.playIfPaused();
			}

			modeState.reset();
			break;

		case 1:
		case 2:
			// stayInModeZero keeps the device in mode 0 instead of returning to the saved mode.
			if (stayInModeZero)
			{
				if ((activity.bluetoothManager.getPlayer() != null) && (activity.bluetoothManager.getPlayer().getBluzManager() != null))
				{
					activity.bluetoothManager.getPlayer().getBluzManager().setMode(0);
				}
			}
			else if (modeState.wasPlaying)
			{
				// A saved mode 1 or 2 comes back only if it was playing. For example, saved 2 with
				// wasPlaying true and stayInModeZero false calls setMode(2).
				if ((activity.bluetoothManager.getPlayer() != null) && (activity.bluetoothManager.getPlayer().getBluzManager() != null))
				{
					activity.bluetoothManager.getPlayer().getBluzManager().setMode(modeState.mode);
				}
			}
			else
			{
				// A mode that was stopped is not restored, and the device is set to mode 0.
				if ((activity.bluetoothManager.getPlayer() != null) && (activity.bluetoothManager.getPlayer().getBluzManager() != null))
				{
					activity.bluetoothManager.getPlayer().getBluzManager().setMode(0);
				}
			}

			// The reset makes this a one-time restore; a second applyMode does nothing until
			// restoreMode runs again.
			modeState.reset();
			break;

		// Unknown modes are not reset, so they stay saved.
		default:
			break;
		}
	}

}
