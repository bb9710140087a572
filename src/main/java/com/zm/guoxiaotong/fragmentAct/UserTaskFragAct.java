/*
 * Shows the user's tasks under three tabs, each of which swaps its fragment into the content
 * container with a support-library replace transaction. onClick restyles the tab strip through
 * appendStyle and then passes the tab's cached or newly created fragment to changeFragment.
 * initViews selects the first tab itself by calling onClick, so all tab views must be bound before
 * that call.
 */
package com.zm.guoxiaotong.fragmentAct;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.fragment.contacts.GroupFrg;
import com.zm.guoxiaotong.fragment.contacts.ObjectFrg;
import com.zm.guoxiaotong.fragment.contacts.RecentlyFrg;
import com.zm.guoxiaotong.util.AnimUtils;

/**
 * 我的任务
 *
 */
public class UserTaskFragAct extends FragmentActivity implements View.OnClickListener {
    /**
     * Image view with id set, shown with the switchover drawable; clicking it only plays the shake
     * animation.
     */
    private ImageView role;//身份切换
    private TextView TXTImplement, TXTGet, TXTAccomplish;
    /**
     * One fragment is cached per tab, and the same instance is put back in on later clicks;
     * because replace removes the previous fragment, its view is created again each time the tab
     * is shown.
     */
    private RecentlyFrg recentlyFrg;
    private ObjectFrg objectFrg;
    private GroupFrg groupFrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_task);

        initViews();
    }

    /**
     * 切换fragment
     */
    public void changeFragment(Fragment targetFragment) {
        // replace removes any fragment already in the content container before adding the target,
        // and commit schedules this to run later on the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, targetFragment).commit();

    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);

        ((TextView) findViewById(R.id.titleName)).setText("我的任务");
        role = (ImageView) findViewById(R.id.set);

        TXTImplement = (TextView) findViewById(R.id.TXTImplement);
        TXTGet = (TextView) findViewById(R.id.TXTGet);
        TXTAccomplish = (TextView) findViewById(R.id.TXTAccomplish);

        TXTImplement.setOnClickListener(this);
        TXTGet.setOnClickListener(this);
        TXTAccomplish.setOnClickListener(this);

        role.setVisibility(View.VISIBLE);
        role.setImageResource(R.drawable.switchover);
        role.setOnClickListener(this);
        // Selects the implement tab as the default before the remaining setup.
        onClick(TXTImplement);
        initData();
    }


    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                AnimUtils.shakeAnim(v);
                finish();
                break;
            case R.id.set:
                AnimUtils.shakeAnim(v);
                break;
            case R.id.TXTImplement:
                // Positions 0, 1 and 2 in appendStyle map to implement, get and accomplish.
                appendStyle(0);
                if (recentlyFrg == null) {
                    recentlyFrg = new RecentlyFrg();
                }
                changeFragment(recentlyFrg);
                break;
            case R.id.TXTGet:
                appendStyle(1);
                if (objectFrg == null) {
                    objectFrg = new ObjectFrg();
                }
                changeFragment(objectFrg);
                break;
            case R.id.TXTAccomplish:
                appendStyle(2);
                if (groupFrg == null) {
                    groupFrg = new GroupFrg();
                }
                changeFragment(groupFrg);
                break;
            default:
                break;
        }
    }

    /**
     * 重置样式
     */
    private void resetNav() {
        TXTImplement.setBackgroundResource(R.drawable.edit_white_border);
        TXTImplement.setTextColor(Color.BLACK);
        TXTGet.setBackgroundResource(R.drawable.edit_white_border);
        TXTGet.setTextColor(Color.BLACK);
        TXTAccomplish.setBackgroundResource(R.drawable.edit_white_border);
        TXTAccomplish.setTextColor(Color.BLACK);
    }

    /**
     * 设置选中样式
     */
    private void appendStyle(int pos) {
        // Reset first so only the tab at pos gets the red border and white text; a pos outside 0
        // to 2 leaves all tabs unselected.
        resetNav();
        switch (pos) {
            case 0:
                TXTImplement.setBackgroundResource(R.drawable.edit_red_border);
                TXTImplement.setTextColor(Color.WHITE);
                break;
            case 1:
                TXTGet.setBackgroundResource(R.drawable.edit_red_border);
                TXTGet.setTextColor(Color.WHITE);
                break;
            case 2:
                TXTAccomplish.setBackgroundResource(R.drawable.edit_red_border);
                TXTAccomplish.setTextColor(Color.WHITE);
                break;
        }
    }
}
