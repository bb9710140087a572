/*
 * Drives the app's "me" page and the screens it opens through Robolectric, against the backend
 * that setUp starts before each test. The static helpers post forms straight to the backend to
 * create users, schools and guardian roles with fresh phone numbers, so each test starts from its
 * own account. Work the app runs on its own threads, such as avatar uploads and the update
 * download, is awaited by polling with a deadline while settling the looper. Drafts and download
 * progress are written straight to the app's database before the screen or service starts, so the
 * tests control what those components find.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chatuidemo.DemoApplication;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.DemoModel;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.news.NewsDetailsAct;
import com.zm.guoxiaotong.activity.role.RoleManageAct;
import com.zm.guoxiaotong.activity.role.RolesTest;
import com.zm.guoxiaotong.bean.DownloadEntity;
import com.zm.guoxiaotong.bean.DraftsBean;
import com.zm.guoxiaotong.database.DraftsDataBaseService;
import com.zm.guoxiaotong.download.DownloadService;
import com.zm.guoxiaotong.fragmentAct.UserCollectFragAct;
import com.zm.guoxiaotong.fragmentAct.UserDynamicFragAct;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" page: coins, avatar, own profile, another user's card, settings, drafts and the update download. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    private static final String HOST = "http://api.campus.example:8888/csCampus/";
    private static final AtomicInteger NEXT = new AtomicInteger(100);
    /**
     * The backend object is kept so newUser can read the registration code it issued for a phone.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // Each test starts from a running backend, because logging in and the screens make real
        // requests to it.
        backend = Screens.startBackend();
    }

    // ---- helpers ----

    static JSONObject post(String path, String... fields) throws Exception {
        // Fields come as name, value pairs: post("x", "a", "1") sends the form a=1. An odd count
        // of fields throws at fields[i + 1].
        Map<String, String> form = new HashMap<String, String>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        return new JSONObject(NetWorkUtil.doPost(HOST + path, form));
    }

    /**
     * The start is taken from the clock modulo 400000, so separate runs start at different numbers
     * and do not collide with accounts an earlier run registered.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 400000));

    /** A phone number no test has used: the prefix (4 digits) and 7 more. */
    static String uniquePhone(String prefix) {
        // The counter stays far below 9000000, so adding 1000000 always gives seven digits: a
        // counter of 124 gives the prefix followed by 1000124.
        return prefix + (1000000 + PHONES.incrementAndGet());
    }

    /** A new account on the stand-in (its name is its phone); returns the phone. */
    static String newUser(BackendServer backend, String password) throws Exception {
        String phone = uniquePhone("1377");
        // Asking for a code makes the backend issue one for the phone; codeFor then reads it back,
        // so the test can register without a text message.
        post("getCode.page", "phone", phone, "type", "0");
        // A "code" of "0" in the reply means the registration succeeded.
        assertEquals("0", post("user/reg.page", "loginName", phone, "code", backend.codeFor(phone),
                "password", password).getString("code"));
        return phone;
    }

    /** A new school (every permission on); returns its schoolId. */
    static String newSchool() throws Exception {
        return post("school/addSchool.page", "city", "1", "county", "11", "zone", "111",
                "schoolName", "阳光分校" + NEXT.incrementAndGet(), "desc", "127").getString("schoolId");
    }

    /**
     * A new account that is the guardian (妈妈) of a new child of 一年级1班 of a new school, so that it
     * has a role of its own; the child gets an account of its own when given a phone. Returns the phone.
     */
    static String newGuardian(BackendServer backend, String password, String child, String childPhone) throws Exception {
        String phone = newUser(backend, password);
        // Logging in over the form is the way to learn the new user's id, which addRole needs.
        String userId = post("user/login.page", "userName", phone, "password", password)
                .getJSONObject("user").getString("userId");
        // The new school's id goes straight into addRole, so each guardian has a school, class and
        // child of its own.
        assertEquals("0", post("school/addRole.page", "userId", userId, "schoolId", newSchool(), "gradeId", "1",
                "className", "1", "userName", child, "phone", childPhone, "relationId", "2").getString("code"));
        return phone;
    }

    /** Logs in and turns the main screen to its "me" page. */
    static Activity mePage(String phone, String password) {
        Activity main = AccountTest.logIn(phone, password);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        Screens.settle();
        return main;
    }

    /** Waits for work that runs on threads of its own (uploads, downloads). */
    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        // Unlike DiscoverTest's waitFor this one fails after 20 seconds, and it sleeps 50 ms
        // between checks so the threads doing the work get time to run.
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
            Screens.settle();
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static JSONObject userBean(String userId) throws Exception {
        // Reads the stored profile fields from the backend rather than from the screen.
        return post("user/userinfo.page", "userId", userId).getJSONObject("userBean");
    }

    /** The colour of the pictures the tests take. */
    static final int PICTURE = Color.rgb(0x20, 0x90, 0xd0);

    /** Writes a small picture where a camera, gallery or crop screen was asked to put it. */
    static void writePicture(Uri where) throws IOException {
        // The picture is written to the file path of the uri the app handed to the camera, gallery
        // or crop screen, just as that screen would.
        File file = new File(where.getPath());
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // A 64 by 64 picture of one colour means any scaled copy keeps the same middle pixel.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PICTURE);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Whether two colours are the same to within what JPEG changes. */
    static boolean near(int colour, int other) {
        // JPEG changes colours a little, so each channel may differ by up to 11.
        return Math.abs(Color.red(colour) - Color.red(other)) < 12
                && Math.abs(Color.green(colour) - Color.green(other)) < 12
                && Math.abs(Color.blue(colour) - Color.blue(other)) < 12;
    }

    static int middle(Bitmap picture) {
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** Whether the view shows the picture (the stored one, decoded at some size). */
    static boolean shows(ImageView view, Bitmap picture) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The aspect ratios are compared by cross-multiplying, which avoids division; the stored
        // width must be a whole multiple of the shown width, as when a picture is decoded at a
        // reduced sample size. A 250-wide picture shown 125 wide passes, shown 100 wide fails.
        return shown.getWidth() * picture.getHeight() == shown.getHeight() * picture.getWidth()
                && picture.getWidth() % shown.getWidth() == 0 && near(middle(shown), middle(picture));
    }

    static byte[] fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop; a full buffer is never
        // asked to read zero bytes.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    // ---- 1. the me page ----

    @Test
    public void mePageShowsNameAndCoinsAndOpensEachEntry() throws Exception {
        Activity main = mePage("13900000001", "abc123");
        assertTrue(Screens.shows(main, "王老师"));
        // Role id "201" is the role whose coins the page shows for this user, so its numbers are
        // read the same way the page reads them.
        JSONObject coins = post("task/doTask.page", "userRoleId", "201", "type", "point");
        // The page shows coin counts as doubles, so the expected text is built the same way, as
        // with 5 shown as "5.0".
        assertEquals(coins.getDouble("gold") + "", text(main, R.id.gold_count));
        assertEquals(coins.getDouble("silver") + "", text(main, R.id.silver_count));
        assertEquals(coins.getDouble("copper") + "", text(main, R.id.copper_count));

        // A LinkedHashMap keeps the insertion order, so the entries are tapped in the order listed
        // and a failure points at the first wrong one.
        Map<Integer, Class<?>> entries = new LinkedHashMap<Integer, Class<?>>();
        entries.put(R.id.BtnSetting, SettingAct.class);
        entries.put(R.id.LLInformation, InformationAct.class);
        entries.put(R.id.LLRole, RoleManageAct.class);
        entries.put(R.id.LLContacts, UserAddressBookAct.class);
        entries.put(R.id.LLCollect, UserCollectFragAct.class);
        entries.put(R.id.LLDynamic, UserDynamicFragAct.class);
        entries.put(R.id.LLDrafts, MyDraftsActivity.class);
        entries.put(R.id.ll_gold, GoldActivity1.class);
        for (Map.Entry<Integer, Class<?>> entry : entries.entrySet()) {
            Screens.click(main, entry.getKey());
            // Screens.next takes the screen the last tap started, so each entry must start exactly
            // the expected activity.
            assertEquals(entry.getValue(), Screens.next(main).getClass());
        }
    }

    @Test
    public void newAvatarFromTheGalleryIsUploadedStoredAndShown() throws Exception {
        String phone = newUser(backend, "pass1234");
        Activity main = mePage(phone, "pass1234");
        final String userId = Constants.Cache.USER_ID;
        Screens.click(main, R.id.ImgIcon);
        // Item 1 of the picture dialog is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery is asked to write its picture at the EXTRA_OUTPUT uri; the test writes it
        // there before returning RESULT_OK with an empty intent.
        writePicture((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());

        // The upload runs on a thread of its own, so the profile is polled until its picture path
        // points into the upload folder.
        waitFor("the new picture path", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return userBean(userId).optString("picPath").startsWith("upload/");
            }
        });
        String picPath = userBean(userId).getString("picPath");
        byte[] stored = fetch("http://campus-app.example/" + picPath);
        final Bitmap picture = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // A 64-pixel picture stored 250 wide proves the upload step scaled it.
        assertEquals(250, picture.getWidth()); // the upload is scaled to 250 x 250
        final ImageView icon = (ImageView) main.findViewById(R.id.ImgIcon);
        // The page shows the picture only once it has fetched it, so the icon is polled too.
        waitFor("the new picture on the page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(icon, picture);
            }
        });
    }

    // ---- 2. own profile ----

    /** Opens the own profile from the me page; the controller lets the test return to it. */
    private static ActivityController<InformationAct> openProfile(Activity main) {
        Screens.click(main, R.id.LLInformation);
        // The controller is built from the intent the tap started, so the test can later pause and
        // resume this same screen.
        ActivityController<InformationAct> info = Robolectric.buildActivity(InformationAct.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Screens.settle();
        return info;
    }

    @Test
    public void profileEditIsSavedAndShownOnTheNextLoad() throws Exception {
        String phone = newUser(backend, "pass1234");
        Activity main = mePage(phone, "pass1234");
        ActivityController<InformationAct> info = openProfile(main);
        assertEquals(phone, text(info.get(), R.id.TXTName));
        assertEquals(phone, text(info.get(), R.id.TXTPhone));

        // saved before a birthday is set: the prompt is not sent as one
        Screens.click(info.get(), R.id.set);
        Activity first = Screens.next(info.get());
        Screens.type(first, R.id.Name_edt, "赵" + NEXT.incrementAndGet());
        Screens.click(first, R.id.confirm);
        assertEquals("修改成功", Screens.toast());
        // optString gives "" when the field is missing, so both no field and an empty one pass.
        assertEquals("", userBean(Constants.Cache.USER_ID).optString("birthday"));

        Screens.click(info.get(), R.id.set);
        Activity edit = Screens.next(info.get());
        assertEquals(EditInfoAct.class, edit.getClass());
        String name = "赵" + NEXT.incrementAndGet();
        Screens.type(edit, R.id.Name_edt, name);
        Screens.type(edit, R.id.qq_edt, "10086");
        Screens.type(edit, R.id.WeChat_edt, "wx" + name.length());
        Screens.type(edit, R.id.Mailbox_edt, "zhao@school.example");
        Screens.click(edit, R.id.Gender_tex);
        PopupWindow genders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) genders.getContentView().findViewById(R.id.selectList);
        // Item 1 of the gender list is the male option; the popup's confirm button then writes it
        // into the field.
        list.performItemClick(null, 1, 1); // 男
        Screens.click(genders.getContentView().findViewById(R.id.confirm));
        assertEquals("男", text(edit, R.id.Gender_tex));
        Screens.click(edit, R.id.birth_edt);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 5 is shown as 6 in the field text
        // checked next.
        birthday.updateDate(2015, 5, 1);
        Screens.click(birthday.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2015-6-1", text(edit, R.id.birth_edt));
        Screens.click(edit, R.id.confirm);
        assertEquals("修改成功", Screens.toast());
        assertTrue(edit.isFinishing());

        // Pausing and resuming the profile triggers its reload in onResume, which must show every
        // saved field.
        info.pause().resume(); // back on the profile, which reloads it
        Screens.settle();
        assertEquals(name, text(info.get(), R.id.TXTName));
        assertEquals("男", text(info.get(), R.id.TXTGender));
        assertEquals("2015-6-1", text(info.get(), R.id.TXTAge));
        assertEquals("10086", text(info.get(), R.id.TXTQQ));
        assertEquals("zhao@school.example", text(info.get(), R.id.TXTMailbox));
        assertEquals(phone, text(info.get(), R.id.TXTPhone));
    }

    @Test
    public void newAvatarFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
        String phone = newUser(backend, "pass1234");
        Activity main = mePage(phone, "pass1234");
        final String userId = Constants.Cache.USER_ID;
        ActivityController<InformationAct> info = openProfile(main);
        Screens.click(info.get(), R.id.set);
        Activity edit = Screens.next(info.get());
        // the phone's crop screen
        ComponentName crop = new ComponentName("com.android.camera", "com.android.camera.CropImage");
        IntentFilter cropping = new IntentFilter("com.android.camera.action.CROP");
        cropping.addCategory(Intent.CATEGORY_DEFAULT);
        cropping.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(crop);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(crop, cropping);

        // The media content provider gives the app somewhere to create the file the camera writes
        // into.
        Robolectric.setupContentProvider(RolesTest.MediaProvider.class, MediaStore.AUTHORITY); // files a camera gets
        Screens.click(edit, R.id.user_img);
        // Item 0 of the picture dialog is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 相机
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        writePicture((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        // The camera result makes the app start the crop screen at once, with its own output uri
        // for the cropped picture.
        ShadowActivity.IntentForResult cropped = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", cropped.intent.getAction());
        writePicture((Uri) cropped.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(edit).receiveResult(cropped.intent, Activity.RESULT_OK, new Intent());

        waitFor("the new picture path", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return userBean(userId).optString("picPath").startsWith("upload/");
            }
        });
        byte[] stored = fetch("http://campus.example/" + userBean(userId).getString("picPath"));
        // The stored picture has the written colour in its middle, which shows the cropped file
        // was the one uploaded.
        assertTrue(near(PICTURE, middle(BitmapFactory.decodeByteArray(stored, 0, stored.length)))); // the cropped one
        // The toast comes after the upload, so it is checked only once the new path is stored.
        assertEquals("修改成功", Screens.toast());
    }

    @Test
    public void profileRefusesABadPhoneOrIdNumberWithoutARequest() throws Exception {
        String phone = newUser(backend, "pass1234");
        Activity main = mePage(phone, "pass1234");
        String userId = Constants.Cache.USER_ID;
        ActivityController<InformationAct> info = openProfile(main);
        Screens.click(info.get(), R.id.set);
        Activity edit = Screens.next(info.get());
        Screens.type(edit, R.id.Name_edt, "不该保存");

        // A five-digit phone is refused before any request is made.
        Screens.type(edit, R.id.phone_edit, "12345");
        Screens.click(edit, R.id.confirm);
        assertEquals("请输入正确的手机号", Screens.toast());
        Screens.type(edit, R.id.phone_edit, phone);
        // Once the phone is valid the id number is checked next, and a four-digit one is refused
        // as well.
        Screens.type(edit, R.id.ssid_edit, "1234");
        Screens.click(edit, R.id.confirm);
        assertEquals("请填写正确的身份证号码！", Screens.toast());
        assertFalse(edit.isFinishing());
        // The screen stays open and the stored name is still the phone, so nothing was sent for
        // either bad entry.
        assertEquals(phone, userBean(userId).getString("userName"));
    }

    // ---- 3. another user's card ----

    @Test
    public void anotherUsersCardShowsNamePhoneAndRelatedContactsAndHandsCallAndSmsToTheSystem() throws Exception {
        String child = "小红" + NEXT.incrementAndGet();
        String childPhone = uniquePhone("1368");
        String phone = newGuardian(backend, "pass1234", child, childPhone);

        Activity main = mePage(phone, "pass1234");
        Screens.click(main, R.id.LLContacts);
        Activity book = Screens.next(main);
        ExpandableListView contacts = (ExpandableListView) book.findViewById(R.id.roleExpandableListView);
        ExpandableListAdapter adapter = contacts.getExpandableListAdapter();
        View row = null;
        // Each loop also stops once the row is found, so the first child in any group with the
        // child's name is used.
        for (int g = 0; g < adapter.getGroupCount() && row == null; g++) {
            for (int c = 0; c < adapter.getChildrenCount(g) && row == null; c++) {
                View each = adapter.getChildView(g, c, false, null, contacts);
                if (child.equals(((TextView) each.findViewById(R.id.figureName)).getText().toString())) {
                    row = each;
                }
            }
        }
        assertNotNull(child + " in the address book", row);
        // Tapping the child's icon, not the whole row, opens the other user's card.
        Screens.click(row.findViewById(R.id.figureIcon));
        Activity card = Screens.next(book);
        assertEquals(UserInfoActivity.class, card.getClass());
        assertEquals(child, text(card, R.id.userinfo_name));
        assertEquals(childPhone, text(card, R.id.phone_number));
        ListView related = (ListView) card.findViewById(R.id.listViwe);
        // The only related contact is the guardian who created the child, listed as the guardian's
        // name followed by the relation in brackets.
        assertEquals(1, related.getAdapter().getCount());
        View relatedRow = related.getAdapter().getView(0, null, related);
        assertEquals(phone + "(妈妈)", ((TextView) relatedRow.findViewById(R.id.related_name)).getText().toString());

        Screens.click(card, R.id.make_call);
        Intent call = shadowOf(card).getNextStartedActivity();
        // Calls and texts are handed to the system as intents with tel: and smsto: data for the
        // child's phone.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + childPhone, call.getDataString());
        Screens.click(card, R.id.send_message);
        Intent sms = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + childPhone, sms.getDataString());
    }

    // ---- 4. settings ----

    private static Activity settings(Activity main) {
        Screens.click(main, R.id.BtnSetting);
        Activity setting = Screens.next(main);
        assertEquals(SettingAct.class, setting.getClass());
        return setting;
    }

    @Test
    public void changedPasswordLogsInAndAWrongOldOneIsRefused() throws Exception {
        String phone = newUser(backend, "pass1234");
        Activity setting = settings(mePage(phone, "pass1234"));
        Screens.click(setting, R.id.BtnChangePsd);
        Activity change = Screens.next(setting);
        assertEquals(ChangePsdAct.class, change.getClass());
        Screens.type(change, R.id.EditOldPassword, "wrong999");
        Screens.type(change, R.id.EditNewPassword, "next5678");
        Screens.type(change, R.id.EditRePassword, "next5678");
        Screens.click(change, R.id.BtnConfirm);
        assertEquals("原密码错误", Screens.toast());
        assertFalse(change.isFinishing());

        Screens.type(change, R.id.EditOldPassword, "pass1234");
        Screens.click(change, R.id.BtnConfirm);
        assertEquals("密码修改成功", Screens.toast());
        assertTrue(change.isFinishing());
        // Logging in with the new password shows the change reached the backend.
        AccountTest.logIn(phone, "next5678");
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Activity setting = settings(mePage(newUser(backend, "pass1234"), "pass1234"));
        Screens.click(setting, R.id.BtnOpinion);
        Activity opinion = Screens.next(setting);
        assertEquals(OpinionAct.class, opinion.getClass());
        Screens.type(opinion, R.id.TXTContent, "希望能加上夜间模式");
        Screens.click(opinion, R.id.BtnSubmit);
        assertEquals("提交成功，感谢您的反馈", Screens.toast());
        assertTrue(opinion.isFinishing());
    }

    private static int shownRes(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pushSwitchesTurnOnTogetherAndOffOneByOne() {
        Activity push = Screens.start(PushAct.class);
        int[] switches = {R.id.IVPushAll, R.id.IVPushMessage, R.id.IVPushResource, R.id.IVPushCircum};
        // The push screen starts with every switch off.
        for (int id : switches) {
            assertEquals(R.drawable.button_close, shownRes(push, id));
        }
        Screens.click(push, R.id.IVPushAll);
        for (int id : switches) {
            assertEquals(R.drawable.button_open, shownRes(push, id));
        }
        // Turning one switch off also turns the all switch off, while the other two stay on.
        Screens.click(push, R.id.IVPushResource);
        assertEquals(R.drawable.button_close, shownRes(push, R.id.IVPushResource));
        assertEquals(R.drawable.button_close, shownRes(push, R.id.IVPushAll));
        assertEquals(R.drawable.button_open, shownRes(push, R.id.IVPushMessage));
        assertEquals(R.drawable.button_open, shownRes(push, R.id.IVPushCircum));
    }

    @Test
    public void chatNotificationSoundAndVibrationSwitchesAreKept() throws Exception {
        Activity main = mePage(newUser(backend, "pass1234"), "pass1234");
        // The chat settings model keeps its values across tests, so all three switches are set on
        // first to give a known start.
        DemoModel model = DemoHelper.getInstance().getModel();
        model.setSettingMsgNotification(true);
        model.setSettingMsgSound(true);
        model.setSettingMsgVibrate(true);
        Activity setting = settings(main);
        Screens.click(setting, R.id.IVSound);
        Screens.click(setting, R.id.IVShake);
        assertFalse(model.getSettingMsgSound());
        assertFalse(model.getSettingMsgVibrate());
        Screens.click(setting, R.id.IVInform);
        assertFalse(model.getSettingMsgNotification());
        // With notifications off the group of message settings is hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.LLMsgSet).getVisibility());

        // A newly opened settings screen draws its switches from the model, so it shows the
        // switches turned off above.
        Activity again = settings(main);
        assertEquals(R.drawable.button_close, shownRes(again, R.id.IVInform));
        assertEquals(R.drawable.button_close, shownRes(again, R.id.IVSound));
        Screens.click(again, R.id.IVInform);
        Screens.click(again, R.id.IVSound);
        assertTrue(model.getSettingMsgNotification());
        assertTrue(model.getSettingMsgSound());
        // Vibration was not touched on the second screen and stays off.
        assertFalse(model.getSettingMsgVibrate());
        assertEquals(View.VISIBLE, again.findViewById(R.id.LLMsgSet).getVisibility());
        // Vibration is switched back on so later tests find the model as they expect.
        model.setSettingMsgVibrate(true);
    }

    @Test
    public void aboutAndQrPagesOpenAsWebPages() throws Exception {
        Activity setting = settings(mePage(newUser(backend, "pass1234"), "pass1234"));
        Screens.click(setting, R.id.BtnAbout);
        Activity about = Screens.next(setting);
        assertEquals(NewsDetailsAct.class, about.getClass());
        assertEquals("关于我们", text(about, R.id.titleName));
        assertEquals("http://main.portal.example/gxt/index.php/Home/App/index_details",
                shadowOf((WebView) about.findViewById(R.id.WVNews)).getLastLoadedUrl());
        Screens.click(setting, R.id.BtnScan);
        Activity qr = Screens.next(setting);
        assertEquals("二维码扫描", text(qr, R.id.titleName));
        assertEquals("http://main.portal.example/gxt/index.php/Home/App/app_qr_details",
                shadowOf((WebView) qr.findViewById(R.id.WVNews)).getLastLoadedUrl());
        // The back button on the web page screen finishes it.
        Screens.click(qr, R.id.back);
        assertTrue(qr.isFinishing());
    }

    /** "12.50K" as 12.5, "1.20M" as 1228.8 (K). */
    private static double kilobytes(String shown) {
        // The last character is the unit and is cut off: "12.50K" gives 12.5 and "1.20M" gives
        // 1.20 × 1024 = 1228.8.
        double value = Double.parseDouble(shown.substring(0, shown.length() - 1));
        return shown.endsWith("M") ? value * 1024 : value;
    }

    @Test
    public void clearingTheCacheEmptiesItAndTheSizeShownGoesDown() throws Exception {
        // The cache lives on external storage, which must be reported as mounted for the app to
        // use it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cache = new File(Environment.getExternalStorageDirectory(), "Guoxiaotong/Cache");
        cache.mkdirs();
        File junk = new File(cache, "junk" + NEXT.incrementAndGet() + ".jpg");
        FileOutputStream out = new FileOutputStream(junk);
        // 20480 bytes are 20 K, so the shown size must be at least 20 before clearing and drop by
        // at least 20 after.
        out.write(new byte[20480]);
        out.close();

        Activity setting = settings(mePage(newUser(backend, "pass1234"), "pass1234"));
        double before = kilobytes(text(setting, R.id.TXTCacheSize));
        assertTrue(before >= 20);
        Screens.click(setting, R.id.BtnClearCache);
        assertEquals("缓存已清除", Screens.toast());
        assertFalse(junk.exists());
        assertTrue(kilobytes(text(setting, R.id.TXTCacheSize)) <= before - 20);
    }

    @Test
    public void loggingOutOpensTheLoginScreenAndTheNextStartShowsItToo() throws Exception {
        Activity setting = settings(mePage(newUser(backend, "pass1234"), "pass1234"));
        Screens.click(setting, R.id.BtnQuit);
        assertEquals(LoginAct.class, Screens.next(setting).getClass());
        assertTrue(setting.isFinishing());
        // Logging out stores the "logState" preference as false.
        assertFalse(PreferenceUtil.readBoolean(setting, "logState"));

        RuntimeEnvironment.getApplication().getSharedPreferences("guoxiaotong", Context.MODE_PRIVATE)
                .edit().putBoolean("first_login", true).commit();
        WelcomeActivity splash = Screens.start(WelcomeActivity.class);
        // The splash screen waits before moving on, so the clock is advanced two seconds.
        Screens.advance(2000);
        assertEquals(LoginAct.class, Screens.next(splash).getClass());
    }

    // ---- 5. address-book privacy ----

    @Test
    public void addressBookPrivacyKeepsExactlyOneChoice() {
        Activity privacy = Screens.start(ContactsSettingAct.class);
        int[] boxes = {R.id.CBPublic, R.id.CBPrivacy, R.id.CBPartVisible, R.id.CBPartInVisible};
        // Public is the box checked when the screen opens.
        assertTrue(((CheckBox) privacy.findViewById(R.id.CBPublic)).isChecked());
        // The last box is tapped twice: a second tap on the checked box leaves it the only one
        // checked.
        for (int tapped : new int[] {R.id.CBPrivacy, R.id.CBPartInVisible, R.id.CBPartInVisible}) {
            Screens.click(privacy, tapped);
            for (int box : boxes) {
                assertEquals(box == tapped, ((CheckBox) privacy.findViewById(box)).isChecked());
            }
        }
    }

    // ---- 6. drafts ----

    /** A draft as the send screens would keep it; role "0" is the one the drafts page lists. */
    private static void keepDraft(Activity context, String userId, int type, String schoolId, String time, String matter) {
        // The draft is stored straight in the app's database with role "0", which is the role
        // whose drafts the page lists.
        new DraftsDataBaseService(context).add(userId, String.valueOf(type), "0", "班主任", time, matter, "",
                "201", schoolId, "127", "1");
    }

    private static ListView draftList(Activity drafts) {
        return ((PullToRefreshListView) drafts.findViewById(R.id.lv_drafts)).getRefreshableView();
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // The adapter's loading rows are not drafts, so only DraftsBean items are read.
            if (item instanceof DraftsBean) {
                out.add(((DraftsBean) item).getMatter());
            }
        }
        return out;
    }

    private static void longPress(ListView list, String matter) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DraftsBean && ((DraftsBean) item).getMatter().equals(matter)) {
                // The long-press listener is called directly with a null view, which the page's
                // listener does not need here.
                list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no draft " + matter);
    }

    @Test
    public void storedDraftsAreListedAndALongPressDeletesOne() throws Exception {
        Activity main = mePage(newUser(backend, "pass1234"), "pass1234");
        String userId = Constants.Cache.USER_ID;
        int n = NEXT.incrementAndGet();
        keepDraft(main, userId, 1, "1", "1765000000", "春游照片" + n);
        keepDraft(main, userId, 0, "1", "1765000100", "家长会通知" + n);
        Screens.click(main, R.id.LLDrafts);
        Activity drafts = Screens.next(main);
        assertEquals(MyDraftsActivity.class, drafts.getClass());
        ListView list = draftList(drafts);
        // Drafts are listed with the larger time value first, so the second one stored comes
        // first.
        assertEquals(Arrays.asList("家长会通知" + n, "春游照片" + n), rows(list));
        PullToRefreshListView pull = (PullToRefreshListView) drafts.findViewById(R.id.lv_drafts);
        // The drafts list has no more pages to load, so a refresh from either end stops at once.
        pull.setRefreshing();
        assertFalse(pull.isRefreshing());
        pull.setRefreshingFromEnd();
        assertFalse(pull.isRefreshing());

        longPress(list, "家长会通知" + n);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定删除这条信息?", ((TextView) ask.findViewById(R.id.choose_dialog_title)).getText().toString());
        // The right button of the confirmation dialog deletes the draft from the list and the
        // database.
        Screens.click(ask.findViewById(R.id.choose_dialog_right));
        assertEquals(Arrays.asList("春游照片" + n), rows(list));
        // One draft of this user under role "0" is left in the database.
        assertEquals(1, new DraftsDataBaseService(main).findById(userId, "0").size());
    }

    @Test
    public void aDraftWhoseSchoolClosedThatKindCannotBeDeleted() throws Exception {
        Activity main = mePage(newUser(backend, "pass1234"), "pass1234");
        String userId = Constants.Cache.USER_ID;
        String mail = "给校长的信" + NEXT.incrementAndGet();
        String school = newSchool();
        // Turning off the new school's principal mail closes that kind of message, so a draft of
        // that kind may not be deleted.
        post("school/setting.page", "schoolId", school, "principalMail", "0"); // its principal mail is off
        // Type 2 is the principal-mail kind that the setting above closes.
        keepDraft(main, userId, 2, school, "1765000200", mail);
        Screens.click(main, R.id.LLDrafts);
        Activity drafts = Screens.next(main);
        longPress(draftList(drafts), mail);
        assertEquals("权限被关闭,无法删除!", Screens.toast());
        // After the refusal the draft is still listed.
        assertTrue(rows(draftList(drafts)).contains(mail));
    }

    // ---- 7. the update download ----

    private static void storageWithRoom() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The download checks free space, so storage is reported mounted and given free blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    private static Intent installerIntent() throws Exception {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peekNextStartedActivity leaves the intent in place; once it appears,
        // getNextStartedActivity takes it.
        waitFor("the installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.peekNextStartedActivity() != null;
            }
        });
        return app.getNextStartedActivity();
    }

    @Test
    public void updateIsFetchedInRangedPartsAndHandedToTheInstaller() throws Exception {
        storageWithRoom();
        String name = "gxt-" + NEXT.incrementAndGet() + ".apk";
        String url = "http://download.example:8888/csCampus/apk/" + name;
        // The service is started with the download address in the "url" extra, as the app starts
        // it.
        Robolectric.buildService(DownloadService.class, new Intent().putExtra("url", url)).create().startCommand(0, 1);
        Intent install = installerIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "guoxiaotong/apk/" + name);
        // The installer is given the file the service wrote under the app's apk folder.
        assertEquals(apk.getPath(), install.getData().getPath());
        byte[] whole = fetch(url);
        // The file on disk must equal a straight download of the same address byte for byte.
        assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));

        List<DownloadEntity> parts = DemoApplication.mDataHelper.getDownloadDao().queryForEq("apkUrl", url);
        // The service splits the download into three parts and keeps one progress record for each.
        assertEquals(3, parts.size());
        int done = 0;
        for (DownloadEntity part : parts) {
            done += part.getCompleteSize();
            // A finished part has moved its start one past its end, and the parts' completed sizes
            // add up to the whole file.
            assertEquals(part.getEndPos() + 1, part.getStartPos());
        }
        assertEquals(whole.length, done);
    }

    @Test
    public void aStoppedUpdateResumesFromItsSavedProgress() throws Exception {
        storageWithRoom();
        String name = "gxt-" + NEXT.incrementAndGet() + ".apk";
        String url = "http://download.example:8888/csCampus/apk/" + name;
        byte[] whole = fetch(url);
        // an earlier run finished the first part, got the first 1000 bytes of the other two (here left
        // blank) and stopped
        File apk = new File(Environment.getExternalStorageDirectory(), "guoxiaotong/apk/" + name);
        apk.getParentFile().mkdirs();
        // With a 9000-byte file, block is 3000: part 0 covers 0 to 2999, part 1 3000 to 5999 and
        // part 2 6000 to 8999, the last part taking any remainder of the division.
        int block = whole.length / 3;
        RandomAccessFile partial = new RandomAccessFile(apk, "rw");
        // The file is made full length, so bytes never written stay zero.
        partial.setLength(whole.length);
        partial.write(whole, 0, block);
        partial.close();
        for (int i = 0; i < 3; i++) {
            DownloadEntity part = new DownloadEntity();
            part.setApkUrl(url);
            // A finished part has its start at its end plus one; the other two start 1000 bytes
            // into their range, as if those bytes had arrived.
            part.setStartPos(i == 0 ? block : i * block + 1000);
            part.setEndPos(i == 2 ? whole.length - 1 : (i + 1) * block - 1);
            part.setCompleteSize(i == 0 ? block : 1000);
            DemoApplication.mDataHelper.getDownloadDao().create(part);
        }

        Robolectric.buildService(DownloadService.class, new Intent().putExtra("url", url)).create().startCommand(0, 1);
        installerIntent();
        byte[] got = Files.readAllBytes(apk.toPath());
        assertEquals(whole.length, got.length);
        // The first part's bytes were written before the service ran and stay as written.
        assertArrayEquals(Arrays.copyOfRange(whole, 0, block), Arrays.copyOfRange(got, 0, block));
        for (int i = 1; i < 3; i++) {
            int from = i * block;
            int to = i == 2 ? whole.length : (i + 1) * block;
            // The first 1000 bytes of parts 1 and 2 were left zero and stay zero, which proves the
            // service resumed from each saved start and did not fetch them again.
            assertArrayEquals(new byte[1000], Arrays.copyOfRange(got, from, from + 1000));
            assertArrayEquals(Arrays.copyOfRange(whole, from + 1000, to), Arrays.copyOfRange(got, from + 1000, to));
        }
    }
}
