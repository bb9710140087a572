/*
 * Shows a single-choice list in a popup anchored to the bottom of the screen, one third of the
 * display high. Tapping a row highlights it through the adapter and records its text and index;
 * confirm sends both to the handler and dismisses, while cancel only dismisses. The key passed at
 * construction travels in every message so one handler can tell several pickers apart.
 */
package com.zm.guoxiaotong.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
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

public class DropDownSelectPopWindow extends PopupWindow {
	private View conentView;
	/**
	 * temp and position_selected hold the last tapped row and keep their values across shows,
	 * since the popup is not rebuilt.
	 */
	private String temp = "";
	private int position_selected;
	private SelectPopAdapter adapter;
	public DropDownSelectPopWindow(final Context context,final List<String> list,final int key,final Handler handler) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.selectpop, null);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		int h = wm.getDefaultDisplay().getHeight();
		setContentView(conentView);
		setWidth(LayoutParams.MATCH_PARENT);
		// One third of the display height, e.g. 1920 px gives 640 px.
		setHeight(h / 3);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		ListView selectList = (ListView)conentView.findViewById(R.id.selectList);
		TextView confirm = (TextView)conentView.findViewById(R.id.confirm);
		TextView cancel = (TextView)conentView.findViewById(R.id.cancel);
		adapter = new SelectPopAdapter(list,context);
		selectList.setAdapter(adapter);
		selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				adapter.refresh(position);
				temp = list.get(position);
				position_selected = position;
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Message layout: what = 11, arg1 = the caller's key, obj = chosen text, arg2 =
				// chosen index. With no row tapped, the initial field values are sent.
				Message msg = new Message();
				msg.what = 11;
				msg.arg1 = key;
				msg.obj = temp;
				msg.arg2 = position_selected;
				handler.sendMessage(msg);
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
	 * Toggles: shows at the bottom of the parent's window when hidden, dismisses when shown.
	 */
	public void showPopupWindow(View parent) {

		if (!this.isShowing()) {
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		} else {
			this.dismiss();
		}
	}
	

}
