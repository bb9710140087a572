/*
 * Shows the pictures of one dynamic post, passed in the launching intent, as swipeable zoomable
 * pages, with the post's text and actions on it. onCreate builds the views, reads the post and
 * fills the pager, then restores the last page from saved state. The more button opens a popup
 * listing action names, and the popup calls back onSetTitle with the chosen name. That callback
 * either posts to the server through one of three AsyncTasks or starts another activity.
 * Forwarding takes two steps: a contact picker is started for result, and onActivityResult then
 * sends the post's content and joined image paths to the chosen users.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.hall.emojimap.EmojiMapUtil;
import com.hyphenate.chatuidemo.utils.SmileUtils;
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
import com.zm.guoxiaotong.fragmentAct.ContactsFragAct;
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

public class ImagePageAct extends Activity implements View.OnClickListener, SelectReceiptPopupWindow.FunctionImp {

	/**
	 * Bundle key under which onSaveInstanceState stores the current pager index and onCreate reads
	 * it back.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";
	private RoleAdapter roleAdapter;
	private DynamicsBean dynamic;
	private LinearLayout LLInteraction;
	private TextView TXTCollect;
	private ImageView more;
	/**
	 * Anchor view passed to the popup when the more button is tapped.
	 */
	private View location;
	private SelectReceiptPopupWindow selectFunction;
	private RelativeLayout RLShareUI;
	private ViewPager pager;
	private TextView TXTContent;
	/**
	 * Mirrors whether LLInteraction is showing; the reply button toggles it, and the praise and
	 * comment buttons reset it to false while hiding the panel.
	 */
	private boolean isShow=false;
	private boolean isShowTitle=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_page);
		initViews();
		// initViews has already moved the pager to the intent's position; after recreation a saved
		// index overrides it, falling back to the current item if the key is absent.
		if (savedInstanceState != null) {
			pager.setCurrentItem(savedInstanceState.getInt(STATE_POSITION, pager.getCurrentItem()));
		}
	}

	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		RLShareUI=(RelativeLayout) findViewById(R.id.RLShareUI);
		more=(ImageView) findViewById(R.id.more);
		location=(View) findViewById(R.id.location);
		findViewById(R.id.more).setOnClickListener(this);
		findViewById(R.id.ImgReply).setOnClickListener(this);
		findViewById(R.id.TXTPraise).setOnClickListener(this);
		findViewById(R.id.TXTComment).setOnClickListener(this);
		findViewById(R.id.LLInteraction).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.pager);
		TXTCollect=(TextView) findViewById(R.id.TXTCollect);
		TXTContent=(TextView) findViewById(R.id.TXTContent);
		LLInteraction=(LinearLayout) findViewById(R.id.LLInteraction);
		TXTCollect.setOnClickListener(this);
		// initData runs last because it writes into TXTContent and pager, which must already be
		// looked up.
		initData();
	}

	private void initData() {
		// The post must arrive as a serializable extra named dynamic; its content goes through
		// emoji replacement and then smiley span conversion before display.
		dynamic=(DynamicsBean) getIntent().getSerializableExtra("dynamic");
		TXTContent.setText(SmileUtils.getSmiledText(this, EmojiMapUtil.replaceCheatSheetEmojis(dynamic.getContent())));
		// Action names shown by the popup; onSetTitle matches the chosen name against these same
		// strings, so renaming an entry here means renaming it there too.
		List<RoleInfoBean> roles=new ArrayList<RoleInfoBean>();
		RoleInfoBean roleInfoBean=new RoleInfoBean();
		roleInfoBean.setRoleName("收藏动态");
		roles.add(roleInfoBean);
		roleInfoBean=new RoleInfoBean();
		roleInfoBean.setRoleName("收藏图片");
		roles.add(roleInfoBean);
		roleInfoBean=new RoleInfoBean();
		roleInfoBean.setRoleName("赞");
		roles.add(roleInfoBean);
		roleInfoBean=new RoleInfoBean();
		roleInfoBean.setRoleName("评论");
		roles.add(roleInfoBean);
		roleInfoBean=new RoleInfoBean();
		roleInfoBean.setRoleName("转发");
		roles.add(roleInfoBean);
		roleAdapter=new RoleAdapter(roles,this);
		selectFunction=new SelectReceiptPopupWindow(this, this, roles, roleAdapter);
		
		// A post without pictures gets an empty list, so the adapter reports zero pages instead of
		// reading a null list.
		List<PicBean> picBeans = new ArrayList<PicBean>();
		if (dynamic.getPicBean()!=null) {
			picBeans=dynamic.getPicBean();
		}
		pager.setAdapter(new ImagePagerAdapter(picBeans));
		// Opens on the picture index from the intent extra position, defaulting to 0.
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
			if(isShow){
				LLInteraction.setVisibility(View.GONE);
				isShow=false;
			}else{
				LLInteraction.setVisibility(View.VISIBLE);
				isShow=true;
			}
			break;
		case R.id.TXTPraise:
			LLInteraction.setVisibility(View.GONE);
			isShow=false;
			break;
		case R.id.TXTComment:
			LLInteraction.setVisibility(View.GONE);
			isShow=false;
			break;
		case R.id.LLInteraction://没有任何作用，用于吃点击事件，避免事件冒泡
			break;
		case R.id.more:
			AnimUtils.shakeAnim(v);
			selectFunction.showPopupWindow(this, location);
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
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	/**
	 * Builds one page per PicBean and uses the inflated page layout itself as the key object the
	 * pager tracks.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		private LayoutInflater inflater;
		private List<PicBean> picBeans;

		ImagePagerAdapter(List<PicBean> strings) {
			this.picBeans = strings;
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
			// Inflated without attaching so it can be added explicitly below; destroyItem removes
			// this same view, and isViewFromObject matches it by equality.
			View imageLayout = inflater.inflate(R.layout.viewpager_item_picture, view, false);
			assert imageLayout != null;
			final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.IVImage);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.PBLoading);
			// Each PicBean holds a path relative to the server root, which is prefixed here; the
			// spinner shows while the image loads and is hidden on both failure and completion.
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

		/**
		 * No adapter state is kept; the page index survives recreation through onSaveInstanceState
		 * instead.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	@Override
	public void onSetTitle(String role) {
		if (role.equals("收藏动态")) {
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", Constants.Cache.USER_ID);
			pair.put("collection", "1");
			pair.put("dynamicId", "" + dynamic.getDynamicId());
			new AddCommentAsync().execute(pair);
		}else if (role.equals("收藏图片") && dynamic.getPicBean() != null && !dynamic.getPicBean().isEmpty()) {
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", Constants.Cache.USER_ID);
			// The pager's current index selects the picture; when this list is non-null the
			// adapter was built from it, so the index lines up with the page on screen.
			pair.put("picId", "" + dynamic.getPicBean().get(pager.getCurrentItem()).getPicId());
			Log.d("lhq",""+dynamic.getPicBean().get(pager.getCurrentItem()).getPicId());
			new CollectImageAsync().execute(pair);
		} else if (role.equals("赞")) {
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", Constants.Cache.USER_ID);
			pair.put("praise", "1");
			pair.put("dynamicId", "" + dynamic.getDynamicId());
			new AddCommentAsync().execute(pair);
		} else if (role.equals("评论")) {
			startActivity(new Intent(ImagePageAct.this, ReplyAct.class).putExtra("type", 2).putExtra("dynamicId",dynamic.getDynamicId()));
		} else if (role.equals("分享")) {
			showShare();
		}else if (role.equals("转发")) {
			// Request code 1002 is matched in onActivityResult to finish the forward.
			startActivityForResult(new Intent(this, ContactsFragAct.class).putExtra("type", 2), 1002);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the presence of a returned Intent is checked, not resultCode; the userIds string is
		// passed unchanged as receivers.
		if (data != null) {
			String remindUserIds = null;
			switch (requestCode) {
			case 1002:
				remindUserIds = data.getStringExtra("userIds");
				Map<String, String> pair = new HashMap<String, String>();
				pair.put("userId", Constants.Cache.USER_ID);
				pair.put("receivers", remindUserIds);
				pair.put("type", "1");
				pair.put("content",dynamic.getContent());
				// formattingDate joins the post's image paths, so a post without pictures sends an
				// empty string.
				pair.put("picPath",formattingDate(dynamic.getPicBean()));
				new SendAsync().execute(pair);				
				break;
			default:
				break;
			}
		}
	}

	/**将图片地址用逗号拼接成字符串
	 * @param paths
	 * @return
	 */
	private String formattingDate(List<PicBean> paths) {
		// Paths a, b, c give a, then a,b, then a,b,c. The first item gets a trailing comma, middle
		// items append with one, and the last appends bare. With one item the first branch is
		// skipped because that item is also the last, so the result is just a. Null or empty lists
		// return the empty string.
		String ids = "";
		int sum = paths == null ? 0 : paths.size();
		if (sum > 0) {
			for (int i = 0; i < sum; i++) {
				if (i == 0 && i != sum - 1) {
					ids = paths.get(i).getImageUrl() + ",";
				} else if (i == sum - 1) {
					if (sum == 1) {
						ids = paths.get(i).getImageUrl() + "";
					} else {
						ids += paths.get(i).getImageUrl();
					}
				} else {
					ids += paths.get(i).getImageUrl() + ",";
				}
			}
		}
		return ids;
	}
	
	/**
	 *  收藏动态，点赞
	 *
	 */
	class AddCommentAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... values) {
			// Any network exception is printed and swallowed, leaving null, which onPostExecute
			// treats as nothing to show.
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/dynamic/addComment.page", values[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
		

		@Override
		protected void onPostExecute(String result) {   
			// 回显
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Shows the server's msg text whatever the outcome; a reply that is not JSON
					// or lacks msg is only logged.
					Toast.makeText(ImagePageAct.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					jsonObject.getInt("code");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 *  收藏图片
	 */
	class CollectImageAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... values) {
			// Same request and failure handling as AddCommentAsync, sent to the image collection
			// endpoint with the user and picture ids.
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/dynamic/collectImage.page", values[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}
		

		@Override
		protected void onPostExecute(String result) {
			// 回显
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					Toast.makeText(ImagePageAct.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					jsonObject.getInt("code");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}
	
	/**
	 *  转发
	 */
	class SendAsync extends AsyncTask<Map<String, String>, Integer, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Map<String, String>... values) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://api.school.example:8888/csCampus/dynamic/send.page", values[0]);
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
					// A code of 0 counts as success and any other code as failure; the catch
					// covers malformed replies and a missing code, and then no toast is shown.
					if (jsonObject.getInt("code")==0) {
						Toast.makeText(getApplicationContext(), "转发成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getApplicationContext(), "转发失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		
			}
		}
	}

	/**
	 * 分享
	 */
	private void showShare() {
		// The SDK is initialised on every share before the one-key share dialog is built. Title,
		// text, links and site name are then set, and RLShareUI is passed as the view to share.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.share) + " - " + getString(R.string.app_name));
		oks.setTitleUrl("http://api.school.example:8888/csCampus/UserAct.htm?operate=question&type=share");
		oks.setText("国校通_动态分享");
		oks.setViewToShare(RLShareUI);
		oks.setUrl("http://api.school.example:8888/csCampus/UserAct.htm?operate=question&type=share");
		oks.setSite("国校通");
		oks.setSiteUrl("http://api.school.example:8888/csCampus/UserAct.htm?operate=question&type=share");
		oks.show(this);
	}
}
