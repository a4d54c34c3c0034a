/*
 * Opens a SQLite database holding a single name/value table and seeds it with default settings
 * when the database is first created. onCreate runs createTable and then insertDefaults, so the
 * table and its index exist before any default row goes in. onUpgrade logs both versions and
 * reruns onCreate. The static isTableName checks a name against the one table this helper owns.
 */
package com.hk.galraria.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.hk.galraria.client.ServerConfig;
import com.hk.galraria.util.LogUtil;

import java.util.HashSet;

public class GlobalSettingsDb extends SQLiteOpenHelper {
  public static String getTableName() {
    return "global";
  }

  public static boolean isTableName(String str) {
    return tableNames.contains(str);
  }

  protected static final String logTag = GlobalSettingsDb.class.getName();
  protected Context context;
  protected static final HashSet<String> tableNames =
      new HashSet<String>();

  static {
    tableNames.add("global");
  }

  public GlobalSettingsDb(Context context) {
    super(context, "ifengstargobal.db", null, 1);
    this.context = context;
  }

  protected void createTable(SQLiteDatabase db) {
    // UNIQUE ON CONFLICT REPLACE on name means a plain insert of a name that already exists
    // overwrites that row, so each name holds at most one value.
    String pColSql = "name TEXT UNIQUE ON CONFLICT REPLACE,";
    db.execSQL(String
        .format(
            "CREATE TABLE %s (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + pColSql + "value TEXT);", "global"));
    db.execSQL(String.format("CREATE INDEX globalIndex1 ON %s (name);",
          "global"));
  }

  /**
   * Binds the name to the first placeholder and value.toString() to the second, then executes. The
   * same compiled statement is reused for every default, because each bind replaces the previous
   * value. Non-string values such as the port end up stored as text.
   */
  protected void bindSetting(SQLiteStatement stmt, String keyName,
      Object value) {
    stmt.bindString(1, keyName);
    stmt.bindString(2, value.toString());
    stmt.execute();
  }

  protected void insertDefaults(SQLiteDatabase db) {
    SQLiteStatement qry = null;
    try {
      // The statement-level OR IGNORE overrides the column's REPLACE rule, so a default never
      // overwrites a value already stored under the same name.
      qry = db
          .compileStatement("INSERT OR IGNORE INTO global(name,value) VALUES(?,?);");
      bindSetting(qry, "callCenterPhone", "000000000000");

      bindSetting(qry, "udp_ip", ServerConfig.getHost());
      bindSetting(qry, "udp_port", ServerConfig.getPort());
      bindSetting(qry, "anvaWebsite", "http://www.navi-site.example/");
      bindSetting(qry, "baidumapWebsite",
          "http://wuxian.baidu.com/map/index.html");
      bindSetting(qry, "navi_type", "0");

    } finally {
      // Closing in finally releases the compiled statement even if a bind or execute throws part
      // way through the defaults.
      if (qry != null) qry.close();
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    createTable(db);
    insertDefaults(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
    LogUtil.logWarn(logTag, "Upgrading settings database from version "
        + oldV + " to " + newV);

    onCreate(db);
  }
}
