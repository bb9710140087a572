/*
 * Builds one row per grade, with the grade name and an editable class count, and records what the
 * user types so a caller can read it back. The map that the text watchers write into and getData
 * returns is only created by refresh, so refresh has to run before any row is edited. enteredText
 * keeps each row's typed text, so a row that is built again shows that text. Each typed value goes
 * to the grade bean's addClassNum and to the map under the row's position. An empty or rejected
 * entry is stored as -1, or "-1" in the map.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.GradeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddClassAdapter extends BaseAdapter {
	private ArrayList<GradeBean> gradeBeans;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Maps row position to the class count as a string. It is null until refresh, which seeds it
	 * from each grade's getClassNum.
	 */
	private Map<Integer,String >map;
	/**
	 * Holds the text typed in each row, keyed by position, so a rebuilt row shows it instead of
	 * the bean's value. refresh clears it.
	 */
	private Map<Integer,String> enteredText = new HashMap<Integer, String>();
	public AddClassAdapter(ArrayList<GradeBean> gradeBeans,Context context) {
		this.gradeBeans = gradeBeans;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the data and rebuilds map from getClassNum; three grades give keys 0, 1 and 2. It
	 * does not call notifyDataSetChanged, so the caller must redraw.
	 */
	public void refresh(ArrayList<GradeBean> gradeBeans){
		this.gradeBeans = gradeBeans;
		enteredText.clear();
		map = new HashMap<Integer, String>();
		for (int j = 0; j < this.gradeBeans.size(); j++) {
			map.put(j, this.gradeBeans.get(j).getClassNum());
		}
		Log.d("lhq", map.toString());
	}
	
	//给外部提供数据
		public Map<Integer,String >getData(){
			return map;
		}
	@Override
	public int getCount() {
		return gradeBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return gradeBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row carries
		// only the one watcher made for its position.
		final ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.item_add_class, null);
		holder.className = (TextView)convertView.findViewById(R.id.className);
		holder.editClassNum= (EditText)convertView.findViewById(R.id.editClassNum);
		GradeBean gradeBean = gradeBeans.get(position);
		holder.className.setText(gradeBean.getGradeName());
		// A row already edited shows its entered text. With no classes bean only the text is set
		// to "0". Otherwise the field shows the list size and addClassNum is seeded with it.
		if (enteredText.containsKey(position)) {
			holder.editClassNum.setText(enteredText.get(position));
		}else if (gradeBean.getClassesBean() == null) {
			holder.editClassNum.setText("0");
		}else {
			holder.editClassNum.setText(gradeBeans.get(position).getClassesBean().size()+"");
			gradeBeans.get(position).setAddClassNum(gradeBeans.get(position).getClassesBean().size());
		}
		class MyTextWatcher  implements TextWatcher{
			private ViewHolder viewHolder;
			
			public MyTextWatcher(ViewHolder viewHolder) {
				this.viewHolder = viewHolder;
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The raw text is saved before it is checked. Typing "60" stores "60" and fails
				// the limit, and the setText("") below runs this method again with empty text.
				// That second pass stores "", sets addClassNum to -1 and puts "-1" in the map.
				enteredText.put(position, viewHolder.editClassNum.getText().toString());
				if (!TextUtils.isEmpty(viewHolder.editClassNum.getText().toString())) {
					Integer classNum = Integer.valueOf(viewHolder.editClassNum.getText().toString());
					// The limit is inclusive: 50 is accepted and 51 is rejected.
					if (classNum>50) {
						viewHolder.editClassNum.setText("");
						Toast.makeText(context, "班级数量不能超过50", 0).show();
						gradeBeans.get(position).setAddClassNum(-1);
						map.put(position, "-1");
					}
					else{
						Log.d("lhq", "添加的数量为=="+classNum);
						gradeBeans.get(position).setAddClassNum(classNum);
						map.put(position, classNum+"");
					}
				}else {
					gradeBeans.get(position).setAddClassNum(-1);
					map.put(position, "-1");
				}
			}
		}
		// The watcher is attached after the initial setText calls above, so seeding the field does
		// not fire it or overwrite map.
		MyTextWatcher myTextWatcher = new MyTextWatcher(holder);
		holder.editClassNum.addTextChangedListener(myTextWatcher);
		return convertView;
	}

	 class ViewHolder {
		public TextView className;
		public EditText editClassNum;
	}

	
}
