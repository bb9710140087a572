/*
 * Shows the user's collections under four tabs (dynamic, image, discover and news), each backed by
 * its own fragment in the content container of one framework FragmentManager. A click on a tab
 * layout goes through onClick, which first restyles the tab strip with appendStyle and then calls
 * setTabSelection. setTabSelection hides every added fragment and then shows or creates the chosen
 * one, all in a single transaction. initData must run after the views are bound and the manager is
 * set, because it picks the first tab through onClick. Fragments are created lazily and take the
 * role bean from the launching intent, except the news one, and any the manager already holds are
 * found again by tag.
 */
package com.zm.guoxiaotong.fragmentAct;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.fragment.collect.CollectDiscoverFrg;
import com.zm.guoxiaotong.fragment.collect.CollectDynamicFrg;
import com.zm.guoxiaotong.fragment.collect.CollectImageFrg;
import com.zm.guoxiaotong.fragment.collect.CollectNewsFrg;
import com.zm.guoxiaotong.util.AnimUtils;
import com.zm.guoxiaotong.util.ExitApplication;

/**
 * 我的收藏
 *
 */
public class UserCollectFragAct extends FragmentActivity implements View.OnClickListener {
    /**
     * Tab containers, their labels and their underline views; each group must line up with the
     * appendStyle positions 0 dynamic, 1 image, 2 discover, 3 news.
     */
    private RelativeLayout TXTPicCollect, TXTDynamicCollect, TXTNewsCollect, TXTDiscoverCollect;
    private TextView TXTPicCollect_tex, TXTDynamicCollect_tex, TXTNewsCollect_tex, TXTDiscoverCollect_tex;
    private View TXTPicCollect_view, TXTDynamicCollect_view, TXTNewsCollect_view, TXTDiscoverCollect_view;

    /**
     * Cached tab fragments, null until a tab is first opened or found by tag; they are reused
     * afterwards, so a tab keeps its state while it is hidden.
     */
    private CollectDiscoverFrg collectDiscoverFrg;
    private CollectDynamicFrg collectDynamicFrg;
    private CollectImageFrg collectImageFrg;
    private CollectNewsFrg collectNewsFrg;

    private FragmentManager fragmentManager;
    /**
     * Role bean read from the intent extra and passed to three of the fragment constructors; it is
     * null if the launching intent has no such extra.
     */
    private RoleInfoBean currentRoleBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collect);
        // Registers this activity in the app-wide list kept by ExitApplication.
        ExitApplication.getInstance().addActivity(this);
        initViews();
        // On API 19 and above the status and navigation bars are made translucent, after the
        // layout has been set.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void onResume() {
        // Before the framework resume, reloads the news fragment's data when it exists and its
        // isShow flag is true; until the news tab has been opened the field is null and nothing
        // runs.
        if (collectNewsFrg != null && collectNewsFrg.isShow) {
            collectNewsFrg.initData();
        }
        super.onResume();
    }

    private void initViews() {
        // The back button shares the click handler, which finishes the activity.
        findViewById(R.id.back).setOnClickListener(this);

        ((TextView) findViewById(R.id.titleName)).setText("我的收藏");

        TXTDynamicCollect = (RelativeLayout) findViewById(R.id.TXTDynamicCollect);
        TXTPicCollect = (RelativeLayout) findViewById(R.id.TXTPicCollect);
        TXTDiscoverCollect = (RelativeLayout) findViewById(R.id.TXTDiscoverCollect);
        TXTNewsCollect = (RelativeLayout) findViewById(R.id.TXTNewsCollect);

        TXTDynamicCollect_tex = (TextView) findViewById(R.id.TXTDynamicCollect_tex);
        TXTPicCollect_tex = (TextView) findViewById(R.id.TXTPicCollect_tex);
        TXTDiscoverCollect_tex = (TextView) findViewById(R.id.TXTDiscoverCollect_tex);
        TXTNewsCollect_tex = (TextView) findViewById(R.id.TXTNewsCollect_tex);

        TXTDynamicCollect_view = findViewById(R.id.TXTDynamicCollect_view);
        TXTPicCollect_view = findViewById(R.id.TXTPicCollect_view);
        TXTDiscoverCollect_view = findViewById(R.id.TXTDiscoverCollect_view);
        TXTNewsCollect_view = findViewById(R.id.TXTNewsCollect_view);

        // All four tabs use this activity as listener, and onClick tells them apart by view id.
        TXTDiscoverCollect.setOnClickListener(this);
        TXTDynamicCollect.setOnClickListener(this);
        TXTPicCollect.setOnClickListener(this);
        TXTNewsCollect.setOnClickListener(this);

        // Called last because initData selects the first tab, which needs every view field above
        // to be set.
        initData();
    }

    /**
     * 获取传递的值,初始化fragment管理器
     */
    private void initData() {
        currentRoleBean = (RoleInfoBean) getIntent().getSerializableExtra("currentRoleBean");
        fragmentManager = getFragmentManager();
        // Looking fragments up by tag picks up instances the manager already holds, for example
        // after the activity is recreated, so setTabSelection shows them instead of adding a
        // second copy under the same tag.
        collectDynamicFrg = (CollectDynamicFrg) fragmentManager.findFragmentByTag("collectDynamicFrg");
        collectDiscoverFrg = (CollectDiscoverFrg) fragmentManager.findFragmentByTag("collectDiscoverFrg");
        collectImageFrg = (CollectImageFrg) fragmentManager.findFragmentByTag("collectImageFrg");
        collectNewsFrg = (CollectNewsFrg) fragmentManager.findFragmentByTag("collectNewsFrg");
        // Opens the dynamic tab as the default by simulating its click, which also styles it as
        // selected.
        onClick(TXTDynamicCollect);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AnimUtils.shakeAnim(v);
                finish();
                break;
            case R.id.set:
                // Only plays the shake animation; nothing else happens for this id.
                AnimUtils.shakeAnim(v);
                break;
            case R.id.TXTDynamicCollect:
                appendStyle(0);
                setTabSelection(R.id.TXTDynamicCollect);
                break;
            case R.id.TXTDiscoverCollect:
                // The appendStyle positions do not follow the order of these cases: discover is 2
                // and image is 1, to match the switch in appendStyle.
                appendStyle(2);
                setTabSelection(R.id.TXTDiscoverCollect);
                break;
            case R.id.TXTPicCollect:
                appendStyle(1);
                setTabSelection(R.id.TXTPicCollect);
                break;
            case R.id.TXTNewsCollect:
                appendStyle(3);
                setTabSelection(R.id.TXTNewsCollect);
                break;
            default:
                break;
        }
    }

    /**
     * fragment管理器,设置当前选中tab组件
     */
    public void setTabSelection(int index) {
        // One transaction hides all added fragments and then adds or shows the target, so after
        // commit one tab is visible. Example: the first switch from dynamic to news hides the
        // dynamic fragment and adds a new CollectNewsFrg with tag collectNewsFrg. An index that
        // matches no case only hides, which leaves the content empty.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case R.id.TXTDynamicCollect:
                if (collectDynamicFrg == null) {
                    collectDynamicFrg = new CollectDynamicFrg(currentRoleBean);
                    transaction.add(R.id.content, collectDynamicFrg, "collectDynamicFrg");
                } else {
                    transaction.show(collectDynamicFrg);
                }
                break;
            case R.id.TXTDiscoverCollect:
                if (collectDiscoverFrg == null) {
                    collectDiscoverFrg = new CollectDiscoverFrg(currentRoleBean);
                    transaction.add(R.id.content, collectDiscoverFrg, "collectDiscoverFrg");
                } else {
                    transaction.show(collectDiscoverFrg);
                }
                break;
            case R.id.TXTPicCollect:
                if (collectImageFrg == null) {
                    collectImageFrg = new CollectImageFrg(currentRoleBean);
                    transaction.add(R.id.content, collectImageFrg, "collectImageFrg");
                } else {
                    transaction.show(collectImageFrg);
                }
                break;
            case R.id.TXTNewsCollect:
                if (collectNewsFrg == null) {
                    // The news fragment is built without the role bean, unlike the other three.
                    collectNewsFrg = new CollectNewsFrg();
                    transaction.add(R.id.content, collectNewsFrg, "collectNewsFrg");
                } else {
                    transaction.show(collectNewsFrg);
                }
                break;
        }
        // commit schedules the transaction to run later on the main thread rather than applying it
        // at once.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // The isAdded check skips a fragment held in a field but not attached to the manager, so
        // hide is issued only for attached fragments.
        if (collectDynamicFrg != null && collectDynamicFrg.isAdded()) {
            transaction.hide(collectDynamicFrg);
        }
        if (collectImageFrg != null && collectImageFrg.isAdded()) {
            transaction.hide(collectImageFrg);
        }
        if (collectDiscoverFrg != null && collectDiscoverFrg.isAdded()) {
            transaction.hide(collectDiscoverFrg);
        }
        if (collectNewsFrg != null && collectNewsFrg.isAdded()) {
            transaction.hide(collectNewsFrg);
        }
    }

    /**
     * 重置样式
     */
    private void resetNav() {
        // Puts all four tabs back to a white underline and a black label, which is the unselected
        // look.
        TXTDynamicCollect_view.setBackgroundColor(Color.WHITE);
        TXTDynamicCollect_tex.setTextColor(Color.BLACK);
        TXTPicCollect_view.setBackgroundColor(Color.WHITE);
        TXTPicCollect_tex.setTextColor(Color.BLACK);
        TXTDiscoverCollect_view.setBackgroundColor(Color.WHITE);
        TXTDiscoverCollect_tex.setTextColor(Color.BLACK);
        TXTNewsCollect_view.setBackgroundColor(Color.WHITE);
        TXTNewsCollect_tex.setTextColor(Color.BLACK);
    }

    /**
     * 设置选中样式
     */
    private void appendStyle(int pos) {
        // Reset first so that only the tab at pos ends up red; a pos outside 0 to 3 leaves every
        // tab unselected.
        resetNav();
        switch (pos) {
            case 0:
                TXTDynamicCollect_view.setBackgroundColor(Color.RED);
                TXTDynamicCollect_tex.setTextColor(Color.RED);
                break;
            case 1:
                TXTPicCollect_view.setBackgroundColor(Color.RED);
                TXTPicCollect_tex.setTextColor(Color.RED);
                break;
            case 2:
                TXTDiscoverCollect_view.setBackgroundColor(Color.RED);
                TXTDiscoverCollect_tex.setTextColor(Color.RED);

                break;
            case 3:
                TXTNewsCollect_view.setBackgroundColor(Color.RED);
                TXTNewsCollect_tex.setTextColor(Color.RED);
                break;
        }
    }
}
