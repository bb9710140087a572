/*
 * Shows the user's credit screen: a seven-day sign-in strip, per-role point totals, a list of task
 * and point details, and a sign-in button. On creation each section is first filled from a
 * response cached in preferences under a key ending in the user id. It is then refreshed from the
 * server, and each fresh response is parsed and written back to the cache. Sign-in and
 * current-reward requests go through LoadDataTask, whose results arrive on the shared handler,
 * while the other two fetches use inner AsyncTasks. The isSinged flag, set from these responses,
 * decides whether a tap on the sign-in button sends a request.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ScoreDetailsAllRoleAdapter;
import com.zm.guoxiaotong.adapter.ScoreListAdapter;
import com.zm.guoxiaotong.bean.MyTaskBean;
import com.zm.guoxiaotong.bean.PointsDetailsAllRoleBean;
import com.zm.guoxiaotong.bean.RolePointsBean;
import com.zm.guoxiaotong.bean.SignDataBean;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.DateUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.ItemListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyScoreActivity extends Activity implements OnClickListener {

	 private List<TextView> weekdayList;
	 private List<TextView> dateList;
	 private ItemListView roleList;
	 private ScoreListAdapter adapter;
	 private List<RolePointsBean> rolepoints;
	 private ImageView signin;
	 private TextView signin_time,txtNumber_reward_user;
	 private ItemListView score_details;
	private ScoreDetailsAllRoleAdapter detailsAdapter;
	private List<MyTaskBean> detailsList;
	private TextView tv_rule;
	private List<SignDataBean.SignDataDay> signDatas;
	/**
	 * True once today's sign-in is known to be done; onClick checks it to block repeat sign-in
	 * requests.
	 */
	boolean isSinged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score);
		initView();
	}

	private void initView() {
		txtNumber_reward_user = (TextView) findViewById(R.id.txtNumber_reward_user);
		signin_time = (TextView) findViewById(R.id.signin_time);
		signin = (ImageView) findViewById(R.id.signin);
		signin.setOnClickListener(this);
		((TextView)findViewById(R.id.titleName)).setText("我的学分");
		findViewById(R.id.back).setOnClickListener(this);
		tv_rule = (TextView) findViewById(R.id.rule);
		tv_rule.setVisibility(View.VISIBLE);
		tv_rule.setOnClickListener(this);
		
		roleList = (ItemListView) findViewById(R.id.role_list);
		score_details = (ItemListView) findViewById(R.id.score_details);
		
		 // Ids run from weekday7 down to weekday1, so list index 0 holds the weekday7 view;
		 // parseResult depends on this order when it maps server entries to views.
		 int[] weeddays = {R.id.weekday7,R.id.weekday6,R.id.weekday5,R.id.weekday4
				 ,R.id.weekday3,R.id.weekday2,R.id.weekday1};
		 weekdayList = new ArrayList<TextView>();
		 for (int i = 0; i < weeddays.length; i++) {
			 TextView weekday = (TextView) findViewById(weeddays[i]);
			 weekdayList.add(weekday);
		 }
		int[] dates = {R.id.date7,R.id.date6,R.id.date5,R.id.date4
				 ,R.id.date3,R.id.date2,R.id.date1};
		 dateList = new ArrayList<TextView>();
		 for (int i = 0; i < dates.length; i++) {
			 TextView date = (TextView) findViewById(dates[i]);
			 dateList.add(date);
		 }
		 initData();
	}
	/**
	 * Also runs after a successful sign-in, so each call rebuilds both adapters and reissues all
	 * three requests; cached data is shown first so the screen is filled before the network
	 * replies.
	 */
	private void initData() {
		loadCurrentRewardData();
		rolepoints = new ArrayList<RolePointsBean>();
		adapter = new ScoreListAdapter(this, rolepoints);
		roleList.setAdapter(adapter);
		String cacheResult = PreferenceUtil.readString(this, "score_sevenday"+Constants.Cache.USER_ID);
		if(!TextUtils.isEmpty(cacheResult)) {
			parseResult(cacheResult);
		}
		Map<String,String> map = new HashMap<String, String>();
		// Only the first cached role is used; with no role the seven-day request is skipped and an
		// error toast is shown instead.
		if (Constants.Cache.ROLES_INFO.size() > 0) {
			Log.d("lhq", "id=="+Constants.Cache.ROLES_INFO.get(0).getUserRoleId());
			map.put("userRoleId",Constants.Cache.ROLES_INFO.get(0).getUserRoleId());
			new getScoreAsyncTask().execute(map);
		}else{
			Toast.makeText(MyScoreActivity.this, "用户信息获取失败", Toast.LENGTH_SHORT).show();
		}
		
		detailsList = new ArrayList<MyTaskBean>();
		detailsAdapter = new ScoreDetailsAllRoleAdapter(this, detailsList);
		score_details.setAdapter(detailsAdapter);
		String result = PreferenceUtil.readString(this, "score_details_all_role"+Constants.Cache.USER_ID);
		if(!TextUtils.isEmpty(result)) {
			parseScoreDetailsResult(result);
		}
		Map<String,String> map1 = new HashMap<String, String>();
		// Only page 1 of the user's task details is requested.
		if (Constants.Cache.USER_ID != null) {
			map1.put("userId", Constants.Cache.USER_ID);
			map1.put("page", "1");
			Log.d("MyScoreActivity", "userId"+Constants.Cache.USER_ID);
			new ScoreDetailsAsyncTask().execute(map1);
		}
	}
	/**
	 * Parses the seven-day response, whose code field must equal the string "0". Entry i goes to
	 * view index i, so entry 0 fills the weekday7/date7 pair, and that same entry 0 sets the
	 * button state, so it is read as today. The response needs at least one and at most seven
	 * entries, since both view lists hold seven items.
	 */
	private void parseResult(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			String code = obj.getString("code");
			if (code.equals("0")) {
				SignDataBean bean = new Gson().fromJson(result, SignDataBean.class);
				List<SignDataBean.SignDataDay> signDatas = bean.getSignDate();
				for (int i = signDatas.size()-1; i>=0; i--) {
					// Drops the first two characters of the weekday label and keeps only the third
					// dash-separated field of the date, the day of month for a year-month-day
					// string.
					weekdayList.get(i).setText(signDatas.get(i).getWeekDay().substring(2));
					dateList.get(i).setText(signDatas.get(i).getDate().split("-")[2]);
					
					if(signDatas.get(i).getIsSign().equals("1")) {
						dateList.get(i).setBackgroundResource(R.drawable.sign_in);
					}
					
				}
				if (signDatas.get(0).getIsSign().equals("1")) {
					signin.setImageResource(R.drawable.sign_integral_n);
					isSinged = true;
				}else {
					signin.setImageResource(R.drawable.sign_integral);
					isSinged = false;
				}
				// Replaces the list with the role point totals from the same response.
				rolepoints = bean.getPoints();
				adapter.refresh(rolepoints);
			}else {
				Toast.makeText(this, "加载数据失败", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "加载数据失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.signin:
			if (!isSinged) {
				loadSingInData();
			}else{
				Toast.makeText(MyScoreActivity.this, "您已签到，不能重复签到！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rule:
			Intent intent = new Intent(MyScoreActivity.this,ScoreRule.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	/**
	 * Receives LoadDataTask results: what 21 carries a response whose arg1 is the id given when
	 * the task was built (2 for current reward, 3 for sign-in), and what 22 carries a message
	 * string that is shown as a toast.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				String resultRequest1;
				switch (msg.arg1) {

				case 2:
					resultRequest1 = msg.getData().getString("resultRequest");
					try {
						JSONObject obj = new JSONObject(resultRequest1);
						signin_time.setText(obj.get("lastday").toString());
						// The button becomes active again unless the last sign-in day from the
						// server equals DateUtils.getDateStamp(), which is taken as today's date.
						if (obj.get("lastday").toString() != DateUtils.getDateStamp() && !obj.get("lastday").toString().equals(DateUtils.getDateStamp())) {
							signin.setImageResource(R.drawable.sign_integral);
							isSinged = false;
						}else{
							signin.setImageResource(R.drawable.sign_integral_n);
							isSinged = true;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3: //3 签到
					resultRequest1 = msg.getData().getString("resultRequest");
					try {
						JSONObject obj = new JSONObject(resultRequest1);
						String code = obj.getString("code");
						// Any code other than "0" shows the server's msg and leaves isSinged
						// unchanged; on success the reward value is animated and the whole screen
						// reloads through initData.
						if (code != "0" && !code.equals("0")) {
							signin.setImageResource(R.drawable.sign_integral);
							Toast.makeText(MyScoreActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}else{
							isSinged = true;
							signin.setImageResource(R.drawable.sign_integral_n);
							singInAnimation(obj.getString("reward"));
							initData();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
				break;
			case 22:
				resultRequest1 = msg.getData().getString("resultRequest");
				// Clears the flag so the user can try to sign in again.
				isSinged = false;
				if (resultRequest1!=null) {
					Toast.makeText(MyScoreActivity.this, resultRequest1, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	 /**
	  * Builds the sign-in URL from the first role's userRoleId and schoolId and sends it with id
	  * 3, so the reply is handled under arg1 3.
	  */
	 private void loadSingInData() {
			// 发起签到请求
			if(Constants.Cache.ROLES_INFO.size() == 0){
				Toast.makeText(MyScoreActivity.this, "网络原因无法获取当前用户角色信息,签到失败", Toast.LENGTH_SHORT).show();
			}else {
				String url_singIn = "http://app.example:8888/csCampus/task/doTask.page?"
						+ "userRoleId="
						+ Constants.Cache.ROLES_INFO.get(0).getUserRoleId()
						+"&type=sign&schoolId="+Constants.Cache.ROLES_INFO.get(0).getSchoolId();
				Log.d("lhq", Constants.Cache.ROLES_INFO.get(0).getSchoolId()+"");
				LoadDataTask loadSinginData_task = new LoadDataTask(url_singIn, null, handler,
						3);
				loadSinginData_task.execute();
			}

		}
	 
	 /**
	  * Requests the current point state with id 2; the reply sets signin_time and the button.
	  * Nothing is sent when no role is cached.
	  */
	 private void loadCurrentRewardData() {
			if (Constants.Cache.ROLES_INFO.size() != 0) {
				String url_currentReward = "http://app.example:8888/csCampus/task/doTask.page?"
						+ "userRoleId=" + Constants.Cache.ROLES_INFO.get(0).getUserRoleId()
						+ "&type=point";
				LoadDataTask loadCurrentRewardData_task = new LoadDataTask(
						url_currentReward, null, handler,
						2);
				loadCurrentRewardData_task.execute();
			}
		}
	 /**
	  * Posts the role map to the seven-day endpoint; an exception gives null, and a null result
	  * leaves both the screen and the cache as they were.
	  */
	 class getScoreAsyncTask extends AsyncTask<Map<String, String>, Integer, String>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Map<String, String>... params) {
				String s = null;
				try {
					s = NetWorkUtil.doPost("http://app.example:8888/csCampus/task/sevenDay.page",params[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return s;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					Log.d("lhq", result);
					parseResult(result);
					// The raw response is cached even when its code is not "0", so the next start
					// shows the same result.
					PreferenceUtil.writeString(MyScoreActivity.this, "score_sevenday"+Constants.Cache.USER_ID, result);
				}
			}

		}
	 
	 private void parseScoreDetailsResult(String result) {
		try {
			JSONObject objMy = new JSONObject(result);
			// get returns the parsed JSON value, so this check passes only when code is a JSON
			// number 0; a quoted "0" is a String and does not equal Integer 0.
			if (objMy.get("code").equals(0)) {
				PointsDetailsAllRoleBean bean = new Gson().fromJson(result, PointsDetailsAllRoleBean.class);
				detailsList = bean.getMyTask();
				detailsAdapter.refresh(detailsList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fetches the user's task and point details by userId and page, with the same null handling
	 * and caching as the seven-day task.
	 */
	class ScoreDetailsAsyncTask extends AsyncTask<Map<String, String>, Integer, String>	{
	
		@Override
		protected String doInBackground(Map<String, String>... params) {
				String result = null;
				try {
					result = NetWorkUtil.doPost("http://app.example:8888/csCampus/task/myTask.page",params[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				parseScoreDetailsResult(result);
				PreferenceUtil.writeString(MyScoreActivity.this, "score_details_all_role"+Constants.Cache.USER_ID, result);
			}
		}
		
	}
	/**
	 * Shows "+number" in the reward view in the bundled font and slides it up from one of its own
	 * heights below to its resting place over 3000 ms. The view is hidden when the animation ends.
	 */
	private void singInAnimation(String number) {
		Typeface localTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/HelveticaNeueLTPro-ThEx.otf");
		txtNumber_reward_user.setVisibility(View.VISIBLE);
		txtNumber_reward_user.setTypeface(localTypeface);
		txtNumber_reward_user.setText("+"+number);
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(3000);
		txtNumber_reward_user.startAnimation(mHiddenAction);
		mHiddenAction.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				txtNumber_reward_user.setVisibility(View.GONE);
			}
		});
	}
}
