/*
 * Keeps a local cache of chat groups in the groups table of GroupSQLiteOpenHelper's database and
 * converts rows to GroupChatBean objects. add inserts a row. find returns the first row for a
 * huanxinId or null, and findall returns every row. The six-argument update rewrites a group's
 * descriptive fields, while the two-argument update changes only isShowUsername, so neither
 * overwrites the other's columns. find, delete and both updates all select by huanxinId.
 */
package com.zm.guoxiaotong.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zm.guoxiaotong.bean.GroupChatBean;

import java.util.ArrayList;
import java.util.List;

public class GroupDataBaseService {
	private GroupSQLiteOpenHelper helper = null;

	public GroupDataBaseService(Context context) {
		helper = new GroupSQLiteOpenHelper(context);
	}

	public long add(String huanxinId, String groupId, String createId, String groupName, String picPath, String groupDesc, int isShowUsername) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("huanxinId", huanxinId);
		values.put("groupId", groupId);
		values.put("groupName", groupName);
		values.put("picPath", picPath);
		values.put("createId", createId);
		values.put("groupDesc", groupDesc);
		values.put("isShowUsername", isShowUsername);
		// Returns the new row id, or -1 if the insert fails; no constraint stops a second row with
		// the same huanxinId.
		long num = db.insert("groups", null, values);
		db.close();
		return num;
	}

	public GroupChatBean find(String huanxinId) {
		GroupChatBean g = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		// The table has no unique constraint on huanxinId, so with duplicate rows only the first
		// one returned is read.
		Cursor cursor = db.query("groups", null, "huanxinId=?", new String[] { huanxinId }, null, null, null);
		if (cursor.moveToNext()) {
			cursor.getInt(cursor.getColumnIndex("id"));
			String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
			String groupname = cursor.getString(cursor.getColumnIndex("huanxinId"));
			String groupid = cursor.getString(cursor.getColumnIndex("groupId"));
			String admin = cursor.getString(cursor.getColumnIndex("createId"));
			String path = cursor.getString(cursor.getColumnIndex("picPath"));
			String groupdesc = cursor.getString(cursor.getColumnIndex("groupDesc"));
			// isShowUsername is declared varchar, so SQLite keeps the int written by add as text;
			// getInt converts it back to a number.
			int showuser = cursor.getInt(cursor.getColumnIndex("isShowUsername"));

			g = new GroupChatBean();
			g.setHuanxinId(groupname);
			// groupId and createId are stored as text and parsed here; a null or non-numeric value
			// makes Integer.valueOf throw NumberFormatException.
			g.setGroupId(Integer.valueOf(groupid));
			g.setCreateId(Integer.valueOf(admin));
			g.setGroupName(groupName);
			g.setPicPath(path);
			g.setDesc(groupdesc);
			g.setShowUsername(showuser);
		}
		cursor.close();
		db.close();
		return g;
	}

	/**
	 * 更新群组信息
	 */
	public int update(String huanxinId, String groupid, String admin, String newGroupName, String path, String newclises) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("groupId", groupid);
		values.put("createId", admin);
		values.put("groupName", newGroupName);
		values.put("picPath", path);
		values.put("groupDesc", newclises);
		// Returns the number of rows whose huanxinId matches, 0 when the group is not cached;
		// isShowUsername is left as stored.
		int count = db.update("groups", values, "huanxinId=?", new String[] { huanxinId });
		return count;
	}

	/**
	 * 更新群组是否显示用户名的标志
	 */
	public int update(String huanxinId, int showuser) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isShowUsername", showuser);
		// Changes only the flag, leaving name, picture and description intact.
		int count = db.update("groups", values, "huanxinId=?", new String[] { huanxinId });
		return count;
	}

	/**
	 * 删除群组
	 */
	public int delete(String groupname) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The parameter is matched against huanxinId, not groupName, and every matching row is
		// removed.
		int count = db.delete("groups", "huanxinId=?", new String[] { groupname });
		return count;
	}

	public List<GroupChatBean> findall() {
		GroupChatBean g = null;
		List<GroupChatBean> list = new ArrayList<GroupChatBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// There is no where or order-by clause, so every cached group is returned, in no
		// guaranteed order.
		Cursor cursor = db.query("groups", new String[] { "huanxinId", "groupId", "createId", "groupName", "picPath", "groupDesc", "isShowUsername" },
				null, null, null, null, null);
		while (cursor.moveToNext()) {
			String groupname = cursor.getString(cursor.getColumnIndex("huanxinId"));
			String groupid = cursor.getString(cursor.getColumnIndex("groupId"));
			String admin = cursor.getString(cursor.getColumnIndex("createId"));
			String groupName = cursor.getString(cursor.getColumnIndex("groupName"));
			String path = cursor.getString(cursor.getColumnIndex("picPath"));
			String groupdesc = cursor.getString(cursor.getColumnIndex("groupDesc"));
			int showuser = cursor.getInt(cursor.getColumnIndex("isShowUsername"));
			g = new GroupChatBean();
			g.setHuanxinId(groupname);
			g.setGroupId(Integer.valueOf(groupid));
			g.setCreateId(Integer.valueOf(admin));
			g.setGroupName(groupName);
			g.setPicPath(path);
			g.setDesc(groupdesc);
			g.setShowUsername(showuser);
			list.add(g);
		}
		cursor.close();
		db.close();
		return list;
	}

}
