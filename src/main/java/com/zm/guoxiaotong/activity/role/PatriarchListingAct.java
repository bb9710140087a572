/*
 * Shows a titled list screen for parents, with its pull-to-refresh list bound through ClassAdapter
 * to an initially empty list of Classe items and refresh turned off. Setup runs in order onCreate,
 * initViews, initData, so the views are looked up before initData configures them. The back button
 * plays a shake animation and then closes the screen.
 */
package com.zm.guoxiaotong.activity.role;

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
 * 家长列表
 *
 */
public class PatriarchListingAct extends Activity implements View.OnClickListener {

	/** 当前页码 */
	private int page = 1;

	/** 家长列表控件 */
	private PullToRefreshListView patriarchListing;
	private ImageView set;
	/** 数据源 */
	private List<Classe> classes;

	private ClassAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patriarch_listing);
		initViews();
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.titleName)).setText("家长列表");
		patriarchListing = (PullToRefreshListView) findViewById(R.id.patriarchListing);
		set = (ImageView) findViewById(R.id.set);
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The header's set image is made visible with the add icon. Its clicks reach onClick but
		// fall to the default branch, which does nothing.
		set.setVisibility(View.VISIBLE);
		set.setImageResource(R.drawable.add_role);
		set.setOnClickListener(this);
		classes = new ArrayList<Classe>();
		adapter = new ClassAdapter(classes, this);
		patriarchListing.setAdapter(adapter);
		// With mode DISABLED the pull gesture cannot start, so the listener below stays idle
		// unless the mode changes. When it does fire, it only stamps the last-updated label with
		// the abbreviated current date and time and loads no data.
		patriarchListing.setMode(PullToRefreshBase.Mode.DISABLED);
		patriarchListing
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(PatriarchListingAct.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			AnimUtils.shakeAnim(v);
			finish();
			break;
		default:
			break;
		}
	}

}
