/*
 * Parses the understander's JSON into a VoiceResult. It reads the top-level rc, operation, service
 * and text, takes the destination from semantic.slots.endLoc, and then reads answer.text, which
 * overrides the top-level text. It returns null when service is present but empty, and throws
 * JSONException for malformed input or a non-integer rc.
 */
package com.jalretix.ui2.speech.voicenavi;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 语音返回结果解析器
public class VoiceResultParser {
	public static VoiceResult parse(String resultJson) throws JSONException {
		VoiceResult result = new VoiceResult();
		JSONObject jsonObject = new JSONObject(resultJson);
		result.setRawJson(jsonObject.toString());
		// 返回码
		if (jsonObject.has("rc")) {
			result.setReturnCode(jsonObject.getInt("rc"));
		}
		// 操作
		if (jsonObject.has("operation")) {
			result.setOperation(jsonObject.optString("operation"));
		}
		// 服务
		if (jsonObject.has("service")) {
			String serviceName = jsonObject.optString("service");
			if(TextUtils.isEmpty(serviceName)) {
				// An empty service discards the whole result.
				return null;
			}
			result.setService(serviceName);
		}
		if (jsonObject.has("text")) {
        	result.setText(jsonObject.optString("text"));
        }
		// 语义
		if (jsonObject.has("semantic")) {
			JSONObject semantic = jsonObject.optJSONObject("semantic");
			if (semantic != null && semantic.has("slots")) {
				JSONObject slots = semantic.optJSONObject("slots");
				if (slots != null && slots.has("endLoc")) {
					JSONObject endLoc = slots.optJSONObject("endLoc");
					if (endLoc != null) {
						String city = "";
						if (endLoc.has("city")) {
							city = endLoc.optString("city");
							// CURRENT_CITY means no explicit city, so city is blanked and not
							// stored.
							if ("CURRENT_CITY".equals(city)) {
								city = "";
							} else
								result.setCity(city);
						}
						if (endLoc.has("province")) {
							String province = endLoc.optString("province");
							if (!"CURRENT_PROVINCE".equals(province)) {
								result.setProvince(province);
							}
						}
						if (endLoc.has("poi")) {
							result.setPoi(endLoc.optString("poi"));
						} else {
							// Without a poi, the city becomes the poi: for endLoc with city
							// Beijing the poi is Beijing, and for CURRENT_CITY the poi is empty.
							result.setPoi(city);
						}
					}
				}
			}
		}
		// 答案
		if (jsonObject.has("answer")) {
			JSONObject answer = jsonObject.optJSONObject("answer");
			// An answer that is not an object ends parsing with the fields read so far.
			if(answer == null) {
				return result;
			}
			if (answer.has("text")) {
				result.setText(answer.getString("text"));
			}
		}
		return result;
	}
}
