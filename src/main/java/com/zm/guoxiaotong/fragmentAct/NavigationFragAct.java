/*
 * Hosts the main pages in a ViewPager with a tab strip, holds the role the pages share, and sends
 * reposts. A page first calls setrePost with what to repost, then starts a receiver picker for
 * request 1002. When that returns, onActivityResult builds the post from the stored fields and the
 * picked receivers. SendAsync then posts it off the main thread and shows a toast with the
 * outcome.
 */
package com.zm.guoxiaotong.fragmentAct;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.MainAdapter;
import com.zm.guoxiaotong.bean.PicBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ExitApplication;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.viewpagerindicator.TabPageIndicator;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面: messages, dynamic, discover and user pages in a ViewPager with a tab strip.
 */
public class NavigationFragAct extends FragmentActivity {

	/** The role picked on the dynamic page; the discover and user pages read it. */
	public RoleInfoBean currentRoleBean;

	private ViewPager pager;
	private MainAdapter adapter;
	/** The pending repost: setrePost fills these, onActivityResult sends them for request 1002. */
	private String type;
	private String content;
	private List<PicBean> picBean;
	private String newsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation);
		// Registered so ExitApplication can close it together with the other activities it tracks.
		ExitApplication.getInstance().addActivity(this);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MainAdapter(this, getSupportFragmentManager());
		// The offscreen limit equals the page count, so no page is destroyed while the user swipes
		// between them.
		pager.setOffscreenPageLimit(adapter.getCount());
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
	}

	/**
	 * 转发
	 */
	public void setrePost(String type, String content, List<PicBean> picBean, String newsId) {
		// These values outlive the call and are read later in onActivityResult; a second call
		// before the result arrives replaces the first.
		this.type = type;
		this.content = content;
		this.picBean = picBean;
		this.newsId = newsId;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code and a non-null Intent are checked; resultCode is not read, and a
		// result without data sends nothing.
		if (data != null && requestCode == 1002) {
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", Constants.Cache.USER_ID);
			// The picker's userIds extra is passed on as given, as the receivers value.
			pair.put("receivers", data.getStringExtra("userIds"));
			pair.put("type", type);
			pair.put("content", content);
			// articleId is sent only when a news id was stored; with newsId null the key is left
			// out entirely.
			if (newsId != null) {
				pair.put("articleId", newsId);
			}
			StringBuilder picPath = new StringBuilder();
			if (picBean != null) {
				for (PicBean pic : picBean) {
					// Joins image URLs with commas and no leading comma: pictures a and b give
					// "a,b", and no pictures give an empty string.
					picPath.append(picPath.length() > 0 ? "," : "").append(pic.getImageUrl());
				}
			}
			pair.put("picPath", picPath.toString());
			new SendAsync().execute(pair);
		}
	}

	class SendAsync extends AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected String doInBackground(Map<String, String>... params) {
			try {
				// Any network or parsing failure becomes null, which onPostExecute reports as a
				// failure.
				return NetWorkUtil.doPost("http://api.example:8888/csCampus/dynamic/send.page", params[0]);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			boolean sent = false;
			try {
				// Success needs a non-null body whose code is 0; a null result, another code or
				// unparsable JSON all lead to the failure toast.
				sent = result != null && new JSONObject(result).getInt("code") == 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(getApplicationContext(), sent ? "转发成功" : "转发失败", Toast.LENGTH_SHORT).show();
		}
	}
}
