/*
 * A RequestCallback that ignores both the request start and its outcome, so any results and errors
 * passed to it are discarded.
 */
package com.hk.galraria.voip;

import com.android.ifs.RequestCallback;

class RequestEmptyListener implements RequestCallback {
    final MainActivity activity;

    RequestEmptyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean currentThread, int errNo, String errMsg, String result) {
    }

    @Override
    public void onStartRequst() {
    }
}
