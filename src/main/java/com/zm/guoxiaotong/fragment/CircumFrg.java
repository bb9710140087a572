/*
 * Builds a screen with a role selector, an auto-scrolling pager of paired ad images, four category
 * buttons that open a detail activity, and a ranking list. initData takes the first cached role,
 * shows the last cached ad response, starts the ranking download and starts location. Results
 * return through mHandler: message 1 carries ranking JSON, 13 carries a role picked in the popup,
 * and SEND_LOCATION carries a BDLocation that starts RankingChartAsync to fetch ads for that city.
 * A picked role goes out as a local broadcast, and ChangeRoleReceiver handles it. The receiver
 * rewrites the shared fields roleInfoBean, personnummer and schoolType and downloads the ranking
 * again.
 */
package com.zm.guoxiaotong.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.CircumDetailsAct;
import com.zm.guoxiaotong.activity.news.NewsDetailsAct;
import com.zm.guoxiaotong.adapter.RankingAdapter;
import com.zm.guoxiaotong.adapter.RoleAdapter;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.AdvBean;
import com.zm.guoxiaotong.bean.RankingList;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.popup.SelectRolePopupWindow;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.ImageLoaderUtil;
import com.zm.guoxiaotong.util.LocationUtil;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.StreamTools;
import com.zm.guoxiaotong.widget.AutoScrollViewPager;
import com.zm.guoxiaotong.widget.ItemListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CircumFrg extends Fragment implements View.OnClickListener {

	/**
	 * mHandler treats a message with this code as a location fix and reads msg.obj as a
	 * BDLocation.
	 */
	private static final int SEND_LOCATION = 1009;

	private ItemListView ranking;
	private AutoScrollViewPager pager;
	private RankingAdapter adapter;
	private LinearLayout LLRanking, LLAdv;
	private List<RankingList> rankingList;
	private ImageAdapter imageAdapter;
	private TextView tv_role_circum;
	/**
	 * view is kept across onCreateView calls so the layout is inflated only once; location is the
	 * anchor the role popup is shown against.
	 */
	private View view, location;

	private RoleAdapter roleAdapter;
	private SelectRolePopupWindow selectFunction;

	private RoleInfoBean roleInfoBean = null;
	/**
	 * Both are derived from roleInfoBean and appended to every category URL as
	 * "att=<personnummer>_3.<schoolType>"; they stay empty strings until a role is set.
	 */
	private String personnummer = "", schoolType = "";
	private List<RoleInfoBean> roles;
	/**
	 * Keyed by role name and filled in initData.
	 */
	private Map<String, RoleInfoBean> RoleInfos;

	/**
	 * Registered in initData and unregistered in onDestroy.
	 */
	private ChangeRoleReceiver roleReceiver;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and initViews run only the first time, so adapters, the pager setup and the
		// receiver registration are not repeated when the fragment view is recreated.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_circum, container, false);
			initViews(view);
		}

		// The retained view can still be attached to its previous container; detaching it avoids
		// the "child already has a parent" IllegalStateException when the view is added again.
		ViewGroup viewGroup = (ViewGroup) view.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(view);
		}

		return view;
	}

	private void initViews(View view) {
		tv_role_circum = (TextView) view.findViewById(R.id.tv_role_circum);
		location = view.findViewById(R.id.location);
		((TextView) view.findViewById(R.id.titleName)).setText("课外");
		LLAdv = (LinearLayout) view.findViewById(R.id.LLAdv);
		LLRanking = (LinearLayout) view.findViewById(R.id.LLRanking);
		ranking = (ItemListView) view.findViewById(R.id.ranking);

		view.findViewById(R.id.BtnTrain).setOnClickListener(this);
		view.findViewById(R.id.BtnShop).setOnClickListener(this);
		view.findViewById(R.id.BtnSchool).setOnClickListener(this);
		view.findViewById(R.id.BtnLife).setOnClickListener(this);

		pager = (AutoScrollViewPager) view.findViewById(R.id.pager);
		tv_role_circum.setOnClickListener(this);
		// initData uses pager, ranking, LLAdv and tv_role_circum, so it must run after all the
		// lookups above.
		initData();
	}

	private void initData() {
		roleReceiver = new ChangeRoleReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zm.resourceRefresh");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(roleReceiver, filter);
		roles = new ArrayList<RoleInfoBean>();
		RoleInfos = new HashMap<String, RoleInfoBean>();
		// Only when the cache holds roles does the first one become current; otherwise
		// roleInfoBean stays null and the category buttons do nothing.
		if (null != Constants.Cache.ROLES_INFO && Constants.Cache.ROLES_INFO.size() > 0) {
			for (RoleInfoBean roleInfo : Constants.Cache.ROLES_INFO) {
				// This assigns a reference, so roles becomes the cached list itself; the popup and
				// message 13 index into that same list.
				roles = Constants.Cache.ROLES_INFO;
				RoleInfos.put(roleInfo.getRoleName(), roleInfo);
			}
			// A non-blank nickname is preferred; a null or whitespace-only one falls back to the
			// role name.
			if (null != Constants.Cache.ROLES_INFO.get(0).getNickName() && Constants.Cache.ROLES_INFO.get(0).getNickName().trim().length() > 0) {
				tv_role_circum.setText(Constants.Cache.ROLES_INFO.get(0).getNickName());
			} else {
				tv_role_circum.setText(Constants.Cache.ROLES_INFO.get(0).getRoleName());
			}
			roleInfoBean = Constants.Cache.ROLES_INFO.get(0);

			schoolType = roleInfoBean.getSchoolType();
			// Role ids 1 to 6 select the att prefix, e.g. roleId 2 gives "9.137". Any other id
			// leaves personnummer at its previous value, which is "" at first.
			switch (roleInfoBean.getRoleId()) {
				case 1:
					personnummer = "9.138";
					break;
				case 2:
					personnummer = "9.137";
					break;
				case 3:
					personnummer = "9.137";
					break;
				case 4:
					personnummer = "9.136";
					break;
				case 5:
					personnummer = "9.136";
					break;
				case 6:
					personnummer = "9.136";
					break;
			}
		}
		// Pages advance every 3000 ms. No adapter is set yet; the cached or fetched ads supply one
		// later.
		pager.startAutoScroll();
		pager.setInterval(3000);
		pager.setCurrentItem(0);
		rankingList = new ArrayList<RankingList>();
		// The adapter starts on an empty list; mHandler later replaces rankingList and passes it
		// to adapter.refresh.
		adapter = new RankingAdapter(rankingList, getActivity());
		ranking.setAdapter(adapter);

		try {
			// The last ad response that RankingChartAsync saved is shown at once, before any
			// network result arrives.
			String responseString = PreferenceUtil.readString(getActivity(), "zhoubian_ranking_list");
			if (!TextUtils.isEmpty(responseString)) {
				JSONObject jsonObject = new JSONObject(responseString);
				int code = jsonObject.getInt("code");
				if (code == 0) {
					List<AdvBean> advs = new Gson().fromJson(jsonObject.getString("adv"), new TypeToken<List<AdvBean>>() {
					}.getType());
					List<AdvBean> adv = new ArrayList<AdvBean>();
					// Ads are grouped into left/right pairs and an odd trailing ad is dropped:
					// with 5 ads the bound is 5 - 1 = 4, giving pairs (0,1) and (2,3), and ad 4 is
					// not shown.
					for (int i = 0; i < advs.size() - advs.size() % 2; i += 2) {
						AdvBean a = new AdvBean();
						a.setLeft(advs.get(i));
						a.setRight(advs.get(i + 1));
						adv.add(a);
					}
					// The ad row is hidden when there are no pairs. This path has no branch that
					// shows it again; onPostExecute does that.
					if (adv.size() == 0) {
						LLAdv.setVisibility(View.GONE);
					}
					imageAdapter = new ImageAdapter(getActivity(), adv);
					pager.setAdapter(imageAdapter);
				}
			}
		} catch (Exception e) {
			// Malformed cached JSON is only logged, and the pager is left without an adapter until
			// the network result arrives.
			e.printStackTrace();
		}

		// getHtmlString reads roleInfoBean on its worker thread, so the role fields above must
		// already be set.
		getHtmlString();
		new LocationUtil().startLocation(getActivity(), mHandler);
		ranking.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The position indexes the rankingList field, which mHandler replaces; reading the
				// field at click time picks up the newest list.
				getActivity().startActivity(
						new Intent(getActivity(), NewsDetailsAct.class).putExtra("path", rankingList.get(arg2).getUrl()).putExtra("title", rankingList.get(arg2).getTitle()));
			}
		});
	}

	private boolean hidden = false;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Records the latest visibility state passed to onHiddenChanged.
		this.hidden = hidden;
	}

	// 城市排行榜
	class RankingChartAsync extends AsyncTask<Map<String, String>, Integer, String> {
		@Override
		protected void onPreExecute() {

		}

		/**
		 * Only the first parameter map is posted. Any exception gives null, and onPostExecute then
		 * skips all work.
		 */
		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://lbs.campus-portal.example:8888/csCampus/basic/rankingChart.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Uses the same pairing as initData, but this path also makes the ad row visible
				// again when pairs exist.
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						List<AdvBean> advs = new Gson().fromJson(jsonObject.getString("adv"), new TypeToken<List<AdvBean>>() {
						}.getType());
						List<AdvBean> adv = new ArrayList<AdvBean>();
						for (int i = 0; i < advs.size() - advs.size() % 2; i += 2) {
							AdvBean a = new AdvBean();
							a.setLeft(advs.get(i));
							a.setRight(advs.get(i + 1));
							adv.add(a);
						}
						if (adv.size() == 0) {
							LLAdv.setVisibility(View.GONE);
						} else {
							LLAdv.setVisibility(View.VISIBLE);
						}
						// The raw response is saved under the key initData reads, so the next
						// launch starts with these ads.
						PreferenceUtil.writeString(getActivity(), "zhoubian_ranking_list", result);
						imageAdapter = new ImageAdapter(getActivity(), adv);
						pager.setAdapter(imageAdapter);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in initData; the view-reuse check means only one registration
		// exists per instance.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(roleReceiver);
	}

	@Override
	public void onClick(View v) {
		// One intent serves all category buttons; it is started only when a current role exists.
		Intent intent = new Intent(getActivity(), CircumDetailsAct.class);
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			break;
		case R.id.BtnSchool:
			if (roleInfoBean != null) {
				// An empty city code falls back to "zz". For example, city "ab", roleId 1 and
				// school type "x" give host ab and att=9.138_3.x. The four buttons differ only in
				// catid and title.
				String area = TextUtils.isEmpty(roleInfoBean.getCityCode()) ? "zz" : roleInfoBean.getCityCode();
				intent.putExtra("path", "http://" + area + ".campus-portal.example/item.php?m=item&act=mobile&do=list&dosubmit=Y&catid=18&att=" + personnummer + "_3." + schoolType);
				intent.putExtra("title", "艺术");
				getActivity().startActivity(intent);
			}
			break;
		case R.id.tv_role_circum:
			AnimUtils.shakeAnim(v);
			// A new adapter and popup are built on each tap over roles. The popup gets mHandler,
			// whose case 13 reads the chosen index from msg.arg1.
			roleAdapter = new RoleAdapter(roles, getActivity());
			selectFunction = new SelectRolePopupWindow(getActivity(), mHandler, roles, roleAdapter, 0);
			selectFunction.showPopupWindow(getActivity(), location);
			break;
		case R.id.BtnTrain:
			if (roleInfoBean != null) {
				String area = TextUtils.isEmpty(roleInfoBean.getCityCode()) ? "zz" : roleInfoBean.getCityCode();
				intent.putExtra("path", "http://" + area + ".campus-portal.example/item.php?m=item&act=mobile&do=list&dosubmit=Y&catid=246&att=" + personnummer + "_3." + schoolType);
				intent.putExtra("title", "场馆");
				getActivity().startActivity(intent);
			}
			break;
		case R.id.BtnShop:
			if (roleInfoBean != null) {
				String area = TextUtils.isEmpty(roleInfoBean.getCityCode()) ? "zz" : roleInfoBean.getCityCode();
				intent.putExtra("path", "http://" + area + ".campus-portal.example/item.php?m=item&act=mobile&do=list&dosubmit=Y&catid=17&att=" + personnummer + "_3." + schoolType);
				intent.putExtra("title", "课程");
				getActivity().startActivity(intent);
			}
			break;
		case R.id.BtnLife:
			if (roleInfoBean != null) {
				String area = TextUtils.isEmpty(roleInfoBean.getCityCode()) ? "zz" : roleInfoBean.getCityCode();
				intent.putExtra("path", "http://" + area + ".campus-portal.example/item.php?m=item&act=mobile&do=list&dosubmit=Y&catid=19&att=" + personnummer + "_3." + schoolType);
				intent.putExtra("title", "体育");
				getActivity().startActivity(intent);
			}
			break;
		}
	}

	private void getHtmlString() {
		// The download runs off the UI thread, and its text is handed back through mHandler as
		// message 1 for parsing and display.
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				InputStream is = null;
				try {
					// Role id, school id, user id and school type are path segments. A null
					// roleInfoBean throws here, the catch below logs it, and no message is sent.
					URL url = new URL("http://main.campus-portal.example/gxt/index.php/Home/RankingList/mylist/role_id/" + roleInfoBean.getRoleId() + "/school_id/"
							+ roleInfoBean.getSchoolId() + "/user_id/" + Constants.Cache.USER_ID + "/source/zhoubian/" + "school_type/" + roleInfoBean.getSchoolType());
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					// Only a 5000 ms connect timeout is set; reads use the connection default.
					conn.setConnectTimeout(5000);
					conn.setRequestProperty(
							"User-Agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Win64; x64; Trident/4.0)");
					// Only status 200 produces a message; any other status leaves the current list
					// unchanged.
					if (conn.getResponseCode() == 200) {
						is = conn.getInputStream();
						String result = StreamTools.readInputStream(is);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = result;
						mHandler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The stream and connection are released on both the success and the failure
					// path.
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			};
		}.start();
	}

	/** 接收更换角色广播 */
	private class ChangeRoleReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The role arrives as the Serializable extra "role"; mHandler case 13 sends it in this
			// form.
			RoleInfoBean role = (RoleInfoBean) intent.getSerializableExtra("role");
			if (null != role) {
				if (null != role.getNickName() && role.getNickName().trim().length() > 0) {
					tv_role_circum.setText(role.getNickName());
				} else {
					tv_role_circum.setText(role.getRoleName());
				}
				// The role fields are derived as in initData and the ranking is downloaded again
				// for the new role; the ads are not refetched.
				roleInfoBean = role;
				schoolType = roleInfoBean.getSchoolType();
				switch (roleInfoBean.getRoleId()) {
				case 1:
					personnummer = "9.138";
					break;
				case 2:
					personnummer = "9.137";
					break;
				case 3:
					personnummer = "9.137";
					break;
				case 4:
					personnummer = "9.136";
					break;
				case 5:
					personnummer = "9.136";
					break;
				case 6:
					personnummer = "9.136";
					break;
				}
				getHtmlString();
			}
		}
	}

	/**
	 * Each page is one AdvBean pair shown as two images side by side.
	 */
	private class ImageAdapter extends PagerAdapter {
		private List<AdvBean> advs;
		private LayoutInflater inflater;
		private DisplayImageOptions options;

		public ImageAdapter(Context context, List<AdvBean> advs) {
			inflater = LayoutInflater.from(context);
			this.advs = advs;
			options = MyApplication.getOptions();
		}

		@Override
		public int getCount() {
			// The count is the number of pairs, not the number of ads.
			return advs.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, final int position) {
			// The page is inflated unattached, added at index 0 and returned as its own key, which
			// isViewFromObject compares by identity.
			View imageLayout = inflater.inflate(R.layout.item_pager_image2, view, false);
			assert imageLayout != null;
			ImageView imageView1 = (ImageView) imageLayout.findViewById(R.id.image1);
			ImageView imageView2 = (ImageView) imageLayout.findViewById(R.id.image2);
			// 请求图片
			ImageLoaderUtil.getInstance().loadImg(advs.get(position).getLeft().getImg(), imageView1);
			ImageLoaderUtil.getInstance().loadImg(advs.get(position).getRight().getImg(), imageView2);
			// position is captured as final, so each image opens the URL of its own pair's left or
			// right item.
			imageView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					getActivity()
							.startActivity(new Intent(getActivity(), NewsDetailsAct.class).putExtra("path", advs.get(position).getLeft().getUrl()));
				}
			});
			imageView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					getActivity().startActivity(
							new Intent(getActivity(), NewsDetailsAct.class).putExtra("path", advs.get(position).getRight().getUrl()));
				}
			});
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * No pager state is saved, and restoreState ignores whatever it is given.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view returned by instantiateItem keeps the container in step with the
			// pager's pages.
			container.removeView((View) object);
		}
	}

	/**
	 * Holds one ad's time range, image, title and link, and can also act as a left/right pair like
	 * AdvBean.
	 */
	static class Adv {
		private String beginTime;
		private String endTime;
		private String img;
		private String title;
		private String url;

		public String getBeginTime() {
			return beginTime;
		}

		public void setBeginTime(String beginTime) {
			this.beginTime = beginTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		private Adv left, right;

		public Adv getLeft() {
			return left;
		}

		public void setLeft(Adv left) {
			this.left = left;
		}

		public Adv getRight() {
			return right;
		}

		public void setRight(Adv right) {
			this.right = right;
		}
	}

	/**
	 * Runs on the looper it was created with and handles the three message kinds listed in the
	 * overview.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 排行榜刷新
				String result = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The ranking response uses "error" and "msg", while the ad response uses
					// "code" and "adv".
					int error = jsonObject.getInt("error");
					if (error == 0) {
						// The field is replaced, not filled, so the item click listener and later
						// clears act on the new list.
						rankingList = new Gson().fromJson(jsonObject.getString("msg"), new TypeToken<List<RankingList>>() {
						}.getType());
						adapter.refresh(rankingList);
					} else {
						// A nonzero error empties the shown ranking rather than keeping stale
						// entries.
						rankingList.clear();
						adapter.refresh(rankingList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 13:
				// role chosen in the popup; broadcast it so the receiver refreshes
				roleInfoBean = roles.get(msg.arg1);
				// The action matches the filter registered in initData, so this fragment's own
				// ChangeRoleReceiver updates the label and fields.
				Intent intent = new Intent();
				Bundle arg = new Bundle();
				arg.putSerializable("role", roleInfoBean);
				intent.putExtras(arg);
				intent.setAction("com.zm.resourceRefresh");
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
				break;
			case SEND_LOCATION:
				BDLocation location = (BDLocation) msg.obj;

				// Sends type "7" and the located city as the form body of the ad request.
				Map<String, String> pair = new HashMap<String, String>();
				pair.put("type", "7");
				pair.put("city", location.getCity());
				new RankingChartAsync().execute(pair);
				break;
			}
		};
	};
}
