/*
 * Tests the app's launch path under Robolectric by starting the splash activity, advancing the
 * clock 2000 ms and checking which activity it starts next. Stored preferences choose that
 * activity. With no "first_login" flag the guide comes first and leads on to login. With the flag
 * alone the splash goes straight to login. With the flag and a logged-in state it opens the main
 * screen with four pages.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;
import com.zm.guoxiaotong.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Launch: splash, first-run guide, login screen, and the main screen for a stored login. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Runs before each test, so the screens' requests have a backend to answer them.
        Screens.startBackend();
    }

    @Test
    public void firstRunShowsTheGuideThenTheLoginScreen() {
        WelcomeActivity splash = Screens.start(WelcomeActivity.class);
        assertTrue(Screens.shows(splash, "国校通"));
        // The splash moves on only after the clock is advanced; 2000 ms is the delay every test
        // here relies on.
        Screens.advance(2000);
        Activity guide = Screens.next(splash);
        assertEquals(GuideActivity.class, guide.getClass());
        Screens.click(guide, R.id.guide_start);
        assertEquals(LoginAct.class, Screens.next(guide).getClass());
    }

    /** What the first start leaves behind. */
    private static void pastFirstRun() {
        // commit() writes synchronously, so the flag is stored before the splash activity reads it
        // in the next step.
        RuntimeEnvironment.getApplication().getSharedPreferences("guoxiaotong", Context.MODE_PRIVATE)
                .edit().putBoolean("first_login", true).commit();
    }

    @Test
    public void laterStartWithoutLoginOpensTheLoginScreen() {
        pastFirstRun();
        WelcomeActivity splash = Screens.start(WelcomeActivity.class);
        Screens.advance(2000);
        assertEquals(LoginAct.class, Screens.next(splash).getClass());
    }

    @Test
    public void storedLoginOpensTheMainScreenWithItsFourPages() {
        pastFirstRun();
        // Logging in through the account flow stores the "logState" flag, which the splash reads
        // on the next launch to skip the login screen.
        Activity main = AccountTest.logIn("13900000001", "abc123");
        assertTrue(PreferenceUtil.readBoolean(main, "logState"));

        WelcomeActivity splash = Screens.start(WelcomeActivity.class);
        Screens.advance(2000);
        Activity again = Screens.next(splash);
        assertEquals(NavigationFragAct.class, again.getClass());
        for (String tab : new String[] {"消息", "动态", "发现", "我"}) {
            // The tab text is the failure message, so a missing tab is named.
            assertTrue(tab, Screens.shows(again, tab));
        }
        ViewPager pager = (ViewPager) again.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Switching without smooth scrolling and then settling lets the page load its content
        // before the check; on failure the message lists every visible text.
        pager.setCurrentItem(1, false);
        Screens.settle();
        assertTrue(Screens.texts(again).toString(), Screens.shows(again, "今天的春游很顺利"));
        pager.setCurrentItem(2, false);
        Screens.settle();
        assertTrue(Screens.texts(again).toString(), Screens.shows(again, "城市公园"));
        pager.setCurrentItem(3, false);
        Screens.settle();
        assertTrue(Screens.texts(again).toString(), Screens.shows(again, "王老师"));
    }
}
