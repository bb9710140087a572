package com.zm.guoxiaotong.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.SelectPopAdapter;

import java.util.List;

/**
 * Bottom list picker for one field of a form (province, city, county, school, class). A tap marks
 * a row; 确定 writes the marked entry into the target TextView and closes, 取消 only closes. The
 * row at position is marked when the popup opens.
 */
public class SelectPop extends PopupWindow {

	private View conentView;
	private int selected;
	private SelectPopAdapter adapter;

	public SelectPop(Activity context, final List<String> list, final TextView target, int position) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.selectpop, null);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		int h = wm.getDefaultDisplay().getHeight();
		setContentView(conentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(h / 3);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(0x00000000));

		ListView selectList = (ListView) conentView.findViewById(R.id.selectList);
		TextView confirm = (TextView) conentView.findViewById(R.id.confirm);
		TextView cancel = (TextView) conentView.findViewById(R.id.cancel);
		selected = position;
		adapter = new SelectPopAdapter(list, context);
		adapter.refresh(selected);
		selectList.setAdapter(adapter);
		selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				selected = position;
				adapter.refresh(position);
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selected >= 0 && selected < list.size()) {
					target.setText(list.get(selected));
				}
				dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Toggles: a second call while showing dismisses.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
