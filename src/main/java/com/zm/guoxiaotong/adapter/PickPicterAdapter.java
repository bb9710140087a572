/*
 * Keeps two parallel lists, paths and bitmaps, that stay aligned by index: setData rebuilds both
 * together, and the delete handler removes the same index from each. The cell layout comes from
 * paths alone, with all picture positions first and then at most one add cell. Taps on the add
 * cell and on each delete mark are reported through ItemClickListener. Decoding runs on whichever
 * thread calls setData.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zm.guoxiaotong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for a post, as a grid: one cell per photo with a delete mark, then an "add"
 * cell while fewer than 9 are picked. The photos are decoded once, scaled down, when the paths
 * are set; getData hands those bitmaps to the uploader in the same order as the paths.
 */
public class PickPicterAdapter extends RecyclerView.Adapter<PickPicterAdapter.ViewHolder> {

    /**
     * Cap on picked photos; once the count reaches it, the add cell disappears.
     */
    private static final int MAX = 9;
    private static final int TYPE_PIC = 0;
    private static final int TYPE_ADD = 1;

    private Context context;
    /**
     * A copy of the caller's list, so removals here leave the caller's list unchanged; deleteClick
     * reports which index went.
     */
    private List<String> paths = new ArrayList<>();
    private List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * May be null; taps then still remove pictures but notify no one.
     */
    private ItemClickListener clickListener;

    public interface ItemClickListener {
        void addPickClick();

        void deleteClick(int position);
    }

    public PickPicterAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(ArrayList<String> data) {
        paths = new ArrayList<>(data);
        bitmaps = new ArrayList<>();
        for (String path : paths) {
            // A file that fails to decode stores null, which keeps the indexes aligned;
            // onBindViewHolder shows the default picture for that cell.
            bitmaps.add(decode(path));
        }
        notifyDataSetChanged();
    }

    public List<Bitmap> getData() {
        // Returns the live list, not a copy, so a later delete also changes the list the caller
        // holds.
        return bitmaps;
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both sides fit within 1280; for example, 4000 by 3000 tries 2
        // (2000 by 1500, still too large), then 4, and decodes at 1000 by 750.
        while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 paths, positions 0 to 2 are pictures and position 3 is the add cell.
        return position < paths.size() ? TYPE_PIC : TYPE_ADD;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout, and onBindViewHolder switches between them.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pick_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.ivPic.setImageResource(R.drawable.add_share_pic);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.addPickClick();
                    }
                }
            });
        } else {
            Bitmap bitmap = bitmaps.get(position);
            if (bitmap != null) {
                holder.ivPic.setImageBitmap(bitmap);
            } else {
                holder.ivPic.setImageResource(R.drawable.pic_my_default);
            }
            // Removes any listener that a recycled add cell left on the image.
            holder.ivPic.setOnClickListener(null);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at tap time because the bound position goes
                    // stale once an earlier cell is removed; a cell that is already being removed
                    // reports -1, which the check drops.
                    int index = holder.getAdapterPosition();
                    if (index < 0 || index >= paths.size()) {
                        return;
                    }
                    paths.remove(index);
                    bitmaps.remove(index);
                    notifyDataSetChanged();
                    if (clickListener != null) {
                        // The index refers to the order before this removal.
                        clickListener.deleteClick(index);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // For example, 8 paths give 9 cells with the add cell last, and 9 paths give 9 cells with
        // no add cell.
        return paths.size() < MAX ? paths.size() + 1 : paths.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPic, ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ivPic = (ImageView) itemView.findViewById(R.id.item_pickpic_iv);
            ivDelete = (ImageView) itemView.findViewById(R.id.item_pickpic_ivdelete);
        }
    }
}
