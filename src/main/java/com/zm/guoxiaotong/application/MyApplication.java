/*
 * Sets up Universal Image Loader once at application start, with a disk cache in a fixed folder on
 * external storage, and keeps process-wide static state for the rest of the app. The three options
 * getters each build their DisplayImageOptions on the first call and hand back that same instance
 * afterwards. getUserbean fills its cache from PreferenceUtil the first time it is asked with a
 * context, and setUserbean replaces the cached user. getCacheImage creates the cache folder if
 * needed and then returns one temp file for as long as the process lives.
 */
package com.zm.guoxiaotong.application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;

public class MyApplication extends Application {
	// 图片缓存文件夹
	static File cacheDir = new File(Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/Guoxiaotong/Cache");
	/**
	 * Set once by getCacheImage and never reset in this class, so every caller in the process gets
	 * the same File.
	 */
	private static File sdcardTempFile = null;

	static  DisplayImageOptions options = null;	 
	static  DisplayImageOptions headOptions = null;	 
	static  DisplayImageOptions groupOptions = null;	 
	private static UserBean userbean;
	
	@Override
	public void onCreate() {
		super.onCreate();
		/**
		 * 初始化图片缓存
		 */
		initImageLoader(getApplicationContext());
	}
	/**
	 * 获取缓存文件夹中的临时图片文件。
	 */
	public static File getCacheImage() {
		// The name is fixed at the first call from the clock at that moment, giving a name of the
		// form <millis>tmp_pic.jpg, and later calls reuse it.
		if(sdcardTempFile == null) {
			if(!cacheDir.exists()) {
				// mkdirs also creates any missing parent folders, such as Guoxiaotong itself.
				cacheDir.mkdirs();
			}
			sdcardTempFile = new File(cacheDir, System.currentTimeMillis()+"tmp_pic.jpg");
		}
		return sdcardTempFile;
	}
	
	public static DisplayImageOptions getOptions() {
		// Built lazily, so the drawables and settings below take effect only from the first call
		// onward.
		if (options != null) {
			return options;
		}
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)// url爲空會显示该图片，自己放在drawable里面的
				.showImageOnFail(R.drawable.ic_error)
				// 加载图片出现问题，会显示该图片
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)// 开启硬盘缓存
				.imageScaleType(ImageScaleType.EXACTLY)// 按比例值缩放
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置最低质量
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))// 设置动画
				.build();
		return options;
	}
	public static DisplayImageOptions getHeadOptions() {
		if (headOptions != null) {
			return headOptions;
		}
		headOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置最低质量
			    .showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_user_icon)
				.cacheInMemory(true)// 开启内存缓存
				.cacheOnDisc(true)// 开启硬盘缓存
				.build();
		return headOptions;
	}
	
	public static DisplayImageOptions getGroupOptions() {
		if (groupOptions != null) {
			return groupOptions;
		}
		groupOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置最低质量
			    .showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.default_group_icon)
				.cacheInMemory(true)// 开启内存缓存
				.cacheOnDisc(true)// 开启硬盘缓存
				.build();
		return groupOptions;
	}
	
	/**
	 * 图片缓存的初始化
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// Keeps only one decoded size per image URI in memory instead of one entry per target
		// size.
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());// 将保存的时候的URI名称用MD5
																		// 加密
		try {
			// The LruDiskCache constructor can throw IOException, and in that case the same folder
			// is used by an UnlimitedDiskCache with no size limit; 50 * 1024 * 1024 is 52,428,800
			// bytes.
			config.discCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 50 * 1024 * 1024));// 自定义缓存路径
		} catch (IOException e) {
			config.discCache(new UnlimitedDiskCache(cacheDir));
		}
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// LIFO loads the most recently requested image first, which favours views that just came
		// on screen.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		// 初始化ImageLoader
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * Until setUserbean has been called, the user stored by PreferenceUtil.writeUser is read from
	 * the context's preferences; null when there is none.
	 */
	public static UserBean getUserbean(Context context) {
		// Once a user is cached, later calls ignore the context and do not read preferences again;
		// after setUserbean(null), the next call with a context reads them again.
		if (userbean == null && context != null) {
			userbean = PreferenceUtil.readUser(context);
		}
		return userbean;
	}
	/***
	 * 用戶的基本信息
	 * @param userbean
	 */
	public static void setUserbean(UserBean userbean) {
		MyApplication.userbean = userbean;
	}

}
