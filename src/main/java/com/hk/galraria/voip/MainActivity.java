/*
 * Hosts the app's screens as fragments swapped into R.id.main_bg and ties them to Bluetooth,
 * login, location and navigation services. onCreate builds the controllers, default fragments and
 * SdkManager, starts network monitoring and a timer, then shows the main fragment or a device
 * warning. Feature entry points check btReady, then login, before showing a fragment or starting
 * an activity whose result returns through onActivityResult. Bluetooth connect and disconnect
 * callbacks update fragments, the parked-car fix, the park time and a delayed spoken tip.
 */
package com.hk.galraria.voip;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.android.ifs.SdkManager;
import com.android.util.DateUtil;
import com.android.util.FileUtil;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;
import com.hk.galraria.zzx.R;
import com.jalretix.ui.account.AccountFragment;
import com.jalretix.ui.findcar2.AlamrReceiver;
import com.jalretix.ui.findcar2.CarFinderFragment;
import com.jalretix.ui.findcar2.CarInfoProvider;
import com.jalretix.ui.findcar2.GpsFix;
import com.jalretix.ui.contacts.page.ContactsFragment;
import com.jalretix.ui.about.AboutFragment;
import com.jalretix.ui.mapsearch.MapFragment;
import com.jalretix.ui.mapsearch.SendNaviFragment;
import com.jalretix.ui.musicbox.BluetoothPairFragment;
import com.jalretix.ui.musicbox.MusicBoxController;
import com.jalretix.ui.musicbox.MusicBoxFragment;
import com.jalretix.ui.musicbox.QualificationChecker;
import com.jalretix.ui.navi.NaviAppManager;
import com.jalretix.ui.navi.NaviDialogFragment;
import com.jalretix.ui.reset.page.ResetFragment;
import com.jalretix.ui.common.listener.StateListener;
import com.jalretix.ui.update.ApkDownloadDialog;
import com.jalretix.ui.update.DownloadStarter;
import com.jalretix.ui.update.UpdateChecker;
import com.jalretix.ui.account2.AccountNavigator;
import com.jalretix.ui.account2.BindPhoneFragment;
import com.jalretix.ui.account2.PwdChangeFragment;
import com.jalretix.ui.account2.RechargeFragment;
import com.jalretix.ui.account2.NaviSettingFragment;
import com.jalretix.ui.account2.UserInfoFragment;
import com.jalretix.ui2.devwarn.DevWarnFragment;
import com.jalretix.ui2.main.MainFragment;
import com.jalretix.ui2.voicephonebook.bookvoiceActivity;
import com.jalretix.ui2.speech.voicenavi.SUActivity;

import java.io.File;
import java.util.List;

public class MainActivity extends FragmentActivity 
implements ExitConfirmCallback,
NavListener,
com.jalretix.ui.navi.NaviCallback,
com.jalretix.ui.mapsearch.MapCallback,
StateListener, 
AccountNavigator, CarInfoProvider, DownloadStarter
{ 

	/**
	 * Marks that onDestroy has begun; onBtDisconnected reads it.
	 */
	private boolean destroyed=false;
	/**
	 * Created by toggleService(true) in onCreate; every login check calls isLoggedIn on it, so
	 * those paths need onCreate to have run first.
	 */
	public SdkManager phoneService = null;
	public MainFragment mainFragment = null;
	public ContactsFragment contactsFragment=null;
	public MapFragment mapFragment = null;
	public AccountFragment accountFragment = null;
	public UserInfoFragment userInfoFragment = null;
	public MusicBoxFragment musicFragment = null;
	protected CarFinderFragment findCarFragment=null;
	public BluetoothPairFragment musicListFragment = null;
	private RechargeFragment rechargeFragment = null;
	private BindPhoneFragment bindPhoneFragment = null;
	/**
	 * A new controller replaces this on each toggleBluetooth(true); its player supplies the
	 * adapter used for discovery and the connection and binding state.
	 */
	public MusicBoxController bluetoothManager = null;
	/**
	 * Set in onCreate and used without a null check in dispatchTouchEvent.
	 */
	private KeyboardHider keyboardHider =null;
	private NetworkStateMonitor networkMonitor=null;
	private UpdateChecker updateChecker=null;
	/**
	 * Holds the saved parked-car fix and GPS state, apart from locationHelper; it is nulled at the
	 * end of onDestroy.
	 */
	com.jalretix.ui.findcar2.LocationHelper carLocationHelper=null;
	/**
	 * Starts true; when false, isBtValid shows a toast and the gated features stay closed.
	 */
	boolean btReady=true;

	/**
	 * Static, so all instances of this activity share it; each onCreate reassigns it.
	 */
	private static FragmentManager fragmentManager = null;
	/**
	 * Created on the first disconnect tip and released whenever voice features open or the
	 * activity is destroyed.
	 */
	com.jalretix.ui2.speech.voicenavi.TtsManager ttsManager = null;
	LocationHelper locationHelper;
	private QualificationChecker qualificationChecker;
	PeriodicTimer timer = null;
	boolean discoveryChecked = false;
	// Receives message 0, posted 3 s after a Bluetooth disconnect
	Handler handler = new Handler(new DisconnectTipHandler(this));
	private void initViews() {
	}

	/**
	 * Runs from toggleNetworkMonitor(true), so phoneService must exist by then.
	 */
	final void autoLoginIfLoggedOut() {
		if(!phoneService.isLoggedIn()){
			phoneService.autoLogin(new RequestEmptyListener(this));
		}
	}
	
	/**
	 * Only the first visible fragment in this fixed order gets the back key; true consumes it,
	 * false lets onKeyDown use the default handling. Music, account, user info, phone binding,
	 * recharge and find-car consume it in every case, while contacts and map consume it only when
	 * their handler returns true.
	 */
	private boolean handleBackPressed(){
		if(mainFragment!=null&&mainFragment.isVisible()){
			// When handleBack returns true an exit confirmation appears; the key is consumed
			// either way.
			if(mainFragment.handleBack()){
				showExitDialog(this);
			}
		}else if(musicFragment!=null&&musicFragment.isVisible()){
			musicFragment.onBackPressed();
		}else if(accountFragment!=null&&accountFragment.isVisible()){
			accountFragment.goBack();
		}else if(userInfoFragment!=null&&userInfoFragment.isVisible()){
			userInfoFragment.goBack();
		}else if(bindPhoneFragment!=null&&bindPhoneFragment.isVisible()){
			bindPhoneFragment.handleBack();
		}else if(rechargeFragment!=null&&rechargeFragment.isVisible()){
			rechargeFragment.goBack();
		}else if(findCarFragment!=null&&findCarFragment.isVisible()){
			findCarFragment.handleBackPressed();
		}else if(contactsFragment!=null&&contactsFragment.isVisible()){
			if(!contactsFragment.handleBack()){
				return false;
			}
		}else if(mapFragment!=null&&mapFragment.isVisible()){
			if(!mapFragment.hideMap()){
				return false;
			}
		}else{
			return false;
		}
		return true;
	}
	
	private void showLoginPrompt() {
		DialogFragment dialog = new LoginPromptDialog();
		// A dialog built a line earlier is not yet added, so this check passes; repeats are kept
		// down by showDialog's lookup by class-name tag.
		if(!dialog.isAdded()){
			showDialog(dialog);
		}
		
	}
	private void showBluetoothConnectDialog(){
		DialogFragment dialog = new BluetoothConnectDialog();	
		if(!dialog.isAdded()){
			showDialog(dialog);
		}
	}
	
	private void runUpdateCheck() {
		if (updateChecker == null) {
			updateChecker = new UpdateChecker(this);
		}
		updateChecker.check();
	}
	
	private void scheduleDisconnectTip(){
		// Built and initialised on first need, then reused until openVoiceBook, onVoiceClick or
		// onDestroy releases it.
		if (ttsManager == null) {
			ttsManager = new com.jalretix.ui2.speech.voicenavi.TtsManager(this);
			ttsManager.init(new TtsEmptyListener(this));
		}
		// Removing message 0 first makes a repeat disconnect restart the delay: disconnects at 0 s
		// and 2 s give one tip at 5 s. onBtConnected removes the same message, so reconnecting
		// within 3 s cancels the tip.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 3000);
	}

	private boolean isBtValid(){
		if(!btReady){
			Toast.makeText(this, R.string.btdev_unvalidity, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}
	
	private void showExitDialog(Context context) {
		ExitConfirmDialog exitDialog = new ExitConfirmDialog();	
		if(!exitDialog.isAdded()){
			showDialog(exitDialog);
		}
	}
	/**
	 * Must run before any showFragment call, since it sets the fragmentManager that showFragment
	 * uses.
	 */
	private void initFragmentManager(Bundle savedInstanceState) {
		fragmentManager = getSupportFragmentManager();
		initDefaultFragments(savedInstanceState);
	}
	/**
	 * Tags each fragment with its class name, as showDialog and logout do; commitAllowingStateLoss
	 * lets the swap go through even after state has been saved.
	 */
	private void showFragment(Fragment fragment, boolean addBackStack) {
		FragmentTransaction trans = fragmentManager.beginTransaction();
		trans.replace(R.id.main_bg, fragment,
				fragment.getClass().getName());
		if (addBackStack) {
			trans.addToBackStack(null);
		}
		trans.commitAllowingStateLoss();
	}
	
	/**
	 * Disabling expects an earlier enable, because locationHelper is only created on the enable
	 * path.
	 */
	private void toggleLocation(boolean enabled){
		if(enabled){
			if(locationHelper==null){
				locationHelper=new LocationHelper(this,new LocationResultHandler(this));
			}
			locationHelper.start();
		}else{
			locationHelper.stop();
		}
	}
	
	/**
	 * background true restores the music mode before another activity takes over; false calls
	 * applyMode on return, passing applyToMusic through. Nothing happens while musicFragment is
	 * null.
	 */
	private void updateMusicMode(boolean background,boolean applyToMusic){
		if(musicFragment!=null){
			if(background){
				musicFragment.restoreMode(this);
			}else{
				musicFragment.applyMode(this,applyToMusic);
			}
		}
	}
	
	/**
	 * savedInstanceState is not read, so fresh instances are assigned on every creation, including
	 * recreation.
	 */
	private void initDefaultFragments(Bundle savedInstanceState) {
			mainFragment = new MainFragment();
			musicFragment = new MusicBoxFragment();
	}
	private void onBluetoothToggle(boolean enable){
	}


	/**
	 * One checker serves every device: setDevice comes before start so the check runs against the
	 * newly connected device. onBtDisconnected and onDestroy stop it.
	 */
	private void connectDevice(BluetoothDevice btDevice) {
		if(qualificationChecker==null){
			qualificationChecker=new QualificationChecker(this, new BluetoothValidityListener(this));
		}
		qualificationChecker.setDevice(btDevice);
		qualificationChecker.start();
	}
	private void toggleTimer(boolean enable) {
		if(enable){
			if (timer == null) {
				timer = new PeriodicTimer(1000, new DiscoveryTrigger(this));
			}
		}else{
			if(timer!=null){
				timer.cancel();
			}
		}
	}
	/**
	 * Enabling also starts auto-login, so phoneService must already exist; disabling drops the
	 * monitor so a later enable builds a new one.
	 */
	private void toggleNetworkMonitor(boolean enable) {
		if(enable){
			if (networkMonitor == null) {
				networkMonitor = new NetworkStateMonitor(this);
			}
			networkMonitor.start(new HomeNetworkListener(this));
			autoLoginIfLoggedOut();
		}else{
			if(networkMonitor!=null){
				networkMonitor.stop();
				networkMonitor=null;
			}	
		}		
	}	
	
	
	/**
	 * Each enable builds a fresh controller. Discovery starts here only if the adapter is already
	 * on; onResume and request 100 in onActivityResult also start it.
	 */
	private void toggleBluetooth(boolean enable) {
		if(enable){
			bluetoothManager = new MusicBoxController(this);
			bluetoothManager.start();
			if(bluetoothManager.player.getAdapter().isEnabled()){
				bluetoothManager.player.getAdapter().startDiscovery();	
			}
		}else{
			if(bluetoothManager!=null){
				bluetoothManager.stop();
			}			
		}
	}

	/**
	 * Disabling logs out before releasing and does nothing when the service was never created.
	 */
	private void toggleService(boolean enable) {
		if(enable){
			phoneService = new SdkManager(this, new MessageDispatcher(this));
			Log.v("MainActivity", "[examplevendor] app version:"+phoneService.getVersion());
		}else{
			if(phoneService!=null){
				phoneService.logout(false);
				phoneService.release();
			}
		}
	}
	@Override
	public boolean isGpsOn() {
		return carLocationHelper != null ? carLocationHelper.isGpsEnabled() : false;
	}
	@Override
	public com.jalretix.ui.findcar2.LocationHelper getCarData() {
		return carLocationHelper;
	}
	
	public void showMainFragment(){
		showFragment(mainFragment, false);
	}

	/**
	 * Calls release on any pending TTS and drops it, so a later disconnect builds a new
	 * one. The result comes back under request 1150, and music is moved to the background
	 * meanwhile.
	 */
	@Override
	public void openVoiceBook() {
		if(ttsManager!=null){
			ttsManager.release();
			ttsManager = null;
		}
		if(!isBtValid()){
			return;
		}
		if(!phoneService.isLoggedIn()){
			showLoginPrompt();
		}else{
			Intent intent = new Intent();
            intent.setClass(this, bookvoiceActivity.class);
            startActivityForResult(intent, 1150);
			updateMusicMode(true, false);
		}
    }
	/**
	 * Requires bluetoothManager to be non-null.
	 */
	@Override
	public void resetMusicMode() {
		if(bluetoothManager.player!=null&&bluetoothManager.player.getAudioManager()!=null){
			bluetoothManager.player.getAudioManager().setMode(AudioManager.MODE_NORMAL);
		}
	}
    
    
	/**
	 * Stores the navigation package NaviAppManager finds into phoneService, so onCreate calls it
	 * after toggleService.
	 */
	public void saveNaviPackageName(){
		NaviAppManager appMgr = new NaviAppManager(this);
		String navipackage = appMgr.getInstalledNaviPackage();
		phoneService.setNaviPackageName(navipackage);	
	}


	
	public void onBtConnected(BluetoothDevice btdevice){
		// Cancels a disconnect tip still waiting out its 3 s delay.
		handler.removeMessages(0);
		if(musicFragment!=null){
			musicFragment.onVisibilityChanged(true);	
		}
		if(mainFragment!=null){
			mainFragment.setBtConnected(true);
		}
		if(carLocationHelper!=null){
			// Resetting first means that, when no valid current fix exists, no stale parked fix
			// stays saved.
			carLocationHelper.resetSavedFix();
			carLocationHelper.saveFixIfValid();
		}
		AlamrReceiver.cancelAlarms(this);
		// Overwrites the park time that onBtDisconnected stored.
		PreferenceUtil.putPreference(this, PreferenceUtil.parkTimeKey, "");
		connectDevice(btdevice);
	}
	

	
	/**
	 * Looks up a dialog already registered under the same class-name tag; if found, that instance
	 * is shown and the passed one is dropped, otherwise the passed one is added under the tag.
	 * Once a first LoginPromptDialog is committed, a second prompt shows that same dialog.
	 */
	public void showDialog(DialogFragment dialog) {
		DialogFragment prevDialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(dialog.getClass().getName());
		DialogFragment shownDialog = prevDialog == null ? dialog : prevDialog;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		if (prevDialog == null) {
			ft.add(shownDialog, dialog.getClass().getName());
		}

		ft.show(shownDialog);
		ft.commitAllowingStateLoss();
	}
	/**
	 * Names each file btleg-, the time as yyyyMMddHHmmss, -, the DateUtil.currentTimeMillis value,
	 * then .log. The directory is created before the mount check, but the file is written only
	 * when FileUtil reports the SD card mounted.
	 */
	public void saveLog(String log){
		String logDir=Environment.getExternalStorageDirectory()+"/ifengstar/btleg/";
		File f = new File(logDir);
		if(!f.exists()){
			f.mkdirs();
		}
		StringBuilder sb=new StringBuilder("btleg");
		sb.append("-").append(DateUtil.formatNow("yyyyMMddHHmmss"));
		sb.append("-").append(DateUtil.currentTimeMillis());
		sb.append(".log");
		String fileName=sb.toString();
		if(FileUtil.isSdCardMounted()){
			FileUtil.writeFile(logDir, fileName, log);
		}
	}
	


	@Override
	public void startDownload(String url, String apkFileName) {
		ApkDownloadDialog dialog = new ApkDownloadDialog();
		dialog.showDownload(getSupportFragmentManager(), url, apkFileName);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onVoiceClick() {
		// Checks run in order: TTS is released, then btReady, then login; a logged-in user without
		// a navigation app sees NaviDialogFragment instead of the voice navigation screen.
		if(ttsManager!=null){
			ttsManager.release();
			ttsManager = null;
		}
		if(!isBtValid()){
			return;
		}
		if(!phoneService.isLoggedIn()){
			showLoginPrompt();
		}else if(!hasNaviApp()){
			showDialog(new NaviDialogFragment());
		}else{
			callNavi();
		}
	}


	/**
	 * device is not read, so onDestroy can pass null.
	 */
	public void onBtDisconnected(BluetoothDevice device) {
		discoveryChecked=false;
		if(qualificationChecker!=null){
			qualificationChecker.stop();
		}
		if(bluetoothManager!=null&&bluetoothManager.serviceClient!=null){
			bluetoothManager.serviceClient.requestAudioFocus();
		}
		if(mainFragment!=null){
			mainFragment.setBtConnected(false);
		}
		if(musicFragment!=null){
			musicFragment.onVisibilityChanged(false);
		}
		// ParkedFixSaver saves the parked fix on its own thread, while the park time is stored
		// right away.
		new Thread(new ParkedFixSaver(this)).start();
		PreferenceUtil.putPreference(this, PreferenceUtil.parkTimeKey, com.jalretix.ui.findcar2.TimeUtil.nowString());
		// onDestroy sets destroyed before calling here, so the shutdown path schedules no tip.
		if(!destroyed){
			scheduleDisconnectTip();	
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onCallClick() {
		if(!isBtValid()){
			return;
		}
		if(!phoneService.isLoggedIn()){
			showLoginPrompt();
		}else{
			dialPhone();
		}
	}


	@Override
	public void onFindCarClick() {
		if(!isBtValid()){
			return;
		}
		if(!phoneService.isLoggedIn()){
			showLoginPrompt();
		}else{
			if(findCarFragment==null){
				findCarFragment=new CarFinderFragment();
			}
			showFragment(findCarFragment,true);
		}
	}
	/**
	 * keyboardHider sees every touch first. The event still reaches the views afterward.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		keyboardHider.handleTouch(event);	
		return super.dispatchTouchEvent(event);	
	}
	
	@Override
	public void onMusicClick() {
		if(!isBtValid()){
			return;
		}
		if(!phoneService.isLoggedIn()){
			showLoginPrompt();
		}else if(!isBtConnected()){
			showBluetoothConnectDialog();
		}else{
			if(musicFragment==null){
				musicFragment=new MusicBoxFragment();
			}
			showFragment(musicFragment, true);
		}
	}
	@Override
	public void onMapClick() {
		if(!isBtValid()){
			return;
		}
		if(!phoneService.isLoggedIn()){
			showLoginPrompt();
		}else{
			if(mapFragment==null){
				mapFragment = new MapFragment();
			}
			showFragment(mapFragment,true);		
		}
	}
	
	
	public void dialPhone(){
		String phoneNumber=phoneService.getHotline();
		// ACTION_CALL places the call straight away rather than opening the dialer; a hotline of
		// 123 becomes the URI tel:123.
		Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse(new StringBuilder("tel:").append(phoneNumber).toString()));	
		startActivity(intent);
	}
	@Override
	public void callNavi() {

		// The result comes back under request 1140, and music is set to background mode meanwhile.
		Intent intent = new Intent();
        intent.setClass(this, SUActivity.class);
        startActivityForResult(intent, 1140);
		updateMusicMode(true, false);
	}
	public boolean hasNaviApp(){
		// Scans every installed package and stops at the first one NaviAppManager recognises; with
		// none it returns false.
		List<PackageInfo> pinfos = getPackageManager().getInstalledPackages(0);
		NaviAppManager appMgr = NaviAppManager.getInstance(this);
		for (PackageInfo packageInfo : pinfos) {
			String packageName = packageInfo.packageName;
			if(appMgr.isNaviPackage(packageName)){
				return true;
			}
		}
		return false;
	}
	@Override
	public void openAbout() {
		showFragment(new AboutFragment(), true);

	}
	
	@Override
	public void openContacts() {
		if(!isBtValid()){
			return;
		}
		if(!phoneService.isLoggedIn()){
			showLoginPrompt();
		}else{
			if(contactsFragment==null){
				contactsFragment=new ContactsFragment();
			}
			showFragment(contactsFragment, true);
		}
	}	

	@Override
	public void openReset() {
		showFragment(new ResetFragment(), true);
	}

	

	@Override
	public void openUserCenter() {
		// Logged-out users get the account fragment and logged-in users the user info fragment;
		// each instance is kept and reused.
		if (!phoneService.isLoggedIn()) {
			if (accountFragment == null) {
				accountFragment = new AccountFragment();
			}	
			showFragment(accountFragment, true);
		} else {
			if (userInfoFragment == null) {
				userInfoFragment = new UserInfoFragment();
			}	
			showFragment(userInfoFragment, true);
		}
	}

	@Override
	public void onConfirm() {
		Fragment fragment = new SendNaviFragment();
		showFragment(fragment, true);
	}
	
	@Override
	public void openBtPairList() {
		if(musicListFragment == null) {
			musicListFragment = new BluetoothPairFragment();
		}
		showFragment(musicListFragment, true);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 starts discovery only on RESULT_OK and needs bluetoothManager.
		if(requestCode == 100){
			if(resultCode == RESULT_OK){
				bluetoothManager.player.getAdapter().startDiscovery();
            }
		}else if(requestCode == 1140){
            // Both branches call applyMode; applyToMusic is true only when a SuggestionInfo came
            // back under the extra data, and navigation starts after that.
            if(data!=null){
            	updateMusicMode(false, true);
            	SuggestionInfo info = data.getParcelableExtra("data");
            	new com.jalretix.ui2.speech.voicenavi.NaviController(getApplicationContext()).startNavigation(info);
            }else{
            	updateMusicMode(false, false);
            }
		}else if(requestCode == 1150){
			// The mode is reapplied first; then a non-empty number under the extra data is called
			// directly.
			updateMusicMode(false, false);
			if(data !=null){
				String number = data.getStringExtra("data");
	            if(!TextUtils.isEmpty(number)) {
	            	Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse(new StringBuilder("tel:").append(number).toString()));	
	    			startActivity(intent);
	            }
			}
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Order matters here. Controllers exist before fragments are set up, and phoneService is
	 * created before toggleNetworkMonitor (which auto-logs-in) and before saveNaviPackageName.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        toggleBluetooth(true);
        keyboardHider=new KeyboardHider(this);
        carLocationHelper=new com.jalretix.ui.findcar2.LocationHelper(this);
		initFragmentManager(savedInstanceState);
		toggleService(true);
		initViews();
		toggleNetworkMonitor(true);
		toggleTimer(true);
		onBluetoothToggle(true);
        // With GPS and Bluetooth both on the main screen appears; otherwise DevWarnFragment is
        // shown without a back-stack entry and handed a BluetoothDiscoveryStarter.
        if(isGpsOn()&&isBluetoothOn()){
        	showMainFragment();
        }else{
        	DevWarnFragment tipsFragment=new DevWarnFragment();
        	tipsFragment.configure(true, false, true,"", new BluetoothDiscoveryStarter(this));
        	showFragment(tipsFragment, false);
        }
        saveNaviPackageName();
        toggleLocation(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		toggleLocation(false);
		destroyed=true;
		if(ttsManager!=null){
			ttsManager.release();
			ttsManager=null;
		}
		if(qualificationChecker!=null){
			qualificationChecker.stop();
		}
		// A device still connected or bound is handled as a disconnect, so the park time and
		// parked fix are recorded.
		if(isBtConnected()||isBindingReady()){
			onBtDisconnected(null);	
		}
		// The rest undoes onCreate's setup in reverse order.
		onBluetoothToggle(false);
		toggleTimer(false);
		toggleNetworkMonitor(false);
		toggleService(false);
		toggleBluetooth(false);
        carLocationHelper=null;

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back key-down events go to handleBackPressed; when it returns false, and for every
		// other key, the superclass handles the event.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if(handleBackPressed()){
				return true;
			}	
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(bluetoothManager!=null){
			bluetoothManager.setPlaybackEnabled(false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(bluetoothManager!=null){
			bluetoothManager.setPlaybackEnabled(true);
			// While nothing is connected, discovery restarts each time the activity resumes.
			if(!isBtConnected()){
				bluetoothManager.player.getAdapter().startDiscovery();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void logout() {
		
		// With a null name and flags 0 this pops only the top back-stack entry, and does so
		// immediately.
		fragmentManager.popBackStackImmediate(null, 0);
		FragmentTransaction ts = fragmentManager.beginTransaction();
		// Removing user info and replacing with the account fragment happen in one transaction, on
		// a back-stack entry named after the account fragment's class.
		if(userInfoFragment!= null && userInfoFragment.isAdded()){
			ts.remove(userInfoFragment);
		}
		if(accountFragment== null){
			accountFragment = new AccountFragment();
		}
		String accountFragmentName = accountFragment.getClass().getName();
		ts.replace(R.id.main_bg, accountFragment, accountFragmentName);
		ts.addToBackStack(accountFragmentName);
		ts.commitAllowingStateLoss();
	}

	@Override
	public void startLogin() {
		openUserCenter();
	}

	@Override
	public void connectBluetooth() {
		openBtPairList();
	}

	@Override
	public void checkForUpdate() {
		runUpdateCheck();
	}

	@Override
	public void onExitConfirmed() {
		finish();
	}
	@Override
	public void openRecharge() {
		if(rechargeFragment == null){
			rechargeFragment = new RechargeFragment();
		}
		showFragment(rechargeFragment, true);
	}
	@Override
	public void openNavigation() {
		if(isBtValid()){
			showFragment(new NaviSettingFragment(), true);
		}
	}
	@Override
	public void openPhoneSetting() {
		if(isBtValid()){
			if(bindPhoneFragment == null){
				bindPhoneFragment = new BindPhoneFragment();
			}
			showFragment(bindPhoneFragment, true);	
		}
	}
	@Override
	public void openModifyPassword() {
		showFragment(new PwdChangeFragment(), true);
	}
	
	/**
	 * Live connection state, unlike the btReady field that isBtValid checks.
	 */
	public boolean isBtConnected() {
		return bluetoothManager!=null&&bluetoothManager.player!=null?bluetoothManager.player.isConnected():false;
	}
	
	@Override
	public boolean isBindingReady() {
		return bluetoothManager!=null&&bluetoothManager.player!=null?bluetoothManager.player.isBound():false;
	}
	@Override
	public boolean hasSavedCarFix() {
		// Loads the stored fix and asks the helper whether it is valid; false when the helper is
		// null.
		boolean validFix=false;
		if(carLocationHelper!=null){
			GpsFix fix=carLocationHelper.loadSavedFix();
			validFix=carLocationHelper.isValidFix(fix);
		}
		return validFix;
	}
	@Override
	public boolean isBluetoothOn() {
		// getDefaultAdapter returns null on hardware without Bluetooth, which counts as off.
		BluetoothAdapter bluetooth =BluetoothAdapter.getDefaultAdapter();
		return (bluetooth!=null&&bluetooth.isEnabled());
	}
}
