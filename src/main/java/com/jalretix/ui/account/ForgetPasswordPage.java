/*
 * Password-recovery page. requestCode and submitReset read the phone, code and two new-password
 * fields, show a toast on the first problem they find and otherwise start a request. A finished
 * reset reaches callback through ForgetPasswordCallback. AccountFragment passes a
 * ModifyPasswordCallback, which switches to login and submits the new credentials.
 */
package com.jalretix.ui.account;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.my.view.ViewBinder;
import com.hk.galraria.zzx.R;

public class ForgetPasswordPage {
    View rootView = null;
    TextView phoneInput = null;
    TextView codeInput = null;
    TextView newPasswordInput = null;
    TextView confirmInput = null;

    AccountFragment host;
    AccountCallback callback;

    public ForgetPasswordPage(AccountFragment host, AccountCallback callback) {
        this.host = host;
        this.callback = callback;
        initViews();
    }

    /**
     * True for null or a zero-length string; whitespace counts as content.
     */
    private boolean isEmpty(String msg) {
        if (msg == null || msg.length() <= 0)
            return true;
        return false;
    }

    private void showToast(String msg) {
        Toast.makeText(this.host.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    private void initViews() {
        rootView = this.host.getActivity().getLayoutInflater().inflate(R.layout.user_findpwd_layout, null);

        phoneInput = (TextView) rootView.findViewById(R.id.forget_pwd_phone);
        codeInput = (TextView) rootView.findViewById(R.id.forget_pwd_veri_code);
        newPasswordInput = (TextView) rootView.findViewById(R.id.forget_pwd_newpwd1);
        confirmInput = (TextView) rootView.findViewById(R.id.forget_pwd_newpwd2);

        ViewBinder.setOnClickListener(rootView, R.id.forget_pwd_getcode, new ForgetGetCodeListener(this));

        ViewBinder.setOnClickListener(rootView, R.id.forget_pwd_change, new ForgetChangeListener(this));
    }

    protected void requestCode() {
        String phone = this.phoneInput.getEditableText().toString();
        if (isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        // Only exactly 11 characters pass, so 10 or 12 are both rejected; the characters are not
        // checked to be digits.
        if (phone.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }

        // NoopCodeListener ignores completion, so this page takes no action after the code is
        // sent.
        new SendCodeRequest(this.host, phone, new NoopCodeListener(this));
    }

    /**
     * Checks the fields in screen order and stops at the first empty one, then requires both
     * passwords to match. Unlike requestCode, it does not check the phone length.
     */
    protected void submitReset() {
        String phone = phoneInput.getEditableText().toString();
        if (isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }
        String code = codeInput.getEditableText().toString();
        if (isEmpty(code)) {
            showToast("请输入验证码");
            return;
        }
        String pwd1 = newPasswordInput.getEditableText().toString();
        if (isEmpty(pwd1)) {
            showToast("请输入新密码");
            return;
        }
        String pwd2 = confirmInput.getEditableText().toString();
        if (isEmpty(pwd2)) {
            showToast("请输入新密码");
            return;
        }

        if (!pwd1.equals(pwd2)) {
            showToast("两次输入的密码不一致");
            return;
        }

        // pwd1 is passed on as the new password, so a successful reset logs in with it.
        new ResetPasswordDialog(this.host, phone, code, pwd1, new ForgetPasswordCallback(this, phone, pwd1));
    }
}
