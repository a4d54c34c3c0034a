/*
 * Sends account, device and navigation requests through a RequestManager and keeps login-related
 * values in ProviderSettings. The request methods share one path: return false if the callback is
 * null, report an offline state through the callback, or build a parameter string with the request
 * builder and pass it to sendRequest with a numeric request type and a failure message. Some of
 * them return sendRequest's result, while others return true once the request is handed over. The
 * class also starts and stops a service whose intent action is derived from the package name.
 */
package com.hk.galraria.client;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.ifs.RequestCallback;
import com.hk.galraria.api.request.RequestManager;
import com.hk.galraria.util.LogUtil;

//API访问
public class ApiClient {
	
	private static final String TAG = ApiClient.class.getName();
	
	/**
	 * Holds the login, password and avatar values written by the methods below, and is the
	 * instance handed out by getSettings.
	 */
	private ProviderSettings settings = null;
	ClientStub stub = null;
	private Context context;
	private RequestManager api;
	private String serviceAction ;

	public ApiClient(Context _context) {
		context = _context;
		//初始化服务连接请求(客户端)
		api = new RequestManager(context);
		//初始化配置文件管理器
		settings = new ProviderSettings(context);
		// For a package named a.b the action becomes ifengstar.service.a.b; both
		// startTrackingService and stopTrackingService build their intents from it.
		serviceAction = String.format("ifengstar.service.%s", context.getPackageName());
	}
	/**
	 * Returns true as soon as any network listed by ConnectivityManager is CONNECTED. It returns
	 * false when the manager or its list is null, or when no entry is connected.
	 */
	public boolean isNetworkConnected() {  
	   		ConnectivityManager connectivity = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE);  
		   
		   if (connectivity != null) {  
		      // 获取所有网络连接信息  
		      NetworkInfo[] info = connectivity.getAllNetworkInfo();  
		      if (info != null) {  
		         for (int i = 0; i < info.length; i++) {  
		            if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
		               // 判断当前网络是否已经连接  
		               return true;  
		            }  
		         }	
		      }  
		   }  
		   return false;  
	}
	
	//登陆请求
	public boolean login(String phone, String pwd, RequestCallback callback) {
		// Stays false when callback is null, so nothing is sent and nobody is told.
		boolean isOK = false;
		if (callback != null) {
			// When offline, the callback gets a failure with code 1 and no request is sent, yet
			// the method returns true. Callers must rely on the callback rather than the return
			// value.
			if(!this.isNetworkConnected()){
				LogUtil.logError(TAG, "网络未连接");
				if(callback != null) callback.onResult(false, 1, "网络未连接", null);
				return true;
			}
			LogUtil.logError(TAG, "requestLogIn");
			// Phone and password go into the config table before the request is sent, so they stay
			// stored even if the login later fails.
			settings.setConfig("loginname", phone);
			settings.setConfig("loginpwd", pwd);
			String sParam = api.getRequestBuilder().buildLoginRequest(phone, pwd);
			isOK = api.sendRequest(1, sParam, "登录失败", callback);
		}
		return isOK;
	}
	
	//退出登录
	public boolean logout( boolean isClearPwd ){
		//清除自动登录标志
		settings.setConfig("loginstatus", "0");
		//清除记住密码标志
		if(isClearPwd) settings.setSetting("LastLoginPwd", "");
		// Only local flags change here: no request is sent and the result is always true.
		// loginstatus lives in the config table, while LastLoginPwd is in the settings table.
		return true;
	}
	
	//获取短信验证码
	public boolean requestSmsCode(RequestCallback callback){
		boolean isOK = false;
		if (callback != null) {
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, 1, "网络未连接", null);
				return true;
			}
			String sParam = api.getRequestBuilder().buildAskUserCodeRequest();
			// The result of sendRequest is ignored, so true means only that the request was handed
			// over, unlike login, which returns that result.
			api.sendRequest(70, sParam, "短信验证码获取失败", callback);
			isOK = true;
		}
		return isOK;
	}
	
	//发送短信验证码到指定手机号码
	public boolean sendSmsCodeTo(String phone, RequestCallback callback){
		boolean isOK = false;
		if (callback != null) {
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, 1, "网络未连接", null);
				return true;
			}		
			String sParam = api.getRequestBuilder().buildAskSmsCodeRequest(phone);
			api.sendRequest(18, sParam, "短信验证码获取失败", callback);
			isOK = true;
		}
		return isOK;
	}
	
	//利用短信验证码找回密码
	public boolean recoverPassword(String account, String code, String pwd, RequestCallback callback){
		boolean isOK = false;
		if (callback != null) {
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, 1, "网络未连接", null);
				return true;
			}			
			String sParam = api.getRequestBuilder().buildResetPwdRequest(account, code, pwd);
			// Type 22 copies user_modiy_pwd into LastLoginPwd on success, as for changePassword.
			settings.setConfig("user_modiy_pwd", pwd);
			api.sendRequest(22, sParam, "找回密码失败", callback);
			isOK = true;
		}
		return isOK;
	}
	
	//用户注册
	public boolean register(String nickName, String iconId, String mobile, String pwd, String code, RequestCallback callback){
		boolean result = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, 1, "网络未连接", null);
				return true;
			}
			String param = api.getRequestBuilder().buildRegisterRequest(nickName, mobile, pwd, iconId, code);
			// The builder takes the arguments in the order nickName, mobile, pwd, iconId, code,
			// which differs from this method's own parameter order.
			api.sendRequest(19, param, "注册失败", callback);
			result = true;
		}
		return result;
	}
	
	//启用服务
	public void startTrackingService() {
		Intent intent = new Intent(serviceAction);
		// Restricting the intent to this app's package keeps it explicit, because newer Android
		// releases reject implicit service intents.
		intent.setPackage(context.getPackageName());
		context.startService(intent);
	}

	//停用服务
	public void stopTrackingService() {
		Intent intent = new Intent(serviceAction);
		intent.setPackage(context.getPackageName());
		// Uses the same action and package as startTrackingService so that it reaches the same
		// service.
		context.stopService(intent);
	}
	
	//修改密码
	public boolean changePassword(String newPwd, RequestCallback callback){
		boolean result = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, 1, "网络未连接", null);
				return true;
			}
			String param = api.getRequestBuilder().buildUpdatePwdRequest(newPwd);
			api.sendRequest(22, param, "修改密码失败", callback);
			result = true;
		}
		return result;
	}
	
	//修改头像
	public boolean uploadAvatar(String avatar, RequestCallback callback){
		boolean result = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, 1, "网络未连接", null);
				return true;
			}
			String param = api.getRequestBuilder().buildUpdateAccountRequest(avatar);
			LogUtil.logError(TAG, "修改头像sParam=" + param);
			// The new avatar is stored as user_icontemp before sending, whatever the outcome of
			// the request.
			settings.setConfig("user_icontemp", avatar);
			api.sendRequest(146, param, "修改头像失败", callback);
			result = true;
		}
		return result;
	}
	
	//发送手机绑定验证码
	public boolean requestSmsCodeToPhone(String phone, RequestCallback callback){
		boolean result = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, 1, "网络未连接", null);
				return true;
			}
			String param = api.getRequestBuilder().buildAskCallCodeRequest(phone);
			api.sendRequest(21, param, "短信验证码获取失败", callback);
			result = true;
		}
		return result;
	}
	
	//修改手机号码
	public boolean changePhone(int phoneType, String mobile, String code, RequestCallback callback){
		boolean result = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, 1, "网络未连接", null);
				return true;
			}
			String sParam = api.getRequestBuilder().buildChangeMobileRequest(phoneType, mobile, code);
			LogUtil.logError(TAG, "修改手机号码sParam=" + sParam);
			api.sendRequest(71, sParam, "修改手机号码失败", callback);
			result = true;
		}
		return result;
	}
	
	//请求APP信息
	public boolean requestAppInfo(RequestCallback callback){
		boolean result = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				LogUtil.logError(TAG, "网络未连接");
				if(callback != null) callback.onResult(false, 1, "网络未连接", null);
				return true;
			}
			String param = api.getRequestBuilder().buildTargetConfigRequest();
			api.sendRequest(66, param, "", callback);
			result = true;
		}
		return result;
	}
	
	//请求版本更新
	public boolean requestVersionUpdate(RequestCallback callback){
		boolean isOK = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				// From here on, offline reports use code -1, while login through requestAppInfo
				// use 1. Code that reads the code must allow for both.
				if(callback != null) callback.onResult(false, -1, "网络未连接", null);
				return true;
			}
			String param = api.getRequestBuilder().buildAppVersionRequest();
			api.sendRequest(83, param, "请求版本更新失败", callback);
			isOK = true;
		}
		return isOK;
	}
	
	//发送导航
	public boolean sendNavigation(String phone, String addName, String addDetail, String content, String latitude, String longitude, RequestCallback callback){
		boolean result = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, 1, "网络未连接", null);
				return true;
			}
			String sParam = api.getRequestBuilder().buildSendPoiRequest(phone, addName, addDetail, content, latitude, longitude);
			LogUtil.logError(TAG, "发送导航sParam=" + sParam);
			api.sendRequest(85, sParam, "发送导航失败", callback);
			result = true;
		}
		return result;
	}
	
	//查询导航状态
	public boolean queryNavigationStatus(String id, RequestCallback callback){
		boolean result = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, 1, "网络未连接", null);
				return true;
			}
			String sParam = api.getRequestBuilder().buildPoiTaskRequest(id);
			LogUtil.logError(TAG, "查询导航状态sParam=" + sParam);
			api.sendRequest(86, sParam, "查询导航状态失败", callback);
			result = true;
		}
		return result;
	}
	
	//请求上传状态
	public boolean requestUploadStatus(int aId, int aStatus, String desc, RequestCallback callback){
		boolean isOK = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, -1, "网络未连接", null);
				return true;
			}
			String sParam = api.getRequestBuilder().buildPhotoStatusRequest(aId, aStatus, desc);
			api.sendRequest(133, sParam, "请求上传状态失败", callback);
			isOK = true;
		}
		return isOK;
	}
	
	//返回应用类型
	public String getAppType(){
		// Delegates to the request builder held by api.
		return api.getRequestBuilder().getAppType();
	}
	
	//查询上传状态
	public boolean queryUploadStatus(RequestCallback callback){
		boolean isOK = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, -1, "网络未连接", null);
				return true;
			}
			String sParam = api.getRequestBuilder().buildPollingRequest();
			api.sendRequest(134, sParam, "请求上传状态失败", callback);
			isOK = true;
		}
		return isOK;
	}
	
	//校验蓝牙设备合法性
	public boolean verifyBluetoothDevice(String devno, long carId, RequestCallback callback){
		boolean isOK = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, -1, "网络未连接", null);
				return true;
			}
			String param = api.getRequestBuilder().buildAddSerialRequest(devno, carId);
			// This method, uploadDeviceInfo and notifyAccStatus return sendRequest's own result
			// rather than a fixed true.
			isOK = api.sendRequest(150, param, "校验蓝牙设备合法性失败", callback);
		}
		return isOK;
	}
	
	//上传蓝牙设备信息
	public boolean uploadDeviceInfo(String iccid, String imei, String imsi, RequestCallback callback){
		boolean result = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, -1, "网络未连接", null);
				return true;
			}
			String param = api.getRequestBuilder().buildAddConfigRequest(iccid, imei, imsi);
			result = api.sendRequest(136, param, "设备信息上传中", callback);
		}
		return result;
	}
	
	/**
	 * Reports the ACC flag as request type 145 and returns sendRequest's result. It returns true
	 * with code -1 when offline, and false when callback is null.
	 */
	public boolean notifyAccStatus(boolean acc, RequestCallback callback){
		boolean result = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, -1, "网络未连接", null);
				return true;
			}
			String param = api.getRequestBuilder().buildCarAccStatusRequest(acc);
			result = api.sendRequest(145, param, "通知后台ACC状态", callback);
		}
		return result;
	}
	
	//请求导航
	public boolean requestNavigation(boolean isFromDevice, String taskId, RequestCallback callback){
		boolean result = false;
		if(callback != null){
			if(!this.isNetworkConnected()){
				if(callback != null) callback.onResult(false, -1, "网络未连接", null);
				return true;
			}
			String param = api.getRequestBuilder().buildUserPoiTaskRequest(isFromDevice, taskId);
			api.sendRequest(56, param, "请求导航失败", callback);
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns the same ProviderSettings instance this client writes to.
	 */
	public ProviderSettings getSettings(){
		return settings;
	}
}
