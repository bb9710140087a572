package com.zm.guoxiaotong.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.Map;

/**
 * 国搜新闻列表: POSTs the fields (userId, p = page) to news/chinasoNews.page. The handler gets what
 * 21 with the body in the data Bundle "resultRequest", or what 22 when the request fails.
 */
public class ChinasoNewsAsyncTask extends AsyncTask<Map<String, String>, Void, String> {

	private Handler handler;

	public ChinasoNewsAsyncTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected String doInBackground(Map<String, String>... params) {
		try {
			return NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/news/chinasoNews.page", params[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Message msg = handler.obtainMessage();
		if (result != null) {
			msg.what = 21;
			Bundle bundle = new Bundle();
			bundle.putString("resultRequest", result);
			msg.setData(bundle);
		} else {
			msg.what = 22;
		}
		handler.sendMessage(msg);
	}
}
