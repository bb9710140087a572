/*
 * Supplies banner pages to a ViewPager. Each page is inflated from a layout, and its image is
 * loaded asynchronously through the supplied ImageLoader while a spinner shows. Tapping the image
 * opens NewsDetailsAct with the banner's link, but only when the banner has one. Pages are
 * inserted into the container and removed again on destroy. Matching works because instantiateItem
 * returns the page view itself, and pager state is not saved or restored.
 */
package com.zm.guoxiaotong.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.activity.news.NewsDetailsAct;
import com.zm.guoxiaotong.application.MyApplication;
import com.zm.guoxiaotong.bean.BannerBean;

import java.util.List;

public class ImageAdapter extends PagerAdapter {
	private LayoutInflater inflater;
	private List<BannerBean> beanners;
	private DisplayImageOptions options;
	private Context context;

	private ImageLoader imageLoader;

	public ImageAdapter(Context context, List<BannerBean> urls,
			ImageLoader imageLoader) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		beanners = urls;
		options = MyApplication.getOptions();
		this.imageLoader = imageLoader;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the layout returned by instantiateItem, so it can be cast and removed from
		// the container directly.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return beanners.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, final int position) {
		// The view is not attached during inflation because it is added explicitly at index 0
		// further down.
		View imageLayout = inflater.inflate(R.layout.item_pager_image, view,
				false);
		assert imageLayout != null;
		ImageView imageView = (ImageView) imageLayout
				.findViewById(R.id.image);
		// The spinner is final so the anonymous loading listener can show it when loading starts
		// and hide it after success or failure.
		final ProgressBar spinner = (ProgressBar) imageLayout
				.findViewById(R.id.loading);
		TextView textView = (TextView) imageLayout.findViewById(R.id.TXTTitle);

		// The image URI is a fixed base prefix joined to the banner's image path, decorated with
		// the application-wide display options.
		imageLoader.displayImage("http://images.example/"+beanners.get(position).getImg(), imageView,
				options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
					}
				});

		// Only banners with a non-empty link get a click handler, so banners without one display
		// but do nothing when tapped.
		if (!beanners.get(position).getUrl().isEmpty()) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The link is read from the list again at click time using the captured
					// position, so it reflects whatever list the adapter holds then.
					context.startActivity(new Intent(context,NewsDetailsAct.class)
					.putExtra("path",beanners.get(position).getUrl()));
					Log.i("ImageAdapter",beanners.get(position).getUrl());
				}
			});
		}
		view.addView(imageLayout, 0);
		// Returning the page view itself is what lets isViewFromObject match pages by plain
		// identity.
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null means the pager persists nothing for this adapter, and restoreState
		// ignores whatever it is handed.
		return null;
	}
}
