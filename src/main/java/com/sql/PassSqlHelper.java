/*
 * Stores and reads passenger scan records in the scan_info SQLite table, with rows picked by
 * flight_id and boarding number (bdNum), and rows whose seatnum is "INF" kept apart from other
 * rows sharing that number. open must run first: it puts a writable database from SqlHelper into
 * the shared db field that every other method uses. addAttribute writes a PassInfo, setUpdate
 * changes only its scan_status, the count and list methods read rows back into PassInfo objects,
 * and the delete methods remove rows of a flight. setUpdate closes db at its end, so open has to
 * be called again before any later call.
 */
package com.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallevia.mcki.utils.StringUtil;

import java.util.ArrayList;

@NBSInstrumented
public class PassSqlHelper {
	/**
	 * Null until open is called; any query before that fails on a null database.
	 */
	private SQLiteDatabase db = null;
	/**
	 * The column order here must match the bind indices 1 to 20 in addAttribute, and there are
	 * exactly 20 placeholders in its insert.
	 */
	private String addStr = "flightNum, bdNum, flightDate, seatnum, scanType, scanTime, fromCity, flight_id,boarding," +
			"numberOfCheckedBags,gender,phyClass,pnr,infant,scan_status,boardingList,localThruIndicator,arr,dept," +
			"passTime";
	/**
	 * Same columns as addStr with _id in front, so in every cursor read index 0 is _id (never
	 * copied into PassInfo) and indices 1 to 20 follow addStr's order.
	 */
	private String contentStr = "_id,flightNum, bdNum, flightDate, seatnum, scanType, scanTime, fromCity, flight_id," +
			"boarding,numberOfCheckedBags,gender,phyClass,pnr,infant,scan_status,boardingList,localThruIndicator,arr,dept,passTime";

	public PassSqlHelper() {

	}

	public void open(SqlHelper sqlHelper) {
		db = sqlHelper.getWritableDatabase();
	}

	/**
	 * Null or blank input becomes "", so bindString never receives null, which SQLiteStatement
	 * rejects; a value of "  " is therefore stored as "".
	 */
	private String formatstr(String str) {
		return StringUtil.isNullOrBlank(str) ? "" : str;
	}

	// Doubles single quotes so a value can sit inside a quoted SQL literal
	private String escapeSql(String str) {
		return str == null ? null : str.replace("'", "''");
	}

	// 单条数据添加
	public synchronized void addAttribute(PassInfo info) {
		// A null info is ignored silently.
		if (info != null) {
			// "insert or replace" makes SQLite delete any row that conflicts with a uniqueness
			// constraint of scan_info and insert this one, instead of failing.
			String sqlStr = "insert or replace into scan_info(" + addStr
					+ ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
			SQLiteStatement sqlStatement;
			try {
				sqlStatement = db.compileStatement(sqlStr);

				sqlStatement.bindString(1, formatstr(info.flightNum));
				sqlStatement.bindLong(2, info.bdNum);
				sqlStatement.bindString(3, formatstr(info.flightDate));
				sqlStatement.bindString(4, formatstr(info.seatnum));
				sqlStatement.bindLong(5, info.scan_type);
				sqlStatement.bindString(6, formatstr(info.scanTime));
				sqlStatement.bindString(7, formatstr(info.fromCity));
				// info.id goes into the flight_id column, the same field the other methods filter
				// on.
				sqlStatement.bindLong(8, info.id);
				sqlStatement.bindString(9, formatstr(info.boarding));
				sqlStatement.bindString(10, formatstr(info.numberOfCheckedBags));
				sqlStatement.bindString(11, formatstr(info.gender));
				sqlStatement.bindString(12, formatstr(info.phyClass));
				sqlStatement.bindString(13, formatstr(info.pnr));
				sqlStatement.bindString(14, formatstr(info.infant));
				sqlStatement.bindLong(15, info.scan_status);
				sqlStatement.bindString(16, formatstr(info.boardingList));
				sqlStatement.bindString(17, formatstr(info.localThruIndicator));
				sqlStatement.bindString(18, formatstr(info.arr));
				sqlStatement.bindString(19, formatstr(info.dept));
				sqlStatement.bindString(20, formatstr(info.passTime));
				sqlStatement.execute();
				sqlStatement.clearBindings();
				sqlStatement.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns how many rows of the flight have scan_status 1 when status is true, or 0 when false.
	 */
	public int getCount(int flightID, boolean status) {
		String sql = "select " + contentStr + " from scan_info where flight_id=" + flightID + " and scan_status=" + (status ? 1 : 0);
		Cursor cursor;
		int mcount = 0;
		// db is declared as SQLiteDatabase, so this test is false for any opened database and the
		// query goes through NBSSQLiteInstrumentation, which runs it while recording timing.
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sql, null);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
		}
		try {
			// moveToFirst is false for an empty result, leaving the count at 0.
			if (cursor != null && cursor.moveToFirst()) {
				mcount = cursor.getCount();
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}
		return mcount;
	}

	/**
	 * info.seatnum must be non-null because equals is called on it; info.localThruIndicator is
	 * passed as a bind argument, so it needs no quoting.
	 */
	public void setUpdate(PassInfo info) {
		ContentValues values = new ContentValues();
		// Only scan_status is written. The row is picked by flight, boarding number and
		// localThruIndicator.
		values.put("scan_status", info.scan_status);
		// An "INF" row and the seated row can share flight and bdNum, so the seatnum test decides
		// which of the two gets the new status.
		if (info.seatnum.equals("INF")) {
			if (!(db instanceof SQLiteDatabase)) {
				db.update("scan_info", values,
						"flight_id=? and bdNum=? and localThruIndicator=? and seatnum = 'INF'",
						new String[]{String.valueOf(info.id), String.valueOf(info.bdNum), info.localThruIndicator});
			} else {
				NBSSQLiteInstrumentation.update(db, "scan_info", values,
						"flight_id=? and bdNum=? and localThruIndicator=? and seatnum = 'INF'",
						new String[]{String.valueOf(info.id), String.valueOf(info.bdNum), info.localThruIndicator});
			}

		} else {
			if (!(db instanceof SQLiteDatabase)) {
				db.update("scan_info", values,
						"flight_id=? and bdNum=? and localThruIndicator=? and seatnum !='INF'",
						new String[]{String.valueOf(info.id), String.valueOf(info.bdNum), info.localThruIndicator});
			} else {
				NBSSQLiteInstrumentation.update(db, "scan_info", values,
						"flight_id=? and bdNum=? and localThruIndicator=? and seatnum !='INF'",
						new String[]{String.valueOf(info.id), String.valueOf(info.bdNum), info.localThruIndicator});
			}
		}

		// Closing here makes db unusable for later calls on this helper until open runs again.
		db.close();
	}

	/**
	 * Counts matching rows for one passenger; the seatnum test splits "INF" rows from the others
	 * as in setUpdate, and status true means scan_status 1.
	 */
	public int getCountXuhao(PassInfo info, boolean status) {
		String sql = "";
		if (info.seatnum.equals("INF")) {
			// escapeSql doubles quotes inside the literal, so a localThruIndicator of O'K becomes
			// 'O''K' and stays one string.
			sql = "select " + contentStr + " from scan_info where flight_id=" + info.id + " and bdNum=" + info.bdNum + " and seatnum = 'INF' and scan_status=" + (status ? 1 : 0)
					+ " and localThruIndicator = '" + escapeSql(info.localThruIndicator) + "'";
		} else {
			sql = "select " + contentStr + " from scan_info where flight_id=" + info.id + " and bdNum=" + info.bdNum + " and seatnum !='INF' and scan_status=" + (status ? 1 : 0)
					+ " and localThruIndicator = '" + escapeSql(info.localThruIndicator) + "'";
		}

		Cursor cursor;
		int mcount = 0;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sql, null);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
		}
		try {
			// moveToLast is false only on an empty result, so the count is 0 or the number of
			// rows.
			if (cursor != null && cursor.moveToLast()) {
				mcount = cursor.getCount();
			}
		} catch (Exception e) {
		} finally {
			cursor.close();
		}
		return mcount;
	}

	/**
	 * Returns the first row for the flight and bdNum, taking "INF" rows if seat is "INF" and other
	 * rows otherwise, or null when nothing matches or the read fails; localThruIndicator is not
	 * filtered here.
	 */
	public PassInfo getCountXuhaoAndSeatNum(int flightId, int bdnum, String seat) {
		String sql = "";
		if (seat.equals("INF")) {
			sql = "select " + contentStr + " from scan_info where flight_id=" + flightId + " and bdNum=" + bdnum + " and seatnum = 'INF'";
		} else {
			sql = "select " + contentStr + " from scan_info where flight_id=" + flightId + " and bdNum=" + bdnum + " and seatnum !='INF'";
		}
		Cursor cursor;
		PassInfo info = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sql, null);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
		}
		try {
			if (cursor == null) {
				return null;
			}
			// Columns are read by position, so any change to contentStr has to shift these indices
			// too.
			if (cursor.moveToFirst()) {
				info = new PassInfo();
				info.flightNum = cursor.getString(1);
				info.bdNum = cursor.getInt(2);
				info.flightDate = cursor.getString(3);
				info.seatnum = cursor.getString(4);
				info.scan_type = cursor.getInt(5);
				info.scanTime = cursor.getString(6);
				info.fromCity = cursor.getString(7);
				info.id = cursor.getInt(8);
				info.boarding = cursor.getString(9);
				info.numberOfCheckedBags = cursor.getString(10);
				info.gender = cursor.getString(11);
				info.phyClass = cursor.getString(12);
				info.pnr = cursor.getString(13);
				info.infant = cursor.getString(14);
				info.scan_status = cursor.getInt(15);
				info.boardingList = cursor.getString(16);
				info.localThruIndicator = cursor.getString(17);
				info.arr = cursor.getString(18);
				info.dept = cursor.getString(19);
				info.passTime = cursor.getString(20);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			cursor.close();
		}
		return info;
	}

	/**
	 * Like the other getCountXuhao but counts rows regardless of scan_status and
	 * localThruIndicator.
	 */
	public int getCountXuhao(PassInfo info) {
		String sql = "";
		if (info.seatnum.equals("INF")) {
			sql = "select " + contentStr + " from scan_info where flight_id=" + info.id + " and bdNum=" + info.bdNum + " and seatnum = 'INF'";
		} else {
			sql = "select " + contentStr + " from scan_info where flight_id=" + info.id + " and bdNum=" + info.bdNum + " and seatnum !='INF'";
		}

		Cursor cursor;
		int mcount = 0;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.rawQuery(sql, null);
		} else {
			cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
		}
		try {
			if (cursor != null && cursor.moveToLast()) {
				mcount = cursor.getCount();
			}
		} catch (Exception e) {

		} finally {
			cursor.close();
		}
		return mcount;
	}

	/**
	 * Returns the flight's rows with the given status, highest _id first; an empty list means no
	 * rows, while null means the query or a read threw.
	 */
	public ArrayList<PassInfo> getInfo(int flightID, boolean scanStatus) {
		String sql = "select " + contentStr + " from scan_info where flight_id=" + flightID + " and scan_status=" + (scanStatus ? 1 : 0) + " order by _id desc";
		Cursor cursor = null;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, null);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
			}
			PassInfo info = null;
			ArrayList<PassInfo> list = new ArrayList<PassInfo>();
			if (cursor != null && cursor.moveToFirst()) {
				// The loop runs getCount times and advances the cursor after each row, so every
				// row is read once.
				for (int i = 0; i < cursor.getCount(); i++) {
					info = new PassInfo();
					info.flightNum = cursor.getString(1);
					info.bdNum = cursor.getInt(2);
					info.flightDate = cursor.getString(3);
					info.seatnum = cursor.getString(4);
					info.scan_type = cursor.getInt(5);
					info.scanTime = cursor.getString(6);
					info.fromCity = cursor.getString(7);
					info.id = cursor.getInt(8);
					info.boarding = cursor.getString(9);
					info.numberOfCheckedBags = cursor.getString(10);
					info.gender = cursor.getString(11);
					info.phyClass = cursor.getString(12);
					info.pnr = cursor.getString(13);
					info.infant = cursor.getString(14);
					info.scan_status = cursor.getInt(15);
					info.boardingList = cursor.getString(16);
					info.localThruIndicator = cursor.getString(17);
					info.arr = cursor.getString(18);
					info.dept = cursor.getString(19);
					info.passTime = cursor.getString(20);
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

	/**
	 * Returns the flight's rows whose pnr contains PNR anywhere, sorted by ascending bdNum; for
	 * example "AB" matches "XAB12".
	 */
	public ArrayList<PassInfo> getInfoByPnr(String PNR, int Flightid) {
		// escapeSql only doubles quotes, so % or _ in PNR still act as LIKE wildcards, and
		// SQLite's LIKE ignores ASCII case.
		String sql = "select " + contentStr + " from scan_info where pnr like '%" + escapeSql(PNR) + "%' and flight_id=" + Flightid + " order by bdNum asc";
		Cursor cursor = null;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, null);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
			}
			PassInfo info = null;
			ArrayList<PassInfo> list = new ArrayList<PassInfo>();
			if (cursor != null && cursor.moveToFirst()) {
				for (int i = 0; i < cursor.getCount(); i++) {
					info = new PassInfo();
					info.flightNum = cursor.getString(1);
					info.bdNum = cursor.getInt(2);
					info.flightDate = cursor.getString(3);
					info.seatnum = cursor.getString(4);
					info.scan_type = cursor.getInt(5);
					info.scanTime = cursor.getString(6);
					info.fromCity = cursor.getString(7);
					info.id = cursor.getInt(8);
					info.boarding = cursor.getString(9);
					info.numberOfCheckedBags = cursor.getString(10);
					info.gender = cursor.getString(11);
					info.phyClass = cursor.getString(12);
					info.pnr = cursor.getString(13);
					info.infant = cursor.getString(14);
					info.scan_status = cursor.getInt(15);
					info.boardingList = cursor.getString(16);
					info.localThruIndicator = cursor.getString(17);
					info.arr = cursor.getString(18);
					info.dept = cursor.getString(19);
					info.passTime = cursor.getString(20);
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

	/**
	 * 删除数据库某id上的属性
	 */
	public void deleteAttribute(int bdNum, int flightId, String seat, String boardFlag) {
		// With no seat given, every row of that flight, bdNum and localThruIndicator is deleted,
		// whatever its seatnum.
		if (seat == null || seat.equals("")) {
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL("delete from scan_info where flight_id=" + flightId + " and bdNum=" + bdNum + " and localThruIndicator='" + escapeSql(boardFlag) + "'");
			} else {
				NBSSQLiteInstrumentation.execSQL(db, "delete from scan_info where flight_id=" + flightId + " and bdNum=" + bdNum + " and localThruIndicator='" + escapeSql(boardFlag) + "'");
			}
		} else {
			if (!(db instanceof SQLiteDatabase)) {
				// The seat is matched as a substring, so seat "12" also deletes rows with seatnum
				// "12A" or "112C".
				db.execSQL("delete from scan_info where flight_id=" + flightId + " and bdNum=" + bdNum + " and localThruIndicator='" + escapeSql(boardFlag) + "' and seatnum like '%" + escapeSql(seat) + "%'");
			} else {
				NBSSQLiteInstrumentation.execSQL(db, "delete from scan_info where flight_id=" + flightId + " and bdNum=" + bdNum + " and localThruIndicator='" + escapeSql(boardFlag) + "' and seatnum like '%" + escapeSql(seat) + "%'");
			}
		}
	}

	/**
	 * The parameter is compared with flight_id, so this removes every row of that flight.
	 */
	public void deleteById(int id) {
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("delete from scan_info where flight_id=" + id);
		} else {
			// Runs through NBSSQLiteInstrumentation whenever db is non-null, as in the other
			// methods.
			NBSSQLiteInstrumentation.execSQL(db, "delete from scan_info where flight_id=" + id);
		}
	}
}
