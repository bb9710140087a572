/*
 * Shows a grid of image paths in which the entry "add" is drawn as an add tile with no delete
 * icon. Every other entry gets a delete icon that removes it from the list. Rows are recycled
 * through a ViewHub stored as the view's tag. That is why both branches set the delete icon's
 * visibility and the image, so a reused row never shows an earlier state. Deletion edits the list
 * given to the constructor or refresh in place.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.util.ImageLoaderUtil;

import java.util.List;

public class AddPrincipalAdpter extends BaseAdapter {

    List<String> paths;
    Context context;
    LayoutInflater inflater;

    public AddPrincipalAdpter(List<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void refresh(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHub viewHub;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview_item_share_pic, null);
            viewHub = new ViewHub();
            viewHub.IVPiv = (ImageView) convertView.findViewById(R.id.IVPiv);
            viewHub.IVDelete = (ImageView) convertView.findViewById(R.id.IVDelete);
            convertView.setTag(viewHub);
        } else {
            viewHub = (ViewHub) convertView.getTag();
        }

        String path = paths.get(position);
        // The "add" string is the marker for the add tile; any other string is treated as an image
        // path.
        if (!path.equals("add")) {
            viewHub.IVDelete.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadImg(path, viewHub.IVPiv);
            viewHub.IVDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when the row was bound.
                    // notifyDataSetChanged rebinds every visible row, so the listeners pick up the
                    // shifted positions.
                    paths.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(context, "删除", Toast.LENGTH_SHORT).show();
                }
            });
            viewHub.IVPiv.setImageResource(R.drawable.arrows_down);
        } else {
            viewHub.IVDelete.setVisibility(View.GONE);
            viewHub.IVPiv.setImageResource(R.drawable.add_share_pic);
        }
        return convertView;
    }

    class ViewHub {
        private ImageView IVDelete, IVPiv;
    }
}
