/*
 * Shows three fixed pages in a ViewPager, each one a centred TextView built in code, plus a start
 * button. Pages are created and removed as the pager asks, and the button is the only way on.
 */
package com.zm.guoxiaotong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.utils.PreferenceUtil;

/**
 * First-run pages, opened by WelcomeActivity while "first_install" is unset or true. Starting
 * clears the flag and opens the login screen.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One page per entry; getCount and instantiateItem both read this array, so adding a string
     * adds a page.
     */
    private static final String[] PAGES = {"家校沟通，随时随地", "通知、作业、分享一手掌握", "发现身边的精彩"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        ViewPager pager = (ViewPager) findViewById(R.id.splash_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the TextView itself, so the key returned by instantiateItem
                // is compared with the view directly.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(SplashActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(20);
                page.setText(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that the pager drops, so the container holds only the pages the
                // pager still keeps.
                container.removeView((View) object);
            }
        });
        findViewById(R.id.splash_btstart).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // finish takes this screen off the back stack, so going back from the login screen does
        // not return here.
        PreferenceUtil.writeBoolean(this, "first_install", false);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
