/*
 * Supplies rows for a class listing. Each row is inflated from listview_item_class_listing and its
 * three TextViews are cached in a ViewHub. getView looks up the Classe for the row and attaches a
 * click listener to the manage button, and refresh swaps in a new list and redraws.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.Classe;

import java.util.List;

public class ClassAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<Classe> classe;
    Context context;

    public ClassAdapter(List<Classe> classe,Context context) {
        this.classe = classe;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    
    /**
     * Keeps the caller's list by reference and calls notifyDataSetChanged, so the ListView asks
     * for the count and the rows again.
     */
    public void refresh(List<Classe> classes){
        this.classe = classes;
        notifyDataSetChanged();
    }

    /**
     * Static, so a holder keeps no reference to the adapter. The constructor finds the row's views
     * once, so recycled rows skip findViewById.
     */
    static class ViewHub{
        private TextView TXTClass,TXTTeacher;
        private TextView BtnClassManage;

        public ViewHub(View view) {
            TXTClass = (TextView) view.findViewById(R.id.TXTClass);
            TXTTeacher = (TextView) view.findViewById(R.id.TXTTeacher);
            BtnClassManage = (TextView) view.findViewById(R.id.BtnClassManage);
        }
    }

    @Override
    public int getCount() {
        return classe.size();
    }

    @Override
    public Object getItem(int position) {
        return classe.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
            ViewGroup parent) {
        ViewHub viewHub = null;
        if (convertView == null) {
            convertView =  inflater.inflate(R.layout.listview_item_class_listing, null);
            viewHub = new ViewHub(convertView);
            convertView.setTag(viewHub);
        } else {
            viewHub = (ViewHub) convertView.getTag();
        }
        Classe classe = this.classe.get(position);

        viewHub.BtnClassManage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});

        return convertView;

    }

}
