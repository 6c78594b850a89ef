/*
 * Stores and reads passenger scan records for flights in the SQLite table all_scan_info_t. open
 * must run first and sets the shared db handle that every other method uses; setUpdate and
 * setUpdateAll close that handle when they finish, so open is needed again before later calls.
 * addAttribute inserts one PassInfo, and the readers select contentStr and map cursor columns 1 to
 * 20 back onto PassInfo fields. Counts and lists mostly keep only rows whose scan_status is 2, and
 * rows are matched by flight_id plus bdNum, with seatnum 'INF' told apart from every other seat.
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

@NBSInstrumented
public class AllPassSqlHelper_t {
    private static final String TAG = AllPassSqlHelper_t.class.getSimpleName();
    /**
     * Stays null until open is called; every query, update and delete dereferences it.
     */
    private SQLiteDatabase db = null;
    /**
     * Column 0 is _id, so the readers start at index 1, and indices 1 to 20 follow the same order
     * as addStr and the insert's bind positions.
     */
    private String contentStr = "_id,flightNum, bdNum, flightDate, seatnum, scanType, scanTime, fromCity, flight_id,boarding,numberOfCheckedBags,gender,phyClass,pnr,infant,scan_status,boardingList,localThruIndicator,arr,dept,passTime";
    /**
     * The same columns as contentStr without _id; its order fixes which bind index each PassInfo
     * field takes in addAttribute.
     */
    private String addStr = "flightNum, bdNum, flightDate, seatnum, scanType, scanTime, fromCity, flight_id,boarding,numberOfCheckedBags,gender,phyClass,pnr,infant,scan_status,boardingList,localThruIndicator,arr,dept,passTime";

    /**
     * Must be called before any other method, and again after setUpdate or setUpdateAll, because
     * both close the database.
     */
    public void open(SqlHelper sqlHelper) {
        db = sqlHelper.getWritableDatabase();
    }

    /**
     * Turns a null or blank value into "" so that bindString, which rejects null, always gets a
     * string; other text is returned as it is.
     */
    private String formatstr(String str) {
        if (StringUtil.isNullOrBlank(str)) {
            return "";
        } else {
            return str;
        }
    }

    /**
     * Synchronized, so concurrent calls on the same helper compile and run their statements one at
     * a time.
     */
    public synchronized void addAttribute(PassInfo info) {
        if (info == null) {
            return;
        } else {
            // Twenty placeholders, one per column in addStr; adding a column means extending
            // addStr, this list and the binds together.
            String sql = "insert or replace into " + "all_scan_info_t" + "(" + addStr + ") values"
                    + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
            try {
                SQLiteStatement insertsql = db.compileStatement(sql);
                insertsql.bindString(1, formatstr(info.flightNum));
                // bdNum, scan_type, id and scan_status are bound as longs, and id fills the
                // flight_id column.
                insertsql.bindLong(2, info.bdNum);
                insertsql.bindString(3, formatstr(info.flightDate));
                insertsql.bindString(4, formatstr(info.seatnum));
                insertsql.bindLong(5, info.scan_type);
                insertsql.bindString(6, formatstr(info.scanTime));
                insertsql.bindString(7, formatstr(info.fromCity));
                insertsql.bindLong(8, info.id);
                insertsql.bindString(9, formatstr(info.boarding));
                insertsql.bindString(10, formatstr(info.numberOfCheckedBags));
                insertsql.bindString(11, formatstr(info.gender));
                insertsql.bindString(12, formatstr(info.phyClass));
                insertsql.bindString(13, formatstr(info.pnr));
                insertsql.bindString(14, formatstr(info.infant));
                insertsql.bindLong(15, info.scan_status);
                insertsql.bindString(16, formatstr(info.boardingList));
                insertsql.bindString(17, formatstr(info.localThruIndicator));
                insertsql.bindString(18, formatstr(info.arr));
                insertsql.bindString(19, formatstr(info.dept));
                insertsql.bindString(20, formatstr(info.passTime));
                insertsql.execute();
                // Clearing and closing run only after a successful execute; if an earlier step
                // throws, control goes straight to the catch.
                insertsql.clearBindings();
                insertsql.close();
            } catch (Exception e) {
                // Failures are logged and swallowed, so the caller is not told that the row was
                // not stored.
                Log.e(TAG, "下拉旅客加入sql异常" + e.toString());
            }

        }
    }

    //find a passenger by flight id, boarding number and infant seat
    public PassInfo haseLoad(int flightId, int bdNo, String seatnum) {
        String sql = null;
        // seatnum must not be null, since equals is called on it. "INF" selects the infant row for
        // that flight and boarding number, and any other value selects the non-infant row.
        if (seatnum.equals("INF")) {
            sql = "select " + contentStr + " from " + "all_scan_info_t"
                    + " where flight_id=" + flightId
                    + " and bdNum=" + bdNo
                    + " and seatnum = 'INF'";
        } else {
            sql = "select " + contentStr + " from " + "all_scan_info_t"
                    + " where flight_id=" + flightId
                    + " and bdNum=" + bdNo
                    + " and seatnum != 'INF'";
        }
        PassInfo info = null;
        Cursor cursor = null;
        // db is declared as SQLiteDatabase, so the negated instanceof test is true only when db is
        // null; for an opened database the query always runs through
        // NBSSQLiteInstrumentation.rawQuery.
        if(!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery(sql, null);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
        }
        try {
            // Only the first matching row is mapped; moveToFirst returns false for an empty
            // result, and the method then returns null.
            if (cursor != null && cursor.moveToFirst()) {
                info = new PassInfo();

                // The indices follow contentStr, and index 0 (_id) is skipped.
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
            } else {
                return null;
            }
        } catch (Exception e) {
            // On a read error the trace is printed and null is returned, the same value as for no
            // match.
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
        return info;
    }

    //获得指定航段的当前T标记的旅客人数
    public int getPassInfoCountByT(int flight_id) {
        // This query only tests whether 'T' rows exist, whatever their scan_status.
        String sql = "select " + contentStr + " from " + "all_scan_info_t"
                + " where flight_id=" + flight_id + " and localThruIndicator='T'";
        Cursor cursor = null;
        if(!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery(sql, null);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
        }
        try {
            // If moveToFirst succeeds there is at least one row, so the flow continues to
            // getCountByT.
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getCount() == 0) {
                    return getCount(flight_id);
                } else {
                    return getCountByT(flight_id);
                }
            } else {
                return getCount(flight_id);
            }
        } catch (Exception e) {
            // A read error falls back to the count that ignores the 'T' marker.
            return getCount(flight_id);
        } finally {
            cursor.close();
        }
    }

    //根据T获取总的旅客人数
    public int getCountByT(int flight_id) {
        String sql = "select " + contentStr + " from " + "all_scan_info_t"
                + " where flight_id=" + flight_id + " and scan_status=" + 2 + " and localThruIndicator='T'";
        Cursor cursor = null;
        if(!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery(sql, null);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
        }
        try {
            // The count comes from the cursor's row total. An empty result makes moveToFirst
            // false, so the method returns 0, and errors also return 0.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getCount();
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            cursor.close();
        }
    }

    //通过航段获得总的旅客人数
    public int getCount(int flight_id) {
        String sql = "select " + contentStr + " from " + "all_scan_info_t"
                + " where flight_id=" + flight_id + " and scan_status=" + 2;
        Cursor cursor = null;
        if(!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery(sql, null);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
        }
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getCount();
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            cursor.close();
        }
    }

    //获取all表指定航段的所有旅客人数
    public int getCountAll(int flight_id) {
        String sql = "select " + contentStr + " from " + "all_scan_info_t"
                + " where flight_id=" + flight_id;
        Cursor cursor = null;
        if(!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery(sql, null);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
        }
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getCount();
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        } finally {
            cursor.close();
        }
    }

    //按照flight_id和bdnum查询到某个旅客
    public PassInfo getByXuhao(PassInfo info) {
        String sql = "select " + contentStr + " from " + "all_scan_info_t"
                + " where flight_id=" + info.id
                + " and bdNum=" + info.bdNum
                + " and scan_status=" + 2;
        Cursor cursor = null;
        if(!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery(sql, null);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
        }
        PassInfo info1 = null;
        try {
            // A new PassInfo is returned and the argument is left unchanged; null means no
            // scan_status 2 match or a read error.
            if (cursor != null && cursor.moveToFirst()) {
                info1 = new PassInfo();

                info1.flightNum = cursor.getString(1);
                info1.bdNum = cursor.getInt(2);
                info1.flightDate = cursor.getString(3);
                info1.seatnum = cursor.getString(4);
                info1.scan_type = cursor.getInt(5);
                info1.scanTime = cursor.getString(6);
                info1.fromCity = cursor.getString(7);
                info1.id = cursor.getInt(8);
                info1.boarding = cursor.getString(9);
                info1.numberOfCheckedBags = cursor.getString(10);
                info1.gender = cursor.getString(11);
                info1.phyClass = cursor.getString(12);
                info1.pnr = cursor.getString(13);
                info1.infant = cursor.getString(14);
                info1.scan_status = cursor.getInt(15);
                info1.boardingList = cursor.getString(16);
                info1.localThruIndicator = cursor.getString(17);
                info1.arr = cursor.getString(18);
                info1.dept = cursor.getString(19);
                info1.passTime = cursor.getString(20);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
        return info1;
    }

    //根据航班-订舱号-座位号来查询旅客
    public PassInfo getInfo(PassInfo info) {
        String sql = null;
        // Matches on the same flight_id, bdNum and seat-kind rule as haseLoad but takes them from
        // a PassInfo, and there is no scan_status filter. info.seatnum must be non-null.
        if (info.seatnum.equals("INF")) {
            sql = "select " + contentStr + " from " + "all_scan_info_t"
                    + " where flight_id=" + info.id
                    + " and bdNum=" + info.bdNum
                    + " and seatnum = 'INF'";
        } else {
            sql = "select " + contentStr + " from " + "all_scan_info_t"
                    + " where flight_id=" + info.id
                    + " and bdNum=" + info.bdNum
                    + " and seatnum != 'INF'";
        }
        PassInfo pass = null;
        Cursor cursor = null;
        if(!(db instanceof SQLiteDatabase)){
            cursor = db.rawQuery(sql, null);
        }else{
            cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
        }
        try {
            if (cursor != null && cursor.moveToFirst()) {
                pass = new PassInfo();

                pass.flightNum = cursor.getString(1);
                pass.bdNum = cursor.getInt(2);
                pass.flightDate = cursor.getString(3);
                pass.seatnum = cursor.getString(4);
                pass.scan_type = cursor.getInt(5);
                pass.scanTime = cursor.getString(6);
                pass.fromCity = cursor.getString(7);
                pass.id = cursor.getInt(8);
                pass.boarding = cursor.getString(9);
                pass.numberOfCheckedBags = cursor.getString(10);
                pass.gender = cursor.getString(11);
                pass.phyClass = cursor.getString(12);
                pass.pnr = cursor.getString(13);
                pass.infant = cursor.getString(14);
                pass.scan_status = cursor.getInt(15);
                pass.boardingList = cursor.getString(16);
                pass.localThruIndicator = cursor.getString(17);
                pass.arr = cursor.getString(18);
                pass.dept = cursor.getString(19);
                pass.passTime = cursor.getString(20);
            } else {
                return null;
            }
        } catch (Exception e) {
            // Read errors and empty results both yield null here, and no trace is printed.
            return null;
        } finally {
            cursor.close();
        }
        return pass;
    }

    //所有的旅客
    public ArrayList<PassInfo> getInfo(int flight_id) {
        String sql = "select " + contentStr + " from " + "all_scan_info_t"
                + " where flight_id=" + flight_id
                + " and scan_status=" + 2
                + " order by bdNum asc";
        Cursor cursor = null;
        try {
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.rawQuery(sql, null);
            }else{
                cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, null);
            }
            ArrayList<PassInfo> list = new ArrayList<PassInfo>();
            if (cursor != null && cursor.moveToFirst()) {
                // The loop runs getCount times and advances with moveToNext after each row,
                // starting from the row that moveToFirst selected.
                for (int i = 0; i < cursor.getCount(); i++) {
                    PassInfo info = new PassInfo();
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
            // The cursor is closed in finally, after the return value has been computed.
            cursor.close();
        }
    }

    //根据pnr 搜索指定航段  从很多旅客中匹配
    public ArrayList<PassInfo> getInfoByPnr(String pnr, int flight_id) {
        String sql = "select " + contentStr + " from " + "all_scan_info_t" + " where pnr like ? and flight_id=" + flight_id
                + " and scan_status=" + 2;
        // The pattern is bound as an argument rather than built into the SQL text. Any % or _
        // inside pnr still act as LIKE wildcards, and SQLite LIKE ignores ASCII case by default.
        String[] args = new String[]{"%" + pnr + "%"};
        Cursor cursor = null;
        try {
            if(!(db instanceof SQLiteDatabase)){
                cursor = db.rawQuery(sql, args);
            }else{
                cursor = NBSSQLiteInstrumentation.rawQuery(db,sql, args);
            }
            ArrayList<PassInfo> list = new ArrayList<PassInfo>();
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    PassInfo info = new PassInfo();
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
            // The list is empty when nothing matches and null when an exception occurs.
            return list;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    //更新扫描状态后关闭数据库
    public void setUpdate(PassInfo info) {
        // Only scan_status changes. The where clause filters on flight_id, bdNum and seat kind.
        ContentValues values = new ContentValues();
        // Only scan_status is written. Every row that matches flight_id (from info.id), bdNum and
        // the seat kind is updated.
        values.put("scan_status", info.scan_status);
        // The seat kind comes from info.seatnum: "INF" targets the infant row and any other value
        // targets the non-infant row, so seatnum must be non-null.
        if (info.seatnum.equals("INF")) {
            if(!(db instanceof SQLiteDatabase)){
                db.update("all_scan_info_t", values, "flight_id=? and bdNum=? and seatnum = 'INF'", new String[]{String.valueOf(info.id), String.valueOf(info.bdNum)});
            }else{
                NBSSQLiteInstrumentation.update(db,"all_scan_info_t", values, "flight_id=? and bdNum=? and seatnum = 'INF'", new String[]{String.valueOf(info.id), String.valueOf(info.bdNum)});
            }
        } else {
            if(!(db instanceof SQLiteDatabase)){
                db.update("all_scan_info_t", values, "flight_id=? and bdNum=? and seatnum !='INF'", new String[]{String.valueOf(info.id), String.valueOf(info.bdNum)});
            }else{
                NBSSQLiteInstrumentation.update(db,"all_scan_info_t", values, "flight_id=? and bdNum=? and seatnum !='INF'", new String[]{String.valueOf(info.id), String.valueOf(info.bdNum)});
            }
        }
        // Closes the shared database, so open must be called again before this helper is used
        // further.
        db.close();
    }

    //更新所有字段
    public void setUpdateAll(PassInfo info) {
        // Writes the descriptive columns. flightNum, bdNum, scanType, flight_id, scan_status and
        // localThruIndicator are not written, so an update never changes those columns.
        ContentValues values = new ContentValues();
        // A null field in info is put as null, which sets that column to SQL NULL rather than
        // leaving it unchanged.
        values.put("flightDate", info.flightDate);
        values.put("seatnum", info.seatnum);
        values.put("scanTime", info.scanTime);
        values.put("fromCity", info.fromCity);
        values.put("boarding", info.boarding);
        values.put("numberOfCheckedBags", info.numberOfCheckedBags);
        values.put("gender", info.gender);
        values.put("phyClass", info.phyClass);
        values.put("pnr", info.pnr);
        values.put("infant", info.infant);
        values.put("boardingList", info.boardingList);
        values.put("arr", info.arr);
        values.put("dept", info.dept);
        values.put("passTime", info.passTime);

        // The row is chosen by the seatnum being written: for example, seatnum "INF" updates the
        // infant row with this bdNum, and any other seat updates the non-infant row.
        if (info.seatnum.equals("INF")) {
            if(!(db instanceof SQLiteDatabase)){
                db.update("all_scan_info_t", values, "bdNum=? and seatnum = 'INF' and flight_id=" + info.id, new String[]{String.valueOf(info.bdNum)});
            }else{
                NBSSQLiteInstrumentation.update(db,"all_scan_info_t", values, "bdNum=? and seatnum = 'INF' and flight_id=" + info.id, new String[]{String.valueOf(info.bdNum)});
            }
        } else {
            if(!(db instanceof SQLiteDatabase)){
                db.update("all_scan_info_t", values, "bdNum=? and seatnum !='INF' and flight_id=" + info.id, new String[]{String.valueOf(info.bdNum)});
            }else{
                NBSSQLiteInstrumentation.update(db,"all_scan_info_t", values, "bdNum=? and seatnum !='INF' and flight_id=" + info.id, new String[]{String.valueOf(info.bdNum)});
            }
        }
        // Closes the shared database, as setUpdate does; later calls need open first.
        db.close();
    }

    /**
     * Removes every row of the flight, whatever its scan_status or seat, with no row count
     * returned.
     */
    public void deleteById(int id) {
        String sql = "delete from " + "all_scan_info_t" + " where flight_id=" + id;
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,sql);
        }
    }

    /**
     * Removes all rows of the flight with this boarding number, covering both the infant and the
     * non-infant entries.
     */
    public void deleteById(int id, int bdNum) {
        String sql = "delete from " + "all_scan_info_t" + " where flight_id=" + id + " and bdNum=" + bdNum;
        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(sql);
        }else{
            NBSSQLiteInstrumentation.execSQL(db,sql);
        }
    }

}
