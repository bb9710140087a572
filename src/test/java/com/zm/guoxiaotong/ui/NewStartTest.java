/*
 * Drives the start-up screens end to end under Robolectric against a local backend started for
 * each test: welcome routing, login through the role screen, registration by invitation code, and
 * password reset. The helpers act as a person would, typing, tapping and clicking. pause() resets
 * ButtonUtil's click timer before each guarded click so the click is accepted. Registration takes
 * new phone numbers from a shared counter. Screens that subscribe to EventBus are collected and
 * unregistered in tearDown, so later tests do not deliver events to them.
 */
package com.zm.guoxiaotong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;
import android.widget.DatePicker;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.MyClassBean;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer version's start: welcome and auto-login, choose role and log in, register by invite code,
 * forgot password, against the backend stand-in's /api/ paths.
 */
@RunWith(RobolectricTestRunner.class)
public class NewStartTest {

    /**
     * Each call to register takes the next value, so the first number built is "1358800" + 1001 =
     * "13588001001".
     */
    private static final AtomicInteger NEXT_PHONE = new AtomicInteger(1000);

    private BackendServer backend;
    /** Screens that subscribe to EventBus; Robolectric never destroys them, so they are let go after each test. */
    private final List<Activity> subscribers = new ArrayList<Activity>();

    @Before
    public void setUp() {
        // Returns the server that the app's API calls reach; the tests read SMS codes and
        // device-report counts from it.
        backend = Screens.startBackend();
        // what a device has and Robolectric leaves unset: the device report sends it as imei
        Settings.Secure.putString(NimApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void tearDown() {
        // The isRegistered check skips any screen that is no longer registered.
        for (Activity activity : subscribers) {
            if (EventBus.getDefault().isRegistered(activity)) {
                EventBus.getDefault().unregister(activity);
            }
        }
    }

    /** ButtonUtil refuses a click within 3 s of the last accepted one: a person's pace between clicks. */
    private static void pause() throws Exception {
        // The static field is written by reflection. -100000 lies more than 100 s before any
        // uptime, so the next click is past the 3 s window.
        Field last = ButtonUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -100000L);
    }

    private static void pastFirstRun() {
        // With first_install false, the welcome screen skips the first-run screen, as the routing
        // tests need.
        PreferenceUtil.writeBoolean(NimApplication.getInstance(), "first_install", false);
    }

    /** Logs in as the login screen and the role screen do; returns the main screen. */
    private Activity logIn(String phone, String password, boolean school) throws Exception {
        LoginActivity login = Screens.start(LoginActivity.class);
        ChooseRoleActivity choose = chooseRole(login, phone, password, school);
        Activity main = Screens.next(choose);
        assertEquals(MainActivity.class, main.getClass());
        // A successful login is expected to finish the login screen.
        assertTrue(login.isFinishing());
        return main;
    }

    /** Types the phone and password, goes on to the role screen, picks the side and logs in. */
    private ChooseRoleActivity chooseRole(LoginActivity login, String phone, String password, boolean school) throws Exception {
        Screens.type(login, R.id.login_etphone, phone);
        Screens.type(login, R.id.login_etpassword, password);
        // Each guarded click follows a pause so ButtonUtil does not drop it as a repeat.
        pause();
        Screens.click(login, R.id.login_btlogin);
        ChooseRoleActivity choose = (ChooseRoleActivity) Screens.next(login);
        subscribers.add(choose);
        // The role screen's text confirms that it loaded before a side is picked.
        assertTrue(Screens.shows(choose, "我是家长"));
        // Teacher accounts pick the school side and parents the home side.
        tap(choose, school ? R.id.school : R.id.home);
        pause();
        Screens.click(choose, R.id.bt_login);
        return choose;
    }

    /** A tap on a radio button (it checks itself; nothing else listens to the click). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Screens.settle();
    }

    private WelcomeActivity startWelcome() {
        WelcomeActivity welcome = Screens.start(WelcomeActivity.class);
        subscribers.add(welcome);
        return welcome;
    }

    private String smsCode(String phone) throws Exception {
        // Has the server issue a code for the phone, then reads the stored code back, as a person
        // reads it from the SMS.
        NimApplication.getInstance().getServerApi().getVerifyCode(phone).execute();
        return backend.codeFor(phone);
    }

    /** The invitation code of 一年级1班, as its head teacher's class list shows it. */
    private static String inviteCode() throws Exception {
        // Searches member 101's class list across all its roles for class 11.
        MyClassBean classes = NimApplication.getInstance().getServerApi().getMyClass(101).execute().body();
        for (MyClassBean.DataBean role : classes.getData()) {
            for (MyClassBean.DataBean.StudentTeacherListBean c : role.getStudentTeacherList()) {
                if (c.getClassId() == 11) {
                    return c.getInvitationCode();
                }
            }
        }
        // Fails the test when no role lists class 11.
        throw new AssertionError("class 11 has no invitation code");
    }

    private static Intent classInfo(String phone, String code, String inviteCode) {
        return new Intent().putExtra("phone", phone).putExtra("verifyCode", code).putExtra("invitationCode", inviteCode);
    }

    /** Registers a new phone by the invitation code of 一年级1班, as a parent of childName; returns the phone. */
    private String register(String childName, String password) throws Exception {
        // A new number on each call means two registrations never share a phone.
        String phone = "1358800" + NEXT_PHONE.incrementAndGet();
        // The class screen receives the phone, SMS code and invite code as extras and looks the
        // class up by that code when it starts.
        ClasssInfoActivity info = Screens.start(ClasssInfoActivity.class, classInfo(phone, smsCode(phone), inviteCode()));
        assertTrue(Screens.shows(info, "阳光实验小学"));
        assertTrue(Screens.shows(info, "一年级1班"));
        assertTrue(Screens.shows(info, "王老师"));
        Screens.click(info, R.id.bt_next);
        Activity child = Screens.next(info);
        assertEquals(ChildInfoActivity.class, child.getClass());

        Screens.type(child, R.id.et_name, "周家长");
        Screens.type(child, R.id.et_child_name, childName);
        Screens.click(child, R.id.et_child_birthday);
        // Clicking the birthday field opens a date dialog; the most recent dialog is taken to be
        // that picker.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((DatePicker) picker.findViewById(R.id.data_picker)).updateDate(2019, 2, 8);
        Screens.click(picker.findViewById(R.id.data_picker_ok));
        assertTrue(Screens.shows(child, "2019-03-08"));
        tap(child, R.id.women);
        Screens.type(child, R.id.et_password, password);
        pause();
        Screens.click(child, R.id.bt_next);
        // Registration shows a toast and returns to the login screen; it does not log the user in.
        assertEquals("注册成功", Screens.toast());
        assertEquals(LoginActivity.class, Screens.next(child).getClass());
        return phone;
    }

    @Test
    public void firstInstallOpensTheFirstRunScreenThenTheLoginScreen() {
        // The first-run flag has not been written, so the welcome screen routes to the first-run
        // screen.
        WelcomeActivity welcome = startWelcome();
        Activity splash = Screens.next(welcome);
        assertEquals(SplashActivity.class, splash.getClass());
        assertTrue(welcome.isFinishing());
        Screens.click(splash, R.id.splash_btstart);
        assertEquals(LoginActivity.class, Screens.next(splash).getClass());
        // The read defaults to true, so false here means the start button wrote the flag.
        assertFalse(PreferenceUtil.readBoolean(splash, "first_install", true));
    }

    @Test
    public void noStoredAccountOpensTheLoginScreen() {
        pastFirstRun();
        WelcomeActivity welcome = startWelcome();
        Activity login = Screens.next(welcome);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(Screens.shows(login, "[手机号码]"));

        // a stored account whose user is no longer saved opens it too
        PreferenceUtil.writeString(NimApplication.getInstance(), "account", "13900000001");
        // A stored account alone does not log on; the welcome screen also needs the saved user
        // record.
        assertEquals(LoginActivity.class, Screens.next(startWelcome()).getClass());
    }

    @Test
    public void storedAccountLogsOnReportsTheDeviceAndOpensTheMainScreen() throws Exception {
        pastFirstRun();
        logIn("13900000001", "abc123", true);
        assertEquals("13900000001", PreferenceUtil.readString(NimApplication.getInstance(), "account", ""));
        // The count is taken before the welcome screen starts, so the auto-login's report shows as
        // exactly +1.
        int reports = backend.deviceReports(101);

        WelcomeActivity welcome = startWelcome();
        assertEquals(MainActivity.class, Screens.next(welcome).getClass());
        assertTrue(welcome.isFinishing());
        assertEquals(reports + 1, backend.deviceReports(101));
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        assertEquals("13900000001", user.getUsername());
        assertEquals(1, user.getTypeId());
    }

    @Test
    public void refusedAutoLoginShowsTheMessageAndTheLoginScreen() throws Exception {
        pastFirstRun();
        logIn("13900000002", "abc123", false);
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        // Saving a changed token in the database makes the server refuse the next auto-login.
        user.setToken("expired");
        NimApplication.getInstance().getDaoSession().getMembersBeanDao().update(user);

        WelcomeActivity welcome = startWelcome();
        // The server's refusal text is shown before the screen routes to login.
        assertEquals("登录已失效，请重新登录", Screens.toast());
        assertEquals(LoginActivity.class, Screens.next(welcome).getClass());
    }

    @Test
    public void parentChoosesTheFamilySideAndLogsIn() throws Exception {
        pastFirstRun();
        int reports = backend.deviceReports(102);
        Activity main = logIn("13900000002", "abc123", false);
        // The login reports the device exactly once.
        assertEquals(reports + 1, backend.deviceReports(102));
        NimApplication app = NimApplication.getInstance();
        assertEquals(2, PreferenceUtil.readInt(main, "typeId", 0));
        assertEquals(2, app.getCurrentUser().getTypeId());
        assertEquals("李小明", app.getCurrentChild().getStudentName());
        assertEquals("一年级1班", app.getCurrentContact().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        LoginActivity login = Screens.start(LoginActivity.class);
        ChooseRoleActivity choose = chooseRole(login, "13900000001", "wrong99", true);
        // The server's message is shown, no screen opens and no current user is saved.
        assertEquals("密码错误", Screens.toast());
        assertNull(shadowOf(choose).getNextStartedActivity());
        assertNull(NimApplication.getInstance().getCurrentUser());
    }

    @Test
    public void registeredByInviteCodeTheParentLogsInWithTheChild() throws Exception {
        pastFirstRun();
        // The new parent registered by class 11's code, so after login the child and class come
        // from that registration.
        String phone = register("周小雨", "rain2019");
        logIn(phone, "rain2019", false);
        NimApplication app = NimApplication.getInstance();
        assertEquals(phone, app.getCurrentUser().getUsername());
        assertEquals("周小雨", app.getCurrentChild().getStudentName());
        assertEquals("一年级1班", app.getCurrentContact().getClassName());
    }

    @Test
    public void wrongInviteCodeShowsTheServersMessageAndGoesNoFurther() throws Exception {
        String phone = "1358800" + NEXT_PHONE.incrementAndGet();
        // "000000x" matches no class. The screen shows the server's message on start, and its next
        // button then has no class to continue with.
        ClasssInfoActivity info = Screens.start(ClasssInfoActivity.class, classInfo(phone, smsCode(phone), "000000x"));
        assertEquals("邀请码不存在", Screens.toast());
        Screens.click(info, R.id.bt_next);
        assertEquals("未获取到班级信息", Screens.toast());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordCodeCountdownMismatchThenTheNewPasswordLogsIn() throws Exception {
        pastFirstRun();
        String phone = register("周小风", "wind2019");
        ForgetPwdActivity forget = Screens.start(ForgetPwdActivity.class);
        Screens.type(forget, R.id.et_phone, phone);
        Screens.click(forget, R.id.bt_verify_code);
        Button codeButton = (Button) forget.findViewById(R.id.bt_verify_code);
        // Requesting a code disables the button and starts a 60 s countdown shown on its label.
        assertFalse(codeButton.isEnabled());
        assertEquals("60s", codeButton.getText().toString());
        String code = backend.codeFor(phone);
        assertNotNull(code);
        // 61000 ms runs one second past the 60 s countdown, so the button is enabled again with
        // its label restored.
        Screens.advance(61000);
        assertTrue(codeButton.isEnabled());
        assertEquals("获取验证码", codeButton.getText().toString());

        Screens.type(forget, R.id.et_verify_code, code);
        Screens.type(forget, R.id.et_password1, "breeze77");
        // The two passwords differ in one character, so the screen refuses and stays open.
        Screens.type(forget, R.id.et_password2, "breeze78");
        Screens.click(forget, R.id.bt_next);
        assertEquals("两次密码不一致!", Screens.toast());
        assertFalse(forget.isFinishing());

        Screens.type(forget, R.id.et_password2, "breeze77");
        Screens.click(forget, R.id.bt_next);
        // Matching passwords submit the reset and close the screen; the new password then logs in.
        assertTrue(forget.isFinishing());
        logIn(phone, "breeze77", false);
        assertEquals(phone, NimApplication.getInstance().getCurrentUser().getUsername());
    }
}
