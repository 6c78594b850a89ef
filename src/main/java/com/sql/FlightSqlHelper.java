/*
 * Stores and queries flight rows (flight number and scan time) in the SQLite table flight_info,
 * and carries deletions into four scan tables keyed by flight_id. open must run first: it gets the
 * writable database that every other method uses and prunes old flights. Queries map cursor rows
 * onto PassInfo objects, while deletes go through execSQL.
 */
package com.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.norsavan.util.DateUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

@NBSInstrumented
public class FlightSqlHelper {

	/**
	 * Set only by open; until then every query and delete dereferences null.
	 */
	private SQLiteDatabase db = null;

	public void open(SqlHelper sqlHelper) {
		// Pruning runs on every open: rows whose scanTime sorts textually before the formatted day
		// string are removed, together with their scan rows.
		db = sqlHelper.getWritableDatabase();
		String time = DateUtil.getUpTime("yyyy-MM-dd");
		ArrayList<Integer> ids = getIdByTime(time);
		for (Integer id : ids) {
			deleteById(id);
		}
	}

	/**
	 * Synchronized on the helper instance, so concurrent addAttribute calls run one at a time; any
	 * failure is printed and swallowed, leaving callers without a signal.
	 */
	public synchronized void addAttribute(PassInfo passInfo) {
		if (passInfo == null) {
			return;
		}
		SQLiteStatement stmt = null;
		try {
			// Insert or replace only replaces a row when a unique constraint on the table is hit;
			// otherwise each call adds a new row.
			stmt = db.compileStatement("insert or replace into flight_info(" + "flightNum"
					+ ", " + "scanTime" + ") values(?,?);");
			// bindString does not accept null, so a missing flight number is stored as an empty
			// string; a null scanTime throws and the insert is skipped.
			stmt.bindString(1, passInfo.flightNum == null ? "" : passInfo.flightNum);
			stmt.bindString(2, passInfo.scanTime);
			stmt.execute();
			stmt.clearBindings();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	public int getCount() {
		String str = "select flightNum, scanTime from flight_info";
		// db is declared as SQLiteDatabase, so whenever it is set the instrumented rawQuery path
		// is the one taken.
		Cursor c = !(db instanceof SQLiteDatabase) ? db.rawQuery(str, null) : NBSSQLiteInstrumentation.rawQuery(db,str,null);
		try {
			// An empty table leaves moveToFirst false and yields 0; otherwise the cursor's row
			// count is the total.
			if ((c != null) && (c.moveToFirst())) {
				return c.getCount();
			}
		} catch (Exception e) {
			return 0;
		} finally {
			c.close();
		}
		return 0;
	}

	public int getCount(String num, String time) {
		String str = "select flightNum, scanTime from flight_info where scanTime like ? and flightNum =?";
		// time is wrapped in % wildcards, so it matches anywhere in scanTime ("12" matches any
		// scanTime containing "12"), while the flight number must match exactly.
		String[] args = new String[] { "%" + time + "%", String.valueOf(num) };
		Cursor c = !(db instanceof SQLiteDatabase) ? db.rawQuery(str, args) :  NBSSQLiteInstrumentation.rawQuery(db,str,args);

		try {
			if ((c != null) && (c.moveToFirst())) {
				return c.getCount();
			}
		} catch (Exception e) {
			return 0;
		} finally {
			c.close();
		}

		return 0;
	}

	public ArrayList<PassInfo> getInfo(String flightNum, String time) {
		String str = "select _id,flightNum, scanTime from flight_info where scanTime like ? and flightNum like ?";
		// Both values are substring matches here: flightNum "CA1" also returns rows for "CA123".
		String[] args = new String[] { "%" + time + "%", "%" + flightNum + "%" };
		Cursor cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(str, args) :  NBSSQLiteInstrumentation.rawQuery(db,str,args);
		try {
			ArrayList list = new ArrayList();
			if ((cursor != null) && (cursor.moveToFirst())) {
				// Walks the cursor by its count, advancing once per row; an empty result returns
				// an empty list, and an exception returns null.
				for (int i = 0; i < cursor.getCount(); i++) {
					PassInfo info = new PassInfo();
					info.flightNum = cursor.getString(1);
					info.id = cursor.getInt(0);
					info.scanTime = cursor.getString(2);
					list.add(info);
					cursor.moveToNext();
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			cursor.close();
		}
	}

	public ArrayList<PassInfo> getInfo() {
		String str = "select _id, flightNum, scanTime from flight_info";

		Cursor c = !(db instanceof SQLiteDatabase) ? db.rawQuery(str, null) :  NBSSQLiteInstrumentation.rawQuery(db,str,null);
		try {
			ArrayList list = new ArrayList();
			if ((c != null) && (c.moveToFirst())) {
				for (int i = 0; i < c.getCount(); i++) {
					// Unlike the filtered getInfo, _id is selected but not copied, so id stays 0
					// in these objects.
					PassInfo info = new PassInfo();
					info.flightNum = c.getString(1);
					info.scanTime = c.getString(2);
					list.add(info);
					c.moveToNext();
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			c.close();
		}
	}

	public void deleteAttribute(String time, String flightNum) {
			String str = "delete from flight_info where flightNum like ?"
					+ " and " + "scanTime like ?";
			// Both arguments are wrapped in %, so every row whose flight number and scan time
			// contain these substrings is removed, with nothing removed from the scan tables.
			Object[] args = new Object[] { "%" + flightNum + "%", "%" + time + "%" };

			if(!(db instanceof SQLiteDatabase)){
				( db).execSQL(str, args);

			}else{
				NBSSQLiteInstrumentation.execSQL(db,str,args);

			}

	}

	public void delete() {
		// Clears only flight_info; rows in the scan tables that point at these flights stay in
		// place.
		String str = "delete from flight_info";
		if(!(db instanceof SQLiteDatabase)){
			( db).execSQL(str);

		}else{
			NBSSQLiteInstrumentation.execSQL(db,str);

		}
	}

	public ArrayList<Integer> getIdByTime(String time) {
		String str = "select _id, flightNum, scanTime from flight_info where scanTime <?";
		String[] args = new String[] { String.valueOf(time) };
		Log.e("sqls:---", str);
		Cursor cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(str, args) :  NBSSQLiteInstrumentation.rawQuery(db,str,args);
		try {
			ArrayList list = new ArrayList();
			if ((cursor != null) && (cursor.moveToFirst())) {
				for (int i = 0; i < cursor.getCount(); i++) {
					int id = cursor.getInt(0);
					list.add(id);
					cursor.moveToNext();
				}
			}
			// Returns ids only; if the query fails it returns null rather than an empty list.
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			cursor.close();
		}
	}

	public void deleteById(int id) {
		String str = "delete from flight_info where _id=" + id;
		if(!(db instanceof SQLiteDatabase)){
			( db).execSQL(str);

		}else{
			NBSSQLiteInstrumentation.execSQL(db,str);

		}
		Log.e("sqls:---", str);
		// Child scan rows of all four scan tables are linked to the flight by flight_id.
		for (String table : new String[] { "scan_info", "scan_info_t", "all_scan_info", "all_scan_info_t" }) {
			str = "delete from " + table + " where flight_id=" + id;
			if(!(db instanceof SQLiteDatabase)){
				( db).execSQL(str);

			}else{
				NBSSQLiteInstrumentation.execSQL(db,str);

			}
			Log.e("sqls:---", str);
		}
	}
}
