/*
 * Turns HttpRequestThread's handler messages into callback calls. The start message triggers
 * onStartRequst, and the result message unpacks success flag, status code, error text and JSON
 * from its Bundle into onResult.
 */
package com.hk.galraria.api.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class RequestHandlerCallback implements Handler.Callback {
  final HttpRequestThread owner;

  RequestHandlerCallback(HttpRequestThread owner) {
    this.owner = owner;
  }

  @Override
  public boolean handleMessage(Message msg) {
    if (this.owner.callback != null) {
      if (msg.what == this.owner.startWhat) {
        this.owner.callback.onStartRequst();
      } else if (msg.what == this.owner.resultWhat) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
          int sucess = bundle.getInt("sucess");
          int staCode = bundle.getInt("statacode");
          String errStr = bundle.getString("ErroString");
          String json = bundle.getString("json");
          // Only a sucess value of exactly 1 counts as success; a missing key reads as 0.
          this.owner.callback.onResult(sucess == 1, staCode, errStr, json);
        }
      }
    }
    // Returning false lets the Handler's own handleMessage run as well.
    return false;
  }
}
