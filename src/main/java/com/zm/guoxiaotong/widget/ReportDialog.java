/*
 * Builds a dialog with a confirm and a cancel text, where confirming calls the caller's
 * Listener.delete and then closes the dialog. The constructor stores the context and the listener.
 * onCreate inflates order_report_dialog and wires both texts to this dialog's onClick. showDialog
 * positions the window before showing it.
 */
package com.zm.guoxiaotong.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.utils.DisplayUtil;

/**
 * 投诉对话框
 */
public class ReportDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ReportDialog.Listener listener;

    public interface Listener {
        void delete();
    }


    public ReportDialog(Context context, Listener listener) {
        // Applies the MyDialogStyleBottom1 theme to the dialog window.
        super(context, R.style.MyDialogStyleBottom1);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_report_dialog);
        // Both views must exist in order_report_dialog. They are looked up when onCreate runs,
        // which happens on the first show.
        TextView tv_recevice = (TextView) findViewById(R.id.tv_receive);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        tv_cancel.setOnClickListener(this);
        tv_recevice.setOnClickListener(this);

    }

    //初始化自身属性
    public void showDialog() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL);
        // Shifts the window vertically by a quarter of the height DisplayUtil.getHeight reports,
        // for example 1920 gives 480 px.
        lp.y = DisplayUtil.getHeight(context) / 4;
        // Applies the changed attributes before show, so the dialog first appears at the adjusted
        // position.
        onWindowAttributesChanged(lp);
        show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_receive:
                // The listener runs before dismiss, so it acts while the dialog is still showing.
                this.listener.delete();
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;

        }
    }
}
