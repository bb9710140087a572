/*
 * Binds MyTaskBean records to list rows that show a role avatar, a small role mark, the task name,
 * the reward and the issue time. The list is given at construction and replaced by refresh, which
 * asks the attached list view to redraw; getCount treats a null list as empty. For each row,
 * getView reuses or inflates the layout and caches its views in a ViewHolder. It then clears
 * avatar state left by the previous item and picks images from the numeric roleId: a remote
 * picture with a red border when picRole is set, otherwise a bundled drawable.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.MyTaskBean;
import com.zm.guoxiaotong.widget.RoundImageView;

import java.util.List;

public class ScoreDetailsAllRoleAdapter extends BaseAdapter {
    private Context context;
    /**
     * May be null, which getCount reports as zero rows; getItem and getView index it directly by
     * position.
     */
    private List<MyTaskBean> list;

    public ScoreDetailsAllRoleAdapter(Context context, List<MyTaskBean> list){
        this.context = context;
        this.list = list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then notifyDataSetChanged makes the
     * list view call getCount and getView again.
     */
    public void refresh(List<MyTaskBean> list1){
        this.list = list1;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is made only together with a freshly inflated row and stored as its tag, so a
        // row recycled by this adapter carries a holder for this layout.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.score_details_allrole_item, null);
            holder.userImage_icon = (RoundImageView) convertView.findViewById(R.id.userImage_icon);
            holder.userInfo_icon = (ImageView) convertView.findViewById(R.id.userInfo_icon);
            holder.point_from = (TextView) convertView.findViewById(R.id.point_from);
            holder.point_get = (TextView) convertView.findViewById(R.id.point_get);
            holder.point_time = (TextView) convertView.findViewById(R.id.point_time);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        MyTaskBean myTaskBean = list.get(position);
        // A recycled row may still have an image load pending for the item it showed before;
        // cancelling it first keeps that late result from replacing this row's avatar.
        ImageLoader.getInstance().cancelDisplayTask(holder.userImage_icon);
        // Border and both images are reset here because each case below sets only what it needs;
        // without this, a row reused from a photo item would keep the thickness-5 red border and
        // the old picture.
        holder.userImage_icon.setBorderThickness(0);
        holder.userImage_icon.setImageDrawable(null);
        holder.userInfo_icon.setImageDrawable(null);
        // If roleId is null or outside 1 to 6, neither icon is set here, so both stay cleared.
        if (myTaskBean.getRoleId() != null){
            // roleId is a string parsed here, so a non-numeric value makes parseInt throw
            // NumberFormatException while the row is being bound.
            switch (Integer.parseInt(myTaskBean.getRoleId())){
                case 1:  //校长
                    // Every case follows this pattern: a non-empty picRole is appended to a fixed
                    // URL prefix, loaded with a red border, otherwise the role's own drawable is
                    // shown without a border; the small mark is set in both branches.
                    if (!TextUtils.isEmpty(myTaskBean.getPicRole())) {
                        holder.userImage_icon.setBorderThickness(5);
                        holder.userImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));
                        ImageLoader.getInstance().displayImage("http://school-app.example/" +  myTaskBean.getPicRole(), holder.userImage_icon);
                    }else {
                        holder.userImage_icon.setImageResource(R.drawable.publish_master_choice);
                    }
                    holder.userInfo_icon.setImageResource(R.drawable.sign_mark_s);
                    break;
                case 2:  //学校班主任
                    if (!TextUtils.isEmpty(myTaskBean.getPicRole())) {
                        holder.userImage_icon.setBorderThickness(5);
                        holder.userImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));
                        ImageLoader.getInstance().displayImage("http://school-app.example/" + myTaskBean.getPicRole(), holder.userImage_icon);
                    }else {
                        holder.userImage_icon.setImageResource(R.drawable.head_teacher_choice);
                    }
                    holder.userInfo_icon.setImageResource(R.drawable.sign_mark_c);
                    break;
                case 3:   //老师
                    if (!TextUtils.isEmpty(myTaskBean.getPicRole())) {
                        holder.userImage_icon.setBorderThickness(5);
                        holder.userImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));
                        ImageLoader.getInstance().displayImage("http://school-app.example/" + myTaskBean.getPicRole(), holder.userImage_icon);
                    }else {
                        holder.userImage_icon.setImageResource(R.drawable.teacher_choice);
                    }
                    holder.userInfo_icon.setImageResource(R.drawable.sign_mark_t);
                    break;
                case 4:  //个人
                    if (!TextUtils.isEmpty(myTaskBean.getPicRole())) {
                        holder.userImage_icon.setBorderThickness(5);
                        holder.userImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));
                        ImageLoader.getInstance().displayImage("http://school-app.example/" + myTaskBean.getPicRole(), holder.userImage_icon);
                    }else {
                        holder.userImage_icon.setImageResource(R.drawable.perison_choice);
                    }
                    holder.userInfo_icon.setImageResource(R.drawable.sign_mark_g);
                    break;
                case 5:   //家长
                    if (!TextUtils.isEmpty(myTaskBean.getPicRole())) {
                        holder.userImage_icon.setBorderThickness(5);
                        holder.userImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));
                        ImageLoader.getInstance().displayImage("http://school-app.example/" + myTaskBean.getPicRole(), holder.userImage_icon);
                    }else {
                        holder.userImage_icon.setImageResource(R.drawable.family_choice);
                    }
                    holder.userInfo_icon.setImageResource(R.drawable.sign_mark_h);
                    break;
                case 6:  //学生
                    if (!TextUtils.isEmpty(myTaskBean.getPicRole())) {
                        holder.userImage_icon.setBorderThickness(5);
                        holder.userImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));
                        ImageLoader.getInstance().displayImage("http://school-app.example/" + myTaskBean.getPicRole(), holder.userImage_icon);
                    }else {
                        holder.userImage_icon.setImageResource(R.drawable.student_choice);
                    }
                    holder.userInfo_icon.setImageResource(R.drawable.sign_mark_stu);
                    break;
            }
        }

        holder.point_from.setText(myTaskBean.getTaskName());


        // Reward is a numeric string: only values above zero get a plus sign, so "5" shows "+5"
        // while "0" and "-3" show unchanged; a non-numeric reward makes Integer.valueOf throw.
        holder.point_get.setText(Integer.valueOf(myTaskBean.getReward())>0?"+"+myTaskBean.getReward():myTaskBean.getReward());

        // The issue time is shown exactly as the bean holds it, with no formatting.
        holder.point_time.setText(myTaskBean.getIssueTime());
        return convertView;
    }

    /**
     * Caches the five child views of one inflated row so rebinding skips findViewById; it lives in
     * the row's tag.
     */
    class ViewHolder{

        RoundImageView userImage_icon;
        ImageView userInfo_icon;
        TextView point_from;
        TextView point_get;
        TextView point_time;
    }
}
