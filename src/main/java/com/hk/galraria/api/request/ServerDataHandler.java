/*
 * Applies parsed server replies to persisted settings. dispatch chooses a handler by request type;
 * except for login, a handler runs only when the return code is 1. Handlers copy reply fields, or
 * values staged earlier, into one of two ProviderSettings stores: savePref/loadPref use
 * setConfig/getConfig, and savePrefString/loadPrefString use setSetting/getSetting. The
 * ProviderSettings instance is created on the first read or write and reused after that.
 */
package com.hk.galraria.api.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hk.galraria.client.ProviderSettings;
import com.hk.galraria.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerDataHandler {
  /**
   * Created lazily by the four pref helpers; handlePoiTask calls it directly, which relies on its
   * earlier loadPrefString call having created it.
   */
  private ProviderSettings prefs;
  private String tag = ServerDataHandler.class.getName();
  private Context context;

  public ServerDataHandler(Context context){
    this.context = context;
  }
  private synchronized void handleLogin(int retCode, JSONObject json) throws JSONException {
    // Only return codes 1 and 0 change state; any other code leaves every key untouched.
    if(retCode == 1 ) {
      
      LogUtil.logError(tag, "======ParamLogin=JSONObject=====");
      
      String userId = "";
      if(json.has("userId")){
        savePref("userId", userId);
        userId = String.valueOf(json.getLong("userId"));
      }
      savePref("userId", userId);
      String appCookie = "";
      if(json.has("appCookie")){
        savePref("appcookie", appCookie);
        appCookie = json.getString("appCookie");
      }
      savePref("appcookie", appCookie);
      String macid = "";
      if(json.has("macId")){
        savePref("macid", macid);
        macid = json.getString("macId");
      }
      savePref("macid", macid);
      // Absent fields are stored as empty strings. The hotline is an exception: it falls back to a
      // fixed number and goes to the setting store, not the config store.
      savePrefString("hotline", json.has("hotline") ? json.getString("hotline") : "075500000000" );
      saveServiceCard(json);
      savePref("servstate", json.has("SrvCardStatus") ? json.getString("SrvCardStatus") : "");
      savePref("mobilePhone", json.has("mobilePhone") ? json.getString("mobilePhone") : "");
      savePref("vice_phone1", json.has("phone1") ? json.getString("phone1") : "");
      savePref("vice_phone2", json.has("phone2") ? json.getString("phone2") : "");
      savePref("vice_phone3", json.has("phone3") ? json.getString("phone3") : "");
      savePref("vice_phone4", json.has("phone4") ? json.getString("phone4") : "");
      savePref("nickName", json.has("nickName") ? json.getString("nickName"): "");
      savePref("loginOut", "0");
      savePref("udpconetstatus", "0");
      // Copies the credentials held under loginname and loginpwd in the config store into the
      // setting store as LastLoginName and LastLoginPwd.
      savePrefString("LastLoginName", loadPref("loginname", ""));
      savePrefString("LastLoginPwd", loadPref("loginpwd", ""));
      savePref("loginstatus", "1");
      
    }else if(retCode == 0 ){
      savePref("udpconetstatus", "0");
      savePref("loginstatus", "0");
    }
  
  }
  
  /**
   * Packs the bundle into one JSON string under navi_poi_info, renaming x to lng, y to lat,
   * addName to address, askTime to time and expiredstate to expired.
   */
  private void saveNaviPoi(Bundle bundle) throws JSONException{
    JSONObject poi = new JSONObject();
    poi.put("type", bundle.getString("xyFlag"));
    poi.put("lng", bundle.getString("x"));
    poi.put("lat", bundle.getString("y"));
    poi.put("address", bundle.getString("addName"));
    poi.put("time", bundle.getString("askTime"));
    poi.put("content", bundle.getString("content"));
    poi.put("expired", bundle.getString("expiredstate"));
    savePref("navi_poi_info", poi.toString());
  }
  private void savePref(String prefId, String value) {
    if (prefs == null)
      prefs = new ProviderSettings(context);
    prefs.setConfig(prefId, value);
  }
  /**上一次登录的密码*/
  private void restoreLastLoginPwd(JSONObject json){
    // The reply body is not read; the value under user_modiy_pwd in the config store becomes the
    // LastLoginPwd setting.
    this.savePrefString("LastLoginPwd", this.loadPref("user_modiy_pwd", ""));
  }
  
  private String loadPref(String prefId, String defValue) {
    if (prefs == null)
      prefs = new ProviderSettings(context);
    return prefs.getConfig(prefId, defValue);
  }
  
  private void handleRegister(JSONObject json){
    
  }
  
  private void savePrefString(String prefId, String value) {
    if (prefs == null)
      prefs = new ProviderSettings(context);
    prefs.setSetting(prefId, value);
  }
  
  /**
   * Handles each POI task id only once, by comparing it with the LastPoiTaskId setting. A new id
   * is stored and res_navi_addr is reset to "0" before any point is checked, so a task whose
   * points are all rejected is still remembered, and a later reply with the same id is ignored.
   * Any exception, including a stored id that Long.parseLong rejects, ends processing without
   * saving a POI.
   */
  private void handlePoiTask(JSONObject json){
    if (!json.has("poiTaskId") || json.isNull("poiTaskId")) {
      LogUtil.logError(tag, "paramDownLastPoi data is erro[" + json.toString() + "]");
      return;
    }
    String sPoiTaskId = "";
    sPoiTaskId = loadPrefString("LastPoiTaskId", null);
    try {
      
      long poiTaskId = json.getLong("poiTaskId");
      LogUtil.logError(tag, "recv LastPoi poiTaskId=" + poiTaskId);
      if (sPoiTaskId == null || sPoiTaskId.length() <= 0
          || Long.parseLong(sPoiTaskId) != poiTaskId) {
        savePrefString("LastPoiTaskId", String.valueOf(poiTaskId));
        LogUtil.logError(tag, "recv LastPoi poiTaskId is rember");
        LogUtil.logError(tag, "最后一次导航POI---3---" + json.toString());
        this.prefs.setConfig("res_navi_addr", "0");
        if (json.has("lngLatList")) {
          JSONArray points = json.getJSONArray("lngLatList");
          int nLen = points.length();
          JSONObject jObj;
          // Picks the first entry that has directions and type "1"; other entries are skipped.
          for (int i = 0; i < nLen; i++) {
            jObj = points.getJSONObject(i);
            if (!jObj.has("directions") || !jObj.has("type")
                || jObj.getString("type").compareToIgnoreCase("1") != 0)
              continue;
            // If that first matching entry lacks x or y, or the task lacks addName or askTime, the
            // search stops and nothing is saved.
            if (!jObj.has("x") || !jObj.has("y") || !json.has("addName")
                || !json.has("askTime")) {
              break;
            }
            Bundle bundle = new Bundle();
            if (json.has("expiredstate")) {
              bundle.putString("expiredstate", json.getString("expiredstate"));
            } else {
              bundle.putString("expiredstate", "0");
            }
            bundle.putString("xyFlag", "1");
            // Coordinates are read as doubles and stored as strings, and a list entry always gets
            // xyFlag "1".
            bundle.putString("x", String.valueOf(jObj.getDouble("x")));
            bundle.putString("y", String.valueOf(jObj.getDouble("y")));
            bundle.putString("addName", json.getString("addName"));
            bundle.putString("askTime", json.getString("askTime"));
            bundle
                .putString("content", json.has("content") ? json.getString("content") : "");
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // 保存POI坐标信息
            saveNaviPoi(bundle);
            return;
          }
        } else if (json.has("x") && json.has("y") && json.has("askTime")
            && json.has("addName")) {
          // Without a point list, the task's own x, y, addName and askTime are used; xyFlag
          // defaults to "0" and the content text comes from poiForm.
          Bundle bundle = new Bundle();
          if (json.has("xyFlag")) {
            bundle.putString("xyFlag", json.getString("xyFlag"));
          } else {
            bundle.putString("xyFlag", "0");
          }
          bundle.putString("x", json.getString("x"));
          bundle.putString("y", json.getString("y"));
          bundle.putString("addName", json.getString("addName"));
          bundle.putString("askTime", json.getString("askTime"));
          bundle.putString("content", json.has("poiForm") ? json.getString("poiForm")
              : "");
          if (json.has("expiredstate")) {
            bundle.putString("expiredstate", json.getString("expiredstate"));
          } else {
            bundle.putString("expiredstate", "0");
          }

            // 保存POI坐标信息
            saveNaviPoi(bundle);
        }
      } else {
        LogUtil.logError(tag, "recv LastPoi =cur poI Id");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  private String loadPrefString(String prefId, String defValue) {
    if (prefs == null)
      prefs = new ProviderSettings(context);
    return prefs.getSetting(prefId, defValue);
  }
  private void handleAppInfo(JSONObject json){
    
  }
  private void saveServiceCard(JSONObject json) throws JSONException{
    savePref("servcard", json.has("SrvCardNo") ? json
        .getString("SrvCardNo") : "");
    savePref("servdatestart", json.has("SrvCardStartDate") ? json
        .getString("SrvCardStartDate") : "");
    savePref("servdateend", json.has("SrvCardEndDate") ? json
        .getString("SrvCardEndDate") : "");
    // Remaining days are read as an int and stored as its decimal string; missing fields become
    // empty strings.
    savePref("servcardremanday", json.has("remainingDays") ? String
        .valueOf(json.getInt("remainingDays")) : "");
    savePref("servstate", json.has("SrvCardStatus") ? json
        .getString("SrvCardStatus") : "");

    // The icon id defaults to 1, and any value outside 1..8 is reset to 1, so both 0 and 9 store
    // "1".
    int iconId =1;
    if(json.has("iconId")){
      iconId = json.getInt("iconId");
      if(iconId<1||iconId>8)
        iconId = 1;
    }
    savePref("user_icon", String.valueOf(iconId));
  }
  /**
   * Reads the vice_phone1..4 keys, where handleLogin reads phone1..4. A missing key stores a fixed
   * placeholder text instead of an empty string, and an exception stops the remaining writes and
   * is swallowed.
   */
  private void savePhones(JSONObject json){
    try {
      savePref("mobilePhone", json.has("mobilePhone") ? json.getString("mobilePhone") : "未知");
      savePref("vice_phone1", json.has("vice_phone1") ? json.getString("vice_phone1") : "未知");
      savePref("vice_phone2", json.has("vice_phone2") ? json.getString("vice_phone2") : "未知");
      savePref("vice_phone3", json.has("vice_phone3") ? json.getString("vice_phone3") : "未知");
      savePref("vice_phone4", json.has("vice_phone4") ? json.getString("vice_phone4") : "未知");
    }catch(Exception ex){
      
    }
  }
  private void handleUserIcon(JSONObject json) {
    // Commits the icon staged under user_icontemp (default "1") as user_icon; the reply body is
    // not read.
    String tempIcon = this.loadPref("user_icontemp", "1");
    savePref("user_icon", tempIcon);
  }

  private void handleSosNumber(JSONObject json) {
    if(json==null) {
      return;
    }
    // optString returns an empty string when phoneNum is absent, so the stored SOS number is
    // cleared.
    String sosNumber = json.optString("phoneNum", "");
    this.savePref("sospeople_number1", sosNumber);
  }
  private void restoreSosNumber(JSONObject json) {
    if(json==null) {
      return;
    }
    // Copies the staged number under sospeople_number1_temp back into sospeople_number1; the reply
    // is used only for the null check.
    String sosNumber = this.loadPref("sospeople_number1_temp", "");
    this.savePref("sospeople_number1", sosNumber);
  }
  
  /**
   * Returns false only for a null or empty reply object; any other reply returns true, whatever
   * the request type or return code. Login (type 1) runs for every return code, and unknown types
   * are ignored. A JSONException from the login handling reaches the caller.
   */
  public boolean dispatch(int reqType, int retCode, JSONObject json) throws JSONException {
    boolean ret = true ;
    if( json== null ||  json.length() <= 0) {
      return false;
    }
    switch(reqType){
    case 1:
      handleLogin(retCode, json);
      break;
    case 19:
      if(retCode == 1) {
        handleRegister(json);
      }
      break;
    case 22:
      if (retCode == 1) {
        restoreLastLoginPwd(json);
      }
      break;
    case 56:
      if(retCode == 1) {
        handlePoiTask(json);
      }
      break;
    case 66:
      if(retCode == 1) {
        handleAppInfo(json);
      }
      break;
    case 71:
      if(retCode == 1) {
        savePhones(json);
      }
      break;
    case 146:
      if(retCode == 1) {
        handleUserIcon(json);
      }
      break;
    case 147:
      if (retCode == 1) {
        handleSosNumber(json);
      }
      break;
    case 148:
      if(retCode == 1) {
        restoreSosNumber(json);
      }
      break;
    default:
      break;
    }
    return ret;
  }
}
