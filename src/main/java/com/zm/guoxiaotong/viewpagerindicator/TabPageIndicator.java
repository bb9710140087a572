/*
 * setViewPager registers the indicator as the pager's page-change listener and builds one TextView
 * per page through notifyDataSetChanged. Each tab's tag holds its page index so one shared click
 * listener can call setCurrentItem, the single place that records the selection, moves the pager
 * and recolours the tabs. Swipes come back through onPageSelected, and the pager callbacks are
 * forwarded to the outer listener given to setOnPageChangeListener. A pager with an adapter must
 * be bound before notifyDataSetChanged or setCurrentItem is called.
 */
package com.zm.guoxiaotong.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;

/**
 * A row of tabs, one per page of the bound ViewPager, labelled with the adapter's page titles;
 * when the adapter is an IconPagerAdapter each tab also shows its page's icon above the label.
 * Tapping a tab turns the pager to that page, and turning the pager marks its tab (selected, in
 * the theme colour) and scrolls it into view. Few tabs share the width; many scroll sideways.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    /**
     * Text colour of unselected tabs; the selected one takes R.color.theme_color.
     */
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    /**
     * Child i is the tab of page i; setCurrentItem casts every child to TextView, so only tabs may
     * be added here.
     */
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Kept across notifyDataSetChanged so rebuilt tabs keep their selection, clamped to the new
     * page count.
     */
    private int selectedTabIndex;

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            setCurrentItem((Integer) view.getTag());
        }
    };

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The strip wraps its content so it can grow wider than this view and scroll;
        // setFillViewport stretches it when narrower.
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again is a no-op, avoiding a second listener registration and a
        // rebuild.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Applied after the rebuild, so it overrides the selection that notifyDataSetChanged kept.
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds every tab from scratch; call it again whenever the adapter's page count or
        // titles change.
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        int count = adapter.getCount();
        int padding = dp(10);
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setTag(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, dp(6), padding, dp(6));
            tab.setFocusable(true);
            tab.setOnClickListener(tabClickListener);
            if (iconAdapter != null) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, iconAdapter.getIconResId(i), 0, 0);
            }
            // Weight 1 splits any extra width evenly when the strip is stretched to fill the view.
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, 1));
        }
        // E.g. tab 5 selected and the adapter shrinks to 3 pages gives index 2; with 0 pages this
        // gives -1, and the next line falls back to 0.
        if (selectedTabIndex >= count) {
            selectedTabIndex = count - 1;
        }
        setCurrentItem(selectedTabIndex < 0 ? 0 : selectedTabIndex);
        requestLayout();
    }

    @Override
    public void setCurrentItem(int item) {
        selectedTabIndex = item;
        // A page change fires onPageSelected, which calls back here once; the pager is then
        // already on item, so no further callback follows.
        viewPager.setCurrentItem(item);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == item;
            tab.setSelected(selected);
            tab.setTextColor(selected ? getResources().getColor(R.color.theme_color) : COLOR_NORMAL);
            if (selected) {
                animateToTab(i);
            }
        }
    }

    private void animateToTab(int position) {
        final View tab = tabLayout.getChildAt(position);
        // Posted so the tab's left and width are read after layout; right after a rebuild they are
        // still 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Centres the tab: view 360 px wide, tab 120 px at left 600 scrolls to 600 - 120 =
                // 480; offsets outside the scroll range are clamped.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only one outer listener is held; setting another replaces it.
        this.listener = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    /**
     * Converts dp to pixels, truncating: 10 dp at density 1.5 is 15 px, at 2.75 is 27 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
