/*
 * Builds a full-width popup bar, one twelfth of the screen high, that shows a collect state and
 * offers an edit-tag action. Callers set the dynamic id and type through the setters before the
 * user taps; the click handler reads both at tap time and passes them as the "dynamicId" and
 * "type" extras to EditTagActivity. setCollectState only updates the label text.
 */
package com.zm.guoxiaotong.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.EditTagActivity;

public class CollectPop extends PopupWindow{
	
	private View conentView;
	private TextView isPaser;
	private String dynamicId;
	
	private String type;//类型
	
	public CollectPop(final Context context){
		  LayoutInflater inflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        conentView = inflater.inflate(R.layout.collect_pop, null);
	        WindowManager wm = (WindowManager) context
	                .getSystemService(Context.WINDOW_SERVICE);
	        
          int h = wm.getDefaultDisplay().getHeight();
	        setContentView(conentView);
	        setWidth(LayoutParams.MATCH_PARENT);
	        // Height is a twelfth of the display height, e.g. 1920 px gives 160 px.
	        setHeight(h / 12);
	        setFocusable(true);
	        setOutsideTouchable(true);
	        update();
	        // A background drawable, here fully transparent, lets touches outside the popup
	        // dismiss it.
	        ColorDrawable dw = new ColorDrawable(0);
	        setBackgroundDrawable(dw);
	        isPaser = (TextView)conentView.findViewById(R.id.isPaser);
	        TextView editTag = (TextView)conentView.findViewById(R.id.editTag);
	        editTag.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The fields are read when tapped, so values set after construction take
					// effect; if never set, both extras are null.
					Intent it = new  Intent(context,EditTagActivity.class);
					it.putExtra("dynamicId", dynamicId);
					it.putExtra("type", type);
					context.startActivity(it);
				}
			});
	}
	
	/**
	 * Code 1 shows "未收藏", code 0 shows "已收藏"; any other code leaves the label as it was.
	 */
	public void setCollectState(int code){
		if(code == 1)
			isPaser.setText("未收藏");
		if(code == 0)
			isPaser.setText("已收藏");
	}
	
	public void setDynamicId(String dynamicId){
		this.dynamicId = dynamicId;
	}
	
	public void setType(String type){
		this.type = type;
	}
}
