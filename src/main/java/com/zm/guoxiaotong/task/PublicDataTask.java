package com.zm.guoxiaotong.task;

import android.os.AsyncTask;
import android.util.Log;

import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.Map;

/**
 * 阅读得积分: reports a read (fields userRoleId, schoolId, type e.g. "news", optional userId) to
 * task/doTask.page. The answer is only logged.
 */
public class PublicDataTask extends AsyncTask<Map<String, String>, Void, String> {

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
		Log.d("PublicDataTask", "阅读得积分: " + result);
	}
}
