/*
 * Drives the account pager on MainActivity through AccountRun. It opens the user center and moves
 * between the login, register, forgotten-password and agreement pages. It sends each form to
 * BackendStub, reads titles and toasts back as the page or result reached, and takes SMS codes
 * from BackendStub.lastSmsCode. JUnit makes a new test object for each method, so each test gets
 * its own AccountRun.
 */
package com.jalretix.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.hk.galraria.api.request.ApiRequest;
import com.hk.galraria.stub.BackendStub;
import com.hk.galraria.util.EncryptUtil;
import com.hk.galraria.zzx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account pager, login, register and forgotten password, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountFragmentTest {
	/**
	 * Holds the activity and helpers for one test only.
	 */
	AccountRun run = new AccountRun();

	@Test
	public void pagerShowsEachPageWithTitleAndBack() throws Exception {
		run.start();
		assertTrue(run.openUserCenter() instanceof AccountFragment);
		assertEquals("账号登录", run.text(R.id.comm_title_middle));
		run.click(R.id.msg_login_reg);
		assertEquals("账号注册", run.text(R.id.comm_title_middle));
		run.click(R.id.ui2_user_rule_btn);
		assertEquals("用户协议", run.text(R.id.comm_title_middle));
		// The agreement page loads its rule URL into the web view.
		assertEquals("http://www.vendor.example/w/srvRule.do?appType=NV32",
				shadowOf((WebView) run.view(R.id.web_webview)).getLastLoadedUrl());
		// A page asking for the location is refused.
		boolean[] allowed = { true };
		// allowed starts true, so reading false afterwards shows the chrome client answered the
		// prompt with a refusal.
		shadowOf((WebView) run.view(R.id.web_webview)).getWebChromeClient()
				.onGeolocationPermissionsShowPrompt("http://other.example", (o, allow, keep) -> allowed[0] = allow);
		assertFalse(allowed[0]);
		run.click(R.id.comm_title_left);
		assertEquals("账号注册", run.text(R.id.comm_title_middle));
		run.click(R.id.comm_title_left);
		assertEquals("账号登录", run.text(R.id.comm_title_middle));
		run.click(R.id.login_forget);
		assertEquals("找回密码", run.text(R.id.comm_title_middle));
		run.click(R.id.comm_title_left);
		run.click(R.id.comm_title_left);
		// Back from the login page leaves the account screen.
		assertFalse(run.screen() instanceof AccountFragment);

		// Shown again, the pages are made anew in another order: register now stands where the
		// agreement stood before, and Back still leads from it to login.
		run.openUserCenter();
		run.click(R.id.login_forget);
		run.click(R.id.comm_title_left);
		run.click(R.id.msg_login_reg);
		run.click(R.id.comm_title_left);
		assertEquals("账号登录", run.text(R.id.comm_title_middle));
	}

	@Test
	public void registerPicksIconCountsDownAndLogsIn() throws Exception {
		run.start();
		run.openUserCenter();
		String phone = AccountRun.newPhone();
		run.click(R.id.msg_login_reg);
		// Icon 3 is shown from the ui2_user_icon3 drawable and is later the user's stored icon.
		run.pickIcon(R.id.ui2_register_icon, 3);
		assertEquals(R.drawable.ui2_user_icon3,
				shadowOf(((ImageView) run.view(R.id.ui2_register_icon)).getDrawable()).getCreatedFromResId());
		run.type(R.id.ui2_register_phone, phone);
		run.click(R.id.ui2_register_getcode);
		// Waits for the code request to be answered; the countdown starts then.
		run.awaitResult("验证码发送成功");
		// A look at the agreement and back keeps the resend lock.
		run.click(R.id.ui2_user_rule_btn);
		run.click(R.id.comm_title_left);
		run.idle(600);
		// The button shows a count of seconds and stays disabled while it runs.
		assertTrue(run.text(R.id.ui2_register_getcode), run.text(R.id.ui2_register_getcode).matches("[0-9]+秒"));
		assertFalse(run.view(R.id.ui2_register_getcode).isEnabled());
		run.type(R.id.ui2_register_name, "小王");
		run.type(R.id.ui2_register_pwd1, "abc123");
		run.type(R.id.ui2_register_code, BackendStub.lastSmsCode(phone));
		// The agreement must be accepted before register; formsStopAtTheFirstBadField shows the
		// toast given without it.
		run.click(R.id.ui2_login_accept);
		run.click(R.id.ui2_register_start);
		run.awaitResult("注册成功");
		// A successful register logs the user in straight away.
		run.awaitResult("登录成功,正在进入系统中");
		assertFalse(run.screen() instanceof AccountFragment);
		assertTrue(run.activity.phoneService.isLoggedIn());
		assertEquals("小王", run.activity.phoneService.getNickName());
		assertEquals(3, run.activity.phoneService.getUserIcon());
	}

	@Test
	public void loginIsPrefilledAndShowsTheServersMessage() throws Exception {
		String phone = run.startLoggedIn("abc123");
		run.openUserCenter();
		run.logout();
		// After logout the login page is filled with the last account.
		assertEquals(phone, run.text(R.id.login_accounts));
		run.click(R.id.login_clear);
		assertEquals("", run.text(R.id.login_accounts));
		run.type(R.id.login_accounts, phone);
		run.type(R.id.login_password, "abc124");
		EditText pwd = (EditText) run.view(R.id.login_password);
		run.click(R.id.login_show);
		// login_show toggles the password bit of the input type: cleared shows the text, set again
		// hides it.
		assertEquals(0, pwd.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);
		run.click(R.id.login_show);
		assertTrue((pwd.getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD) != 0);
		run.click(R.id.login_start);
		// A wrong password shows the server's message and stays on the account screen.
		run.awaitResult("密码错误");
		assertTrue(run.screen() instanceof AccountFragment);
		run.type(R.id.login_password, "abc123");
		run.click(R.id.login_start);
		run.awaitResult("登录成功,正在进入系统中");
		assertFalse(run.screen() instanceof AccountFragment);
		assertTrue(run.activity.phoneService.isLoggedIn());
	}

	@Test
	public void forgottenPasswordSetsANewOneAndLogsIn() throws Exception {
		String phone = run.startLoggedIn("abc123");
		run.openUserCenter();
		run.logout();
		run.click(R.id.login_forget);
		run.type(R.id.forget_pwd_phone, phone);
		run.click(R.id.forget_pwd_getcode);
		run.awaitResult("验证码发送成功");
		run.type(R.id.forget_pwd_veri_code, BackendStub.lastSmsCode(phone));
		run.type(R.id.forget_pwd_newpwd1, "xyz789");
		run.type(R.id.forget_pwd_newpwd2, "xyz789");
		run.click(R.id.forget_pwd_change);
		// A reset also logs in with the new password.
		run.awaitResult("密码重置成功");
		run.awaitResult("登录成功,正在进入系统中");
		assertTrue(run.activity.phoneService.isLoggedIn());
		assertEquals("xyz789", run.activity.phoneService.getLastLoginPwd());
		// The new password goes out encoded, as register sends it.
		String sent = new ApiRequest(run.activity).buildResetPwdRequest(phone, "1", "xyz789");
		assertTrue(sent, sent.contains(EncryptUtil.encrypt("xyz789")) && !sent.contains("\"xyz789\""));
	}

	@Test
	public void formsStopAtTheFirstBadField() throws Exception {
		run.start();
		run.openUserCenter();
		run.click(R.id.login_clear);
		run.click(R.id.login_start);
		assertEquals("请输入账号", AccountRun.toast());
		run.type(R.id.login_accounts, "13900000000");
		run.type(R.id.login_password, "");
		run.click(R.id.login_start);
		assertEquals("请输入密码", AccountRun.toast());

		run.click(R.id.msg_login_reg);
		// An empty and a 7-digit phone both get the phone prompt; 11 digits passes on to the name
		// check.
		String[][] steps = { { "", "请输入手机号" }, { "1390000", "请输入手机号" }, { "13900000000", "请输入姓名" } };
		for (String[] s : steps) {
			run.type(R.id.ui2_register_phone, s[0]);
			run.click(R.id.ui2_register_start);
			assertEquals(s[1], AccountRun.toast());
		}
		assertTrue(run.view(R.id.ui2_register_getcode).isEnabled());
		// The code button is enabled for the 11-digit number and disabled for 10 digits.
		run.type(R.id.ui2_register_phone, "1390000000");
		assertFalse(run.view(R.id.ui2_register_getcode).isEnabled());
		run.type(R.id.ui2_register_phone, "13900000000");
		run.type(R.id.ui2_register_name, "小王");
		// Register checks phone, name, password, code and agreement in that order, stopping at the
		// first with its own toast.
		run.click(R.id.ui2_register_start);
		assertEquals("请输入设置密码", AccountRun.toast());
		run.type(R.id.ui2_register_pwd1, "abc123");
		run.click(R.id.ui2_register_start);
		assertEquals("请输入验证码", AccountRun.toast());
		run.type(R.id.ui2_register_code, "123456");
		run.click(R.id.ui2_register_start);
		assertEquals("请确定接受用户协议", AccountRun.toast());

		run.click(R.id.comm_title_left);
		run.click(R.id.login_forget);
		run.type(R.id.forget_pwd_phone, "1390000000");
		run.click(R.id.forget_pwd_getcode);
		// The forgotten-password code button answers a short number with its own prompt.
		assertEquals("请输入正确的手机号", AccountRun.toast());
		run.type(R.id.forget_pwd_phone, "13900000000");
		run.type(R.id.forget_pwd_veri_code, "123456");
		run.type(R.id.forget_pwd_newpwd1, "abc123");
		run.type(R.id.forget_pwd_newpwd2, "abc124");
		run.click(R.id.forget_pwd_change);
		assertEquals("两次输入的密码不一致", AccountRun.toast());
		// No form passed its checks, so no request started and no progress dialog is shown.
		assertEquals(null, AccountRun.progress());
	}
}
