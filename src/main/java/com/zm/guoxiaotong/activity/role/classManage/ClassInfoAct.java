/*
 * Shows a class's name and its course list, with the class taken from the "role" intent extra.
 * Each onResume empties the list, resets page to 1 and fetches that page by a background POST of
 * classesId and page, showing a loading dialog meanwhile. Returned courses are appended to the
 * shared courses list and pushed to the adapter. The page number advances only when a non-empty
 * page arrives. Pull gestures are disabled, so only the resume path loads data.
 */
package com.zm.guoxiaotong.activity.role.classManage;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ClassInfoAdpter;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.CourseBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 班级课程列表界面
 */
public class ClassInfoAct extends Activity implements View.OnClickListener{
	
    /** 题条设置 */
    private ImageView set;
    
    /** 课程列表 */
    private  ClassInfoAdpter adapter;
    
    /** 用户数据 */
    private UserBean userBean = null;
    
    /** 资料更新 */
    private CustomDialog editInfo = null;
    
    /** 获取当前日期时间 */
	private Calendar calendar = Calendar.getInstance();
	
	/** 当前日期 */
	private String date;
	
    /** 注册dailog */
    private CustomDialog registerDialog;
    
    private PullToRefreshListView courseListView;
    
    private List<CourseBean> courses;
    
    /**
     * The next page number to request; it is reset to 1 on resume and advanced after each
     * non-empty result.
     */
    private int page = 1;
    
    private   RoleInfoBean roleInfoBean;
    
    private TextView TXTClass;
    
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
    	setContentView(R.layout.activity_class_info);
    	initViews();
	}
	/** 页面初始化  */
    private void initViews()
    {   
    	userBean = MyApplication.getUserbean(ClassInfoAct.this);
    	editInfo = new CustomDialog(this, "资料更新中...");
    	
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.titleName)).setText("班级简介");
        set = (ImageView) findViewById(R.id.set);
        courseListView = (PullToRefreshListView) findViewById(R.id.courseListView);
        TXTClass = (TextView) findViewById(R.id.TXTClass);
        
        set.setVisibility(View.GONE);
        set.setImageResource(R.drawable.info_edit);
        set.setOnClickListener(this);
        initData();
    }
    
    /** 数据初始化 */
    private void initData()
    {
    	registerDialog=new CustomDialog(this, "加载中...");
    	
    	// Must be present: refresh calls getClassId on it without a null check.
    	roleInfoBean = (RoleInfoBean) getIntent().getSerializableExtra("role");
    	if (roleInfoBean.getClassName()!=null) {
        	TXTClass.setText(roleInfoBean.getClassName());
		}
    	
    	courses = new ArrayList<CourseBean>();
    	
        adapter = new ClassInfoAdpter(courses, getApplicationContext());
        // With pull gestures disabled, loading happens only in onResume.
        courseListView.setMode(PullToRefreshBase.Mode.DISABLED);
        courseListView.setAdapter(adapter);
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// Emptying the list before reloading keeps courses from being duplicated when the screen
    	// resumes again.
    	courses.clear();
    	adapter.notifyDataSetChanged();
    	// 列表已清空，从第一页重新加载
    	page = 1;
    	refresh();
    }
    //刷新列表
  	private void refresh()
  	{
  		Map<String, String> pair = new HashMap<String, String>();
  		// Adding "" turns the class id into a string whatever type getClassId returns.
  		pair.put("classesId", roleInfoBean.getClassId() + "");
  		pair.put("page", page + "");
  		Log.i("lipeng", "班级id："+roleInfoBean.getClassId());
  		CourseByclassesAsync classesAsync = new CourseByclassesAsync();
  		classesAsync.execute(pair);
  	}
    
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.back://返回
				AnimUtils.shakeAnim(v);
				finish();
				break;
			case R.id.set://设置
				AnimUtils.shakeAnim(v);
				set.setVisibility(View.GONE);
				break;

		}
	}
	
	/**获取班级课程列表异步线程类*/
    class CourseByclassesAsync extends AsyncTask<Map<String, String>, Integer, String>{
        @Override
        protected void onPreExecute(){
        	registerDialog.show();
        	}
        @Override
        protected String doInBackground(Map<String, String>... params)
        {
            String res = null;
            try{
                res = NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/basic/courseByclasses.page", params[0]);
            }catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }
        
        @Override
        protected void onPostExecute(String result)
        {
        	// The dialog is cancelled first so it closes on success, on parse failure and on
        	// network failure alike.
        	if (registerDialog!=null)
        	{
        		registerDialog.cancel();
        	}
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					jsonObject.getInt("code");
					// "courseList" is parsed by Gson into CourseBean objects. A missing key or bad
					// JSON goes to the catch, which shows the load-failure toast.
					List<CourseBean> course = new Gson().fromJson(
							jsonObject.getString("courseList"), new TypeToken<List<CourseBean>>() {
							}.getType());
					// For example, page 1 returning five courses sets page to 2, while an empty
					// result leaves it at 1.
					if (course.size() > 0)
					{
						page = page + 1;
					}
					courses.addAll(course);
					adapter.refresh(courses);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ClassInfoAct.this, "课程列表加载失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null result means doPost threw in the background.
				Toast.makeText(ClassInfoAct.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}
        }
    }
}
