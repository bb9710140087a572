/*
 * Shows a full-width drop-down list of relationship types, animated with the SelectSchoolPreview
 * style. A row tap first reports the tapped TypeBean to the Select callback, then moves the select
 * flag from the previously chosen bean to the tapped one and dismisses. refresh swaps the list and
 * previous index the tap handler uses, while the ListView keeps the adapter given to the
 * constructor, so callers must keep both describing the same rows.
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
import com.zm.guoxiaotong.adapter.SelectRelationshipAdapter;
import com.zm.guoxiaotong.bean.TypeBean;

import java.util.List;

public class SelectRelationshipPopupWindow extends PopupWindow {

    private View contentView;

    /**
     * Replaced by refresh and read at tap time, not captured at construction.
     */
    List<TypeBean> typeBeans;

    private ListView typeList;
    /**
     * Index of the currently flagged bean; it must be valid for the current list or the next tap
     * throws IndexOutOfBoundsException.
     */
    private int lastSelect = 0;


    /**
     * The interface Select.
     */
    public interface Select{
        /**
         * Select.
         *
         * @param typeBean the type bean
         */
        void select(TypeBean typeBean);
    }

    SelectRelationshipAdapter adapter;

    /**
     * Instantiates a new Select relationship popup window.
     *
     * @param context     the context
     * @param typeBeans   the type beans
     * @param select      the select
     * @param adapter     the adapter
     */
    public SelectRelationshipPopupWindow(final Activity context, final List<TypeBean> typeBeans, final Select select, SelectRelationshipAdapter adapter) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.select_relationship_popup, null);

        this.typeBeans = typeBeans;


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

        // The adapter is never notified here; the caller refreshes it to show flag changes.
        typeList.setAdapter(adapter);

        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading the list once keeps the callback and both flag updates on the same list.
                List<TypeBean> current = SelectRelationshipPopupWindow.this.typeBeans;
                select.select(current.get(position));
                // Example: lastSelect 1 and tap on row 3 clears bean 1, sets bean 3 and stores 3.
                // The callback has already run and saw bean 1 still flagged.
                current.get(lastSelect).setSelect(false);
                lastSelect = position;
                current.get(position).setSelect(true);
                dismiss();
            }
        });

    }


    /**
     * Refresh.
     *
     * @param typeBeans  the type beans
     * @param lastSelect the last select
     */
    public void refresh(List<TypeBean> typeBeans, int lastSelect) {
        // The caller passes the index whose flag is currently set, so the next tap clears the
        // correct bean.
        this.typeBeans = typeBeans;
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
