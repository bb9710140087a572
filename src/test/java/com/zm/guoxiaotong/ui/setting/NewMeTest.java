/*
 * Drives the app's "me" page and the screens it opens under Robolectric, from sign-in through
 * profile edits, notification switches and the points record, checking both what the screens show
 * and what the backend and push clients keep afterwards. setUp starts the backend before each test
 * and tearDown unregisters every screen recorded through keep from EventBus. The static helpers
 * chain a flow: logIn, mePage, openFromMe, then clickForResult, follow and giveResult to pass
 * results back by hand. Every wait goes through waitFor, which idles the main looper until a
 * condition holds. Helpers that click first call pause, so rapid clicks are not refused.
 */
package com.zm.guoxiaotong.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.demo.config.preference.UserPreferences;
import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.MyClassBean;
import com.zm.guoxiaotong.bean.OrderDataBean;
import com.zm.guoxiaotong.bean.UserInfo;
import com.zm.guoxiaotong.net.ServerApi;
import com.zm.guoxiaotong.ui.ChooseRoleActivity;
import com.zm.guoxiaotong.ui.LoginActivity;
import com.zm.guoxiaotong.ui.MainActivity;
import com.zm.guoxiaotong.ui.setting.Mall.MallNewActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;
import com.zm.guoxiaotong.utils.PreferenceUtil;
import com.zm.guoxiaotong.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer version's "me" page (SettingFragment in the main screen) and the screens it opens: the
 * profile of the child and the guardian, the message notification switches and the points record,
 * against the backend stand-in's /api/ paths and the push and NIM stand-ins. The helpers here serve
 * MallTest too. A tall screen, so that whole forms are on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NewMeTest {

    static final String HEAD_TEACHER = "13900000001";
    static final String GUARDIAN = "13900000002";

    /**
     * Source of unique phone suffixes for register and for the new phone in the guardian test.
     * incrementAndGet hands out 2001 first, giving "13666002001". Being static, it keeps counting
     * across tests in the same run, so no two tests reuse a number.
     */
    private static final AtomicInteger NEXT = new AtomicInteger(2000);
    /** Screens that subscribe to EventBus; Robolectric never destroys them. */
    private static final List<Activity> STARTED = new ArrayList<Activity>();

    /**
     * Set by begin before each test and read by register, the phone-change step and
     * paymentServiceNotifies, which take SMS codes and the port from it.
     */
    static BackendServer backend;

    @Before
    public void setUp() {
        begin();
    }

    @After
    public void tearDown() {
        releaseAll();
    }

    // ---- helpers (MallTest uses them too)

    static void begin() {
        // Each test gets its backend from Screens.startBackend. Tests that sign in as HEAD_TEACHER
        // or GUARDIAN rely on those accounts already existing there.
        backend = Screens.startBackend();
    }

    /** Lets go of the EventBus subscriptions of the screens started and of their pages. */
    static void releaseAll() {
        // Only screens passed through keep, start or next are in STARTED. A screen created any
        // other way, such as the photo picker, is not unregistered here.
        for (Activity activity : STARTED) {
            unregister(activity);
            // A screen's fragments, such as the me page inside MainActivity, can subscribe on
            // their own, so each is released separately.
            if (activity instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    unregister(fragment);
                }
            }
        }
        // STARTED is static and shared by every test in the class, so it is emptied here and the
        // next test starts with no leftovers.
        STARTED.clear();
    }

    private static void unregister(Object subscriber) {
        // The isRegistered check means unregister is only called for objects that actually
        // subscribed.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** ButtonUtil refuses a click within 3 s of the last accepted one: a person's pace between clicks. */
    static void pause() throws Exception {
        // The field is read and written by reflection and is static, hence the null owner. Setting
        // it to -100000 makes the time since the "last" click far larger than 3 s for any real
        // clock value, so the next click is accepted.
        Field last = ButtonUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -100000L);
    }

    /** Runs the main looper until the condition holds (Retrofit answers arrive from OkHttp's threads). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is 15 s in nanoseconds. Measuring with nanoTime keeps it unaffected by
        // changes to the wall clock.
        long end = System.nanoTime() + 15_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Callbacks posted to the main looper by network threads only run when it is idled.
            // Without this step the condition would never change.
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the HTTP threads real time to finish before the next check.
            Thread.sleep(20);
        }
        // Once the condition holds, a final settle lets any work queued by the same callback
        // finish before the caller asserts.
        Screens.settle();
    }

    static void waitForText(final Activity activity, final String text) throws Exception {
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.shows(activity, text);
            }
        });
    }

    static void waitForToast(final String text) throws Exception {
        waitFor("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast counts. An earlier toast with the same text would still
                // satisfy this until a newer one replaces it.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    static void waitForFinish(final Activity activity) throws Exception {
        waitFor(activity.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isFinishing turns true as soon as the screen calls finish, which is when its
                // result is set. giveResult relies on that.
                return activity.isFinishing();
            }
        });
    }

    static <T extends Activity> T keep(T activity) {
        // Recording the screen is what lets releaseAll unregister it. Screens started without keep
        // stay subscribed.
        STARTED.add(activity);
        return activity;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return keep(Screens.start(type, intent));
    }

    /** Waits for the screen that the activity starts and starts it. */
    static Activity next(final Activity activity) throws Exception {
        waitFor(activity.getClass().getSimpleName() + " to start a screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in the queue, so Screens.next can
                // still take it afterwards.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return keep(Screens.next(activity));
    }

    /** Clicks a view that starts a screen for a result; returns the request. */
    static Intent clickForResult(Activity activity, int id) {
        Screens.click(activity, id);
        // getNextStartedActivityForResult removes the request from the queue. The returned intent
        // is the key that giveResult must pass back for the caller to match its request.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /** Hands the result of the finished screen back to the one that asked for it. */
    static void giveResult(Activity caller, Intent request, Activity answered) {
        // A result is only handed back after the answering screen has finished. Checking here
        // catches a flow that stopped before setting its result.
        assertTrue(answered.isFinishing());
        shadowOf(caller).receiveResult(request, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
        Screens.settle();
    }

    /** The row of a list, laid out, as a person would tap it. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView creates holders only for laid-out rows. Measuring at 1080 px wide with up
        // to 20000 px of height lays out every row that fits, so the holder for the position
        // exists. A position beyond what fits would give a null holder and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on a checkable view (it toggles itself; only its change listener reacts). */
    static void tap(View view) {
        // performClick both toggles the checkable view and fires its change listener, matching
        // what a finger tap does.
        view.performClick();
        Screens.settle();
    }

    static int rows(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A pull-up on a list (the next page) or a pull-down (from the start). */
    static void pull(Activity activity, int id, boolean up) throws Exception {
        PullToRefreshLayout layout = (PullToRefreshLayout) activity.findViewById(id);
        // The gesture is skipped: the layout's private listener is read by reflection and called
        // directly, so only the page logic behind a pull runs.
        Field field = PullToRefreshLayout.class.getDeclaredField("listener");
        field.setAccessible(true);
        PullToRefreshLayout.OnRefreshListener listener = (PullToRefreshLayout.OnRefreshListener) field.get(layout);
        if (up) {
            listener.onPullUpToRefresh();
        } else {
            listener.onPullDownToRefresh();
        }
        Screens.settle();
    }

    static ServerApi api() {
        return NimApplication.getInstance().getServerApi();
    }

    /** Signs in as the login and role screens do; returns the main screen. */
    static MainActivity logIn(String phone, String password, boolean school) throws Exception {
        // Both the login and role screens are kept, so their subscriptions are released after the
        // test.
        LoginActivity login = keep(Screens.start(LoginActivity.class));
        Screens.type(login, R.id.login_etphone, phone);
        Screens.type(login, R.id.login_etpassword, password);
        // pause comes before each click, because the two clicks of a sign-in fall within 3 s of
        // each other.
        pause();
        Screens.click(login, R.id.login_btlogin);
        ChooseRoleActivity choose = keep((ChooseRoleActivity) Screens.next(login));
        // A school login picks the school role and any other picks the home role. The role screen
        // then opens MainActivity, which next waits for and returns.
        choose.findViewById(school ? R.id.school : R.id.home).performClick();
        pause();
        Screens.click(choose, R.id.bt_login);
        return (MainActivity) next(choose);
    }

    /** The main screen's "me" page. */
    static MainActivity mePage(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_me).performClick();
        Screens.settle();
        waitFor("the me page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first card's view only exists once the me page's fragment has inflated its
                // layout, so its presence marks the page as ready.
                return main.findViewById(R.id.me_card_1) != null;
            }
        });
        return main;
    }

    /** A card (or button) of the me page, and the screen it opens. */
    static Activity openFromMe(MainActivity main, int id) throws Exception {
        // Tests open several cards in a row from the same page, so without this pause the second
        // click would be refused.
        pause();
        Screens.click(main, id);
        return next(main);
    }

    /** Registers a new parent of 一年级1班 with a child (as the register screens do); returns the phone. */
    static String register(String childName, String password) throws Exception {
        // Each call gets a fresh number, so repeated runs of register never collide on an existing
        // account.
        String phone = "1366600" + NEXT.incrementAndGet();
        api().getVerifyCode(phone).execute();
        String invite = null;
        // Finds the invitation code of class 11 among the classes returned for 101. If several
        // entries match, the last one wins. If none match, invite stays null and the class-info
        // check below fails.
        for (MyClassBean.DataBean role : api().getMyClass(101).execute().body().getData()) {
            for (MyClassBean.DataBean.StudentTeacherListBean c : role.getStudentTeacherList()) {
                if (c.getClassId() == 11) {
                    invite = c.getInvitationCode();
                }
            }
        }
        // The SMS code requested above is read from the backend by phone, as a person would read
        // it from the message.
        assertEquals(200, api().getSchoolClassInfo(phone, backend.codeFor(phone), invite).execute().body().code);
        // The password is sent as its MD5 hash, the same form account uses when signing in. A
        // plain password here would make later sign-ins fail.
        BaseModel done = api().regester(phone, "周家长", childName, "2019-03-08", "1", "16", "11", "1",
                StringUtil.MD5(password)).execute().body();
        assertEquals(done.msg, 200, done.code);
        return phone;
    }

    /** What the server keeps of the account, as a sign-in gives it. */
    static UserInfo.DataBean account(String phone, String password) throws Exception {
        // Signs in again through the API rather than the screens, so the returned data is what the
        // server stored, not what the app cached.
        UserInfo info = api().login(phone, StringUtil.MD5(password), 2, "").execute().body();
        assertEquals(info.getMsg(), 200, info.getCode());
        return info.getData();
    }

    /** Places an order as checkout does (one piece); returns the order's id. */
    static int order(int goodsId, String shippingId, String addressId) throws Exception {
        NimApplication app = NimApplication.getInstance();
        // The ids come from the signed-in user and current child in NimApplication, so a user must
        // be logged in before order is called.
        String typeId = String.valueOf(app.getCurrentUser().getTypeId());
        // A user with no current child sends a null student id.
        String studentId = app.getCurrentChild() == null ? null : String.valueOf(app.getCurrentChild().getId());
        // The quantity argument is 1. The last argument is sent as an empty string.
        OrderDataBean made = api().getOrder(typeId, studentId, shippingId, String.valueOf(app.getCurrentUser().getId()),
                goodsId, 1, addressId, "").execute().body();
        assertEquals(made.msg, 200, made.code);
        return made.getData().getId();
    }

    /** The payment service's notice that the order was paid (the app never sends it). */
    static String paymentServiceNotifies(int orderId) throws Exception {
        URL url = new URL("http://127.0.0.1:" + backend.getPort() + "/api/pay/notify?orderId=" + orderId);
        // NO_PROXY sends the request straight to the loopback port, bypassing any proxy set for
        // the JVM.
        HttpURLConnection http = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
        http.setRequestMethod("POST");
        // getInputStream sends the POST and reads the response. A non-success status would throw
        // here instead of returning a body.
        java.io.InputStream in = http.getInputStream();
        String body = new String(in.readAllBytes(), "UTF-8");
        in.close();
        return body;
    }

    /** A small picture in the device's camera folder, where the photo picker looks. */
    static File photo(String name) throws Exception {
        // mkdirs creates the camera folder when it is missing and has no effect when it already
        // exists.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // A 64 by 64 bitmap in one solid colour, written as JPEG at quality 90, is enough for a
        // picker to list and an upload to carry.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff20a060);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    private static Object stateOf(Class<?> type, Object owner, String field) throws Exception {
        // Reads a field declared on the given class itself, not one inherited. Pass a null owner
        // for a static field.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner);
    }

    // ---- the me page

    @Test
    public void teacherMePageShowsTheUserAndSixCardsThatOpenTheirScreens() throws Exception {
        // Sign-in at school level leads to the teacher variant of the me page.
        MainActivity main = mePage(logIn(HEAD_TEACHER, "abc123", true));
        assertTrue(Screens.shows(main, "王老师"));
        assertTrue(Screens.shows(main, "阳光实验小学"));
        assertTrue(Screens.shows(main, "个人资料"));
        for (String card : new String[]{"我的班级", "邀请家长", "积分商城", "积分记录", "帮助反馈", "相关设置"}) {
            assertTrue(card, Screens.shows(main, card));
        }
        // The seventh card is hidden for a teacher, leaving only the six listed cards.
        assertEquals(View.GONE, main.findViewById(R.id.me_card_7).getVisibility());

        Activity profile = openFromMe(main, R.id.me_btdetail);
        assertEquals(SonDetailMsgActivity.class, profile.getClass());
        // The profile screen tells the teacher profile from the child profile by the "tag" extra:
        // "1" here, "2" for a guardian.
        assertEquals("1", profile.getIntent().getStringExtra("tag"));
        assertTrue(Screens.shows(profile, "13900000001"));
        // Each openFromMe pauses before its click, so these back-to-back openings are all
        // accepted.
        assertEquals(MyClassActivity.class, openFromMe(main, R.id.me_card_1).getClass());
        assertEquals(MallNewActivity.class, openFromMe(main, R.id.me_card_3).getClass());
        assertEquals(ScoreRecordActivity.class, openFromMe(main, R.id.me_card_4).getClass());
        assertEquals(SettingActivity.class, openFromMe(main, R.id.me_card_6).getClass());
    }

    @Test
    public void parentMePageShowsTheChildAndNineCardsThatOpenTheirScreens() throws Exception {
        MainActivity main = mePage(logIn(GUARDIAN, "abc123", false));
        assertTrue(Screens.shows(main, "李小明"));
        assertTrue(Screens.shows(main, "孩子资料"));
        for (String card : new String[]{"我的孩子", "在校表现", "成绩查询", "表扬栏", "邀请家长", "积分商城", "积分记录", "帮助反馈", "相关设置"}) {
            assertTrue(card, Screens.shows(main, card));
        }
        Activity profile = openFromMe(main, R.id.me_btdetail);
        assertEquals("2", profile.getIntent().getStringExtra("tag"));
        assertTrue(Screens.shows(profile, "李小明"));
        assertTrue(Screens.shows(profile, "一年级1班"));
        assertEquals(My_sonActivity.class, openFromMe(main, R.id.me_card_1).getClass());
        // 成绩查询: each course row of the exam lies across its table
        Activity scores = openFromMe(main, R.id.me_card_3);
        waitForText(scores, "期中考试");
        RecyclerView exams = (RecyclerView) scores.findViewById(R.id.achievement_recyclerview);
        // The first exam row holds its own list of course rows. Its first child matching the
        // table's width shows each row stretches across the table.
        RecyclerView table = (RecyclerView) exams.getChildAt(0).findViewById(R.id.item_exam_recyclerview);
        assertEquals(table.getWidth(), table.getChildAt(0).getWidth());
        assertEquals(MallNewActivity.class, openFromMe(main, R.id.me_card_6).getClass());
        assertEquals(ScoreRecordActivity.class, openFromMe(main, R.id.me_card_7).getClass());
        assertEquals(SettingActivity.class, openFromMe(main, R.id.me_card_9).getClass());
    }

    // ---- the profile

    @Test
    public void childAvatarNameBirthdayAndSexAreSavedAndShown() throws Exception {
        // A fresh account is used, so the edits below never change data that other tests read.
        String phone = register("周小树", "tree2019");
        MainActivity main = mePage(logIn(phone, "tree2019", false));
        Activity profile = openFromMe(main, R.id.me_btdetail);
        // Birthday and sex on screen come from the values register sent.
        assertEquals("2019-03-08", text(profile, R.id.msg_tvbirthday));
        assertEquals("男", text(profile, R.id.msg_tvsex));

        // avatar: pick a photo, it is uploaded and saved as the child's head image
        File picture = photo("avatar_" + phone + ".jpg");
        // Whatever avatar returns is later handed back to profile with this request.
        Intent request = clickForResult(profile, R.id.msg_rlsavatar);
        Activity avatar = keep(Screens.follow(request));
        Screens.click(avatar, R.id.avatar_btpick);
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
        Activity picker = Screens.follow(pick);
        ListView list = (ListView) picker.getWindow().getDecorView().findViewWithTag("picker_list");
        // The picker lists file paths. Only the row whose path matches the photo just written is
        // clicked.
        for (int i = 0; i < list.getCount(); i++) {
            if (picture.getPath().equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        Screens.click(picker.getWindow().getDecorView().findViewWithTag("picker_done"));
        // The picker was not started through keep, so its result is passed to the avatar screen by
        // hand.
        shadowOf(avatar).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForFinish(avatar);
        // The returned URL ending with the file name links the upload to the picked photo. The
        // same value is compared with the server's head image at the end.
        String headImg = shadowOf(avatar).getResultIntent().getStringExtra("picurl");
        assertTrue(headImg, headImg.endsWith(picture.getName()));
        giveResult(profile, request, avatar);

        // name
        request = clickForResult(profile, R.id.msg_rlchildname);
        Activity name = keep(Screens.follow(request));
        assertEquals("周小树", text(name, R.id.updatename_etname));
        Screens.type(name, R.id.updatename_etname, "周小林");
        pause();
        Screens.click(name, R.id.updatename_btok);
        waitForFinish(name);
        giveResult(profile, request, name);
        assertEquals("周小林", text(profile, R.id.msg_tvname));

        // birthday, picked in the date picker
        Screens.click(profile, R.id.msg_rlsbirthday);
        Dialog picker2 = ShadowDialog.getLatestDialog();
        ((DatePicker) picker2.findViewById(R.id.data_picker)).updateDate(2018, 10, 20);
        Screens.click(picker2.findViewById(R.id.data_picker_ok));
        waitForText(profile, "2018-11-20");

        // sex
        Screens.click(profile, R.id.msg_rlssex);
        Dialog sex = ShadowDialog.getLatestDialog();
        // Only the girl box is ticked. The saved sex below is 2.
        tap(sex.findViewById(R.id.popup_changesex_cbgirl));
        Screens.click(sex.findViewById(R.id.dialog_sondetail_btok));
        waitForText(profile, "女");
        // The dialog closes once the choice is confirmed.
        assertFalse(sex.isShowing());

        // The server's copy must hold all four edits, and the app's current child must hold the
        // new name and sex without a new sign-in.
        ChildBean saved = account(phone, "tree2019").getStudentList().get(0);
        assertEquals("周小林", saved.getStudentName());
        // startsWith lets the stored birthday carry anything after the date.
        assertTrue(saved.getBirthday(), saved.getBirthday().startsWith("2018-11-20"));
        assertEquals(Integer.valueOf(2), saved.getSex());
        assertEquals(headImg, saved.getHeadImg());
        ChildBean kept = NimApplication.getInstance().getCurrentChild();
        assertEquals("周小林", kept.getStudentName());
        assertEquals(Integer.valueOf(2), kept.getSex());
    }

    @Test
    public void guardianNamePhonePasswordAndRoleAreSavedAndShown() throws Exception {
        String phone = register("周小草", "grass2019");
        MainActivity main = mePage(logIn(phone, "grass2019", false));
        Activity profile = openFromMe(main, R.id.me_btdetail);
        // The role shown starts from the value set at registration.
        assertEquals("爸爸", text(profile, R.id.msg_tvgstatus));

        Intent request = clickForResult(profile, R.id.msg_rlgname);
        Activity name = keep(Screens.follow(request));
        Screens.type(name, R.id.updatename_etname, "周爸爸");
        pause();
        Screens.click(name, R.id.updatename_btok);
        waitForFinish(name);
        giveResult(profile, request, name);
        assertEquals("周爸爸", text(profile, R.id.msg_tvgname));

        // The new phone comes from the same counter, so it is never an existing account.
        String newPhone = "1366600" + NEXT.incrementAndGet();
        request = clickForResult(profile, R.id.msg_rlgphone);
        Activity phoneScreen = keep(Screens.follow(request));
        Screens.type(phoneScreen, R.id.updatephone_etphone, newPhone);
        Screens.click(phoneScreen, R.id.updatephone_btcode);
        // The code is written into the backend only when the app's request arrives over HTTP,
        // hence the wait instead of a direct read.
        waitFor("the SMS code", () -> backend.codeFor(newPhone) != null);
        Screens.type(phoneScreen, R.id.updatephone_etcode, backend.codeFor(newPhone));
        pause();
        Screens.click(phoneScreen, R.id.updatephone_btok);
        waitForFinish(phoneScreen);
        giveResult(profile, request, phoneScreen);
        assertEquals(newPhone, text(profile, R.id.msg_tvgphone));

        Screens.click(profile, R.id.msg_rlgpwd);
        // The password screen is started normally, not for a result. Its success is checked
        // through its toast and its finishing.
        Activity password = next(profile);
        Screens.type(password, R.id.updatepwd_etold, "grass2019");
        Screens.type(password, R.id.updatepwd_etnew1, "field2020");
        Screens.type(password, R.id.updatepwd_etnew2, "field2020");
        pause();
        Screens.click(password, R.id.updatepwd_btok);
        waitForToast("密码修改成功");
        assertTrue(password.isFinishing());

        request = clickForResult(profile, R.id.msg_rlgstatus);
        Activity role = keep(Screens.follow(request));
        ListView roles = (ListView) role.findViewById(R.id.updaterole_listview);
        // The second row of the role list is chosen. The screen closes on the item click itself,
        // with no confirm button.
        roles.performItemClick(roles.getChildAt(1), 1, 1);
        waitForFinish(role);
        giveResult(profile, request, role);
        assertEquals("妈妈", text(profile, R.id.msg_tvgstatus));

        // Signing in with both the new phone and the new password shows that both changes reached
        // the server.
        UserInfo.DataBean saved = account(newPhone, "field2020");
        assertEquals("周爸爸", saved.getMembers().getRealname());
        assertEquals(newPhone, saved.getMembers().getUsername());
        // Role id 17 is what the server stores after the second row is picked.
        assertEquals(17, saved.getStudentList().get(0).getRoleId());
    }

    @Test
    public void profileFieldsAreCheckedBeforeTheyAreSent() throws Exception {
        String phone = register("周小石", "stone2019");
        MainActivity main = mePage(logIn(phone, "stone2019", false));
        Activity profile = openFromMe(main, R.id.me_btdetail);

        Activity name = keep(Screens.follow(clickForResult(profile, R.id.msg_rlchildname)));
        // Two spaces count as an empty name, so it is refused.
        Screens.type(name, R.id.updatename_etname, "  ");
        pause();
        Screens.click(name, R.id.updatename_btok);
        assertEquals("请输入姓名", Screens.toast());
        Screens.type(name, R.id.updatename_etname, "周%小石");
        pause();
        Screens.click(name, R.id.updatename_btok);
        // A name containing "%" is refused by a local character check before anything is sent. The
        // screen stays open after both refusals.
        assertEquals("内容包含非法字符{`^%|\\}", Screens.toast());
        assertFalse(name.isFinishing());

        Screens.click(profile, R.id.msg_rlgpwd);
        Activity password = next(profile);
        Screens.type(password, R.id.updatepwd_etold, "stone2019");
        Screens.type(password, R.id.updatepwd_etnew1, "pebble21");
        Screens.type(password, R.id.updatepwd_etnew2, "pebble22");
        pause();
        Screens.click(password, R.id.updatepwd_btok);
        // Mismatched new passwords are refused on the device, so the toast is set synchronously.
        assertEquals("两次密码不一致!", Screens.toast());
        Screens.type(password, R.id.updatepwd_etold, "wrong999");
        Screens.type(password, R.id.updatepwd_etnew2, "pebble21");
        pause();
        Screens.click(password, R.id.updatepwd_btok);
        // The wrong old password can only be refused by the server. The toast changes once its
        // answer arrives, and the wait is tied to that change rather than to a fixed delay.
        waitFor("the server's answer", () -> !"两次密码不一致!".equals(Screens.toast()));
        assertEquals("原密码错误", Screens.toast());
        assertFalse(password.isFinishing());

        Activity phoneScreen = keep(Screens.follow(clickForResult(profile, R.id.msg_rlgphone)));
        Screens.type(phoneScreen, R.id.updatephone_etphone, "12345");
        Screens.click(phoneScreen, R.id.updatephone_btcode);
        // A five-digit phone is refused locally, before any code request.
        assertEquals("请填写正确的手机号码!", Screens.toast());

        // The server still has the original child name, so none of the refused inputs reached it.
        assertEquals("周小石", account(phone, "stone2019").getStudentList().get(0).getStudentName());
    }

    // ---- message notification switches

    @Test
    public void notificationSwitchesAreKeptAndAppliedToPushAndChat() throws Exception {
        MainActivity main = mePage(logIn(GUARDIAN, "abc123", false));
        Activity settings = openFromMe(main, R.id.me_card_9);
        Screens.click(settings, R.id.setting_rlnotify);
        Activity notify = next(settings);
        assertEquals(MessageNotificationActivity.class, notify.getClass());
        SwitchCompat newMessages = (SwitchCompat) notify.findViewById(R.id.msgnotification_iwnewmsg);
        SwitchCompat sound = (SwitchCompat) notify.findViewById(R.id.msgnotification_iwvoice);
        assertTrue(newMessages.isChecked());
        assertTrue(sound.isChecked());

        tap(newMessages);
        assertFalse(newMessages.isChecked());
        // The default "1" is the opposite of the expected value, so a missing key would fail the
        // check instead of passing it.
        assertEquals("0", PreferenceUtil.readString(notify, "new_message", "1"));
        // Turning new messages off must reach every layer: push paused, mixed push and NIM
        // notifications off, and the chat preference toggle off. Each is read from the client's
        // private field.
        assertEquals(Boolean.TRUE, stateOf(MiPushClient.class, null, "paused"));
        assertEquals(Boolean.FALSE, stateOf(MixPushService.class, NIMClient.getService(MixPushService.class), "enabled"));
        assertEquals(Boolean.FALSE, stateOf(NIMClient.class, null, "notificationEnabled"));
        assertEquals(Boolean.FALSE, stateOf(UserPreferences.class, null, "notificationToggle"));
        assertEquals(notify.getString(R.string.user_info_update_success), Screens.toast());

        tap(sound);
        assertEquals("0", PreferenceUtil.readString(notify, "new_message_voice", "1"));
        assertEquals(Boolean.FALSE, stateOf(UserPreferences.class, null, "ringToggle"));
        assertFalse(UserPreferences.getStatusConfig().ring);
        // The ring flag must also be off in the status-bar config that NIM itself holds, not only
        // in UserPreferences.
        Object config = stateOf(NIMClient.class, null, "statusBarNotificationConfig");
        assertEquals(Boolean.FALSE, stateOf(config.getClass(), config, "ring"));

        // kept: the screen opens again as it was left
        Activity again = start(MessageNotificationActivity.class, new Intent());
        assertFalse(((SwitchCompat) again.findViewById(R.id.msgnotification_iwnewmsg)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.msgnotification_iwvoice)).isChecked());

        tap(again.findViewById(R.id.msgnotification_iwnewmsg));
        tap(again.findViewById(R.id.msgnotification_iwvoice));
        // The defaults are now "0", again opposite to the expected value, so only a written "1"
        // passes.
        assertEquals("1", PreferenceUtil.readString(again, "new_message", "0"));
        assertEquals("1", PreferenceUtil.readString(again, "new_message_voice", "0"));
        assertEquals(Boolean.FALSE, stateOf(MiPushClient.class, null, "paused"));
        assertEquals(Boolean.TRUE, stateOf(NIMClient.class, null, "notificationEnabled"));
        assertTrue(UserPreferences.getStatusConfig().ring);
    }

    // ---- points record

    @Test
    public void pointsRecordShowsTheTotalAndPagesTheHistory() throws Exception {
        MainActivity main = mePage(logIn(HEAD_TEACHER, "abc123", true));
        // six orders paid partly by points, each cancelled again: twelve more lines, the total as it was
        List<Integer> made = new ArrayList<Integer>();
        for (int i = 0; i < 6; i++) {
            // Each order uses goods 801 with shipping id "1" and an empty address id.
            int id = order(801, "1", "");
            made.add(id);
            // Each order is updated with status 0 right away, so the ledger gains lines while the
            // total ends where it began.
            assertEquals(200, api().getOrderMsg(id, 0).execute().body().code);
        }
        Activity record = openFromMe(main, R.id.me_card_4);
        // The total is read only after the first page has arrived. The lambdas capture record and
        // total, which are never reassigned.
        waitFor("the points record", () -> rows(record, R.id.scorerecord_recyclerview) > 0);
        String total = text(record, R.id.scorerecord_tvnum);
        // The first page holds ten lines.
        assertEquals(10, rows(record, R.id.scorerecord_recyclerview));
        assertTrue(Screens.shows(record, "订单"));

        pull(record, R.id.scorerecord_pulltorefresh, true);
        waitFor("the second page", () -> rows(record, R.id.scorerecord_recyclerview) > 10);
        int all = rows(record, R.id.scorerecord_recyclerview);
        // With twelve new lines added to any earlier history, a second page brings the count to at
        // least thirteen.
        assertTrue(all >= 13);
        pull(record, R.id.scorerecord_pulltorefresh, true);
        // A pull past the last page shows the bottom notice and adds no rows.
        assertEquals(View.VISIBLE, record.findViewById(R.id.scorerecord_tvbottom).getVisibility());
        assertEquals(all, rows(record, R.id.scorerecord_recyclerview));

        // an order paid by 500 points: the total drops by 500 and the newest line says so
        int spent = order(801, "1", "");
        // A pull-down reloads from the start. The count returns to one page and the newest line
        // sits at position 0.
        pull(record, R.id.scorerecord_pulltorefresh, false);
        waitFor("the new total", () -> !total.equals(text(record, R.id.scorerecord_tvnum)));
        // The totals are compared as numbers within 0.001, so a difference in formatting between
        // the two texts does not matter.
        assertEquals(Double.parseDouble(total) - 500, Double.parseDouble(text(record, R.id.scorerecord_tvnum)), 0.001);
        assertEquals(10, rows(record, R.id.scorerecord_recyclerview));
        TextView newest = (TextView) row((RecyclerView) record.findViewById(R.id.scorerecord_recyclerview), 0)
                .findViewById(R.id.item_scorerecord_tvnotes);
        assertEquals("购买《夏洛的网》", newest.getText().toString());
        assertEquals(200, api().getOrderMsg(spent, 0).execute().body().code);
        for (int id : made) {
            // Every order made here, and the one below, is finally updated with status 3.
            api().getOrderMsg(id, 3).execute();
        }
        api().getOrderMsg(spent, 3).execute();
    }
}
