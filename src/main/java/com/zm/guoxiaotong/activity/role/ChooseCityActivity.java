/*
 * Shows the top-level areas (level 1) from a bundled SQLite database, which is copied out of the
 * app assets the first time it is needed. Rows are ordered by initial, and a SideBar of the
 * distinct initials jumps the list. Tapping a row starts ChooseCountryActivity with request code 2
 * and the chosen CityBean. When that returns result 12, the city's aid and name are added to the
 * reply and this activity finishes with result 11. The chosen city is saved in the instance state
 * because onActivityResult needs it after the activity is recreated.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.ChooseCityAdapter;
import com.zm.guoxiaotong.bean.CityBean;
import com.zm.guoxiaotong.widget.SideBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ChooseCityActivity extends Activity implements View.OnClickListener {
	private SideBar sidebar;
	private ListView cityList;
	private ChooseCityAdapter adapter;
	private CityBean cityBean;
	private ArrayList<CityBean> cityBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the city chosen before recreation; onActivityResult reads cityBean, and an
		// activity rebuilt while the child is open would otherwise have it null.
		if (savedInstanceState != null && savedInstanceState.containsKey("city_aid")) {
			cityBean = new CityBean(savedInstanceState.getString("city_name"),
					savedInstanceState.getInt("city_aid"),
					savedInstanceState.getString("city_initial"));
		}
		setContentView(R.layout.activity_choose_city);
		initView();
	}

	
	private void initView() {
		sidebar = (SideBar) findViewById(R.id.sidebar);
		cityList = (ListView) findViewById(R.id.cityList);
		findViewById(R.id.back).setOnClickListener(this);
		initData();
	}

	private void initData() {
		SQLiteDatabase db = loadDataBase();
		// Null means copying the asset failed, so there is nothing to list.
		if (db == null) {
			finish();
			return;
		}
		// Only level-1 rows, sorted by initial so that rows sharing an initial are next to each
		// other.
		Cursor cursor = db.query("ketangzhiwai_area", new String[] { "name",
				"_id", "initial" }, "level=?", new String[] { "1" }, null,
				null, "initial");
		cityBeans = new ArrayList<CityBean>();
		while (cursor != null && cursor.moveToNext()) {
			String name = cursor.getString(0);
			int aid = cursor.getInt(1);
			String initial = cursor.getString(2);
			Log.d("lhq", "name:" + name + "首字母：" + initial);
			CityBean cityBean = new CityBean(name, aid, initial);
			cityBeans.add(cityBean);
		}
		cursor.close();
		db.close();
		adapter = new ChooseCityAdapter(this, cityBeans);
		cityList.setAdapter(adapter);
		new TreeSet<String>(new MyComparator());
		// The natural-order TreeSet removes repeats and sorts upward: initials B, A, B become [A,
		// B].
		Set<String> letterSet = new TreeSet<String>();
		for (CityBean bean : cityBeans) {
			String initial = bean.getInitial();
			letterSet.add(initial);
		}
		List<String> list = new ArrayList<String>();
		list.addAll(letterSet);
		Log.d("lhq", list.toString());
		sidebar.setLetters(list);
		sidebar.setOnTouchLetterChangeListenner(new SideBar.OnTouchLetterChangeListenner() {
			@Override
			public void onTouchLetterChange(MotionEvent event, String letter) {
				// Only the letter's first character is used; -1 means no row matches, and the
				// selection is left as it is.
				int positionForSection = adapter.getPositionForSection(letter
						.charAt(0));
				if (positionForSection != -1) {
					cityList.setSelection(positionForSection);
				}
			}
		});
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ChooseCityActivity.this,
						ChooseCountryActivity.class);
				// Kept in the field so onActivityResult and onSaveInstanceState can reach it.
				cityBean = cityBeans.get(position);
				intent.putExtra("cityBean", cityBean);
				startActivityForResult(intent, 2);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cityBean != null) {
			outState.putInt("city_aid", cityBean.getAid());
			outState.putString("city_name", cityBean.getName());
			outState.putString("city_initial", cityBean.getInitial());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply to request 2 carrying code 12 is passed on; the extras of such a reply are
		// read without a null check.
		if (requestCode == 2 && resultCode == 12) {
			Bundle bundle = data.getExtras();
			bundle.putInt("city_aid", cityBean.getAid());
			bundle.putString("city_name", cityBean.getName());
			// The edited bundle is written back with putExtras so the added city fields reach this
			// activity's caller.
			data.putExtras(bundle);
			setResult(11, data);
			finish();
		}
	}

	/**
	 * Opens the database file if it exists. Otherwise it creates the folder, copies the asset in
	 * 1024-byte chunks and calls itself once to open the copy. On an IOException it deletes the
	 * partial file and returns null.
	 */
	private SQLiteDatabase loadDataBase() {
		SQLiteDatabase database = null;
		String filePath = getDatabasePath("city_name.db").getPath();
		String dirPath = getDatabasePath("city_name.db").getParent();
		File db_file = new File(filePath);
		if (db_file.exists()) {
			database = SQLiteDatabase.openDatabase(filePath, null,
					SQLiteDatabase.OPEN_READWRITE);
		} else {
			File path = new File(dirPath);
			path.mkdir();
			try {
				InputStream is = getAssets().open("city_name.db");
				FileOutputStream fos = new FileOutputStream(filePath);
				byte[] buffer = new byte[1024];
				int count = 0;
				// read returns -1 at the end of the stream, so the loop stops once it gets a count
				// that is not positive.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();

				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				// The partial file is removed so a later call copies again instead of opening a
				// truncated database.
				db_file.delete();
				return database;
			}
			// The file now exists, so this recursive call takes the open branch.
			database = loadDataBase();
		}
		return database;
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

	/** 
	 * 按字母倒序比较 
	 */  
	public class MyComparator implements Comparator<String> {  
	  
	    /**
	     * Reverses the natural order: compare("A", "B") is "B".compareTo("A"), which is positive,
	     * so "A" sorts after "B".
	     */
	    public int compare(String lhs, String rhs) {  
	         return rhs.compareTo(lhs);  
	    }  
	}
	 
}
