// Stand-in for the app's backend server (it cannot be reached here): a small HTTP server on
// 127.0.0.1 that serves POST /api.do (a=<module>&m=<method>&arg=<JSON>) for the requests the app
// makes, keeping accounts, SMS codes, bound numbers, icons, destination tasks and destinations in
// memory, and serves the update APK. The device check (config/addSerial) always answers not
// qualified. Start: BackendStub.start() (or its main) and point ServerConfig.setApiUrl at apiUrl().
package com.hk.galraria.stub;

import com.hk.galraria.util.EncryptUtil;
import com.hk.galraria.util.HttpClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BackendStub implements HttpHandler {
	// The build packages this app at this version as target/zzx-<version>.apk (pom.xml, aapt).
	static final String VERSION = "1.1";
	static final String APK_NAME = "zzx-" + VERSION + ".apk";

	static class User {
		long id;
		String pwd; // EncryptUtil digest
		String nickName = "";
		int iconId = 1;
		String[] phones = new String[5]; // 0 = mobilePhone, 1..4 = phone1..phone4
	}

	static class Task {
		long id;
		int status;
		String phone;
		JSONObject poi;
	}

	private static HttpServer server;
	private static final SecureRandom random = new SecureRandom();
	private static final List<User> users = new ArrayList<User>();
	private static final Map<String, String> smsCodes = new HashMap<String, String>();
	private static final Map<Long, Task> tasks = new HashMap<Long, Task>();
	private static long nextId = 1000;
	private static byte[] apk;

	/** Starts the server (and the UDP stand-in) once, on a free port; returns the HTTP port. */
	public static synchronized int start() throws Exception {
		if (server == null) {
			UdpStub.start();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", new BackendStub());
			server.start();
		}
		return server.getAddress().getPort();
	}

	public static synchronized String apiUrl() throws Exception {
		return "http://127.0.0.1:" + start() + "/api.do";
	}

	/** The last SMS code sent to this phone, or null. */
	public static synchronized String lastSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** Adds an account, as registering it would; returns its userId. */
	public static synchronized long addUser(String phone, String password, String nickName) {
		User u = new User();
		u.id = ++nextId;
		u.pwd = EncryptUtil.encrypt(password);
		u.nickName = nickName;
		u.phones[0] = phone;
		users.add(u);
		return u.id;
	}

	/** Sends a destination to a phone number, as poi/sendPoiTask does; returns its task id. */
	public static synchronized long queueDestination(String phone, double lng, double lat, String addName, String content) {
		Task t = new Task();
		t.id = ++nextId;
		t.phone = phone;
		t.poi = new JSONObject();
		try {
			t.poi.put("poiTaskId", t.id).put("x", lng).put("y", lat).put("xyFlag", "1").put("addName", addName)
					.put("poiForm", content).put("askTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("expiredstate", "0");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		tasks.put(t.id, t);
		return t.id;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("API " + apiUrl() + "  UDP 127.0.0.1:" + UdpStub.start());
	}

	@Override
	public void handle(HttpExchange ex) {
		try {
			byte[] out;
			String type = "application/json; charset=UTF-8";
			if (ex.getRequestURI().getPath().endsWith("/" + APK_NAME)) {
				out = apk();
				type = "application/vnd.android.package-archive";
			} else {
				Map<String, String> form = new HashMap<String, String>();
				for (String pair : read(ex.getRequestBody()).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				JSONObject reply;
				synchronized (BackendStub.class) {
					reply = answer(form.get("a") + "/" + form.get("m"), form.containsKey("arg") ? new JSONObject(form.get("arg")) : null);
				}
				out = reply.toString().getBytes("UTF-8");
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}

	private static JSONObject result(int retCode, String retDesc) throws JSONException {
		return new JSONObject().put("retCode", retCode).put("staCode", 0).put("retDesc", retDesc);
	}

	private static User byPhone(String phone) {
		for (User u : users) {
			if (phone != null && phone.equals(u.phones[0])) {
				return u;
			}
		}
		return null;
	}

	// The user whose stored password signed this request: appSecret = enc(params + enc(pwd)).
	private static User signer(User u, JSONObject arg) throws JSONException {
		if (u == null) {
			return null;
		}
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		for (Iterator<String> it = arg.keys(); it.hasNext();) {
			String k = it.next();
			if (!"appSecret".equals(k)) {
				params.put(k, arg.get(k));
			}
		}
		String sign = EncryptUtil.encrypt(HttpClient.buildParamString(params) + u.pwd);
		return sign.equals(arg.optString("appSecret")) ? u : null;
	}

	private static User signedUser(JSONObject arg) throws JSONException {
		for (User u : users) {
			if (String.valueOf(u.id).equals(arg.optString("userId"))) {
				return signer(u, arg);
			}
		}
		return null;
	}

	private static boolean takeCode(String phone, String code) {
		boolean ok = code != null && code.length() > 0 && code.equals(smsCodes.get(phone));
		if (ok) {
			smsCodes.remove(phone);
		}
		return ok;
	}

	private static JSONObject answer(String call, JSONObject arg) throws Exception {
		if (arg == null) {
			return result(0, "请求参数错误");
		}
		String phone = arg.optString("mobilePhone");
		if ("user/login".equals(call)) {
			User u = byPhone(arg.optString("loginName"));
			if (u == null) {
				return result(0, "用户不存在");
			}
			if (signer(u, arg) == null) {
				return result(0, "密码错误");
			}
			JSONObject r = result(1, "登录成功").put("userId", u.id).put("appCookie", Long.toHexString(random.nextLong()))
					.put("hotline", "075512345678").put("iconId", u.iconId).put("nickName", u.nickName)
					.put("mobilePhone", u.phones[0]);
			for (int i = 1; i <= 4; i++) {
				r.put("phone" + i, u.phones[i] == null ? "" : u.phones[i]);
			}
			return r;
		} else if ("user/askPhoneVeriCode".equals(call)) {
			String smsType = arg.optString("smsType");
			if ("2".equals(smsType)) {
				User u = signedUser(arg);
				if (u == null) {
					return result(0, "签名错误");
				}
				phone = u.phones[0];
			} else if ("0".equals(smsType) && byPhone(phone) != null) {
				return result(0, "该手机号已注册");
			} else if ("1".equals(smsType) && byPhone(phone) == null) {
				return result(0, "该手机号未注册");
			} else if (phone.length() == 0) {
				return result(0, "手机号为空");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, code);
			// The code is only printed to standard output and kept in smsCodes, where lastSmsCode
			// reads it back; no message reaches the phone, though the reply says it was sent.
			System.out.println("SMS to " + phone + ": verification code " + code);
			return result(1, "验证码已发送");
		} else if ("user/userRegister".equals(call)) {
			if (byPhone(phone) != null) {
				return result(0, "该手机号已注册");
			}
			if (!takeCode(phone, arg.optString("phoneVeriCode"))) {
				return result(0, "验证码错误");
			}
			if (!arg.optString("pwd").equals(arg.optString("confirmPwd")) || arg.optString("pwd").length() == 0) {
				return result(0, "两次密码不一致");
			}
			User u = new User();
			u.id = ++nextId;
			u.pwd = arg.getString("pwd");
			u.nickName = arg.optString("nickName");
			u.iconId = arg.optInt("iconId", 1);
			u.phones[0] = phone;
			users.add(u);
			return result(1, "注册成功").put("userId", u.id);
		} else if ("user/resetPwd".equals(call)) {
			User u = byPhone(phone);
			if (u == null) {
				return result(0, "该手机号未注册");
			}
			if (!takeCode(phone, arg.optString("phoneVeriCode"))) {
				return result(0, "验证码错误");
			}
			u.pwd = arg.optString("pwd");
			return result(1, "密码已重置");
		} else if ("comm/getTargetConfig".equals(call)) {
			// srv1Ip and srv1Port name the local UDP server that UdpStub.start opened, so the
			// app's UDP traffic stays on this machine.
			return result(1, "").put("callCenterPhone", "075512345678").put("srv1Ip", "127.0.0.1").put("srv1Port", UdpStub.start());
		} else if ("comm/getAppVersionInfo".equals(call)) {
			return result(1, "").put("verCode", VERSION).put("verName", VERSION).put("appDescr", "新版本")
					.put("downloadUrl", "http://127.0.0.1:" + start() + "/download/" + APK_NAME).put("apkName", APK_NAME)
					.put("apkSize", String.valueOf(apk().length));
		} else if ("poi/sendPoiTask".equals(call)) {
			long id = queueDestination(arg.optString("receiNum"), arg.optDouble("x"), arg.optDouble("y"),
					arg.optString("addName"), arg.optString("content"));
			return result(1, "已提交").put("taskId", String.valueOf(id));
		} else if ("poi/getPoiTask".equals(call)) {
			Task t = tasks.get(Long.valueOf(arg.optLong("taskId", -1)));
			if (t == null) {
				return result(0, "任务不存在");
			}
			// Each poll moves the task on: 0 queued, 1 sending, 2 delivered to the phone, 3 done.
			String[] text = { "任务已提交", "正在发送", "已送达手机", "发送成功" };
			JSONObject r = result(1, "").put("taskStatus", String.valueOf(t.status)).put("taskResult", text[t.status]);
			// Status here advances by one on each poll and stops at 3, whatever happened on the
			// phone; five polls read 0, 1, 2, 3, 3.
			t.status = Math.min(t.status + 1, 3);
			return r;
		}
		// The rest are signed requests of a logged-in user.
		User u = signedUser(arg);
		if (u == null) {
			return result(0, "签名错误");
		}
		if ("user/upPwd".equals(call)) {
			if (!arg.optString("newPwd").equals(arg.optString("confirmPwd")) || arg.optString("newPwd").length() == 0) {
				return result(0, "两次密码不一致");
			}
			u.pwd = arg.getString("newPwd");
			return result(1, "密码已修改");
		} else if ("user/changeMobilePhone".equals(call)) {
			// The code went to the account's own mobile phone (askPhoneVeriCode smsType 2).
			if (!takeCode(u.phones[0], arg.optString("phoneVeriCode"))) {
				return result(0, "验证码错误");
			}
			String type = arg.optString("phoneType");
			int slot = "mobilePhone".equals(type) ? 0 : type.matches("phone[1-4]") ? type.charAt(5) - '0' : -1;
			if (slot < 0) {
				return result(0, "号码类型错误");
			}
			u.phones[slot] = phone;
			JSONObject r = result(1, "绑定成功").put("mobilePhone", u.phones[0]);
			for (int i = 1; i <= 4; i++) {
				r.put("vice_phone" + i, u.phones[i] == null ? "" : u.phones[i]);
			}
			return r;
		} else if ("user/upAccount".equals(call)) {
			u.iconId = arg.optInt("iconId", u.iconId);
			return result(1, "头像已修改");
		} else if ("config/addSerial".equals(call)) {
			// The device check: this stand-in never qualifies a device.
			return result(1, "设备未授权").put("qualified", 0);
		} else if ("user/getPoiTask".equals(call)) {
			Task last = null;
			for (Task t : tasks.values()) {
				for (String p : u.phones) {
					if (p != null && p.equals(t.phone) && (last == null || t.id > last.id)) {
						last = t;
					}
				}
			}
			if (last == null) {
				return result(0, "没有导航任务");
			}
			return new JSONObject(last.poi.toString()).put("retCode", 1).put("staCode", 0).put("retDesc", "");
		}
		return result(0, "不支持的请求 " + call);
	}

	// The update package: this app built at VERSION, from -Dbackend.apk or the build's target folder.
	private static synchronized byte[] apk() throws Exception {
		if (apk == null) {
			apk = Files.readAllBytes(Paths.get(System.getProperty("backend.apk", "target/" + APK_NAME)));
		}
		return apk;
	}
}
