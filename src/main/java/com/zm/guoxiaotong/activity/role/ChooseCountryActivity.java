/*
 * Second step of the area choice. It takes the CityBean passed as "cityBean", lists the level-2
 * rows whose pid is that city's aid, and opens the database file directly, so the file must
 * already have been copied. Tapping a row starts ChooseZoneActivity with request code 3. When that
 * returns result 13, the chosen row's aid and name are added and the activity finishes with result
 * 12, which ChooseCityActivity waits for. countryBean is saved in the instance state for use after
 * recreation.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ChooseCityAdapter;
import com.zm.guoxiaotong.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseCountryActivity extends Activity implements View.OnClickListener {
	private ListView countryList;
	private CityBean cityBean;
	private CityBean countryBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the chosen row after recreation, because onActivityResult reads countryBean.
		if (savedInstanceState != null && savedInstanceState.containsKey("country_aid")) {
			countryBean = new CityBean(savedInstanceState.getString("country_name"),
					savedInstanceState.getInt("country_aid"));
		}
		setContentView(R.layout.activity_choose_country);
		initView();
	}

	

	private void initView() {
		countryList = (ListView) findViewById(R.id.country_list);
		findViewById(R.id.back).setOnClickListener(this);
		initData();
	}

	private void initData() {
		// Comes from ChooseCityActivity's row click; it is used without a null check.
		cityBean = getIntent().getParcelableExtra("cityBean");
		Log.d("lhq", cityBean.getAid() + "");
		String filePath = getDatabasePath("city_name.db").getPath();
		// No copy fallback here: this relies on ChooseCityActivity's loadDataBase having already
		// created the file.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(filePath, null,
				SQLiteDatabase.OPEN_READWRITE);
		// pid is bound as the parent's aid written as a string; no order is given, so rows come
		// back in the database's own order.
		Cursor cursor = db.query("ketangzhiwai_area", new String[] { "name",
				"_id" }, "level=? and pid=?", new String[] { "2",
				cityBean.getAid() + "" }, null, null, null);
		final List<CityBean> list = new ArrayList<CityBean>();
		// This local shadows the field, so the field keeps the parent city that was passed in.
		CityBean cityBean;
		while (cursor != null && cursor.moveToNext()) {
			cityBean = new CityBean(cursor.getString(0), cursor.getInt(1));
			list.add(cityBean);
		}
		cursor.close();
		db.close();
		ChooseCityAdapter adapter = new ChooseCityAdapter(this, list);
		countryList.setAdapter(adapter);
		countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ChooseCountryActivity.this,
						ChooseZoneActivity.class);

				countryBean = list.get(position);
				intent.putExtra("countryBean", countryBean);
				startActivityForResult(intent, 3);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (countryBean != null) {
			outState.putInt("country_aid", countryBean.getAid());
			outState.putString("country_name", countryBean.getName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("lhq", "返回");
		// Only a reply to request 3 carrying code 13 is passed up, and it is passed up as code 12.
		if (requestCode == 3 && resultCode == 13) {
			Bundle bundle = data.getExtras();
			bundle.putInt("country_aid", countryBean.getAid());
			bundle.putString("country_name", countryBean.getName());
			data.putExtras(bundle);
			setResult(12, data);
			finish();
		}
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
}
