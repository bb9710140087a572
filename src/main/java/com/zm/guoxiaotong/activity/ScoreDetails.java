/*
 * Shows one role's credit total and a paged list of credit entries for the RolePointsBean passed
 * in the "data" extra. initView wires the pull-to-refresh list, and initData fills the header,
 * replays any cached first page through parseResult, then requests page 1 with
 * ScoreDetailsAsyncTask. Pulling down resets pageNo to 1 and reloads; pulling up advances pageNo
 * and appends. pageNo, list and loadMoreList are shared between the refresh callbacks, parseResult
 * and the task, and each response is interpreted with whatever pageNo holds when it arrives.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ScoreDetailsAdapter;
import com.zm.guoxiaotong.bean.PointsDetailsBean;
import com.zm.guoxiaotong.bean.RolePointsBean;
import com.zm.guoxiaotong.bean.TaskBean;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.ToastUtil;
import com.zm.guoxiaotong.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的角色学分详情
 */
public class ScoreDetails extends Activity implements View.OnClickListener{
	
	private PullToRefreshListView listView;
    private ScoreDetailsAdapter detailsAdapter;
    /**
     * Holds the entries from the most recently parsed response, not the whole displayed list.
     */
    private List<TaskBean> list;
    private RoundImageView userImage_icon;
    private ImageView userInfo_icon;
    private TextView userinfo,classinfo;	
    private TextView current_points;//学分
    private RolePointsBean rolePointsBean;
    /**
     * One-based page counter sent as pageNum; parseResult and the cache write both branch on it.
     */
    int pageNo = 1;
    /**
     * Accumulates all pages shown after a pull-up; on page 1 it is cleared and the adapter shows
     * list instead.
     */
    private List<TaskBean> loadMoreList = new ArrayList<TaskBean>();

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_details);
        initView();
    }

    private void initView() {
    	((TextView)findViewById(R.id.titleName)).setText("学分详情");
    	findViewById(R.id.back).setOnClickListener(this);
    	userImage_icon = (RoundImageView) findViewById(R.id.userImage_icon);
		userInfo_icon = (ImageView) findViewById(R.id.userInfo_icon);
		userinfo = (TextView) findViewById(R.id.userinfo);
		classinfo = (TextView) findViewById(R.id.classinfo);
		current_points = (TextView) findViewById(R.id.current_points);
		listView = (PullToRefreshListView) findViewById(R.id.lv_score_details);
		// BOTH enables pull-down refresh and pull-up loading, matching the two callbacks
		// registered in initData.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		//设置下拉刷新样式
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
		//设置上拉刷新样式
		ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉加载...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开加载...");
		
		initData();
	}
    
    private void initData() {
		rolePointsBean=(RolePointsBean) getIntent().getSerializableExtra("data");
		// Each role id from 1 to 6 picks its own fallback avatar, badge and label. A role picture,
		// when present, replaces the fallback avatar and gets a border of thickness 5. Any other
		// id takes the same avatar path but hides the badge and shows an unknown-role label.
		switch (rolePointsBean.getRole_id()) {
		case 1:
			// The picture path is appended to a fixed host, so picRole is expected to be a
			// relative path.
			if(!TextUtils.isEmpty(rolePointsBean.getPicRole())){
				userImage_icon.setBorderThickness(5);
				userImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));//内圆
				ImageLoader.getInstance().displayImage("http://campus.example/"+rolePointsBean.getPicRole(), userImage_icon);
			}else{
				userImage_icon.setImageResource(R.drawable.publish_master_choice);
			}
			userInfo_icon.setImageResource(R.drawable.sign_mark_s);
			userinfo.setText("管理员");
			break;
		case 2:
			if(!TextUtils.isEmpty(rolePointsBean.getPicRole())){
				userImage_icon.setBorderThickness(5);
				userImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));//内圆
				ImageLoader.getInstance().displayImage("http://campus.example/"+rolePointsBean.getPicRole(), userImage_icon);
			}else{
				userImage_icon.setImageResource(R.drawable.head_teacher_choice);
			}
			userInfo_icon.setImageResource(R.drawable.sign_mark_c);
			userinfo.setText("班主任");
			break;
		case 3:
			if(!TextUtils.isEmpty(rolePointsBean.getPicRole())){
				userImage_icon.setBorderThickness(5);
				userImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));//内圆
				ImageLoader.getInstance().displayImage("http://campus.example/"+rolePointsBean.getPicRole(), userImage_icon);
			}else{
				userImage_icon.setImageResource(R.drawable.teacher_choice);
			}
			userInfo_icon.setImageResource(R.drawable.sign_mark_t);
			userinfo.setText("教师");
			break;
		case 4:
			if(!TextUtils.isEmpty(rolePointsBean.getPicRole())){
				userImage_icon.setBorderThickness(5);
				userImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));//内圆
				ImageLoader.getInstance().displayImage("http://campus.example/"+rolePointsBean.getPicRole(), userImage_icon);
			}else{
				userImage_icon.setImageResource(R.drawable.perison_choice);
			}
			userInfo_icon.setImageResource(R.drawable.sign_mark_g);
			userinfo.setText("监护人");
			break;
		case 5:
			if(!TextUtils.isEmpty(rolePointsBean.getPicRole())){
				userImage_icon.setBorderThickness(5);
				userImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));//内圆
				ImageLoader.getInstance().displayImage("http://campus.example/"+rolePointsBean.getPicRole(), userImage_icon);
			}else{
				userImage_icon.setImageResource(R.drawable.family_choice);
			}
			userInfo_icon.setImageResource(R.drawable.sign_mark_h);
			userinfo.setText("家长");
			break;
		case 6:
			if(!TextUtils.isEmpty(rolePointsBean.getPicRole())){
				userImage_icon.setBorderThickness(5);
				userImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));//内圆
				ImageLoader.getInstance().displayImage("http://campus.example/"+rolePointsBean.getPicRole(), userImage_icon);
			}else{
				userImage_icon.setImageResource(R.drawable.student_choice);
			}
			userInfo_icon.setImageResource(R.drawable.sign_mark_stu);
			userinfo.setText("学生");
			break;
		default	:
			if(!TextUtils.isEmpty(rolePointsBean.getPicRole())){
				userImage_icon.setBorderThickness(5);
				userImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));//内圆
				ImageLoader.getInstance().displayImage("http://campus.example/"+rolePointsBean.getPicRole(), userImage_icon);
			}else{
				userImage_icon.setImageResource(R.drawable.user_default);
			}
			userInfo_icon.setVisibility(View.GONE);
			userinfo.setText("未知角色");
			break;
		}
		
		current_points.setText(rolePointsBean.getPoint()+"");
		list =new ArrayList<TaskBean>();
		detailsAdapter=new ScoreDetailsAdapter(this, list);
        listView.setAdapter(detailsAdapter);
        
		//读取缓存数据
		String readResult = PreferenceUtil.readString(ScoreDetails.this, "score_details"+rolePointsBean.getUserRoleId());
		Log.d("jifeng", "readResult="+readResult);

		if (!TextUtils.isEmpty(readResult)) {
			parseResult(readResult);
		}

		//请求网络数据
		Map<String, String> map = new HashMap<String, String>();
		Log.d("lhq", "userRoleId:"+rolePointsBean.getUserRoleId());
		map.put("userRoleId", rolePointsBean.getUserRoleId()+"");
		map.put("type", "428");
		map.put("schoolId", rolePointsBean.getSchool_id()+"");
		// pageNo is 1 here, so this first request asks for the first page with a page size of 10.
		map.put("pageNum", pageNo+"");
		map.put("pageSize", "10");//每页记录条数
		new ScoreDetailsAsyncTask().execute(map);
		Log.d("jifeng", map.toString());
		
		
		// The last-updated label is set once from the current time at setup and is not changed by
		// later refreshes in this class.
		String lable=DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		listView.getLoadingLayoutProxy().setLastUpdatedLabel(lable);
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//下拉刷新
				
				pageNo = 1;
				
				//请求网络数据
				Map<String, String> map = new HashMap<String, String>();
				// pageNo was reset to 1 above, so the response replaces the adapter content and
				// clears loadMoreList in parseResult.
				Log.d("lhq", "userRoleId:"+rolePointsBean.getUserRoleId());
				map.put("userRoleId", rolePointsBean.getUserRoleId()+"");
				map.put("type", "428");
				map.put("schoolId", rolePointsBean.getSchool_id()+"");
				map.put("pageNum", pageNo+"");
				map.put("pageSize", "10");//每页记录条数
				new ScoreDetailsAsyncTask().execute(map);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				//上拉加载更多
				
				if(pageNo==1&&list!=null){
					// On the first pull-up the entries of page 1 are copied in, so later pages are
					// appended to them; for example 10 entries from page 1 plus 10 from page 2
					// make loadMoreList 20 long, and the adapter shows all 20.
					loadMoreList.addAll(list);
				}
				
				// pageNo is advanced before the request and is not rolled back if the next page
				// comes back empty, so a following pull-up asks for the page after it.
				pageNo++;
				
				Map<String, String> map = new HashMap<String, String>();
				Log.d("lhq", "userRoleId:"+rolePointsBean.getUserRoleId());
				map.put("userRoleId", rolePointsBean.getUserRoleId()+"");
				map.put("type", "428");
				map.put("schoolId", rolePointsBean.getSchool_id()+"");
				map.put("pageNum", pageNo+"");
				map.put("pageSize", "10");//每页记录条数
				new ScoreDetailsAsyncTask().execute(map);
						
			}
		});
		
		
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back://返回按钮
			finish();
			break;

		default:
			break;
		}
	}
 
    
    
    private void parseResult(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			
			// getString also accepts a numeric code and converts it to text, so both 0 and "0"
			// pass; a missing code throws and is caught below, leaving the list unchanged.
			if (jsonObject.getString("code").equals("0")) {
				PointsDetailsBean data = new Gson().fromJson(result, PointsDetailsBean.class);
				list=data.getPoints();
				// A null points array is the only empty signal checked here; an empty array is
				// passed to the adapter like any other page.
				if (list==null) {
					if(pageNo==1){
						ToastUtil.showToast(ScoreDetails.this, "没有数据");
					}else{
						ToastUtil.showToast(ScoreDetails.this, "没有更多数据了");
					}
				} else {
					if(pageNo==1){
						detailsAdapter.refresh(list);
						// Clearing here keeps a later pull-up from appending to pages loaded
						// before this refresh.
						loadMoreList.clear();
					}
					else{
						loadMoreList.addAll(list);
						detailsAdapter.refresh(loadMoreList);
					} 
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    /**
	 * 我的角色学分详情
	 */
	class ScoreDetailsAsyncTask extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(Map<String, String>... params) {
			String result = null;
			try {
				result = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/task/pointsList.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Called before any check so the spinner stops even when the request failed and result
			// is null.
			listView.onRefreshComplete();
			Log.d("jifeng", "联网拿到result:"+result);
			if (!TextUtils.isEmpty(result)) {
				parseResult(result);
				
				//将数据写入缓存
				if(pageNo==1){
					PreferenceUtil.writeString(ScoreDetails.this, "score_details"+rolePointsBean.getUserRoleId(), result);
					Log.i("jifeng", rolePointsBean.getUserRoleId()+"");			
				}
			}
		}
	}

}
