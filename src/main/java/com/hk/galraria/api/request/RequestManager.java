/*
 * Starts each request on a fresh HttpRequestThread, using the configured API URL unless
 * startRequest gets one. startRequest returns true as soon as the thread starts, so the outcome
 * only arrives through that thread's messages. That thread builds its Handler in its constructor,
 * so call these methods from a Looper thread.
 */
package com.hk.galraria.api.request;

import android.content.Context;

import com.android.ifs.RequestCallback;
import com.hk.galraria.client.ServerConfig;

public class RequestManager {

  private Context context;
  private ApiRequest requestBuilder = null;

  public RequestManager(Context context) {
    this.context = context;
    this.requestBuilder = new ApiRequest(context);
  }

  public ApiRequest getRequestBuilder() {
    return requestBuilder;
  }

  public boolean sendRequest(int requestType, String params, String errorMsg, RequestCallback cb) {
    return this.startRequest(ServerConfig.getApiUrl(), requestType, params, errorMsg, cb);
  }

  public boolean startRequest(String url, int requestType, String params, String errorMsg, RequestCallback cb) {
    new HttpRequestThread(this.context, url, requestType, params, errorMsg, cb).start();
    return true;
  }
}
