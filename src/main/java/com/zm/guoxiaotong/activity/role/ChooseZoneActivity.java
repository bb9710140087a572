/*
 * Lists the level-3 rows of the ketangzhiwai_area table in the local city_name.db whose pid equals
 * the aid of the CityBean passed in as countryBean. Tapping a row returns the launching intent's
 * extras plus zone_aid and zone_name, with result code 13. If the query finds no rows, the caller
 * instead gets result 13 with zone_aid set to -1.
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

public class ChooseZoneActivity extends Activity implements View.OnClickListener {
	private ListView zoneList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_zone);
		
		initView();
		
	}
	
	private void initView(){
		zoneList = (ListView) findViewById(R.id.zone_list);
		
		findViewById(R.id.back).setOnClickListener(this);
		
		initData();
		
	}
	
	private void initData(){
		CityBean countryBean = (CityBean) getIntent().getParcelableExtra("countryBean");
	
		// Opens the database file by its path in the app's database directory. Rows are copied
		// into the list, and the cursor and database are closed before the adapter is built, so
		// the click handler only reads the in-memory list.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(getDatabasePath("city_name.db").getPath(),
				null, SQLiteDatabase.OPEN_READWRITE);
		
		Cursor cursor = db.query("ketangzhiwai_area", 
				new String[]{"name", "_id" }, 
				"level=? and pid=?", new String[]{"3",countryBean.getAid()+ ""}, 
				null, null, null);
		
		List<CityBean> list = new ArrayList<CityBean>();
		while(cursor != null && cursor.moveToNext()){
			CityBean zoneBean = new CityBean(cursor.getString(0),cursor.getInt(1));
			list.add(zoneBean);
		}
		
		// No level-3 children for this parent gives zone_aid -1 as a marker. finish() only
		// schedules the close, so the lines below still run and bind an empty adapter.
		if(list.size() ==0){
			Intent data = new Intent();
			data.putExtra("zone_aid", -1);
			setResult(13, data);
			finish();
		}
		cursor.close();
		db.close();
		
		ChooseCityAdapter adapter = new ChooseCityAdapter(this, list);
		zoneList.setAdapter(adapter);
		zoneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				
				Log.d("lhq", list.get(position).getAid()+"=="+list.get(position).getName());
				// Reuses the intent that started this screen, so every extra the caller passed in
				// (such as countryBean) is sent back alongside the added zone_aid and zone_name.
				Intent intent = getIntent();	
				Bundle bundle = intent.getExtras();
				Log.d("lhq", "bundle===="+bundle);
				bundle.putInt("zone_aid", list.get(position).getAid());
				bundle.putString("zone_name", list.get(position).getName());
				intent.putExtras(bundle);
				setResult(13, intent);
				finish();
				Log.d("lhq", " =====");
			}
		});
		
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
