package com.zm.guoxiaotong.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具
 */
public class JSONUtils {

	/** Parses the text; bad or null text gives an empty object, never null. */
	public static JSONObject strToJSONObj(String str) {
		if (str != null) {
			try {
				return new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return new JSONObject();
	}

	/** "code" as text ("" when missing). */
	public static String getCode(JSONObject obj) {
		return obj.optString("code");
	}

	/** "msg" as text ("" when missing). */
	public static String getMsg(JSONObject obj) {
		return obj.optString("msg");
	}
}
