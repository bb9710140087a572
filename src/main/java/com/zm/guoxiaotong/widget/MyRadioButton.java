/*
 * Lays out role choices as a single-select grid of TextViews, with the column count taken from the
 * MyRadioButton styleable and defaulting to 4. setItems rebuilds the children from a list, stores
 * each role in its view's tag, and marks the first one as checked and selected. Touching any child
 * resets every background to normal, marks the touched one checked and records its tag, which
 * getSelectItem returns.
 */
package com.zm.guoxiaotong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ClassInfo;

import java.util.List;

/**
 * 角色单选布局
 */
public class MyRadioButton extends GridLayout {
    private int columnCount;
    /**
     * Currently selected role. It stays null until setItems runs with a list.
     */
    private ClassInfo.DataBean.RoleVoListBean voListBean;

    public MyRadioButton(Context context) {
        this(context, null);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 得到自定义属性属性的值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
        // Reads the attribute at index 0 of the styleable, falling back to 4 columns when the
        // layout omits it.
        columnCount = ta.getInteger(0, 4);
        ta.recycle();
        init();
    }

    private void init() {
        setColumnCount(columnCount);
    }

    public void setItems(List<ClassInfo.DataBean.RoleVoListBean> items) {
        removeAllViews();
        if (items != null) {
            for (ClassInfo.DataBean.RoleVoListBean item : items) {
                addItem(item);
            }
            // Preselects the first item both visually and in voListBean, so getSelectItem has a
            // value before any touch.
            getChildAt(0).setBackgroundResource(R.drawable.my_radio_button_bg_checked);
            voListBean = (ClassInfo.DataBean.RoleVoListBean) getChildAt(0).getTag();
        }
    }

    private void addItem(ClassInfo.DataBean.RoleVoListBean item) {
        // dp转px
        int pxFor5dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        int pxFor10dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int pxFor15dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

        TextView tv = createTextView(item.getRoleName());
        tv.setTag(item);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.setMargins(pxFor5dp, pxFor5dp, pxFor5dp, pxFor5dp);
        tv.setLayoutParams(params);
        // Replaces the raw 0/10 px padding set in createTextView with 15 dp horizontal and 5 dp
        // vertical, because the later call wins.
        tv.setPadding(pxFor15dp, pxFor5dp, pxFor15dp, pxFor5dp);
        tv.setOnTouchListener(touchListener);  // 点击监听
        addView(tv);
    }

    private TextView createTextView(String item) {
        TextView tv = new TextView(getContext());
        tv.setBackgroundResource(R.drawable.my_radio_button_bg_normal);
        tv.setTextSize(16);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 10, 0, 10);
        tv.setText(item);
        return tv;
    }

    // 点击监听器
    View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Clears every child's checked background first, so only the touched view ends up
            // checked.
            for (int i = 0; i < getChildCount(); i++) {
                TextView view = (TextView) getChildAt(i);
                view.setBackgroundResource(R.drawable.my_radio_button_bg_normal);
            }
            v.setBackgroundResource(R.drawable.my_radio_button_bg_checked);
            voListBean = (ClassInfo.DataBean.RoleVoListBean) v.getTag();
            // Returning false leaves the touch unconsumed. The listener runs again for each later
            // MotionEvent of the same gesture, and it also runs on the initial press.
            return false;
        }
    };

    public ClassInfo.DataBean.RoleVoListBean getSelectItem() {
        return voListBean;
    }
}
