/*
 * Holds the app identity values and the signing logic shared by the request builders: the
 * constructor loads identity values from manifest meta-data, and subclasses pass a sorted
 * parameter map to buildUnsignedUrl or buildSignedUrl to get an a=module&m=method&arg=JSON string.
 * Signed requests add app type, version and any cookie, sign the resulting parameter string with
 * the given secret, and put the signature in the JSON under appSecret. User ID, cookie and
 * password are read from ProviderSettings on each call, so they reflect the latest stored values.
 */
package com.hk.galraria.api.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.hk.galraria.util.EncryptUtil;
import com.hk.galraria.util.HttpClient;
import com.hk.galraria.util.ManifestMeta;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 网络请求的基础输入参数构造.
 * 	请求数据格式: a=模块&m=方法&arg=JSON参数
 * 
 */
public class BaseRequest {

	private String logTag = BaseRequest.class.getName();
	
	// 全局的配置数据存储对象.
	com.hk.galraria.client.ProviderSettings preferences = null;
	
	/**
	 * 不同渠道客户端的编号.
	 */
	private String appType = "NV32";
	/**
	 * 不同渠道客户端名称.
	 */
	private String appName = "NV32";
	/**
	 * 客户端版本.
	 */
	private String appVersion = "1.2.1";
	/**
	 * 应用标志.
	 */
	private String appFlag = "2";
	
	/**
	 * 程序的上下文.
	 */
	private Context context = null;
	
	/**
	 * 构造函数.
	 * @param context 上下文
	 */
    public BaseRequest(Context context) {
    	this.context = context;
		this.preferences = new com.hk.galraria.client.ProviderSettings(this.context);
		
		// Runs after context and preferences are set, since the meta-data lookups read the
		// context; a null lookup keeps the field's built-in default.
		this.loadAppMeta();
	}
    
    /**
     * 加载编译时Manifest文件附加的参数信息
     */
    private void loadAppMeta() {
    	String data = null;
    	
    	// APP类型.
    	try {
			data = ManifestMeta.getStringMetaData(this.context, "com.ifengstar.AppType");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	if (data != null) {
    		this.appType = data;
    	}

    	// APP名称.
    	try {
			data = ManifestMeta.getStringMetaData(this.context, "com.ifengstar.AppName");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	if (data != null) {
    		this.appName = data;
    	}
    	
    	//  APP版本.
    	try {
			data = ManifestMeta.getStringMetaData(this.context, "com.ifengstar.AppVersion");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	if (data != null) {
    		this.appVersion = data;
    	}
    	
    	// APP标志.
    	try {
    		// 2 is passed as the fallback value, matching the field default, and the int is turned
    		// into its decimal string.
    		data = Integer.toString(ManifestMeta.getIntMetaData(this.context, "com.ifengstar.AppFlag", 2));
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	if (data != null) {
    		this.appFlag = data;
    	}
    }
	
	/**
	 * 构造非数据签名的请求.
	 * @param module 模块的名称[a字段]
	 * @param method 方法的名称[m字段]
	 * @param params 请求参数
	 * @return 非数据签名的请求URL 
	 */
	protected String buildUnsignedUrl(String module, String method, TreeMap<String, Object> params) {
		String url = null;
		
		if (module == null || module.length() == 0 || method == null || method.length() == 0) {
			return url;
		}
		
		String urlFormat = "a=%s&m=%s&arg=%s";
		// Adds appFlag to the caller's map itself, so a map reused across calls keeps it.
		params.put("appFlag", this.getAppFlag());
		JSONObject pObj = new JSONObject();
		
		// 步骤1: 对应请求参数的JSON化
		try {
			// A failing put is only logged, so the output may carry a partial JSON object rather
			// than the call failing.
			for (String key : params.keySet()) {
				pObj.put(key, params.get(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// 步骤2: 对URL的编码.
    	url = String.format(urlFormat, module, method, pObj.toString());
		
		// The JSON text goes into the string as formatted, e.g.
		// a=comm&m=getAppVersionInfo&arg={...}.
		return url;
	}
	
	/**
	 * 构造数据签名的请求.
	 * @param action 动作的名称[a字段]
	 * @param method 方法的名称[m字段]
	 * @param params 请求参数
	 * @param appSecret 应用密钥
	 * @return 数据签名的请求URL
	 */
	protected String buildSignedUrl(String action, String method, TreeMap<String, Object> params, String appSecret) {
		String url = null;
		
		// Unlike the unsigned builder this also rejects a null or empty map and an empty secret,
		// so signed requests return null when no login password is stored.
		if (action == null || action.length() == 0 || method == null || method.length() == 0
				|| params == null || params.size() == 0 || appSecret == null || appSecret.length() == 0) {
			return url;
		}
		String urlFormat = "a=%s&m=%s&arg=%s";
		JSONObject pObj = new JSONObject();
		String sign = null;
		
		// 步骤1: 请求参数的签名.
		params.put("appType", this.getAppType());
		params.put("appVersion", this.getAppVersion());
		if (!TextUtils.isEmpty(this.getAppCookie())) {
			params.put("appCookie", this.getAppCookie());
		}
		// Identity fields are added before the payload is built so the signature covers them;
		// appFlag is not added to signed requests, and the TreeMap iterates in sorted key order.
		String payload = HttpClient.buildParamString(params);
		sign = this.signPayload(payload, appSecret);
		


		// 步骤2: 对应请求参数的JSON化
		try {
			for (String key : params.keySet()) {
				pObj.put(key, params.get(key));
			}
			// The appSecret field carries the computed signature, not the secret, and is added
			// after signing so it is not part of the signed payload.
			pObj.put("appSecret", sign);
		} catch (Exception e) {
			e.printStackTrace();
		}

    	
    	// 步骤3: 对URL的编码.
    	url = String.format(urlFormat, action, method, pObj.toString());
		
		return url;
	}
	
	/**
	 * 负载的签名算法.
	 * @param payload 负载的数据
	 * @param appSecret 密钥
	 * @return 签名的数据
	 * sign = encrypt(payload + encrypt(appSecret));
	 */
	protected String signPayload(String payload, String appSecret) {
		return EncryptUtil.encrypt(String.format("%s%s", payload, EncryptUtil.encrypt(appSecret)));
	}

	/**
	 * 获取应用编译在AndroidManifest.xml的AppVersion的值.
	 * 
	 * @return 程序的版本号.
	 */
	public String getAppVersion() {
		return this.appVersion;
	}
	
	/**
	 * 获取应用编译在AndroidManifest.xml的AppName的值.
	 * @return 获取应用编译在AndroidManifest.xml的AppName的值.
	 */
	public String getAppName() {
		return this.appName;
	}
	
	/**
	 * 编译在AndroidManifest.xml的AppFlag.
	 * @return 编译在AndroidManifest.xml的AppFlag.
	 */
	public String getAppFlag() {
		return this.appFlag;
	}
	
	/**
	 * 获取App的类型.
	 * @return App的类型
	 */
	public String getAppType() {
		return this.appType;
	}

	/**
	 * 获取最后一次登录的密码.
	 * @return 返回最后一次登录的密码
	 */
	protected String getLastLoginPwd() {
		// The empty default makes buildSignedUrl return null until a login password has been
		// stored.
		return this.preferences.getSetting("LastLoginPwd", "");
	}
	
	/**
	 * 获取用户的用户ID.
	 * @return 用户的用户ID
	 */
	protected String getUserId() {
		// The empty string, not null, is the logged-out value the ApiRequest guards test for.
		return this.preferences.getConfig("userId",  "");
	}
	
	/**
	 * 获取应用程序请求的Cookie.
	 * @return 应用程序请求的Cookie
	 */
	protected String getAppCookie() {
		// Empty when nothing is stored, in which case buildSignedUrl leaves appCookie out.
		return this.preferences.getConfig("appcookie", "");
	}
}
