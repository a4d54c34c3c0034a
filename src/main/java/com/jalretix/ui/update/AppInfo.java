/*
 * Holds one update description parsed from a JSON response; every field starts as an empty string,
 * so a missing key leaves "" rather than null.
 */
package com.jalretix.ui.update;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfo {
    String description = "";
    String versionName = "";
    String versionCode = "";
    String apkName = "";		//apk名字
    String downloadUrl = "";	//下载接口
    String apkSize = "";		//apk文件大小

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
    
    /**
     * Maps the keys apkName, appDescr, verName, verCode, downloadUrl and apkSize onto fields.
     * Absent keys keep the previous value, and text that is not valid JSON throws JSONException.
     */
    public void fromJson(String json) throws JSONException {
        JSONObject jo = new JSONObject(json);
        if (jo.has("apkName"))
        	apkName = jo.getString("apkName");
        if (jo.has("appDescr")) {
            description = jo.getString("appDescr");
            description = description.replace("<br>", "\r\n");
        }
        if (jo.has("verName"))
            versionName = jo.getString("verName");
        if (jo.has("verCode"))
            versionCode = jo.getString("verCode");
        if (jo.has("downloadUrl"))
            downloadUrl = jo.getString("downloadUrl");
     if (jo.has("apkSize"))
         apkSize = jo.getString("apkSize");
    }

}
