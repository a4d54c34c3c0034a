/*
 * As soon as it is constructed, shows a progress dialog and starts a registration through
 * MainActivity's phoneService. RegisterRequestCallback then updates the dialog, and
 * RegisterResultHandler closes it and calls the done listener on success. The service call takes
 * name and icon index before phone, an order that differs from this constructor's parameters.
 */
package com.jalretix.ui.account;

import android.app.ProgressDialog;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.hk.galraria.voip.MainActivity;

public class RegisterTask {

    ProgressDialog dialog = null;
    RegisterDoneListener callback = null;

    /**
     * Created on the constructing thread's looper, so result messages are handled there.
     */
    public Handler handler = new Handler(new RegisterResultHandler(this));
    Fragment fragment;

    public RegisterTask(Fragment fragment, String phone, String name, String iconIndex, String password, String code,
                        String accept, RegisterDoneListener callback) {
        this.fragment = fragment;

        this.callback = callback;
        this.dialog = new ProgressDialog(this.fragment.getActivity());
        this.dialog.setCancelable(true);
        this.dialog.setIndeterminate(false);
        this.dialog.setMessage("请稍侯...");
        this.dialog.show();

        ((MainActivity) fragment.getActivity()).phoneService.register(name, iconIndex, phone, password, code,
                new RegisterRequestCallback(this));
    }
}
