/*
 * Creates Drafts.db with a single Drafts table at schema version 1, storing every field except the
 * autoincrement id as text. onCreate runs only when the file does not yet exist, and onUpgrade
 * does nothing.
 */
package com.zm.guoxiaotong.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DraftsSQLiteOpenHelper extends SQLiteOpenHelper {

	public DraftsSQLiteOpenHelper(Context context) {
		super(context, "Drafts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite does not enforce varchar lengths, so values longer than 20 characters are stored
		// in full.
		db.execSQL("create table Drafts (id integer primary key autoincrement, userId varchar(20), "
				+ "type varchar(20), roleId varchar(20),roleName varchar(20), currentTime varchar(20), "
				+ "content varchar(20),picPath varchar(20),userRoleId varchar(20),schoolId varchar(20),schoolType varchar(20),typeId varchar(20))");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
