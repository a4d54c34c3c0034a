/*
 * As soon as it is constructed, shows a progress dialog and asks MainActivity's phoneService to
 * send an SMS code to phone. The result goes to a CodeSendCallback built with this request, and
 * the listener passed in is kept in callback.
 */
package com.jalretix.ui.account;

import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.hk.galraria.voip.MainActivity;

public class SendCodeRequest {

    ProgressDialog dialog = null;
    CompletionListener callback = null;

    /**
     * Created on the constructing thread's looper.
     */
    public Handler handler = new Handler(new DismissHandler(this));
    Fragment fragment;

    public SendCodeRequest(Fragment fragment, final String phone, CompletionListener callback) {
        this.fragment = fragment;

        this.callback = callback;
        this.dialog = new ProgressDialog(this.fragment.getActivity());
        this.dialog.setCancelable(true);
        this.dialog.setIndeterminate(false);
        this.dialog.setMessage("请稍侯...");
        this.dialog.show();

        ((MainActivity) fragment.getActivity()).phoneService.requestSmsCodeToPhone(phone, new CodeSendCallback(this));
    }
}
