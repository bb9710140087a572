package com.hyphenate.easeui.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.easeui.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 类名：ImageLoaderUtil 类描述：图片加载配置类
 */
public final class ImageLoaderUtil {

    private static ImageLoaderUtil _instance;
    static DisplayImageOptions headOptions;

    private ImageLoaderUtil() {
    }

    public static ImageLoaderUtil getInstance() {
        if (_instance == null) {
            synchronized (ImageLoaderUtil.class) {
                if (_instance == null) {
                    _instance = new ImageLoaderUtil();
                }
            }
        }
        return _instance;
    }

    public DisplayImageOptions getHeadOptions() {
        if (headOptions != null)
            return headOptions;
        else {
            headOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.default_user_icon)
                    .showImageOnFail(R.drawable.default_user_icon)
                    .cacheInMemory(true).cacheOnDisc(true)
                    .build();
        }
        return headOptions;
    }

    public void loadRoundImg(String url, ImageView imageView, final int size) {
        final int w = size, h = size;
        ImageLoader.getInstance().displayImage(url, imageView, getHeadOptions(),
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (loadedImage != null)
                            loadedImage = ImageUtils.switchToRound(ImageUtils
                                    .zoomBitmap(loadedImage, w, h));
                        if (view != null)
                            ((ImageView) view).setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        switch (failReason.getType()) {
                            case IO_ERROR:

                                break;
                            case DECODING_ERROR:

                                break;
                            case NETWORK_DENIED:

                                break;
                            case OUT_OF_MEMORY:

                                break;
                            case UNKNOWN:

                                break;
                        }

                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                });

    }

}
