/*
 * Facade over an ApiClient and the ProviderSettings store it supplies. Most calls pass straight
 * through to the client with the caller's RequestCallback, while the getters and setters read or
 * write named keys in the store. Construction creates the client, starts tracking, then attaches
 * three observers whose handlers turn store changes into StatusListener events; release stops
 * tracking and detaches them. The two URL builders never contact a server: they check the stored
 * credentials and synchronously hand either an error text or a finished URL to an
 * OperationCallback.
 */
package com.android.ifs;

import android.content.Context;
import android.os.Handler;

import com.hk.galraria.client.ApiClient;
import com.hk.galraria.client.MessageObserver;
import com.hk.galraria.client.ProviderSettings;
import com.hk.galraria.client.ServerConfig;
import com.hk.galraria.util.EncryptUtil;

/**
 * 提供SDK功能调用的接口类
 * 
 */
public class SdkManager {
	String managerTag = "acmecarManger";
	private Context context = null;
	/**
	 * Created by initClient during construction; every server-bound method below delegates to it.
	 */
	private ApiClient carnetClient = null;
	// 全局配置
	ProviderSettings storage = null;

	// ui回调接口
	StatusListener uiListener = null;
	// 状态消息注册器
	private MessageObserver loginWatcher = null;
	// 地址信息注册器
	private MessageObserver naviWatcher = null;
	// 拍摄注册器
	private MessageObserver cameraWatcher = null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            ：上下文参数
	 * @param listener
	 *            ：界面传入UI回调接口
	 */
	public SdkManager(Context context, StatusListener listener) {
		this.context = context;
		this.uiListener = listener;
		// initClient has to run first because registerListeners uses storage, which is only
		// assigned there.
		initClient();
		registerListeners(true);
	}

	/**
	 * 注册注销界面消息监听器
	 * 
	 * @param register
	 *            ：true,注册。false,注销
	 */
	private void registerListeners(boolean register) {
		// Each observer wraps a Handler created with the calling thread's Looper, so construction
		// must happen on a thread that has one, or the Handler constructor throws.
		if (register) {
			//注册服务登陆状态注册器
			loginWatcher = new MessageObserver(0, new Handler(
					new LoginStatusHandler(this)));
			// One login watcher is registered on all three keys that LoginStatusHandler reads, so
			// a change to any of them re-evaluates the combined state.
			storage.registerObserver(true, loginWatcher,
					"loginstatus");
			storage.registerObserver(true, loginWatcher,
					"loginOut");
			storage.registerObserver(true, loginWatcher,
					"udpconetstatus");

			//地址信息注册器
			naviWatcher = new MessageObserver(0, new Handler(
					new NaviPoiHandler(this)));
			storage.registerObserver(true, naviWatcher,
					"navi_poi_info");


			//拍摄注册器
			cameraWatcher = new MessageObserver(0, new Handler(
					new CameraHandler(this)));
			storage.registerObserver(true, cameraWatcher,
					"camer_onekey");
		} else {
			storage.registerObserver(false, loginWatcher,
					"loginstatus");
			storage.registerObserver(false,naviWatcher,"navi_poi_info");
			storage.registerObserver(false,cameraWatcher,"camer_onekey");
		}
	}

	/**
	 * True for null or empty; a string of only spaces counts as non-blank.
	 */
	private boolean isBlank(String value){
		return value == null || value.length() <= 0;
	}
	
	/**
	 * 初始化sdk client
	 */
	private void initClient() {
		carnetClient = new ApiClient(context);
		storage = carnetClient.getSettings();
		//启动跟踪服务
		carnetClient.startTrackingService();
	}

	/**
	 * 获取sdk版本号
	 * 
	 * @return
	 */
	public String getVersion() {
		return "ACMESDK_V0.0.20";
	}

	/**
	 * 获取电话
	 * 
	 * @param type
	 *            0：登录用户电话，1~4：账号电话
	 * @return
	 */
	public String getPhone(int type) {
		// Type 0 maps to "mobilePhone" and types 1 to 4 map to "vice_phone1" through
		// "vice_phone4"; any other type returns "" without reading storage.
		String phone = "";
		switch (type) {
		case 0:
			phone = storage.getConfig("mobilePhone", "");
			break;
		case 1:
			phone = storage.getConfig("vice_phone1", "");
			break;
		case 2:
			phone = storage.getConfig("vice_phone2", "");
			break;
		case 3:
			phone = storage.getConfig("vice_phone3", "");
			break;
		case 4:
			phone = storage.getConfig("vice_phone4", "");
			break;
		default:
			break;
		}
		return phone;
	}

	/**
	 * 设置电话
	 * 
	 * @param type
	 *            0：登录用户电话， 1~4：账号电话
	 * @param phone
	 */
	public void setPhone(int type, String phone) {
		// Uses the same type-to-key mapping as getPhone; an unknown type writes nothing.
		switch (type) {
		case 0:
			storage.setConfig("mobilePhone", phone);
			break;
		case 1:
			storage.setConfig("vice_phone1", phone);
			break;
		case 2:
			storage.setConfig("vice_phone2", phone);
			break;
		case 3:
			storage.setConfig("vice_phone3", phone);
			break;
		case 4:
			storage.setConfig("vice_phone4", phone);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取地图安装包名称
	 * 
	 * @return 地图包名
	 */
	public String getNaviPackageName() {
		String name = storage.getSetting("map_navi_pkg_name",
				"");
		return name;
	}

	/**
	 * 保存地图安装包名称
	 * 
	 * @param name
	 *            地图包名
	 */
	public void setNaviPackageName(String name) {
		storage.setSetting("map_navi_pkg_name", name);
	}

	/**
	 * 短信验证码校验
	 * 
	 * @param phoneType
	 *            校验类型
	 * @param mobile
	 *            ：登陆账号
	 * @param code
	 *            ：验证码
	 * @param callback
	 *            接口回调
	 */
	public boolean changePhone(int phoneType, String mobile, String code,
			RequestCallback callback) {
		return carnetClient.changePhone(phoneType, mobile, code, callback);
	}

	/**
	 * 获取话单给服务端请求url
	 * 
	 * @param callback
	 */
	public boolean requestTrackList(OperationCallback callback) {
		boolean requestSuc = true;
		String userId = storage.getConfig("userId",
				"");
		String pwd = storage.getSetting("LastLoginPwd",
				"");
		// Both the stored user id and the last login password must be non-empty, otherwise the
		// callback, if given, gets false with a not-logged-in message, and the method returns
		// false.
		if (isBlank(userId) || isBlank(pwd)) {
			if (callback != null){
				callback.onComplete(false, "账号未登录");
			}
			requestSuc = false;
		} else {
			// One timestamp feeds both the secret and the curTime parameter, so the two always
			// match.
			long curTime = System.currentTimeMillis();
			// secret = encrypt(curTime + userId + encrypt(pwd))
			String secret = EncryptUtil.encrypt(curTime + userId + EncryptUtil.encrypt(pwd));
			// Example: with userId "42" and curTime 1000, the string encrypted is "100042"
			// followed by the encrypted password, and the URL ends
			// "/app/voipTrackList?uid=42&secret=<result>&curTime=1000"; values are appended
			// without URL encoding.
			String url = ServerConfig.getWebsiteUrl() + "/app/voipTrackList?uid=" + userId + "&secret=" + secret + "&curTime=" + curTime;
			if (callback != null){
				callback.onComplete(true, url);
			}
		}
		return requestSuc;
	}

	/**
	 * 使用最后一次登录的账号密码登录
	 * 
	 * @param callback
	 */
	public boolean autoLogin(RequestCallback callback) {
		// Returns false without contacting the server when the saved name or password is blank;
		// callback must be non-null because both error paths call it directly.
		boolean ret = false;
		String account = storage.getSetting("LastLoginName", "");
		if (isBlank(account)) {
			callback.onResult(false, 0, "账号为空", null);
		} else {
			String password = storage.getSetting(
					"LastLoginPwd", "");
			if (isBlank(password)) {
				callback.onResult(false, 0, "密码为空", null);
			} else {
				ret = carnetClient.login(account, password, callback);
			}
		}
		return ret;
	}

	/**
	 * 蓝牙设备鉴权
	 * 
	 * @param phoneType
	 * @param vciTime
	 * @param callback
	 */
	public boolean submitLocation(String phoneType, long vciTime, RequestCallback callback) {
		// Delegates to the client's Bluetooth device verification with phoneType and vciTime
		// unchanged.
		return carnetClient.verifyBluetoothDevice(phoneType, vciTime, callback);

	}

	public boolean uploadAvatar(String iconId, RequestCallback callback) {
		return carnetClient.uploadAvatar(iconId, callback);
	}

	/**
	 * 登录
	 * 
	 * @param account
	 * @param password
	 * @param callback
	 */
	public boolean login(String account, String password,
			RequestCallback callback) {
		return carnetClient.login(account, password, callback);
	}

	/**
	 * 生成查询服务器时间的请求url
	 * 
	 * @param appVersion
	 * @param screenOrientation
	 * @param project
	 * @param callback
	 */
	public boolean requestServerTime(String appVersion, String screenOrientation, String project, OperationCallback callback) {
		// Same credential check as requestTrackList, but the password is only tested for presence
		// and never enters the URL.
		boolean requestSuc = true;
		String userId = storage.getConfig("userId",
				"");
		String pwd = storage.getSetting("LastLoginPwd",
				"");
		if (isBlank(userId) || isBlank(pwd)) {
			if (callback != null) {
				callback.onComplete(false, "账号未登录");
			}
			requestSuc = false;
		}else{
			StringBuffer sb = new StringBuffer();
			// Builds, for example,
			// "<website>/app/srvTime.do?userId=42&screenOrientation=land&OS=android&apptype=<type>&project=p1&version=1.0",
			// with the arguments appended as-is and OS fixed to android.
			sb.append(ServerConfig.getWebsiteUrl()).append("/app/srvTime.do?")
			.append("userId=").append(userId)
			.append("&screenOrientation=").append(screenOrientation)
			.append("&OS=").append("android")
			.append("&apptype=").append(carnetClient.getAppType())
			.append("&project=").append(project)
			.append("&version=").append(appVersion);
			if (callback != null) {
				callback.onComplete(true, sb.toString());
			}
		}
		return requestSuc;
	}

	public boolean recoverPassword(String account, String code, String pwd,
			RequestCallback callback) {
		return carnetClient.recoverPassword(account, code, pwd,
				callback);
	}

	public boolean register(String nickName, String iconId,
			String mobile, String pwd, String code,
			RequestCallback callback) {
		return carnetClient.register(nickName, iconId, mobile, pwd, code,
				callback);
	}

	/**
	 * The argument order differs from the client call: phone moves to the front and latitude and
	 * longitude move to the end.
	 */
	public boolean sendNavigation(String latitude,String longitude, String phone,
			String content, String addName, String addDetail, RequestCallback callback) {
		return carnetClient.sendNavigation(phone, addName, addDetail, content,
				latitude, longitude, callback);
	}

	public boolean logout(boolean clearPwd) {
		return carnetClient.logout(clearPwd);
	}

	/**
	 * 停止跟踪服务并注销界面监听器
	 */
	public void release() {
		// Tracking is stopped only when the client exists, but observer removal runs either way.
		if (carnetClient != null) {
			//停止跟踪服务
			carnetClient.stopTrackingService();
		}
		//注销UI监听器,不在收到广播
		registerListeners(false);
	}

	public boolean requestSmsCode(RequestCallback callback) {
		return carnetClient.requestSmsCode(callback);
	}

	public boolean sendSmsCodeTo(String account, RequestCallback callback) {
		return carnetClient.sendSmsCodeTo(account, callback);
	}

	/**
	 * 获取登录用户昵称
	 * 
	 * @return 昵称
	 */
	public String getNickName() {
		String nickName = storage.getConfig("nickName", "");
		return nickName;
	}

	/**
	 * 保存待修改的密码并提交
	 */
	public boolean changePassword(String newPwd, RequestCallback callback) {
		// The new password is stored under "user_modiy_pwd" before the request is sent, so it
		// stays stored even if changePassword returns false.
		storage.setConfig("user_modiy_pwd", newPwd);
		return carnetClient.changePassword(newPwd, callback);
	}

	public boolean requestVersionUpdate(RequestCallback callback) {
		return carnetClient.requestVersionUpdate(callback);
	}

	/**
	 * 获取登录用户头像,默认为1
	 * 
	 * @return
	 */
	public int getUserIcon() {
		// Defaults to "1" when unset; a stored value that is not a decimal integer makes parseInt
		// throw NumberFormatException to the caller.
		String icon = storage.getConfig("user_icon", "1");
		return Integer.parseInt(icon);
	}

	public boolean requestSmsCodeToPhone(String phone, RequestCallback callback) {
		return carnetClient.requestSmsCodeToPhone(phone, callback);
	}

	/**
	 * 获取最后一次登录的用户名
	 * 
	 * @return 最后一次登录的用户名
	 */
	public String getLastLoginName() {
		String account = storage.getSetting("LastLoginName", "");
		return account;
	}

	public boolean queryNavigationStatus(String taskId, RequestCallback callback) {
		return carnetClient.queryNavigationStatus(taskId, callback);
	}

	/**
	 * 获取最后一次登录的用户密码
	 * 
	 * @return 最后一次登录的用户密码
	 */
	public String getLastLoginPwd() {
		String password = storage.getSetting("LastLoginPwd", "");
		return password;
	}

	/**
	 * 用户是否登录
	 * 
	 * @return 是否登录
	 */
	public boolean isLoggedIn() {
		boolean isLogin = false;
		// Only the exact string "1" counts as logged in; a missing key yields the default "0", and
		// a blank value is rejected before the comparison.
		String loginState = storage.getConfig("loginstatus", "0");
		if (isBlank(loginState)) {
			isLogin = false;
		}else{
			isLogin = "1".equals(loginState);
		}
		return isLogin;
	}

	/**
	 * 获取客服热线
	 * 
	 * @return 客服热线
	 */
	public String getHotline() {
		String hotline = storage.getSetting("hotline","0123456789");
		return hotline;
	}
}
