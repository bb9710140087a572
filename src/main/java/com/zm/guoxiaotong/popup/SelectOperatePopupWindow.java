/*
 * Builds a small list popup from the select_operate_popup layout, with rows supplied by the
 * caller's SelectOperatePopAdapter. Each tap is only reported through the handler; this class has
 * no knowledge of what any row does.
 */
package com.zm.guoxiaotong.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.SelectOperatePopAdapter;

/**
 * Menu of operations on a post (转发, 分享, 删除 ...). A tap sends the handler message 0 with arg1 the
 * row; the handler closes the popup.
 */
public class SelectOperatePopupWindow extends PopupWindow {

	private View conentView;

	public SelectOperatePopupWindow(Activity context, SelectOperatePopAdapter adapter, final Handler handler) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.select_operate_popup, null);
		setContentView(conentView);
		// WRAP_CONTENT width sizes the menu to its rows instead of the full screen width, unlike
		// the date picker popup.
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		// The background is fully transparent, so only the inflated layout is visible.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setAnimationStyle(R.style.SelectSchoolPreview);

		ListView list = (ListView) conentView.findViewById(R.id.select_operate_list);
		// The caller's adapter decides which rows appear and in what order. The position sent
		// below has meaning only against that adapter.
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = position;
				handler.sendMessage(msg);
			}
		});
	}
}
