/*
 * Runs one HTTP request on its own thread and reports through a Handler created in the
 * constructor, so the object must be constructed on a thread with a Looper and then started with
 * start(). run() first posts an empty start message (what 1) and may split a "path^params" string.
 * It then tries the request up to three times, passes any reply to ResponseParser, and posts one
 * result message (what 2) whose Bundle carries the success flag, status code, error text and JSON
 * text.
 */
package com.hk.galraria.api.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.android.ifs.RequestCallback;
import com.hk.galraria.util.HttpClient;
import com.hk.galraria.util.LogUtil;

import org.json.JSONObject;

public class HttpRequestThread extends Thread {

  private static final String logTag = HttpRequestThread.class.getName();
  public String url;
  public String params;
  public int requestType;
  public String errorText;
  public RequestCallback callback;
  public ResponseParser parser = null;

  int startWhat = 1;
  int resultWhat = 2;
  Context context;
  HandlerThread handlerThread = null;

  Handler handler = null;

  public HttpRequestThread(Context context, String url, int reqType, String reqParams, String errText, RequestCallback cb) {
    this.requestType = reqType;
    this.context = context;
    this.parser = new ResponseParser(context);
    this.url = url;
    this.params = reqParams;
    this.errorText = errText;
    this.callback = cb;

    this.initHandler();
  }

  private void initHandler() {
    // Handler(Callback) binds to the Looper of the constructing thread, so the start and result
    // messages are handled there, not on this worker thread.
    handler = new Handler(new RequestHandlerCallback(this));
  }

  public void sendResult(int what, int isOk, int staCode, String errMsg, JSONObject json) {
    Message m = handler.obtainMessage();
    Bundle bundle = new Bundle();
    bundle.putInt("sucess", isOk);
    bundle.putInt("statacode", staCode);
    bundle.putString("ErroString", errMsg);
    if (json != null)
      bundle.putString("json", json.toString());
    else
      bundle.putString("json", "");
    m.what = what;
    m.setData(bundle);
    this.handler.sendMessage(m);
    return;
  }

  @Override
  public void run() {
    super.run();

    LogUtil.logError(logTag, "ReqWebThread---->start request sParam:" + params);

    this.handler.sendEmptyMessage(this.startWhat);

    JSONObject json = null;
    String sRet = null;
    int nRetry = 3;
    // "path^params" moves the path part onto the url
    if ((this.params != null) && (this.params.indexOf("^") > 0)) {
      String parts[] = this.params.split("\\^");
      // Example: url U with params "login^a=1" becomes url U + "/login" with params "a=1". A caret
      // at index 0, a trailing caret, or two carets leave both values unchanged.
      if ((parts != null) && (parts.length == 2)) {
        this.url = (this.url + "/" + parts[0]);
        this.params = parts[1];
      }
    }
    // nRetry starts at 3, so the pre-decrement allows exactly three attempts; each null reply is
    // followed by a 5-second pause, so an unreachable server takes about 15 seconds to report
    // failure.
    while ((--nRetry >= 0)) {
      sRet = HttpClient.request(this.url, this.params);
      if ((sRet != null) && (this.parser != null)) {
        break;
      } else {
        try {
          Thread.sleep(5000);
        } catch (InterruptedException lex) {
        }
      }
    }
    if ((sRet == null) || (this.parser == null)) {
      LogUtil.logError(logTag, "ReqWebThread---->start request http:erro");
      this.sendResult(this.resultWhat, 0, 0, errorText, null);

    } else {
      json = this.parser.parse(this.requestType, sRet);
      // Both branches post the parser's return code, status code and description read after
      // parse(); a null result goes out as an empty JSON string.
      if (json != null) {
        LogUtil.logError(logTag, "ReqWebThread---->recv sJsonData");
        this.sendResult(this.resultWhat, this.parser.getRetCode(), this.parser.getStaCode(), this.parser.getRetDesc(),
            json);
      } else {
        LogUtil.logError(logTag, "ReqWebThread---->recv sJsonData is null");
        this.sendResult(this.resultWhat, this.parser.getRetCode(), this.parser.getStaCode(), this.parser.getRetDesc(),
            json);
      }
    }
  }
}
