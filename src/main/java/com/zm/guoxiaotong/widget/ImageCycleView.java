/*
 * The constructor stacks a ViewPager filling the frame and a centred row of dots near the bottom.
 * setImageResources rebuilds one dot per url and installs a new pager adapter, and a page-change
 * listener keeps the current page's dot highlighted. Auto-advance is a Runnable on a main-looper
 * Handler that posts itself again after each delay while cycling is true. startImageCycle and
 * pushImageCycle set that flag and cancel any pending post, and detaching from the window also
 * cancels it.
 */
package com.zm.guoxiaotong.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Banner: pages through a list of images with a row of dots below them, turning to the next image
 * every 3 seconds between startImageCycle() and pushImageCycle(). Loading each image is left to the
 * listener's displayImage; a tap calls its onImageClick with the image's url as info.
 */
public class ImageCycleView extends FrameLayout {

	/**
	 * Milliseconds between page turns.
	 */
	private static final long CYCLE_DELAY = 3000;

	private final ViewPager viewPager;
	private final LinearLayout dotGroup;
	private ArrayList<String> imageUrlList = new ArrayList<String>();
	private ArrayList<String> titleList;
	private ImageCycleViewListener listener;
	private boolean cycling = false;
	/**
	 * Bound to the main looper, so the task always touches the pager on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable cycleTask = new Runnable() {
		@Override
		public void run() {
			// A run after cycling was turned off ends the chain without posting again.
			if (!cycling) {
				return;
			}
			if (imageUrlList.size() > 1) {
				// The index wraps around: with 3 images, page 2 goes to page 0. With 0 or 1 image
				// nothing moves.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrlList.size(), true);
			}
			// Posts again even when nothing moved, so turning starts once the list has more than
			// one image.
			handler.postDelayed(this, CYCLE_DELAY);
		}
	};

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView, String title, int position);

		void onImageClick(String info, int position, View imageView);
	}

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		// Gives the pager a unique id at run time, which Android's view state saving needs.
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dotGroup = new LinearLayout(context);
		dotGroup.setOrientation(LinearLayout.HORIZONTAL);
		dotGroup.setGravity(Gravity.CENTER);
		LayoutParams dotParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		dotParams.bottomMargin = dp(8);
		addView(dotGroup, dotParams);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				markDot(position);
			}
		});
	}

	/**
	 * Shows imageUrlList, one page per url. titleList may be null; otherwise its entry for a page
	 * is passed to displayImage as the title.
	 */
	public void setImageResources(ArrayList<String> imageUrlList, ArrayList<String> titleList,
								  ImageCycleViewListener listener) {
		// A null list becomes empty, so the adapter reports 0 pages and no dots are added.
		this.imageUrlList = imageUrlList == null ? new ArrayList<String>() : imageUrlList;
		this.titleList = titleList;
		this.listener = listener;
		dotGroup.removeAllViews();
		for (int i = 0; i < this.imageUrlList.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
			params.leftMargin = dp(4);
			params.rightMargin = dp(4);
			dotGroup.addView(dot, params);
		}
		// A new adapter on each call makes the pager create its pages again from the new list.
		viewPager.setAdapter(new CyclePagerAdapter());
		viewPager.setCurrentItem(0);
		// Staying on page 0 may not fire onPageSelected, so the first dot is marked directly.
		markDot(0);
	}

	public void startImageCycle() {
		cycling = true;
		// Removing before posting keeps repeated starts from running several chains at once.
		handler.removeCallbacks(cycleTask);
		handler.postDelayed(cycleTask, CYCLE_DELAY);
	}

	public void pushImageCycle() {
		cycling = false;
		handler.removeCallbacks(cycleTask);
	}

	private void markDot(int position) {
		for (int i = 0; i < dotGroup.getChildCount(); i++) {
			// The current dot is white and the others are half-transparent white.
			dotGroup.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
		}
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onDetachedFromWindow() {
		// cycling keeps its value, but nothing posts the task again until startImageCycle is
		// called.
		handler.removeCallbacks(cycleTask);
		super.onDetachedFromWindow();
	}

	private class CyclePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageUrlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A new ImageView is made each time a page is created; destroyItem removes it from the
			// pager.
			final ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			final String url = imageUrlList.get(position);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onImageClick(url, position, imageView);
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (listener != null) {
				// A title list shorter than the url list gives null titles for the later pages.
				String title = titleList != null && position < titleList.size() ? titleList.get(position) : null;
				listener.displayImage(url, imageView, title, position);
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
