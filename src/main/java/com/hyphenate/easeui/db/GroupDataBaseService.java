/*
 * Stores group chat records in the SQLite table "groups" that GroupSQLiteOpenHelper creates, and
 * matches rows by the huanxinId column. add inserts a row, find and findall read rows back into
 * GroupChatBean objects, and the two update overloads and delete change the matching rows. Every
 * method opens its own database handle from the shared helper, so calls need no set order. groupId
 * and createId are stored as text but parsed with Integer.valueOf on read. A row whose value is
 * null or not numeric therefore throws NumberFormatException from find or findall.
 */
package com.hyphenate.easeui.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.easeui.db.bean.GroupChatBean;

import java.util.ArrayList;
import java.util.List;

public class GroupDataBaseService {
    /**
     * Created once per service in the constructor and reused for every read and write.
     */
    private GroupSQLiteOpenHelper helper = null;

    public GroupDataBaseService(Context context) {
        helper = new GroupSQLiteOpenHelper(context);
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails. Nothing here checks for an
     * existing huanxinId, so calling add twice with the same hxid leaves two rows.
     */
    public long add(String hxid, String uid, String pid, String username, String imgpath, String desc, int showusername) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("huanxinId", hxid);
        values.put("groupId", uid);
        values.put("createId", pid);
        values.put("groupName", username);
        values.put("picPath", imgpath);
        values.put("groupDesc", desc);
        values.put("isShowUsername", showusername);

        // The id column is left out of values, so its autoincrement primary key assigns it.
        long id = db.insert("groups", null, values);
        db.close();
        return id;
    }

    /**
     * Returns null when no row has this huanxinId. When several rows match, only the first row the
     * cursor returns is used.
     */
    public GroupChatBean find(String hxid) {

        SQLiteDatabase db = helper.getReadableDatabase();

        // A null column list selects every column, so the getColumnIndex lookups below all find
        // their columns, including "id".
        Cursor cursor = db.query("groups", null,
                "huanxinId=?", new String[]{hxid}, null, null, null);

        GroupChatBean gcb = null;
        if (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String username = cursor.getString(cursor.getColumnIndex("groupName"));
            String groupid = cursor.getString(cursor.getColumnIndex("huanxinId"));
            String chatuid = cursor.getString(cursor.getColumnIndex("groupId"));
            String createuid = cursor.getString(cursor.getColumnIndex("createId"));
            String imgpath = cursor.getString(cursor.getColumnIndex("picPath"));
            String desc = cursor.getString(cursor.getColumnIndex("groupDesc"));
            int showusername = cursor.getInt(cursor.getColumnIndex("isShowUsername"));


            gcb = new GroupChatBean();
            gcb.setHuanxinId(groupid);
            // For example, a stored "42" becomes 42. Text such as "g42" throws here, before the
            // cursor and database are closed.
            gcb.setGroupId(Integer.valueOf(chatuid));
            gcb.setCreateId(Integer.valueOf(createuid));
            gcb.setGroupName(username);
            gcb.setPicPath(imgpath);
            gcb.setDesc(desc);
            gcb.setShowUsername(showusername);


        }
        cursor.close();
        db.close();


        return gcb;
    }


    /**
     * Rewrites five fields on every row whose huanxinId is hxid and leaves isShowUsername alone.
     * Returns the number of rows changed, which is 0 when none match.
     */
    public int update(String hxid, String chatuid, String creuid, String newUserName,
                      String newPicpath, String newDesc) {

        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("groupId", chatuid);
        values.put("createId", creuid);
        values.put("groupName", newUserName);
        values.put("picPath", newPicpath);
        values.put("groupDesc", newDesc);

        int id = db.update("groups", values, "huanxinId=?", new String[]{hxid});
        return id;
    }

    /**
     * Changes only isShowUsername on the matching rows, and returns how many rows changed.
     */
    public int update(String hxid, int stickTop) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("isShowUsername", stickTop);

        int id = db.update("groups", values, "huanxinId=?", new String[]{hxid});
        return id;
    }

    /**
     * Removes every row with this huanxinId and returns how many were removed. It returns 0 when
     * none exist.
     */
    public int delete(String hxid) {
        SQLiteDatabase db = helper.getWritableDatabase();

        int id = db.delete("groups", "huanxinId=?", new String[]{hxid});
        return id;
    }

    /**
     * Returns an empty list, not null, when the table has no rows. Rows come back in the order
     * SQLite returns them, since no ORDER BY is given.
     */
    public List<GroupChatBean> findall() {

        List<GroupChatBean> gcbes = new ArrayList<GroupChatBean>();

        SQLiteDatabase db = helper.getReadableDatabase();

        // Projects exactly the seven columns read below and leaves out id. Any new field needs
        // adding here as well as in the loop.
        Cursor cursor = db.query("groups",
                new String[]{"huanxinId", "groupId", "createId", "groupName", "picPath", "groupDesc", "isShowUsername"}, null, null, null, null, null);

        while (cursor.moveToNext()) {
            String groupid = cursor.getString(cursor.getColumnIndex("huanxinId"));
            String userid = cursor.getString(cursor.getColumnIndex("groupId"));
            String creatid = cursor.getString(cursor.getColumnIndex("createId"));
            String username = cursor.getString(cursor.getColumnIndex("groupName"));
            String imgPath = cursor.getString(cursor.getColumnIndex("picPath"));
            String desc = cursor.getString(cursor.getColumnIndex("groupDesc"));
            int stickTop = cursor.getInt(cursor.getColumnIndex("isShowUsername"));

            GroupChatBean gcb = new GroupChatBean();
            gcb.setHuanxinId(groupid);
            gcb.setGroupId(Integer.valueOf(userid));
            gcb.setCreateId(Integer.valueOf(creatid));
            gcb.setGroupName(username);
            gcb.setPicPath(imgPath);
            gcb.setDesc(desc);
            gcb.setShowUsername(stickTop);


            gcbes.add(gcb);
        }
        cursor.close();
        db.close();
        return gcbes;
    }
}
