/*
 * Hosts a stack of article-detail fragments in fl_content and adds sharing and reposting around
 * them. The first DisDetaiFragment is built from the intent's DiscoveryBean, and later fragments
 * are pushed with goToOther, each getting the next numbered tag. Sharing opens a one-key share
 * dialog; pressing a share button also fires a reward request for the first cached role. Reposting
 * runs in two steps: setrePost stores the type, content, picture and article id, and a later
 * result for request 1002 adds the chosen receivers and posts them.
 */
package com.zm.guoxiaotong.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.DiscoveryBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.fragment.DisDetaiFragment;
import com.zm.guoxiaotong.task.ShareObtainGoldAsyncTask;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ExitApplication;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DiscoverDetailAct2 extends FragmentActivity implements View.OnClickListener{
	private FragmentManager fm;
	/**
	 * Counter appended to fragment tags; the first fragment gets "DisDetaiFragment0", and each
	 * goToOther call takes the next number.
	 */
	private int index;
	private DiscoveryBean discoverBean;
	private TextView titleName;
	private FrameLayout fl_content;
	private LinearLayout shareUI;
	private ImageView set;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_detail_act);
		ExitApplication.getInstance().addActivity(DiscoverDetailAct2.this);
		initView();
		// Translucent status and navigation bars are requested only on API 19 and above, after the
		// views are set up.
		if (Build.VERSION.SDK_INT >= 19) {
			  getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			  getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			 }
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		titleName = (TextView) findViewById(R.id.titleName);
		fl_content = (FrameLayout) findViewById(R.id.fl_content);
		set = (ImageView) findViewById(R.id.set);
		shareUI = (LinearLayout) findViewById(R.id.ShareUI);
		set.setVisibility(View.VISIBLE);
		set.setImageResource(R.drawable.find_sahre);
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showShare();
			}
		});
		initData();
	}
	
	private void initData(){
		discoverBean = (DiscoveryBean) getIntent().getSerializableExtra(
				"discoverBean");
		currentRoleBean=(RoleInfoBean) getIntent().getSerializableExtra("currentRoleBean");

		fm=getSupportFragmentManager();
		DisDetaiFragment disDetaiFragment=new DisDetaiFragment(discoverBean);
		// The first fragment is also placed on the back stack, and the counter is advanced so
		// goToOther continues the numbering.
		fm.beginTransaction().add(R.id.fl_content, disDetaiFragment, "DisDetaiFragment" + index).addToBackStack(null).commit();
		index++;
	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// Title, link, site URL and text all come from discoverBean, so initData must have run;
		// the link embeds the article id.
		oks.setTitle(getString(R.string.share)+" - "+getString(R.string.app_name));
		oks.setTitleUrl("http://www.campus-app.example/article.php?act=detail&id="+discoverBean.getNewsId());

		oks.setText(discoverBean.getNewsTitle());
		oks.setViewToShare(shareUI);
		oks.setUrl("http://www.campus-app.example/article.php?act=detail&id="+discoverBean.getNewsId());
		oks.setSite("国校通");
		oks.setSiteUrl("http://www.campus-app.example/article.php?act=detail&id="+discoverBean.getNewsId());
		oks.setDialogMode();
        oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {
			@Override
			public void onClick(View view, List<Object> list) {
				Log.i("1fff","点击了哦");
				// Runs when a share button is pressed, before the share outcome is known; the
				// callback below only shows toasts.
				loadSingInData();
			}
		});
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				ToastUtil.showSingleToast(DiscoverDetailAct2.this, "分享错误了");
			}

			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				ToastUtil.showSingleToast(DiscoverDetailAct2.this, "分享成功了");
			}

			@Override
			public void onCancel(Platform platform, int i) {
				ToastUtil.showSingleToast(DiscoverDetailAct2.this, "分享取消了");
			}
		});
		oks.show(DiscoverDetailAct2.this);
	}

	//发送分享成功
	private void loadSingInData() {
		Map<String, String> pairShare = new HashMap<String, String>();
		ShareObtainGoldAsyncTask shareObtainGoldAsyncTask = new ShareObtainGoldAsyncTask();
		// Reads the first entry of the cached role list, so at least one role must be cached; the
		// type value is fixed.
		pairShare.put("userRoleId", Constants.Cache.ROLES_INFO.get(0).getUserRoleId());
		pairShare.put("type", "18");
		pairShare.put("schoolId", String.valueOf(Constants.Cache.ROLES_INFO.get(0).getSchoolId()));
		shareObtainGoldAsyncTask.execute(pairShare);
	}

	public void setTitleName(String name){
		titleName.setText(name);
	}

	//主要是通过以下几个值来调用网络请求
	private String type;
	private String content;
	private String picBean;
	private String newsId;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored, and only request code 1002 is acted on; the receivers
		// come from the "userIds" extra.
		if(data!=null){
			switch (requestCode) {
			case 1002:
				String remindUserIds=data.getStringExtra("userIds");
				Map<String, String> pair=new HashMap<String, String>();
				pair.put("userId", Constants.Cache.USER_ID);
				pair.put("receivers", remindUserIds);
				pair.put("type", type);
				pair.put("content", content);
				pair.put("articleId", newsId);
				pair.put("picPath", picBean);

				for (String key : pair.keySet()){
					Log.i("tag", "key= " + key + " and value= " + pair.get(key));
				}
				new SendAsync().execute(pair);
				break;
			default:
				break;
			}
		}
	}
	
	

	public RoleInfoBean currentRoleBean;

	public void goToOther(Fragment fragment) {
		// Each fragment is added on top of the previous one rather than replacing it, and it is
		// put on the back stack.
		fm.beginTransaction().add(R.id.fl_content, fragment, "DisDetaiFragment" + index).addToBackStack(null).commit();
		index++;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
          default:
        	  break;
		}
	}
	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the whole activity at once instead of popping added fragments.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setrePost(String type, String content, String picBean, String newsId){
		this.type=type;
		this.content=content;
		this.picBean=picBean;
		this.newsId=newsId;
	}
	
class SendAsync extends AsyncTask<Map<String, String>, Integer, String> {
		
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected String doInBackground(Map<String, String>... params) {
			
			String res = null;
			try {
				res = NetWorkUtil.doPost(
						"http://lbs.campus-app.example:8888/csCampus/dynamic/send.page",
						params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;

		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {

				try {
					JSONObject jsonObject;

					jsonObject = new JSONObject(result);
					// A code of 0 shows a success toast and any other code a failure toast; a null
					// reply shows nothing.
					if (jsonObject.getInt("code") == 0) {
						Toast.makeText(getApplicationContext(), "转发成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), "转发失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}

}
