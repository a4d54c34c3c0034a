/*
 * Runs SdkManager's account, update, destination and device-check requests against BackendStub,
 * whose URL setUp writes into ServerConfig. Every request takes a Result, and call sends it, then
 * pumps the main looper through await until onResult has filled it in. SdkManager's status
 * listener appends each event's type and status to two parallel lists, so the index of a type in
 * events finds its status text in statuses. UdpClientTest also uses await.
 */
package com.android.ifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.hk.galraria.client.ApiClient;
import com.hk.galraria.client.ServerConfig;
import com.hk.galraria.stub.BackendStub;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The account, update, destination and device-check jobs through SdkManager, against BackendStub. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkManagerTest {

	/** Records the one result of a request. */
	public static class Result implements RequestCallback {
		/**
		 * ok stays null until onResult runs, and call treats null as no answer yet.
		 */
		public Boolean ok;
		public int code;
		public String msg, json;

		@Override
		public void onStartRequst() {
		}

		@Override
		public void onResult(boolean result, int errorCode, String errorMsg, String output) {
			ok = result;
			code = errorCode;
			msg = errorMsg;
			json = output;
		}
	}

	public interface Call {
		void send(Result r);
	}

	/** Runs the main Looper until done, for up to about 30 s. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 1500 rounds of idling and a 20 ms sleep give about 30 s of real time. If done is
		// still false after that, the assertion fails with "no answer in time".
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue("no answer in time", done.getAsBoolean());
	}

	public static Result call(Call c) throws InterruptedException {
		Result r = new Result();
		c.send(r);
		await(() -> r.ok != null);
		return r;
	}

	Context context;
	SdkManager sdk;
	List<Integer> events = new ArrayList<Integer>();
	List<String> statuses = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		ServerConfig.setApiUrl(BackendStub.apiUrl());
		context = RuntimeEnvironment.getApplication();
		// Type and status are appended together, so both lists always have the same length and
		// order.
		sdk = new SdkManager(context, (type, status, description) -> {
			events.add(type);
			statuses.add(status);
		});
	}

	private void login(String phone, String pwd) throws Exception {
		Result r = call(cb -> sdk.login(phone, pwd, cb));
		// On failure, the server's message is the assertion text.
		assertTrue(r.msg, r.ok);
	}

	@Test
	public void loginStoresTheProfileAndAutoLoginUsesIt() throws Exception {
		long id = BackendStub.addUser("13900000001", "secret", "Tom");
		login("13900000001", "secret");
		assertTrue(sdk.isLoggedIn());
		// After login, storage holds the id that addUser returned, as a string, along with a
		// non-empty cookie. The test also waits for status event 4.
		assertEquals(String.valueOf(id), sdk.storage.getConfig("userId", ""));
		assertEquals("Tom", sdk.getNickName());
		assertEquals("13900000001", sdk.getPhone(0));
		assertEquals("075512345678", sdk.getHotline());
		assertFalse(sdk.storage.getConfig("appcookie", "").isEmpty());
		await(() -> events.contains(4));
		assertEquals("13900000001", sdk.getLastLoginName());

		assertTrue(call(cb -> sdk.autoLogin(cb)).ok);

		// A wrong password fails with the server's message and leaves isLoggedIn false, even
		// though the previous login had succeeded.
		Result wrong = call(cb -> sdk.login("13900000001", "guess", cb));
		assertFalse(wrong.ok);
		assertEquals("密码错误", wrong.msg);
		assertFalse(sdk.isLoggedIn());
	}

	@Test
	public void registerWithSmsCodeThenResetAndChangeThePassword() throws Exception {
		String phone = "13900000002";
		assertTrue(call(cb -> sdk.sendSmsCodeTo(phone, cb)).ok);
		String code = BackendStub.lastSmsCode(phone);
		// Registering with a wrong SMS code fails, and only the code that the stub recorded for
		// the phone is accepted. The icon passed as "3" reads back as 3 after login.
		assertFalse(call(cb -> sdk.register("Ann", "3", phone, "pw1", "x", cb)).ok);
		assertTrue(call(cb -> sdk.register("Ann", "3", phone, "pw1", code, cb)).ok);
		login(phone, "pw1");
		assertEquals(3, sdk.getUserIcon());

		assertTrue(call(cb -> sdk.requestSmsCodeToPhone(phone, cb)).ok);
		// Recovering the password with a fresh code also stores the new password as the last login
		// password. changePassword does the same, so autoLogin succeeds with pw3 while pw2 is
		// refused.
		assertTrue(call(cb -> sdk.recoverPassword(phone, BackendStub.lastSmsCode(phone), "pw2", cb)).ok);
		assertEquals("pw2", sdk.getLastLoginPwd());
		login(phone, "pw2");

		assertTrue(call(cb -> sdk.changePassword("pw3", cb)).ok);
		assertEquals("pw3", sdk.getLastLoginPwd());
		assertTrue(call(cb -> sdk.autoLogin(cb)).ok);
		assertFalse(call(cb -> sdk.login(phone, "pw2", cb)).ok);
	}

	@Test
	public void bindPhoneChangeAvatarAndLogOut() throws Exception {
		BackendStub.addUser("13900000003", "pw", "Bo");
		login("13900000003", "pw");
		// requestSmsCode takes no phone number, and the code is read from the logged-in user's
		// phone. Binding slot 2 leaves the phone in slot 0 unchanged.
		assertTrue(call(cb -> sdk.requestSmsCode(cb)).ok);
		Result bind = call(cb -> sdk.changePhone(2, "13700000002", BackendStub.lastSmsCode("13900000003"), cb));
		assertTrue(bind.msg, bind.ok);
		assertEquals("13700000002", sdk.getPhone(2));
		assertEquals("13900000003", sdk.getPhone(0));

		assertTrue(call(cb -> sdk.uploadAvatar("5", cb)).ok);
		assertEquals(5, sdk.getUserIcon());

		// The lists are cleared so that the awaited event 5 can only come from logout. After
		// logout(true), autoLogin fails with the empty-password message.
		events.clear();
		statuses.clear();
		sdk.logout(true);
		assertFalse(sdk.isLoggedIn());
		await(() -> events.contains(5));
		Result auto = call(cb -> sdk.autoLogin(cb));
		assertEquals("密码为空", auto.msg);
		sdk.release();
	}

	@Test
	public void signedRequestWithoutStoredPasswordIsRefused() throws Exception {
		BackendStub.addUser("13900000004", "pw", "Cy");
		login("13900000004", "pw");
		// With the stored password cleared, the signed upload is refused and the icon stays at 1,
		// its value after login.
		sdk.storage.setSetting("LastLoginPwd", "");
		assertFalse(call(cb -> sdk.uploadAvatar("7", cb)).ok);
		assertEquals(1, sdk.getUserIcon());
	}

	@Test
	public void versionInfoPointsAtADownloadableApk() throws Exception {
		Result r = call(cb -> sdk.requestVersionUpdate(cb));
		assertTrue(r.ok);
		JSONObject info = new JSONObject(r.json);
		// The APK at downloadUrl is downloaded in full, and its byte count must equal apkSize.
		try (InputStream in = new URL(info.getString("downloadUrl")).openStream()) {
			assertEquals(Integer.parseInt(info.getString("apkSize")), in.readAllBytes().length);
		}
	}

	@Test
	public void destinationSentToAPhoneIsPolledAndReachesItsUser() throws Exception {
		BackendStub.addUser("13900000005", "pw", "Di");
		login("13900000005", "pw");
		Result sent = call(cb -> sdk.sendNavigation("22.5", "114.0", "13900000005", "see you", "Airport", "T3", cb));
		String taskId = new JSONObject(sent.json).getString("taskId");
		// Each query moves the task status one step, from 0 to 3, and it then stays at 3.
		for (String status : new String[] { "0", "1", "2", "3", "3" }) {
			assertEquals(status, new JSONObject(call(cb -> sdk.queryNavigationStatus(taskId, cb)).json).getString("taskStatus"));
		}

		events.clear();
		statuses.clear();
		// The destination reaches its user as status event 2, whose status text is JSON with the
		// address, lng and lat that were sent.
		assertTrue(call(cb -> new ApiClient(context).requestNavigation(true, "", cb)).ok);
		await(() -> events.contains(2));
		JSONObject poi = new JSONObject(statuses.get(events.indexOf(2)));
		assertEquals("Airport", poi.getString("address"));
		assertEquals(114.0, poi.getDouble("lng"), 1e-9);
		assertEquals(22.5, poi.getDouble("lat"), 1e-9);
	}

	@Test
	public void deviceCheckIsNeverQualified() throws Exception {
		BackendStub.addUser("13900000006", "pw", "Ed");
		login("13900000006", "pw");
		Result r = call(cb -> sdk.submitLocation("00:11:22:33:44:55", 42L, cb));
		assertTrue(r.ok);
		assertEquals(0, new JSONObject(r.json).getInt("qualified"));
	}

	@Test
	public void answerWithoutRetCodeAndNoNetworkFail() throws Exception {
		// This server listens on a free local port and answers every path with JSON that lacks
		// retCode. The request fails with the missing-required-field message.
		HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bare.createContext("/", ex -> {
			ex.getRequestBody().readAllBytes();
			byte[] b = "{\"staCode\":0,\"retDesc\":\"\"}".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		bare.start();
		try {
			ServerConfig.setApiUrl("http://127.0.0.1:" + bare.getAddress().getPort() + "/api.do");
			Result r = call(cb -> sdk.requestVersionUpdate(cb));
			assertFalse(r.ok);
			assertEquals("请求到的数据缺少必填项", r.msg);
		} finally {
			bare.stop(0);
		}
		// With the default network inactive, login fails with the message for no connected
		// network.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		Result off = call(cb -> sdk.login("13900000001", "secret", cb));
		assertFalse(off.ok);
		assertEquals("网络未连接", off.msg);
	}
}
