package com.hk.galraria.client;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.hk.galraria.database.GlobalSettingsDb;
import com.hk.galraria.database.MemorySettingsDb;
import com.hk.galraria.util.LogUtil;

public class ProviderSettings {

	private Context context = null;
	private String tag = ProviderSettings.class.getName();

	private String baseUri = null;
	private final String settingsTable = GlobalSettingsDb.getTableName();
	private Uri settingsUri = null;
	private final String configTable = MemorySettingsDb.getTableName();
	private Uri configUri = null;

	public ProviderSettings(Context c) {
		context = c;

		baseUri = String.format("content://%s/", context.getPackageName());
		settingsUri = Uri.parse(baseUri + settingsTable);
		configUri = Uri.parse(baseUri + configTable);

	}

	// 给URI补上后缀
	private Uri appendPath(Uri uri, String p) {
		return Uri.withAppendedPath(uri, p);

	}

	// 生成配置
	private Uri buildConfigUri(String key) {
		return appendPath(configUri, key);

	}

	// 读取数值
	private String readValue(String table, String key, String defaultValue) {
		String tmpValue = defaultValue;
		Cursor c = null;

		try {

			Uri uri = Uri.parse(baseUri + table);
			// Reads the value column of the first row whose name matches. The default is returned
			// when the cursor is null or empty or the stored value is null. The cursor is always
			// closed in finally.
			String selection = "name='" + key + "'";
			c = context.getContentResolver().query(uri, new String[] { "value" }, selection, null, null);
			if ((c != null) && (c.moveToFirst())) {
				String nValue = c.getString(0);
				if (nValue != null) {
					tmpValue = nValue;
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return tmpValue;

	}

	// 表名称是否是允许的命名
	private boolean isValidTable(String tableName) {
		boolean isValid = false;

		if (GlobalSettingsDb.isTableName(tableName)) {
			isValid = true;
		} else if (MemorySettingsDb.isTableName(tableName)) {
			isValid = true;
		}
		return isValid;

	}

	// 向某个表中写入数据
	private boolean writeValue(String table, String key, String value) {
		if (!isValidTable(table)) {
			LogUtil.logError(tag, "bValidTableName(table) == false");
			return false;
		}

		ContentValues values = new ContentValues();
		values.put("name", key);
		values.put("value", value);

		// Returns true once the insert is issued, because the insert's result is not checked. How
		// an existing name is handled is left to the provider.
		if (settingsTable.equals(table)) {
			context.getContentResolver().insert(settingsUri, values);
		} else if (configTable.equals(table)) {
			context.getContentResolver().insert(configUri, values);
		}

		return true;

	}

	public String getSetting(String key, String defaultValue) {
		return readValue(settingsTable, key, defaultValue);
	}

	//注册消息监听观察者
	public boolean registerObserver(boolean isRegister, MessageObserver observer, String msgKey) {
		boolean isOK = false;

		if (observer != null) {
			if (isRegister) {
				Uri aimUri = buildConfigUri(msgKey);
				context.getContentResolver().registerContentObserver(aimUri, false, observer);
			} else {
				// Unregistering ignores msgKey and removes the observer from every URI it was
				// registered on. The method returns false only when observer is null.
				context.getContentResolver().unregisterContentObserver(observer);
			}
			isOK = true;
		}

		return isOK;

	}

	public boolean setSetting(String key, String value) {
		return writeValue(settingsTable, key, value);
	}

	// 获取配置
	public String getConfig(String key, String defaultValue) {
		return readValue(configTable, key, defaultValue);
	}

	public boolean setConfig(String key, String value) {
		return writeValue(configTable, key, value);
	}
}
