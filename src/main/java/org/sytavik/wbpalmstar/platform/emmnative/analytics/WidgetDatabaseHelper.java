/*
 * Defines wbpalmstar.db with one widget table and rebuilds that table when an older schema version
 * is opened.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class WidgetDatabaseHelper extends SQLiteOpenHelper {

  WidgetDatabaseHelper(Context context) {
    super(context, "wbpalmstar.db", null, 11);
  }

  @Override
  public final void onCreate(SQLiteDatabase database) {
    // Dropping first lets onUpgrade reuse this method when the table already exists.
    database.execSQL("DROP TABLE IF EXISTS widget");
    database.execSQL("CREATE TABLE widget (_id INTEGER PRIMARY KEY,widgetOneId TEXT,widgetId TEXT,appId TEXT,name TEXT,ver TEXT,channelCode TEXT,imei TEXT,md5Code TEXT,filePath TEXT,indexUrl TEXT,icon TEXT,obfuscation INTEGER,logserverip TEXT,wgtType INTEGER,updateurl TEXT,spaceStatus INTEGER,description TEXT,email TEXT,author TEXT,license TEXT,orientation INTEGER)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    // Upgrades keep no data, because every old row is discarded.
    database.execSQL("DROP TABLE IF EXISTS widget");
    onCreate(database);
  }
}
