/*
 * Shows one exam's per-subject scores as a table in a RecyclerView, with row 0 styled as the
 * header. The adapter holds the score rows and a ListBean. That bean's isSort, isMax, isAvg and
 * isMin flags decide, for every row alike, which of the rank, max, average and min columns appear.
 * onCreateViewHolder inflates item_achievementdetail into a ViewHolder filled by ButterKnife.
 * onBindViewHolder sets header colors, column visibility and the row's texts. setDiscLists
 * replaces only the rows; the column flags stay those given to the constructor.
 */
package com.zm.guoxiaotong.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.MyAchievementBean;

import java.util.List;

public class MyAchievementDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyAchievementBean.DataBean.ListBean.ScoreDetailListBean> list;
    private OnItemClickListener mOnItemClickListener;

    Activity context;
    View view;
    private MyAchievementBean.DataBean.ListBean listBean;

    public MyAchievementDetailAdapter(Activity context,List<MyAchievementBean.DataBean.ListBean.ScoreDetailListBean> list, MyAchievementBean.DataBean.ListBean listBeen) {
        this.list = list;
        this.listBean = listBeen;
        this.context = context;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means the holder made for position 0 is never recycled into a
        // data row. This matters because no other row resets the white-on-titlebar header colors.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.item_achievementdetail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception, such as a null flag unboxed into int, stops this row's binding at that
        // point and is only printed.
        try {
            ViewHolder vh = (ViewHolder) holder;
            int isSort =  listBean.getIsSort();
            int isMax =  listBean.getIsMax();
            int isAvg =  listBean.getIsAvg();
            int isMin =  listBean.getIsMin();
            // Row 0 gets header colors, but its texts still come from list.get(0) like any other
            // row.
            if (position==0){
                vh.tvSubject.setTextColor(context.getResources().getColor(R.color.white));
                vh.tvAchievement.setTextColor(context.getResources().getColor(R.color.white));
                vh.tvSort.setTextColor(context.getResources().getColor(R.color.white));
                vh.tvMin.setTextColor(context.getResources().getColor(R.color.white));
                vh.tvAvg.setTextColor(context.getResources().getColor(R.color.white));
                vh.tvMax.setTextColor(context.getResources().getColor(R.color.white));

                vh.tvSubject.setBackgroundColor(context.getResources().getColor(R.color.color_titlebar));
                vh.tvAchievement.setBackgroundColor(context.getResources().getColor(R.color.color_titlebar));
                vh.tvSort.setBackgroundColor(context.getResources().getColor(R.color.color_titlebar));
                vh.tvMin.setBackgroundColor(context.getResources().getColor(R.color.color_titlebar));
                vh.tvAvg.setBackgroundColor(context.getResources().getColor(R.color.color_titlebar));
                vh.tvMax.setBackgroundColor(context.getResources().getColor(R.color.color_titlebar));
            }

            // A flag of 0 hides a column and its divider view together. For example, isMin 0 with
            // isAvg 1 hides min and keeps avg. The rightView beside max is not toggled, and
            // subject and score always show.
            vh.tvMin.setVisibility(isMin==0 ? View.GONE : View.VISIBLE);
            vh.minView.setVisibility(isMin==0 ? View.GONE : View.VISIBLE);
            vh.tvAvg.setVisibility(isAvg==0 ? View.GONE : View.VISIBLE);
            vh.avgView.setVisibility(isAvg==0 ? View.GONE : View.VISIBLE);
            vh.tvMax.setVisibility(isMax==0 ? View.GONE : View.VISIBLE);
            vh.tvSort.setVisibility(isSort==0 ? View.GONE : View.VISIBLE);
            vh.sortView.setVisibility(isSort==0 ? View.GONE : View.VISIBLE);

            MyAchievementBean.DataBean.ListBean.ScoreDetailListBean detail = list.get(position);
            vh.tvSubject.setText(detail.getCourseName());

            String scoreNum ;
            // TextUtils.isEmpty counts both null and "" as empty. So a level such as A is shown
            // instead of the number, and a row with no level shows its scoreNum.
            if (TextUtils.isEmpty(detail.getScoreLevel())){
                scoreNum = detail.getScoreNum();
            }else {
                scoreNum = detail.getScoreLevel();
            }
            vh.tvAchievement.setText(scoreNum);

            String rank ;
            if (TextUtils.isEmpty(detail.getGradeRank())){
                // A missing rank shows 无 instead of an empty cell.
                rank = "无";
            }else {
                rank = detail.getGradeRank();
            }
            vh.tvSort.setText(rank);
            vh.tvMin.setText(detail.getScoreMin());
            vh.tvAvg.setText(detail.getScoreAvg());
            vh.tvMax.setText(detail.getScoreMax());

            // Checked at each bind; the click reports the position captured when the row was
            // bound.
            if (mOnItemClickListener != null) {
                //为ItemView设置监听器
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDiscLists(List<MyAchievementBean.DataBean.ListBean.ScoreDetailListBean> lists) {
        // Holds the given list itself and redraws every row. listBean is left unchanged, so the
        // column flags stay the same.
        this.list = lists;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_achievementdetail_tvsubject)
        TextView tvSubject;
        @BindView(R.id.item_achievementdetail_tvachievement)
        TextView tvAchievement;
        @BindView(R.id.item_achievementdetail_tvsort)
        TextView tvSort;
        @BindView(R.id.item_achievementdetail_tvmin)
        TextView tvMin;
        @BindView(R.id.item_achievementdetail_tvavg)
        TextView tvAvg;
        @BindView(R.id.item_achievementdetail_tvmax)
        TextView tvMax;
        @BindView(R.id.item_achievementdetail_subject_view)
        View subjectView;
        @BindView(R.id.item_achievementdetail_achievement_view)
        View achievementView;
        @BindView(R.id.item_achievementdetail_tvsort_view)
        View sortView;
        @BindView(R.id.item_achievementdetail_min_view)
        View minView;
        @BindView(R.id.item_achievementdetail_avg_view)
        View avgView;
        @BindView(R.id.item_achievementdetail_view7)
        View rightView;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields via MyAchievementDetailAdapter$ViewHolder$$ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
