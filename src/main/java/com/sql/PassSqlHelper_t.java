/*
 * Stores and reads passenger scan records in the scan_info_t table through the handle that open
 * obtains from SqlHelper, so open must run before any other method. addAttribute writes one record
 * with insert-or-replace, setUpdate changes only scan_status, the get methods count rows or
 * rebuild PassInfo objects from them, and the delete methods remove rows by flight_id and bdNum.
 * The update, the counts by bdNum and the lookup by bdNum each split rows into two groups by
 * whether seatnum equals 'INF', and they touch only one group. setUpdate closes the handle, so
 * open is needed again after it.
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

/**
 * Description  : 乘机人数据库工具类.<br>
 */
@NBSInstrumented
public class PassSqlHelper_t {

	/**
	 * Shared writable handle used by every method; it stays null until open runs, and setUpdate
	 * closes it.
	 */
	private SQLiteDatabase db = null;

	// 需要加入插入的字段
	private String addStr = "flightNum, bdNum, flightDate, seatnum, scanType, scanTime,fromCity, flight_id,boarding,numberOfCheckedBags,"
			+ "gender,phyClass,pnr,infant,scan_status,boardingList,localThruIndicator,arr,dept,passTime";

	// 需要查询的字段
	private String contentStr = "_id,flightNum, bdNum, flightDate, seatnum, scanType, scanTime,fromCity, flight_id,boarding,"
			+ "numberOfCheckedBags,gender,phyClass,pnr,infant,scan_status,boardingList,localThruIndicator,arr,dept,passTime";

	/**
	 * Description    : 数据库的初始化.<br>
	 */
	public void open(SqlHelper sql) {

		// getWritableDatabase may first run SqlHelper's onCreate or onUpgrade if the database is
		// new or has an older version.
		db = sql.getWritableDatabase();
	}

	/**
	 * Description    : 对传入字符串进行验证.<br>
	 */
	private String formatstr(String str_formart) {
		// Values that StringUtil.isNullOrBlank accepts become the empty string, so the bindString
		// calls in addAttribute get '' in their place, because bindString rejects null.
		if (StringUtil.isNullOrBlank(str_formart)) {
			return "";
		}
		return str_formart;
	}

	/**
	 * Description    : 插入一个数据.<br>
	 * Param          : pass 实例化一个乘机人对象<br>
	 */
	public synchronized void addAttribute(PassInfo pass) {
		if (pass == null)
			return;
		// The 20 names in addStr match the 20 placeholders and bind indexes 1 to 20 below, in the
		// same order, so a column change must touch all three. 'or replace' makes a row that
		// breaks a uniqueness constraint on the table replace the old row instead of failing.
		String sql = "insert or replace into scan_info_t(" + addStr
				+ ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
		try {
			SQLiteStatement stat = db.compileStatement(sql);
			stat.bindString(1, formatstr(pass.flightNum));
			stat.bindLong(2, pass.bdNum);
			stat.bindString(3, formatstr(pass.flightDate));
			stat.bindString(4, formatstr(pass.seatnum));
			stat.bindLong(5, pass.scan_type);
			stat.bindString(6, formatstr(pass.scanTime));
			stat.bindString(7, formatstr(pass.fromCity));
			// pass.id is stored in flight_id, the column that every query and delete in this class
			// filters on.
			stat.bindLong(8, pass.id);
			stat.bindString(9, formatstr(pass.boarding));
			stat.bindString(10, formatstr(pass.numberOfCheckedBags));
			stat.bindString(11, formatstr(pass.gender));
			stat.bindString(12, formatstr(pass.phyClass));
			stat.bindString(13, formatstr(pass.pnr));
			stat.bindString(14, formatstr(pass.infant));
			stat.bindLong(15, pass.scan_status);
			stat.bindString(16, formatstr(pass.boardingList));
			stat.bindString(17, formatstr(pass.localThruIndicator));
			stat.bindString(18, formatstr(pass.arr));
			stat.bindString(19, formatstr(pass.dept));
			stat.bindString(20, formatstr(pass.passTime));
			// Any failure while compiling or executing is printed; the caller is not told.
			stat.execute();
			stat.clearBindings();
			stat.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Description    : 根据航班id和扫描状态scan_status来判断.<br>
	 */
	public int getCount(int id, boolean scan_status) {
		// Maps the flag to the stored value: true gives 1, false gives 0.
		int status = 0;
		if (scan_status) {
			status = 1;
		}
		// id is an int, so it is inlined as a number; for example, id 7 with the flag true gives
		// where flight_id=7 and scan_status=1.
		String sql = "select " + contentStr + " from scan_info_t where flight_id=" + id + " and scan_status=" + status;
		Cursor cur = null;
		// Once open has run, db is a SQLiteDatabase, so this test is true and the query goes
		// through the instrumentation wrapper; every database call in both files uses the same
		// two-way pattern.
		if (!(db instanceof SQLiteDatabase)) {
			cur = db.rawQuery(sql, null);
		} else {
			cur = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
		}
		try {
			// The result is the cursor's row count. An empty result fails moveToFirst and reaches
			// return 0, and so does any exception, because the catch is empty.
			if (cur != null && cur.moveToFirst()) {
				int count;
				count = cur.getCount();
				cur.close();
				return count;
			}
		} catch (Exception e) {
		} finally {
			cur.close();
		}

		return 0;
	}

	/**
	 * Description    : 更新一个字段.<br>
	 */
	public void setUpdate(PassInfo pass) {
		// Only scan_status is written, so all other columns of the matched rows keep their values.
		ContentValues values = new ContentValues();
		values.put("scan_status", pass.scan_status);
		// pass.seatnum must be non-null. INF rows and other rows sharing a bdNum are kept apart.
		// Rows are matched by flight_id and bdNum.
		if (pass.seatnum.equals("INF")) {
			if (!(db instanceof SQLiteDatabase)) {
				db.update("scan_info_t",values, "flight_id=? and bdNum=? and seatnum = 'INF'", new String[]{String.valueOf(pass.id), String.valueOf(pass.bdNum)});
			} else {
				NBSSQLiteInstrumentation.update(db,"scan_info_t", values, "flight_id=? and bdNum=? and seatnum = 'INF'", new String[]{String.valueOf(pass.id), String.valueOf(pass.bdNum)});
			}
		} else {
			if (!(db instanceof SQLiteDatabase)) {
				db.update("scan_info_t",values, "flight_id=? and bdNum=? and seatnum !='INF'", new String[]{String.valueOf(pass.id), String.valueOf(pass.bdNum)});
			} else {
				NBSSQLiteInstrumentation.update(db,"scan_info_t", values, "flight_id=? and bdNum=? and seatnum !='INF'", new String[]{String.valueOf(pass.id), String.valueOf(pass.bdNum)});
			}
		}
		// Closes the shared handle, so open must be called again before any other method of this
		// helper.
		db.close();

	}

	/**
	 * Description    : 获取某班次的登机人员总数.<br>
	 */
	public int getCountXuhao(PassInfo pass, boolean scan_status) {
		int status = 0;
		if (scan_status) {
			status = 1;
		}
		String sql;
		// Same INF split as setUpdate, plus the status filter; for example, id 7, bdNum 12,
		// seatnum '3A' and the flag false count rows with flight_id=7, bdNum=12, seatnum not 'INF'
		// and scan_status=0.
		if (pass.seatnum.equals("INF")) {
			sql = "select " + contentStr + " from scan_info_t where flight_id=" + pass.id + " and bdNum=" + pass.bdNum
					+ " and seatnum = 'INF' and scan_status=" + status;
		} else {
			sql = "select " + contentStr + " from scan_info_t where flight_id=" + pass.id + " and bdNum=" + pass.bdNum
					+ " and seatnum !='INF' and scan_status=" + status;
		}

		Cursor cur = null;
		if (!(db instanceof SQLiteDatabase)) {
			cur = db.rawQuery(sql, null);
		} else {
			cur = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
		}
		try {
			// moveToLast only checks that at least one row exists; getCount still returns the full
			// row count.
			if (cur != null && cur.moveToLast()) {
				int count;
				count = cur.getCount();
				cur.close();
				return count;
			}
		} catch (Exception e) {
		} finally {
			cur.close();
		}

		return 0;

	}

	/**
	 * Description    : 根据id bdNum seatnum查询所得登机人员.<br>
	 */
	public PassInfo getCountXuhaoAndSeatNum(int id, int bdNum, String seatnum) {
		String sql;
		// seatnum must be non-null. Only whether it equals 'INF' matters; the actual seat text is
		// not part of the filter.
		if (seatnum.equals("INF")) {
			sql = "select " + contentStr + " from scan_info_t where flight_id=" + id + " and bdNum=" + bdNum
					+ " and seatnum = 'INF'";
		} else {
			sql = "select " + contentStr + " from scan_info_t where flight_id=" + id + " and bdNum=" + bdNum
					+ " and seatnum !='INF'";
		}
		Cursor cur = null;
		if (!(db instanceof SQLiteDatabase)) {
			cur = db.rawQuery(sql, null);
		} else {
			cur = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
		}
		PassInfo pass;
		try {
			// Only the first matching row is returned. The method returns null when no row matches
			// or when reading the row throws.
			if (cur != null && cur.moveToFirst()) {
				pass = new PassInfo();
				// Cursor index 0 is the _id column from contentStr and is not read; indexes 1 to
				// 20 follow the same column order as the insert binds in addAttribute.
				pass.flightNum = cur.getString(1);
				pass.bdNum = cur.getInt(2);
				pass.flightDate = cur.getString(3);
				pass.seatnum = cur.getString(4);
				pass.scan_type = cur.getInt(5);
				pass.scanTime = cur.getString(6);
				pass.fromCity = cur.getString(7);
				pass.id = cur.getInt(8);
				pass.boarding = cur.getString(9);
				pass.numberOfCheckedBags = cur.getString(10);
				pass.gender = cur.getString(11);
				pass.phyClass = cur.getString(12);
				pass.pnr = cur.getString(13);
				pass.infant = cur.getString(14);
				pass.scan_status = cur.getInt(15);
				pass.boardingList = cur.getString(16);
				pass.localThruIndicator = cur.getString(17);
				pass.arr = cur.getString(18);
				pass.dept = cur.getString(19);
				pass.passTime = cur.getString(20);
				return pass;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cur.close();
		}

		return null;
	}

	/**
	 * Description    : 获取登机人员总数.<br>
	 */
	public int getCountXuhao(PassInfo pass) {
		String sql;
		// Same split as the two-argument overload but with no scan_status filter, so scanned and
		// unscanned rows are counted together.
		if (pass.seatnum.equals("INF")) {
			sql = "select " + contentStr + " from scan_info_t where flight_id=" + pass.id + " and bdNum=" + pass.bdNum
					+ " and seatnum = 'INF'";
		} else {
			sql = "select " + contentStr + " from scan_info_t where flight_id=" + pass.id + " and bdNum=" + pass.bdNum
					+ " and seatnum !='INF'";
		}
		Cursor cur = null;
		if (!(db instanceof SQLiteDatabase)) {
			cur = db.rawQuery(sql, null);
		} else {
			cur = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
		}
		try {
			if (cur != null && cur.moveToLast()) {
				int count;
				count = cur.getCount();
				cur.close();
				return count;
			}
		} catch (Exception e) {
		} finally {
			cur.close();
		}

		return 0;

	}

	/**
	 * Description    : 根据航班id与状态查询信息.<br>
	 */
	public ArrayList<PassInfo> getInfo(int flight_id, boolean scan_status) {
		int status = 0;
		if (scan_status) {
			status = 1;
		}
		// Newest inserted rows come first, because the rows are sorted by descending _id.
		String sql = "select " + contentStr + " from scan_info_t where flight_id=" + flight_id + " and scan_status="
				+ status + " order by _id desc";
		Cursor cur = null;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				cur = db.rawQuery(sql, null);
			} else {
				cur = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
			}

			ArrayList<PassInfo> list = new ArrayList<PassInfo>();
			PassInfo pass;
			if (cur != null && cur.moveToFirst()) {
				// The loop runs getCount times and advances one row per pass, so each row is read
				// exactly once.
				for (int i = 0; i < cur.getCount(); i++) {
					pass = new PassInfo();
					pass.flightNum = cur.getString(1);
					pass.bdNum = cur.getInt(2);
					pass.flightDate = cur.getString(3);
					pass.seatnum = cur.getString(4);
					pass.scan_type = cur.getInt(5);
					pass.scanTime = cur.getString(6);
					pass.fromCity = cur.getString(7);
					pass.id = cur.getInt(8);
					pass.boarding = cur.getString(9);
					pass.numberOfCheckedBags = cur.getString(10);
					pass.gender = cur.getString(11);
					pass.phyClass = cur.getString(12);
					pass.pnr = cur.getString(13);
					pass.infant = cur.getString(14);
					pass.scan_status = cur.getInt(15);
					pass.boardingList = cur.getString(16);
					pass.localThruIndicator = cur.getString(17);
					pass.arr = cur.getString(18);
					pass.dept = cur.getString(19);
					pass.passTime = cur.getString(20);
					list.add(pass);
					cur.moveToNext();
				}
			}
			// An empty result still returns an empty list; null comes back only when the query or
			// the reading throws.
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return null;
	}

	/**
	 * Description    : 根据订座查询信息.<br>
	 */
	public ArrayList<PassInfo> getInfoByPnr(String pnr, int flight_id) {
		// pnr is bound as a parameter wrapped in % signs, so any pnr that contains it matches:
		// 'AB' matches 'XAB12'. A null pnr becomes the text '%null%'. Results are sorted by bdNum
		// in ascending order.
		String sql = "select " + contentStr + " from scan_info_t where pnr like ? and flight_id="
				+ flight_id + " order by bdNum asc";
		String[] args = new String[]{"%" + pnr + "%"};
		Cursor cur = null;
		try {
			if (!(db instanceof SQLiteDatabase)) {
				cur = db.rawQuery(sql, args);
			} else {
				cur = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
			}

			ArrayList<PassInfo> list = new ArrayList<PassInfo>();
			PassInfo pass;
			if (cur != null && cur.moveToFirst()) {
				int count = cur.getCount();
				for (int i = 0; i < count; i++) {
					pass = new PassInfo();
					pass.flightNum = cur.getString(1);
					pass.bdNum = cur.getInt(2);
					pass.flightDate = cur.getString(3);
					pass.seatnum = cur.getString(4);
					pass.scan_type = cur.getInt(5);
					pass.scanTime = cur.getString(6);
					pass.fromCity = cur.getString(7);
					pass.id = cur.getInt(8);
					pass.boarding = cur.getString(9);
					pass.numberOfCheckedBags = cur.getString(10);
					pass.gender = cur.getString(11);
					pass.phyClass = cur.getString(12);
					pass.pnr = cur.getString(13);
					pass.infant = cur.getString(14);
					pass.scan_status = cur.getInt(15);
					pass.boardingList = cur.getString(16);
					pass.localThruIndicator = cur.getString(17);
					pass.arr = cur.getString(18);
					pass.dept = cur.getString(19);
					pass.passTime = cur.getString(20);

					list.add(pass);
					cur.moveToNext();
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return null;
	}

	/**
	 * Description    : 删除航班内的乘客信息.<br>
	 */
	public void deleteAttribute(int bdNum, int id, String seatnum) {
		// A null or empty seatnum deletes every row for that flight and bdNum. Otherwise only rows
		// whose seatnum contains the text are deleted, so '3' removes both '3A' and '13C'.
		if (seatnum != null && !seatnum.equals("")) {
			// 转义单引号,防止拼接进SQL语句
			String escaped = seatnum.replace("'", "''");
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL("delete from scan_info_t where flight_id=" + id + " and bdNum=" + bdNum
						+ " and seatnum like '%" + escaped + "%'");
			} else {
				NBSSQLiteInstrumentation.execSQL(db,
						"delete from scan_info_t where flight_id=" + id + " and bdNum=" + bdNum + " and seatnum like '%"
								+ escaped + "%'");
			}
		} else {
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL("delete from scan_info_t where flight_id=" + id + " and bdNum=" + bdNum);
			} else {
				NBSSQLiteInstrumentation.execSQL(db,
						"delete from scan_info_t where flight_id=" + id + " and bdNum=" + bdNum);
			}
		}
	}

	/**
	 * Description    : 根据id删除乘客信息.<br>
	 */
	public void deleteById(int id) {
		// Removes every row of the flight, whatever its bdNum, seatnum or scan status.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL("delete from scan_info_t where flight_id=" + id);
		} else {
			NBSSQLiteInstrumentation.execSQL(db, "delete from scan_info_t where flight_id=" + id);
		}
	}
}
