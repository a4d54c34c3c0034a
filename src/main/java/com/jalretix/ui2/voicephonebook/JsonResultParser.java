/*
 * Joins the recognized words of one recognizer JSON result into a single string.
 */
package com.jalretix.ui2.voicephonebook;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResultParser {
    public static String parseJsonResult(String jsonString) {
        StringBuffer resultBuffer = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(jsonString);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each word is used; e.g.
                // {"ws":[{"cw":[{"w":"打"}]},{"cw":[{"w":"给"}]}]} yields "打给".
                JSONObject obj = items.getJSONObject(0);
                String text = obj.getString("w");
                if (!TextUtils.isEmpty(text)) {
                    resultBuffer.append(text);
                }
            }
        } catch (Exception e) {
            // Any parse error, such as a missing key, ends the loop and returns the words gathered
            // so far, possibly an empty string.
            e.printStackTrace();
        }
        return resultBuffer.toString();
    }
}
