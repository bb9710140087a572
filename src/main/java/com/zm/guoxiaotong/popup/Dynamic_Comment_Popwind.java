/*
 * Provides a bottom comment-input bar with a send button. The class extends PopupWindow, but all
 * showing, input handling and dismissal go through the inner popupWindow built in the constructor.
 * Send trims the text, warns with a toast if it is empty, and otherwise hands it to whichever of
 * the two listeners are set before dismissing. The context must be an Activity, since show() and
 * the dismiss listener cast it to reach its window attributes.
 */
package com.zm.guoxiaotong.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zm.guoxiaotong.R;

public class Dynamic_Comment_Popwind extends PopupWindow {

	private Context mcContext;
	/**
	 * The popup actually displayed; it is focusable so the EditText can take keyboard input.
	 */
	private PopupWindow popupWindow;
	private View view;
	private Button discover_send_btn;
	private EditText write_comment_edt;
	private ReplayDataListener replayDataListener;
	private ReplayDataListener1 replayDataListener1;
	public Dynamic_Comment_Popwind(final Context context) {
		mcContext = context;
		view = LayoutInflater.from(context).inflate(
				R.layout.dyna_popuwindow, null);
		write_comment_edt = (EditText) view
				.findViewById(R.id.write_comment_edt);
		discover_send_btn = (Button) view
				.findViewById(R.id.discover_send_btn);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		// Returning false leaves every touch to the popup's normal handling.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		// This call replaces the mode set just above, so the effective mode is
		// SOFT_INPUT_ADJUST_RESIZE.
		popupWindow
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		ColorDrawable cd = new ColorDrawable(0x0000);
		popupWindow.setBackgroundDrawable(cd);
		discover_send_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Whitespace-only input trims to length 0 and is rejected with the toast
				// "评论内容不能为空".
				String comment = write_comment_edt.getText().toString()
						.trim();
				if (comment.length() <= 0) {
					Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					// Both listeners may be set and both then receive the same text; only
					// ReplayDataListener1 also gets the EditText.
					if (replayDataListener != null) {
						replayDataListener.repalayData(comment);
					}
					if(replayDataListener1 != null){
						replayDataListener1.repalayData(comment,write_comment_edt);
					}
					// The field is not cleared here, so the text remains on the next show unless a
					// listener clears it.
					popupWindow.dismiss();
				}
			}
		});

		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores full window opacity on every dismissal, including outside touches and
				// the send path.
				WindowManager.LayoutParams params = ((Activity) context)
						.getWindow().getAttributes();
				params.alpha = 1f;
				((Activity) context).getWindow().setAttributes(params);
			}
		});

	}

	/**
	 * toggleSoftInput flips the keyboard state, so it opens the keyboard only if it is currently
	 * hidden.
	 */
	private void popupInputMethodWindow() {
		new Thread() {
			public void run() {
				super.run();
				InputMethodManager imm = (InputMethodManager) mcContext
						.getSystemService(mcContext.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}.start();

	}

	/**
	 * 显示Window
	 */
	public void show() {
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		WindowManager.LayoutParams params = ((Activity) mcContext)
				.getWindow().getAttributes();
		// Alpha is kept at 1, the same value the dismiss listener restores, so the activity behind
		// is not dimmed.
		params.alpha = 1f;
		((Activity) mcContext).getWindow().setAttributes(
				params);
		popupWindow.update();
		popupInputMethodWindow();
	}

	public void setReplayDataListener(ReplayDataListener replayDataListener) {
		this.replayDataListener = replayDataListener;
	}

	/*
	 * 获取输入数据的接口
	 */
	public interface ReplayDataListener {
		void repalayData(String commentData);
	}
	
	public interface ReplayDataListener1 {
		void repalayData(String commentData,View view);
	}

	public void setReplayDataListener1(ReplayDataListener1 replayDataListener1) {
		this.replayDataListener1 = replayDataListener1;
	}

}
