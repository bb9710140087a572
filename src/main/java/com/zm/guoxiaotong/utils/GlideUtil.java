package com.zm.guoxiaotong.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    /** Loads the image at url into the view, showing placeholder while loading and on failure. */
    public static void displayImage(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }
}
