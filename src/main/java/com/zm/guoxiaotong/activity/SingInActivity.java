/*
 * Shows a daily sign-in screen. On creation it starts three background requests through
 * LoadDataTask, for user info, the task list and the current point total, and all of them report
 * back to one Handler. The Handler tells the replies apart by arg1, whose cases 0 to 3 line up
 * with the numbers given to the four LoadDataTask constructors. Tapping the icon sends a sign-in
 * request; its reply updates the total, plays a reward animation and reloads the task list. The
 * isSinged flag comes from the server's last sign-in date or a successful sign-in, and it blocks
 * repeat taps.
 */
package com.zm.guoxiaotong.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.UserTaskAdapter;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.bean.UserTask;
import com.zm.guoxiaotong.custorm.animation.CustormSignAnimation;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.DateUtils;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SingInActivity extends Activity implements View.OnClickListener {
	private TextView singin_tv_icon;
	private TextView singin_tv_userName;
	private ListView singin_lv;
	private TextView singin_tv_current_totalreward;
	private TextView txtNumber_reward;
	private Bundle bundle;
	private String url_currentReward;
	private String url_singIn;
	private String url_task;
	private String url_userBean;
	private String resultRequest;
	private LoadDataTask loadDataTask_userBean;
	private LoadDataTask loadDataTask_task;
	private LoadDataTask loadCurrentRewardData_task;
	private LoadDataTask loadSinginData_task;
	private UserBean userBean;
	private ArrayList<UserTask> list_UserTask;
	private UserTaskAdapter userTaskAdapter;
	//加载数据对话框
	private CustomDialog loadDialog = null;
	//是否已签到
	private boolean isSinged = false;
	/**
	 * Set true only when a sign-in reply contains totalPoint; cleared on a refusal or a failed
	 * request.
	 */
	private boolean isSinginSuccessed = false;
	private CustormSignAnimation custormSignAnimation;
	

	/**
	 * what 21 carries a reply body to parse, dispatched on arg1; what 22 carries text that is
	 * shown as a toast. Both paths end by cancelling the shared loading dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:
				switch (msg.arg1) {
				case 0:
					bundle = msg.getData();
					resultRequest = bundle.getString("resultRequest");
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(resultRequest);
						Gson gson = new Gson();
						// If parsing throws, userBean keeps its earlier value (null at first), so
						// the name label is left unchanged.
						userBean = gson.fromJson(jsonObject
								.getString("userBean"),
								new TypeToken<UserBean>() {
								}.getType());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (userBean != null) {
						singin_tv_userName.setText(userBean.getUserName());
					}
					break;
			         //填充ListView数据
				case 1:
					bundle = msg.getData();
					resultRequest = bundle.getString("resultRequest");
					JSONObject jsonObject1;
					try {
						jsonObject1 = new JSONObject(resultRequest);
						Gson gson = new Gson();
						list_UserTask = gson.fromJson(
								jsonObject1.getString("myTask"),
								new TypeToken<ArrayList<UserTask>>() {
								}.getType());
						// On a parse failure the adapter keeps its previous value, so setAdapter
						// below may receive null the first time.
						userTaskAdapter = new UserTaskAdapter(list_UserTask,
								SingInActivity.this);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					singin_lv.setAdapter(userTaskAdapter);
					break;
				case 2: //dotask加载当前数据
					bundle = msg.getData();
					resultRequest = bundle.getString("resultRequest");
					try {
						JSONObject obj = new JSONObject(resultRequest);
						singin_tv_current_totalreward.setText(obj.get("totalPoint").toString()+"分");
						Log.v("dev", "今天日期===="+DateUtils.getDateStamp()+"==========最近签到时间"+obj.get("lastday").toString());
						// The user counts as already signed in today when the lastday text equals
						// today's date stamp text; the icon and isSinged are set to match.
						if (obj.get("lastday").toString() == DateUtils
								.getDateStamp()||obj.get("lastday").toString().equals(DateUtils
										.getDateStamp())) {
							singin_tv_icon
									.setBackgroundResource(R.drawable.singined);
							isSinged=true;
						} else {
							singin_tv_icon
									.setBackgroundResource(R.drawable.singin);
							isSinged=false;
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3: //判断是否签到成功
					bundle = msg.getData();
					resultRequest = bundle.getString("resultRequest");
					try {
						JSONObject obj = new JSONObject(resultRequest);
						// A reply without totalPoint is a refusal. Its msg is toasted, and this
						// break only leaves the inner switch, so the dialog is still cancelled
						// below.
						if(!obj.has("totalPoint"))
						{
							isSinginSuccessed=false;
							singin_tv_icon
							.setBackgroundResource(R.drawable.singin);
							Toast.makeText(SingInActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
							break;
								
						}else
						{
							isSinginSuccessed=true;
						}
						// get().toString() accepts these fields whether the JSON holds them as
						// numbers or as strings. Unlike case 2, the total is shown here without
						// the 分 suffix.
						String reward =obj.get("reward").toString();
						String totalPoint=obj.get("totalPoint").toString();	
						singin_tv_current_totalreward.setText(totalPoint);
						txtNumber_reward.setVisibility(View.VISIBLE);
						singInAnimation(reward);
						// This is always true here, because the refusal path has already broken
						// out. Reloading the task list shows the dialog again until that reply
						// arrives.
						if(isSinginSuccessed)
						{
							isSinged=true;
							loadTaskData();	 //签到成功加载数据
							singin_tv_icon
							.setBackgroundResource(R.drawable.singined);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
				}
				// One dialog serves all concurrent requests, so the first reply to arrive hides it
				// even while others are still pending.
				if (loadDialog.isShowing()) {
					loadDialog.cancel();
				}
				break;
			case 22:
				bundle = msg.getData();
				resultRequest = bundle.getString("resultRequest");
				isSinginSuccessed=false;
				Toast.makeText(SingInActivity.this, resultRequest, Toast.LENGTH_SHORT).show();
				 // A failed request also drops the pending success flag and hides the dialog.
				 loadDialog.cancel();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singin);

		initView();
		 // The three requests run in parallel, and their replies are handled in whatever order
		 // they arrive.
		 initDate();
	}

	private void initView() {
		loadDialog = new CustomDialog(this,"加载数据......");
		loadDialog.show();
		singin_tv_icon = (TextView) findViewById(R.id.singin_tv_icon);
		singin_tv_userName = (TextView) findViewById(R.id.singin_tv_userName);
		singin_lv = (ListView) findViewById(R.id.singin_lv);
		singin_tv_current_totalreward = (TextView) findViewById(R.id.singin_tv_current_totalreward);
		txtNumber_reward=(TextView)findViewById(R.id.txtNumber_reward);
		singin_tv_icon.setOnClickListener(this);
	}

	private void initDate() {
		loadDialog.show();
		loadUserBeanData();
		// 加载任务列表数据
		loadTaskData();
		// 加载dotask当前数据
		loadCurrentRewardData();
	}

	private void loadUserBeanData() {
		url_userBean = "http://lbs.campus.example:8888/csCampus/user/userinfo.page?userId="
				+ Constants.Cache.USER_ID;
		loadDataTask_userBean = new LoadDataTask(url_userBean, null, handler,
				0);
		loadDataTask_userBean.execute();
	}

	// 加载任务清单
	private void loadTaskData() {
		// Guarded so a reload triggered after a successful sign-in does not show an already
		// visible dialog a second time.
		if(!loadDialog.isShowing())
		{
			loadDialog.show();
		}
		url_task = "http://lbs.campus.example:8888/csCampus/task/myTask.page?userId="
				+ Constants.Cache.USER_ID;
		loadDataTask_task = new LoadDataTask(url_task, null, handler, 1);
		loadDataTask_task.execute();
	}

	// 加载学币当前总数据dotask
	private void loadCurrentRewardData() {
		// Same endpoint as sign-in, but type=point only reads the totals and the last sign-in day;
		// its reply is handled by case 2.
		url_currentReward = "http://lbs.campus.example:8888/csCampus/task/doTask.page?userId="+ Constants.Cache.USER_ID+"&type=point";
		loadCurrentRewardData_task = new LoadDataTask(url_currentReward, null,
				handler, 2);
		loadCurrentRewardData_task.execute();
	}


	private void loadSingInData() {
		// type=sign performs the sign-in itself; its reply is handled by case 3.
		url_singIn = "http://lbs.campus.example:8888/csCampus/task/doTask.page?userId="+ Constants.Cache.USER_ID+"&type=sign";
		loadSinginData_task = new LoadDataTask(url_singIn, null, handler, 3);
		loadSinginData_task.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.singin_tv_icon:
			// Until the case 2 reply arrives isSinged is still false, so a tap can send a sign-in
			// request; a server refusal then comes back as a toast through case 3.
			if (!isSinged) {
				//该方法执行后，加载当前签到数据
				loadSingInData();
			}else
			{
				Toast.makeText(SingInActivity.this, "您已签到，不能重复签到！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	private void singInAnimation(String reward) {
		
		// The font is reloaded from assets on every call.
		Typeface type = Typeface.createFromAsset(getAssets(), "fonts/HelveticaNeueLTPro-ThEx.otf");  
		txtNumber_reward.setVisibility(View.VISIBLE);
		txtNumber_reward.setTypeface(type);
		txtNumber_reward.setText("+"+reward);
		
		AnimatorSet set = new AnimatorSet();
		// Slides the reward text from 300 px below its resting place up to it over 3000 ms;
		// after(0) adds no delay.
		ObjectAnimator boatObjectAnimator = ObjectAnimator.ofFloat(txtNumber_reward, "translationY", 300,0);
		boatObjectAnimator.setDuration(3000);
		set.play(boatObjectAnimator).after(0);
		set.start();
		
		float pivotX = 0;
		// Pivot is at the left edge and the vertical middle of the label.
		float pivotY= txtNumber_reward.getHeight()/2.0F;
		custormSignAnimation=new CustormSignAnimation(pivotX, pivotY,true);
		// This view Animation runs alongside the translation animator above.
		txtNumber_reward.startAnimation(custormSignAnimation);
	}

}
