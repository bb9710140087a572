/*
 * Shows score summaries and review lists in one of three modes, which initViews picks from the
 * "tag" extra. "class" loads a whole-class report into recyclerView and lets the teacher re-sort
 * it. "student" pages through one student's performance entries, and any other value pages through
 * the current child's entries with the time filter preset to all. Both loaders read their filters
 * from fields (dateType, pageNum, tag_isSelf and the IDs), so each filter change updates those
 * fields first and then calls refreshViews or a loader. Responses fill the score labels, replace
 * or append to the shared lists, and clear tag_isFirst, which gates refetches from the time
 * dialog.
 */
package com.zm.guoxiaotong.ui.setting.review;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ClassReportAdapter;
import com.zm.guoxiaotong.adapter.StudentPerformanceAdapter;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.ClassReportBean;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.DataBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.StudentPerformanceBean;
import com.zm.guoxiaotong.net.MyCallback;
import com.zm.guoxiaotong.ui.BaseActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.EmojiUtil;
import com.zm.guoxiaotong.utils.MyLog;
import com.zm.guoxiaotong.utils.MyToast;
import com.zm.guoxiaotong.utils.PreferenceUtil;
import com.zm.guoxiaotong.utils.StringUtil;
import com.zm.guoxiaotong.widget.MyDialogActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ClassReportActivity extends BaseActivity {

	@BindView(R.id.classreport_tvname)
	TextView tvName;
	@BindView(R.id.classreport_recyclerview)
	RecyclerView recyclerView;
	@BindView(R.id.classreport_recyclerview_student)
	RecyclerView recyclerView_student;
	@BindView(R.id.common_llcenter)
	LinearLayout llCenter;
	@BindView(R.id.common_tvstyle)
	TextView tvTime;
	@BindView(R.id.common_tvtitle)
	TextView tvTitle;
	@BindView(R.id.common_tvright)
	TextView tvRight;
	@BindView(R.id.classreport_rlstyle)
	RelativeLayout rlstyle;

	@BindView(R.id.classreport_tvstyle)
	TextView tvStyle;
	@BindView(R.id.classreport_tvscore)
	TextView tvScore;

	@BindView(R.id.classreport_rl_textreview)
	RelativeLayout btTextReview;

	@BindView(R.id.classreport_checkbox)
	CheckBox checkBox;

	@BindView(R.id.classreport_tvself)
	TextView tvSelf;
	@BindView(R.id.classreport_tvaddscore)
	TextView tvAdd;
	@BindView(R.id.classreport_tvreducescore)
	TextView tvReduce;

	@BindView(R.id.classreport_tvtip)
	TextView tvTip;

	@BindView(R.id.classreport_pulltorefresh)
	PullToRefreshLayout pullToRefreshLayout;
	@BindView(R.id.classreport_tvbottom)
	TextView tvBottom;
	@BindView(R.id.classreport_tvtimestyle)
	TextView tvTimeStyle;
	@BindView(R.id.classreport_tvthisweek)
	TextView tvTimeLeft;
	/**
	 * Only one adapter is created per mode: adapter in class mode, performanceAdapter in the other
	 * two; the other one stays null.
	 */
	ClassReportAdapter adapter;
	StudentPerformanceAdapter performanceAdapter;
	@BindView(R.id.classreport_rootlayout)
	View rootLayout;
	/**
	 * Each dialog field is reassigned every time its dialog opens, and the click handlers dismiss
	 * whichever instance was created last.
	 */
	Dialog dialog_tvreview;
	Dialog dialog_style;
	Dialog dialog_time;

	/**
	 * Buttons of the latest time dialog, kept as fields so that setTextColor and resetTextColor
	 * can recolour them.
	 */
	Button btToday;
	Button btThisWeek;
	Button btLastWeek;
	Button btThisMouth;
	Button btAll;

	/**
	 * Time filter sent to the server: 1 today, 2 this week, 3 last week, 4 this month, 5 all,
	 * matching the labels set in showTitleDialog. Class and student modes start at 2, and the
	 * default mode switches to 5.
	 */
	int dateType = 2;
	String tag;
	/**
	 * Page of the performance list, starting at 1. Every fresh load resets it to 1, a pull-up
	 * raises it, and a failed page lowers it again.
	 */
	int pageNum = 1;
	/**
	 * Page count from the last performance response; it is 0 until then, and the pull-up check
	 * treats 0 as no limit.
	 */
	int totalPage;
	/**
	 * Becomes 2 while the checkbox is checked; every later performance request sends this value as
	 * its type.
	 */
	int tag_isSelf = 1; // 默认获取学生的表现指数

	String classId;
	String schoolId;
	/**
	 * uid and roleId are set only from the "data" extra in class and student modes; in the default
	 * mode they stay null.
	 */
	String uid;
	String roleId;
	String studentId;
	String name;

	private String tagfrom;
	/**
	 * User type of the current member, sent with each performance request; it stays 0 if there is
	 * no current user.
	 */
	private int typeId;
	DataBean data;
	/**
	 * Grows as each page is appended; it is cleared when page 1 arrives, and also before reloads
	 * after a review or a time change.
	 */
	List<StudentPerformanceBean.DataBean.PageBean.ListBean> performanceBeanList;
	/**
	 * Rows of the class report. Each class response replaces this with its own list, and
	 * refreshRecyclerView then sorts it in place.
	 */
	List<ClassReportBean.DataBean.StudentListBean> listClassReport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NimApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_classreport);
		// Binding must follow setContentView so the views exist, and it must come before
		// initViews, which uses them.
		ButterKnife.bind(this);
		// The check comes first because EventBus throws when the same subscriber is registered
		// twice; onDestroy undoes the registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initViews();
	}

	/**
	 * Starts in the default mode with no tagfrom, so the hint dialog is not offered.
	 */
	public static void start(Context context) {
		ClassReportActivity.start(context, null);
	}

	/**
	 * The flags let this start from a context that is not an activity. When the screen is already
	 * in the task, it clears the activities above it and reuses that instance instead of stacking
	 * a new one.
	 */
	public static void start(Context context, String tag) {
		Intent intent = new Intent();
		intent.setClass(context, ClassReportActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The value goes under "tagfrom"; with no "tag" extra initViews runs the default mode.
		if (tag != null) {
			intent.putExtra("tagfrom", tag);
		}
		context.startActivity(intent);
	}

	private void initViews() {
		initToolBar("", getResources().getColor(R.color.color_titlebar), 112);
		llCenter.setVisibility(View.VISIBLE);
		tvTitle.setVisibility(View.GONE);
		// tag picks the mode; tagfrom matters only in the default mode, where "2" allows the hint
		// dialog.
		tag = getIntent().getStringExtra("tag");
		tagfrom = getIntent().getStringExtra("tagfrom");

		MembersBean membersBean = NimApplication.getInstance().getCurrentUser();
		if (membersBean != null) {
			typeId = membersBean.getTypeId();
		}

		MyLog.e("alpha-ClassReportActivity-initViews tag:" + tag);
		// These two modes need a "data" extra, because the IDs it holds are what the class and
		// performance requests send.
		if ("student".equals(tag) || "class".equals(tag)) {
			name = getIntent().getStringExtra("name");
			tvName.setText(name);
			// The same DataBean is passed on unchanged to ReportDetailActivity by the right title
			// button.
			data = (DataBean) getIntent().getSerializableExtra("data");
			classId = data.getClassId();
			schoolId = data.getSchoolId();
			uid = data.getUid();
			roleId = data.getRoleId();
			MyLog.e("alpha-ClassReportActivity-initViews data:" + data.toString());
		}

		// Class mode shows the sort row, the right detail link and the class list, and hides the
		// review button and the paged student list.
		if ("class".equals(tag)) {
			tvRight.setText("打分明细");
			tvRight.setVisibility(View.VISIBLE);
			btTextReview.setVisibility(View.GONE); // 整个班级不显示点评
			rlstyle.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.VISIBLE);
			pullToRefreshLayout.setVisibility(View.GONE);
			LinearLayoutManager manager = new LinearLayoutManager(this);
			manager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(manager);
			listClassReport = new ArrayList<>();
			adapter = new ClassReportAdapter(this, listClassReport);
			recyclerView.setAdapter(adapter);
			// dateType is still 2 here, so the first class report covers this week.
			getClassReportMsg();
			showProgressDialog();
		} else if ("student".equals(tag)) {
			checkBox.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			pullToRefreshLayout.setVisibility(View.VISIBLE);
			studentId = getIntent().getStringExtra("studentId");

			MyLog.e("beta=====ClassReportActivity --> initViews:studentId====" + studentId);

			LinearLayoutManager manager = new LinearLayoutManager(this);
			manager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView_student.setLayoutManager(manager);
			performanceBeanList = new ArrayList<>();
			performanceAdapter = new StudentPerformanceAdapter(this, performanceBeanList);
			recyclerView_student.setAdapter(performanceAdapter);
			getStudentPerformanceMsg(tag_isSelf);
			showProgressDialog();
		} else { // 默认展示时间是全部
			int state = PreferenceUtil.readInt(this, "DIALOG_STATE_REVIEW", 0);
			// The hint dialog appears only when the screen was started with tagfrom "2" and the
			// user has not ticked the dialog's checkbox, which stores 1 under DIALOG_STATE_REVIEW.
			if ("2".equals(tagfrom) && state == 0) {
				showCustomDialog();
			}

			// The default mode opens on the whole period, and the three time labels are set to
			// match dateType 5 before the first request.
			dateType = 5;
			tvTime.setText("全部");
			tvTimeLeft.setText("全部");
			tvTimeStyle.setText("全部得分");
			recyclerView.setVisibility(View.GONE);
			btTextReview.setVisibility(View.GONE);
			pullToRefreshLayout.setVisibility(View.VISIBLE);
			// Without a current child or contact, studentId or schoolId stays null, and the
			// request is sent with that value.
			ChildBean childBean = NimApplication.getInstance().getCurrentChild();
			if (childBean != null) {
				studentId = String.valueOf(childBean.getId());
				tvName.setText(childBean.getStudentName());
			}

			ContactsVosBean contactsVosBean = NimApplication.getInstance().getCurrentContact();
			if (contactsVosBean != null) {
				schoolId = NimApplication.getInstance().getCurrentContact().getSchoolId();
			}
			LinearLayoutManager manager = new LinearLayoutManager(this);
			manager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView_student.setLayoutManager(manager);
			performanceBeanList = new ArrayList<>();
			performanceAdapter = new StudentPerformanceAdapter(this, performanceBeanList);
			recyclerView_student.setAdapter(performanceAdapter);
			getStudentPerformanceMsg(1);
			showProgressDialog();
		}

		// The refresh listener is attached in every mode, though only the performance modes show
		// the layout; both directions reload with the current tag_isSelf.
		pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onPullDownToRefresh() {
				pageNum = 1;
				getStudentPerformanceMsg(tag_isSelf);
				showProgressDialog();
			}

			@Override
			public void onPullUpToRefresh() {
				// Example: with totalPage 3 and pageNum 3, a pull-up makes pageNum 4, so no
				// request is sent and the bottom note shows. pageNum stays above the limit until a
				// pull-down or another reload resets it to 1.
				pageNum++;
				// totalPage 0 means no response has given a count yet, so paging continues
				// unchecked.
				if (totalPage != 0 && pageNum > totalPage) {
					tvBottom.setVisibility(View.VISIBLE);
					stopRefresh();
				} else {
					getStudentPerformanceMsg(tag_isSelf);
					showProgressDialog();
				}
			}
		});

		// Toggling the checkbox restarts paging at 1, with type 2 while checked and type 1 while
		// unchecked; tvSelf is visible only while checked.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				pageNum = 1;
				if (isChecked) {
					tvSelf.setVisibility(View.VISIBLE);
					tag_isSelf = 2;
					getStudentPerformanceMsg(tag_isSelf);
					showProgressDialog();
				} else {
					tag_isSelf = 1;
					tvSelf.setVisibility(View.GONE);
					getStudentPerformanceMsg(tag_isSelf);
					showProgressDialog();
				}
			}
		});
	}

	/**
	 * One-time hint dialog. Ticking its checkbox writes 1 under DIALOG_STATE_REVIEW, which
	 * initViews reads to skip the dialog next time, and unticking writes 0 back. Both buttons only
	 * dismiss the dialog.
	 */
	private void showCustomDialog() {
		final Dialog dialog = new MyDialogActivity(this, R.style.MyDialog_comment);
		dialog.setContentView(R.layout.dialog_updateversion);
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Width is 70% of the display width, e.g. a 1080 px display gives 756 px.
		p.width = (int) (d.getWidth() * 0.7);
		dialogWindow.setAttributes(p);

		TextView tvContent = (TextView) dialog.findViewById(R.id.dialog_version_tvcontent);
		tvContent.setText(getResources().getString(R.string.push_tip_review));

		final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.dialog_version_checkbox);
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkBox.isChecked()) {
					PreferenceUtil.writeInt(ClassReportActivity.this, "DIALOG_STATE_REVIEW", 1);
				} else {
					PreferenceUtil.writeInt(ClassReportActivity.this, "DIALOG_STATE_REVIEW", 0);
				}
			}
		});

		dialog.findViewById(R.id.dialog_version_btok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.dialog_version_btcancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Ends both the pull-up and pull-down indicators, whichever is running; it runs on every
	 * performance response and at the last-page check.
	 */
	private void stopRefresh() {
		pullToRefreshLayout.stopLoading();
		pullToRefreshLayout.setRefreshing(false);
	}

	/**
	 * 获取老师整个班级打分明细
	 */
	private void getClassReportMsg() {
		// The class report request sends only classId, schoolId and dateType and has no paging.
		Call<ClassReportBean> call = NimApplication.getInstance().getServerApi().getClassReportMsg(classId, schoolId,
				dateType);
		call.enqueue(new MyCallback<ClassReportBean>() {
			@Override
			public void onSuc(Response<ClassReportBean> response) {
				// Clearing tag_isFirst lets later time choices refetch through refreshViews.
				tag_isFirst = false;
				dismissProgressDialog();
				// The field now points at the server's list, so later sorts reorder this list; a
				// missing or empty list shows tvTip instead.
				listClassReport = response.body().getData().getStudentList();

				if (listClassReport != null && listClassReport.size() > 0) {
					recyclerView.setVisibility(View.VISIBLE);
					tvTip.setVisibility(View.GONE);
					adapter.setDiscLists(listClassReport);
				} else {
					recyclerView.setVisibility(View.GONE);
					tvTip.setVisibility(View.VISIBLE);
				}

				tvAdd.setText("+" + String.valueOf(response.body().getData().getAddScore()) + "分");
				tvReduce.setText("-" + String.valueOf(response.body().getData().getReduceScore()) + "分");
				// Net score is added minus reduced, e.g. addScore 12 and reduceScore 5 show
				// "+12分", "-5分" and 7.
				int totalScore = response.body().getData().getAddScore() - response.body().getData().getReduceScore();
				tvScore.setText(String.valueOf(totalScore));
			}

			@Override
			public void onFail(String message) {
				dismissProgressDialog();
				MyToast.showToast(ClassReportActivity.this, message);
			}
		});
	}

	/**
	 * 老师/家长: 获取表现指数和关注的人或指定学生的详情
	 */
	private void getStudentPerformanceMsg(int type) {
		// All filters are read from fields when the call is made, so callers must set dateType,
		// pageNum and the IDs before calling; type is 1 or 2, from tag_isSelf.
		Call<StudentPerformanceBean> call = NimApplication.getInstance().getServerApi().getStudentPerformanceMsg(type, studentId,
				schoolId, uid, roleId, dateType, pageNum, typeId);
		call.enqueue(new MyCallback<StudentPerformanceBean>() {
			@Override
			public void onSuc(Response<StudentPerformanceBean> response) {
				stopRefresh();
				tag_isFirst = false;
				dismissProgressDialog();
				List<StudentPerformanceBean.DataBean.PageBean.ListBean> list = response.body().getData().getPage()
						.getList();
				// totalPage is refreshed from every response, so the pull-up limit follows the
				// latest filter.
				totalPage = response.body().getData().getPage().getPageCount();

				// Page 1 replaces the list and the score totals, and later pages only append; e.g.
				// page 1 with 10 rows followed by page 2 with 4 rows leaves 14 rows.
				if (pageNum == 1) {
					performanceBeanList.clear();
					tvAdd.setText("+" + String.valueOf(response.body().getData().getAddScore()) + "分");
					tvReduce.setText("-" + String.valueOf(response.body().getData().getReduceScore()) + "分");
					int totalScore = response.body().getData().getAddScore() - response.body().getData().getReduceScore();
					tvScore.setText(String.valueOf(totalScore));
				}
				// A null or empty page adds nothing, but the adapter is still refreshed, so a
				// cleared page 1 shows as empty.
				if (list != null && list.size() > 0) {
					performanceBeanList.addAll(list);
				}
				performanceAdapter.setDiscLists(performanceBeanList);
			}

			@Override
			public void onFail(String message) {
				dismissProgressDialog();
				stopRefresh();
				// A failed page is given back so the next pull-up asks for it again: if pageNum 2
				// fails it returns to 1, and the next pull-up requests 2.
				if (pageNum > 1) {
					pageNum--;
				}
				MyToast.showToast(ClassReportActivity.this, message);
			}
		});
	}

	/**
	 * Single handler for the five click bindings made by the view binder; except for the back
	 * control, each branch is skipped when ButtonUtil.isFastClick reports a repeated tap.
	 */
	@OnClick({R.id.classreport_rlstyle, R.id.common_llleft, R.id.common_llcenter, R.id.classreport_rl_textreview,
			R.id.common_rlright})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.classreport_rl_textreview: { // 老师提示文字点评
				if (!ButtonUtil.isFastClick()) {
					List<String> list = new ArrayList<>();
					// The review request takes a JSON array of student IDs, and here it holds only
					// the current one, e.g. studentId "42" gives ["42"].
					list.add(studentId);
					String studentList = new Gson().toJson(list);
					showTextReviewDialog(studentList);
				}
			}
			break;
			case R.id.classreport_rlstyle: { // 列表排序方式
				if (!ButtonUtil.isFastClick()) {
					showStyleDialog();
				}
			}
			break;

			case R.id.common_llleft: {
				finish();
			}
			break;
			case R.id.common_llcenter: { // 时间筛选
				if (!ButtonUtil.isFastClick()) {
					showTitleDialog();
				}
			}
			break;
			case R.id.common_rlright: { // 打分明细
				if (!ButtonUtil.isFastClick()) {
					// Passes the DataBean from the intent on to the detail screen.
					Intent intent = new Intent(ClassReportActivity.this, ReportDetailActivity.class);
					intent.putExtra("data", data);
					startActivity(intent);
				}
			}
			break;
		}
	}

	// 提示文字点评
	private void showTextReviewDialog(final String studentList) {
		// Bottom sheet half the display height, e.g. 960 px on a 1920 px display.
		dialog_tvreview = new MyDialogActivity(this, R.style.MyDialogStyleBottom1);
		dialog_tvreview.setContentView(R.layout.dialog_text_review);
		dialog_tvreview.show();
		Window dialogWindow = dialog_tvreview.getWindow();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.height = d.getHeight() / 2;
		dialogWindow.setAttributes(p);
		dialogWindow.setGravity(Gravity.BOTTOM);
		TextView tvName = (TextView) dialog_tvreview.findViewById(R.id.dialog_text_review_tvname);
		// name comes from the "name" extra and is set only in class and student modes.
		tvName.setText("您正在评论" + name);

		final EditText etContent = (EditText) dialog_tvreview.findViewById(R.id.dialog_text_review_etcontent);
		etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() { // 获取焦点时弹出软键盘
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Any focus change, gained or lost, asks for the keyboard to stay visible.
				dialog_tvreview.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});

		dialog_tvreview.findViewById(R.id.dialog_text_review_btsend).setOnClickListener(new View.OnClickListener() { // 发送btn
			@Override
			public void onClick(View v) {
				final String content = etContent.getText().toString().trim();
				// Content is trimmed first, so text of only whitespace counts as empty; the
				// special-sign check also runs before any request is sent.
				if (TextUtils.isEmpty(content)) {
					MyToast.showToast(ClassReportActivity.this, "点评内容不能为空");
				} else if (StringUtil.isContainSpecialSign(content)) {
					MyToast.showToast(ClassReportActivity.this, "点评内容包含非法字符{`^%|\\}");
				} else {
					if (!ButtonUtil.isFastClick()) {
						sendTextReviewContent(studentList, content);
						showProgressDialog();
					}
				}
			}
		});
		dialog_tvreview.findViewById(R.id.dialog_text_review_ivclose).setOnClickListener(new View.OnClickListener() { // 关闭btn
			@Override
			public void onClick(View v) {
				dialog_tvreview.dismiss();
			}
		});
	}


	/**
	 * The literal arguments are the same for every review sent from here, and the text is
	 * emoji-encoded first. On success the list is cleared and reloaded from page 1 with the
	 * checkbox state.
	 */
	private void sendTextReviewContent(String studentList, String content) {
		Call<BaseModel> call = NimApplication.getInstance().getServerApi().sendReviewMsg(5, false, classId, uid, roleId, 0, studentList,
				null, EmojiUtil.encoderEmoji(content));
		call.enqueue(new MyCallback<BaseModel>() {
			@Override
			public void onSuc(Response<BaseModel> response) {
				MyToast.showToast(ClassReportActivity.this, "评论成功");
				dismissProgressDialog();
				// The input dialog closes only on success, so after a failed send the typed text
				// stays there for another try.
				dialog_tvreview.dismiss();
				if (performanceBeanList != null && performanceBeanList.size() > 0) {
					performanceBeanList.clear();
				}
				// pageNum is reset before reloading so that the page-1 branch in the loader also
				// replaces the score totals.
				pageNum = 1;
				getStudentPerformanceMsg(tag_isSelf);
			}

			@Override
			public void onFail(String message) {
				dismissProgressDialog();
				MyToast.showToast(ClassReportActivity.this, message);
			}
		});
	}

	/**
	 * Time filter drop-down at 40% of the display width and 100 px below the top. Each button sets
	 * the three labels and dateType, closes the dialog and calls refreshViews.
	 */
	private void showTitleDialog() {
		dialog_time = new MyDialogActivity(this, R.style.MyDialog_comment);
		dialog_time.setContentView(R.layout.dialog_time);
		dialog_time.show();
		Window dialogWindow = dialog_time.getWindow();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (d.getWidth() * 0.4);
		p.y = 100;
		dialogWindow.setAttributes(p);
		dialogWindow.setGravity(Gravity.TOP);

		btToday = (Button) dialog_time.findViewById(R.id.dialog_time_bttoday);
		btThisWeek = (Button) dialog_time.findViewById(R.id.dialog_time_btthisweek);
		btLastWeek = (Button) dialog_time.findViewById(R.id.dialog_time_btfowardweek);
		btThisMouth = (Button) dialog_time.findViewById(R.id.dialog_time_btthismouth);
		btAll = (Button) dialog_time.findViewById(R.id.dialog_time_btall);
		btThisWeek.setTextColor(getResources().getColor(R.color.color_titlebar));

		// Highlights the button that matches the current dateType, overriding the this-week colour
		// set just above.
		setTextColor(); // 状态切换

		btToday.setOnClickListener(new View.OnClickListener() { // 今天
			@Override
			public void onClick(View v) {
				dialog_time.dismiss();
				tvTime.setText("今天");
				tvTimeLeft.setText("今天");
				tvTimeStyle.setText("今天得分");
				// The labels and dateType are set together, so the labels always name the period
				// being requested.
				dateType = 1;
				refreshViews();
			}
		});
		btThisWeek.setOnClickListener(new View.OnClickListener() { // 本周
			@Override
			public void onClick(View v) {
				dialog_time.dismiss();
				tvTime.setText("本周");
				tvTimeLeft.setText("本周");
				tvTimeStyle.setText("本周得分");
				dateType = 2;
				refreshViews();
			}
		});
		btLastWeek.setOnClickListener(new View.OnClickListener() { // 上周
			@Override
			public void onClick(View v) {
				tvTime.setText("上周");
				tvTimeLeft.setText("上周");
				tvTimeStyle.setText("上周得分");
				dialog_time.dismiss();
				dateType = 3;
				refreshViews();
			}
		});
		btThisMouth.setOnClickListener(new View.OnClickListener() { // 本月
			@Override
			public void onClick(View v) {
				tvTime.setText("本月");
				tvTimeLeft.setText("本月");
				tvTimeStyle.setText("本月得分");
				dateType = 4;
				dialog_time.dismiss();
				refreshViews();
			}
		});
		btAll.setOnClickListener(new View.OnClickListener() { // 全部
			@Override
			public void onClick(View v) {
				tvTime.setText("全部");
				tvTimeLeft.setText("全部");
				dialog_time.dismiss();
				tvTimeStyle.setText("全部得分");
				dateType = 5;
				refreshViews();
			}
		});
	}

	/**
	 * Resets every button to gray_999999, then colours the one whose code equals dateType; a value
	 * outside 1 to 5 leaves all of them gray.
	 */
	private void setTextColor() {
		resetTextColor();
		if (dateType == 1) {
			btToday.setTextColor(getResources().getColor(R.color.color_titlebar));
		} else if (dateType == 2) {
			btThisWeek.setTextColor(getResources().getColor(R.color.color_titlebar));
		} else if (dateType == 3) {
			btLastWeek.setTextColor(getResources().getColor(R.color.color_titlebar));
		} else if (dateType == 4) {
			btThisMouth.setTextColor(getResources().getColor(R.color.color_titlebar));
		} else if (dateType == 5) {
			btAll.setTextColor(getResources().getColor(R.color.color_titlebar));
		}
	}

	private void resetTextColor() {
		btToday.setTextColor(getResources().getColor(R.color.gray_999999));
		btLastWeek.setTextColor(getResources().getColor(R.color.gray_999999));
		btThisWeek.setTextColor(getResources().getColor(R.color.gray_999999));
		btThisMouth.setTextColor(getResources().getColor(R.color.gray_999999));
		btAll.setTextColor(getResources().getColor(R.color.gray_999999));
	}

	/**
	 * Does nothing until the first successful response. A time choice made while the first load is
	 * pending only changes the labels and dateType, which the next request will use. Class mode
	 * refetches the whole report; the other modes clear the list and refetch with the current
	 * tag_isSelf from page 1.
	 */
	private void refreshViews() {
		// 首次数据未返回前不重复请求
		if (!tag_isFirst) {
			if ("class".equals(tag)) {
				getClassReportMsg();
			} else {
				if (performanceBeanList != null && performanceBeanList.size() > 0) {
					performanceBeanList.clear();
				}
				pageNum = 1;
				getStudentPerformanceMsg(tag_isSelf);
			}
		}
	}

	/**
	 * True until the first successful response from either loader. If the first request fails it
	 * stays true, so time choices do not refetch, although pull-to-refresh and the checkbox still
	 * do.
	 */
	private boolean tag_isFirst = true;
	/**
	 * Sort menu for the class list. The x offset is computed from the display width, e.g. 1080 px
	 * gives a width of 432 and x = (1080 - 432) / 2 - 15 = 309; y comes from the x70 dimension.
	 */
	private void showStyleDialog() {
		dialog_style = new MyDialogActivity(this, R.style.MyDialog_comment);
		dialog_style.setContentView(R.layout.dialog_style);
		dialog_style.show();
		Window dialogWindow = dialog_style.getWindow();
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = (int) (d.getWidth() * 0.4);
		int[] location = new int[2];
		tvStyle.getLocationOnScreen(location);

		p.y = (int) getResources().getDimension(R.dimen.x70);
		MyLog.e("beta=====ClassReportActivity --> showStyleDialog:tvStyle.getBottom()====" + tvStyle.getBottom());
		MyLog.e("beta=====ClassReportActivity --> showStyleDialog:location[0]====" + location[0]);
		MyLog.e("beta=====ClassReportActivity --> showStyleDialog:location[1]====" + location[1]);
		p.x = (d.getWidth() - p.width) / 2 - 15;
		dialogWindow.setAttributes(p);
		dialogWindow.setGravity(Gravity.CENTER);

		dialog_style.findViewById(R.id.dialog_style_bt1).setOnClickListener(new View.OnClickListener() { // 按姓名排序
			@Override
			public void onClick(View v) {
				tvStyle.setText("按姓名");
				// Each choice sets the label even when there are no rows; sorting runs only on a
				// list that is not empty.
				if (listClassReport != null && listClassReport.size() > 0) {
					refreshRecyclerView(1);
				}
				dialog_style.dismiss();
			}
		});

		dialog_style.findViewById(R.id.dialog_style_bt2).setOnClickListener(new View.OnClickListener() { // 按总分排序
			@Override
			public void onClick(View v) {
				tvStyle.setText("按总分");
				if (listClassReport != null && listClassReport.size() > 0) {
					refreshRecyclerView(2);
				}
				dialog_style.dismiss();
			}
		});

		dialog_style.findViewById(R.id.dialog_style_bt3).setOnClickListener(new View.OnClickListener() { // 按表扬分数排序
			@Override
			public void onClick(View v) {
				tvStyle.setText("按表扬分数");
				dialog_style.dismiss();
				if (listClassReport != null && listClassReport.size() > 0) {
					refreshRecyclerView(3);
				}
			}
		});

		dialog_style.findViewById(R.id.dialog_style_bt4).setOnClickListener(new View.OnClickListener() { // 按待改进分数排序
			@Override
			public void onClick(View v) {
				tvStyle.setText("按待改进分数");
				dialog_style.dismiss();
				if (listClassReport != null && listClassReport.size() > 0) {
					refreshRecyclerView(4);
				}
			}
		});
	}

	// 除按姓名外，排序结果反转为从高到低
	private void refreshRecyclerView(int i) {
		// Name order compares pinyin strings; a pair where either value is null counts as equal
		// and keeps its order, since Collections.sort is stable.
		if (1 == i) {
			Collections.sort(listClassReport, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					ClassReportBean.DataBean.StudentListBean bean = (ClassReportBean.DataBean.StudentListBean) o1;
					ClassReportBean.DataBean.StudentListBean bean1 = (ClassReportBean.DataBean.StudentListBean) o2;
					if (bean.getPinyin() != null && bean1.getPinyin() != null) {
						return bean.getPinyin().compareTo(bean1.getPinyin());
					}
					return 0;
				}
			});
		} else if (2 == i) {
			// Modes 2 to 4 sort in ascending order by point, addScore or reduceScore, and are
			// reversed below.
			Collections.sort(listClassReport, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					int i = 0;
					ClassReportBean.DataBean.StudentListBean bean = (ClassReportBean.DataBean.StudentListBean) o1;
					ClassReportBean.DataBean.StudentListBean bean1 = (ClassReportBean.DataBean.StudentListBean) o2;
					if (bean.getPoint() > bean1.getPoint()) {
						i = 1;
					} else if (bean.getPoint() == bean1.getPoint()) {
						i = 0;
					} else if (bean.getPoint() < bean1.getPoint()) {
						i = -1;
					}
					return i;
				}
			});
		} else if (3 == i) {
			Collections.sort(listClassReport, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					int i = 0;
					ClassReportBean.DataBean.StudentListBean bean = (ClassReportBean.DataBean.StudentListBean) o1;
					ClassReportBean.DataBean.StudentListBean bean1 = (ClassReportBean.DataBean.StudentListBean) o2;
					if (bean.getAddScore() > bean1.getAddScore()) {
						i = 1;
					} else if (bean.getAddScore() == bean1.getAddScore()) {
						i = 0;
					} else if (bean.getAddScore() < bean1.getAddScore()) {
						i = -1;
					}
					return i;
				}
			});
		} else if (4 == i) {
			Collections.sort(listClassReport, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					int i = 0;
					ClassReportBean.DataBean.StudentListBean bean = (ClassReportBean.DataBean.StudentListBean) o1;
					ClassReportBean.DataBean.StudentListBean bean1 = (ClassReportBean.DataBean.StudentListBean) o2;
					if (bean.getReduceScore() > bean1.getReduceScore()) {
						i = 1;
					} else if (bean.getReduceScore() == bean1.getReduceScore()) {
						i = 0;
					} else if (bean.getReduceScore() < bean1.getReduceScore()) {
						i = -1;
					}
					return i;
				}
			});
		}
		// Reversing puts the highest first, e.g. points 3, 7, 5 sort to 3, 5, 7 and become 7, 5,
		// 3; tied rows end up in the reverse of their previous order.
		if (1 != i) {
			Collections.reverse(listClassReport);
		}
		// The adapter gets the same list instance, now reordered.
		adapter.setDiscLists(listClassReport);
	}

	/**
	 * Event subscriber. On "PUSH_REVIEW" the screen restarts in the default mode for the current
	 * child, with tagfrom "2", so the hint dialog shows unless it was turned off.
	 */
	@Subscribe
	public void refresh(String s) {
		// Any other string posted to EventBus is ignored.
		if ("PUSH_REVIEW".equals(s)) {
			finish();
			ClassReportActivity.start(this, "2");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops refresh from receiving events after the screen is gone.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
