/*
 * Shows one row per RolePointsBean with that role's current points, a role avatar and a role mark,
 * and opens the ScoreDetails screen when the row's details area is tapped. The list comes from the
 * constructor or refresh, and a null list counts as zero rows. getView recycles rows through a
 * ViewHolder tag, then chooses images by the integer role_id. Ids 1 to 6 each have their own
 * fallback drawable and mark, while any other id gets a generic fallback with the mark hidden. The
 * tapped row's bean is handed to ScoreDetails as the "data" intent extra.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.ScoreDetails;
import com.zm.guoxiaotong.bean.RolePointsBean;
import com.zm.guoxiaotong.widget.RoundImageView;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter {
    Context context;
    /**
     * Replaced by refresh without copying; getCount treats null as empty, while getItem and
     * getView index it directly.
     */
    List<RolePointsBean> rolepoints;

    public ScoreListAdapter(Context context, List<RolePointsBean> signDatas){
        super();
        this.context = context;
        this.rolepoints = signDatas;
    }

    public void refresh(List<RolePointsBean> signDatas){
        this.rolepoints = signDatas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rolepoints == null ? 0 : rolepoints.size();
    }

    @Override
    public Object getItem(int position) {
        return rolepoints.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A holder is created only with a newly inflated row and kept in its tag, so recycled rows
        // from this adapter always carry one.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.score_list_item, null);
            viewHolder.roleImage_icon = (RoundImageView) convertView.findViewById(R.id.roleImage_icon);
            viewHolder.role_icon = (ImageView) convertView.findViewById(R.id.role_icon);
            viewHolder.current_points = (TextView) convertView.findViewById(R.id.current_points);
            viewHolder.score_details = (RelativeLayout) convertView.findViewById(R.id.score_details);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RolePointsBean rolePointsBean = this.rolepoints.get(position);

        // Converting the points to a String first keeps setText from taking a numeric value as a
        // string resource id, which the setText(int) overload would do.
        viewHolder.current_points.setText(new StringBuilder(String.valueOf(rolePointsBean.getPoint())).toString()); //显示当前的积分
        // 复用的条目可能被隐藏过身份图标
        viewHolder.role_icon.setVisibility(View.VISIBLE);
        // Stops any image load still pending for the item this recycled view showed before, so it
        // cannot overwrite the avatar chosen below.
        ImageLoader.getInstance().cancelDisplayTask(viewHolder.roleImage_icon);
       //判断身份的图标和图片
        switch (rolePointsBean.getRole_id()){
            case 1:  //校长
                // Unlike the detail list, the red border of thickness 5 is applied in every
                // branch, whether a remote picture or a bundled drawable ends up shown.
                viewHolder.roleImage_icon.setBorderThickness(5);
                viewHolder.roleImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));
                // A null or empty picRole selects the role's bundled drawable; otherwise the
                // picture is fetched from the fixed URL prefix followed by picRole.
                if (!TextUtils.isEmpty(rolePointsBean.getPicRole())) {
                    ImageLoader.getInstance().displayImage("http://school-app.example/" + rolePointsBean.getPicRole(), viewHolder.roleImage_icon);
                } else {
                    viewHolder.roleImage_icon.setImageResource(R.drawable.publish_master_choice);
                }
                viewHolder.role_icon.setImageResource(R.drawable.sign_mark_s);
                break;
            case 2:    //学校班主任
                viewHolder.roleImage_icon.setBorderThickness(5);
                viewHolder.roleImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));
                if (!TextUtils.isEmpty(rolePointsBean.getPicRole())) {
                    ImageLoader.getInstance().displayImage("http://school-app.example/" + rolePointsBean.getPicRole(), viewHolder.roleImage_icon);
                } else {
                    viewHolder.roleImage_icon.setImageResource(R.drawable.head_teacher_choice);
                }
                viewHolder.role_icon.setImageResource(R.drawable.sign_mark_c);
                break;
            case 3:    //老师
                viewHolder.roleImage_icon.setBorderThickness(5);
                viewHolder.roleImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));
                if (!TextUtils.isEmpty(rolePointsBean.getPicRole())) {
                    ImageLoader.getInstance().displayImage("http://school-app.example/" + rolePointsBean.getPicRole(), viewHolder.roleImage_icon);
                } else {
                    viewHolder.roleImage_icon.setImageResource(R.drawable.teacher_choice);
                }
                viewHolder.role_icon.setImageResource(R.drawable.sign_mark_t);
                break;
            case 4:    //个人
                viewHolder.roleImage_icon.setBorderThickness(5);
                viewHolder.roleImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));
                if (!TextUtils.isEmpty(rolePointsBean.getPicRole())) {
                    ImageLoader.getInstance().displayImage("http://school-app.example/" + rolePointsBean.getPicRole(), viewHolder.roleImage_icon);
                } else {
                    viewHolder.roleImage_icon.setImageResource(R.drawable.perison_choice);
                }
                viewHolder.role_icon.setImageResource(R.drawable.sign_mark_g);
                break;
            case 5:    //家长
                viewHolder.roleImage_icon.setBorderThickness(5);
                viewHolder.roleImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));
                if (!TextUtils.isEmpty(rolePointsBean.getPicRole())) {
                    ImageLoader.getInstance().displayImage("http://school-app.example/" + rolePointsBean.getPicRole(), viewHolder.roleImage_icon);
                } else {
                    viewHolder.roleImage_icon.setImageResource(R.drawable.family_choice);
                }
                viewHolder.role_icon.setImageResource(R.drawable.sign_mark_h);
                break;
            case 6:    //学生
                viewHolder.roleImage_icon.setBorderThickness(5);
                viewHolder.roleImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));
                if (!TextUtils.isEmpty(rolePointsBean.getPicRole())) {
                    ImageLoader.getInstance().displayImage("http://school-app.example/" + rolePointsBean.getPicRole(), viewHolder.roleImage_icon);
                } else {
                    viewHolder.roleImage_icon.setImageResource(R.drawable.student_choice);
                }
                viewHolder.role_icon.setImageResource(R.drawable.sign_mark_stu);
                break;
            // Any role_id outside 1 to 6 lands here: for example role_id 0 shows user_default, or
            // the remote picture, and the mark is set to GONE so it takes no space in the row.
            default:
                viewHolder.roleImage_icon.setBorderThickness(5);
                viewHolder.roleImage_icon.setBorderInsideColor(Color.rgb(232, 94, 95));
                if (!TextUtils.isEmpty(rolePointsBean.getPicRole())) {
                    ImageLoader.getInstance().displayImage("http://school-app.example/" + rolePointsBean.getPicRole(), viewHolder.roleImage_icon);
                } else {
                    viewHolder.roleImage_icon.setImageResource(R.drawable.user_default);
                }
                viewHolder.role_icon.setVisibility(View.GONE);
                break;
        }

        // A new listener is attached on every bind so the click captures this position's bean, not
        // the one a recycled view held earlier.
        viewHolder.score_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ScoreDetails.class);
                // putExtra with a bean needs it to be Serializable or Parcelable, and "data" is
                // the key the receiving screen must read it under.
                intent.putExtra("data", rolePointsBean);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's four child views so rebinding avoids repeated findViewById calls.
     */
    class ViewHolder {
        RoundImageView roleImage_icon; // 身份图片
        ImageView role_icon; // 身份分类三角
        RelativeLayout score_details;
        TextView current_points;  //当前积分
    }

}
