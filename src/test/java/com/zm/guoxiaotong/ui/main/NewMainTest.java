package com.zm.guoxiaotong.ui.main;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.ui.ChooseRoleActivity;
import com.zm.guoxiaotong.ui.LoginActivity;
import com.zm.guoxiaotong.ui.MainActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewMainTest {

    private BackendServer backend;
    private final List<Object> subscribers = new ArrayList<Object>();

    @Before
    public void setUp() {
        backend = Screens.startBackend();
    }

    @After
    public void tearDown() {
        for (Object subscriber : subscribers) {
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    private static void pause() throws Exception {
        Field last = ButtonUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -100000L);
    }

    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Screens.settle();
    }

    private static void waitForNext(final Activity activity) throws Exception {
        waitFor(activity.getClass().getSimpleName() + " to start a screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
    }

    private MainActivity logIn(String phone, boolean school) throws Exception {
        LoginActivity login = Screens.start(LoginActivity.class);
        Screens.type(login, R.id.login_etphone, phone);
        Screens.type(login, R.id.login_etpassword, "abc123");
        pause();
        Screens.click(login, R.id.login_btlogin);
        ChooseRoleActivity choose = (ChooseRoleActivity) Screens.next(login);
        subscribers.add(choose);
        choose.findViewById(school ? R.id.school : R.id.home).performClick();
        pause();
        Screens.click(choose, R.id.bt_login);
        waitForNext(choose);
        return (MainActivity) Screens.next(choose);
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = logIn("13900000001", true);
        main.findViewById(R.id.main_tab_contacts).performClick();
        Screens.settle();
        System.out.println(Screens.describe(main));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            subscribers.add(f);
        }
        EventBus.getDefault().post("2");
        Screens.settle();
        System.out.println(Screens.describe(main));
    }

    static java.io.File picture(String name) throws Exception {
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        java.io.File file = new java.io.File(dir, name);
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff2090d0);
        b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void exploreNotice() throws Exception {
        logIn("13900000001", true);
        picture("n1.jpg");
        final SendNotifyActivity send = Screens.start(SendNotifyActivity.class, new android.content.Intent().putExtra("type", "发布通知"));
        Screens.settle();
        Thread.sleep(500);
        Screens.settle();
        System.out.println(Screens.describe(send));
        android.support.v7.widget.RecyclerView pics = (android.support.v7.widget.RecyclerView) send.findViewById(R.id.recycler_view);
        System.out.println("pic cells " + pics.getChildCount());
        pics.getChildAt(0).performClick();
        Screens.settle();
        android.content.Intent pick = shadowOf(send).peekNextStartedActivityForResult().intent;
        System.out.println("picker " + pick);
        Screens.type(send, R.id.et_content, "明天上午开家长会");
        pause();
        Screens.click(send, R.id.common_rlright);
        waitFor("close", new Callable<Boolean>() { public Boolean call() { return send.isFinishing(); } });
        System.out.println("toast " + Screens.toast());
    }

    @Test
    public void exploreShareAsParent() throws Exception {
        logIn("13900000002", false);
        final SendNotifyActivity send = Screens.start(SendNotifyActivity.class, new android.content.Intent().putExtra("type", "发布分享"));
        System.out.println(Screens.describe(send));
        Screens.type(send, R.id.et_content, "今天去公园了");
        pause();
        Screens.click(send, R.id.common_rlright);
        waitFor("close", new Callable<Boolean>() { public Boolean call() { return send.isFinishing(); } });
        System.out.println("toast " + Screens.toast());
    }

    @Test
    public void exploreHomework() throws Exception {
        logIn("13900000001", true);
        final SendNotifyActivity send = Screens.start(SendNotifyActivity.class, new android.content.Intent().putExtra("type", "发布作业"));
        System.out.println(Screens.describe(send));
        Screens.type(send, R.id.et_content, "背诵古诗");
        Screens.type(send, R.id.send_eturltitle, "古诗");
        Screens.type(send, R.id.send_eturl, "http://poem.example/1");
        pause();
        Screens.click(send, R.id.common_rlright);
        waitFor("close", new Callable<Boolean>() { public Boolean call() { return send.isFinishing(); } });
        System.out.println("toast " + Screens.toast());
    }
}
