/*
 * Wraps Universal Image Loader display calls for ImageView targets. The plain loaders pass the URL
 * with the application-wide options from MyApplication. The round loaders use head or group
 * options, and then scale and round the bitmap in a listener before setting it on the view. The
 * head options are built lazily and cached in a static field.
 */
package com.zm.guoxiaotong.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.application.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 类名：ImageLoaderUtil 类描述：图片加载配置类
 * The load methods are static; callers use them both as ImageLoaderUtil.loadX(...) and through
 * getInstance().
 */
public final class ImageLoaderUtil {

    /**
     * Set by the first getInstance call. The class has no instance fields, so this object carries
     * no state.
     */
    private static ImageLoaderUtil _instance;
    /**
     * Null until getHeadOptions first runs, and reused after that.
     */
    static DisplayImageOptions headOptions;

    private ImageLoaderUtil() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check, under the
     * class lock, stops two threads that both passed the outer check from each creating an
     * instance.
     */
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

    /**
     * RGB_565 stores 2 bytes per pixel, half of ARGB_8888, and has no alpha. default_user_icon is
     * shown for an empty URI and when loading fails. Results are cached in memory and on disk.
     */
    public static DisplayImageOptions getHeadOptions() {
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

    /** 普通图片 */
    public static void loadImg(String url, ImageView imageView) {
        // loadImg, loadImg_NewsMain and loadUrlImg make the same call with the same options, so
        // they differ only in name.
        ImageLoader.getInstance().displayImage(url, imageView, MyApplication.getOptions());
    }

    /** 新闻列表图片 */
    public static void loadImg_NewsMain(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, MyApplication.getOptions());
    }

    /** 完整地址的图片 */
    public static void loadUrlImg(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, MyApplication.getOptions());
    }

    /** 圆形头像 */
    public static void loadRoundImg(String url, ImageView imageView, final int size) {
        // Differs from loadGroupImg only in the options it passes: the cached head options here,
        // the group options from MyApplication there.
        loadRound(url, imageView, getHeadOptions(), size);
    }

    /** 圆形群组头像 */
    public static void loadGroupImg(String url, ImageView imageView, final int size) {
        loadRound(url, imageView, MyApplication.getGroupOptions(), size);
    }

    private static void loadRound(String url, ImageView imageView, DisplayImageOptions options, final int size) {
        // Width and height are both size, so the bitmap is scaled to a square before rounding. For
        // example, size 120 gives 120x120.
        final int w = size, h = size;
        ImageLoader.getInstance().displayImage(url, imageView, options,
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // Only a non-null bitmap is scaled and rounded. A null bitmap is still
                        // passed to setImageBitmap below.
                        if (loadedImage != null)
                            loadedImage = ImageUtils.switchToRound(ImageUtils
                                    .zoomBitmap(loadedImage, w, h));
                        // Setting the bitmap here replaces what the loader displayed with the
                        // rounded version. The cast assumes the view is the ImageView passed in.
                        if (view != null)
                            ((ImageView) view).setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        // Every failure type just breaks, so the image shown on failure is
                        // whatever the options set.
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

                    // Nothing changes on the view when loading starts.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                });

    }

}
