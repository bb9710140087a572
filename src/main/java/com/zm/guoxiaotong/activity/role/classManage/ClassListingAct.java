/*
 * Shows the class list screen: a titled header with a back button and an add icon, and a list
 * bound to a ClassAdapter over an empty list, with pulling turned off.
 */
package com.zm.guoxiaotong.activity.role.classManage;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ClassAdapter;
import com.zm.guoxiaotong.bean.Classe;
import com.zm.guoxiaotong.util.AnimUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级列表界面
 */
public class ClassListingAct extends Activity implements View.OnClickListener {
	private PullToRefreshListView classListing;
	private ImageView set;// 添加按钮
	private ClassAdapter adapter;
	private int page = 1;// 记录当前页数
	private List<Classe> classes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_listing);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.titleName)).setText("班级列表");
		findViewById(R.id.back).setOnClickListener(this);
		classListing = (PullToRefreshListView) findViewById(R.id.classListing);

		set = (ImageView) findViewById(R.id.set);

		initData();
	}

	private void initData() {
		// The add icon is shown and routed to onClick, where it reaches the default case and does
		// nothing.
		set.setVisibility(View.VISIBLE);
		set.setImageResource(R.drawable.add_role);
		set.setOnClickListener(this);
		classes = new ArrayList<Classe>();
		adapter = new ClassAdapter(classes, this);
		classListing.setAdapter(adapter);
		// With pulling disabled, the refresh listener below does not fire unless the mode is later
		// changed to allow it.
		classListing.setMode(PullToRefreshBase.Mode.DISABLED);
		// 监听下拉刷新
		classListing
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Builds an abbreviated date-and-time label from the current clock and
						// shows it as the header's last-updated text; nothing is reloaded here.
						String label = DateUtils.formatDateTime(
								ClassListingAct.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			AnimUtils.shakeAnim(v);
			finish();
			break;
		default:// 其他
			break;
		}
	}

}
