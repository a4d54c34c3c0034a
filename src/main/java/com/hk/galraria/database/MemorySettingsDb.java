/*
 * Helper for a second SQLite database with the same name/value layout, a table named Memory, which
 * starts empty. onCreate logs, creates the table and its index on name, then runs prepareInserts.
 * onUpgrade drops the table and calls onCreate, so an upgrade discards every stored row.
 */
package com.hk.galraria.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.hk.galraria.util.LogUtil;

import java.util.HashSet;

public class MemorySettingsDb extends SQLiteOpenHelper {
  public static String getTableName() {
    return "Memory";
  }

  public static boolean isTableName(String str) {
    return tableNames.contains(str);
  }

  protected static final String logTag = MemorySettingsDb.class.getName();
  protected Context context;
  protected static final HashSet<String> tableNames = new HashSet<String>();

  static {
    tableNames.add("Memory");
  }

  public MemorySettingsDb(Context context) {
    super(context, "ifengstarMemory", null, 1);
    this.context = context;
  }

  protected void createTable(SQLiteDatabase db) {
    // As in the global table, inserting a name that already exists replaces that row, so each name
    // keeps one value.
    String pColSql = "name TEXT UNIQUE ON CONFLICT REPLACE,";
    db.execSQL(String.format(
        "CREATE TABLE %s (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + pColSql + "value TEXT);", "Memory"));
    db.execSQL(String.format("CREATE INDEX memoryIndex1 ON %s (name);",
        "Memory"));
  }

  /**
   * Only compiles the insert statement and closes it again in finally. No rows are bound or
   * written here, so a freshly created table has no rows.
   */
  protected void prepareInserts(SQLiteDatabase db) {
    SQLiteStatement qry = null;
    try {
      qry = db
          .compileStatement("INSERT OR IGNORE INTO Memory(name,value) VALUES(?,?);");
    } finally {
      if (qry != null) qry.close();
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    LogUtil.logError(logTag, "onCreate(SQLiteDatabase db)");
    createTable(db);
    prepareInserts(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
    LogUtil.logWarn(logTag, "Upgrading settings database from version "
        + oldV + " to " + newV);
    // Drop old tables here if an upgrade is required
    db.execSQL("DROP TABLE IF EXISTS " + getTableName());
    onCreate(db);
  }
}
