package com.zm.guoxiaotong.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.Map;

/**
 * 通用数据加载任务. With params it POSTs them as a form; with null params it GETs the url, whose
 * query string then carries the fields. The handler gets what 21 (success) or 22 (failure), arg1 =
 * the caller's tag, and in the data Bundle "resultRequest" = the response body, or on failure the
 * error text to show.
 */
public class LoadDataTask extends AsyncTask<Void, Void, String> {

	public static final int LOAD_SUCCESS = 21;
	public static final int LOAD_FAILURE = 22;

	private String url;
	private Map<String, String> params;
	private Handler handler;
	private int tag;

	public LoadDataTask(String url, Map<String, String> params, Handler handler, int tag) {
		this.url = url;
		this.params = params;
		this.handler = handler;
		this.tag = tag;
	}

	@Override
	protected String doInBackground(Void... voids) {
		try {
			if (params == null) {
				return NetWorkUtil.doGet(url, null);
			}
			return NetWorkUtil.doPost(url, params);
		} catch (Exception e) {
			Log.e("LoadDataTask", "request failed: " + url, e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		Message msg = handler.obtainMessage();
		msg.arg1 = tag;
		Bundle bundle = new Bundle();
		if (result != null) {
			msg.what = LOAD_SUCCESS;
			bundle.putString("resultRequest", result);
		} else {
			msg.what = LOAD_FAILURE;
			bundle.putString("resultRequest", "网络异常,请检查你的网络!");
		}
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
}
