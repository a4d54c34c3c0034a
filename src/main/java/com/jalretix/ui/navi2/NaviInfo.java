package com.jalretix.ui.navi2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导航信息
 */
public class NaviInfo implements Serializable {
	String address = "";
	String content = "";
	String time = "";
	double lng = 0;
	double lat = 0;
	boolean expired = false;
	String type = "";
	
	/**
	 * Only keys that are present replace the defaults. lng and lat may be numbers or numeric
	 * strings; an empty or non-numeric value throws JSONException.
	 */
	public void parseJson(String data) throws JSONException {

		JSONObject jsonObject = new JSONObject(data);

		if (jsonObject.has("address")) {
			address = jsonObject.getString("address");
		}

		if (jsonObject.has("content")) {
			content = jsonObject.getString("content");
		}

		if (jsonObject.has("time")) {
			time = jsonObject.getString("time");
		}

		if (jsonObject.has("lng")) {
			lng = jsonObject.getDouble("lng");
		}

		if (jsonObject.has("lat")) {
			lat = jsonObject.getDouble("lat");
		}

		if (jsonObject.has("expired")) {
			// True only for "1", ignoring case.
			expired = jsonObject.getString("expired")
					.equalsIgnoreCase("1") ? true : false;
		}

		if (jsonObject.has("type")) {
			type = jsonObject.getString("type");
		}
	}
}
