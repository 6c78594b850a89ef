/*
 * Builds and resets the app's SQLite schema through Android's SQLiteOpenHelper. onCreate runs five
 * SQL statements read from string resources, one for each table, and onUpgrade drops those five
 * tables and calls onCreate again, so an upgrade discards all stored rows. The version constant is
 * exposed only through getDBVersion; the constructor passes on whatever version its caller gives.
 */
package com.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norsavan.App;
import com.norsavan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallevia.mcki.utils.StringUtil;

@NBSInstrumented
public class SqlHelper extends SQLiteOpenHelper {

	private static int DB_VERSION = 59;

	public static int getDBVersion() {
		return DB_VERSION;
	}

	public SqlHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Statements run in a fixed order: scan_info, scan_info_t, all_scan_info, all_scan_info_t,
		// then flight_info.
		String str = App.getInstance().getString(R.string.scan_info);
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(str);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, str);
		}
		String str_t = App.getInstance().getString(R.string.scan_info_t);
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(str_t);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, str_t);
		}

		String str_allscan = App.getInstance().getString(R.string.all_scan_info);
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(str_allscan);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, str_allscan);
		}
		String str_allscan_t = App.getInstance().getString(R.string.all_scan_info_t);
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(str_allscan_t);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, str_allscan_t);
		}
		String str_flightinfo = App.getInstance().getString(R.string.flight_info);
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(str_flightinfo);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, str_flightinfo);
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// SQLiteOpenHelper calls onUpgrade only when the stored version is lower than the
		// requested one, so the else branch is reached only by a direct call, and there onCreate
		// runs without any drop.
		if (oldVersion < newVersion) {
			// StringUtil.format fills {0} with the table name; IF EXISTS keeps the drop from
			// failing when the table is absent.
			String str1 = StringUtil.format("DROP TABLE IF EXISTS {0};", "scan_info");
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(str1);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, str1);
			}
			String str_t = StringUtil.format("DROP TABLE IF EXISTS {0};", "scan_info_t");
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(str_t);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, str_t);
			}

			String str_allscan = StringUtil.format("DROP TABLE IF EXISTS {0};", "all_scan_info");
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(str_allscan);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, str_allscan);
			}
			String str_allscan_t = StringUtil.format("DROP TABLE IF EXISTS {0};", "all_scan_info_t");
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(str_allscan_t);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, str_allscan_t);
			}
			String str_flightinfo = StringUtil.format("DROP TABLE IF EXISTS {0};", "flight_info");
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(str_flightinfo);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, str_flightinfo);
			}
			// Recreates all five tables empty, so no stored row survives an upgrade.
			onCreate(db);
		} else {
			onCreate(db);
		}

	}

}
