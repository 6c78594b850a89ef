/*
 * Stores and reads passenger scan records in the SQLite table all_scan_info through one
 * SQLiteDatabase handle that open takes from a SqlHelper and every other method then shares.
 * addAttribute writes a PassInfo as one row, the lookup methods rebuild PassInfo objects from
 * cursor columns 1 to 20, and the count methods return how many rows match. Rows are selected by
 * flight_id and bdNum, and a seatnum of exactly "INF" separates an infant row from the other row
 * with the same bdNum. open must run before any other call, and again after setUpdate or
 * setUpdateAll, because both close the handle.
 */
package com.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.tallevia.mcki.utils.StringUtil;

import java.util.ArrayList;

/**
 * Every read builds its SELECT from contentStr, so cursor column i is the i-th name in that
 * string; index 0 is _id, which no reader copies.
 */
@NBSInstrumented
public class AllPassSqlHelper {
    private static final String TAG = "AllPassSqlHelper";

    /**
     * Null until open runs, and shared by all methods; setUpdate and setUpdateAll close it, so it
     * must be reopened through open before further use.
     */
    private SQLiteDatabase db = null;

    /**
     * Replaces any previous handle without closing it; call this first and after each setUpdate or
     * setUpdateAll.
     */
    public void open(SqlHelper sqlHelper) {
        db = sqlHelper.getWritableDatabase();
    }

    /**
     * Twenty-one columns in a fixed order that the readers index directly (1 is flightNum, 20 is
     * passTime), so inserting or moving a name shifts every getString and getInt index below.
     */
    private String contentStr = "_id,flightNum, bdNum, flightDate, seatnum, scanType, scanTime," +
            " fromCity, flight_id,boarding,numberOfCheckedBags,gender,phyClass,pnr,infant,scan_status,boardingList,localThruIndicator" +
            ",arr,dept,passTime";

    /**
     * Same list as contentStr without _id, so the insert never sets _id; its 20 names must line up
     * one-to-one with the 20 placeholders and bind positions in addAttribute.
     */
    private String addStr = "flightNum, bdNum, flightDate, seatnum, scanType, scanTime," +
            " fromCity, flight_id,boarding,numberOfCheckedBags,gender,phyClass,pnr,infant,scan_status,boardingList,localThruIndicator" +
            ",arr,dept,passTime";

    public AllPassSqlHelper() {
    }

    /**
     * Android's bindString throws on a null value, so every string field goes through here before
     * binding; anything StringUtil.isNullOrBlank accepts is stored as an empty string instead.
     */
    private String formatstr(String str) {
        if (StringUtil.isNullOrBlank(str))
            return "";
        return str;
    }

    /**
     * Synchronized on this helper, so two threads cannot interleave compiling, binding and
     * executing; a null argument does nothing, and any SQLite error is logged and swallowed, so
     * callers get no signal that the row was not written.
     */
    public synchronized void addAttribute(PassInfo bdInfo) {
        if (null != bdInfo) {
            // With "insert or replace", a row that breaks a uniqueness rule on all_scan_info is
            // deleted and replaced by this one instead of failing the insert.
            String sql = "insert or replace into all_scan_info(" + addStr + ") values" +
                    "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
            try {
                SQLiteStatement statement = db.compileStatement(sql);
                statement.bindString(1, formatstr(bdInfo.flightNum));// 航班号
                // Integer fields are bound with bindLong and need no null handling; bdNum,
                // scan_type, id and scan_status go to positions 2, 5, 8 and 15 to match addStr.
                statement.bindLong(2, bdInfo.bdNum);// 登机牌序号
                statement.bindString(3, formatstr(bdInfo.flightDate));// 航班日期
                statement.bindString(4, formatstr(bdInfo.seatnum));// 座位号
                statement.bindLong(5, bdInfo.scan_type);// 扫描登机牌类型
                statement.bindString(6, formatstr(bdInfo.scanTime));// 扫描时间
                statement.bindString(7, formatstr(bdInfo.fromCity));// 出站城市
                // Position 8 is the flight_id column, so PassInfo.id is the flight key that every
                // query below filters on.
                statement.bindLong(8, bdInfo.id);
                statement.bindString(9, formatstr(bdInfo.boarding));// 业务组
                statement.bindString(10, formatstr(bdInfo.numberOfCheckedBags));// 托运行李件数
                statement.bindString(11, formatstr(bdInfo.gender));// 性别
                statement.bindString(12, formatstr(bdInfo.phyClass));// 仓位等级
                statement.bindString(13, formatstr(bdInfo.pnr));// 编码
                statement.bindString(14, formatstr(bdInfo.infant));//婴儿标记
                statement.bindLong(15, bdInfo.scan_status);
                statement.bindString(16, formatstr(bdInfo.boardingList));//替补乘机标识
                statement.bindString(17, formatstr(bdInfo.localThruIndicator));//本站/中转标识
                statement.bindString(18, formatstr(bdInfo.arr));
                statement.bindString(19, formatstr(bdInfo.dept));
                statement.bindString(20, formatstr(bdInfo.passTime));//经过时间
                // The statement is compiled per call; clearing and closing it releases it only
                // when execute succeeds.
                statement.execute();
                statement.clearBindings();
                statement.close();
            } catch (Exception e) {
                Log.e(TAG, "下拉旅客加入sql异常" + e.toString());
            }
        }
    }

    /**
     * Looks up one row by flight and boarding sequence number; seat must be non-null, and only
     * "INF" picks the infant row, while any other value picks a non-INF row with the same bdNum.
     * Returns null when no row matches or a read fails.
     */
    public PassInfo haseLoad(int id, int bdnum, String seat) {
        String sql;
        if (seat.equals("INF")) {
            sql = "select " + contentStr + " from all_scan_info where flight_id=" + id + " and bdNum=" + bdnum + " and seatnum = 'INF'";
        } else {
            sql = "select " + contentStr + " from all_scan_info where flight_id=" + id + " and bdNum=" + bdnum + " and seatnum != 'INF'";
        }
        Cursor cursor;
        PassInfo info = null;
        // The instanceof test is true for any non-null db, so with an open handle the query goes
        // through NBSSQLiteInstrumentation.rawQuery; the same pattern repeats in every method
        // here.
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
        }
        try {
            // Only the first matching row is used; moveToFirst is false on an empty result,
            // leaving info null.
            if (null != cursor && cursor.moveToFirst()) {
                info = new PassInfo();
                // Reading starts at index 1 because index 0 of contentStr is _id.
                info.flightNum = cursor.getString(1);// 航班号
                info.bdNum = cursor.getInt(2);// 登机牌序号
                info.flightDate = cursor.getString(3);// 航班日期
                info.seatnum = cursor.getString(4);// 座位号
                info.scan_type = cursor.getInt(5);// 扫描登机牌类型
                info.scanTime = cursor.getString(6);// 扫描时间
                info.fromCity = cursor.getString(7);// 出站城市
                info.id = cursor.getInt(8);
                info.boarding = cursor.getString(9);// 业务组
                info.numberOfCheckedBags = cursor.getString(10);// 托运行李件数
                info.gender = cursor.getString(11);// 性别
                info.phyClass = cursor.getString(12);// 仓位等级
                info.pnr = cursor.getString(13);// 编码
                info.infant = cursor.getString(14); // 婴儿标记
                info.scan_status = cursor.getInt(15);
                info.boardingList = cursor.getString(16);//替补乘机标识
                info.localThruIndicator = cursor.getString(17);//本站/中转标识
                info.arr = cursor.getString(18);
                info.dept = cursor.getString(19);
                info.passTime = cursor.getString(20);//经过时间
            }
        } catch (Exception e) {
            // A failure part-way through copying discards the half-filled object, so the caller
            // sees the same null as for no match.
            e.printStackTrace();
            info = null;
        } finally {
            cursor.close();
        }
        return info;
    }

    /**
     * Chooses which boarded count to report for a flight: if any row has localThruIndicator 'T',
     * it returns getCountByT, otherwise getCount. For example, with 5 rows of status 2 of which 2
     * are 'T', it returns 2; with no 'T' rows it returns 5. A query error also falls back to
     * getCount.
     */
    public int getPassInfoCountByT(int flightId) {
        String sql = "select " + contentStr + " from all_scan_info where flight_id=" + flightId + " and localThruIndicator='T'";
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
        }
        try {
            // moveToFirst succeeds only when at least one 'T' row exists, so the T-only count is
            // used exactly in that case.
            if (null != cursor && cursor.moveToFirst()) {
                if (cursor.getCount() == 0) {
                    return getCount(flightId);
                }
                // 有中转标识为T的旅客时只统计这部分已登机人数
                return getCountByT(flightId);
            }
        } catch (Exception e) {
            return getCount(flightId);
        } finally {
            cursor.close();
        }
        return getCount(flightId);
    }

    /**
     * Counts rows for the flight with scan_status 2 and localThruIndicator 'T' by loading them and
     * reading the cursor's row count; returns 0 when none match or the query throws.
     */
    public int getCountByT(int id) {
        int count = 0;
        String sql = "select " + contentStr + " from all_scan_info where flight_id=" + id + " and scan_status=2 and localThruIndicator='T'";

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
        }
        try {
            if (null != cursor && cursor.moveToFirst()) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            return 0;
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * Counts rows for the flight with scan_status 2; for example 3 rows with status 2 and 1 with
     * status 1 give 2. Errors return 0, the same as no matches.
     */
    public int getCount(int id) {
        int count = 0;
        String sql = "select " + contentStr + " from all_scan_info where flight_id=" + id + " and scan_status=2";

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
        }
        try {
            if (null != cursor && cursor.moveToFirst()) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            return 0;
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * Same count as getCount(int), further limited to rows whose flightDate equals the given text
     * exactly.
     */
    public int getCount(int flightId, String flightDate) {
        int count = 0;
        String sql = "select " + contentStr + " from all_scan_info where flight_id=" + flightId + " and flightDate = ? and scan_status=2";
        // String.valueOf turns a null date into the text "null", so a null argument matches only
        // rows storing that literal text.
        String[] args = new String[]{String.valueOf(flightDate)};

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
        }
        try {
            if (null != cursor && cursor.moveToFirst()) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            return 0;
        } finally {
            cursor.close();
        }
        return count;
    }


    /**
     * Counts every row of the flight whatever its scan_status; an empty result or an error gives
     * 0.
     */
    public int getCountAll(int id) {
        int count;
        String sql = "select " + contentStr + " from all_scan_info where flight_id=" + id;

        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, null);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
        }
        try {
            if (null != cursor && cursor.moveToFirst()) {
                count = cursor.getCount();
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            cursor.close();
        }
        return count;
    }

    /**
     * Finds the row with scan_status 2 for the argument's flight id, bdNum and localThruIndicator,
     * and returns a new PassInfo built from it, leaving the argument unchanged; null when nothing
     * matches or reading fails.
     */
    public PassInfo getByXuhao(PassInfo data) {
        String sql = "select " + contentStr + " from all_scan_info where flight_id=" + data.id + " and bdNum=" + data.bdNum + " and scan_status=2 and localThruIndicator = ?";
        // A null localThruIndicator becomes the text "null" here and only matches a stored "null".
        String[] args = new String[]{String.valueOf(data.localThruIndicator)};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
        }
        try {
            if (null != cursor && cursor.moveToFirst()) {
                data = new PassInfo();
                data.flightNum = cursor.getString(1);// 航班号
                data.bdNum = cursor.getInt(2);// 登机牌序号
                data.flightDate = cursor.getString(3);// 航班日期
                data.seatnum = cursor.getString(4);// 座位号
                data.scan_type = cursor.getInt(5);// 扫描登机牌类型
                data.scanTime = cursor.getString(6);// 扫描时间
                data.fromCity = cursor.getString(7);// 出站城市
                data.id = cursor.getInt(8);
                data.boarding = cursor.getString(9);// 业务组
                data.numberOfCheckedBags = cursor.getString(10);// 托运行李件数
                data.gender = cursor.getString(11);// 性别
                data.phyClass = cursor.getString(12);// 仓位等级
                data.pnr = cursor.getString(13);// 编码
                data.infant = cursor.getString(14); // 婴儿标记
                data.scan_status = cursor.getInt(15);
                data.boardingList = cursor.getString(16);//替补乘机标识
                data.localThruIndicator = cursor.getString(17);//本站/中转标识
                data.arr = cursor.getString(18);
                data.dept = cursor.getString(19);
                data.passTime = cursor.getString(20);//经过时间
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
        return data;
    }

    /**
     * Returns a new PassInfo for the row matching the argument's flight id, bdNum and
     * localThruIndicator, on the INF or non-INF side chosen by its seatnum; info.seatnum must be
     * non-null. Unlike getByXuhao, scan_status is not filtered.
     */
    public PassInfo getInfo(PassInfo info) {
        PassInfo data;
        String sql;
        // An infant and an adult can share one bdNum, so seatnum "INF" decides which of the two
        // rows is read.
        if (info.seatnum.equals("INF")) {
            sql = "select " + contentStr + " from all_scan_info where flight_id=" + info.id + " and bdNum=" + info.bdNum + " and seatnum = 'INF' and localThruIndicator = ?";
        } else {
            sql = "select " + contentStr + " from all_scan_info where flight_id=" + info.id + " and bdNum=" + info.bdNum + " and seatnum != 'INF' and localThruIndicator = ?";
        }
        String[] args = new String[]{String.valueOf(info.localThruIndicator)};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(sql, args);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
        }
        try {
            if (null != cursor && cursor.moveToFirst()) {
                data = new PassInfo();
                data.flightNum = cursor.getString(1);// 航班号
                data.bdNum = cursor.getInt(2);// 登机牌序号
                data.flightDate = cursor.getString(3);// 航班日期
                data.seatnum = cursor.getString(4);// 座位号
                data.scan_type = cursor.getInt(5);// 扫描登机牌类型
                data.scanTime = cursor.getString(6);// 扫描时间
                data.fromCity = cursor.getString(7);// 出站城市
                data.id = cursor.getInt(8);
                data.boarding = cursor.getString(9);// 业务组
                data.numberOfCheckedBags = cursor.getString(10);// 托运行李件数
                data.gender = cursor.getString(11);// 性别
                data.phyClass = cursor.getString(12);// 仓位等级
                data.pnr = cursor.getString(13);// 编码
                data.infant = cursor.getString(14); // 婴儿标记
                data.scan_status = cursor.getInt(15);
                // All columns through passTime are copied.
                data.boardingList = cursor.getString(16);//替补乘机标识
                data.localThruIndicator = cursor.getString(17);//本站/中转标识
                data.arr = cursor.getString(18);
                data.dept = cursor.getString(19);
                data.passTime = cursor.getString(20);//经过时间
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
        return data;
    }

    /**
     * Loads every row of the flight with scan_status 2, sorted by bdNum ascending; returns an
     * empty list when there are none and null when the query or any row copy fails.
     */
    public ArrayList<PassInfo> getInfo(int id) {
        ArrayList<PassInfo> bdManifestInfos;
        String sql = "select " + contentStr + " from all_scan_info where flight_id=" + id + " and scan_status=2 order by bdNum asc";
        Cursor cursor = null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, null);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            }
            // Created inside the try so that a failure before this point also ends in the catch,
            // which returns null instead of a partial list.
            bdManifestInfos = new ArrayList<>();
            if (null != cursor && cursor.moveToFirst()) {
                // The loop runs getCount times and moveToNext after each copy, so each row is read
                // once in query order.
                for (int i = 0; i < cursor.getCount(); i++) {
                    PassInfo info = new PassInfo();
                    info.flightNum = cursor.getString(1);// 航班号
                    info.bdNum = cursor.getInt(2);// 登机牌序号
                    info.flightDate = cursor.getString(3);// 航班日期
                    info.seatnum = cursor.getString(4);// 座位号
                    info.scan_type = cursor.getInt(5);// 扫描登机牌类型
                    info.scanTime = cursor.getString(6);// 扫描时间
                    info.fromCity = cursor.getString(7);// 出站城市
                    info.id = cursor.getInt(8);
                    info.boarding = cursor.getString(9);// 业务组
                    info.numberOfCheckedBags = cursor.getString(10);// 托运行李件数
                    info.gender = cursor.getString(11);// 性别
                    info.phyClass = cursor.getString(12);// 仓位等级
                    info.pnr = cursor.getString(13);// 编码
                    info.infant = cursor.getString(14); // 婴儿标记
                    info.scan_status = cursor.getInt(15);
                    info.boardingList = cursor.getString(16);//替补乘机标识
                    info.localThruIndicator = cursor.getString(17);//本站/中转标识
                    info.arr = cursor.getString(18);
                    info.dept = cursor.getString(19);
                    info.passTime = cursor.getString(20);//经过时间
                    bdManifestInfos.add(info);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bdManifestInfos = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bdManifestInfos;
    }

    /**
     * Loads the boarded rows (scan_status 2) of one flight whose pnr contains the given text
     * anywhere, for example "AB" matches "XABY"; an empty list means no match and null means an
     * error.
     */
    public ArrayList<PassInfo> getInfoByPnr(String pnr, int flightId) {
        ArrayList<PassInfo> bdManifestInfos;
        String sql = "select " + contentStr + " from all_scan_info where pnr like ? and flight_id=" + flightId + " and scan_status=2";
        // Matching uses SQL LIKE, so % or _ inside pnr act as wildcards, and SQLite compares ASCII
        // letters without regard to case; a null pnr becomes the text "null".
        String[] args = new String[]{"%" + pnr + "%"};
        Cursor cursor = null;
        try {
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
            }
            bdManifestInfos = new ArrayList<PassInfo>();
            if (null != cursor && cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    PassInfo info = new PassInfo();
                    info.flightNum = cursor.getString(1);// 航班号
                    info.bdNum = cursor.getInt(2);// 登机牌序号
                    info.flightDate = cursor.getString(3);// 航班日期
                    info.seatnum = cursor.getString(4);// 座位号
                    info.scan_type = cursor.getInt(5);// 扫描登机牌类型
                    info.scanTime = cursor.getString(6);// 扫描时间
                    info.fromCity = cursor.getString(7);// 出站城市
                    info.id = cursor.getInt(8);
                    info.boarding = cursor.getString(9);// 业务组
                    info.numberOfCheckedBags = cursor.getString(10);// 托运行李件数
                    info.gender = cursor.getString(11);// 性别
                    info.phyClass = cursor.getString(12);// 仓位等级
                    info.pnr = cursor.getString(13);// 编码
                    info.infant = cursor.getString(14); // 婴儿标记
                    info.scan_status = cursor.getInt(15);
                    // As in getInfo(PassInfo), every column through passTime is copied.
                    info.boardingList = cursor.getString(16);//替补乘机标识
                    info.localThruIndicator = cursor.getString(17);//本站/中转标识
                    info.arr = cursor.getString(18);
                    info.dept = cursor.getString(19);
                    info.passTime = cursor.getString(20);//经过时间
                    bdManifestInfos.add(info);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bdManifestInfos = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bdManifestInfos;
    }

    /**
     * Writes only scan_status to the row matching the argument's flight id, bdNum and
     * localThruIndicator, on the INF or non-INF side given by seatnum, which must be non-null. The
     * handle is closed afterwards, so open must run again before the next call.
     */
    public void setUpdate(PassInfo data) {
        String table = "all_scan_info";
        ContentValues cv = new ContentValues();
        cv.put("scan_status", data.scan_status);
        // Same INF split as the readers, so scanning an infant does not change the status of the
        // adult row with the same bdNum.
        if (data.seatnum.equals("INF")) {
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.update(db, table, cv, "flight_id=? and bdNum=? and localThruIndicator=? and seatnum = 'INF'", new String[]{String.valueOf(data.id), String.valueOf(data.bdNum),data.localThruIndicator});
            } else {
                db.update(table, cv, "flight_id=? and bdNum=? and localThruIndicator=? and seatnum = 'INF'", new String[]{String.valueOf(data.id), String.valueOf(data.bdNum),data.localThruIndicator});
            }
        } else {
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.update(db, table, cv, "flight_id=? and bdNum=? and localThruIndicator=? and seatnum !='INF'", new String[]{String.valueOf(data.id), String.valueOf(data.bdNum),data.localThruIndicator});
            } else {
                db.update(table, cv, "flight_id=? and bdNum=? and localThruIndicator=? and seatnum !='INF'", new String[]{String.valueOf(data.id), String.valueOf(data.bdNum),data.localThruIndicator});
            }
        }
        // Closing here ends the shared handle for every later method until open is called again.
        db.close();
    }

    /**
     * Overwrites eleven descriptive columns of one row, while flightNum, bdNum, flight_id,
     * scan_type, scan_status, localThruIndicator, arr, dept and passTime stay as stored. Rows are
     * matched by flight id, bdNum and the INF split only, not by localThruIndicator. The handle is
     * closed afterwards.
     */
    public void setUpdateAll(PassInfo data) {
        String table = "all_scan_info";
        ContentValues cv = new ContentValues();
        cv.put("flightDate", data.flightDate);// 航班日期
        cv.put("seatnum", data.seatnum);// 座位号
        cv.put("scanTime", data.scanTime);// 扫描时间
        cv.put("fromCity", data.fromCity);// 出站城市
        cv.put("boarding", data.boarding);// 业务组
        cv.put("numberOfCheckedBags", data.numberOfCheckedBags);// 托运行李件数
        cv.put("gender", data.gender);// 性别
        cv.put("phyClass", data.phyClass);// 仓位等级
        cv.put("pnr", data.pnr);// 编码
        cv.put("infant", data.infant); // 婴儿标记
        cv.put("boardingList", data.boardingList);//替补乘机标识
        // The side is chosen from the new seatnum, so data whose seatnum is "INF" updates the
        // infant row even if the caller meant another row with that bdNum.
        if (data.seatnum.equals("INF")) {
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.update(db, table, cv, "bdNum=? and seatnum = 'INF' and flight_id=" + data.id, new String[]{String.valueOf(data.bdNum)});
            } else {
                db.update(table, cv, "bdNum=? and seatnum = 'INF' and flight_id=" + data.id, new String[]{String.valueOf(data.bdNum)});
            }
        } else {
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.update(db, table, cv, "bdNum=? and seatnum !='INF' and flight_id=" + data.id, new String[]{String.valueOf(data.bdNum)});
            } else {
                db.update(table, cv, "bdNum=? and seatnum !='INF' and flight_id=" + data.id, new String[]{String.valueOf(data.bdNum)});
            }
        }
        // Like setUpdate, this leaves db closed; reopen through open before any further query.
        db.close();
    }

    /**
     * Removes every row of the flight, whatever bdNum, seatnum or scan_status.
     */
    public void deleteById(int id) {
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, "delete from all_scan_info where flight_id=" + id);
        } else {
            db.execSQL("delete from all_scan_info where flight_id=" + id);
        }
    }

    /**
     * Removes all rows with this flight and bdNum, so an infant row and the other row sharing that
     * bdNum are both deleted.
     */
    public void deleteById(int flightId, int bdNum) {
        if (db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, "delete from all_scan_info where flight_id=" + flightId + " and bdNum=" + bdNum);
        } else {
            db.execSQL("delete from all_scan_info where flight_id=" + flightId + " and bdNum=" + bdNum);
        }
    }

}
