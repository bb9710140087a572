/*
 * Loads and lists the tasks of the current user. onCreate calls initView first, which shows the
 * loading dialog and binds the list. It then calls initData, which builds the request URL and
 * starts a LoadDataTask that reports back through handler. The handler treats what 21 as a reply
 * carrying the body under the key "resultRequest" and what 22 as a failure carrying a message
 * under the same key. Either way it cancels the dialog that initView opened.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.UserTaskAdapter;
import com.zm.guoxiaotong.bean.UserTask;
import com.zm.guoxiaotong.parse.UserTaskPaser;
import com.zm.guoxiaotong.task.LoadDataTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.JSONUtils;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的任务activity
 *
 */
public class UserTaskActivity extends Activity implements View.OnClickListener {
	
	private LoadDataTask loadDataTask;
	
	/*头部*/
	private TextView titleName;
	private ImageView back;

	private String path;
	private CustomDialog loadDialog = null;
	
	private ListView lv_usertask;
	private UserTaskAdapter userTaskAdapter;
	
	private String resultRequest;
	//获取bundle
	private Bundle bundle;
	
	private UserTaskPaser userTaskPaser;
	private ArrayList<UserTask> list_UserTask;
	
	/**
	 * The handler is a field, so it exists before initData passes it to LoadDataTask.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 21:		//请求成功
				//获取bundle
				bundle = msg.getData();
				//获取传入数据
				resultRequest = bundle.getString("resultRequest");
				
				JSONObject obj = JSONUtils.strToJSONObj(resultRequest);
				// A reply without a code key gets the generic data-error toast, and the task list
				// is left untouched.
				if(obj.has("code")){
					// When code is "0", the body is parsed into tasks. Any other code shows the
					// server's msg text instead.
					if(JSONUtils.getCode(obj) == "0"||JSONUtils.getCode(obj).equals("0")){
					
						//解析数据
						list_UserTask = userTaskPaser.parseStr(resultRequest);
						
						// An empty result shows the no-tasks toast and sets no adapter. A
						// non-empty result builds a fresh adapter over the parsed list.
						if(list_UserTask.size() == 0){
							Toast.makeText(UserTaskActivity.this, "暂时没任务！", Toast.LENGTH_SHORT).show();
						}else {
							userTaskAdapter = new UserTaskAdapter(list_UserTask, UserTaskActivity.this);
							lv_usertask.setAdapter(userTaskAdapter);
						}
					}
					else{
						Toast.makeText(UserTaskActivity.this, JSONUtils.getMsg(obj), Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(UserTaskActivity.this, "数据异常!", Toast.LENGTH_SHORT).show();
				}
				// This sits after the whole if/else, so the dialog closes on success, on a server
				// error code and on a missing code alike.
				loadDialog.cancel();
				
				break;
			case 22:		//请求失败
				
				bundle = msg.getData();
				resultRequest = bundle.getString("resultRequest");
				Toast.makeText(UserTaskActivity.this, resultRequest, Toast.LENGTH_SHORT).show();
				
				loadDialog.cancel();
				
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usertask);
		
		initView();
		initData();
	}

	private void initView() {
		loadDialog = new CustomDialog(UserTaskActivity.this, "加载数据......");
		loadDialog.show();
		//列表
		lv_usertask = (ListView) findViewById(R.id.lv_usertask);
		
		//头部
		titleName = (TextView) findViewById(R.id.titleName);
		back = (ImageView) findViewById(R.id.back);
		
		//设置头部名称
		titleName.setText("我的任务");
		
		//头部事件
		back.setOnClickListener(this);
		
		
	}
	
	private void initData() {
		// The user id is appended as a query parameter, so Constants.Cache.USER_ID must already be
		// set, which WelcomeActivity does before opening the main screen.
		path = "http://api.campus.example:8888/csCampus/task/myTask.page?userId=" + Constants.Cache.USER_ID;
		list_UserTask = new ArrayList<UserTask>();
		userTaskPaser = new UserTaskPaser();
		loadDataTask = new LoadDataTask(path, null, handler, 0);
		loadDataTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			finish();
			break;
		default:
			break;
		}
	}
}
