/*
 * At creation it restores the saved UDP host and port into ServerConfig, starts ConfigManager and
 * the locator, and watches the loginstatus setting. Each config update overwrites ServerConfig and
 * the saved values, so the next start reuses them. handleMessage runs once at startup and on later
 * messages, asking for navigation only while logged in. onDestroy unregisters the observer, then
 * stops the config manager and locator.
 */
package com.ifengstar.app;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.android.ifs.RequestCallback;
import com.hk.galraria.api.request.ConfigInfo;
import com.hk.galraria.api.request.ConfigListener;
import com.hk.galraria.api.request.ConfigManager;
import com.hk.galraria.client.ApiClient;
import com.hk.galraria.client.MessageObserver;
import com.hk.galraria.client.ProviderSettings;
import com.hk.galraria.client.ServerConfig;
import com.hk.galraria.device.BaiduLocator;

/**
 * Tracking service, started by ApiClient with the action "ifengstar.service.<package>". It fetches
 * the target config (ConfigManager), keeps the network location mirrored (BaiduLocator) and, after
 * each login, fetches the last destination sent to the user (request 56).
 */
public class ifengstarService extends Service implements ConfigListener, Handler.Callback, RequestCallback {
	public ApiClient apiClient = null;
	private ProviderSettings settings;
	private ConfigManager configManager;
	private BaiduLocator locator;
	private MessageObserver loginWatcher;

	@Override
	public void onCreate() {
		super.onCreate();
		apiClient = new ApiClient(this);
		settings = apiClient.getSettings();
		// The current ServerConfig host is the fallback, so an unset udp_ip leaves the host
		// unchanged.
		ServerConfig.setHost(settings.getSetting("udp_ip", ServerConfig.getHost()));
		try {
			// An unset udp_port yields "", parseInt throws, and the port keeps its current value.
			ServerConfig.setPort(Integer.parseInt(settings.getSetting("udp_port", "")));
		} catch (NumberFormatException e) {
		}
		configManager = new ConfigManager(this, this);
		configManager.start();
		locator = new BaiduLocator(this);
		// The Handler's callback is this service, so messages it receives go to handleMessage.
		loginWatcher = new MessageObserver(0, new Handler(this));
		settings.registerObserver(true, loginWatcher, "loginstatus");
		// Called with null to run the login check once at startup; handleMessage never reads msg.
		handleMessage(null);
	}

	/**
	 * Applies the new server address at once and saves it, with the call-centre phone, as the
	 * udp_ip and udp_port values onCreate reads next time.
	 */
	@Override
	public void configChange(ConfigInfo info) {
		ServerConfig.setHost(info.srv1Ip);
		ServerConfig.setPort(info.srv1Port);
		settings.setSetting("callCenterPhone", info.callCenterPhone);
		settings.setSetting("udp_ip", info.srv1Ip);
		settings.setSetting("udp_port", String.valueOf(info.srv1Port));
	}

	// Login status changed: once logged in, ask for the destination waiting for this user.
	@Override
	public boolean handleMessage(Message msg) {
		// Reads loginstatus with getConfig and a default of "0", so an unset status counts as
		// logged out.
		if ("1".equals(settings.getConfig("loginstatus", "0"))) {
			// Passes the saved LastPoiTaskId, empty if none, with this service as the callback.
			apiClient.requestNavigation(true, settings.getSetting("LastPoiTaskId", ""), this);
		}
		return false;
	}

	@Override
	public void onStartRequst() {
	}

	@Override
	public void onResult(boolean result, int errorCode, String errorMsg, String output) {
	}

	@Override
	public void onDestroy() {
		// Unregisters with the same observer and key used in onCreate.
		settings.registerObserver(false, loginWatcher, "loginstatus");
		configManager.stop();
		locator.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns null, so the service can be started but not bound.
		return null;
	}
}
