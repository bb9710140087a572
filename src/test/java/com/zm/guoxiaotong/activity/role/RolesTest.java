package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.LoginAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RolesTest {

    @Before
    public void setUp() {
        Screens.startBackend();
    }

    static Activity logIn(String phone, String password) {
        LoginAct login = Screens.start(LoginAct.class);
        Screens.type(login, R.id.login_edit_user, phone);
        Screens.type(login, R.id.login_edit_password, password);
        Screens.click(login, R.id.login_btn_login);
        return Screens.next(login);
    }

    static RoleManageAct myRoles(Activity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(3, false);
        Screens.settle();
        Screens.click(main, R.id.LLRole);
        return (RoleManageAct) Screens.next(main);
    }

    @Test
    public void explore() {
        RoleManageAct roles = myRoles(logIn("13900000001", "abc123"));
        System.out.println(Screens.describe(roles));
        ListView list = (ListView) roles.findViewById(R.id.roleListView);
        System.out.println("count " + list.getAdapter().getCount());
    }
}
