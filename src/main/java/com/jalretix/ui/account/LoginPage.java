/*
 * Login page. initViews inflates the layout, fills in the account and password last used from
 * MainActivity's phoneService and wires the buttons; register and forgot-password clicks go to
 * AccountFragment's onClick. submitLogin checks both fields and starts a LoginDialog whose
 * completion calls goBack on the host. fillAccount lets the registration and recovery flows enter
 * new credentials and log in at once.
 */
package com.jalretix.ui.account;

import android.view.View;

import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;
import com.android.my.view.ViewBinder;

public class LoginPage {
    View rootView;
    AccountFragment host;

    public LoginPage(AccountFragment frag) {
        this.host = frag;
        initViews();
    }

    private void initViews() {
        this.rootView = this.host.getActivity().getLayoutInflater().inflate(R.layout.user_login_layout,
                null);

        ViewBinder.setOnClickListener(this.rootView, R.id.msg_login_reg, this.host);
        ViewBinder.setOnClickListener(this.rootView, R.id.login_forget, this.host);

        ViewBinder.setOnClickListener(this.rootView, R.id.login_clear, new ClearAccountClickListener(this));

        ViewBinder.setOnClickListener(this.rootView, R.id.login_show, new TogglePasswordClickListener(this));

        ViewBinder.setOnClickListener(this.rootView, R.id.login_start, new LoginClickListener(this));

        // The cast requires the fragment to sit in MainActivity.
        String ac = ((MainActivity) this.host.getActivity()).phoneService.getLastLoginName();

        ViewBinder.setText(this.rootView, R.id.login_accounts, ac);

        String pass = ((MainActivity) this.host.getActivity()).phoneService.getLastLoginPwd();

        ViewBinder.setText(this.rootView, R.id.login_password, pass);
    }

    /**
     * The account is checked before the password, so when both are empty only the account prompt
     * is shown.
     */
    final void submitLogin() {
        String user = ViewBinder.getText(this.rootView, R.id.login_accounts);
        if (user == null || user.isEmpty()) {
            this.host.showToast("请输入账号", 2000);
            return;
        }

        String pwd = ViewBinder.getText(this.rootView, R.id.login_password);
        if (pwd == null || pwd.isEmpty()) {
            this.host.showToast("请输入密码", 2000);
            return;
        }

        new LoginDialog(this.host, user, pwd, new LoginResultCallback(this));
    }

    /**
     * Called after registration or a reset; overwrites both fields and submits at once.
     */
    public void fillAccount(String account, String password) {
        ViewBinder.setText(this.rootView, R.id.login_accounts, account);
        ViewBinder.setText(this.rootView, R.id.login_password, password);

        submitLogin();
    }
}
