// Stand-in for the APM agent's SQLite wrapper: calls through to SQLiteDatabase.
package com.networkbench.agent.impl.instrumentation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class NBSSQLiteInstrumentation {
    private NBSSQLiteInstrumentation() {
    }

    public static void execSQL(SQLiteDatabase db, String sql) throws SQLException {
        db.execSQL(sql);
    }

    public static void execSQL(SQLiteDatabase db, String sql, Object[] bindArgs) throws SQLException {
        db.execSQL(sql, bindArgs);
    }

    public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        return db.rawQuery(sql, selectionArgs);
    }

    public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public static int update(SQLiteDatabase db, String table, ContentValues values, String whereClause,
            String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }
}
