/*
 * Creates the contacts table the first time the database file is opened: an autoincrement id plus
 * text columns for user id, login name, user name and picture path.
 */
package com.zm.guoxiaotong.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens contacts.db, the local cache of contacts that UserDataBaseService reads and writes.
 */
public class UserSQLiteOpenHelper extends SQLiteOpenHelper {

	public UserSQLiteOpenHelper(Context context) {
		// Version 1; onUpgrade below does nothing, so raising this number leaves an existing table
		// unchanged.
		super(context, "contacts.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table contacts (id integer primary key autoincrement, userId varchar(20),"
				+ " loginName varchar(20), userName varchar(20), picPath varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
