/*
 * Routes each URI by its first path segment to one of two SQLite helpers and throws
 * IllegalArgumentException for any other table. Query and insert go straight to that table. Update
 * and delete change nothing and return 0, and getType returns null.
 */
package com.hk.galraria.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Serves content://<package>/global (GlobalSettingsDb) and content://<package>/Memory
 * (MemorySettingsDb) for ProviderSettings. An insert notifies the key's own URI,
 * content://<package>/<table>/<name>, which is what the observers watch.
 */
public class SettingsProvider extends ContentProvider {
	private GlobalSettingsDb globalDb;
	private MemorySettingsDb memoryDb;

	@Override
	public boolean onCreate() {
		globalDb = new GlobalSettingsDb(getContext());
		memoryDb = new MemorySettingsDb(getContext());
		return true;
	}

	/**
	 * The global helper is checked first, so a table name both accept goes to globalDb.
	 */
	private SQLiteOpenHelper helperFor(String table) {
		if (GlobalSettingsDb.isTableName(table)) {
			return globalDb;
		} else if (MemorySettingsDb.isTableName(table)) {
			return memoryDb;
		}
		throw new IllegalArgumentException("Unknown URI");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Only segment 0 is used, so extra segments do not narrow the query; a URI with no path
		// throws IndexOutOfBoundsException here.
		String table = uri.getPathSegments().get(0);
		return helperFor(table).getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = uri.getPathSegments().get(0);
		long id = helperFor(table).getWritableDatabase().insert(table, null, values);
		// SQLiteDatabase.insert returns -1 on failure; then nothing is notified and null is
		// returned.
		if (id < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(Uri.withAppendedPath(uri, values.getAsString("name")), null);
		// The returned URI ends in the row id, not the key name; row 7 gives .../global/7.
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
