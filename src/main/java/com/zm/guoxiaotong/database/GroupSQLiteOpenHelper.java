/*
 * Creates groups.db with one groups table at schema version 1. Every column except the
 * autoincrement id is declared as text, including the isShowUsername flag that
 * GroupDataBaseService writes as an int. onCreate runs only when the file is first created.
 */
package com.zm.guoxiaotong.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GroupSQLiteOpenHelper extends SQLiteOpenHelper {

	public GroupSQLiteOpenHelper(Context context) {
		super(context, "groups.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table groups (id integer primary key autoincrement, groupId varchar(20),"
				+ " huanxinId varchar(20), createId varchar(20), groupName varchar(20), picPath varchar(20), groupDesc varchar(50), isShowUsername varchar(20))");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
