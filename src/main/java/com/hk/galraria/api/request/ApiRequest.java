/*
 * Builds the request strings for each server call the app makes: every public method fills a fresh
 * parameter map and hands it to the inherited buildSignedUrl or buildUnsignedUrl, which add app
 * identity fields and format an a=module&m=method&arg=JSON string. Signed calls use the stored
 * last login password as the secret, except login, which signs with the password being entered.
 * Several calls that act for a user first check the stored user ID and return an empty string or
 * null when it is empty, and a signed call also returns null when no password is stored, so
 * callers must handle both results.
 */
package com.hk.galraria.api.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.hk.galraria.util.DeviceIds;
import com.hk.galraria.util.EncryptUtil;
import com.hk.galraria.util.LogUtil;

import java.util.TreeMap;

/**
 * 应用各类网络请求的构造.
 * 
 */
@SuppressLint("DefaultLocale")
public class ApiRequest extends BaseRequest {

	private String logTag = ApiRequest.class.getName();
	
	/**
	 * Kept separately from the base class's private context so the login request can read device
	 * identifiers and the system settings provider.
	 */
	Context appContext = null;
	
	public ApiRequest(Context context) {
		super(context);
		
		appContext = context;
	}
	
	
	/**
	 * Returns a new empty TreeMap for each request, so keys iterate in sorted order when the base
	 * class turns the parameters into the signed payload string.
	 */
	private TreeMap<String, Object> newParams() {
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		if (params.size() > 0) {
			params.clear();
		}
		
		return params;
	}
	
	/**
	 * 构造当前登录用户请求验证码的请求.
	 * @return 请求的url
	 */
	public String buildAskUserCodeRequest() {
		TreeMap<String, Object> params = this.newParams();
		params.put("userId", this.getUserId());
		// smsType 2 is used here, 0 in buildAskSmsCodeRequest and 1 in buildAskCallCodeRequest;
		// all three share the same module and method.
		params.put("smsType", "2");
		params.put("appType", this.getAppType());
		params.put("appVersion", this.getAppVersion());
		// No user ID check here: with an empty stored password buildSignedUrl returns null, and an
		// empty user ID is sent as is.
		return this.buildSignedUrl("user", "askPhoneVeriCode", params, this.getLastLoginPwd());
	}
	
	/**
	 * 构造报告拍摄的照片与车辆的状态是否正常.
	 * @param aId 报告的前方图像的全拍摄时间ID（图像ID,对应手机APP拍照页面）
	 * @param aStatus 车辆状态（0：正常，1：异常）
	 * @param desc 异常描述，状态异常填写.最大200字符
	 * @return 构造报告拍摄的照片与车辆的状态是否正常
	 */
	public String buildPhotoStatusRequest(int aId, int aStatus, String desc) {
		TreeMap<String, Object> params = this.newParams();
		
		if (params.size() > 0) {
			params.clear();
		}
		
		// Stays the empty string when no user ID is stored; null comes back instead when the user
		// ID exists but no login password is stored.
		String url = "";
		String userId = this.getUserId();
		if (userId != null && userId.length() > 0) {
			params.put("aId", aId);
			params.put("userId", userId);
			params.put("aStatus", aStatus);
			params.put("desc", desc);
			url = this.buildSignedUrl("obd", "upPhotoStatus", params, this.getLastLoginPwd());
		}
		
		return url;
		
	}

	/**
	 * 构造修改手机号请求.
	 * @param phoneType 电话类型(0为mobilePhone，1-4为phone1-phone4).
	 * @param mobile 手机号码
	 * @param code 验证码
	 * @return 修改手机号请求
	 */
	public String buildChangeMobileRequest(int phoneType, String mobile, String code) {
		// Only types 0 to 4 are accepted; anything else yields null before any parameter is built.
		if (phoneType < 0 || phoneType > 4) {
			return null;
		}
		
		TreeMap<String, Object> params = this.newParams();
		
		params.put("userId", this.getUserId());
		// Type 0 is sent as mobilePhone and 1 to 4 as phone1 to phone4, e.g. phoneType 3 gives
		// phone3.
		if (phoneType == 0) {
			params.put("phoneType", "mobilePhone");			
		} else {
			params.put("phoneType", String.format("phone%d", phoneType));
		}
		params.put("mobilePhone", mobile);
		params.put("phoneVeriCode", code);
		
		return this.buildSignedUrl("user", "changeMobilePhone", params, this.getLastLoginPwd());
	}
	
	/**
	 * 构造更新用户的信息的请求.
	 * @param iconId 图标ID
	 * @return 更新用户的信息的请求
	 */
	public String buildUpdateAccountRequest(String iconId) {
		TreeMap<String, Object> params = this.newParams();
		
		// Unlike the photo and serial builders, this returns null rather than an empty string when
		// no user ID is stored.
		String url = null;
		String userId = this.getUserId();
		if (userId != null && userId.length() > 0) {
			params.put("userId", this.getUserId());
			params.put("iconId", iconId);
			
			url = this.buildSignedUrl("user", "upAccount", params, this.getLastLoginPwd());
		}
		
		return url;
	}

	/**
	 * 构造添加OBD的序列ID请求.
	 * @param macId MAC地址
	 * @param serial OBD的序列ID
	 * @return  添加OBD的序列ID请求
	 */
	public String buildAddSerialRequest(String macId, long serial) {
		TreeMap<String, Object> params = this.newParams();
		
		String url = "";
		String userId = this.getUserId();
		if (userId != null && userId.length() > 0) {
			params.put("userId", this.getUserId());
			params.put("serial", serial);
			params.put("macId", macId);
			
			url = this.buildSignedUrl("config", "addSerial", params, this.getLastLoginPwd());
		}
		
		return url;
	}
	
	/**
	 * 构造用户的登录的请求.
	 * @param loginName 登录名
	 * @param pwd 登录密码
	 * @return 用户的登录的请求
	 */
	@SuppressLint("DefaultLocale")
	public String buildLoginRequest(String loginName, String pwd) {
		TreeMap<String, Object> params = this.newParams();
		
		params.put("loginName", loginName);
		
		// Each device identifier is added only when non-empty, so the signed payload holds just
		// the identifiers the device reports.
		String imei = DeviceIds.getDeviceId(appContext);
		if (!TextUtils.isEmpty(imei)) {
			params.put("imei", imei);
		}
		
		String imsi = DeviceIds.getSubscriberId(appContext);
		if (!TextUtils.isEmpty(imsi)) {
			params.put("imsi", imsi);
		}
		
		String iccid = DeviceIds.getSimSerialNumber(appContext);
		if (!TextUtils.isEmpty(iccid)) {
			params.put("iccid", iccid);
		}
		
		// The product_name system setting is sent only for app types ending in C, compared after
		// upper-casing, e.g. nv32c becomes NV32C and qualifies.
		if(this.getAppType().toUpperCase().endsWith("C")){
			String product_name=Settings.System.getString(appContext.getContentResolver(), "product_name");
			if(!TextUtils.isEmpty(product_name)){
				params.put("product_name", product_name);
			}
		}
		
		// Signed with the password being entered rather than the stored last login password, so
		// this works with nothing stored yet; buildSignedUrl still returns null if pwd is null or
		// empty.
		return this.buildSignedUrl("user", "login", params, pwd);
	}
	
	/**
	 * 构造重置登录的用户登录密码的请求.
	 * @param mobile 手机号
	 * @param code 验证码
	 * @param pwd 新的密码
	 * @return 重置登录的用户登录密码的请求.
	 */
	public String buildResetPwdRequest(String mobile, String code, String pwd) {
		TreeMap<String, Object> params = this.newParams();
		
		params.put("mobilePhone", mobile);
		params.put("phoneVeriCode", code);
		// 将用户的密码进行编码.
		pwd = EncryptUtil.encrypt(pwd);
		params.put("pwd", pwd);
		// pwd and confirmPwd always receive the same encoded value.
		params.put("confirmPwd", pwd);
		params.put("appType", this.getAppType());
		params.put("appVersion", this.getAppVersion());
		
		// Unsigned, so it needs neither a user ID nor a stored password; buildUnsignedUrl adds
		// appFlag to the map.
		return this.buildUnsignedUrl("user", "resetPwd", params);
	}
	
	/**
	 * 构造用户注册的请求
	 * @param nickName 用户昵称
	 * @param mobile 手机号
	 * @param pwd 密码
	 * @param iconId 图标ID
	 * @param code 验证码
	 * @return 用户注册的请求
	 */
	public String buildRegisterRequest(String nickName, String mobile, String pwd, String iconId, String code) {
		TreeMap<String, Object> params = this.newParams();
		
		// Icon and nickname are left out when empty, while phone number and code are always put
		// into the map.
		if (!TextUtils.isEmpty(iconId)) {
			params.put("iconId", iconId);
		}
		if (!TextUtils.isEmpty(nickName)) {
			params.put("nickName", nickName);
		}
		params.put("mobilePhone", mobile);
		params.put("phoneVeriCode", code);
		
		// 将用户的密码进行编码.
		pwd = EncryptUtil.encrypt(pwd);
		params.put("pwd", pwd);
		params.put("confirmPwd", pwd);
		// 是否同意用户注册协议.
		params.put("isAccepteSrv", "1");
		params.put("appType", this.getAppType());
		params.put("appVersion", this.getAppVersion());
		
		// Unsigned like the reset request, since no user ID or stored password is needed to
		// register.
		return this.buildUnsignedUrl("user", "userRegister", params);
	}
	
	/**
	 * 构造发送兴趣点到手机上的请求.
	 * @param phone 手机号码
	 * @param addName 地址名称
	 * @param addDetail 地址详情
	 * @param content 短信发送内容
	 * @param bdlatitude 纬度
	 * @param bdlongitude 经度
	 * @return 发送兴趣点到手机上的请求
	 */
	public String buildSendPoiRequest(String phone, String addName, String addDetail, String content, String bdlatitude, String bdlongitude) {
		TreeMap<String, Object> params = this.newParams();
		
		params.put("receiNumType", "phoneNum");
		params.put("addName", addName);
		params.put("receiNum", phone);
		params.put("addDetail", addDetail);
		params.put("content", content);
		// x carries the longitude and y the latitude, the reverse of the parameter order; xyFlag
		// is always 1.
		params.put("x", bdlongitude);
		params.put("y", bdlatitude);
		params.put("xyFlag", "1");
		params.put("appType", this.getAppType());
		params.put("appVersion", this.getAppVersion());
		
		String url = this.buildUnsignedUrl("poi", "sendPoiTask", params);
		// The finished request, including the message text and phone number, is logged at error
		// level on every call.
		LogUtil.logError(this.logTag, url);
		return url;
	}
	
	/**
	 * 构造当ACC状态发生变换的时候请求.
	 * @param acc true为ACC启动，否则为ACC熄火
	 * @return 当ACC状态发生变换的时候请求
	 */
	public String buildCarAccStatusRequest(boolean acc) {
		TreeMap<String, Object> params = this.newParams();
		
		String url = "";
		String userId = this.getUserId();
		if (userId != null && userId.length() > 0) {
			// appCookie is put here even when empty; buildSignedUrl overwrites it only with a
			// non-empty cookie, so an empty value stays in the signed payload.
			params.put("appCookie", this.getAppCookie());
			params.put("userId", this.getUserId());
			params.put("appType", this.getAppType());
			// The boolean is sent as 1 for ACC on and 0 for ACC off.
			params.put("acc", acc ? 1 : 0);
			url = this.buildSignedUrl("user", "updateCarAccStatus", params, this.getLastLoginPwd());
		}
		
		return url;
	}

	/**
	 * 每次打开APP或登录后都要进行一次请求此接口，获取与该用户最近周的一条待执行任务或任务执行状态的结果.
	 * @param isFromDevice 为false时附加参数r=1
	 * @param taskId 任务ID
	 * @return 获取与该用户最近周的一条待执行任务或任务执行状态的结果请求
	 */
	public String buildUserPoiTaskRequest(boolean isFromDevice, String taskId) {
		TreeMap<String, Object> params = this.newParams();
		
		String url = null;
		String userId = this.getUserId();
		if (userId != null && userId.length() > 0) {
			params.put("userId", this.getUserId());
			params.put("taskId", taskId);
			params.put("appType", this.getAppType());
			params.put("appVersion", this.getAppVersion());
			// r=1 is added only for calls not coming from the device, while n is always 1.
			if (!isFromDevice) {
				params.put("r", 1);
			}
			params.put("n", 1);
			
			url = this.buildSignedUrl("user", "getPoiTask", params, this.getLastLoginPwd());
		}
		
		return url;
	}	
	/**
	 * 获取手机APP版本信息的请求.
	 * @return  获取手机APP版本信息的请求
	 */
	public String buildAppVersionRequest() {
		TreeMap<String, Object> params = this.newParams();
		
		params.put("appFlag", this.getAppFlag());
		params.put("appType", this.getAppType());
		params.put("appVersion", this.getAppVersion());
		params.put("appname", this.getAppName());
		
		return this.buildUnsignedUrl("comm", "getAppVersionInfo", params);
	}
	
	/**
	 * 构造发送短信的请求.
	 * @param mobile 待发送短信的手机号
	 * @return 发送短信的请求
	 */
	public String buildAskSmsCodeRequest(String mobile) {
		TreeMap<String, Object> params = this.newParams();
		
		params.put("mobilePhone", mobile);
		// smsType 0 marks this plain code request; buildAskCallCodeRequest sends 1 and
		// buildAskUserCodeRequest 2.
		params.put("smsType", "0");
		params.put("appType", this.getAppType());
		params.put("appVersion", this.getAppVersion());
		
		return this.buildUnsignedUrl("user", "askPhoneVeriCode", params);
	}
	
	/**
	 * 构造启动程序时上传配置信息的请求.
	 * @param iccid ICCID
	 * @param imei IMEI
	 * @param imsi IMSI
	 * @return 启动程序时上传配置信息的请求
	 */
	public String buildAddConfigRequest(String iccid, String imei, String imsi) {
		TreeMap<String, Object> params = this.newParams();
		
		// Unsigned and unguarded, so userId may be the empty-string default when nobody is logged
		// in.
		params.put("userId", this.getUserId());
		// Each identifier is sent only when non-null and non-empty, under upper-case keys unlike
		// the login request.
		if (iccid != null && iccid.length() > 0) {
			params.put("ICCID", iccid);
		}
		if (imei != null && imei.length() > 0) {
			params.put("IMEI", imei);
		}
		if (imsi != null && imsi.length() > 0) {
			params.put("IMSI", imsi);
		}
		params.put("appType", this.getAppType());
		// type is 1 for app types ending in C after upper-casing and 0 otherwise, the same test
		// the login request uses for product_name.
		params.put("type", this.getAppType().toUpperCase().endsWith("C") ? 1 : 0);
		
		return this.buildUnsignedUrl("config", "addConfigureInfo", params);
	}
	
	/**
	 * 构造获取目标配置信息的请求.
	 * @return 获取目标配置信息的请求
	 */
	public String buildTargetConfigRequest() {
		TreeMap<String, Object> params = this.newParams();
		
		params.put("appName", this.getAppName());
		params.put("appType", this.getAppType());
		params.put("appVersion", this.getAppVersion());
		// The cookie is sent even when empty, and no user ID is needed.
		params.put("appCookie", this.getAppCookie());
		
		return this.buildUnsignedUrl("comm", "getTargetConfig", params);
	}
	
	/**
	 * 构造向服务器发送请求发送验证码(用于绑定电话).
	 * @param mobile 手机号
	 * @return 向服务器发送请求发送验证码(用于绑定电话)
	 */
	public String buildAskCallCodeRequest(String mobile) {
		TreeMap<String, Object> params = this.newParams();
		
		params.put("mobilePhone", mobile);
		params.put("smsType", "1");
		params.put("appType", this.getAppType());
		params.put("appVersion", this.getAppVersion());
		
		return this.buildUnsignedUrl("user", "askPhoneVeriCode", params);
	}
	
	/**
	 * 构造向服务器请求的轮询的请求.
	 * @return 向服务器请求的轮询的请求
	 */
	public String buildPollingRequest() {
		TreeMap<String, Object> params = this.newParams();
		
		if (params.size() > 0) {
			params.clear();
		}
		
		String url = "";
		String userId = this.getUserId();
		if (userId != null && userId.length() > 0) {
			params.put("uid", userId);
			// o carries the current time in milliseconds, so each polling request has a different
			// payload and signature.
			params.put("o", System.currentTimeMillis());
			url = this.buildSignedUrl("obd", "polling", params, this.getLastLoginPwd());
		}
		
		return url;
	}


	/**
	 * 构造更新用户的登录密码的请求.
	 * @param pwd 新的登录密码
	 * @return 更新用户的登录密码的请求
	 */
	public String buildUpdatePwdRequest(String pwd) {
		String url = null;
		
		String userId = this.getUserId();
		if (userId != null && userId.length() > 0) {
			TreeMap<String, Object> params = this.newParams();
			// The new password is encoded for both newPwd and confirmPwd, while the signature uses
			// whatever password is stored at the moment this method runs.
			pwd = EncryptUtil.encrypt(pwd);
			
			params.put("userId", userId);
			params.put("newPwd", pwd);
			params.put("confirmPwd", pwd);
			params.put("appType", this.getAppType());
			params.put("appVersion", this.getAppVersion());
			
			url = this.buildSignedUrl("user", "upPwd", params, this.getLastLoginPwd());
		}
		
		return url;
	}
	
	/**
	 * 构造根据任务ID获取任务结果的请求.
	 * @param taskId 任务ID
	 * @return 根据任务ID获取任务结果的请求
	 */
	public String buildPoiTaskRequest(String taskId) {
		String url = null;
		
		TreeMap<String, Object> params = this.newParams();
		
		String userId = this.getUserId();
		// The user ID only gates the request and is not put into it; the call is unsigned.
		if (userId != null && userId.length() > 0) {
			params.put("taskId", taskId);
			params.put("appType", this.getAppType());
			params.put("appVersion", this.getAppVersion());
			params.put("appCookie", this.getAppCookie());
			
			url = this.buildUnsignedUrl("poi", "getPoiTask", params);
		}
		
		return url;
	}
}
