package com.zm.guoxiaotong.task;

import android.os.AsyncTask;
import android.util.Log;

import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.Map;

/**
 * 分享得积分: reports a share (fields userRoleId, type "18", schoolId) to task/doTask.page. The
 * answer is only logged.
 */
public class ShareObtainGoldAsyncTask extends AsyncTask<Map<String, String>, Void, String> {

	@Override
	protected String doInBackground(Map<String, String>... params) {
		try {
			return NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/task/doTask.page", params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Log.d("ShareObtainGold", "分享得积分: " + result);
	}
}
