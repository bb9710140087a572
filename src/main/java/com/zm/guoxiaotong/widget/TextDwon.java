/*
 * A compound view showing a text label with an arrow icon, which opens a drop-down list of
 * strings. Only the two-argument constructor inflates the layout and reads the initial text, so
 * views built otherwise have no label or icon. onImageViewClick stores a Handler, shakes the icon
 * and toggles the popup below the label. Picking an item sets the label, sends the string to the
 * handler and closes the popup.
 */
package com.zm.guoxiaotong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.adapter.TextDownAdapter;
import com.zm.guoxiaotong.util.AnimUtils;

import java.util.List;

public class TextDwon extends RelativeLayout {

	Context context;
	private TextView tv;
	PopupWindow selectPop;
	private ImageView iv;
	private View conentView;
	/**
	 * Receives each selection and is replaced on every onImageViewClick call.
	 */
	Handler handler;

	public TextDwon(Context context) {
		super(context);
		this.context = context;
	}

	public TextDwon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public TextDwon(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.textimgdown, this, true);
		iv = (ImageView) findViewById(R.id.down);
		tv = (TextView) findViewById(R.id.tv);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TextViewDown);
		// Index 0 is the first attribute declared in the TextViewDown styleable.
		tv.setText(a.getText(0));
		// 注意：TypedArray的array不使用的时候需要调用recycle方法
		a.recycle();
	}

	public void setTextViewText(String txt) {
		tv.setText(txt);
	}

	public void onImageViewClick(final List<String> list, Handler h) {
		this.handler = h;
		AnimUtils.shakeAnim(iv);
		showPop(list);
	}

	private void showPop(final List<String> list) {
		// The popup, adapter and click listener are built only on the first call, so later calls
		// keep the list captured then.
		if (selectPop == null) {
			selectPop = new PopupWindow(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			conentView = inflater.inflate(R.layout.textdown_list, null);
			selectPop.setContentView(conentView);

			// The width is read from the label when the popup is first built, so the drop-down
			// lines up with the text.
			selectPop.setWidth(tv.getWidth());
			selectPop.setHeight(LayoutParams.WRAP_CONTENT);
			// Focusable and outside-touchable, together with the background set below, let a touch
			// outside the popup close it.
			selectPop.setFocusable(true);
			// 设置PopupWindow之外是否能够点击
			selectPop.setOutsideTouchable(true);
			selectPop.update();
			// 白色背景
			ColorDrawable dw = new ColorDrawable(
					context.getResources().getColor(R.color.white));
			selectPop.setBackgroundDrawable(dw);
			selectPop.setAnimationStyle(R.style.popPreviewIssue);

			ListView options = (ListView) conentView.findViewById(R.id.options);
			TextDownAdapter adapter = new TextDownAdapter(list, context);
			options.setAdapter(adapter);
			options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					tv.setText(list.get(position));
					Message msg = new Message();
					msg.obj = list.get(position);
					// what 0 marks a selection, and obj carries the chosen string.
					msg.what = 0;
					handler.sendMessage(msg);
					selectPop.dismiss();
				}
			});
			selectPop.showAsDropDown(tv, 0, 0);
		} else {
			// After the first call, each click alternates between hiding and showing the popup.
			if (selectPop.isShowing()) {
				selectPop.dismiss();
			} else {
				selectPop.showAsDropDown(tv, 0, 0);
			}
		}
	};

	@Override
	public String toString() {
		// Returns the label's text trimmed, for example " Math " becomes "Math".
		return tv.getText().toString().trim();
	}
}
