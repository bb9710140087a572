/*
 * Shows a full-width drop-down list of grades, animated with the SelectSchoolPreview style. A row
 * tap first reports the tapped GradeBean to the Select callback, then moves the select flag from
 * the previously chosen bean to the tapped one and dismisses. refresh swaps the list and previous
 * index the tap handler uses, while the ListView keeps the adapter passed to the constructor, so
 * callers must keep both in step.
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
import com.zm.guoxiaotong.adapter.SelectGradeAdapter;
import com.zm.guoxiaotong.bean.GradeBean;

import java.util.List;

public class SelectGradePopupWindow extends PopupWindow {

    private View contentView;

    /**
     * Read through this at tap time, so a list set by refresh takes effect on the next tap.
     */
    List<GradeBean> gradeBeans;

    private ListView typeList;
    /**
     * Index of the bean whose select flag is set; it must stay a valid index into gradeBeans or
     * the next tap throws IndexOutOfBoundsException.
     */
    private int lastSelect = 0;


    /**
     * The interface Select.
     */
    public interface Select{
        /**
         * Select.
         *
         * @param gradeBean the grade bean
         */
        void select(GradeBean gradeBean);
    }

    SelectGradeAdapter adapter;

    /**
     * Instantiates a new Select grade popup window.
     *
     * @param context    the context
     * @param gradeBeans the grade beans
     * @param select     the select
     * @param adapter    the adapter
     */
    public SelectGradePopupWindow(final Activity context, List<GradeBean> gradeBeans, final Select select, SelectGradeAdapter adapter) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.select_relationship_popup, null);

        this.gradeBeans = gradeBeans;


        setContentView(contentView);
        // 设置宽度
        this.setWidth(LayoutParams.MATCH_PARENT);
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

        typeList = (ListView) contentView.findViewById(R.id.SelectRelationshipList);

        // The adapter is not notified here; changes to the select flags show only when the caller
        // refreshes it.
        typeList.setAdapter(adapter);

        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The callback runs before the flags change, so it sees the previous selection
                // still flagged.
                select.select(SelectGradePopupWindow.this.gradeBeans.get(position));
                // Example: lastSelect 2 and tap on row 5 clears bean 2, sets bean 5 and leaves
                // lastSelect at 5. Tapping the same row clears and then resets its flag.
                SelectGradePopupWindow.this.gradeBeans.get(lastSelect).setSelect(false);
                lastSelect = position;
                SelectGradePopupWindow.this.gradeBeans.get(position).setSelect(true);
                dismiss();
            }
        });

    }


    /**
     * Refresh.
     *
     * @param gradeBeans  the grade beans
     * @param lastSelect the last select
     */
    public void refresh(List<GradeBean> gradeBeans, int lastSelect) {
        // The caller passes the index whose flag is currently set, so the next tap clears the
        // right bean.
        this.gradeBeans = gradeBeans;
        this.lastSelect = lastSelect;
    }

    /**
     * Show popup window.
     *
     * @param parent the parent
     */
    public void showPopupWindow(View parent) {

        // Toggles: drops down below parent when hidden, dismisses when shown.
        if (!this.isShowing()) {
            // 以下拉方式显示在指定位置
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

}
