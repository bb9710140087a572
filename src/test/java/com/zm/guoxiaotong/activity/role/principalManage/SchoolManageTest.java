package com.zm.guoxiaotong.activity.role.principalManage;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.LoginAct;
import com.zm.guoxiaotong.activity.role.PrincipalManageAct;
import com.zm.guoxiaotong.activity.role.RoleManageAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SchoolManageTest {

    @Before
    public void setUp() {
        Screens.startBackend();
    }

    /** Logs in as the seeded principal and opens the principal's home from my roles on the "me" page. */
    static Activity principalHome() {
        LoginAct login = Screens.start(LoginAct.class);
        Screens.type(login, R.id.login_edit_user, "13900000003");
        Screens.type(login, R.id.login_edit_password, "abc123");
        Screens.click(login, R.id.login_btn_login);
        Activity main = Screens.next(login);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(3, false);
        Screens.settle();
        Screens.click(main, R.id.LLRole);
        Activity roles = Screens.next(main);
        assertEquals(RoleManageAct.class, roles.getClass());
        System.out.println(Screens.describe(roles));
        ListView list = (ListView) roles.findViewById(R.id.roleListView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        Screens.click(list.getChildAt(0).findViewById(R.id.list_item_layout));
        Activity home = Screens.next(roles);
        assertEquals(PrincipalManageAct.class, home.getClass());
        System.out.println(Screens.describe(home));
        return home;
    }

    @Test
    public void explore() {
        Activity home = principalHome();
    }
}
