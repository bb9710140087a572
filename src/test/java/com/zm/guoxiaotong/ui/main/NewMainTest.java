/*
 * Drives the main screens end to end under Robolectric: each test signs in through the login and
 * role screens, then works the contacts tab, the compose screen or the micro-class upload screen
 * by typing and clicking, and reads the outcome back through the app's own ServerApi or the NIM
 * team service. Every screen passed through keep lands in one shared static list, which tearDown
 * walks to unregister screens and their fragments from the default EventBus before the next test.
 * Network answers arrive on other threads, so waitFor pumps the main looper until a condition
 * holds. pause clears ButtonUtil's click throttle before each button a test taps.
 */
package com.zm.guoxiaotong.ui.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.demo.session.TeamMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.bean.HomeWorkInfo;
import com.zm.guoxiaotong.bean.MicroClassBean;
import com.zm.guoxiaotong.bean.ScoreRecordListBean;
import com.zm.guoxiaotong.net.ServerApi;
import com.zm.guoxiaotong.ui.ChooseRoleActivity;
import com.zm.guoxiaotong.ui.LoginActivity;
import com.zm.guoxiaotong.ui.MainActivity;
import com.zm.guoxiaotong.utils.ButtonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.EventBus;
import me.iwf.photopicker.PhotoPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer version's main pages: the class contacts and their team, sending notices, homework,
 * shares and handed-in homework (SendNotifyActivity), and uploading a micro-class video, against the
 * backend stand-in's /api/ paths and the NIM, PhotoPicker and VOD stand-ins. A tall screen, so that
 * the whole compose form is on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NewMainTest {

    /**
     * Phone numbers that logIn types. As the assertions show, the first signs in as a head
     * teacher, the second as a guardian and the third as a principal.
     */
    public static final String HEAD_TEACHER = "13900000001";
    public static final String GUARDIAN = "13900000002";
    public static final String PRINCIPAL = "13900000003";

    /**
     * Static, so it is shared by every caller of unique in the JVM, including other test classes.
     * Strings made in different tests never repeat.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();
    /** Screens and pages that subscribe to EventBus; Robolectric never destroys them. */
    private static final List<Activity> STARTED = new ArrayList<Activity>();

    /**
     * Starts the backend through Screens before each test, so that both the screens' ServerApi
     * calls and helper queries such as guardianNotices get answers.
     */
    @Before
    public void setUp() {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        // Without this, screens from one test stay subscribed to the shared default EventBus and
        // would also receive the events posted in the next test.
        releaseAll();
    }

    // ---- helpers (the discover tests use them too)

    /** Lets go of the EventBus subscriptions of the screens started and of their pages. */
    public static void releaseAll() {
        // Fragments are released one by one because they subscribe on their own. getFragments
        // lists only fragments added to that activity's support manager, not nested child
        // fragments.
        for (Activity activity : STARTED) {
            unregister(activity);
            if (activity instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    unregister(fragment);
                }
            }
        }
        // Only the list is emptied; the activity objects themselves live on.
        STARTED.clear();
    }

    private static void unregister(Object subscriber) {
        // Many screens and fragments in the list never subscribe, so only those actually
        // registered are unregistered.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** A word no other test uses. */
    public static String unique(String text) {
        // For example, if the counter stands at 0, unique("背诵古诗") gives 背诵古诗1号. find then matches
        // content by contains, so an older item cannot be mistaken for this one.
        return text + NEXT.incrementAndGet() + "号";
    }

    /** ButtonUtil refuses a click within 3 s of the last accepted one: a person's pace between clicks. */
    public static void pause() throws Exception {
        // Reflection reaches the private static field. setLong takes a null target because the
        // field is static.
        Field last = ButtonUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A last click at -100000 ms is more than 3 s back from any clock reading that is not
        // negative, so the very next click is accepted.
        last.setLong(null, -100000L);
    }

    /** Runs the main looper until the condition holds (Retrofit answers arrive from OkHttp's threads). */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 15_000_000_000 ns is 15 s. nanoTime suits this because only elapsed time is measured.
        long end = System.nanoTime() + 15_000_000_000L;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once.
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Idling runs the callbacks other threads have posted to the main looper. The 20 ms
            // sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more settle after success, so the caller continues from a screen with no pending
        // work.
        Screens.settle();
    }

    public static void waitForText(final Activity activity, final String text) throws Exception {
        // The description names the text and the screen class, so a timeout says what was missing
        // and where.
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screens.shows(activity, text);
            }
        });
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the newest toast is compared, and only by exact equality. A null newest
                // toast just fails the check, because equals is called on the expected text.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    public static void waitForFinish(final Activity activity) throws Exception {
        waitFor(activity.getClass().getSimpleName() + " to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // isFinishing turns true as soon as finish is called. The object stays usable for
                // checks made afterwards.
                return activity.isFinishing();
            }
        });
    }

    public static Activity waitForNext(final Activity activity) throws Exception {
        waitFor(activity.getClass().getSimpleName() + " to start a screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek does not consume the intent, so Screens.next can still take the same one
                // below.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // The new screen is kept so tearDown releases its subscriptions.
        return keep(Screens.next(activity));
    }

    public static <T extends Activity> T keep(T activity) {
        // Adding a screen twice is harmless: logIn keeps the main screen and several tests keep it
        // again, and releaseAll checks registration before unregistering.
        STARTED.add(activity);
        return activity;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Screens started through here are released after the test. logIn starts its login screen
        // with Screens.start directly, so that one is not in the list.
        return keep(Screens.start(type, intent));
    }

    /** Signs in as the login and role screens do (password abc123); returns the main screen. */
    public static MainActivity logIn(String phone, boolean school) throws Exception {
        LoginActivity login = Screens.start(LoginActivity.class);
        Screens.type(login, R.id.login_etphone, phone);
        Screens.type(login, R.id.login_etpassword, "abc123");
        // Each button tap is preceded by pause, so ButtonUtil does not drop it as a double tap.
        pause();
        Screens.click(login, R.id.login_btlogin);
        // The role screen is taken with Screens.next without waiting, so the login click must
        // start it at once. The main screen below is waited for instead.
        ChooseRoleActivity choose = keep((ChooseRoleActivity) Screens.next(login));
        // true picks the school role and false the home role. The head teacher and principal tests
        // pass true, the guardian tests false.
        choose.findViewById(school ? R.id.school : R.id.home).performClick();
        pause();
        Screens.click(choose, R.id.bt_login);
        // waitForNext polls until the role screen has started the main screen, and keeps it.
        MainActivity main = (MainActivity) waitForNext(choose);
        // Checks that the app-wide current user is now the account whose phone was typed.
        assertEquals(phone, NimApplication.getInstance().getCurrentUser().getUsername());
        return main;
    }

    /** Picks a tab of the main screen. */
    public static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // settle lets the tab switch finish before the test reads the tab's views.
        Screens.settle();
    }

    /** The row (a child of the list) that shows the text. */
    public static View row(View list, String text) {
        // Only direct children are searched, in layout order, and the first match wins. For a
        // RecyclerView these are only the rows laid out on screen, which is one reason the class
        // runs on a 1600dp-tall screen.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            // A row matches when any TextView anywhere inside it contains the text. So "一年级1班"
            // also matches a row reading "一年级1班(2人)".
            if (holds(group.getChildAt(i), text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean holds(View view, String text) {
        // contains, not equals: part of a label is enough.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Searches depth first through nested groups and stops at the first hit.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a chip (a check box in a list) by its text. */
    static void chip(Activity activity, int list, String text) {
        // The check box is looked up inside the matched row by item_check_cb. A row without that
        // id gives null, and the click then throws.
        CheckBox box = (CheckBox) row(activity.findViewById(list), text).findViewById(R.id.item_check_cb);
        box.performClick();
        Screens.settle();
    }

    static ServerApi api() {
        return NimApplication.getInstance().getServerApi();
    }

    /** A small picture in the device's camera folder, where the photo picker looks. */
    static File photo(String name) throws Exception {
        // The public DCIM folder of Robolectric's storage. mkdirs because the folder may not exist
        // yet in a fresh run.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // A 64 by 64 bitmap of one colour, saved as JPEG at quality 90. The file name is kept so
        // the notice test can find it at the end of the stored key.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff2090d0);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /** Taps the "add" cell of the compose screen, checks the files in the picker and comes back. */
    static void pickPhotos(SendNotifyActivity send, File... files) {
        RecyclerView grid = (RecyclerView) send.findViewById(R.id.recycler_view);
        // The add cell is the grid's last child, after any pictures already picked. With one
        // picture picked the adapter counts 2, as the notice test checks.
        View add = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.item_pickpic_iv);
        Screens.click(add);
        // Taking the request consumes it. The same intent is handed back to receiveResult below,
        // so its request code matches.
        Intent request = shadowOf(send).getNextStartedActivityForResult().intent;
        Activity picker = Screens.follow(request);
        ListView list = (ListView) picker.getWindow().getDecorView().findViewWithTag("picker_list");
        for (File file : files) {
            for (int i = 0; i < list.getCount(); i++) {
                // Items are compared with the file's path, so the picker's items must be path
                // strings. getChildAt(i) assumes position i is also child i, which holds while the
                // list is at its top and every row is laid out.
                if (file.getPath().equals(list.getItemAtPosition(i))) {
                    list.performItemClick(list.getChildAt(i), i, i);
                }
            }
        }
        Screens.click(picker.getWindow().getDecorView().findViewWithTag("picker_done"));
        assertTrue(picker.isFinishing());
        // Robolectric does not route a closed screen's result back on its own, so the picker's
        // code and data are delivered to the compose screen here.
        shadowOf(send).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.settle();
    }

    static SendNotifyActivity compose(String type) throws Exception {
        // type picks the kind of post. The tests use 发布通知, 发布作业 and 发布分享 here, and 提交作业 through
        // start directly.
        SendNotifyActivity send = start(SendNotifyActivity.class, new Intent().putExtra("type", type));
        if ("发布通知".equals(type)) {
            // On the notice form the role chips, 校长 among them, are not on screen at once, so this
            // helper waits for that text before the test taps chips. Other kinds return at once.
            waitForText(send, "校长");
        }
        return send;
    }

    /** Taps the compose screen's send button ("发布" / "提交"). */
    static void send(SendNotifyActivity send) throws Exception {
        pause();
        // The compose screen's send button is common_rlright. The upload screen's publish button
        // is common_tvright instead.
        Screens.click(send, R.id.common_rlright);
    }

    static List<HomeWorkInfo.DataBean.ListBean> guardianNotices() throws Exception {
        // Queries as the guardian sees notices, through the app's own ServerApi. execute runs
        // synchronously on the test thread, so no looper pumping is needed.
        return api().getNotify(2, 301, "1", 102, "1").execute().body().getData().getList();
    }

    static List<HomeWorkInfo.DataBean.ListBean> principalNotices() throws Exception {
        // The same query from the principal's side, used to show whether a notice reached the
        // staff.
        return api().getNotify(1, 0, "1", 103, "1").execute().body().getData().getList();
    }

    static List<HomeWorkInfo.DataBean.ListBean> guardianHomework() throws Exception {
        // The guardian's homework list, read the same way as the notices.
        return api().getHomeWork(2, 301, "1", 102, "1").execute().body().getData().getList();
    }

    static HomeWorkInfo.DataBean.ListBean find(List<HomeWorkInfo.DataBean.ListBean> list, String content) {
        for (HomeWorkInfo.DataBean.ListBean item : list) {
            // Matches by contains, so a unique suffix singles out one item. Returns null when
            // nothing matches, which assertNull uses to show an item did not reach a list.
            if (item.getContent().contains(content)) {
                return item;
            }
        }
        return null;
    }

    /** The head teacher (uid 101, 班主任 of class 11) gives a homework, as the compose screen sends it. */
    static HomeWorkInfo.DataBean.ListBean homework(String content) throws Exception {
        // The answer must carry code 200 before the list is searched. The JSON array string holds
        // the class id "11", the same value the class team carries as its extension.
        assertEquals(200, api().sendHomeWork(101, 3, "1", content, "[\"11\"]", "", "", "").execute().body().code);
        // The item is read from the guardian's list, so it carries the receiver and send ids that
        // the hand-in and upload tests pass on.
        return find(guardianHomework(), content);
    }

    /** The guardian (uid 102, child 301) comments on an article, as the comment box sends it; the answer's code. */
    public static int articleComment(int articleId, String text) throws Exception {
        // Returns the answer's code rather than asserting on it, so callers can check refusals
        // too.
        return api().SendComment(2, articleId, 0, "102", "301", "", text).execute().body().code;
    }

    /** The notes of the guardian's points records, one a line. */
    public static String guardianPointNotes() throws Exception {
        StringBuilder notes = new StringBuilder();
        // Each note is followed by a newline. A record with null notes appends the word null, and
        // an empty list gives an empty string.
        for (ScoreRecordListBean.DataBean.ListBean record : api().getScoreRecord("2", 1, "301", "102").execute().body().getData().getList()) {
            notes.append(record.getNotes()).append('\n');
        }
        return notes.toString();
    }

    static List<Team> teams() {
        final List<Team> teams = new ArrayList<Team>();
        // The list is returned right after setCallback, with no waiting. The counts the tests
        // compare are only right when the callback runs during this call.
        NIMClient.getService(TeamService.class).queryTeamListByType(TeamTypeEnum.Advanced)
                .setCallback(new RequestCallbackWrapper<List<Team>>() {
                    @Override
                    public void onResult(int code, List<Team> result, Throwable exception) {
                        teams.addAll(result);
                    }
                });
        return teams;
    }

    static void network(int type, int subtype) {
        ConnectivityManager manager = (ConnectivityManager) NimApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the app's active network as connected, with the given type and subtype. The upload
        // tests show the outcomes: Wi-Fi uploads at once, mobile LTE asks first, and mobile with
        // an unknown subtype is refused with 请确认网络连接.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED));
    }

    /** A short video in the camera folder. */
    static File video(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        // 200 KiB of bytes counting 0 to 255 over and over (byte 256 wraps to 0). They are not
        // real video; the tests only need a file to pick and send.
        byte[] bytes = new byte[200 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        out.write(bytes);
        out.close();
        return file;
    }

    /** The upload screen as the micro-class list of the homework's sender opens it. */
    static UploadMicroClassActivity uploadScreen(HomeWorkInfo.DataBean.ListBean homework) throws Exception {
        // The three extras are what the micro-class list needs. Its right header button opens the
        // upload screen, which is taken at once with Screens.next.
        MicroClassActivity lessons = start(MicroClassActivity.class, new Intent().putExtra("typeId", "1")
                .putExtra("homeworkId", homework.getId()).putExtra("sendId", homework.getSendId()));
        Screens.click(lessons, R.id.common_rlright);
        return (UploadMicroClassActivity) keep(Screens.next(lessons));
    }

    /** Taps the video box, chooses "pick from the phone" and comes back with the file. */
    static void pickVideo(UploadMicroClassActivity upload, File file) {
        Screens.click(upload, R.id.upload_ivupload);
        // The click opens a bottom sheet, which is the newest dialog at this point.
        Dialog sheet = ShadowDialog.getLatestDialog();
        Screens.click(sheet.findViewById(R.id.dialog_upload_btlocal));
        Intent request = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The local button must ask for a GET_CONTENT pick of any video type. A file Uri then
        // comes back with RESULT_OK, as a picker app would return it.
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        assertEquals("video/*", request.getType());
        shadowOf(upload).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Screens.settle();
    }

    static void publish(UploadMicroClassActivity upload) throws Exception {
        pause();
        // pause first, so the throttle never swallows a second publish in the same test.
        Screens.click(upload, R.id.common_tvright);
    }

    // ---- class contacts

    @Test
    public void contactsListTheClassAndPickModeCreatesTheClassTeam() throws Exception {
        MainActivity main = keep(logIn(HEAD_TEACHER, true));
        View createGroup = main.findViewById(R.id.main_tvright);
        // Before the contacts tab is shown, the header's create-group button is hidden.
        assertEquals(View.GONE, createGroup.getVisibility());
        tab(main, R.id.main_tab_contacts);
        assertTrue(Screens.shows(main, "老师"));
        assertTrue(Screens.shows(main, "王老师"));
        assertTrue(Screens.shows(main, "家长"));
        assertTrue(Screens.shows(main, "李妈妈"));
        View selectBar = main.findViewById(R.id.ll_selectView);
        // Pick mode is off when the tab opens.
        assertEquals(View.GONE, selectBar.getVisibility());

        assertEquals(View.VISIBLE, createGroup.getVisibility());
        assertEquals("建群", ((TextView) createGroup).getText().toString());
        Screens.click(createGroup);
        assertEquals(View.VISIBLE, selectBar.getVisibility());
        // Pick mode already counts 1 before any box is ticked. Ticking one row makes 2, which
        // matches the 2 members of the team created.
        assertTrue(Screens.shows(main, "已选择1人"));
        View list = main.findViewById(R.id.contact_list_view);
        row(list, "李妈妈").findViewById(R.id.item_contacts_checkbox).performClick();
        Screens.settle();
        assertTrue(Screens.shows(main, "已选择2人"));

        // Counting before and after keeps the check true whatever teams already exist.
        int before = teams().size();
        Screens.click(main, R.id.btn_comfim);
        assertEquals("创建成功", Screens.toast());
        assertEquals(View.GONE, selectBar.getVisibility());
        List<Team> teams = teams();
        assertEquals(before + 1, teams.size());
        // The newest team is taken as the last in the list, which relies on the service listing
        // teams in creation order.
        Team team = teams.get(teams.size() - 1);
        assertEquals("一年级1班", team.getName());
        // The class team carries its class id as the extension. A team without one is left off the
        // contacts page, as the third test shows.
        assertEquals("11", team.getExtension());
        assertEquals(2, team.getMemberCount());

        // The session screen starts only after the clock is moved on. Screens.next then takes it.
        Screens.advance(100);
        Activity session = Screens.next(main);
        assertEquals(TeamMessageActivity.class, session.getClass());
        assertTrue(Screens.shows(session, "一年级1班(2人)"));
        assertTrue(Screens.shows(session, "成功创建群"));

        // the next time the page is made, the class's team heads the list and opens its session
        MainActivity again = start(MainActivity.class, new Intent());
        tab(again, R.id.main_tab_contacts);
        assertTrue(Screens.shows(again, "群组"));
        Screens.click(row(again.findViewById(R.id.contact_list_view), "一年级1班"));
        // The row opens the team session with the team id as EXTRA_ACCOUNT.
        assertEquals(team.getId(), shadowOf(again).getNextStartedActivity().getStringExtra(TeamMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void pickModeWithNobodyElsePickedCreatesNoTeam() throws Exception {
        MainActivity main = keep(logIn(HEAD_TEACHER, true));
        tab(main, R.id.main_tab_contacts);
        // The page reacts to plain strings on the default EventBus. The bar must still be hidden
        // after "1"; after "2", confirm is tapped with nobody else picked.
        EventBus.getDefault().post("1");
        Screens.settle();
        assertEquals(View.GONE, main.findViewById(R.id.ll_selectView).getVisibility());
        EventBus.getDefault().post("2");
        Screens.settle();
        int before = teams().size();
        Screens.click(main, R.id.btn_comfim);
        assertEquals(before, teams().size());
        // No new team and no session screen started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aTeamOfNoClassIsLeftOutAndAViewMadeAgainListsEachContactOnce() throws Exception {
        // a team made elsewhere without an extension names no class
        Map<TeamFieldEnum, Serializable> fields = new HashMap<TeamFieldEnum, Serializable>();
        fields.put(TeamFieldEnum.Name, "兴趣小组");
        // Made directly through NIM before signing in, with a name but no extension, so it names
        // no class.
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "", new ArrayList<String>());
        MainActivity main = keep(logIn(HEAD_TEACHER, true));
        tab(main, R.id.main_tab_contacts);
        assertTrue(Screens.shows(main, "李妈妈"));
        assertFalse(Screens.shows(main, "兴趣小组"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.contact_list_view);
        // Counted through the adapter rather than laid-out children, so rows off screen count too.
        int rows = list.getAdapter().getItemCount();

        Fragment contacts = main.getSupportFragmentManager().findFragmentByTag("tab2");
        // commitNow applies both steps at once. Detaching and attaching builds the fragment's view
        // again, and an equal count shows the list is rebuilt rather than appended to.
        main.getSupportFragmentManager().beginTransaction().detach(contacts).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(contacts).commitNow();
        Screens.settle();
        list = (RecyclerView) main.findViewById(R.id.contact_list_view);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    // ---- sending

    @Test
    public void noticeWithAPictureGoesToTheFamiliesItIsMadeVisibleTo() throws Exception {
        logIn(HEAD_TEACHER, true);
        File photo = photo("notice.jpg");
        SendNotifyActivity send = compose("发布通知");
        assertTrue(Screens.shows(send, "可见对象"));
        assertTrue(Screens.shows(send, "(班主任)"));
        assertTrue(Screens.shows(send, "一年级1班"));
        for (String role : new String[]{"家长", "校长", "班主任", "语文"}) {
            // The role is the assertion message, so a failure names the missing chip.
            assertTrue(role, Screens.shows(send, role));
        }
        pickPhotos(send, photo);
        // One picture plus the add cell.
        assertEquals(2, ((RecyclerView) send.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        String content = unique("周五下午开家长会");
        Screens.type(send, R.id.et_content, content);
        // Only the family chip is ticked.
        chip(send, R.id.sendnotify_recyclerview_sendrange, "家长");
        send(send);
        waitForFinish(send);

        HomeWorkInfo.DataBean.ListBean notice = find(guardianNotices(), content);
        assertNotNull(notice);
        // The visible role joins the class name and the role in full-width brackets.
        assertEquals("一年级1班（家长）", notice.getVisibleRole());
        assertEquals(1, notice.getImgVoList().size());
        String key = notice.getImgVoList().get(0).getImageUrl();
        // Only the key's start and end are checked; the part in between is left open.
        assertTrue(key, key.startsWith("file/") && key.endsWith("/notice.jpg"));
        // The stored picture sits in the app's cache dir, under oss/images/ followed by the key.
        assertTrue(new File(NimApplication.getInstance().getCacheDir(), "oss/images/" + key).isFile());
        // A notice for families only does not reach the principal.
        assertNull(find(principalNotices(), content));
    }

    @Test
    public void aPictureThatCannotBeStoredIsReported() throws Exception {
        logIn(HEAD_TEACHER, true);
        // the picture store's folder can't be made: a file stands in its place
        assertTrue(new File(NimApplication.getInstance().getCacheDir(), "oss").createNewFile());
        SendNotifyActivity send = compose("发布通知");
        pickPhotos(send, photo("lost.jpg"));
        Screens.type(send, R.id.et_content, unique("运动会照片"));
        chip(send, R.id.sendnotify_recyclerview_sendrange, "家长");
        send(send);
        waitForFinish(send);
        // The screen still closes. showedToast looks through every toast shown so far, not just
        // the newest.
        assertTrue(ShadowToast.showedToast("图片上传失败"));
    }

    @Test
    public void homeworkWithALinkReachesTheFamily() throws Exception {
        logIn(HEAD_TEACHER, true);
        SendNotifyActivity send = compose("发布作业");
        // The homework form shows the link title field's placeholder.
        assertTrue(Screens.shows(send, "[链接标题]"));
        String content = unique("背诵古诗");
        Screens.type(send, R.id.et_content, content);
        Screens.type(send, R.id.send_eturltitle, "静夜思");
        Screens.type(send, R.id.send_eturl, "http://poem.example/jys");
        send(send);
        waitForFinish(send);

        HomeWorkInfo.DataBean.ListBean homework = find(guardianHomework(), content);
        assertNotNull(homework);
        assertEquals("静夜思", homework.getExtraTitle());
        assertEquals("http://poem.example/jys", homework.getExtraUrl());
    }

    @Test
    public void familyShareShowsOnTheShareTab() throws Exception {
        MainActivity main = keep(logIn(GUARDIAN, false));
        // The share tab is picked first, so the main screen shows the list the new post must
        // reach.
        tab(main, R.id.main_tab_share);
        SendNotifyActivity send = compose("发布分享");
        assertTrue(Screens.shows(send, "李小明"));
        assertTrue(Screens.shows(send, "一年级1班"));
        String content = unique("周末去公园放风筝");
        Screens.type(send, R.id.et_content, content);
        send(send);
        waitForFinish(send);
        // Polls the main screen until the new post's text shows in the list.
        waitForText(main, content);
    }

    @Test
    public void handedInHomeworkOpensTheHomeworkDetail() throws Exception {
        String content = unique("抄写生字");
        logIn(GUARDIAN, false);
        // The head teacher's API call posts the homework, though the guardian is signed in on
        // screen. The item comes from the guardian's list.
        HomeWorkInfo.DataBean.ListBean homework = homework(content);
        File photo = photo("answer.jpg");
        SendNotifyActivity send = start(SendNotifyActivity.class, new Intent().putExtra("type", "提交作业")
                .putExtra("receiverId", homework.getReceiverId()).putExtra("homeworkId", homework.getId()));
        assertTrue(Screens.shows(send, "提交"));
        // The hand-in form hides the class range section.
        assertEquals(View.GONE, send.findViewById(R.id.send_rlrangeclass).getVisibility());
        pickPhotos(send, photo);
        Screens.type(send, R.id.et_content, "已抄写三遍");
        send(send);
        // The send opens the homework detail and finishes the compose screen.
        Activity detail = waitForNext(send);
        assertTrue(send.isFinishing());
        assertEquals(HomeWorkDetailActivity.class, detail.getClass());
        assertEquals(homework.getId(), detail.getIntent().getStringExtra("homeworkId"));
        assertEquals(homework.getReceiverId(), detail.getIntent().getStringExtra("receiverId"));
        waitForText(detail, "已抄写三遍");
        assertTrue(Screens.shows(detail, "作业详情"));
        // After the hand-in the guardian's item reads as committed.
        assertEquals("1", find(guardianHomework(), content).getIsCommit());
    }

    @Test
    public void composeRulesRefuseWhatTheCodeChecks() throws Exception {
        logIn(HEAD_TEACHER, true);
        SendNotifyActivity notice = compose("发布通知");
        send(notice);
        // An empty post with no picture is refused first.
        assertEquals("请编辑内容或选择图片", Screens.toast());
        // % is one of the characters the message lists as not allowed.
        Screens.type(notice, R.id.et_content, "内容%");
        send(notice);
        assertEquals("内容包含非法字符{`^%|\\}", Screens.toast());
        Screens.type(notice, R.id.et_content, unique("只给老师看"));
        send(notice);
        // With content but no chip ticked, the range is refused.
        assertEquals("请选择发送对象范围", Screens.toast());
        chip(notice, R.id.range_recyview, "一年级1班");
        chip(notice, R.id.sendnotify_recyclerview_sendrange, "校长");
        send(notice);
        // Ticking the class and the principal chip still gets 请选择发送范围, and the screen stays open.
        assertEquals("请选择发送范围", Screens.toast());
        assertFalse(notice.isFinishing());

        SendNotifyActivity homework = compose("发布作业");
        Screens.type(homework, R.id.et_content, unique("预习课文"));
        Screens.type(homework, R.id.send_eturltitle, "课文");
        send(homework);
        // A link title without a link is refused.
        assertEquals("请检查链接标题和链接内容", Screens.toast());
        assertFalse(homework.isFinishing());
    }

    @Test
    public void noticeForTeachersOnlyReachesTheStaffNotTheFamilies() throws Exception {
        logIn(HEAD_TEACHER, true);
        SendNotifyActivity send = compose("发布通知");
        String content = unique("教师例会");
        Screens.type(send, R.id.et_content, content);
        // Only the principal chip, so the notice goes to staff only.
        chip(send, R.id.sendnotify_recyclerview_sendrange, "校长");
        send(send);
        waitForFinish(send);
        assertNull(find(guardianNotices(), content));
        // The staff see the role written as teachers.
        assertEquals("一年级1班（老师）", find(principalNotices(), content).getVisibleRole());
    }

    @Test
    public void aRefusedHandInShowsTheServersMessageAndStays() throws Exception {
        logIn(GUARDIAN, false);
        // An id no homework has. The server refuses it, and the screen shows the server's message.
        SendNotifyActivity send = start(SendNotifyActivity.class, new Intent().putExtra("type", "提交作业")
                .putExtra("receiverId", "301").putExtra("homeworkId", "999999"));
        Screens.type(send, R.id.et_content, "做完了");
        send(send);
        waitForToast("作业不存在");
        assertFalse(send.isFinishing());
        // Stays open and starts no detail screen.
        assertNull(shadowOf(send).getNextStartedActivity());
    }

    // ---- micro-class upload

    @Test
    public void microClassVideoIsSentAndFiledUnderTheHomework() throws Exception {
        logIn(HEAD_TEACHER, true);
        HomeWorkInfo.DataBean.ListBean homework = homework(unique("观看微课"));
        // Wi-Fi, so publishing uploads without asking.
        network(ConnectivityManager.TYPE_WIFI, 0);
        final UploadMicroClassActivity upload = uploadScreen(homework);
        assertTrue(Screens.shows(upload, "上传微课"));
        Screens.type(upload, R.id.upload_ettitle, "古诗朗读");
        Screens.type(upload, R.id.upload_etdescript, "跟读三遍");
        pickVideo(upload, video("lesson.mp4"));
        // The success mark shows once a video is picked.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.upload_ivupload_success).getVisibility());
        publish(upload);
        waitForFinish(upload);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The newest dialog is the progress dialog. It ended at 100% and has been dismissed.
        assertEquals("上传进度：100%", ((TextView) progress.findViewById(R.id.dialog_upload_tvprogress)).getText().toString());
        assertFalse(progress.isShowing());

        List<MicroClassBean.DataBean> lessons = api().getMicroClassList(homework.getId(), "1").execute().body().getData();
        // Exactly one lesson is filed under the homework, with the typed title and description.
        assertEquals(1, lessons.size());
        assertEquals("古诗朗读", lessons.get(0).getTitle());
        assertEquals("跟读三遍", lessons.get(0).getDescription());
    }

    @Test
    public void onMobileDataTheUploadAsksFirst() throws Exception {
        logIn(HEAD_TEACHER, true);
        HomeWorkInfo.DataBean.ListBean homework = homework(unique("看视频"));
        // LTE counts as mobile data, so publishing asks before uploading.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        UploadMicroClassActivity upload = uploadScreen(homework);
        Screens.type(upload, R.id.upload_ettitle, "口算练习");
        pickVideo(upload, video("sums.mp4"));
        publish(upload);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("当前网络处于2G/3G/4G,是否继续上传？", ((TextView) ask.findViewById(R.id.dialog_version_tvcontent)).getText().toString());
        // Agreeing goes on with the upload, and the lesson is filed.
        Screens.click(ask.findViewById(R.id.dialog_version_btok));
        waitForFinish(upload);
        assertEquals(1, api().getMicroClassList(homework.getId(), "1").execute().body().getData().size());
    }

    @Test
    public void uploadRulesTitleAndDescriptionLimitsAndAVideo() throws Exception {
        logIn(HEAD_TEACHER, true);
        network(ConnectivityManager.TYPE_WIFI, 0);
        UploadMicroClassActivity upload = uploadScreen(homework(unique("微课规则")));
        publish(upload);
        // An empty title is refused.
        assertEquals("标题为必填", Screens.toast());

        EditText title = (EditText) upload.findViewById(R.id.upload_ettitle);
        // Twenty characters fill the title. The 21st is undone with a toast, leaving the 20.
        title.setText("一二三四五六七八九十一二三四五六七八九十");
        title.setSelection(20);
        title.getText().insert(20, "多");
        assertEquals("您输入的字数已经超过了20个字", Screens.toast());
        assertEquals("一二三四五六七八九十一二三四五六七八九十", title.getText().toString());

        EditText description = (EditText) upload.findViewById(R.id.upload_etdescript);
        StringBuilder hundred = new StringBuilder();
        // One hundred characters fill the description. The 101st is undone the same way, so the
        // length stays 100.
        for (int i = 0; i < 100; i++) {
            hundred.append('字');
        }
        description.setText(hundred);
        description.setSelection(100);
        description.getText().insert(100, "多");
        assertEquals("您输入的描述已经超过了100个字", Screens.toast());
        assertEquals(100, description.length());

        publish(upload);
        // Without a video, publishing is refused.
        assertEquals("请添加视频", Screens.toast());
        // Mobile data with an unknown subtype is refused outright, with no question asked.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UNKNOWN);
        pickVideo(upload, video("rules.mp4"));
        publish(upload);
        assertEquals("请确认网络连接", Screens.toast());
        assertFalse(upload.isFinishing());
    }

    @Test
    public void uploadErrorsShowTheirMessageAndKeepTheScreen() throws Exception {
        logIn(PRINCIPAL, true);
        network(ConnectivityManager.TYPE_WIFI, 0);
        // the principal is not the homework's sender: the video goes up, filing it is refused
        HomeWorkInfo.DataBean.ListBean homework = homework(unique("校长上传"));
        // Started straight away with only homeworkId, without the sendId that uploadScreen passes.
        final UploadMicroClassActivity upload = start(UploadMicroClassActivity.class, new Intent().putExtra("homeworkId", homework.getId()));
        Screens.type(upload, R.id.upload_ettitle, "校长寄语");
        pickVideo(upload, video("words.mp4"));
        publish(upload);
        waitForToast("只有布置作业的老师可以上传微课");
        assertFalse(upload.isFinishing());
        // The refusal filed nothing.
        assertTrue(api().getMicroClassList(homework.getId(), "1").execute().body().getData().isEmpty());

        // a video that is gone by the time it is sent
        File gone = video("gone.mp4");
        pickVideo(upload, gone);
        // The file is deleted after picking, so the screen holds a path that no longer exists.
        assertTrue(gone.delete());
        publish(upload);
        waitFor("the upload to fail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String toast = ShadowToast.getTextOfLatestToast();
                // The null check covers the time before any toast. startsWith allows any text
                // after the message's opening words.
                return toast != null && toast.startsWith("The file does not exist");
            }
        });
        // The screen stays open after the failed upload.
        assertFalse(upload.isFinishing());
    }
}
