/*
 * Parses a server reply into JSON, records its retCode, retDesc and staCode for the getters, and
 * forwards valid replies to ServerDataHandler along with the caller's flag. The recorded fields
 * describe the last parse only, and parse is synchronized so two replies cannot interleave their
 * updates.
 */
package com.hk.galraria.api.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责解析服务器返回的数据.
 *
 */
public class ResponseParser {
	
	private String logTag = ResponseParser.class.getName();
	
	private int retCode = 0;
	
	private String retDesc = "";
	
	private int staCode = -1;
	
	private Context context = null;
	
	private ServerDataHandler recorder = null;

	public ResponseParser(Context context) {
		this.context = context;
		this.recorder = new ServerDataHandler(this.context);
	}
	
	private boolean isValid(JSONObject obj) {
		
		return obj != null && obj.has("retCode") && obj.has("staCode") &&
				obj.has("retDesc");
	}
	
	public int getRetCode() {
		return this.retCode;
	}
	
	/**
	 * 解析服务器返回的数据.
	 * @param flag 请求标记
	 * @param data 服务器返回的数据
	 * @return 解析后的JSON数据，数据无效时为null
	 */
	synchronized public JSONObject parse(int flag, String data) {
		JSONObject obj = null;
		
		// Null or empty data returns null and leaves the last recorded fields unchanged, as does
		// malformed JSON caught below.
		if (data == null || data.length() == 0) {
			return obj;
		}
		
		try {
			JSONObject json = new JSONObject(data);
			// A reply missing any of the three fields gets default values and is neither
			// dispatched nor returned.
			if (!this.isValid(json)) {
				this.retDesc = "请求到的数据缺少必填项";
				this.retCode = 0;
				this.staCode = -1;
			} else {
				// 解析请求的必填项.
				if (json.has("retDesc")) {
					this.retDesc = json.getString("retDesc");
				} else {
					this.retDesc = "";
				}
				if (json.has("retCode")) {
					this.retCode = json.getInt("retCode");
				} else {
					this.retCode = 0;
				}
				if (json.has("staCode")) {
					this.staCode = json.getInt("staCode");
				} else {
					this.staCode = -1;
				}
				
				// 分发请求数据.
				this.recorder.dispatch(flag, this.retCode, json);
				obj = json;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return obj;
	}
	
	/**
	 * 返回服务器返回的异常的描述信息，正常情况下没有值返回.
	 * @return 服务器返回的异常的描述信息
	 */
	public String getRetDesc() {
		return this.retDesc;
	}
	
	/**
	 * 获取当前车辆的状态.
	 * @return 当前车辆的状态
	 */
	public int getStaCode() {
		return this.staCode;
	}
}
