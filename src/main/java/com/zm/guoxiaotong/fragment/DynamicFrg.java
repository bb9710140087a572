/*
 * Shows a pull-to-refresh feed of school items ("dynamics") for the signed-in user, filtered by
 * item type and by the selected role. When the view is first built, initData reads the cached role
 * list, registers two receivers and sends a user-info request. The reply to that request sets
 * userRoleId, loads page 1 and asks for the school's permissions. Filter taps, pulls, role picks
 * and broadcasts each end in a DynamicAsync post, which replaces or extends the shared dynamics
 * list depending on isClear, while page tracks paging. A role pick goes from mhandler to a local
 * "com.zm.roleRefresh" broadcast, which ChangeRoleReceiver turns into a reload.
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
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.dynamic.DynamicDetailseAct;
import com.zm.guoxiaotong.activity.dynamic.ShareSortAct;
import com.zm.guoxiaotong.activity.message.AdvancedSearchAct;
import com.zm.guoxiaotong.adapter.DynamicAdapter;
import com.zm.guoxiaotong.adapter.RoleAdapter;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.Permisssion;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;
import com.zm.guoxiaotong.popup.SelectRolePopupWindow;
import com.zm.guoxiaotong.task.UserInfoAsyncTask;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.util.RoleInfoBeanUtils;
import com.zm.guoxiaotong.util.ToastUtil;
import com.zm.guoxiaotong.widget.CustomDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态界面：动态、分享
 */
public class DynamicFrg extends Fragment implements View.OnClickListener {

	/** 角色选择 */
	private ImageView role_dynamic;
	/** 角色选择弹窗的定位锚点 */
	private View location;
	/** 添加动态 */
	private ImageView add;
	/** 无数据时显示的空白背景 */
	private ImageView blank_bg;
	/** 动态筛选条 */
	private TextView dynamic_tv_all, dynamic_tv_notice, dynamic_tv_share,
			dynamic_tv_principal_direct_train, dynamic_tv_more_tag;

	/** 家庭作业筛选条 */
	private TextView dynamic_homework;

	/** 角色选择下拉列表 */
	private RoleAdapter roleAdapter;

	/** 用户角色信息 */
	private Map<String, RoleInfoBean> roleInfosMap;

	/** 角色选择窗口 */
	private SelectRolePopupWindow selectRole;

	/** 动态列表 */
	private PullToRefreshListView dynamicListView;

	/** 换身份当前动态 */
	private RoleInfoBean roleInfoBean;
	/** 用户角色id */
	private String userRoleId = "0";
	/** 搜索按钮 */
	private ImageView BtnSearch_dynamic;
	/** 角色学校id集合 */
	private ArrayList<String> list_school_Id;

	/**
	 * Feeds the list view from dynamics and is given selectedRoleInfoBean again every time the
	 * selection changes.
	 */
	private DynamicAdapter adapter;

	/**
	 * Picker roles; replaced by Constants.Cache.ROLES_INFO when that is set, and indexed by
	 * msg.arg1 in mhandler's case 13.
	 */
	private List<RoleInfoBean> roles;

	/**
	 * Items on screen; a refresh clears it before adding the new page, a load-more only appends,
	 * and adapter.refresh is then passed this same list.
	 */
	private List<DynamicsBean> dynamics;
	/** 刷新 */
	private boolean isClear;
	/** 当前页码 */
	private int page = 1;
	/** 本次请求返回的动态 */
	private List<DynamicsBean> temp;

	/**
	 * Registered on the activity for "com.zm.refresh" in initData and unregistered in onDestroy.
	 */
	private DynamicReceiver receiver;

	/**
	 * Registered with LocalBroadcastManager for "com.zm.roleRefresh", the same action mhandler
	 * sends after a role pick.
	 */
	private ChangeRoleReceiver roleReceiver;

	/**
	 * Shown only while the first feed request runs and the fragment is visible.
	 */
	private CustomDialog loading;

	/**
	 * Comma-separated item types sent as the "type" parameter: "0,1,2,4" for all, "0" notice, "1"
	 * share, "2" principal, "4" homework.
	 */
	private String type;

	/**
	 * True until the first DynamicAsync finishes, so only that load shows the dialog.
	 */
	private boolean isFirstIn = true;
	/**
	 * Role whose feed is shown. It starts as the first cached role, is then set by the picker and
	 * is passed to the adapter, the detail screen and the search screen; it may still be null
	 * before any role is known.
	 */
	private RoleInfoBean selectedRoleInfoBean = null;

	private CustomDialog registerDialog;

	private LinearLayout dynamic_ll_more_tag;

	/**
	 * Either 0 or 1; updatebg shows the down arrow for 0 and the up arrow for 1.
	 */
	private int arraw_tag = 0;

	/**
	 * Mirrors the user-visible hint; DynamicAsync reads it to decide whether to show the loading
	 * dialog.
	 */
	protected boolean isVisible;

	/**
	 * Set from the school permission reply; the principal tab only loads data while this is true.
	 */
	private boolean isHasePrincipalMail = false;

	private boolean hidden;
	/**
	 * Root view kept across onCreateView calls, so views, listeners and receivers are set up only
	 * once.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The user id must be in place first, because initData builds the cache key "userInfo" +
		// USER_ID from it; the task started here reports to mhandler.
		if (TextUtils.isEmpty(Constants.Cache.USER_ID)) {
			Constants.Cache.USER_ID = PreferenceUtil.readUser(getActivity())
					.getUserId();

			// 获取userrole 保存到全局变量
			UserInfoAsyncTask task = new UserInfoAsyncTask(getActivity(),
					mhandler, "动态==onCreateView:");

			task.execute();
		}
		// Only the first call inflates and wires the layout; later calls reuse the same root and
		// its adapter.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_dynamic, container, false);
			initViews(view);
		}
		// A reused root may still be attached to the old container, and adding a view that has a
		// parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// While the fragment is not visible to the user, loads run without the loading dialog.
		if (getUserVisibleHint()) {
			// visible
			isVisible = true;
		} else {
			// invisible
			isVisible = false;
		}
	}

	/**
	 * Binds the views and marks the "all" tab red as the starting filter, matching the default
	 * type. It routes every tab and button click to onClick, then calls initData, which needs
	 * dynamicListView already found.
	 */
	private void initViews(View view) {
		roleInfosMap = new HashMap<String, RoleInfoBean>();
		location = view.findViewById(R.id.location2_dynamic);
		role_dynamic = (ImageView) view.findViewById(R.id.role_dynamic);
		add = (ImageView) view.findViewById(R.id.set_dynamic);
		blank_bg = (ImageView) view.findViewById(R.id.blank_bg_dynamic);
		BtnSearch_dynamic = (ImageView) view
				.findViewById(R.id.BtnSearch_dynamic);
		((TextView) view.findViewById(R.id.titleName_dynamic)).setText("动态");
		dynamicListView = (PullToRefreshListView) view
				.findViewById(R.id.dynamicListView);
		dynamic_tv_all = (TextView) view.findViewById(R.id.dynamic_tv_all);
		dynamic_tv_notice = (TextView) view
				.findViewById(R.id.dynamic_tv_notice);
		dynamic_tv_share = (TextView) view.findViewById(R.id.dynamic_tv_share);
		dynamic_tv_principal_direct_train = (TextView) view
				.findViewById(R.id.dynamic_tv_principal_direct_train);
		dynamic_tv_more_tag = (TextView) view
				.findViewById(R.id.dynamic_tv_more_tag);
		dynamic_ll_more_tag = (LinearLayout) view
				.findViewById(R.id.dynamic_ll_more_tag);
		// 默认为红色
		dynamic_tv_all.setTextColor(getResources().getColor(R.color.red));
		arraw_tag = 0;

		role_dynamic.setOnClickListener(this);
		add.setOnClickListener(this);
		BtnSearch_dynamic.setOnClickListener(this);
		dynamic_tv_all.setOnClickListener(this);
		dynamic_tv_notice.setOnClickListener(this);
		dynamic_tv_share.setOnClickListener(this);
		dynamic_tv_principal_direct_train.setOnClickListener(this);
		dynamic_ll_more_tag.setOnClickListener(this);
		dynamic_homework = (TextView) view.findViewById(R.id.dynamic_homework);

		dynamic_homework.setOnClickListener(this);

		initData();
	}

	private void initData() {
		registerDialog = new CustomDialog(getContext(), "正在加载中...");
		registerDialog.setCanceledOnTouchOutside(false);

		// The cached user-info JSON gives an initial role before any network reply; a missing
		// entry leaves selectedRoleInfoBean null.
		String info = PreferenceUtil.readString(getActivity(), "userInfo"
				+ Constants.Cache.USER_ID);
		Log.d("devA", "缓存数据：" + info);
		if (!TextUtils.isEmpty(info)) {
			try {
				JSONObject jsonObject = new JSONObject(info);

				List<RoleInfoBean> roleInfos = new Gson().fromJson(
						jsonObject.getString("roleInfo"),
						new TypeToken<List<RoleInfoBean>>() {
						}.getType());
				if (roleInfos != null && roleInfos.size() > 0) {
					selectedRoleInfoBean = roleInfos.get(0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		list_school_Id = new ArrayList<String>();
		// 默认全部
		type = "0,1,2,4";
		receiver = new DynamicReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zm.refresh");
		// "com.zm.refresh" is a global broadcast on the activity, while role changes use the local
		// manager; each is unregistered in onDestroy through the manager it was registered with.
		getActivity().registerReceiver(receiver, filter);
		roleReceiver = new ChangeRoleReceiver();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.zm.roleRefresh");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(roleReceiver, filter1);
		loading = new CustomDialog(getActivity(), "加载中...");
		roles = new ArrayList<RoleInfoBean>();

		// roles was just created empty, so this only depends on the cache; afterwards roles and
		// the cache refer to the same list object.
		if (roles.size() == 0 && Constants.Cache.ROLES_INFO != null) {
			roles = Constants.Cache.ROLES_INFO;
		}

		dynamics = new ArrayList<DynamicsBean>();
		temp = new ArrayList<DynamicsBean>();
		adapter = new DynamicAdapter(dynamics, getActivity(),
				selectedRoleInfoBean);
		dynamicListView.setAdapter(adapter);
		// BOTH turns on the pull-down header and the pull-up footer, and onRefresh tells them
		// apart.
		dynamicListView.setMode(PullToRefreshBase.Mode.BOTH);
		dynamicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The pull-to-refresh list counts its header as position 0, so arg2 - 1 indexes
				// dynamics; tapping the first item gives arg2 = 1 and index 0. The branches differ
				// only in the "tag" extra and, for types 0 and 4, an empty "roleName"; other types
				// open nothing.
				if (dynamics.get(arg2 - 1).getDynamicType().equals("1")) {
					Intent intent = new Intent(getActivity(),
							DynamicDetailseAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("roleInfo", selectedRoleInfoBean);
					bundle.putSerializable("dynamic", (Serializable) dynamics.get(arg2 - 1));
					intent.putExtras(bundle);
					intent.putExtra("tag", "1");

					getActivity().startActivity(intent);
				} else if (dynamics.get(arg2 - 1).getDynamicType().equals("0")) {
					Intent intent = new Intent(getActivity(),
							DynamicDetailseAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("roleInfo", selectedRoleInfoBean);
					bundle.putSerializable("dynamic", (Serializable) dynamics.get(arg2 - 1));
					intent.putExtras(bundle);
					intent.putExtra("tag", "0");
					intent.putExtra("roleName", "");
					getActivity().startActivity(intent);
				} else if (dynamics.get(arg2 - 1).getDynamicType().equals("2")) {
					Intent intent = new Intent(getActivity(),
							DynamicDetailseAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("roleInfo", selectedRoleInfoBean);
					bundle.putSerializable("dynamic", (Serializable) dynamics.get(arg2 - 1));
					intent.putExtras(bundle);
					intent.putExtra("tag", "2");
					getActivity().startActivity(intent);
				} else if (dynamics.get(arg2 - 1).getDynamicType().equals("4")) {
					Intent intent = new Intent(getActivity(),
							DynamicDetailseAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("roleInfo", selectedRoleInfoBean);
					bundle.putSerializable("dynamic", (Serializable) dynamics.get(arg2 - 1));
					intent.putExtras(bundle);
					intent.putExtra("tag", "4");
					intent.putExtra("roleName", "");
					getActivity().startActivity(intent);
				}
			}
		});
		dynamicListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// The "last updated" label shows the time the pull happened.
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// 下拉刷新
						if (dynamicListView.isHeaderShown()) {
							// userRoleId is still "0" until UserInfoAsync or a role change sets
							// it, and a pull-down before then sends no request.
							if (!userRoleId.equals("0")) {
								refreshData(type);
							}
						}
						// 加载更多
						else if (dynamicListView.isFooterShown()) {
							// The footer pull keeps the current type, so the next page uses the
							// same filter.
							loadMore(type);

						}
					}
				});

		// Requests the user's roles; the reply sets userRoleId, loads page 1 and asks for the
		// school permissions.
		Map<String, String> userInfo = new HashMap<String, String>();
		userInfo.put("userId", Constants.Cache.USER_ID);

		new UserInfoAsync().execute(userInfo);

		// 获取userrole 保存到全局变量
		UserInfoAsyncTask task = new UserInfoAsyncTask(getActivity(), mhandler,
				"动态==onCreateView:");
		task.execute();
		Log.i("devB", "QINGADFA%%%%%%%%%%%%%%%%%%%%%");
	}

	@Override
	public void onClick(View v) {
		// Every tab branch colors all five tabs so only the tapped one is red, sets type and
		// reloads from page 1.
		switch (v.getId()) {

		// 添加
		case R.id.set_dynamic:
			// The share screen is started with request code 1008.
			AnimUtils.shakeAnim(v);
			/*
			 * 分享动态
			 */
			startActivityForResult(new Intent(getActivity(),
					ShareSortAct.class), 1008);
			break;

		case R.id.BtnSearch_dynamic:
			// Search opens only once roles are cached, and passes the current selection, which can
			// be null.
			RoleInfoBean cacheRoleInfoBean = selectedRoleInfoBean;
			if (Constants.Cache.ROLES_INFO != null) {
				Intent intent1 = new Intent(getActivity(),
						AdvancedSearchAct.class);
				Bundle bundle1 = new Bundle();
				bundle1.putSerializable("roleInfoBean", cacheRoleInfoBean);
				intent1.putExtras(bundle1);
				startActivity(intent1);
			}

			break;

		// 角色选择
		case R.id.role_dynamic:
			AnimUtils.shakeAnim(v);
			// The picker takes the latest cached role list each time it opens.
			if (Constants.Cache.ROLES_INFO != null) {
				roles = Constants.Cache.ROLES_INFO;
			}
			if (Constants.Cache.ROLES_INFO != null
					&& Constants.Cache.ROLES_INFO.size() > 0) {
				// The map is keyed by role name, so two roles with the same name keep only the
				// later one.
				for (RoleInfoBean roleInfo : Constants.Cache.ROLES_INFO) {
					list_school_Id.add(roleInfo.getSchoolId() + "");
					roleInfosMap.put(roleInfo.getRoleName(), roleInfo);
				}
			}

			if (Constants.Cache.ROLES_INFO != null
					&& Constants.Cache.ROLES_INFO.size() > 0) {
				// The stored index, default "0", tells RoleAdapter which row to highlight; the
				// popup reports picks to mhandler, where case 13 reads msg.arg1 as an index into
				// roles.
				String position = PreferenceUtil.readString(getActivity(),
						"selected_role_" + Constants.Cache.USER_ID, "0");
				Log.i("1fff", "动态中切换角色时的position=" + position);
				roleAdapter = new RoleAdapter(roles, getActivity(), position);
				selectRole = new SelectRolePopupWindow(getActivity(), mhandler,
						roles, roleAdapter, 0);
				roleAdapter.refresh(roles);
				selectRole.showPopupWindow(getActivity(), location);
			} else {
				ToastUtil.showSingleToast(getActivity(), "当前用户角色为空！");
			}
			break;
		/*
		 * 全部
		 */
		case R.id.dynamic_tv_all:
			dynamic_tv_all.setTextColor(getResources().getColor(R.color.red));// 红色
			dynamic_tv_notice.setTextColor(getResources().getColor(
					R.color.button_text));
			dynamic_tv_share.setTextColor(getResources().getColor(
					R.color.button_text));
			dynamic_tv_principal_direct_train.setTextColor(getResources()
					.getColor(R.color.button_text));
			dynamic_homework.setTextColor(getResources().getColor(
					R.color.button_text));

			// All types; the same value initData sets.
			type = "0,1,2,4";

			refreshData(type);
			break;
		/*
		 * 作业
		 */
		case R.id.dynamic_homework:

			dynamic_tv_all.setTextColor(getResources().getColor(
					R.color.button_text));
			dynamic_tv_notice.setTextColor(getResources().getColor(
					R.color.button_text));
			dynamic_tv_share.setTextColor(getResources().getColor(
					R.color.button_text));
			dynamic_tv_principal_direct_train.setTextColor(getResources()
					.getColor(R.color.button_text));
			dynamic_homework.setTextColor(getResources().getColor(R.color.red));

			// Homework items only.
			type = "4";
			refreshData(type);

			break;
		/*
		 * 公告
		 */
		case R.id.dynamic_tv_notice:
			dynamic_tv_all.setTextColor(getResources().getColor(
					R.color.button_text));
			dynamic_tv_notice.setTextColor(getResources().getColor(R.color.red));
			dynamic_tv_share.setTextColor(getResources().getColor(
					R.color.button_text));
			dynamic_tv_principal_direct_train.setTextColor(getResources()
					.getColor(R.color.button_text));
			dynamic_homework.setTextColor(getResources().getColor(
					R.color.button_text));

			// Notice items only.
			type = "0";
			refreshData(type);

			break;
		/*
		 * 分享
		 */
		case R.id.dynamic_tv_share:
			dynamic_tv_all.setTextColor(getResources().getColor(
					R.color.button_text));
			dynamic_tv_notice.setTextColor(getResources().getColor(
					R.color.button_text));
			dynamic_tv_share.setTextColor(getResources().getColor(R.color.red));
			dynamic_tv_principal_direct_train.setTextColor(getResources()
					.getColor(R.color.button_text));
			dynamic_homework.setTextColor(getResources().getColor(
					R.color.button_text));

			// Share items only.
			type = "1";
			refreshData(type);

			break;

		/*
		 * 校长直通车
		 */
		case R.id.dynamic_tv_principal_direct_train:
			dynamic_tv_all.setTextColor(getResources().getColor(
					R.color.button_text));
			dynamic_tv_notice.setTextColor(getResources().getColor(
					R.color.button_text));
			dynamic_tv_share.setTextColor(getResources().getColor(
					R.color.button_text));
			dynamic_tv_principal_direct_train
					.setTextColor(getResources().getColor(R.color.red));
			dynamic_homework.setTextColor(getResources().getColor(
					R.color.button_text));

			// The tab turns red even without permission or a role, but data is only requested when
			// both are present; otherwise the list keeps its old items.
			type = "2";
			if (selectedRoleInfoBean != null && isHasePrincipalMail) {
				refreshData(type);
			}
			break;

		/*
		 * 显示更多标签
		 */
		case R.id.dynamic_ll_more_tag:
			// Flips between 0 and 1 on each tap, and updatebg swaps the arrow to match.
			if (arraw_tag == 0) {
				arraw_tag = 1;
			} else {
				arraw_tag = 0;
			}
			updatebg(arraw_tag);
			break;
		default:
			break;
		}
	}

	/**
	 * Created in a field initializer with no looper given, so it uses the looper of the thread
	 * that creates the fragment and its cases can touch views.
	 */
	private Handler mhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Role list is ready: reset a stale index, hide the picker when there is nothing to
			// switch to, and select the first role.
			case 21:
				// 获取用户角色信息
				if (Constants.Cache.ROLES_INFO != null
						&& Constants.Cache.ROLES_INFO.size() > 0) {

					if (Constants.Cache.ROLES_INFO.size() >= 1) {

						roleInfoBean = Constants.Cache.ROLES_INFO.get(0);

					} else {
						roleInfoBean = Constants.Cache.ROLES_INFO.get(0);
						role_dynamic.setEnabled(false);
					}
					// the index picked before may be another user's (one login after another)
					if (Constants.Cache.role_selected_index >= Constants.Cache.ROLES_INFO.size()) {
						Constants.Cache.role_selected_index = 0;
					}

					// The picker stays only when ROLES_INFO_All holds at least two roles; with
					// fewer there is no other role to choose.
					if (Constants.Cache.ROLES_INFO_All.size() >= 2) {
						if (Constants.Cache.ROLES_INFO
								.get(Constants.Cache.role_selected_index)
								.getNickName() != null) {
							Constants.Cache.ROLES_INFO
									.get(Constants.Cache.role_selected_index)
									.getNickName().trim().length();
						}
					} else {
						if (Constants.Cache.ROLES_INFO
								.get(Constants.Cache.role_selected_index)
								.getNickName() != null) {
							Constants.Cache.ROLES_INFO
									.get(Constants.Cache.role_selected_index)
									.getNickName().trim().length();
						}
						role_dynamic.setVisibility(View.GONE);
					}

					// The selection always goes back to the first role here, whatever
					// role_selected_index holds.
					selectedRoleInfoBean = Constants.Cache.ROLES_INFO.get(0);
					adapter.setRoleInfoBean(selectedRoleInfoBean);

				} else {
					ToastUtil.showSingleToast(getActivity(), "当前用户角色信息为空！");
					role_dynamic.setVisibility(View.GONE);
				}

				break;
			// The picker chose row arg1: highlight it, store the role on the host activity (the
			// cast needs a NavigationFragAct host), then broadcast it locally.
			case 13:
				int position = msg.arg1;
				roleAdapter.refreshSelectedPosition(position);
				selectedRoleInfoBean = roles.get(msg.arg1);
				((NavigationFragAct) getActivity()).currentRoleBean = selectedRoleInfoBean;
				adapter.setRoleInfoBean(selectedRoleInfoBean);
				if (selectedRoleInfoBean.getNickName() != null) {
					selectedRoleInfoBean.getNickName().trim().length();
				}

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("role", selectedRoleInfoBean);
				intent.putExtras(bundle);
				// ChangeRoleReceiver picks this up and reloads the feed and permissions for the
				// new role.
				intent.setAction("com.zm.roleRefresh");
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

				break;

			case 22:
				msg.getData();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Both receivers are unregistered with the managers they were registered with, while
	 * getActivity() is still attached, before the base class runs.
	 */
	@Override
	public void onDestroy() {
		if (roleReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(roleReceiver);
		}
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * 获取用户信息
	 */
	class UserInfoAsync extends AsyncTask<Map<String, String>, Integer, String> {

		/*
		 * 开始异步任务时
		 */
		@Override
		protected void onPreExecute() {

		}

		/*
		 * 在后台处理任务
		 */
		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {

				// Network errors are only logged; a null result makes onPostExecute do nothing.
				res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/user/userinfo.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}

		/*
		 * 处理完任务后调用该方法
		 */
		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {

					JSONObject jsonObject = new JSONObject(result);
					// Only code "0" is handled; for any other code userRoleId stays "0", which
					// also keeps pull-down refresh idle.
					if (jsonObject.getString("code").equals("0")) {
						List<RoleInfoBean> temp = new Gson().fromJson(
								jsonObject.getString("roleInfo"),
								new TypeToken<List<RoleInfoBean>>() {
								}.getType());
						if (temp != null) {
							// The first role's userRoleId is used for feed requests from now on.
							userRoleId = temp.get(0).getUserRoleId();
							isClear = true;

							Map<String, String> pair = new HashMap<String, String>();
							pair.put("userId", Constants.Cache.USER_ID);
							pair.put("userRoleId", userRoleId);
							// This first load asks for types "0,1,2" with sendType "1,2", unlike
							// refreshData, which sends sendType "2".
							pair.put("type", "0,1,2");
							pair.put("page", "1");
							pair.put("sendType", "1,2");
							Log.d("userId===", Constants.Cache.USER_ID);
							// A role already taken from the cache is kept; only a missing
							// selection is filled here.
							if (selectedRoleInfoBean == null) {
								selectedRoleInfoBean = temp.get(0);
								adapter.setRoleInfoBean(selectedRoleInfoBean);
							}
							// isClear was set just before, so the reply replaces the list with
							// page 1.
							new DynamicAsync().execute(pair);

							Map<String, String> param = new HashMap<String, String>();
							// Permissions are looked up for the first role's school.
							param.put("schoolId", temp.get(0).getSchoolId() + "");
							new GetMessageInfo().execute(param);
						}
					}

				} catch (Exception e) {

					e.printStackTrace();

				}

			}

		}
	}

	/**
	 * Reads the school's settings and shows the principal tab only when "permission.principalMail"
	 * is "1".
	 */
	class GetMessageInfo extends AsyncTask<Map<String, String>, Object, String> {
		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;

			try {
				res = NetWorkUtil.doGet("http://lbs.campus.example:8888/csCampus/school/oldSetting.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.v("devC", "动态信息：" + res);

			return res;

		}

		@Override
		protected void onPostExecute(String result) {

			// Null or blank replies leave the tab and isHasePrincipalMail unchanged.
			if (result != null && result.trim().length() > 0) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("code").equals("0")) {

						Permisssion permisssion = new Gson().fromJson(
								jsonObject.getString("permission"),
								new TypeToken<Permisssion>() {
								}.getType());
						if (permisssion.getPrincipalMail().equals("1")) {
							isHasePrincipalMail = true;
							dynamic_tv_principal_direct_train
									.setVisibility(View.VISIBLE);

						} else {
							isHasePrincipalMail = false;
							dynamic_tv_principal_direct_train
									.setVisibility(View.GONE);

							// If the principal tab was the active filter when it becomes
							// unavailable, the selection moves to the share tab and the list
							// reloads with type "1".
							if (type.equals("2")) {
								dynamic_tv_all.setTextColor(getResources()
										.getColor(R.color.button_text));
								dynamic_tv_notice.setTextColor(getResources()
										.getColor(R.color.button_text));
								dynamic_tv_share.setTextColor(getResources()
										.getColor(R.color.red));
								dynamic_tv_principal_direct_train
										.setTextColor(getResources().getColor(
												R.color.button_text));

								// 默认在分享那里
								type = "1";

								refreshData(type);
							}
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class SendAsync extends AsyncTask<Map<String, String>, Integer, String> {

		/*
		 * 开始异步任务时
		 */
		@Override
		protected void onPreExecute() {

		}

		/*
		 * 在后台处理任务
		 */
		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {

				// Errors are logged and yield null, which onPostExecute ignores.
				res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/dynamic/send.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;

		}

		/*
		 * 处理完任务后调用该方法
		 */
		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Here the code is read as a number, and only 0 counts as success; any other
					// value shows the failure toast.
					if (jsonObject.getInt("code") == 0) {
						Toast.makeText(getActivity(), "转发成功", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(getActivity(), "转发失败", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Starts paging again: page 1, replace the list, and set isFirstLoad so the next loadMore asks
	 * for page 2. With no network it shows a toast and stops the pull indicator at once, since no
	 * request will do so.
	 */
	private void refreshData(String type) {
		page = 1;
		isClear = true;
		isFirstLoad = true;
		if (NetWorkUtil.isNetworkAvailable(getActivity())) {
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", Constants.Cache.USER_ID);
			pair.put("userRoleId", userRoleId);
			pair.put("type", type);
			pair.put("page", page + "");
			// sendType "2" is used for every filter and paging request.
			pair.put("sendType", 2 + "");

			Log.d("devA2", pair.toString());
			new DynamicAsync().execute(pair);
		} else {
			ToastUtil.showSingleToast(getActivity().getApplicationContext(),
					"请检查您的网络状态!");
			dynamicListView.onRefreshComplete();
		}
	}

	/**
	 * Set true by refreshData; loadMore uses it to jump to page 2 after a refresh.
	 */
	boolean isFirstLoad = true;

	/**
	 * After a refresh page is 1, so this call sets page = 2 and requests page 2. A non-empty reply
	 * does page++, giving 3, and the next call asks for page 3; an empty reply leaves page
	 * unchanged.
	 */
	private void loadMore(String type) {
		// 第一次加载更多实际是第二页
		if (isFirstLoad) {
			page = 2;
			isFirstLoad = false;
		}

		// The reply is appended to the list instead of replacing it.
		isClear = false;
		if (NetWorkUtil.isNetworkAvailable(getActivity())) {
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", Constants.Cache.USER_ID);
			pair.put("userRoleId", userRoleId);
			pair.put("type", type);
			pair.put("page", page + "");
			pair.put("sendType", 2 + "");
			new DynamicAsync().execute(pair);
		} else {
			ToastUtil.showSingleToast(getActivity().getApplicationContext(),
					"请检查您的网络状态!");
			dynamicListView.onRefreshComplete();
		}
	}

	/**
	 * 加载动态列表，首次进入时显示加载框
	 */
	class DynamicAsync extends AsyncTask<Map<String, String>, Integer, String> {

		/* 开始异步任务时 */
		@Override
		protected void onPreExecute() {
			// Only the first request, made while the fragment is visible, shows the dialog.
			if (isFirstIn && isVisible) {
				loading.show();
			}
		}

		/*
		 * 在后台处理任务
		 */
		@Override
		protected String doInBackground(Map<String, String>... params) {
			String res = null;
			try {
				res = NetWorkUtil.doPost("http://lbs.campus.example:8888/csCampus/dynamic/dynamic.page", params[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}

		/*
		 * 处理完任务后调用该方法
		 */
		@Override
		protected void onPostExecute(String result) {
			// The dialog is dismissed only while the activity is alive, since dismissing a window
			// of a finishing activity can fail.
			if (loading != null && getActivity() != null
					&& !getActivity().isFinishing()) {
				loading.dismiss();
			}

			isFirstIn = false;
			// The pull indicator stops on every reply, including null or failed ones.
			dynamicListView.onRefreshComplete();
			try {
				if (result != null) {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getInt("code") == 0) {
						blank_bg.setVisibility(View.GONE);
						temp = new Gson().fromJson(
								jsonObject.getString("comment"),
								new TypeToken<List<DynamicsBean>>() {
								}.getType());

						// page changes only when items came back: a refresh pins it to 1 and a
						// load-more moves it to the next page.
						if (temp.size() > 0) {

							// 刷新
							if (isClear) {
								page = 1;
							} else {
								page++;
							}

						}

						// 清空之前的数据
						if (isClear) {
							dynamics.clear();
						}

						dynamics.addAll(temp);
						Log.d("devA", "动态数据：" + dynamics);
						adapter.refresh(dynamics);

					} else {
						// Code -1 on the first page means there are no items: the list is emptied
						// and the blank background shown. Other codes, or later pages, give the
						// "no more data" toast.
						if (page == 1 && jsonObject.getInt("code") == -1) {
							dynamics.clear();
							adapter.refresh(dynamics);
							blank_bg.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(getActivity(), "没有更多数据了",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reloads page 1 and the school permissions for the role sent in the "role" extra.
	 */
	private class ChangeRoleReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			roleInfoBean = (RoleInfoBean) intent.getSerializableExtra("role");

			// A real role (roleId not 0) supplies its own userRoleId; a null role or roleId 0 uses
			// a value RoleInfoBeanUtils.formattingData builds from all cached roles.
			if (roleInfoBean != null && roleInfoBean.getRoleId() != 0) {
				if (roleInfoBean.getNickName() != null) {
					roleInfoBean.getNickName().trim().length();
				}
				userRoleId = roleInfoBean.getUserRoleId();

				isClear = true;

				Map<String, String> pair = new HashMap<String, String>();
				pair.put("userId", Constants.Cache.USER_ID);
				pair.put("userRoleId", roleInfoBean.getUserRoleId());
				pair.put("type", type);
				pair.put("page", "1");
				pair.put("sendType", 2 + "");
				new DynamicAsync().execute(pair);

			} else {
				if (roleInfoBean != null && roleInfoBean.getNickName() != null) {
					roleInfoBean.getNickName().trim().length();
				}
				userRoleId = RoleInfoBeanUtils
						.formattingData(Constants.Cache.ROLES_INFO);

				isClear = true;

				Map<String, String> pair = new HashMap<String, String>();
				pair.put("userId", Constants.Cache.USER_ID);
				pair.put("userRoleId", userRoleId);
				pair.put("type", type);
				pair.put("page", "1");
				pair.put("sendType", 2 + "");
				new DynamicAsync().execute(pair);
			}

			// Permissions follow the chosen role's school, or the first cached role's school when
			// no specific role was chosen.
			if (roleInfoBean != null && roleInfoBean.getRoleId() != 0) {

				Map<String, String> pair = new HashMap<String, String>();
				pair.put("schoolId", roleInfoBean.getSchoolId() + "");
				Log.i("devB", "学校id" + roleInfoBean.getSchoolId());
				new GetMessageInfo().execute(pair);
			} else {
				Map<String, String> pair = new HashMap<String, String>();
				String schoolId = Constants.Cache.ROLES_INFO.get(0)
						.getSchoolId()
						+ "";
				pair.put("schoolId", schoolId);
				Log.i("devB", "学校id" + schoolId);
				new GetMessageInfo().execute(pair);

			}
		}

	}

	/**
	 * Reloads with the current type and page and leaves isClear as it is, so the reply is merged
	 * the way the last refresh or load-more set.
	 */
	private class DynamicReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Map<String, String> pair = new HashMap<String, String>();
			pair.put("userId", Constants.Cache.USER_ID);
			pair.put("userRoleId", userRoleId);
			pair.put("type", type);
			pair.put("page", page + "");
			pair.put("sendType", 2 + "");

			new DynamicAsync().execute(pair);
		}
	}

	/**
	 * Maps the toggle state to the arrow drawable: 0 shows the down arrow, any other value the up
	 * arrow.
	 */
	private void updatebg(int tag) {

		if (tag == 0) {
			dynamic_tv_more_tag.setBackgroundResource(R.drawable.arrawdown);
		} else {
			dynamic_tv_more_tag.setBackgroundResource(R.drawable.arrawup);
		}

	}
}
