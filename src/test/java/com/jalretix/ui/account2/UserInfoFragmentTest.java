/*
 * Runs the profile and the pages it opens end to end through AccountRun. Each test starts
 * MainActivity, registers and logs in a fresh user, opens the user centre, then taps rows, dialogs
 * and title buttons, and waits on progress-dialog messages for the backend's answers. Every step
 * after startLoggedIn acts on the one activity held in run. The assertions check both the views
 * shown and the state kept in phoneService: login status, icon, bound numbers, saved password and
 * navigation package.
 */
package com.jalretix.ui.account2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.hk.galraria.stub.BackendStub;
import com.hk.galraria.zzx.R;
import com.jalretix.ui.account.AccountRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The profile and the pages it opens, for a user registered through the app. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoFragmentTest {
	/**
	 * JUnit builds a new instance of the class for each test method, so each test gets its own
	 * AccountRun and its own activity.
	 */
	AccountRun run = new AccountRun();

	/**
	 * Returns the drawable resource id the ImageView's drawable was created from, read through
	 * Robolectric's shadow, so the avatar can be compared with R.drawable ids. run.view returns
	 * null for a view that is not shown, so this then throws NullPointerException.
	 */
	int iconOf(int id) {
		return shadowOf(((ImageView) run.view(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void profileChangesAvatarOpensRowsLogsOutAndExits() throws Exception {
		// The user registers with the name tester, so the profile is expected to show that name
		// with the generated phone as the account.
		String phone = run.startLoggedIn("abc123");
		assertTrue(run.openUserCenter() instanceof UserInfoFragment);
		assertEquals("tester", run.text(R.id.user_name));
		assertEquals(phone, run.text(R.id.user_accounts));
		// A new user starts with icon 1. Picking the tag "5" in the picker must change both the
		// image shown and the value 5 kept by phoneService.
		assertEquals(R.drawable.ui2_user_icon1, iconOf(R.id.user_icon));
		run.pickIcon(R.id.user_icon_layout, 5);
		run.awaitResult("头像修改成功");
		assertEquals(R.drawable.ui2_user_icon5, iconOf(R.id.user_icon));
		assertEquals(5, run.activity.phoneService.getUserIcon());

		// rows[i] must open pages[i], so the two arrays need the same length and order. Each
		// page's left title button must lead back to the profile.
		int[] rows = { R.id.user_recharge, R.id.user_set_phone_tv, R.id.user_set_navi_layt, R.id.user_modifiPwd };
		Class<?>[] pages = { RechargeFragment.class, BindPhoneFragment.class, NaviSettingFragment.class, PwdChangeFragment.class };
		for (int i = 0; i < rows.length; i++) {
			run.click(rows[i]);
			assertEquals(pages[i], run.screen().getClass());
			run.click(R.id.comm_title_left);
			assertTrue(run.screen() instanceof UserInfoFragment);
		}

		// Cancelling the exit dialog keeps the user logged in. Only the confirmed logout clears
		// it.
		run.click(R.id.user_exit);
		run.confirm(false);
		assertTrue(run.activity.phoneService.isLoggedIn());
		run.logout();
		assertFalse(run.activity.phoneService.isLoggedIn());
		// Only the password is typed, so this login relies on the account field already holding
		// the registered phone after logout.
		run.type(R.id.login_password, "abc123");
		run.click(R.id.login_start);
		run.awaitResult("登录成功,正在进入系统中");
		run.openUserCenter();
		// Confirming user_finish finishes the whole activity, not just the fragment.
		run.click(R.id.user_finish);
		run.confirm(true);
		assertTrue(run.activity.isFinishing());
	}

	@Test
	public void rechargeLoadsTheBuiltUrlOrTellsToLogIn() throws Exception {
		run.startLoggedIn("abc123");
		run.openUserCenter();
		run.click(R.id.user_recharge);
		WebView web = (WebView) run.view(R.id.web_webview);
		ShadowWebView shadow = shadowOf(web);
		String url = shadow.getLastLoadedUrl();
		// The URL must hold a numeric userId followed by the fixed parameters in this order. The
		// URL is also the assertion message, so a failure prints what was actually loaded.
		assertTrue(url, url.matches("http://www.vendor.example/app/srvTime.do\\?userId=[0-9]+&screenOrientation=portrait"
				+ "&OS=android&apptype=NV32&project=wzsj&version=1.0"));
		// A page's alert is answered so its script goes on; its location request is refused.
		boolean[] done = { false, true };
		shadow.getWebChromeClient().onJsAlert(web, url, "hi", new JsResult(r -> done[0] = true));
		shadow.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://other.example", (o, allow, keep) -> done[1] = allow);
		assertTrue(done[0]);
		assertFalse(done[1]);
		// The right title button reloads the page. The left one goes back inside the WebView while
		// canGoBack is true and leaves the page only once it is false.
		run.click(R.id.comm_title_right);
		assertEquals(1, shadow.getReloadInvocations());
		shadow.setCanGoBack(true);
		run.click(R.id.comm_title_left);
		assertEquals(1, shadow.getGoBackInvocations());
		assertTrue(run.screen() instanceof RechargeFragment);
		shadow.setCanGoBack(false);
		run.click(R.id.comm_title_left);
		assertTrue(run.screen() instanceof UserInfoFragment);

		// After logout, openRecharge shows the not-logged-in tip and hides the WebView.
		run.logout();
		run.activity.openRecharge();
		run.idle(100);
		assertEquals(View.VISIBLE, run.activity.findViewById(R.id.notLongInTips).getVisibility());
		assertEquals(View.GONE, run.activity.findViewById(R.id.web_webview).getVisibility());
	}

	@Test
	public void boundNumberGoesToTheSlotChosenLast() throws Exception {
		String phone = run.startLoggedIn("abc123");
		run.openUserCenter();
		// The middle title text tells the two pages apart: the bind list and the change page.
		run.click(R.id.user_set_phone_tv);
		assertEquals("绑定副卡", run.text(R.id.comm_title_middle));
		assertEquals(phone, run.text(R.id.bind_phone0_tv));
		// Two fresh numbers go to slots 2 and 3. Each change is confirmed with the code last sent
		// to the main phone, which is read from BackendStub.
		String[] numbers = { AccountRun.newPhone(), AccountRun.newPhone() };
		int[] rows = { R.id.bind_phone2, R.id.bind_phone3 };
		for (int i = 0; i < 2; i++) {
			run.click(rows[i]);
			assertEquals("更改绑定", run.text(R.id.comm_title_middle));
			assertEquals(phone, run.text(R.id.modifi_oldphone));
			run.click(R.id.modifi_getcode);
			run.awaitResult("验证码已发送");
			run.type(R.id.modifi_veri_code, BackendStub.lastSmsCode(phone));
			run.type(R.id.modifi_newPhone, numbers[i]);
			run.click(R.id.modifi_change);
			run.awaitResult("绑定成功");
			assertEquals("绑定副卡", run.text(R.id.comm_title_middle));
		}
		assertEquals(numbers[0], run.text(R.id.bind_phone2_tv));
		assertEquals(numbers[1], run.text(R.id.bind_phone3_tv));
		// phoneService keeps the numbers by slot index, so slot 3 holds the second number.
		assertEquals(numbers[1], run.activity.phoneService.getPhone(3));

		// The 10-digit number is refused with a toast right after the tap, with no wait on the
		// backend. The two back taps leave the change page and then the bind list.
		run.click(R.id.bind_phone1);
		run.type(R.id.modifi_veri_code, "123456");
		run.type(R.id.modifi_newPhone, "1390000000");
		run.click(R.id.modifi_change);
		assertEquals("请输入正确的手机号", AccountRun.toast());
		run.click(R.id.comm_title_left);
		run.click(R.id.comm_title_left);
		assertTrue(run.screen() instanceof UserInfoFragment);
	}

	@Test
	public void passwordChangeIsCheckedThenSent() throws Exception {
		String phone = run.startLoggedIn("abc123");
		run.openUserCenter();
		run.click(R.id.user_modifiPwd);
		// The checks come in this order: empty old password, then new passwords that differ, then
		// a wrong old password. Each toast is read right after its tap.
		run.click(R.id.modifi_confirm);
		assertEquals("请输入旧密码", AccountRun.toast());
		run.type(R.id.modifi_oldpwd, "abc124");
		run.type(R.id.modifi_pwd_newpwd1, "xyz789");
		run.type(R.id.modifi_pwd_newpwd2, "xyz788");
		run.click(R.id.modifi_confirm);
		assertEquals("两次密码输入不一致,请重新输入", AccountRun.toast());
		run.type(R.id.modifi_pwd_newpwd2, "xyz789");
		run.click(R.id.modifi_confirm);
		assertEquals("请输入正确的旧密码", AccountRun.toast());
		run.type(R.id.modifi_oldpwd, "abc123");
		run.click(R.id.modifi_confirm);
		run.awaitResult("密码修改成功");
		assertTrue(run.screen() instanceof UserInfoFragment);
		// The new password is saved as the last login password. After logout the account field
		// holds the phone, so typing only the new password logs in.
		assertEquals("xyz789", run.activity.phoneService.getLastLoginPwd());

		run.logout();
		assertEquals(phone, run.text(R.id.login_accounts));
		run.type(R.id.login_password, "xyz789");
		run.click(R.id.login_start);
		run.awaitResult("登录成功,正在进入系统中");
	}

	@Test
	public void navigationSettingChoosesAnInstalledMapApp() throws Exception {
		// The package is installed in Robolectric's package manager before the app starts, so the
		// navigation list sees it as installed.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.autonavi.minimap";
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		run.startLoggedIn("abc123");
		run.openUserCenter();
		run.click(R.id.user_set_navi_layt);
		ListView list = (ListView) run.view(R.id.navi_dialog_list_view);
		// The list has three rows. Row 1 shows its select icon, and row 0's download button starts
		// an activity whose data is the download URL.
		assertEquals(3, list.getCount());
		View row = list.getChildAt(1);
		assertEquals(View.VISIBLE, row.findViewById(R.id.user_navi_baidu_iv).getVisibility());
		list.getChildAt(0).findViewById(R.id.dialog_down_load_btn).performClick();
		String download = shadowOf(run.activity).getNextStartedActivity().getDataString();
		assertTrue(download, download.startsWith("http://www.vendor.example/wap/download/mapApp?map="));
		// Tapping row 1's icon stores the installed package's name in phoneService as the
		// navigation package.
		row.findViewById(R.id.user_navi_baidu_iv).performClick();
		assertEquals("com.autonavi.minimap", run.activity.phoneService.getNaviPackageName());
		run.click(R.id.comm_title_left);
		assertTrue(run.screen() instanceof UserInfoFragment);
	}
}
