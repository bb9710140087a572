/*
 * Lays out school-class choices as a single-select grid whose column count comes from the
 * MyRadioButton styleable, defaulting to 4. setItems builds one TextView per class from its alias,
 * keeps the class object in the view's tag, and records the first one as the selection without
 * changing its background. Each touch on a child marks it checked, stores its tag as the selection
 * for getSelectItem, and posts a DataSynEvent carrying that class id on the default EventBus.
 * Other code can then react to the change without holding a reference to this view.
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

import com.zm.guoxiaotong.EventBusEvent.DataSynEvent;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.GradeListBean;
import com.zm.guoxiaotong.utils.MyLog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 年级适配
 */
public class MyRadioButtonGrade extends GridLayout {
    private int columnCount;
    private GradeListBean.DataBean.ClassListBean.SchoolClassListBean voListBean;

    public MyRadioButtonGrade(Context context) {
        // This path goes straight to GridLayout without reading attributes or calling init, so
        // setColumnCount is not called here.
        super(context, null);
    }

    public MyRadioButtonGrade(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRadioButtonGrade(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 得到自定义属性属性的值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton);
        // Reads the attribute at index 0, defaulting to 4 columns when it is absent.
        columnCount = ta.getInteger(0, 4);
        ta.recycle();
        init();
    }

    private void init() {
        setColumnCount(columnCount);
    }

    public void setItems(List<GradeListBean.DataBean.ClassListBean.SchoolClassListBean> items) {
        removeAllViews();
        if (items != null) {
            for (GradeListBean.DataBean.ClassListBean.SchoolClassListBean item : items) {
                MyLog.e("MyRadioButtonGrade --> setItems: " + item.getId());
                addItem(item);
            }
            // The first class becomes the selection, but its background stays at the normal
            // drawable until it is touched.
            voListBean = (GradeListBean.DataBean.ClassListBean.SchoolClassListBean) getChildAt(0).getTag();
        }
    }

    private void addItem(GradeListBean.DataBean.ClassListBean.SchoolClassListBean item) {
        // dp转px
        int pxFor5dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        int pxFor10dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        int pxFor15dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

        TextView tv = createTextView(item.getAlias());
        tv.setTag(item);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.setMargins(pxFor5dp, pxFor5dp, pxFor5dp, pxFor5dp);
        tv.setLayoutParams(params);
        // Overrides the 0/10 px padding from createTextView with 15 dp horizontally and 5 dp
        // vertically.
        tv.setPadding(pxFor15dp, pxFor5dp, pxFor15dp, pxFor5dp);
        tv.setOnTouchListener(touchListener);  // 点击监听
        addView(tv);
    }

    private TextView createTextView(String item) {
        TextView tv = new TextView(getContext());
        tv.setBackgroundResource(R.drawable.my_radio_button_bg_normal);
        tv.setTextSize(15);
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
            // Resets every child to the normal drawable so that exactly the touched view shows as
            // checked afterward.
            for (int i = 0; i < getChildCount(); i++) {
                TextView view = (TextView) getChildAt(i);
                view.setBackgroundResource(R.drawable.my_radio_button_bg_normal);
            }
            v.setBackgroundResource(R.drawable.my_radio_button_bg_checked);
            voListBean = (GradeListBean.DataBean.ClassListBean.SchoolClassListBean) v.getTag();

            MyLog.e("MyRadioButtonGrade --> onTouch: "+voListBean.getId());

            // Subscribers on the default bus receive the selected id. Because this runs on each
            // MotionEvent the listener sees, including the press itself, one gesture can post the
            // event more than once.
            EventBus.getDefault().post(new DataSynEvent(voListBean.getId()));

            // Not consuming the event keeps later touch events flowing to this view.
            return false;
        }
    };

    public GradeListBean.DataBean.ClassListBean.SchoolClassListBean getSelectItem() {
        return voListBean;
    }
}
