/*
 * Process-wide crash reporter. init installs the single instance as the default uncaught-exception
 * handler and keeps the previous one. On a crash it starts a ToastThread to show a notice, gathers
 * the app version and Build fields into deviceInfo, and writes them plus the full cause chain to a
 * timestamped log file. It then sleeps three seconds and kills the process. context and logDir
 * must be set through init before any crash, since the toast and the version lookup read context.
 */
package com.android.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	Context context = null;

	private Thread.UncaughtExceptionHandler defaultHandler;
	private static CrashHandler instance = new CrashHandler();
	private Map<String, String> deviceInfo = new HashMap<String, String>();
	private String logTag = "CrashHandler";
	private String logDir;

	private CrashHandler() {
	}
	//获取调用者的类名、方法名和行号
	public static String getCallerInfo() {
		// Index 0 is this method's own frame, so index 1 is the method that called getCallerInfo.
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		StringBuffer callerInfo=new StringBuffer();
		callerInfo.append("ClassName:  ").append(caller.getClassName()).append("  ");
		callerInfo.append("MethodName:  ").append(caller.getMethodName()).append(" at -").append(caller.getLineNumber()).append("- line\n");
		callerInfo.append("Log:  ");
		return callerInfo.toString();
	}

	private void collectDeviceInfo(Context ctx) {
		deviceInfo.put("versionName", VersionUtil.getVersionName(ctx));
		deviceInfo.put("versionCode", VersionUtil.getVersionCode(ctx));
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// Build's fields are static, so get(null) reads them; a field holding null makes
				// toString throw, which is caught and logged, and that field is skipped.
				deviceInfo.put(field.getName(), field.get(null).toString());
			} catch (Exception e) {
				Log.e(logTag, getCallerInfo() + "Try catch:" + e.getMessage());
			}
		}
	}

	/**
	 * 自定义异常处理，收集设备信息并保存错误日志
	 * 
	 * @param ex
	 * @return true，如果处理了该异常信息 <br/>
	 *         否则返回false.
	 */
	private boolean handleCrash(Throwable ex) {
		if (ex == null) {
			return false;
		}
		new ToastThread(this).start();
		collectDeviceInfo(context);
		saveCrashLog(ex);
		return true;
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	/**
	 * 保存错误信息
	 * 
	 * @param ex
	 * @return 返回文件名称，未保存时返回null
	 */
	private String saveCrashLog(Throwable ex) {
		String fileName = null;
		StringBuffer sb = new StringBuffer();
		StringWriter sw = null;
		PrintWriter pw = null;
		for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		pw.close();
		sb.append(sw.toString());
		try {
			String path = getLogDir();
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Names look like Crash-<yyyyMMddHHmmss>-<epoch millis>.log; writeFile joins the path
			// and name with no separator, so a custom directory must end with a slash, as the
			// default does.
			fileName = "Crash-" + DateUtil.formatNow("yyyyMMddHHmmss") + "-"
					+ DateUtil.currentTimeMillis() + ".log";
			if (FileUtil.isSdCardMounted()) {
				FileUtil.writeFile(path, fileName, sb.toString());
			} else {
				// No file is written and null is returned when external storage is not mounted,
				// even though the directory was already attempted above.
				fileName = null;
			}
		} catch (Exception e) {
			Log.e(logTag, getCallerInfo() + "Try catch:" + e.getMessage());
			fileName = null;
		}
		return fileName;
	}

	public void init(Context ctx, String dir) {
		context = ctx;
		this.logDir = dir;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 返回保存的日志目录
	 * 
	 * @return
	 */
	public String getLogDir() {
		return logDir != null && logDir.length() > 0 ? logDir
				: Environment.getExternalStorageDirectory() + "/acmecar/log/";
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleCrash returns false only for a null Throwable, so the previous handler is reached
		// only in that case; every real crash takes the else branch.
		if (!handleCrash(ex) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				// The pause gives the toast thread time to display before the process is killed.
				Thread.sleep(3000);
			} catch (Exception e) {
				Log.e(logTag, getCallerInfo() + "Try catch:" + e.getMessage());
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
