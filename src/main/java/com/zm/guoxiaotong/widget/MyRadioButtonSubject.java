/*
 * Lays out subject choices as a single-select grid with fixed-size cells whose widths are derived
 * from the screen width and the styleable column count (default 4). setItems rebuilds the
 * children, and the first child is given the checked shape and recorded as the selection. A touch
 * sets every child to the unchecked shape with the 333333 text color, then gives the touched child
 * the checked shape and stores its tag for getSelectItem.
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
 * 选择学科适配
 */
public class MyRadioButtonSubject extends GridLayout {
    private int columnCount;
    private ClassInfo.DataBean.RoleVoListBean voListBean;

    public MyRadioButtonSubject(Context context) {
        this(context, null);
    }

    public MyRadioButtonSubject(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRadioButtonSubject(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 得到自定义属性属性的值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
        // Reads the attribute at index 0, defaulting to 4 columns.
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
            // Replaces the first child's selector background with the checked shape and selects
            // its role, so a selection exists before any touch.
            getChildAt(0).setBackgroundResource(R.drawable.shape_subject_checked_true);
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
        // Width is the screen width divided by the columns, minus three 15 dp units. With side
        // margins of 15 dp each, every cell spans the column share minus 15 dp. For example, 1080
        // px, density 3 and 4 columns give 270 - 135 = 135 px of width, and 135 + 90 = 225 px per
        // cell.
        params.width = getResources().getDisplayMetrics().widthPixels / getColumnCount() - pxFor15dp * 3;
        // Fixed height of 50 dp, for example 150 px at density 3.
        params.height = pxFor10dp * 5;
        params.setMargins(pxFor15dp, pxFor10dp, pxFor15dp, 0);
        tv.setLayoutParams(params);
        tv.setOnTouchListener(touchListener);  // 点击监听
        addView(tv);
    }

    private TextView createTextView(String item) {
        TextView tv = new TextView(getContext());
        // The initial selector background stays only until the first setItems or touch replaces it
        // with a fixed shape.
        tv.setBackgroundResource(R.drawable.selector_cbsubject);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.textcolor_333333));
        tv.setText(item);
        return tv;
    }

    // 点击监听器
    View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            for (int i = 0; i < getChildCount(); i++) {
                TextView view = (TextView) getChildAt(i);
                // Resets both background and text color on every child. Only the background of the
                // touched view is then changed.
                view.setBackgroundResource(R.drawable.shape_subject_checked_false);
                view.setTextColor(getResources().getColor(R.color.textcolor_333333));
            }
            v.setBackgroundResource(R.drawable.shape_subject_checked_true);
            voListBean = (ClassInfo.DataBean.RoleVoListBean) v.getTag();
            // Returning false leaves the event unconsumed, so this runs again for later events of
            // the same gesture.
            return false;
        }
    };

    public ClassInfo.DataBean.RoleVoListBean getSelectItem() {
        return voListBean;
    }
}
