/*
 * Fetches server configuration by polling until one valid reply is accepted: start posts the first
 * message, ConfigHandler sends the request when a network is up and reschedules, and
 * ConfigResponseCallback passes the reply to applyConfig, which notifies the listener. The running
 * flag is shared by all three and ends the loop once stop or an accepted reply sets it false.
 */
package com.hk.galraria.api.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.ifengstar.app.ifengstarService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取配置信息.
 */
public class ConfigManager {
	ifengstarService service = null;
	ConfigListener listener = null;
	// 请求成功或没有网络间隔60秒，请求不成功间隔5秒
	
	// 状态是否正常
	boolean running = false;
	protected String logTag = "configManger";
	/**
	 * This Handler constructor binds to the current thread's Looper, so the manager must be built
	 * on a thread that has one; every message uses what 0.
	 */
	Handler handler = new Handler(new ConfigHandler(this));
	
	public ConfigManager(ifengstarService service, ConfigListener listener) {
		this.service = service;
		this.listener = listener;
	}
	
	/**
	 * 判断网络是否连接
	 * @param context
	 * @return 是否已连接
	 */
	private boolean isNetworkConnected(Context context) {  
		if (context != null) {  
			ConnectivityManager connectivity = (ConnectivityManager) context  
					.getSystemService(Context.CONNECTIVITY_SERVICE);  
			if (connectivity != null) {  
				NetworkInfo[] networks = connectivity.getAllNetworkInfo(); 
				if (networks != null) {  
					for (int i = 0; i < networks.length; i++) {  
						if (networks[i].getState() == NetworkInfo.State.CONNECTED) {  
							return true;  
						}  
					}  
				}  
			}  
		}  
		return false;  
	}  
	
	// 供同包的ConfigHandler判断网络是否连接
	static boolean hasNetwork(ConfigManager manager, Context context) {
		return manager.isNetworkConnected(context);
	}
	
	final boolean requestConfig () {
    	// False when the API client is missing or no network is connected; in the handler a false
    	// result schedules the next try 5 seconds later.
    	if (service.apiClient != null && isNetworkConnected(this.service)) {
    		return service.apiClient.requestAppInfo(new ConfigResponseCallback(this));
    	}

		return false;
	}

	public void start() {
		if (!this.running) {
			this.running = true;
			// Repeated start calls while running post nothing extra.
			handler.sendEmptyMessageDelayed(0, 100);
		}
	}
	
	/**
	 * 解析服务器返回的获取供应信息的请求
	 * @param obj JSON数据
	 * @return 配置信息是否有效并已通知
	 * @throws JSONException 
	 */
	protected boolean applyConfig(JSONObject obj) throws JSONException {
		boolean ok = false;
		
		// 步骤1: 判断JSON数据是否为空.
		if (obj == null || !obj.has("callCenterPhone") || !obj.has("srv1Ip") || !obj.has("srv1Port")) {
			return ok;
		}
		ConfigInfo config = new ConfigInfo(this);
		config.srv1Port = obj.getInt("srv1Port");
		config.callCenterPhone = obj.getString("callCenterPhone");
		config.srv1Ip = obj.getString("srv1Ip");
		// 过滤非法IP
		if (config.srv1Port >= 0
				&& !config.srv1Ip.startsWith("192")
				&& !config.srv1Ip.startsWith("172")) {
			// 步骤2: 配置信息已经更新.
			if (listener != null) {
				listener.configChange(config);
			}
			ok = true;
		}		
		
		return ok;
	}
	
	public void stop() {
		this.running = false;
		this.listener = null;
		this.service = null;
	}
}
