/*
 * Shows a drop-down role menu, sized to its content and animated. Tapping a row sends a message
 * with what = 13 and the row index in arg1 to the caller's handler, then dismisses. When tag is 0
 * the choice is also stored as the current role index in Constants.Cache and saved to preferences
 * per user, so other screens and later sessions see the same selection. Inside UserAddressBookAct
 * the menu uses a different background drawable.
 */
package com.zm.guoxiaotong.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.UserAddressBookAct;
import com.zm.guoxiaotong.adapter.RoleAdapter;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.PreferenceUtil;

import java.util.List;

public class SelectRolePopupWindow extends PopupWindow {

	private View conentView;

	/**
	 * Kept only for the emptiness check in showPopupWindow; the list shown comes from the adapter.
	 */
	List<RoleInfoBean> roles;

	private ListView LVTitleSelect;
	private LinearLayout ll_bck;

	RoleAdapter adapter;

	public SelectRolePopupWindow(final Activity context, final Handler handler, List<RoleInfoBean> role, RoleAdapter adapter, final int tag) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.title_popup_dialog, null);

		this.roles = role;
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
		ll_bck = (LinearLayout)conentView.findViewById(R.id.ll_bck);
		// Only UserAddressBookAct gets the gxt_right_menu background; other activities keep the
		// layout's own.
		if(context instanceof UserAddressBookAct){
			ll_bck.setBackgroundResource(R.drawable.gxt_right_menu);
		}
		LVTitleSelect.setAdapter(adapter);
		LVTitleSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Message msg = new Message();
				msg.what = 13;
				// Other tag values only notify the handler and leave the cached and saved
				// selection unchanged.
				if(tag ==0){
					Constants.Cache.role_selected_index = position;
					Log.i("1fff", "window弹窗的position="+position);
					// Key and value are text, e.g. user id 42 and position 3 store "3" under
					// "selected_role_42".
					PreferenceUtil.writeString(context, "selected_role_"+Constants.Cache.USER_ID, String.valueOf(position));
				}
				msg.arg1 = position;
				handler.sendMessage(msg);
				dismiss();
			}
		});
	}


	/**
	 * 显示popupWindow
	 *
	 * @param parent
	 */
	public void showPopupWindow(Context context,View parent) {
		if (!this.isShowing()) {
			// An empty role list only triggers a toast; the empty menu is still shown.
			if(roles.size() == 0){
				Toast.makeText(context,"角色信息为空", Toast.LENGTH_SHORT).show();
			}
			// 以下拉方式显示在指定位置
			this.showAsDropDown(parent);
		} else {
			this.dismiss();
		}
	}

}
