package com.jalretix.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hk.galraria.client.ServerConfig;
import com.hk.galraria.stub.BackendStub;
import com.hk.galraria.voip.MainActivity;
import com.hk.galraria.zzx.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: starts MainActivity (Bluetooth and GPS on, so the home screen
 * shows) against the backend stand-in, taps views of the screen shown and waits for the answers.
 */
public class AccountRun {
	static int phones = 0;
	public MainActivity activity;

	/** A phone number no other test has used in this JVM. */
	public static String newPhone() {
		return String.format("139%08d", ++phones + (int) (System.nanoTime() % 1000) * 1000);
	}

	public MainActivity start() throws Exception {
		ServerConfig.setApiUrl(BackendStub.apiUrl());
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		return activity;
	}

	/** The home screen's user-centre button. */
	public Fragment openUserCenter() {
		activity.showMainFragment();
		idle(100);
		click(R.id.comm_title_usercenter);
		return screen();
	}

	public Fragment screen() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.main_bg);
	}

	public void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the main Looper, 100 ms of its clock per step, until done (about 10 s at most). */
	public void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle(100);
			Thread.sleep(20);
		}
		assertTrue("no answer in time", done.getAsBoolean());
	}

	/** The view with this id on the screen shown, or in the open popup or dialog. */
	public View view(int id) {
		View v = activity.findViewById(id);
		return v != null && v.isShown() ? v : null;
	}

	public void click(int id) {
		View v = view(id);
		assertTrue("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), v != null);
		v.performClick();
		idle(100);
	}

	public void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	public String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message of the progress dialog shown last. */
	public static String progress() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof ProgressDialog ? String.valueOf(shadowOf((ProgressDialog) d).getMessage()) : null;
	}

	/** Waits until the progress dialog shows this message and then closes. */
	public void awaitResult(String message) throws InterruptedException {
		await(() -> progress() != null && !progress().startsWith("请稍") && !progress().endsWith("..."));
		assertEquals(message, progress());
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps the view with this id, then icon n in the picker it opens. */
	public void pickIcon(int anchor, int n) {
		click(anchor);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewWithTag(String.valueOf(n)).performClick();
		assertFalse(popup.isShowing());
		idle(100);
	}

	/** Answers the confirmation dialog shown last: OK or Cancel. */
	public void confirm(boolean ok) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(ok ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(100);
	}

	/** From the profile: log out and confirm; the account screen shows. */
	public void logout() {
		click(R.id.user_exit);
		confirm(true);
		assertTrue(screen() instanceof AccountFragment);
	}

	/** Registers a new user through the register page (the account screen must be shown). */
	public void register(String phone, String name, String pwd) throws InterruptedException {
		click(R.id.msg_login_reg);
		type(R.id.ui2_register_phone, phone);
		click(R.id.ui2_register_getcode);
		awaitResult("验证码发送成功");
		type(R.id.ui2_register_name, name);
		type(R.id.ui2_register_pwd1, pwd);
		type(R.id.ui2_register_code, BackendStub.lastSmsCode(phone));
		click(R.id.ui2_login_accept);
		click(R.id.ui2_register_start);
		awaitResult("注册成功");
		awaitResult("登录成功,正在进入系统中");
	}

	/** Starts the app and registers a new user, who is then logged in. */
	public String startLoggedIn(String pwd) throws Exception {
		start();
		String phone = newPhone();
		openUserCenter();
		register(phone, "tester", pwd);
		return phone;
	}
}
