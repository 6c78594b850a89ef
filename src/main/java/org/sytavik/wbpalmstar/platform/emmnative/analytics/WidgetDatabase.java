/*
 * Wraps the widget SQLite database: call open() before execute(), which runs SQL that returns no
 * rows, then call close() to release the helper's connection.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class WidgetDatabase {

  private WidgetDatabaseHelper helper;
  private SQLiteDatabase database;

  public WidgetDatabase(Context context) {
    try {
      this.helper = new WidgetDatabaseHelper(context);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * open a database
   */
  public final WidgetDatabase open() {
    // On first use this creates or upgrades the file through the helper.
    this.database = helper.getWritableDatabase();
    return this;
  }

  public final void execute(String sql) {
    database.execSQL(sql);
  }

  public final void close() {
    helper.close();
  }
}
