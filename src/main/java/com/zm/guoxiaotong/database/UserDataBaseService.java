/*
 * Caches contacts in the contacts table of UserSQLiteOpenHelper's database and maps rows to
 * UserBean objects. find looks a contact up by loginName and findById by userId; update and delete
 * also select by loginName. add, both finders and findall close the database before returning,
 * while update and delete leave it open.
 */
package com.zm.guoxiaotong.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zm.guoxiaotong.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public class UserDataBaseService {
	private UserSQLiteOpenHelper helper = null;

	public UserDataBaseService(Context context) {
		helper = new UserSQLiteOpenHelper(context);
	}

	public long add(String userId, String loginname, String username, String path) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("loginName", loginname);
		values.put("userName", username);
		values.put("picPath", path);
		// Returns the new row id, or -1 if the insert fails; nothing prevents two rows with the
		// same loginName.
		long num = db.insert("contacts", null, values);
		db.close();
		return num;
	}

	public UserBean find(String loginName) {
		UserBean u = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		// Only the first matching row is read; null is returned when no contact has this
		// loginName.
		Cursor cursor = db.query("contacts", null, "loginName=?", new String[] { loginName }, null, null, null);
		if (cursor.moveToNext()) {
			cursor.getInt(cursor.getColumnIndex("id"));
			String userId = cursor.getString(cursor.getColumnIndex("userId"));
			String userName = cursor.getString(cursor.getColumnIndex("userName"));
			String loginname = cursor.getString(cursor.getColumnIndex("loginName"));
			String path = cursor.getString(cursor.getColumnIndex("picPath"));
			u = new UserBean();
			// The userId column is stored in the bean as userRoleId.
			u.setUserRoleId(userId);
			u.setUserName(userName);
			u.setLoginName(loginname);
			u.setPicPath(path);
		}
		cursor.close();
		db.close();
		return u;
	}

	public UserBean findById(String userid) {
		UserBean u = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		// Same mapping as find, but keyed on userId; returns null when no row matches.
		Cursor cursor = db.query("contacts", null, "userId=?", new String[] { userid }, null, null, null);
		if (cursor.moveToNext()) {
			cursor.getInt(cursor.getColumnIndex("id"));
			String userId = cursor.getString(cursor.getColumnIndex("userId"));
			String userName = cursor.getString(cursor.getColumnIndex("userName"));
			String loginname = cursor.getString(cursor.getColumnIndex("loginName"));
			String path = cursor.getString(cursor.getColumnIndex("picPath"));
			u = new UserBean();
			u.setUserRoleId(userId);
			u.setUserName(userName);
			u.setLoginName(loginname);
			u.setPicPath(path);
		}
		cursor.close();
		db.close();
		return u;
	}

	/**
	 * 更新通讯录
	 */
	public int update(String loginName, String newUserName, String path) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("userName", newUserName);
		values.put("picPath", path);

		// Only userName and picPath change; loginName is the key and userId keeps its stored
		// value. Returns the number of rows changed, 0 if the contact is missing.
		int count = db.update("contacts", values, "loginName=?", new String[] { loginName });
		return count;
	}

	/**
	 * 删除通讯录
	 */
	public int delete(String loginname) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Deletes every row with this loginName and returns how many were removed.
		int count = db.delete("contacts", "loginName=?", new String[] { loginname });
		return count;
	}

	public List<UserBean> findall() {
		UserBean u = null;
		List<UserBean> list = new ArrayList<UserBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Reads all contacts with no filter or ordering, so list order is not guaranteed; an empty
		// table yields an empty list, not null.
		Cursor cursor = db.query("contacts", new String[] { "userId", "loginName", "userName", "picPath" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			String userId = cursor.getString(cursor.getColumnIndex("userId"));
			String loginName = cursor.getString(cursor.getColumnIndex("loginName"));
			String userName = cursor.getString(cursor.getColumnIndex("userName"));
			String path = cursor.getString(cursor.getColumnIndex("picPath"));
			u = new UserBean();
			u.setUserRoleId(userId);
			u.setLoginName(loginName);
			u.setUserName(userName);
			u.setPicPath(path);
			list.add(u);
		}
		cursor.close();
		db.close();
		return list;
	}
}
