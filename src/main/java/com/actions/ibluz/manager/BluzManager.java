/*
 * Connects to one Bluz device through a BluzClient and keeps a cache of its status, which it turns
 * into change callbacks for the UI listeners and the sub-managers. Start-up fetches the feature
 * bitmask and, when feature 4 is set, the music folder list; confirmReady waits for both, then
 * starts polling and reports readiness. Polling is a loop: requestState registers a packet
 * listener, each packet runs the update methods in a fixed order, and resumeUpdates schedules the
 * next request 400 ms later. The sub-manager getters each replace readyListener, and notifyReady
 * fires the current one at most once, from here or from a sub-manager's first load.
 */
package com.actions.ibluz.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.actions.ibluz.client.BluzClient;
import com.actions.ibluz.client.AuxStateInfo;
import com.actions.ibluz.client.Code;
import com.actions.ibluz.client.EqParamInfo;
import com.actions.ibluz.client.FeatureListener;
import com.actions.ibluz.client.FolderInfo;
import com.actions.ibluz.client.GlobalStateInfo;
import com.actions.ibluz.client.Info;
import com.actions.ibluz.client.PacketListener;
import com.actions.ibluz.client.Report;
import com.actions.ibluz.client.Request;
import com.actions.ibluz.client.Sample;
import com.actions.ibluz.client.MusicStateInfo;
import com.actions.ibluz.client.FolderListener;
import com.actions.ibluz.factory.IBluzDevice;
import com.actions.ibluz.manager.BluzManagerData.CallbackListener;
import com.actions.ibluz.manager.BluzManagerData.FolderEntry;
import com.actions.ibluz.manager.BluzManagerData.OnAlarmUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnAuxUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnCustomCommandListener;
import com.actions.ibluz.manager.BluzManagerData.OnDAEChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnGlobalUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnHotplugChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnManagerReadyListener;
import com.actions.ibluz.manager.BluzManagerData.OnMessageListener;
import com.actions.ibluz.manager.BluzManagerData.OnMusicUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnRadioUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnRecordUIChangedListener;
import com.actions.ibluz.manager.BluzManagerData.OnUSoundUIChangedListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BluzManager implements IBluzManager, IGlobalManager {
	/**
	 * Shared by every sub-manager, which sends its commands through this field.
	 */
	BluzClient client;

	/**
	 * Set when a card or USB host appears, so the next packet in a playing mode re-runs mode
	 * handling even if the mode number is unchanged.
	 */
	private boolean mModePending;
	private RadioManagerImpl mRadioManager;
	private AlarmManagerImpl mAlarmManager;
	private MusicManagerImpl mMusicManager;
	private AuxManagerImpl mAuxManager;
	private RecordManagerImpl mRecordManager;
	private USoundManagerImpl mUSoundManager;
	IBluzDevice device;

	private OnGlobalUIChangedListener globalUIListener = null;
	private OnDAEChangedListener daeListener = null;
	private OnManagerReadyListener readyListener = null;
	private OnHotplugChangedListener hotplugListener = null;
	private OnMessageListener messageListener = null;

	/**
	 * Cached status values compared with each packet; a callback fires when its value changes, and
	 * the listener setters reset these to -1 to force the next report.
	 */
	private int volume;
	private byte daeOption;
	OnCustomCommandListener customCommandListener = null;
	private int muteState;

	private int batteryLevel;
	private int batteryCharging;
	 private int cardState;
	 private int uhostState;
	private int lineinState;
	private int daeMode;

	/**
	 * Read directly by MusicManagerImpl and overwritten by each music packet.
	 */
	int duration;
	int position;
	int songCount;

	int musicState;
	int loopMode;
	int songIndex;

	//AlarmManager Definition
	private int alarmState;

	//Radio scan state: 1 idle, 2 scanning, 3 finished
	int scanState;

	ArrayList<FolderEntry> folderList = new ArrayList<FolderEntry>();
	/**
	 * Released by the feature and folder replies; confirmReady waits on both.
	 */
	CountDownLatch folderLatch = null;
	CountDownLatch readyLatch = null;
	/**
	 * False between requestState and its packet reply.
	 */
	boolean updatesEnabled = true;
	int updateCounter = 0;
	boolean foreground = true;
	private boolean contentChanged = false;
	int eqMode;
	private int mode;
	private int usbSoundState;

	//Radio
	boolean channelsLoaded = false;
	int radioState;
	int band;
	int channel;

	/**
	 * Used until the feature reply replaces it, so isFeatureSupport answers from this value before
	 * then.
	 */
	long supportFeatures = 66755L;

	OnRadioUIChangedListener radioUIListener = null;
	boolean hasLyric = false;
	OnMusicUIChangedListener musicUIListener = null;
	OnRecordUIChangedListener recordUIListener = null;
	OnAlarmUIChangedListener alarmUIListener = null;
	OnAuxUIChangedListener auxUIListener = null;
	OnUSoundUIChangedListener mUsoundUIListener = null;
	int recordHour;
	int recordMinute;
	int recordSecond;
	int recordState;

	int auxState;

	/**
	 * Indexed by the device's type and charset codes; a code past the end throws.
	 */
	static String[] mimeTypes = { "MP3","WMA","WAV","FLAC","APE","MP3","MP3" };
	static String[] charsets = { "GBK", "UTF-16LE", "UTF-16BE", "UTF-8" };
	int usoundState;


	/**
	 * Used for both ring folders and music folders; the name is cut at its terminating zero.
	 */
	FolderEntry toFolderEntry(FolderInfo folderInfo) {
		FolderEntry entry = new FolderEntry();
		entry.value = folderInfo.value;
		entry.name = decodeTextWithCharset(folderInfo.name,
				charsets[folderInfo.nameCharset]);
		return entry;
	}

	/**
	 * Removing first keeps at most one delayed update pending, so repeated calls restart the delay
	 * rather than stacking.
	 */
	private void scheduleUpdate(int interval) {
		handler.removeCallbacks(delayedUpdateTask);
		handler.postDelayed(delayedUpdateTask, interval);
	}

	private void updateAuxState(AuxStateInfo info) {
		// A null block leaves the cache untouched; otherwise device state 2 becomes 1 and anything
		// else becomes 2.
		int newState = 2;
		if (info != null) {
			if (info != null && info.state == 2)
				newState = 1;

			if (auxState != newState) {
				auxState = newState;
				if (auxUIListener != null)
					auxUIListener.onStateChanged(auxState);
			}
		}
	}

	private void updateGlobalState(GlobalStateInfo info) {
		if (info != null){
			// muteState caches info.mute, and any nonzero value is reported as muted.
			if (volume != info.volume || muteState != info.mute) {
				volume = info.volume;
				muteState = info.mute;
				if (globalUIListener != null)
					globalUIListener.onVolumeChanged(volume,
							muteState != 0);
			}

			// Charging is reported as true only when the device sends 1.
			if (batteryLevel != info.battery
					|| batteryCharging != info.charging) {
				batteryLevel = info.battery;
				batteryCharging = info.charging;
				if (globalUIListener != null)
					globalUIListener.onBatteryChanged(
							batteryLevel,
							batteryCharging == 1);
			}

			if (eqMode != info.eqMode) {
				eqMode = info.eqMode;
				if (globalUIListener != null)
					globalUIListener.onEQChanged(eqMode);
			}

			if (daeMode != info.daeMode) {
				daeMode = info.daeMode;
				if (daeListener != null)
					daeListener.onDAEModeChanged(daeMode);
			}

			if (daeOption != info.daeOption) {
				daeOption = info.daeOption;
				if (daeListener != null)
					daeListener.onDAEOptionChanged(daeOption);
			}

			// A card or USB host arriving sets mModePending. These checks run before the mode
			// check, so the flag takes effect in the same packet.
			if (info.card != cardState) {
				cardState = info.card;
				if (cardState == 1)
					mModePending = true;
				if (hotplugListener != null)
					hotplugListener.onCardChanged(cardState != 0);
			}

			if (info.uhost != uhostState) {
				uhostState = info.uhost;
				if (uhostState == 1) {
					mModePending = true;
				}
				if (hotplugListener != null)
					hotplugListener.onUhostChanged(uhostState != 0);
			}

			// resetSubManagers runs before onModeChanged, so the listener sees the alarm and radio
			// managers already dropped and music requests cleared.
			if (mode != info.mode || (isPlayingMode() && mModePending)) {
				mModePending = false;
				Log.i("BluzManager", "mode changed. from " + mode + " to "
						+ info.mode);
				mode = info.mode;
				resetSubManagers();
				if (globalUIListener != null)
					globalUIListener.onModeChanged(mode);
			}

			// This runs after updateMusicState, so a song change seen in the same packet is acted
			// on from the next one.
			if (info.listEnd != 0 && mMusicManager != null) {
				mMusicManager.markEndOfList();
			}

			// alarmState is only updated while an alarm listener is set.
			if (alarmUIListener != null && alarmState != info.alarmState) {
				alarmState = info.alarmState;
				alarmUIListener.onStateChanged(alarmState);
			}

			if (info.usbSound != usbSoundState) {
				usbSoundState = info.usbSound;
				if (hotplugListener != null)
					hotplugListener
							.onUSBSoundChanged(usbSoundState == 1);
			}

			if (info.linein != lineinState) {
				lineinState = info.linein;
				if (hotplugListener != null)
					hotplugListener.onLineinChanged(lineinState != 0);
			}

			if(info.messageType != 0 && messageListener != null){
				// Type 1 shows a dialog whose buttons answer 0 for positive and 1 for negative;
				// type 5 cancels it; any other nonzero type is a toast.
				if(info.messageType == 1){
					messageListener.onDialog(info.messageArg, info.messageCode, new CallbackListener() {

						@Override
						public void onPositive() {
							client.answerDialog(0);
						}

						@Override
						public void onNegative() {
							client.answerDialog(1);
						}

						@Override
						public void onReceive(int time) {
							client.setDialogTime(time);
						}
					});
				}else if(info.messageType == 5){
					messageListener.onCancel();
				}else{
					messageListener.onToast(info.messageCode);
				}
			}

			// Outside the playing modes contentChanged keeps its last value.
			if (isPlayingMode()) {
				if (info.contentChanged == 1)
					contentChanged = true;
				else
					contentChanged = false;
			}
		}
	}

	/**
	 * Duration, position and song count are overwritten on every packet. The state becomes 1 when
	 * playState is 2, otherwise 2.
	 */
	private void updateMusicState(MusicStateInfo info) {
		int newState = 2;
		if (info != null) {
			duration = info.duration;
			position = info.position;
			songCount = info.songCount;
			if (info.playState == 2)
				newState = 1;
			if (musicState != newState) {
				musicState = newState;
				if (musicUIListener != null)
					musicUIListener.onStateChanged(musicState);
			}
			if (loopMode != info.loopMode) {
				loopMode = info.loopMode;
				if (musicUIListener != null)
					musicUIListener.onLoopChanged(loopMode);
			}
			// Needs a nonzero index and end of list. songIndex is updated only here, so an ignored
			// change keeps differing and fires on a later packet once the list end has been seen.
			if (info.songIndex != 0 && info.songIndex != songIndex
					&& mMusicManager != null && mMusicManager.isEndOfList()) {
				Log.i("BluzManager", "song changed. from " + songIndex
						+ " to " + info.songIndex
						+ ", lyric:" + info.lyric);
				songIndex = info.songIndex;
				hasLyric = info.lyric != 0;
				mMusicManager.requestCurrentSong();
			}
		}
	}

	private void updateRadioState(Info info) {
		if (info != null) {
			// While channels are not loaded the band cache stays old, so the change is reported on
			// the first packet after the channel list arrives.
			if (band != info.band) {
				if (channelsLoaded) {
					band = info.band;
					if (radioUIListener != null)
						radioUIListener.onBandChanged(band);
				}
			}
			if (channel != info.channel) {
				channel = info.channel;
				if (radioUIListener != null)
					radioUIListener.onChannelChanged(channel);
			}
			// scanning 1 maps to state 3. Otherwise paused 0 maps to 1, and any other value to 2.
			int state;
			if (info.scanning == 1)
				state = 3;
			else
				state = info.paused == 0 ? 1 : 2;
			if (radioState != state) {
				radioState = state;
				if (radioUIListener != null)
					radioUIListener.onStateChanged(radioState);
			}
			// scanState must already be 2, so the channel list is refreshed once per scan, when
			// scanning drops back to 0.
			if (info.scanning == 1) {
				scanState = 2;
			} else if ((info.scanning == 0) && (scanState == 2)) {
				scanState = 3;
				if (mRadioManager != null)
					mRadioManager.requestChannelList();
			}
		}
	}

	/**
	 * hour, minute and second are the record time. One time callback fires if
	 * any of them changed; state carries the record state.
	 */
	private void updateRecordState(Report info) {
		if (info != null) {
			int oldHour = recordHour;
			int oldMinute = recordMinute;
			int oldSecond = recordSecond;
			recordHour = info.hour;
			recordMinute = info.minute;
			recordSecond = info.second;
			if ((recordHour != oldHour || recordMinute != oldMinute || recordSecond != oldSecond)
					&& recordUIListener != null) {
				recordUIListener.onRecordTimeChanged(recordHour,
						recordMinute, recordSecond);
			}

			int oldState = recordState;
			recordState = info.state;
			if (recordState != oldState && recordUIListener != null)
				recordUIListener.onStateChanged(recordState);
		}
	}

	/**
	 * State is 1 only when playing is 1. A null block leaves the cache unchanged.
	 */
	private void updateUSoundState(Code info) {
		int newState = 0;

		if (info != null) {
			newState = (info.playing == 1) ? 1 : 0;
			if (usoundState != newState) {
				usoundState = newState;
				if(mUsoundUIListener != null){
					mUsoundUIListener.onStateChanged(usoundState);
				}
			}
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this manager, so every
	 * posted task, confirmReady included, runs there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 258: repeat the ready notification for a sub-manager that is already loaded
			case 258:
				notifyReady();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Skipped while in the background; setForeground(true) schedules it again.
	 */
	private Runnable delayedUpdateTask = new Runnable() {
		@Override
		public void run() {
			if (foreground)
				requestState();
		}
	};

	/**
	 * Sends a request only while updates are enabled, in the foreground and with a positive
	 * updateCounter; each packet reply sets the counter to 0.
	 */
	Runnable updateTask = new Runnable() {
		@Override
		public void run() {
			if (updatesEnabled && foreground && updateCounter > 0)
				requestState();
		}
	};

	public BluzManager(Context context, IBluzDevice device,
			OnManagerReadyListener listener) {
		Log.v("BluzManager", "BluzManager create");
		this.device = device;
		this.readyListener = listener;
		initialize();
	}

	private void initialize() {
		// All traffic to the device goes through this client over the device's IO.
		client = new BluzClient(device.getIO());

		fetchSupportFeature();

		// After 100 ms confirmReady blocks this handler's thread until the feature reply arrives,
		// and the folder reply too when bit 4 is set.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				confirmReady();

			}
		}, 100L);
	}

	private void fetchSupportFeature(){
		// A fresh latch for each fetch; the feature listener counts it down once.
		readyLatch = new CountDownLatch(1);
		Log.i("BluzManager",readyLatch.toString());
		client.setFeatureListener(new FeatureListener() {

			@Override
			public void onReceived(int key,int dataLow, int dataHigh, byte[] data) {
				Log.i("BluzManager", "getSupportFeature onReady");
				// Masking dataLow keeps its sign from spreading into the high word, e.g. dataLow
				// -1 with dataHigh 1 gives 0x1FFFFFFFF.
				supportFeatures = ((long)dataHigh << 32 | (dataLow & 0xffffffffL));
				Log.i("BluzManager", "getSupportFeature:"+supportFeatures);
				// feature 4: the device provides a music folder list
				if(isFeatureSupport(4)){
					// folderLatch is created here, before readyLatch is counted down, so
					// confirmReady never reads it before it exists.
					fetchFolderList();
				}
				Log.i("BluzManager", "onReady"+readyLatch.toString());
				readyLatch.countDown();
			}
		});
		Log.i("BluzManager", "getSupportFeature end"+readyLatch.toString());
	}

	final void fetchFolderList() {
		folderLatch = new CountDownLatch(1);
		Log.i("BluzManager", "mFolderLatch"+folderLatch.toString());
		client.requestMusicFolders(new FolderListener() {
			@Override
			public void onFolders(List<FolderInfo> info) {
				if (info != null) {
					folderList.clear();
					// Folders get local values from 16 upward, and the device value moves into
					// modeCommand, e.g. a first folder with value 3 gets value 16 and modeCommand
					// 0x103.
					int i = 16;
					for (FolderInfo entry : info) {
						FolderEntry e = toFolderEntry(entry);
						e.modeCommand = (0x100|e.value);
						e.value = i;
						folderList.add(e);
						i++;
					}
				}
				// Counted down even for a null reply, which keeps the previous list.
				folderLatch.countDown();
			}
		});
	}

	/**
	 * Clearing the listener makes each one fire at most once; the next sub-manager getter installs
	 * a new one.
	 */
	final void notifyReady() {
		if (readyListener != null) {
			readyListener.onReady();
			readyListener = null;
		}
	}

	/**
	 * Alarm and radio managers are dropped so that their getters build new ones that reload; the
	 * music manager only stops its play-list requests.
	 */
	private void resetSubManagers() {
		if (mMusicManager != null)
			mMusicManager.clearPending();
		if (mAlarmManager != null)
			mAlarmManager = null;
		if (mRadioManager != null)
			mRadioManager = null;
	}

	/**
	 * Blocks the handler thread; folderLatch is awaited only when the feature reply set bit 4.
	 */
	final void confirmReady() {
		try {
			readyLatch.await();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isFeatureSupport(4)) {
			try {
				folderLatch.await();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.i("BluzManager", "confirmReady"+readyLatch.toString());
		Log.i("BluzManager", "confirmReady() count down "
				+ 0);
		// The first status request goes out 100 ms after readiness is confirmed.
		scheduleUpdate(100);
		notifyReady();
	}

	final synchronized void requestState() {
		// Each call replaces the packet listener, and the next request is scheduled only from
		// inside the reply.
		updatesEnabled = false;
		client.setPacketListener(new PacketListener() {
			@Override
			public void onPacket(GlobalStateInfo globalInfo, MusicStateInfo music, Info radio,
					AuxStateInfo aux, Report record, Code uSound) {
				// Music runs before global, and global before record and USB sound, so the mode
				// check in updateGlobalState may reset sub-managers after music state was applied.
				updateMusicState(music);
				updateRadioState(radio);
				updateAuxState(aux);
				updateGlobalState(globalInfo);
				updateRecordState(record);
				updateUSoundState(uSound);

				updateCounter = 0;
				resumeUpdates();
			}
		});
	}

	/**
	 * Six mode values count as not playing; every other value, including the -1 set by
	 * setOnGlobalUIChangedListener, counts as playing.
	 */
	private boolean isPlayingMode() {
		switch (mode) {
		case 0:
		case 3:
		case 4:
		case 8:
		case 13:
		case 21:
			return false;
		default:
			return true;
		}
	}

	final void resumeUpdates() {
		updatesEnabled = true;
		scheduleUpdate(400);
	}

	/************************************* Public interface per section with managerImpl begin ***********************************************/
	@Override
	public IAlarmManager getAlarmManager(OnManagerReadyListener listener) {
		// Reuses a loaded alarm manager and posts message 258 so the new listener is told at once;
		// a new manager reports through its first alarm list instead.
		this.readyListener = listener;
		if (mAlarmManager == null){
			mAlarmManager = new AlarmManagerImpl(this);
		}
		if (mAlarmManager != null && mAlarmManager.isReady()){
			handler.removeMessages(258);
			handler.sendEmptyMessage(258);
		}
		return mAlarmManager;
	}

	@Override
	public IAuxManager getAuxManager(OnManagerReadyListener listener) {
		this.readyListener = listener;
		// A new AUX manager has nothing to load, so readiness is posted at once.
		mAuxManager = new AuxManagerImpl(this);
		handler.removeMessages(258);
		handler.sendEmptyMessage(258);
		return mAuxManager;
	}
	@Override
	public List<FolderEntry> getMusicFolderList(){
		return folderList;
	}
	@Override
	public IMusicManager getMusicManager(OnManagerReadyListener listener) {
		this.readyListener = listener;
		// songIndex 0 lets the next nonzero index from a packet count as a change.
		mMusicManager = new MusicManagerImpl(this);
		songIndex = 0;
		return mMusicManager;
	}

	@Override
	public IRadioManager getRadioManager(OnManagerReadyListener listener) {
		this.readyListener = listener;
		if (mRadioManager == null)
			mRadioManager = new RadioManagerImpl(this);
		if (mRadioManager != null && mRadioManager.isReady()){
			handler.removeMessages(258);
			handler.sendEmptyMessage(258);
		}

		return mRadioManager;
	}

	@Override
	public IRecordManager getRecordManager(OnManagerReadyListener listener) {
		this.readyListener = listener;
		// No ready message is posted for the record manager.
		mRecordManager = new RecordManagerImpl(this);
		return mRecordManager;
	}

	@Override
	public IUSoundManager getUSoundManager(OnManagerReadyListener listener) {
		this.readyListener = listener;
		mUSoundManager = new USoundManagerImpl(this);
		handler.removeMessages(258);
		handler.sendEmptyMessage(258);
		return mUSoundManager;
	}

	@Override
	public boolean isContentChanged() {
		return contentChanged;
	}

	@Override
	public boolean isFeatureSupport(int feature) {
		// Tests one bit, e.g. feature 4 tests mask 16.
		boolean fea = (supportFeatures & 1L << feature) != 0;
		Log.i("BluzManager", "isFeature mSupportFeature "+supportFeatures);
		Log.i("BluzManager", "isFeature "+feature+" Support "+fea);
		return (supportFeatures & 1L << feature) != 0;
	}

	@Override
	public void release() {
		// Stops scheduled polling and drops sub-managers; foreground false also makes an already
		// queued delayed update skip its request.
		client.notifyRelease();
		foreground = false;
		handler.removeCallbacks(delayedUpdateTask);
		resetSubManagers();
	}

	@Override
	public void sendCustomCommand(int command, int arg1, int arg2, byte[] data){
		client.sendPacket(command, arg1, arg2, data);
	}


	public void setDAEEQMode(int mode) {
		client.sendRequest(new Request(1, mode));
	}

	public void setDAEEQParam(int[] data) {
		client.sendRequest(new Request(1, 7, data));
	}

	public void setDAENoDigitalSound() {
		client.sendRequest(new Request(0));
	}

	public void setDAEOption(byte option) {
		Request request = new Request(2, option);
		Log.i("BluzManager", "setDAEOption"+option);
		client.sendRequest(request);
	}

	@Override
	public void setEQMode(int mode) {
		client.setEQMode(mode);
	}

	@Override
	public void setEQParam(int[] data) {
		client.sendEQParam(new EqParamInfo(data));
	}

	@Override
	public void setForeground(boolean foreground) {
		// Turning foreground on schedules a request in 100 ms; turning it off makes the pending
		// task skip its request.
		this.foreground = foreground;
		if (foreground)
			scheduleUpdate(100);
	}

	@Override
	public void setMode(int mode) {
		client.sendModeCommand(mode);
	}

	@Override
	public void setOnCustomCommandListener(OnCustomCommandListener listener){
		customCommandListener = listener;
	    // Replaces the client's custom listener; each received command goes to whichever listener
	    // is stored at that time.
	    client.setCustomListener(new FeatureListener() {

			@Override
			public void onReceived(int type, int address, int commnd, byte[] data) {
		        Log.i("BluzManager", "OnCustomCommandInfoReady");
		        if (customCommandListener != null)
		          customCommandListener.onReady(type, address, commnd, data);
			}
		});
	}

	public void setOnDAEChangedListener(OnDAEChangedListener listener) {
		// Resetting the caches makes the next packet report DAE mode and option to the new
		// listener, unless the device itself sends -1.
		daeMode = -1;
		daeOption = -1;
		daeListener = listener;
	}

	@Override
	public void setOnGlobalUIChangedListener(OnGlobalUIChangedListener listener) {
		// Same for EQ, battery, volume and mode; mode -1 also makes the next packet run
		// resetSubManagers.
		eqMode = -1;
		batteryLevel = -1;
		volume =-1;
		mode = -1;
		globalUIListener = listener;

	}

	@Override
	public void setOnHotplugChangedListener(OnHotplugChangedListener listener) {
		// Same reset for the hotplug caches, so each state is reported to the new listener.
		uhostState = -1;
		cardState = -1;
		lineinState = -1;
		usbSoundState = -1;
		hotplugListener = listener;
	}

	@Override
	public void setOnMessageListener(OnMessageListener listener){
		messageListener = listener;
	}

	@Override
	public void setSystemTime() {
		// The year is split into two bytes, e.g. 1000 gives 232 and 3; Calendar months start at 0,
		// hence the +1.
		Calendar calendar = Calendar.getInstance();
		Sample sample = new Sample();
		sample.yearLow = (byte) ((calendar.get(Calendar.YEAR)) % 256);
		sample.yearHigh = (byte) ((calendar.get(Calendar.YEAR) / 256));
		sample.month = (byte) ((calendar.get(Calendar.MONTH) + 1));
		sample.day = (byte) (calendar.get(Calendar.DATE));
		sample.hour = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
		sample.minute = (byte) (calendar.get(Calendar.MINUTE));
		sample.second = (byte) (calendar.get(Calendar.SECOND));
		client.sendSample(sample);
	}

	@Override
	public void setSystemTime(Calendar calendar) {
		Sample sample = new Sample();
		sample.yearLow = (byte) ((calendar.get(Calendar.YEAR)) % 256);
		sample.yearHigh = (byte) ((calendar.get(Calendar.YEAR) / 256));
		sample.month = (byte) ((calendar.get(Calendar.MONTH) + 1));
		sample.day = (byte) (calendar.get(Calendar.DATE));
		sample.hour = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
		sample.minute = (byte) (calendar.get(Calendar.MINUTE));
		sample.second = (byte) (calendar.get(Calendar.SECOND));
		client.sendSample(sample);
	}

	@Override
	public void setTransferMode(int type) {
		// Only type 1 enables the client; any other value disables it.
		boolean enable = (type == 1);
		client.setEnabled(enable);
	}

	@Override
	public void setVolume(int volume) {
		client.setVolume(volume);
	}

	@Override
	public void switchMute() {
		client.switchMute();
	}

	/************************************* Public interface per section with managerImpl end ***********************************************/

	static String decodeText(byte[] b) {
		return decodeTextWithCharset(b, "UTF-8");
	}

	static String decodeTextWithCharset(byte[] b, String charset) {
		// Cuts at the first zero terminator: one zero byte for single-byte charsets, an aligned
		// zero pair for UTF-16, e.g. UTF-8 bytes 0x41 0x42 0x00 0x43 give "AB". An odd trailing
		// byte in UTF-16 is left out, and an unsupported charset returns null.
		int len = b.length;
		int p = 0;
		if (charset.startsWith("UTF-16")) {
			while (p + 1 < len && (b[p] != 0 || b[p + 1] != 0))
				p += 2;
		} else {
			while (p < len && b[p] != 0)
				p++;
		}
		String result = null;
		try {
			result = new String(b, 0, p, charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns -1 when the table is unknown or the key is outside its range; otherwise it ORs the
	 * key into the table's prefix, e.g. table 1 with key 24 gives 0x5018.
	 */
	public static int buildKey(int table, int key) {
		switch (table) {
		case 2:
			return ((key >= 0 && key <= 9) || (key >= 50 && key <= 59)) ? key | 0x4300
					: -1;
		case 1:
			return key >= 24 && key <= 33 ? key | 0x5000 : -1;
		case 3:
			return key >= 0x80 && key <= 0xbf ? key | 0x5100 : -1;
		case 4:
			return key >= 0x80 && key <= 0xbf ? key | 0x5300 : -1;
		case 5:
			return key >= 0x80 && key <= 0xbf ? key | 0x4100 : -1;
		default:
			return -1;
		}
	}
}
