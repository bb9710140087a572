/*
 * Shows the pictures of a dynamics entry from the launching Intent as a swipeable full-screen
 * pager and sends a request about the picture on screen. onCreate builds the views, then initData
 * reads the "dynamic" extra and hands its picture list to ImagePagerAdapter, which loads each
 * page's image through the shared ImageLoader. The cancel-collection label and the popup callback
 * onSetTitle both post the user id and the current page's picId through CollectImageAsync. That
 * task shows the reply's message and closes the screen when its code is 0. The pager index is
 * saved on recreation and restored after the adapter is set.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chatuidemo.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.RoleAdapter;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.PicBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.popup.SelectReceiptPopupWindow;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureAct extends Activity implements View.OnClickListener, SelectReceiptPopupWindow.FunctionImp{

	/**
	 * Bundle key under which the current pager index survives activity recreation.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	private ImageView more;
	private ViewPager pager;
	private TextView TXTCollect, TXTContent;
	private DynamicsBean dynamic;
	private View location;
	/**
	 * Mirrors whether LLInteraction is visible; the ImgReply toggle reads it, and the praise and
	 * comment buttons reset it whenever they hide the panel.
	 */
	private boolean isShow = false;
	private LinearLayout LLInteraction;
	private TextView tv_cancelCollection;
	
	private RoleAdapter roleAdapter;
	private SelectReceiptPopupWindow selectFunction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_page);
		
		initViews();
		// Restoring runs after initViews because initData sets the adapter and the Intent's
		// starting page. The saved index then overrides that page, and the current item is the
		// fallback when the key is absent.
		if (savedInstanceState != null) {
			pager.setCurrentItem(savedInstanceState.getInt(STATE_POSITION, pager.getCurrentItem()));
		}
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		((View)findViewById(R.id.back)).setOnClickListener(this);
		more = (ImageView) findViewById(R.id.more);
		location = findViewById(R.id.location);
		findViewById(R.id.more).setOnClickListener(this);
		findViewById(R.id.ImgReply).setOnClickListener(this);
		findViewById(R.id.TXTPraise).setOnClickListener(this);
		findViewById(R.id.TXTComment).setOnClickListener(this);
		findViewById(R.id.LLInteraction).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.pager);
		TXTCollect = (TextView) findViewById(R.id.TXTCollect);
		TXTContent = (TextView) findViewById(R.id.TXTContent);
		LLInteraction = (LinearLayout) findViewById(R.id.LLInteraction);
		tv_cancelCollection = (TextView) findViewById(R.id.tv_cancel_collection);
		tv_cancelCollection.setVisibility(View.VISIBLE);
		tv_cancelCollection.setOnClickListener(this);
		TXTCollect.setOnClickListener(this);
		more.setVisibility(View.GONE);
		
		// Called last because it uses pager and TXTContent, which must already be looked up.
		initData();
	}

	private void initData() {
		// The extra is dereferenced below without a null check, so callers must always pass
		// "dynamic".
		dynamic = (DynamicsBean) getIntent().getSerializableExtra("dynamic");
		
		TXTContent.setVisibility(View.GONE);
		// One-entry menu shared by RoleAdapter and the popup. onSetTitle compares against this
		// same label, so both strings must change together.
		List<RoleInfoBean> roles = new ArrayList<RoleInfoBean>();
		RoleInfoBean roleInfoBean1 = new RoleInfoBean();
		roleInfoBean1.setRoleName("删除图片");
		roles.add(roleInfoBean1);
		roleAdapter = new RoleAdapter(roles, this);
		selectFunction = new SelectReceiptPopupWindow(this, this, roles, roleAdapter);
		List<PicBean> picBeans = new ArrayList<PicBean>();
		// Falling back to an empty list gives the adapter a count of zero instead of a null list
		// when the entry has no pictures.
		if (dynamic.getPicBean() != null) picBeans = dynamic.getPicBean();
		pager.setAdapter(new ImagePagerAdapter(picBeans));
		// The Intent's "position" picks the first page shown and defaults to 0.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		case R.id.ImgReply:
			AnimUtils.shakeAnim(v);
			// A single tap flips the panel: for example, hidden with isShow false becomes visible
			// with isShow true.
			if(isShow ){
				LLInteraction.setVisibility(View.GONE);
				isShow = false;
			}else{
				LLInteraction.setVisibility(View.VISIBLE);
				isShow = true;
			}
			break;
		case R.id.TXTPraise:
			LLInteraction.setVisibility(View.GONE);
			isShow = false;
			break;
		case R.id.TXTComment:
			LLInteraction.setVisibility(View.GONE);
			isShow = false;
			break;
		case R.id.more:
			AnimUtils.shakeAnim(v);
			selectFunction.showPopupWindow(this, location);
			break;
		case R.id.tv_cancel_collection:
		{
			// Without pictures there is no current picId to send, so the click does nothing.
			if (dynamic.getPicBean() == null) break;
			Map<String, String> param = new HashMap<String, String>();
			param.put("userId", Constants.Cache.USER_ID);
			// The pager index addresses the same list the adapter was built from, so the picId
			// matches the visible page; concatenation turns it into the string the map needs.
			param.put("picId", dynamic.getPicBean().get(pager.getCurrentItem()).getPicId() + "");
			Log.d("xyz", "" + dynamic.getPicBean().get(pager.getCurrentItem()).getPicId());
			new CollectImageAsync().execute(param);
		}
			break;
		case R.id.TXTCollect:
			AnimUtils.shakeAnim(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored here and read back in onCreate.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	/**
	 * Inflates a fresh page for every position without recycling. Because instantiateItem returns
	 * the page view itself, isViewFromObject can compare the two directly and destroyItem can
	 * remove the object as a View.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		private List<PicBean> picBeans;

		ImagePagerAdapter(List<PicBean> picBeans) {
			this.picBeans = picBeans;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return picBeans.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching so that addView below adds it exactly once.
			View imageLayout = inflater.inflate(R.layout.viewpager_item_picture, view, false);
			assert imageLayout != null;
			PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.IVImage);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.PBLoading);
			// The full image address is a fixed server base plus the bean's relative path. The
			// spinner shows while loading and is hidden on both failure and completion, so it
			// never stays up after a finished load.
			ImageLoader.getInstance().displayImage("http://school.example/" + picBeans.get(position).getImageUrl(),
					imageView, MyApplication.getOptions(), new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});

			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
	
	/**
	 * Posts a parameter map to the comment endpoint and shows the reply's "msg" as a toast.
	 */
	class AddCommentAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				// A failed request leaves res null, and onPostExecute then skips all handling.
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/dynamic/addComment.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(PictureAct.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					jsonObject.getInt("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Posts the user and picture ids to the image endpoint off the main thread, then handles the
	 * reply on the main thread.
	 */
	class CollectImageAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/dynamic/collectImage.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(PictureAct.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					// Only a code of 0 closes the viewer; any other code just leaves the toast.
					if (jsonObject.getInt("code") == 0) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onSetTitle(String role) {
		if (role.equals("删除图片")) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("userId", Constants.Cache.USER_ID);
			param.put("picId", dynamic.getPicBean().get(pager.getCurrentItem()).getPicId() + "");
			new CollectImageAsync().execute(param);
		}
	}
}
