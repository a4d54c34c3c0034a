/*
 * Hosts the find-car screen: a single content area that shows one panel at a time, chosen from
 * state read from the hosting activity through CarInfoProvider. The panels are GPS off, Bluetooth
 * off, find car, camera and sound settings. onCreateView inflates the layout and starts the
 * compass and the refresh timer. Each timer tick calls refreshCurrentView, so the panel follows
 * GPS, Bluetooth and car-link changes. Small helper objects (click listeners, the heading
 * listener, the alarm callback, the photo handlers, the timer callback) call back into this
 * fragment and read its package-visible view fields. A parking time stored in preferences drives
 * the alarm, the countdown text and the choice of clock dialog.
 */
package com.jalretix.ui.findcar2;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.my.view.ViewBinder;
import com.baidu.location.BDLocation;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.voip.PreferenceUtil;
import com.hk.galraria.zzx.R;

import java.io.File;
import java.util.Calendar;

/**
 * Shows one child view at a time in contentLayout, chosen from the GPS, Bluetooth and car-link
 * state, and refreshes it on a timer.
 */
public class CarFinderFragment extends Fragment implements FindCarHost{
	/**
	 * Panels are built on first show and reused until releaseViews drops them; their view ids are
	 * what getCurrentViewId and handleBackPressed compare.
	 */
	private BluetoothCloseView btClosedView = null;
	CameraPanelView cameraView = null;
	FindCarView findCarView=null;
	private GpsClosedView gpsClosedView = null;
	SoundSettingView soundSettingView = null;
	private OrientationSensorListener orientationListener = null;
	/**
	 * Holds at most one panel at a time and stays null until initViews, so every show call depends
	 * on onCreateView having run.
	 */
	LinearLayout contentLayout = null;

	/**
	 * onCreate replaces this with the saved state, which is null on a fresh start; it is handed to
	 * FindCarView.passBundle when that view is first built.
	 */
	Bundle savedArgs = new Bundle();
	
	long startMillis = System.currentTimeMillis();
	public void showSoundSettingView(){
		if(soundSettingView == null){
			soundSettingView = new SoundSettingView(getActivity());
		}
		// Remembers the view under the sound settings so back can return to it.
		if(soundSettingView.getId() != getCurrentViewId()){
			currentViewId = getCurrentViewId();
		}
		
		showContentView(soundSettingView);
	}

	/**
	 * Forwards a fix only while the find-car view exists and is on screen, so fixes that arrive
	 * while other panels show are dropped.
	 */
	public void updateLocation(BDLocation location){
		if(findCarView != null && findCarView.isShown()){
			findCarView.onLocation(location);
		}
	}
	
	@Override
	public void viewPhoto(String path){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		startActivity(intent);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void setKeyboardShown(boolean isKey){
		if(isKey){
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
		} else {
			getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}
	
	public void showBluetoothClosedView() {
		if (btClosedView == null) {
			btClosedView = new BluetoothCloseView(getActivity());
		}
		showContentView(btClosedView);
	}
	public void showGpsClosedView(){
		if(gpsClosedView == null){
			gpsClosedView = new GpsClosedView(getActivity());
		}
		showContentView(gpsClosedView);
	}
	
	/**
	 * The listener is attached only when the panel is built, but the clock text is refreshed on
	 * every show so the countdown is current.
	 */
	public void showCameraView() {
		if (cameraView == null) {
			cameraView = new CameraPanelView(getActivity());
			cameraView.setListener(this);
		}
		updateClockText(cameraView.getClockTextView());
		showContentView(cameraView);
	}
	
	/**
	 * Dropping the references makes the next show call build fresh panels, and resetting
	 * currentViewId leaves nothing remembered for back or refresh.
	 */
	public void releaseViews(){
		if(btClosedView != null){
			btClosedView = null;
		}
		if(cameraView != null){
			cameraView = null;
		}
		if(findCarView != null){
			findCarView = null;
		}
		if(gpsClosedView != null){
			gpsClosedView = null;
		}
		if(soundSettingView != null){
			soundSettingView = null;
		}
		currentViewId = 0;
	}

	/**
	 * An empty layout leaves the fragment. The sound settings return to the remembered view, the
	 * camera view returns to find car, and anything else pauses find car and leaves.
	 */
	public void handleBackPressed() {
		int currentViewCode = getCurrentViewId();
		if (currentViewCode <= 0) {
			stopTimer();
			getFragmentManager().popBackStack();
		} else if(soundSettingView != null && currentViewCode == soundSettingView.getId()){
			// currentViewId still holds the panel that was showing when the sound settings opened.
			if(cameraView != null && currentViewId == cameraView.getId()){
				showCameraView();
			} else if(findCarView != null && currentViewId == findCarView.getId()){
				if(isCarConnected()){
					showBtConnectPanel();
				} else {
					showDirectPanel();
				}
			} else {
				// Nothing usable was remembered, so the normal state checks pick the panel.
				refreshCurrentView();
			}
		} else if(cameraView != null && currentViewCode == cameraView.getId()){
			if(isCarConnected()){
				showBtConnectPanel();
			} else {
				showDirectPanel();
			}
		} else {
			if(findCarView != null){
				findCarView.onPauseView();
			}
			stopTimer();
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Skips the swap when a view with the same id is already first in the layout, so timer ticks
	 * don't remove and re-add the panel; this needs each panel to have its own id.
	 */
	private void showContentView(View view){
		if(view == null){
			return;
		}
		if((contentLayout.getChildCount() > 0) && (view.getId() == contentLayout.getChildAt(0).getId())){
			return;
		}
		contentLayout.removeAllViews();
		contentLayout.addView(view , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	/**
	 * Starting builds a new sensor listener each time and feeds headings to the find-car view;
	 * stopping does nothing when no listener is running.
	 */
	private void setCompassRunning(boolean running) {
		if (running) {
			orientationListener = new OrientationSensorListener(getActivity());
			orientationListener.setHeadingListener(new FindCarHeadingListener(this));
			orientationListener.start();
		} else {
			if (orientationListener != null) {
				orientationListener.stop();
				orientationListener = null;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedArgs = savedInstanceState;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Paired with clearFlags in onDestroyView.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Views from any earlier creation are gone, so no remembered panel carries over.
		currentViewId = 0;
		View rootView = inflater.inflate(R.layout.findcar2_main_layout, container, false);
		initViews(rootView);
		setCompassRunning(true);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Checks run in a fixed order: GPS, Bluetooth, car link. Returns true only when both are on
	 * and the car is not linked, and the caller may show the default view.
	 */
	private boolean showMatchingView() {
		if (!isGpsOn()) {
			showGpsClosedView();
			return false;
		}
		if (!isBluetoothOn()) {
			showBluetoothClosedView();
			return false;
		} else if (isCarConnected()) {
			showBtConnectPanel();
			return false;
		} else {
			// Only the find-car and camera panels show a clock, so only the one on screen gets its
			// text updated.
			int currentViewCode = getCurrentViewId();
			if (findCarView != null && findCarView.getId() == currentViewCode) {
				updateClockText(findCarView.getClockTextView());
			}
			if (cameraView != null && cameraView.getId() == currentViewCode) {
				updateClockText(cameraView.getClockTextView());
			}
			return true;
		}
	}

	private void initViews(View contentView) {
	    contentLayout = (LinearLayout) contentView.findViewById(R.id.findcar2_content);
		ViewBinder.setOnClickListener(contentView, R.id.comm_title_right,new SoundSettingClickListener(this));
		ViewBinder.setOnClickListener(contentView, R.id.comm_title_left,new BackClickListener(this));
		// This first refresh picks the initial panel before the timer's first tick one second
		// later.
		refreshCurrentView();
		startTimer();
	}
	
	private void silenceFindCarRadar() {
		if(findCarView != null){
			findCarView.silenceRadar();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The timer stops first so that no tick calls refreshCurrentView on panels that are about
		// to be released.
		stopTimer();
		setCompassRunning(false);
		if (findCarView != null) {
			findCarView.onStopView();
		}
		setKeyboardShown(false);
		releaseViews();
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onPause() {
		if(findCarView != null){
			findCarView.onPauseView();
		}
		super.onPause();
	}

	private void setClockIcon(TextView textView, int clockImg) {
		Drawable clockDrawable = getResources().getDrawable(clockImg);
		clockDrawable.setBounds(0, 0, clockDrawable.getMinimumWidth(), clockDrawable.getMinimumHeight()); 
		textView.setCompoundDrawables(clockDrawable, null, null, null); 
	}

	@Override
	public void onResume() {
		if(findCarView != null){
			findCarView.onResumeView();
		}
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(findCarView != null){
			findCarView.saveBundle(outState);
		}
	}
	/**
	 * Launches the camera only when external storage is mounted; otherwise a short toast is shown
	 * and nothing else happens.
	 */
	@Override
	public void openCamera() {
		if(StorageUtil.isExternalStorageMounted()){
			CameraUtil.startCamera(this);
		} else {
			Toast.makeText(getActivity(), "SD\u5361\u4e0d\u53ef\u7528", Toast.LENGTH_SHORT)
			.show();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 101){
			// Only request code 101 is handled, and the result is processed by PhotoResultTask on
			// the UI thread.
			getActivity().runOnUiThread(new PhotoResultTask(this, requestCode, resultCode, data));
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onClockClick() {
		// With parking time left, the countdown dialog opens. Otherwise the user picks a duration
		// that becomes the alarm.
		if(hasParkingTime()){
			showCountdownDialog();
		} else {
			ClockWheelDialog wheelDialog = new ClockWheelDialog();
			wheelDialog.setTimeListener(new AlarmCallback(this));
			((MainActivity) getActivity()).showDialog(wheelDialog);
		}
	}
	@Override
	public void showPhotoMenu(){
		PicMenuDialog dialog = new PicMenuDialog();
		dialog.setListener(new PhotoActionHandler(this));
		((MainActivity)getActivity()).showDialog(dialog);
	}

	@Override
	public void showHelpPage() {
		HelpPage helpPage = new HelpPage();
		((MainActivity) getActivity()).showDialog(helpPage);
	}

	/**
	 * Created once in startTimer and reused; TimerCallback reads it to post the next tick.
	 */
	Handler timerHandler = null;
	
	private void startTimer(){
		if(timerHandler == null){
			timerHandler = new Handler(new TimerCallback(this));
		}
		// Only the first tick waits 1000 ms; TimerCallback then posts a new one every 500 ms until
		// stopTimer removes message 0.
		timerHandler.sendEmptyMessageDelayed(0, 1000);
	}
	private void stopTimer(){
		if(timerHandler != null && timerHandler.hasMessages(0)){
			timerHandler.removeMessages(0);
		}
	}
	
	/**
	 * Uses the same positive-difference test as updateClockText, so the dialog that opens matches
	 * whether a countdown is shown.
	 */
	private boolean hasParkingTime(){
		return TimeUtil.diffMillis(getStoredTime(), TimeUtil.nowString()) > 0;
	}
	
	public String getStoredTime(){
		// Returns an empty string when no alarm was ever set; scheduleAlarm writes the formatted
		// alert time here.
		return  (String)PreferenceUtil.getPreference(getActivity(), PreferenceUtil.clockTimeKey, "");
	}
	
	@Override
	public void showCountdownDialog() {
		ArmClockDialog dialog = new ArmClockDialog();
		((MainActivity) getActivity()).showDialog(dialog);
	}
	
	// Sets the alarm, plus a reminder ten minutes before it when there is time for one
	void scheduleAlarm(int hours, int minutes) {
		// Durations under five minutes are ignored, so nothing is scheduled or stored for them.
		if (hours == 0 && minutes < 5) {
			return;
		}
		// Example: 1 hour 30 minutes gives 90 minutes, an alert 5,400,000 ms from now and a
		// reminder at 80 minutes.
		long setMinutes = hours*60 + minutes;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		AlarmManager alarm = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		// Called before the new alarms are set.
		AlamrReceiver.cancelAlarms(getActivity());
        long alertTime = calendar.getTimeInMillis() + setMinutes * 60 * 1000;
		Intent alarmIntent = new Intent(getActivity(), AlamrReceiver.class);
		// Request codes 1 and 2 keep the main alarm and the reminder as separate PendingIntents;
		// with a single code, the second set would replace the first.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 1, alarmIntent, 0);
		alarm.set(AlarmManager.RTC_WAKEUP, alertTime, pendingIntent);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(alertTime);
		// This stored alert time is what getStoredTime, hasParkingTime and updateClockText count
		// down to.
		PreferenceUtil.putPreference(getActivity(), PreferenceUtil.clockTimeKey, TimeUtil.formatDate(cal.getTime()));

        // A duration of 10 minutes or less gets no reminder, because it would fall at or before
        // the current time.
        if (setMinutes > 10) {
        	alarmIntent = new Intent(getActivity(), AlamrReceiver.class);
        	pendingIntent = PendingIntent.getBroadcast(getActivity(), 2, alarmIntent, 0);
    		alarm.set(AlarmManager.RTC_WAKEUP, alertTime - 10 * 60 * 1000, pendingIntent);
		}
	}
	
	/**
	 * Returns the remaining milliseconds, or 0 when the view is null, no time is stored, or the
	 * time has passed.
	 */
	private long updateClockText(TextView clockTextView) {
		if(clockTextView == null){
			return 0;
		}
		String storedTime = getStoredTime();
		if(storedTime == null || storedTime.length() == 0){
			clockTextView.setText("");
			clockTextView.setCompoundDrawables(null, null, null, null);
			clockTextView.setBackgroundResource(R.drawable.findcar2_clockbtn);
			return 0;
		}
		long deltaTime = TimeUtil.diffMillis(storedTime, TimeUtil.nowString()) ;
		// For example, 3,725,000 ms shows 01:02:05.
		long diffHour = deltaTime / 3600000;
		long diffMinute = deltaTime / 60000 % 60;
		long diffSecond = deltaTime / 1000 % 60;

		if(deltaTime <= 0){
			clockTextView.setText("");
			clockTextView.setCompoundDrawables(null, null, null, null);
			clockTextView.setBackgroundResource(R.drawable.findcar2_clockbtn);
			deltaTime = 0;
		} else {
			clockTextView.setText(String.format("  %02d:%02d:%02d", diffHour, diffMinute, diffSecond));
			// Under five minutes left uses bg1, under ten uses bg2, and ten or more (or any full
			// hour) uses bg3, each with its icon.
			if (diffHour == 0) {
				if (diffMinute < 5) {
					setClockIcon(clockTextView, R.drawable.findcar2_carmer_clockbtn_icon0);
					clockTextView.setBackgroundColor(getResources().getColor(R.color.findcar2_clocktime_bg1));
				} else if (diffMinute < 10) {
					setClockIcon(clockTextView, R.drawable.findcar2_carmer_clockbtn_icon0);
					clockTextView.setBackgroundColor(getResources().getColor(R.color.findcar2_clocktime_bg2));
				} else {
					setClockIcon(clockTextView, R.drawable.findcar2_carmer_clockbtn_icon);
					clockTextView.setBackgroundColor(getResources().getColor(R.color.findcar2_clocktime_bg3));
				}
			} else {
				setClockIcon(clockTextView, R.drawable.findcar2_carmer_clockbtn_icon);
				clockTextView.setBackgroundColor(getResources().getColor(R.color.findcar2_clocktime_bg3));
			}
		}
		return deltaTime;
	}
	/**
	 * Zero means no view is remembered. Set by refreshCurrentView and showSoundSettingView.
	 */
	int currentViewId = 0;
	public boolean isGpsOn(){
		// The hosting activity must implement CarInfoProvider, or these casts fail.
		return ((CarInfoProvider)getActivity()).isGpsOn();
	}
	public boolean isBluetoothOn(){
		return ((CarInfoProvider)getActivity()).isBluetoothOn();
	}
	@Override
	public boolean isCarConnected(){
		return ((CarInfoProvider)getActivity()).isBindingReady();
	}
	public boolean hasSavedCarFix(){
		return ((CarInfoProvider)getActivity()).hasSavedCarFix();
	}
	public int getCurrentViewId(){
		// Returns -1 when the layout is empty, which handleBackPressed treats as leaving the
		// fragment.
		return contentLayout.getChildCount() > 0 ? contentLayout.getChildAt(0).getId() : -1;
	}
	@SuppressLint("NewApi")
	public void refreshCurrentView() {
		// A remembered panel, such as the camera, is left in place; the direct panel is shown and
		// recorded only when nothing is remembered. Because failed checks reset currentViewId, GPS
		// or Bluetooth coming back leads to the direct panel.
		if (showMatchingView()) {
			if (currentViewId == 0) {
				showDirectPanel();
				currentViewId = getCurrentViewId();
			} 
		} else {
			// When a check fails, the remembered view is forgotten and the radar is silenced.
			currentViewId = 0;
			silenceFindCarRadar();
		}
	}
	
	/**
	 * The view is built the same way as in showDirectPanel, so both modes share one view and its
	 * state.
	 */
	public void showBtConnectPanel() {
		if(findCarView == null){
			findCarView = new FindCarView(getActivity());
			findCarView.setListener(this);
			findCarView.createMapHelper();
			findCarView.passBundle(savedArgs);
		}
		// The BT-connect panel always runs with park GPS off.
		findCarView.setParkGpsVisible(false);
		findCarView.showBtConnectView();
		showContentView(findCarView);
	}
	
	public void showDirectPanel() {
	    if (findCarView == null) {
			findCarView = new FindCarView(getActivity());
			findCarView.setListener(this);
			findCarView.createMapHelper();
			findCarView.passBundle(savedArgs);
		}
		// The park GPS control appears only when the activity reports a saved car fix.
		boolean carFixSaved = hasSavedCarFix();
		updateClockText(findCarView.getClockTextView());
		findCarView.setParkGpsVisible(carFixSaved);
		findCarView.showDirectView();
		showContentView(findCarView);
	}
	@Override
	public boolean isClockRunning(){
		// Answers from the stored parking time, not from the activity's hasSavedCarFix.
		return hasParkingTime();
	}
	@Override
	public LocationHelper getLocationHelper(){
		return ((CarInfoProvider)getActivity()).getCarData();
	}

    @Override
    public void switchToDirectView(){
    	showDirectPanel();
    }
    @Override
	public void switchToCameraView() {
		showCameraView();
	}
}
