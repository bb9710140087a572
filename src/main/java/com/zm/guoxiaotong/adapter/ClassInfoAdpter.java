/*
 * Lists courses, one row per CourseBean: the teacher goes in the info text, the first character of
 * the course name goes in the icon, and the icon's background is one of seven shapes chosen from
 * the memo number. Rows are recycled through a ViewHolder stored as the view's tag, so each bind
 * must set every field again; that is why both null branches still write a value, an empty text
 * for the name and shape_1 for the memo.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.CourseBean;

import java.util.List;

public class ClassInfoAdpter extends BaseAdapter {
    
    LayoutInflater inflater;
    private List<CourseBean> courseBeans;
    Context context;
    
    public ClassInfoAdpter(List<CourseBean> courseBeans,Context context){
        this.courseBeans = courseBeans;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * Swaps the list reference and redraws; getCount then reads the new list's size.
     */
    public void refresh(List<CourseBean> courseBeans){
        this.courseBeans = courseBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courseBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return courseBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        
        // Only a new row is inflated and has its views looked up; a recycled row brings its
        // ViewHolder back through getTag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.listview_item_course, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        // The course is fetched by position on each bind, so a list swapped in by refresh shows up
        // on the next redraw.
        CourseBean course = courseBeans.get(position);
        viewHolder.info.setText(course.getCourseTeacher());
        // A null course name clears the icon text; otherwise the icon shows the first character,
        // so "Math" shows "M".
        if(course.getCourseName()!=null)
        viewHolder.icon.setText(course.getCourseName().substring(0, 1));
        else
        viewHolder.icon.setText("");
        // When memo is null, the layout's default shape_1 is set, so a recycled row does not keep
        // the colour of the course it showed before.
        if(course.getMemo()!=null){
	        // memo must parse as an integer, or Integer.valueOf throws. The remainder by 7 picks
	        // one of seven shapes: memo "9" gives 2, which is shape_3. A negative memo gives a
	        // negative remainder that matches no case, so the default case sets shape_1.
	        switch (Integer.valueOf(course.getMemo())%7) {
			case 0:
				// Case 0 covers memo values such as "0", "7" or "14", and uses the same shape_1 as
				// the fallback cases.
				viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.shape_1));
				break;
			case 1:
				viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.shape_2));
				break;
			case 2:
				viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.shape_3));
				break;
			case 3:
				viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.shape_4));
				break;
			case 4:
				viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.shape_5));
				break;
			case 5:
				viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.shape_6));
				break;
			case 6:
				viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.shape_7));
				break;
			default:
				viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.shape_1));
				break;
			}
        }else{
            viewHolder.icon.setBackground(context.getResources().getDrawable(R.drawable.shape_1));
        }
        return convertView;
    }
    
    /**
     * Caches the three TextViews of a course row so a recycled row needs no findViewById.
     */
    public static class ViewHolder {
        private TextView icon;
        private TextView course;
        private TextView info;

        ViewHolder(View view) {
            icon = (TextView) view.findViewById(R.id.icon);
            course = (TextView) view.findViewById(R.id.course);
            info = (TextView) view.findViewById(R.id.info);
        }
    }

}
