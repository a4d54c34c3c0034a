/*
 * Static helpers that write a text file into a directory created on demand and that check the
 * external storage state; writeFile skips the write without any notice when the directory cannot
 * be ensured.
 */
package com.android.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {
	private static String tag;
	static {
		tag = "FileUtil";
	}

	/**
	 * 写日志到文件
	 * 
	 * @param path
	 *            日志文件路径
	 * @param fname
	 *            日志文件名
	 * @param text
	 *            日志消息
	 */
	public static void writeFile(String path, String fname, String text) {
		if (FileUtil.ensureDir(path)) {
			// path and fname are concatenated directly, so path needs its trailing separator;
			// try-with-resources closes the stream, and text is encoded with the platform default
			// charset.
			try (FileOutputStream fos = new FileOutputStream(path + fname)) {
				fos.write(text.getBytes());
			} catch (Exception e) {
				Log.e(tag, "Try catch:" + e.getMessage());
			}
		}
	}

	/**
	 * 检查SD卡是否挂载。
	 * @return boolean true,挂载成功，否则false。
	 */
	public static boolean isSdCardMounted() {
		boolean mounted = false;
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts, so a read-only mount reports false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			mounted = true;
		}
		return mounted;
	}
	
	/**
	 * 确保目录存在
	 * 
	 * @param path
	 *            路径
	 * @return true，成功，否则false。
	 */
	private static boolean ensureDir(String path) {
		boolean isSuc = false;
		try {
			File dir = new File(path);
			// An existing path counts as success even if it is a regular file.
			if (!dir.exists()) {
				isSuc = dir.mkdirs();
			} else {
				isSuc = true;
			}
		} catch (Exception e) {
			Log.e(tag, "Try catch:" + e.getMessage());
		}
		return isSuc;
	}
}
