/*
 * Stores drafts for a user and role in the Drafts table of the SQLite file opened by
 * DraftsSQLiteOpenHelper, and reads them back as DraftsBean objects. Each method asks the helper
 * for a database on every call. add and both finders close it before returning, while delete and
 * update leave it open. Rows are selected by userId and roleId, with type, content or currentTime
 * narrowing deletes and updates. Both finders sort newest first by currentTime and share the
 * roleList field, so each call replaces the list the previous call produced.
 */
package com.zm.guoxiaotong.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zm.guoxiaotong.bean.DraftsBean;

import java.util.ArrayList;
import java.util.List;

public class DraftsDataBaseService {
	/**
	 * Reassigned to a new ArrayList on every findById or findByPage call and then returned, so a
	 * caller holding an earlier result keeps its own list object.
	 */
	private List<DraftsBean> roleList;
	/**
	 * Assigned only by delete; the other methods declare a local variable of the same name that
	 * hides this field.
	 */
	private SQLiteDatabase db;
	private DraftsSQLiteOpenHelper helper = null;

	public DraftsDataBaseService(Context context) {
		helper = new DraftsSQLiteOpenHelper(context);
	}

	/*
	 * 添加草稿箱
	 */

	public long add(String userId, String type, String roleId, String roleName, String time, String matter, String path,
			String userRoleId, String schoolId, String schooltype,String typeId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("type", type);
		values.put("roleId", roleId);
		values.put("roleName", roleName);
		values.put("currentTime", time);
		values.put("content", matter);
		values.put("picPath", path);
		values.put("userRoleId", userRoleId);
		values.put("schoolId", schoolId);
		values.put("schoolType", schooltype);
		values.put("typeId", typeId);
		// insert returns the new row id, or -1 when the insert fails; the column names here must
		// match the create statement in DraftsSQLiteOpenHelper.
		long num = db.insert("Drafts", null, values);
		db.close();
		return num;
	}

	/*
	 * 删除草稿箱
	 */
	public int delete(String userId, String roleId, String type, String matter) {
		db = helper.getWritableDatabase();
		// Removes every row matching all four values, so content must match exactly; duplicates
		// with the same text are all removed, and the count of deleted rows is returned, 0 if none
		// match.
		int count = db.delete("Drafts", "userId=? and roleId=? and type=? and content=?", new String[] { userId, roleId, type, matter });
		return count;

	}

	/**
	 * 更新草稿箱
	 */
	public int update(String userId, String roleId, String type, String time, String matter, String path) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("userId", userId);
		values.put("roleId", roleId);
		values.put("type", type);
		values.put("currentTime", time);
		values.put("content", matter);
		values.put("picPath", path);
		// Rows are matched on currentTime equal to the time passed in, and that same value is
		// written back, so a matched row keeps its timestamp. userId, roleId and type are likewise
		// rewritten with the values they were matched on, so only content and picPath can really
		// change. Returns the number of rows changed.
		int count = db.update("Drafts", values, "userId=? and roleId=? and type=?and currentTime=?", new String[] { userId, roleId, type, time });
		return count;
	}

	/*
	 * 根据角色id查询草稿箱,不分页
	 */
	public List<DraftsBean> findById(String userId, String roleId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// currentTime is a text column, so desc order compares strings and gives newest first only
		// for times written in a fixed-width, most-significant-first format.
		Cursor cursor = db.query("Drafts", null, "userId=? and roleId=?", new String[] { userId, roleId }, null, null, "currentTime desc");
		roleList = new ArrayList<DraftsBean>();
		while (cursor.moveToNext()) {
			cursor.getInt(cursor.getColumnIndex("id"));
			String userid = cursor.getString(cursor.getColumnIndex("userId"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String roleid = cursor.getString(cursor.getColumnIndex("roleId"));
			String cursorroleName = cursor.getString(cursor.getColumnIndex("roleName"));
			String time = cursor.getString(cursor.getColumnIndex("currentTime"));
			String matter = cursor.getString(cursor.getColumnIndex("content"));
			String path = cursor.getString(cursor.getColumnIndex("picPath"));
			String userRole = cursor.getString(cursor.getColumnIndex("userRoleId"));
			String schoolId = cursor.getString(cursor.getColumnIndex("schoolId"));
			String schoolType = cursor.getString(cursor.getColumnIndex("schoolType"));
			String typeId = cursor.getString(cursor.getColumnIndex("typeId"));
			DraftsBean h = new DraftsBean();
			h.setMatter(matter);
			// roleId and type must hold integer text; a null or non-numeric value makes parseInt
			// throw NumberFormatException.
			h.setRoleId(Integer.parseInt(roleid));
			h.setRoleName(cursorroleName);
			h.setTime(time);
			h.setType(Integer.parseInt(type));
			h.setPath(path);
			h.setUserId(userid);
			h.setUserRoleId(userRole);
			h.setSchoolId(schoolId);
			h.setSchoolType(schoolType);
			h.setTypeId(typeId);
			roleList.add(h);

			Log.i("1fff", "roleList+===========" + roleList.size()+roleList.toString());
		}
		cursor.close();
		db.close();
		return roleList;
	}

	/*
	 * 根据角色id查询草稿箱,分页(start 为起始偏移量)
	 */
	public List<DraftsBean> findByPage(String userId, String roleId, int start, int pageSize) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The limit string uses SQLite's offset,count form: start 20 and pageSize 10 give "20,10",
		// which skips the 20 newest rows and returns the next 10.
		Cursor cursor = db.query("Drafts", null, "userId=? and roleId=?", new String[] { userId, roleId }, null, null, "currentTime desc", start + ","
				+ pageSize);
		roleList = new ArrayList<DraftsBean>();
		while (cursor.moveToNext()) {
			cursor.getInt(cursor.getColumnIndex("id"));
			String userid = cursor.getString(cursor.getColumnIndex("userId"));
			String type = cursor.getString(cursor.getColumnIndex("type"));
			String roleid = cursor.getString(cursor.getColumnIndex("roleId"));
			String cursorroleName = cursor.getString(cursor.getColumnIndex("roleName"));
			String time = cursor.getString(cursor.getColumnIndex("currentTime"));
			String matter = cursor.getString(cursor.getColumnIndex("content"));
			String path = cursor.getString(cursor.getColumnIndex("picPath"));
			// Unlike findById, only the fields read above are set; userRoleId, schoolId,
			// schoolType and typeId keep the bean's defaults.
			DraftsBean h = new DraftsBean();
			h.setMatter(matter);
			h.setRoleId(Integer.parseInt(roleid));
			h.setRoleName(cursorroleName);
			h.setTime(time);
			h.setType(Integer.parseInt(type));
			h.setPath(path);
			h.setUserId(userid);
			roleList.add(h);

			Log.i("1fff", "roleList+===========" + roleList.size()+roleList.toString());
		}
		cursor.close();
		db.close();
		return roleList;
	}
}
