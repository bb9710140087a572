/*
 * Robolectric tests that drive the role screens against a backend started before each test. They
 * cover logging in, listing roles and opening each role's home, editing role info, adding a child,
 * a parent or a principal application, adding a school and walking the region pickers. Private
 * helpers act as a person would: they type, click, choose rows in list popups, follow started
 * intents and hand a finished screen's result back to the screen that asked for it. Tests either
 * log in with accounts the backend already accepts or register a new phone through newUser, with
 * phones and school names from unique. Flows that upload a picture call onWifi first and wait with
 * awaitToast.
 */
package com.zm.guoxiaotong.activity.role;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.LoginAct;
import com.zm.guoxiaotong.activity.RegisterAct;
import com.zm.guoxiaotong.activity.role.classManage.ClassJurisdictionAct;
import com.zm.guoxiaotong.activity.role.classManage.ManageClassCourseAct;
import com.zm.guoxiaotong.activity.role.classManage.StudentListAct;
import com.zm.guoxiaotong.activity.role.patriarchManage.ManageMemberAct;
import com.zm.guoxiaotong.activity.role.patriarchManage.MemberJurisdictionAct;
import com.zm.guoxiaotong.activity.role.patriarchManage.PatriarchInfoAct;
import com.zm.guoxiaotong.activity.role.principalManage.ManageClassAct;
import com.zm.guoxiaotong.activity.role.principalManage.ManageCourseAct;
import com.zm.guoxiaotong.activity.role.principalManage.ManageTeacherAct;
import com.zm.guoxiaotong.activity.role.principalManage.SchoolJurisdictionAct;
import com.zm.guoxiaotong.activity.message.MailboxListingAct;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My roles, role info, adding a child, parent or principal role, adding a school, the region pickers, role homes. */
@RunWith(RobolectricTestRunner.class)
public class RolesTest {

    /**
     * Shared by every call to unique; values are random, not sequential, so two calls can repeat
     * only by chance.
     */
    private static final Random RANDOM = new Random();
    /**
     * Set anew in setUp before each test; newUser reads verification codes from it.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // Runs before every test, so each test has a backend handle before any screen is started.
        backend = Screens.startBackend();
    }

    // ---- helpers ----

    private static String unique(String prefix) {
        // nextInt(900000) gives 0..899999, so the suffix is always six digits from 100000 to
        // 999999; for example "13500" plus 123456 gives the 11-digit phone "13500123456".
        return prefix + (100000 + RANDOM.nextInt(900000));
    }

    /** Types into a field whose watcher asks the server (the school search), and waits for the answer. */
    private static void search(Activity screen, int id, String text) {
        // The settle after typing lets the watcher's request and its answer run before the caller
        // checks a toast or a popup.
        Screens.type(screen, id, text);
        Screens.settle();
    }

    private static Activity logIn(String phone, String password) {
        // Starts a fresh login screen each time; callers may log in several users in one test,
        // each call returning that user's next screen.
        LoginAct login = Screens.start(LoginAct.class);
        Screens.type(login, R.id.login_edit_user, phone);
        Screens.type(login, R.id.login_edit_password, password);
        Screens.click(login, R.id.login_btn_login);
        // Returns the screen the login button started, which callers treat as the main screen.
        return Screens.next(login);
    }

    /** Registers a new phone (a user with no roles), logs in with it and returns the main screen. */
    private Activity newUser() {
        // A new random phone each call, so registration does not meet a phone already used in this
        // run.
        String phone = unique("13500");
        RegisterAct register = Screens.start(RegisterAct.class);
        Screens.type(register, R.id.reg_account_edt, phone);
        Screens.click(register, R.id.verCode_btn);
        // The code is read from the backend after the verCode click asked for one; typing it
        // before that click would have nothing to read.
        Screens.type(register, R.id.verCode_edt, backend.codeFor(phone));
        Screens.type(register, R.id.pwd_edt, "pass1234");
        Screens.click(register, R.id.regi_btn);
        Activity finish = Screens.next(register);
        // Choosing the parent button on the finish screen must start NavigationFragAct, checked
        // below; the helper then logs in afresh instead of following that intent.
        Screens.click(finish, R.id.BtnPatriarch);
        assertEquals(NavigationFragAct.class, classOf(shadowOf(finish).getNextStartedActivity()));
        return logIn(phone, "pass1234");
    }

    /** The "me" page of the main screen, then 我的角色. */
    private static RoleManageAct myRoles(Activity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        // Page index 3 without smooth scrolling, so there is no animation to wait out; settle then
        // lets the page build before LLRole is looked up.
        pager.setCurrentItem(3, false);
        Screens.settle();
        Screens.click(main, R.id.LLRole);
        // The cast fails at once if the row opened anything other than the role list.
        return (RoleManageAct) Screens.next(main);
    }

    private static List<RoleInfoBean> roles(RoleManageAct screen) {
        ListView list = (ListView) screen.findViewById(R.id.roleListView);
        List<RoleInfoBean> out = new ArrayList<RoleInfoBean>();
        // Reads the adapter, not the row views, so every role is returned, including rows not laid
        // out; an empty list gives an empty result.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add((RoleInfoBean) list.getAdapter().getItem(i));
        }
        return out;
    }

    /** Taps the role row whose text holds the words, as a person would. */
    private static void tapRole(RoleManageAct screen, String text) {
        ListView list = (ListView) screen.findViewById(R.id.roleListView);
        // Only rows the list has laid out as child views are searched, and the first whose name
        // and message text contain the words is tapped, so a short text matching two rows picks
        // the upper one.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Name and message are joined with a space, so the words may come from either line of
            // the row.
            String name = ((TextView) row.findViewById(R.id.name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.message)).getText();
            if (name.contains(text)) {
                Screens.click(row.findViewById(R.id.list_item_layout));
                return;
            }
        }
        // The message lists what the screen shows, to tell which rows were there instead.
        throw new AssertionError("no role row " + text + " in " + Screens.texts(screen));
    }

    /** In the open list popup (DropDownSelectPopWindow, SelectPop): taps the row with the text, then 确定. */
    private static void pick(String text) {
        // Takes the newest popup the application has shown; a popup from an earlier step that is
        // still open would not be told apart.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The last toast is put in the message, so a failure shows what the screen said instead of
        // opening the list.
        assertNotNull("a list popup is open (last toast: " + Screens.toast() + ")", pop);
        assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView().findViewById(R.id.selectList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with equals against the text, so only an item equal to the exact
            // string matches.
            if (text.equals(list.getAdapter().getItem(i))) {
                // Selects the row with a null view; confirm is then needed for the choice to take
                // effect, and pick returns right after it.
                list.performItemClick(null, i, i);
                Screens.click(pop.getContentView().findViewById(R.id.confirm));
                return;
            }
        }
        throw new AssertionError("no " + text + " in the popup");
    }

    private static void tapRow(Activity screen, int listId, String text) {
        ListView list = (ListView) screen.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds a fresh row view for position i to read its name, and hands that same view to
            // the click so the item listener gets a real row.
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.tv_city_name)).getText().toString())) {
                list.performItemClick(row, i, i);
                // Each picker starts the next screen on a row tap; settle lets that start happen
                // before the caller reads the next started intent.
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    private static void returnResult(Activity parent, Intent request, Activity child) {
        // The child must have called finish, or there is no result to hand back; the message names
        // the child's class.
        assertTrue(child.getClass().getSimpleName() + " finished", child.isFinishing());
        // Delivers the child's result code and data to the parent as if it had come back from the
        // request, and settle then lets the parent react.
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Screens.settle();
    }

    /** AddSchoolActivity's area label after picking a province, a city and a county (or none) in the pickers. */
    private static void chooseArea(AddSchoolActivity addSchool, String province, String city, String county) {
        Screens.click(addSchool, R.id.city_name);
        Intent toCity = shadowOf(addSchool).getNextStartedActivity();
        // Each picker is reached by following the intent the previous screen started, not by
        // starting it directly, so it gets the extras the previous screen put in.
        ChooseCityActivity cities = (ChooseCityActivity) Screens.follow(toCity);
        tapRow(cities, R.id.cityList, province);
        Intent toCounty = shadowOf(cities).getNextStartedActivity();
        ChooseCountryActivity counties = (ChooseCountryActivity) Screens.follow(toCounty);
        tapRow(counties, R.id.country_list, city);
        Intent toZone = shadowOf(counties).getNextStartedActivity();
        ChooseZoneActivity zones = (ChooseZoneActivity) Screens.follow(toZone);
        // With a null county no zone row is tapped and the zone screen is still finished and
        // returned; the label then ends at the city, as in the second case of
        // regionPickersReturnProvinceCityAndCountyOrNone.
        if (county != null) {
            tapRow(zones, R.id.zone_list, county);
        }
        // Results go back innermost first: zones to counties, counties to cities, cities to the
        // add-school screen, the order a back stack would give them.
        returnResult(counties, toZone, zones);
        returnResult(cities, toCounty, counties);
        returnResult(addSchool, toCity, cities);
    }

    /** On a screen with an add-school row (AddMyRoleAct, AddPrincipalAct2): adds a primary school in 郑州市 金水区. */
    private static void addSchool(Activity host, String name) {
        Screens.click(host, R.id.iv_add_school);
        Intent request = shadowOf(host).getNextStartedActivity();
        AddSchoolActivity addSchool = (AddSchoolActivity) Screens.follow(request);
        // The area is fixed, so every school this helper adds sits under the same province, city
        // and county.
        chooseArea(addSchool, "河南省", "郑州市", "金水区");
        Screens.type(addSchool, R.id.school_name, name);
        ((CheckBox) addSchool.findViewById(R.id.grade_school)).setChecked(true);
        Screens.click(addSchool, R.id.confirm);
        // Success is judged by the toast before the result is handed back; returnResult then also
        // requires the add screen to be finishing.
        assertEquals("添加成功！", Screens.toast());
        returnResult(host, request, addSchool);
    }

    /** AddRoleAct (nothing in the app opens it) and one of its buttons. */
    private static Activity addRole(int button) {
        // Started directly each time, so each call gives a fresh form with nothing chosen.
        AddRoleAct addRole = Screens.start(AddRoleAct.class);
        Screens.click(addRole, button);
        return Screens.next(addRole);
    }

    /** 添加子女 in a school added on the way: grade 一年级, class 3班, relation 爸爸. */
    private static void addChild(String school, String child) {
        AddMyRoleAct add = (AddMyRoleAct) addRole(R.id.BtnAddStudent);
        // The name is new, so the search must answer with the not-found toast before a school is
        // added from this form.
        search(add, R.id.BtnSchool, school);
        assertEquals("没有找到该学校", Screens.toast());
        addSchool(add, school);
        // Once the added school comes back, the school field is disabled, so it cannot be searched
        // again on this form.
        assertFalse(add.findViewById(R.id.BtnSchool).isEnabled());
        // The grade, class and relation popups are opened in that order; grade and class are
        // refused until the field before them is set.
        Screens.click(add, R.id.BtnGrade);
        pick("一年级");
        Screens.click(add, R.id.BtnClass);
        pick("3班");
        Screens.click(add, R.id.BtnRelation);
        pick("爸爸");
        Screens.type(add, R.id.BtnStudent, child);
        Screens.click(add, R.id.BtnSubmit);
        assertEquals("添加成功", Screens.toast());
        // A successful submit finishes the form; callers then open My roles again to see the new
        // role.
        assertTrue(add.isFinishing());
    }

    /** Writes a small picture where a camera or gallery screen was asked to put it. */
    private static void writePicture(Uri where) throws IOException {
        // Only the path of the Uri is used, so the Uri must be a file Uri such as the ones the
        // screens put in EXTRA_OUTPUT.
        File file = new File(where.getPath());
        // Parent folders are created first because the output path can point into a folder that
        // does not exist yet.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // A blank 64 by 64 picture saved as JPEG at quality 90 is enough for the screens to find
        // and upload a file.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Waits for an upload: MyUploadImg's HTTP client answers from a thread of its own, which settle does not see. */
    private static void awaitToast(String text) {
        // Waits at most 15000 ms of wall time, settling at least once, and stops early as soon as
        // the latest toast equals the text.
        long end = System.currentTimeMillis() + 15000;
        do {
            Screens.settle();
        } while (!text.equals(Screens.toast()) && System.currentTimeMillis() < end);
        // After a timeout this reports the last toast seen instead of the one awaited.
        assertEquals(text, Screens.toast());
    }

    /** The phone's media provider, as far as a camera request needs it: a file to scan stays that file. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers any method the same way: arg is taken as a file path and sent back as a file
            // Uri under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // query, getType and insert give null, delete and update give 0; the tests reach this
            // provider only through call.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A phone on Wi-Fi with a camera: AddPrincipalAct2 uploads only on Wi-Fi or 3G. */
    private static void onWifi() {
        // Registers MediaProvider under the media store authority, so requests to that authority
        // in these tests reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi one; without it the principal form would not
        // upload the picture.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Clicks the button and starts the screen it asks for; returns that screen's class. */
    private static Class<?> opens(Activity screen, int button) {
        Screens.click(screen, button);
        // Only the class is returned, so the same home screen can open several screens one after
        // another, as the role-home tests do.
        return Screens.next(screen).getClass();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Resolves the class named in the intent's component, so it can be compared with a
            // class literal.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so callers need not declare it.
            throw new IllegalStateException(e);
        }
    }

    // ---- 1. my roles ----

    @Test
    public void myRolesListsTheUsersRolesAndEachOpensItsScreen() {
        // This account is not registered in the test, so it must already exist on the backend for
        // the login to work.
        RoleManageAct roles = myRoles(logIn("13900000001", "abc123"));
        assertTrue(Screens.shows(roles, "班主任"));
        assertTrue(Screens.shows(roles, "一年级1班"));
        // A head teacher row must open ClassManageAct, which shows the class named in the row.
        tapRole(roles, "班主任");
        Activity home = Screens.next(roles);
        assertEquals(ClassManageAct.class, home.getClass());
        assertTrue(Screens.shows(home, "一年级1班"));

        // A second account in the same test: its guardian row shows class and child joined with a
        // hyphen.
        RoleManageAct guardian = myRoles(logIn("13900000002", "abc123"));
        assertTrue(Screens.shows(guardian, "一年级1班-李小明"));
        tapRole(guardian, "李小明");
        Activity family = Screens.next(guardian);
        assertEquals(PatriarchManageAct.class, family.getClass());
        assertTrue(Screens.shows(family, "阳光实验小学"));

        // A teacher row opens the role info screen directly, with the role label set to teacher.
        RoleManageAct teacher = myRoles(logIn("13900000004", "abc123"));
        tapRole(teacher, "教师");
        Activity info = Screens.next(teacher);
        assertEquals(MyRoleInfoActivity.class, info.getClass());
        assertEquals("教师", ((TextView) info.findViewById(R.id.role)).getText().toString());
    }

    // ---- 2. role info ----

    @Test
    public void roleInfoSavesANewNicknameAndAvatarShownInMyRoles() throws IOException {
        Activity main = newUser();
        // Two children are added so the user has two guardian roles, and the final loop proves
        // only the second one changed.
        addChild(unique("信息一小"), "张小丽");
        String school = unique("信息小学");
        addChild(school, "张小华");
        RoleManageAct roles = myRoles(main);
        tapRole(roles, "张小华");
        // The intent is kept so the guardian home's result can later be handed back to the role
        // list.
        Intent toHome = shadowOf(roles).getNextStartedActivity();
        PatriarchManageAct home = (PatriarchManageAct) Screens.follow(toHome);
        Screens.click(home, R.id.ll_roleInfo);
        Intent toInfo = shadowOf(home).getNextStartedActivity();
        MyRoleInfoActivity info = (MyRoleInfoActivity) Screens.follow(toInfo);
        assertEquals("监护人", ((TextView) info.findViewById(R.id.role)).getText().toString());
        assertEquals(school, ((TextView) info.findViewById(R.id.school)).getText().toString());

        // The first tap on edit_info switches to edit mode, shown by the button text; the second
        // tap further down saves.
        Screens.click(info, R.id.edit_info);
        assertEquals("完成", ((TextView) info.findViewById(R.id.edit_info)).getText().toString());
        String nick = unique("小华爸");
        Screens.type(info, R.id.nickName, nick);
        Screens.click(info, R.id.ImgIcon);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 相册
        Intent gallery = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The picture is written where the gallery intent's EXTRA_OUTPUT points before the result
        // comes back, so the screen finds a file to upload; the result itself carries an empty
        // intent.
        writePicture((Uri) gallery.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        // The upload answers on a thread of its own, so this waits for its toast instead of one
        // settle.
        awaitToast("上传成功");
        // Saving after the upload, so both the nickname and the uploaded picture go into the
        // change.
        Screens.click(info, R.id.edit_info);
        assertEquals("修改成功", Screens.toast());

        Screens.click(info, R.id.back);
        // Backing out in order, info to home then home to role list, gives the role list a result
        // so it can show the new nickname asserted below.
        returnResult(home, toInfo, info);
        Screens.click(home, R.id.back);
        returnResult(roles, toHome, home);
        assertTrue(Screens.shows(roles, nick + "(监护人)"));

        // the second guardian role of the same user is the one changed
        RoleManageAct again = myRoles(main);
        // For each role, edited is true only for the second child; its nickname must equal nick
        // and its picture must start with "upload/", while the first child's role must have
        // neither. The student name is the assertion message.
        for (RoleInfoBean role : roles(again)) {
            boolean edited = "张小华".equals(role.getStudentName());
            assertEquals(role.getStudentName(), edited, nick.equals(role.getNickName()));
            String picture = role.getPicRole();
            assertEquals(edited, picture != null && picture.startsWith("upload/"));
        }
    }

    // ---- 3. adding roles ----

    @Test
    public void addingAChildInANewSchoolShowsTheGuardianRoleInMyRoles() {
        Activity main = newUser();
        // A newly registered user starts with no roles at all.
        assertTrue(roles(myRoles(main)).isEmpty());
        String school = unique("实验二小");
        addChild(school, "王小丫");
        RoleManageAct roles = myRoles(main);
        assertTrue(Screens.shows(roles, "监护人"));
        assertTrue(Screens.shows(roles, "一年级3班-王小丫"));
        // With exactly one role, the added guardian role is at index 0.
        assertEquals(school, roles(roles).get(0).getSchoolName());
    }

    @Test
    public void addingAChildFindsAnExistingSchoolByName() {
        newUser();
        String school = unique("东城小学");
        addChild(school, "刘一");
        AddMyRoleAct add = (AddMyRoleAct) addRole(R.id.BtnAddStudent);
        // Searches with only the first six characters: a four-character prefix plus six digits
        // gives ten characters, so the query is the prefix and the first two digits, and the popup
        // must still offer the full name.
        search(add, R.id.BtnSchool, school.substring(0, 6));
        pick(school);
        assertEquals(school, ((TextView) add.findViewById(R.id.BtnSchool)).getText().toString());
        Screens.click(add, R.id.BtnGrade);
        pick("一年级");
        Screens.click(add, R.id.BtnClass);
        pick("3班");
        Screens.click(add, R.id.BtnRelation);
        pick("妈妈");
        Screens.type(add, R.id.BtnStudent, "刘一");
        Screens.click(add, R.id.BtnSubmit);
        // The same child in the same class is refused by the server and the form stays open;
        // moving the child to class 1 below then succeeds.
        assertEquals("您已添加过该学生", Screens.toast()); // the server's answer
        assertFalse(add.isFinishing());
        Screens.click(add, R.id.BtnClass);
        pick("1班");
        Screens.click(add, R.id.BtnSubmit);
        assertEquals("添加成功", Screens.toast());
        assertTrue(add.isFinishing());
    }

    @Test
    public void addingAParentPicksTheRegionAndSchoolCascade() {
        logIn("13900000002", "abc123");
        AddPatriarchAct add = (AddPatriarchAct) addRole(R.id.BtnAddPatriarch);
        Screens.type(add, R.id.EditName, "李爸爸");
        Screens.click(add, R.id.BtnSchool); // nothing chosen yet: opens the province list
        // Province, city and county are chosen in that order; once the county is set, the school
        // button lists that county's schools instead of provinces.
        pick("北京市");
        Screens.click(add, R.id.BtnCity);
        pick("北京市");
        Screens.click(add, R.id.BtnCounty);
        pick("海淀区");
        Screens.click(add, R.id.BtnSchool);
        pick("阳光实验小学");
        // Each value is its own assertion message, so a failure names the missing one.
        for (String shown : new String[] {"李爸爸", "北京市", "海淀区", "阳光实验小学"}) {
            assertTrue(shown, Screens.shows(add, shown));
        }
        Screens.click(add, R.id.TXTAge);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the label reads 1985-5-6.
        date.updateDate(1985, 4, 6);
        // The positive button sets the date; settle lets the label update before it is read.
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.settle();
        assertTrue(Screens.shows(add, "1985-5-6"));
    }

    /** Applies as principal of a school added through AddSchoolActivity, with a picture; returns the school. */
    private String applyAsPrincipal() throws IOException {
        // Wi-Fi and the media provider must be set up before the form is opened, since the picture
        // is uploaded on the camera result.
        onWifi();
        AddPrincipalAct2 apply = (AddPrincipalAct2) addRole(R.id.BtnAddPrincipal);
        String school = unique("育才中学");
        search(apply, R.id.BtnSchool, school);
        assertEquals("没有找到该学校", Screens.toast());
        addSchool(apply, school);
        assertEquals(school, ((TextView) apply.findViewById(R.id.BtnSchool)).getText().toString());

        AdapterView<?> pictures = (AdapterView<?>) apply.findViewById(R.id.GVAnnex);
        // Position 0 is the tile that adds a picture while the form has none.
        pictures.performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 相机
        Intent camera = shadowOf(apply).getNextStartedActivity();
        writePicture((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera result has no data intent because the picture is already at EXTRA_OUTPUT.
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK, null);
        awaitToast("图片上传成功！");
        // One uploaded picture plus the add tile gives 2; a form with no picture holds only the
        // tile, as principalApplicationChecksContactsAndRefusesASchoolThatHasOne checks.
        assertEquals(2, pictures.getAdapter().getCount());

        Screens.type(apply, R.id.EditContacts, "赵校长");
        Screens.type(apply, R.id.EditPosition, "校长");
        Screens.type(apply, R.id.EditPhone, "13911112222");
        Screens.click(apply, R.id.BtnSubmit);
        assertEquals("申请成功", Screens.toast());
        // A successful application leaves the form by starting the navigation screen.
        assertEquals(NavigationFragAct.class, Screens.next(apply).getClass());
        return school;
    }

    @Test
    public void applyingAsPrincipalSubmitsAnAddedSchoolWithPictures() throws IOException {
        Activity main = newUser();
        String school = applyAsPrincipal();
        RoleManageAct roles = myRoles(main);
        // The principal role is listed as administrator together with the school name.
        assertTrue(Screens.shows(roles, "管理员"));
        assertTrue(Screens.shows(roles, school));
    }

    @Test
    public void principalStepOneCarriesTheChosenSchoolToStepTwo() {
        logIn("13900000001", "abc123");
        // Step one is started directly; submitting it must start step two with the chosen school.
        AddPrincipalAct1 step1 = Screens.start(AddPrincipalAct1.class);
        Screens.click(step1, R.id.BtnProvince);
        pick("北京市");
        Screens.click(step1, R.id.BtnCity);
        pick("北京市");
        Screens.click(step1, R.id.BtnCounty);
        pick("海淀区");
        Screens.click(step1, R.id.BtnSchool);
        pick("阳光实验小学");
        Screens.click(step1, R.id.BtnSubmit);
        Activity step2 = Screens.next(step1);
        assertEquals(AddPrincipalAct2.class, step2.getClass());
        TextView school = (TextView) step2.findViewById(R.id.BtnSchool);
        assertEquals("阳光实验小学", school.getText().toString());
        // Step two shows the chosen school with the field disabled, so the school cannot be
        // changed there.
        assertFalse(school.isEnabled());
    }

    // ---- 4. add a school, region pickers ----

    @Test
    public void regionPickersReturnProvinceCityAndCountyOrNone() {
        AddSchoolActivity addSchool = Screens.start(AddSchoolActivity.class);
        chooseArea(addSchool, "北京市", "北京市", "朝阳区");
        // The picked names are joined with hyphens in the label.
        assertEquals("北京市-北京市-朝阳区", ((TextView) addSchool.findViewById(R.id.city_name)).getText().toString());
        // Reusing the same add-school screen: a second pick replaces the earlier label.
        chooseArea(addSchool, "河南省", "济源市", null);
        assertEquals("河南省-济源市", ((TextView) addSchool.findViewById(R.id.city_name)).getText().toString());
    }

    @Test
    public void cityListIsSortedByInitialWithASideBarLetterEach() {
        ChooseCityActivity cities = Screens.start(ChooseCityActivity.class);
        ListView list = (ListView) cities.findViewById(R.id.cityList);
        // Exactly two rows, one province under each initial letter shown.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Screens.shows(cities, "B"));
        assertTrue(Screens.shows(cities, "北京市"));
        assertTrue(Screens.shows(cities, "H"));
        assertTrue(Screens.shows(cities, "河南省"));
    }

    @Test
    public void addSchoolReturnsTheNewSchoolsIdAndName() {
        AddSchoolActivity addSchool = Screens.start(AddSchoolActivity.class);
        chooseArea(addSchool, "河南省", "洛阳市", "西工区");
        String name = unique("西工小学");
        Screens.type(addSchool, R.id.school_name, name);
        ((CheckBox) addSchool.findViewById(R.id.Kindergarten)).setChecked(true);
        ((CheckBox) addSchool.findViewById(R.id.grade_school)).setChecked(true);
        // Checking the kindergarten box makes its label show on the screen.
        assertTrue(Screens.shows(addSchool, "幼儿园"));
        Screens.click(addSchool, R.id.confirm);
        assertEquals("添加成功！", Screens.toast());
        // The screen sets its result on success; the returned city joins province, city and county
        // with no separator, unlike the hyphenated label.
        Intent result = shadowOf(addSchool).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(addSchool).getResultCode());
        assertEquals(name, result.getStringExtra("schoolName"));
        assertNotNull(result.getStringExtra("schoolId"));
        assertEquals("河南省洛阳市西工区", result.getStringExtra("city"));
    }

    // ---- rules and error paths ----

    @Test
    public void addSchoolRefusesMissingFieldsAndADuplicateName() {
        AddSchoolActivity addSchool = Screens.start(AddSchoolActivity.class);
        Screens.type(addSchool, R.id.school_name, "阳光实验小学");
        Screens.click(addSchool, R.id.confirm);
        // Without an area the form is refused before any request.
        assertEquals("请填写完整信息！", Screens.toast());
        chooseArea(addSchool, "北京市", "北京市", "海淀区");
        Screens.click(addSchool, R.id.confirm);
        // With an area but no school level, the form is still refused.
        assertEquals("请填写完整信息！", Screens.toast());
        ((CheckBox) addSchool.findViewById(R.id.grade_school)).setChecked(true);
        Screens.click(addSchool, R.id.confirm);
        // With every field set but a name that already exists, the server refuses and the screen
        // stays open.
        assertEquals("添加失败！", Screens.toast());
        assertFalse(addSchool.isFinishing());
    }

    @Test
    public void addChildChecksItsFieldsBeforeAnyRequest() {
        Activity main = newUser();
        AddMyRoleAct add = (AddMyRoleAct) addRole(R.id.BtnAddStudent);
        Screens.click(add, R.id.BtnGrade);
        // Each popup needs the field before it: grade needs a school, class needs a grade, and
        // submit needs the whole form.
        assertEquals("请选择学校！", Screens.toast());
        Screens.click(add, R.id.BtnClass);
        assertEquals("请选择年级！", Screens.toast());
        Screens.click(add, R.id.BtnSubmit);
        assertEquals("请完善资料", Screens.toast());

        String school = unique("规则小学");
        search(add, R.id.BtnSchool, school);
        addSchool(add, school);
        Screens.click(add, R.id.BtnGrade);
        pick("二年级");
        Screens.click(add, R.id.BtnClass);
        pick("2班");
        Screens.click(add, R.id.BtnRelation);
        pick("奶奶");
        Screens.type(add, R.id.BtnStudent, "孙小宝");
        // A five-digit phone fails the phone check even with every other field set.
        Screens.type(add, R.id.BtnStudent_phone, "12345");
        Screens.click(add, R.id.BtnSubmit);
        assertEquals("请输入正确的手机号！", Screens.toast());
        assertFalse(add.isFinishing());
        // Nothing was submitted, so the user still has no roles.
        assertTrue(roles(myRoles(main)).isEmpty());
    }

    @Test
    public void principalApplicationChecksContactsAndRefusesASchoolThatHasOne() throws IOException {
        newUser();
        // The first new user becomes administrator of a new school; the second new user then tries
        // the same school.
        String school = applyAsPrincipal();

        newUser();
        AddPrincipalAct2 apply = (AddPrincipalAct2) addRole(R.id.BtnAddPrincipal);
        // With empty fields, contact, position and phone are checked one at a time, in that order.
        Screens.click(apply, R.id.BtnSubmit);
        assertEquals("联系人不得为空", Screens.toast());
        Screens.type(apply, R.id.EditContacts, "钱老师");
        Screens.click(apply, R.id.BtnSubmit);
        assertEquals("联系人职位不得为空", Screens.toast());
        Screens.type(apply, R.id.EditPosition, "副校长");
        Screens.click(apply, R.id.BtnSubmit);
        assertEquals("联系电话不得为空", Screens.toast());
        // None of the refused submits started a screen.
        assertNull(shadowOf(apply).getNextStartedActivity());
        // a refused form keeps the tile that adds a picture
        assertEquals(1, ((AdapterView<?>) apply.findViewById(R.id.GVAnnex)).getAdapter().getCount());

        search(apply, R.id.BtnSchool, school);
        // Choosing a school that already has an administrator opens a dialog saying so.
        pick(school);
        Dialog taken = ShadowDialog.getLatestDialog();
        assertTrue(taken.isShowing());
        assertEquals("该校已经有管理员", ((TextView) taken.findViewById(R.id.title)).getText().toString());
    }

    // ---- 5. role homes ----

    @Test
    public void headTeacherHomeOpensItsScreens() {
        RoleManageAct roles = myRoles(logIn("13900000001", "abc123"));
        // The home screen opened from the head teacher row is reused for every button below.
        tapRole(roles, "班主任");
        Activity home = Screens.next(roles);
        assertEquals(ManageClassCourseAct.class, opens(home, R.id.BtnCourseManage));
        assertEquals(StudentListAct.class, opens(home, R.id.BtnClassManage));
        assertEquals(ClassJurisdictionAct.class, opens(home, R.id.BtnClassJurisdiction));
        Screens.click(home, R.id.ll_roleInfo);
        Activity info = Screens.next(home);
        assertEquals(MyRoleInfoActivity.class, info.getClass());
        assertEquals("班主任", ((TextView) info.findViewById(R.id.role)).getText().toString());
        // The role info screen shows the role and the teacher's name for this account.
        assertEquals("王老师", ((TextView) info.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void guardianHomeOpensItsScreens() {
        RoleManageAct roles = myRoles(logIn("13900000002", "abc123"));
        tapRole(roles, "李小明");
        Activity home = Screens.next(roles);
        // Each call clicks on the same guardian home and starts the screen it asked for.
        assertEquals(PatriarchInfoAct.class, opens(home, R.id.BtnPatriarchInfo));
        assertEquals(ManageMemberAct.class, opens(home, R.id.BtnMemberManage));
        assertEquals(MemberJurisdictionAct.class, opens(home, R.id.BtnMemberJurisdiction));
        assertEquals(MyRoleInfoActivity.class, opens(home, R.id.ll_roleInfo));
    }

    @Test
    public void principalHomeOpensItsScreens() throws IOException {
        Activity main = newUser();
        // A principal role only exists after a successful application, so a new user applies
        // first.
        String school = applyAsPrincipal();
        RoleManageAct roles = myRoles(main);
        tapRole(roles, "管理员");
        Activity home = Screens.next(roles);
        assertEquals(PrincipalManageAct.class, home.getClass());
        assertTrue(Screens.shows(home, school));
        assertEquals(ManageCourseAct.class, opens(home, R.id.BtnCourseManage));
        assertEquals(ManageClassAct.class, opens(home, R.id.BtnClassManage));
        // Class management and class teacher management both open ManageClassAct.
        assertEquals(ManageClassAct.class, opens(home, R.id.BtnClassTeacherManage));
        assertEquals(ManageTeacherAct.class, opens(home, R.id.BtnTeacherManage));
        assertEquals(SchoolJurisdictionAct.class, opens(home, R.id.BtnSchoolJurisdiction));
        assertEquals(MailboxListingAct.class, opens(home, R.id.BtnPrincipalMailbox));
        assertEquals(MyRoleInfoActivity.class, opens(home, R.id.ll_roleInfo));
    }

    @Test
    public void addStudentFormPicksRegionSchoolAndClass() {
        logIn("13900000001", "abc123");
        // The user is logged in first, then the form is started directly.
        AddStudentAct add = Screens.start(AddStudentAct.class);
        Screens.click(add, R.id.BtnClass); // nothing chosen yet: opens the province list
        pick("北京市");
        Screens.click(add, R.id.BtnCity);
        pick("北京市");
        Screens.click(add, R.id.BtnCounty);
        pick("海淀区");
        Screens.click(add, R.id.BtnSchool);
        pick("阳光实验小学");
        Screens.click(add, R.id.BtnClass);
        // The class popup offers classes of the chosen school once the school is set.
        pick("一年级1班");
        assertEquals("一年级1班", ((TextView) add.findViewById(R.id.BtnClass)).getText().toString());
    }

    @Test
    public void patriarchMemberFormAndListOpen() {
        // Started without a login; the title text is enough to show the form opened.
        PatriarchAddMemberAct member = Screens.start(PatriarchAddMemberAct.class);
        assertTrue(Screens.shows(member, "家长成员管理-添加"));
        Screens.click(member, R.id.back);
        // The back button finishes the form.
        assertTrue(member.isFinishing());
        PatriarchListingAct listing = Screens.start(PatriarchListingAct.class);
        assertTrue(Screens.shows(listing, "家长列表"));
        // The list screen shows its set button.
        assertEquals(View.VISIBLE, listing.findViewById(R.id.set).getVisibility());
    }
}
