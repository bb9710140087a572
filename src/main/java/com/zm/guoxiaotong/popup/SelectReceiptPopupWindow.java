/*
 * Shows a drop-down list of roles, sized to its content, for choosing a title. Tapping a row sends
 * that role's nickname, or its role name when the nickname is blank, to the FunctionImp callback
 * and then dismisses. refresh swaps the role list the tap handler reads; the ListView keeps the
 * adapter given at construction.
 */
package com.zm.guoxiaotong.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.RoleAdapter;
import com.zm.guoxiaotong.bean.RoleInfoBean;

import java.util.List;

public class SelectReceiptPopupWindow extends PopupWindow {

	private View conentView;

	/**
	 * Read through this at tap time, so refresh changes which role a row index maps to.
	 */
	List<RoleInfoBean> roles;

	private ListView LVTitleSelect;
	private int lastSelect = 0;


	/**
	 * 选择回执时需要设置标题的接口
	 */
	public interface FunctionImp{
		void onSetTitle(String title);
	}

	RoleAdapter adapter;

	public SelectReceiptPopupWindow(Activity context, final FunctionImp callBack, final List<RoleInfoBean> roles, RoleAdapter adapter) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.popuwind_1, null);

		this.roles = roles;

		setContentView(conentView);
		// 设置宽度
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置高度
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置可点击
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个colordrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		//设置弹窗出场动画
		this.setAnimationStyle(R.style.SelectSchoolPreview);

		LVTitleSelect = (ListView) conentView.findViewById(R.id.LVTitleSelect);

		LVTitleSelect.setAdapter(adapter);

		LVTitleSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RoleInfoBean role = SelectReceiptPopupWindow.this.roles.get(position);
				// Null or whitespace-only nicknames fall back to the role name, e.g. a nickname of
				// "  " trims to length 0.
				if(role.getNickName() != null && role.getNickName().trim().length() >0)
					callBack.onSetTitle(role.getNickName());
				else
					callBack.onSetTitle(role.getRoleName());
				dismiss();
			}
		});

	}


	/**
	 * The lastSelect value stored here is not read by the tap handler.
	 */
	public void refresh(List<RoleInfoBean> roles, int lastSelect) {
		this.roles = roles;
		this.lastSelect = lastSelect;
	}

	/**
	 * 显示popupWindow
	 *
	 * @param parent
	 */
	public void showPopupWindow(Context context, View parent) {

		// Toggles: drops down below parent when hidden, dismisses when shown.
		if (!this.isShowing()) {

			// 以下拉方式显示在指定位置
			this.showAsDropDown(parent);
		} else {
			this.dismiss();
		}
	}

}
