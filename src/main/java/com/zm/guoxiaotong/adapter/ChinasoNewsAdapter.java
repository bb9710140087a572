/*
 * Builds rows for a news list. Each ChinasoNewsBean carries a list of item beans, and only the
 * first four are shown: the first as a headline block with a time, large text and a large image,
 * and the next three as smaller entries with a name and a thumbnail. Images load through the
 * shared ImageLoaderUtil instance. Tapping the headline block or one of the three entries opens
 * ChinasoNewsAct with a "url" extra taken from getC_guosou_laiyuan of the matching item.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.news.ChinasoNewsAct;
import com.zm.guoxiaotong.bean.ChinasoNewsBean;
import com.zm.guoxiaotong.bean.ChinasoNewsItemBean;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.ArrayList;

public class ChinasoNewsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ChinasoNewsBean> list_ChinasoNewsBean;

	public ChinasoNewsAdapter(Context context,ArrayList<ChinasoNewsBean> list_ChinasoNewsBean){
		this.list_ChinasoNewsBean = list_ChinasoNewsBean;
		this.context = context;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return list_ChinasoNewsBean==null?0:list_ChinasoNewsBean.size();
	}

	@Override
	public Object getItem(int position) {
		return list_ChinasoNewsBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHub viewHub = null;
        // The click listeners below use this copy to find the bean the row was built for.
        final int current_position = position;
        if (viewHub == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chinaso_news, null);
            viewHub = new ViewHub(convertView);
            convertView.setTag(viewHub);
        } else {
            viewHub = (ViewHub) convertView.getTag();
        }
        
        // Index 0 fills the headline block; with an empty item list nothing in the headline block
        // is set.
        if(list_ChinasoNewsBean.get(position).getList_ChinasoNewsItemBean().size()>0){
            // The time, the large text and the large image all come from the same first item, so
            // together they describe one story.
            String time = list_ChinasoNewsBean.get(position).getList_ChinasoNewsItemBean().get(0).getC_guosou_shijian();
    		viewHub.item_chinaso_news_time_tv.setText(time);
    		
            String main_content = list_ChinasoNewsBean.get(position).getList_ChinasoNewsItemBean().get(0).getC_guosou_datuwenzi();
    		viewHub.item_chinaso_news_main_tv.setText(main_content);
    		
            // The headline image goes through loadImg_NewsMain, a different loader method from the
            // loadImg used for the three thumbnails below.
            String main_path = list_ChinasoNewsBean.get(position).getList_ChinasoNewsItemBean().get(0).getC_guosou_datu();
            ImageLoaderUtil.getInstance().loadImg_NewsMain(main_path, viewHub.item_chinaso_news_main_img);
        }

        // Each size check guards one slot: a list of 2 items fills the headline and slot one only,
        // and leaves slots two and three untouched.
        if(list_ChinasoNewsBean.get(position).getList_ChinasoNewsItemBean().size()>1){
            String content_one = list_ChinasoNewsBean.get(position).getList_ChinasoNewsItemBean().get(1).getName();
            viewHub.content_one.setText(content_one);
    		
            String path_one = list_ChinasoNewsBean.get(position).getList_ChinasoNewsItemBean().get(1).getThumb();
            ImageLoaderUtil.getInstance().loadImg(path_one, viewHub.img_one);
        }
        
        if(list_ChinasoNewsBean.get(position).getList_ChinasoNewsItemBean().size()>2){
            String content_two = list_ChinasoNewsBean.get(position).getList_ChinasoNewsItemBean().get(2).getName();
    		viewHub.content_two.setText(content_two);
    		
            String path_two = list_ChinasoNewsBean.get(position).getList_ChinasoNewsItemBean().get(2).getThumb();
            ImageLoaderUtil.getInstance().loadImg(path_two, viewHub.img_two);
        }
        
        if(list_ChinasoNewsBean.get(position).getList_ChinasoNewsItemBean().size()>3){
            String content_three = list_ChinasoNewsBean.get(position).getList_ChinasoNewsItemBean().get(3).getName();
    		viewHub.content_three.setText(content_three);
    		
            String path_three = list_ChinasoNewsBean.get(position).getList_ChinasoNewsItemBean().get(3).getThumb();
            ImageLoaderUtil.getInstance().loadImg(path_three, viewHub.img_three);
        }
        
        // The size check runs again at tap time, so tapping a block that has no item does nothing
        // instead of indexing past the end of the list.
        viewHub.item_chinaso_news_main_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(list_ChinasoNewsBean.get(current_position).getList_ChinasoNewsItemBean().size()<=0){
					return;
				}
				String url_main = list_ChinasoNewsBean.get(current_position).getList_ChinasoNewsItemBean().get(0).getC_guosou_laiyuan();
				// The "url" extra is the only data put on the intent, and ChinasoNewsAct is
				// started from the adapter's context.
				context.startActivity(new Intent(context,ChinasoNewsAct.class).putExtra("url", url_main));
			}
		});
        // Slot one maps to item index 1; a list of 1 item fails the greater-than-1 test, so the
        // tap returns early.
        viewHub.content_one_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(list_ChinasoNewsBean.get(current_position).getList_ChinasoNewsItemBean().size()<=1){
					return;
				}
				String url_one = list_ChinasoNewsBean.get(current_position).getList_ChinasoNewsItemBean().get(1).getC_guosou_laiyuan();
				context.startActivity(new Intent(context,ChinasoNewsAct.class).putExtra("url", url_one));
			}
		});
        viewHub.content_two_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(list_ChinasoNewsBean.get(current_position).getList_ChinasoNewsItemBean().size()<=2){
					return;
				}
				String url_two = list_ChinasoNewsBean.get(current_position).getList_ChinasoNewsItemBean().get(2).getC_guosou_laiyuan();
				context.startActivity(new Intent(context,ChinasoNewsAct.class).putExtra("url", url_two));
			}
		});
        // The third slot uses item index 3, the last index this row can show.
        viewHub.content_three_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(list_ChinasoNewsBean.get(current_position).getList_ChinasoNewsItemBean().size()<=3){
					return;
				}
				String url_three = list_ChinasoNewsBean.get(current_position).getList_ChinasoNewsItemBean().get(3).getC_guosou_laiyuan();
				context.startActivity(new Intent(context,ChinasoNewsAct.class).putExtra("url", url_three));
			}
		});
		return convertView;
	}
	/**
	 * Holds every view the row binds: the headline block and the three entry slots, each slot with
	 * its clickable RelativeLayout, name TextView and thumbnail ImageView. The constructor looks
	 * them all up once from the inflated row.
	 */
	class ViewHub {
		TextView item_chinaso_news_time_tv,item_chinaso_news_main_tv;
		LinearLayout item_chinaso_news_main_ll;
		ImageView item_chinaso_news_main_img;
		
		RelativeLayout content_one_rl,content_two_rl,content_three_rl;
		TextView content_one,content_two,content_three;
		ImageView img_one,img_two,img_three;
		ViewHub(View view) {
            item_chinaso_news_time_tv = (TextView) view.findViewById(R.id.item_chinaso_news_time_tv);
            
            item_chinaso_news_main_ll = (LinearLayout) view.findViewById(R.id.item_chinaso_news_main_ll);
            item_chinaso_news_main_img = (ImageView) view.findViewById(R.id.item_chinaso_news_main_img);
            item_chinaso_news_main_tv = (TextView) view.findViewById(R.id.item_chinaso_news_main_tv);
            
            content_one_rl = (RelativeLayout) view.findViewById(R.id.content_one_rl);
            content_two_rl = (RelativeLayout) view.findViewById(R.id.content_two_rl);
            content_three_rl = (RelativeLayout) view.findViewById(R.id.content_three_rl);
            
            content_one = (TextView) view.findViewById(R.id.content_one);
            content_two = (TextView) view.findViewById(R.id.content_two);
            content_three = (TextView) view.findViewById(R.id.content_three);
            
            img_one = (ImageView) view.findViewById(R.id.img_one);
            img_two = (ImageView) view.findViewById(R.id.img_two);
            img_three = (ImageView) view.findViewById(R.id.img_three);
		}
	}
}
