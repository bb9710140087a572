/*
 * Keeps a history as one comma-joined string under the key "history" in private SharedPreferences,
 * one file per fileName, reached through a lazily created singleton. save appends an entry only if
 * it is new, get splits the string back into entries, and cleanHistory wipes the whole named file.
 */
package com.zm.guoxiaotong.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveRecordUtil {

	private static SaveRecordUtil SaveRecord_instance;

	private SaveRecordUtil() {

	}

	public static SaveRecordUtil getInstance() {
		// The lock is taken only while the instance is still null, and the second check stops two
		// threads from both creating it.
		if (SaveRecord_instance == null) {
			synchronized (SaveRecordUtil.class) {
				if (SaveRecord_instance == null) {
					SaveRecord_instance = new SaveRecordUtil();
				}
			}
		}
		return SaveRecord_instance;
	}

	public void save(Context context,String fileName,String text) {
		SharedPreferences mysp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		String old_text = mysp.getString("history", "");
		StringBuilder builder = new StringBuilder(old_text);
		// The candidate is built before the duplicate check, but it is written only if the entry
		// is new; entries must not contain commas, since get splits on them.
		builder.append(text + ",");
		// 按完整条目比较，避免把已有条目的后缀当作重复
		if(!("," + old_text).contains("," + text + ",")){
//进入编辑模式
			SharedPreferences.Editor myeditor = mysp.edit();
			// With history "ab," and text "b", ",ab," does not contain ",b,", so "ab,b," is
			// stored; saving "ab" again is skipped.
			myeditor.putString("history", builder.toString());
			myeditor.commit();

		}
	}

	public String[] get(Context context,String fileName) {
		SharedPreferences mysp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		String text = mysp.getString("history", "");
		// split drops the empty piece after the trailing comma, so "a,b," gives [a, b]; an empty
		// history gives one empty string, not an empty array.
		String[] spStrlist = text.split(",");
		return spStrlist;
	}

	public void cleanHistory(Context context,String fileName) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removes every key in the named file, not only "history".
		editor.clear();
		editor.commit();
	}
}
