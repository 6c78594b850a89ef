/*
 * Loads every bank record from bankinfo.db through AssetsDatabaseManager and turns each row into a
 * BankInfo. The constructor must run first so the manager is initialised with the application
 * context. getBankInfo then fetches the database and hands it to the row reader.
 */
package com.norsavan.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norsavan.ui.pay.BankInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BankReader {
	private static final String TB_NAME = "banks";
	private AssetsDatabaseManager assetsDatabaseManager;

	/**
	 * 填写好数据库后，读取数据库的数据
	 */
	public BankReader(Context context){
		AssetsDatabaseManager.initManager(context.getApplicationContext());
		assetsDatabaseManager=AssetsDatabaseManager.getManager();
	}

	public List<BankInfo> getBankInfo(){
		//拿到数据库
		SQLiteDatabase db = assetsDatabaseManager.getDatabase("bankinfo.db");
        return GetUserList(db);
	}

	/**
	 * 从数据库中  把数据随便 取回来
	 */
	private List<BankInfo> GetUserList(SQLiteDatabase user_db) {
		// Rows come back newest _id first. Reading stops at the end of the cursor or at the first
		// row whose column 1 (bank name) is null, so any rows after such a row are not returned.
		List<BankInfo> mPeoples = new ArrayList<BankInfo>();
		Cursor c = null;

		if (!(user_db instanceof SQLiteDatabase)) {
			c = user_db
					.query(TB_NAME, null, null, null, null, null, "_id DESC");
		} else {
			c = NBSSQLiteInstrumentation.query(user_db, TB_NAME, null, null, null, null, null,
					"_id DESC");
		}

		c.moveToFirst();
		while ((!c.isAfterLast()) && (c.getString(1) != null)) {
			BankInfo p = new BankInfo();
			// With a null projection, the column indexes follow the table's column order, so
			// reordering the table shifts these fields.
			p.setId(c.getString(0));
			p.setBankName(c.getString(1));
			p.setBankAccountLen(c.getString(2));
			p.setBankAccount(c.getString(3));
			p.setBankAccountPre(c.getString(4));
			p.setBankAccountPreLen(c.getString(5));
			p.setBankType(c.getString(6));

			mPeoples.add(p);

			c.moveToNext();

		}
		c.close();
		return mPeoples;
	}

}
