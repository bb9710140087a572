/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing, not
 * replacing, so a tab keeps its state once it is created. Fragments are made on first selection
 * and tagged "tab0" to "tab3". onCreate looks them up by those tags, so fragments the fragment
 * manager restores after recreation are reused instead of added twice. current guards against a
 * switch to the tab already shown, and the title and the 建群 button follow it.
 */
package com.zm.guoxiaotong.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.Type;
import com.zm.guoxiaotong.ui.discover.SelectedDiscFragment;
import com.zm.guoxiaotong.ui.main.ContactsFragment;
import com.zm.guoxiaotong.ui.setting.SettingFragment;
import com.zm.guoxiaotong.ui.share.CommonShareFragment;
import com.zm.guoxiaotong.utils.MyToast;

import de.greenrobot.event.EventBus;

/**
 * Main screen of the newer version: discover, shares, the current class's contacts and "me", one
 * tab each. Started through start(); instance is the screen while it exists, so that a new sign-in
 * can close the old one.
 */
public class MainActivity extends BaseActivity {

    /**
     * Static and public; cleared in onDestroy only while it still refers to this object.
     */
    public static MainActivity instance;

    /**
     * Indexed by tab position 0 to 3, in the same order as TAB_IDS and the cases of
     * createFragment.
     */
    private static final String[] TITLES = {"发现", "分享", "通讯录", "我的"};
    private static final int[] TAB_IDS = {R.id.main_tab_discover, R.id.main_tab_share,
            R.id.main_tab_contacts, R.id.main_tab_me};

    private Fragment[] fragments = new Fragment[4];
    /**
     * Starts at -1, so the first showTab(0) never matches it and always proceeds.
     */
    private int current = -1;
    private TextView tvTitle;
    /** 建群, on the contacts tab: puts its page (position "2") in pick mode. */
    private TextView tvRight;

    /**
     * extras (may be null) are handed on to the new screen, e.g. the notification that opened the
     * app.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running main screen: the screens above it are
        // finished, and the new intent arrives through onNewIntent instead of a new onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        instance = this;
        NimApplication.getInstance().addActivity(this);
        tvTitle = (TextView) findViewById(R.id.main_tvtitle);
        tvRight = (TextView) findViewById(R.id.main_tvright);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is a bare String on the default bus, so every subscriber to String
                // events receives it.
                EventBus.getDefault().post("2");
            }
        });
        RadioGroup tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_tab_discover:
                        showTab(0);
                        break;
                    case R.id.main_tab_share:
                        showTab(1);
                        break;
                    case R.id.main_tab_contacts:
                        showTab(2);
                        break;
                    case R.id.main_tab_me:
                        showTab(3);
                        break;
                }
            }
        });
        // Restored fragments are picked up here; slots with no fragment of that tag stay null
        // until their tab is first shown.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        // Opens discover after every creation, including a recreation, because current has just
        // been reset to -1.
        showTab(0);
    }

    private Fragment createFragment(int index) {
        Bundle args = new Bundle();
        switch (index) {
            case 0:
                return new SelectedDiscFragment();
            case 1:
                Type type = new Type();
                type.setName("班级");
                args.putSerializable("type", type);
                args.putInt("position", 0);
                CommonShareFragment shareFragment = new CommonShareFragment();
                shareFragment.setArguments(args);
                return shareFragment;
            case 2:
                ContactsVosBean contact = NimApplication.getInstance().getCurrentContact();
                // With no current class there is nothing to show, so null is returned and showTab
                // refuses the switch.
                if (contact == null) {
                    return null;
                }
                // position is stored as the string "2", the same text that the 建群 button posts.
                args.putString("position", "2");
                args.putSerializable("ContactsVosBean", contact);
                ContactsFragment contactsFragment = new ContactsFragment();
                contactsFragment.setArguments(args);
                return contactsFragment;
            // Index 3, and any other value, gives the settings fragment.
            default:
                return new SettingFragment();
        }
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        // A failed creation is not cached: the slot stays null, so the next tap on contacts calls
        // getCurrentContact again.
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            if (fragments[index] == null) {
                MyToast.showToast(this, "暂无班级信息");
                // Rechecks the previous tab's button so that the bar matches the content. This
                // fires the listener again, but showTab returns at once because that index equals
                // current.
                if (current >= 0) {
                    ((RadioGroup) findViewById(R.id.main_tabs)).check(TAB_IDS[current]);
                }
                return;
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Only fragments already added are hidden; null slots are skipped.
            if (i != index && fragments[i] != null && fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            // The tag given here is what onCreate finds after the screen is recreated.
            transaction.add(R.id.main_content, fragments[index], "tab" + index);
        }
        // commit is applied later on the main thread, but current, the title and the button change
        // right away.
        transaction.commit();
        current = index;
        tvTitle.setText(TITLES[index]);
        tvRight.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent returns the extras of the latest start and not
        // those of the first one.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
