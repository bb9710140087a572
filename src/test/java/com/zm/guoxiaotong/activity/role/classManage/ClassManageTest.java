/*
 * Robolectric tests that drive the class-management screens like a user: each test logs in, walks
 * through the role list to the class home and then clicks, types and taps list items, checking the
 * texts, toasts, dialogs, popups and result codes. The static helpers wrap the Screens calls. open
 * clicks a button and takes the activity it started, row lays a list out tall and finds a visible
 * child by its text, and returnTo replays the finished screen's result and then resumes the screen
 * below it. setUp runs before each test, and some set-up data is created by form POSTs through
 * NetWorkUtil rather than through the screens. All tests write to the same server data, so names
 * and phone numbers are built from unique() values.
 */
package com.zm.guoxiaotong.activity.role.classManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.LoginAct;
import com.zm.guoxiaotong.activity.role.ClassManageAct;
import com.zm.guoxiaotong.activity.role.RoleManageAct;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.util.NetWorkUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The head teacher's class management: student records, guardians, courses and their teachers, class permissions. */
@RunWith(RobolectricTestRunner.class)
public class ClassManageTest {

    /**
     * Seeded from nanoTime modulo 10,000,000, so each JVM run starts below 10^7 at a different
     * point; unique() is the only code that advances it.
     */
    private static final AtomicLong NEXT = new AtomicLong(System.nanoTime() % 10000000L);

    @Before
    public void setUp() {
        // Runs before every test, ahead of any login or post() call, so each test can reach the
        // server from its first step.
        Screens.startBackend();
    }

    // ---- helpers (also used by the family member tests) ----

    /** A name or phone tail that no other test uses. */
    public static String unique() {
        // Increments the counter, then keeps eight digits and zero-pads them. For example, a
        // counter of 1234567 gives "01234567", and a prefix such as "137" turns that into an
        // eleven-digit phone number.
        return String.format("%08d", NEXT.incrementAndGet() % 100000000L);
    }

    /** Logs in, opens my roles on the "me" page and taps the role row that shows rowText. */
    public static Activity roleHome(String phone, String password, String rowText) {
        // The steps run in a fixed order: login, the main screen it opens, the pager page, the
        // role button and the role list; each next() takes the screen started by the click before
        // it.
        LoginAct login = Screens.start(LoginAct.class);
        Screens.type(login, R.id.login_edit_user, phone);
        Screens.type(login, R.id.login_edit_password, password);
        Screens.click(login, R.id.login_btn_login);
        Activity main = Screens.next(login);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        // Lets the pager switch take effect before LLRole is clicked.
        Screens.settle();
        Screens.click(main, R.id.LLRole);
        Activity roles = Screens.next(main);
        assertEquals(RoleManageAct.class, roles.getClass());
        // rowText is passed as the assertion message, so a failure names the row that was missing.
        View row = row((ViewGroup) roles.findViewById(R.id.roleListView), rowText);
        assertNotNull(rowText, row);
        // The click goes to the row's inner list_item_layout, whose listener opens the role home,
        // not to the row view itself.
        Screens.click(row.findViewById(R.id.list_item_layout));
        return Screens.next(roles);
    }

    /** The head teacher's class home (一年级1班). */
    static Activity classHome() {
        // The fixed head-teacher account; every class-home test logs in with it and expects
        // ClassManageAct.
        Activity home = roleHome("13900000001", "abc123", "一年级1班");
        assertEquals(ClassManageAct.class, home.getClass());
        return home;
    }

    /** Clicks a button of a screen and returns the screen it opens. */
    public static Activity open(Activity screen, int button) {
        Screens.click(screen, button);
        return Screens.next(screen);
    }

    /** The list view of a ListView or PullToRefreshListView id. */
    public static ListView list(Activity screen, int id) {
        View view = screen.findViewById(id);
        // A PullToRefreshListView wraps a ListView, which getRefreshableView returns; any other id
        // is cast directly, so an id that is not a ListView throws ClassCastException.
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /** The row of a list (laid out tall first, so that every row is made) that holds the text, or null. */
    public static View row(ViewGroup list, String text) {
        // Measures the list exactly at 1080 by 40000 and lays it out, so the list creates child
        // views for as many rows as fit in 40000 px instead of a phone screen's few; rows past
        // that height are never found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 40000);
        // Returns the first visible child whose joined text contains the given text, so a text
        // shared by two rows matches the upper one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The texts of a row, joined. */
    public static String textOf(View view) {
        // A TextView ends the recursion with its own text; a view that is neither a TextView nor a
        // ViewGroup gives an empty string.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each child adds a trailing space, empty ones too, so "a", an image and "b" join
                // as "a  b" with two spaces, and only the ends are trimmed. Text matches should
                // therefore not span children.
                sb.append(textOf(((ViewGroup) view).getChildAt(i))).append(' ');
            }
        }
        return sb.toString().trim();
    }

    private static boolean holds(View view, String text) {
        // Only the row's own visibility is checked; texts of hidden children inside a visible row
        // still count.
        return view.getVisibility() == View.VISIBLE && textOf(view).contains(text);
    }

    /** Taps the row that holds the text, as a list item click. */
    public static void tapItem(ListView list, String text) {
        View row = row(list, text);
        assertNotNull(text, row);
        // The position comes from the ListView itself, so header rows such as the pull-to-refresh
        // header are counted, matching what the item click listener receives.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Screens.settle();
    }

    /** Back on a screen: the result of the one that finished (if it was started for one), then onResume. */
    public static void returnTo(Activity screen, Activity finished) {
        // The finished screen must already be finishing; otherwise the result would never be
        // delivered.
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        // A screen that never called setResult reports RESULT_CANCELED, and in that case no result
        // is delivered and only onResume runs.
        if (shadowOf(finished).getResultCode() != Activity.RESULT_CANCELED) {
            // The finished screen's own starting intent is passed so the receiving shadow can
            // match it to the request it started.
            shadowOf(screen).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        }
        // The result is delivered before onResume, which is the order Android uses on return;
        // screens that reload in onResume then show the changed data.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        Screens.settle();
    }

    /** The popup window shown last. */
    public static PopupWindow popup() {
        // Takes the latest popup known to the application shadow and fails if it is missing or
        // already dismissed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != null && popup.isShowing());
        return popup;
    }

    /** Picks a row of the relation popup that the relation field opens. */
    public static void pickRelation(Activity screen, int field, String relation) {
        Screens.click(screen, field);
        // The relation choices sit in the popup's SelectRelationshipList, not in the screen's
        // layout.
        ListView relations = (ListView) popup().getContentView().findViewById(R.id.SelectRelationshipList);
        tapItem(relations, relation);
        // Checks that the pick was written back into the field that opened the popup.
        assertEquals(relation, ((TextView) screen.findViewById(field)).getText().toString());
    }

    /** Confirms the alert dialog shown last and returns its message. */
    public static String confirm() {
        // The message is read before the positive button is clicked, because the click may dismiss
        // the dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        String message = shadowOf(dialog).getMessage().toString();
        Screens.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return message;
    }

    /** A form POST to the backend stand-in, for test set-up; returns the reply. */
    public static JSONObject post(String path, String... keysAndValues) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later
        // value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The reply body is parsed as JSON, so a reply that is not a JSON object throws
        // JSONException.
        return new JSONObject(NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/" + path, form));
    }

    /** A student of 一年级1班 made through the server, without a guardian; returns its name. */
    static String newStudent() throws Exception {
        String name = "学生" + unique();
        // The two unique() calls give the name and the login name different tails; gender and
        // birthday are fixed.
        JSONObject reply = post("classes/addStudent.page", "classId", "11", "userId", "101", "userName", name,
                "loginName", "s" + unique(), "gender", "0", "birthday", "2019-03-04");
        // Any reply code other than 0 fails the test here, before any screen is opened.
        assertEquals(0, reply.getInt("code"));
        return name;
    }

    private static boolean switchOn(ImageView view) {
        // The on state is read from the resource the drawable was made from; any drawable other
        // than button_open counts as off.
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.button_open;
    }

    // ---- what the screens do ----

    @Test
    public void studentRecordsListTheStudentsWithTheirGuardiansAndOpenARecord() {
        Activity students = open(classHome(), R.id.BtnClassManage);
        assertEquals(StudentListAct.class, students.getClass());
        assertTrue(Screens.shows(students, "学生档案"));
        ListView list = list(students, R.id.studentListView);
        // A student row joins the guardian's name and relation in the form "监护人：name(relation)".
        assertTrue(textOf(row(list, "李小明")).contains("监护人：李妈妈(妈妈)"));
        // a non-empty page moves the page number on
        assertTrue((Integer) ReflectionHelpers.getField(students, "page") > 1);

        tapItem(list, "李小明");
        Activity record = Screens.next(students);
        assertEquals(StudentInfoActivity.class, record.getClass());
        assertEquals("李小明", ((TextView) record.findViewById(R.id.studentNameInput)).getText().toString());
        assertEquals("男", ((TextView) record.findViewById(R.id.studentSexInput)).getText().toString());
        assertEquals("2018-05-12", ((TextView) record.findViewById(R.id.studentBirthDayInput)).getText().toString());
        assertEquals("李妈妈", ((TextView) record.findViewById(R.id.guardianNameInput)).getText().toString());
        assertEquals("妈妈", ((TextView) record.findViewById(R.id.relationshipInput)).getText().toString());
        assertEquals("13900000002", ((TextView) record.findViewById(R.id.guardianPhoneInput)).getText().toString());
    }

    @Test
    public void aRecordGetsAGuardianAndLosesIt() throws Exception {
        // The student is created without a guardian, so its row must first show "暂无".
        String name = newStudent();
        String guardian = "监护人" + unique();
        String phone = "137" + unique();
        Activity students = open(classHome(), R.id.BtnClassManage);
        ListView list = list(students, R.id.studentListView);
        assertTrue(textOf(row(list, name)).contains("监护人：暂无"));

        tapItem(list, name);
        Activity record = Screens.next(students);
        // The record opens read-only; edit must make the commit button visible before fields are
        // typed.
        Screens.click(record, R.id.edit);
        assertEquals(View.VISIBLE, record.findViewById(R.id.commit).getVisibility());
        Screens.type(record, R.id.guardianNameInput, guardian);
        pickRelation(record, R.id.relationshipInput, "爷爷");
        Screens.type(record, R.id.guardianPhoneInput, phone);
        Screens.click(record, R.id.commit);
        assertEquals("保存成功", Screens.toast());
        // Returning reloads the list on the students screen, so the same list view then shows the
        // new guardian and relation.
        returnTo(students, record);
        assertTrue(textOf(row(list, name)).contains("监护人：" + guardian + "(爷爷)"));

        tapItem(list, name);
        record = Screens.next(students);
        assertEquals(phone, ((TextView) record.findViewById(R.id.guardianPhoneInput)).getText().toString());
        // Deleting asks for confirmation first, and the dialog message carries the guardian's
        // name.
        Screens.click(record, R.id.delet);
        assertEquals("删除监护人 " + guardian + " ?", confirm());
        assertEquals("删除成功", Screens.toast());
        returnTo(students, record);
        assertTrue(textOf(row(list, name)).contains("监护人：暂无"));
    }

    @Test
    public void anAddedStudentWithItsGuardianShowsInTheRecords() {
        String name = "新生" + unique();
        String guardian = "家长" + unique();
        Activity students = open(classHome(), R.id.BtnClassManage);
        Activity add = open(students, R.id.addStudent);
        assertEquals(AddStudentToClassAct.class, add.getClass());
        Screens.type(add, R.id.studentNameInput, name);
        Screens.click(add, R.id.studentSexInput);
        PopupWindow sex = popup();
        // The sex popup needs both an item tap and its own confirm button before the field is
        // filled.
        tapItem((ListView) sex.getContentView().findViewById(R.id.selectList), "女");
        Screens.click(sex.getContentView().findViewById(R.id.confirm));
        assertEquals("女", ((TextView) add.findViewById(R.id.studentSexInput)).getText().toString());
        Screens.click(add, R.id.studentBirthDayInput);
        // Confirms whatever date the picker shows; only the yyyy-MM-dd shape is checked, not the
        // value.
        Screens.click(popup().getContentView().findViewById(R.id.date_time_confirm));
        assertTrue(((TextView) add.findViewById(R.id.studentBirthDayInput)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
        Screens.type(add, R.id.studentTelephoneInput, "136" + unique());
        // With every field valid, BtnAdd starts the guardian screen instead of finishing.
        Screens.click(add, R.id.BtnAdd);

        Activity addGuardian = Screens.next(add);
        assertEquals(AddGuardianAct.class, addGuardian.getClass());
        Screens.type(addGuardian, R.id.guardianNameInput, guardian);
        pickRelation(addGuardian, R.id.relationshipInput, "妈妈");
        Screens.type(addGuardian, R.id.phoneInput, "135" + unique());
        Screens.click(addGuardian, R.id.BtnAdd);
        // The guardian screen finishes with result 1009; returnTo hands that to the add screen,
        // which then finishes with result 2 for the student list.
        assertEquals(1009, shadowOf(addGuardian).getResultCode());
        returnTo(add, addGuardian);
        assertTrue(add.isFinishing());
        assertEquals(2, shadowOf(add).getResultCode());
        returnTo(students, add);
        assertTrue(textOf(row(list(students, R.id.studentListView), name)).contains("监护人：" + guardian + "(妈妈)"));
    }

    @Test
    public void aStudentAddedByNameAndPhoneShowsInTheRecords() {
        Activity home = classHome();
        // The role extra carried by the class home supplies the class id for the add screen.
        RoleInfoBean role = (RoleInfoBean) home.getIntent().getSerializableExtra("role");
        String name = "插班生" + unique();
        Activity add = Screens.start(AddNewStudentAct.class, new Intent().putExtra("classId", role.getClassId()));
        Screens.type(add, R.id.studentNameInput, name);
        Screens.type(add, R.id.phoneInput, "134" + unique());
        Screens.click(add, R.id.BtnAdd);
        assertEquals("添加成功", Screens.toast());
        assertTrue(add.isFinishing());
        // The student list is opened only after the add, so its first load already includes the
        // new student.
        Activity students = open(home, R.id.BtnClassManage);
        assertTrue(textOf(row(list(students, R.id.studentListView), name)).contains("监护人：暂无"));
    }

    @Test
    public void classInfoListsTheClassCourses() {
        Activity home = classHome();
        // Started directly with the same role extra the class home received, instead of through a
        // button.
        Activity info = Screens.start(ClassInfoAct.class, new Intent().putExtra("role", home.getIntent().getSerializableExtra("role")));
        assertTrue(Screens.shows(info, "班级简介"));
        assertTrue(Screens.shows(info, "一年级1班"));
        ListView courses = list(info, R.id.courseListView);
        // Course rows are found by their one-character icons.
        for (String icon : new String[] {"语", "数", "英"}) {
            assertNotNull(icon, row(courses, icon));
        }
        assertTrue(textOf(row(courses, "语")).contains("王老师"));
    }

    @Test
    public void classPermissionsLoadAndSaveAllFourSwitches() {
        Activity home = classHome();
        int[] switches = {R.id.IVPatriarchColonization, R.id.IVPatriarchChat, R.id.IVPatriarchShare, R.id.IVTutorSeeGuardian};
        // Each pass flips every switch once; reopening from home reloads the values, so the second
        // pass sees the saved flips and flips them back.
        Activity permissions = open(home, R.id.BtnClassJurisdiction);
        assertTrue(Screens.shows(permissions, "权限设置"));
        boolean[] before = new boolean[4];
        for (int i = 0; i < 4; i++) {
            before[i] = switchOn((ImageView) permissions.findViewById(switches[i]));
            Screens.click(permissions, switches[i]);
        }
        Activity again = open(home, R.id.BtnClassJurisdiction);
        for (int i = 0; i < 4; i++) {
            assertEquals("switch " + i, !before[i], switchOn((ImageView) again.findViewById(switches[i])));
            Screens.click(again, switches[i]);
        }
        // The third load must match the first, which proves the second save took effect and leaves
        // the switches as the test found them.
        Activity restored = open(home, R.id.BtnClassJurisdiction);
        for (int i = 0; i < 4; i++) {
            assertEquals("switch " + i, before[i], switchOn((ImageView) restored.findViewById(switches[i])));
        }
    }

    @Test
    public void aCourseGetsTheTeacherPickedFromASearch() {
        Activity home = classHome();
        Activity courses = open(home, R.id.BtnCourseManage);
        assertEquals(ManageClassCourseAct.class, courses.getClass());
        assertTrue(Screens.shows(courses, "一年级1班课程安排"));
        ListView list = list(courses, R.id.courseListView);
        tapItem(list, "英语");
        Activity setTeacher = Screens.next(courses);
        assertEquals(SetTeacherAct.class, setTeacher.getClass());
        ListView teachers = list(setTeacher, R.id.teacherList);
        assertNotNull(row(teachers, "王老师"));

        // The search text is typed and settled before the tap, so the teacher is picked from the
        // filtered list.
        Screens.type(setTeacher, R.id.EditSearch, "王");
        Screens.settle();
        tapItem(teachers, "王老师");
        assertEquals("设置成功", Screens.toast());
        returnTo(courses, setTeacher);
        // the list starts again from its first page: all courses, 英语 now with its teacher
        for (String course : new String[] {"语文", "数学", "英语"}) {
            // Each course must appear exactly once, so a reload that appended a page onto the old
            // rows would fail here.
            assertEquals(course, 1, count(list, course));
        }
        assertTrue(textOf(row(list, "英语")).contains("王老师"));
    }

    private static int count(ListView list, String text) {
        // Called only to lay the list out tall; the count then covers every visible row whose text
        // contains the given text.
        row(list, text);
        int found = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            found += holds(list.getChildAt(i), text) ? 1 : 0;
        }
        return found;
    }

    @Test
    public void classListingPatriarchAndTeacherScreensOpen() {
        // Each screen is started with its own copy of the role intent, built with new
        // Intent(role).
        Intent role = new Intent().putExtra("role", classHome().getIntent().getSerializableExtra("role"));
        Activity listing = Screens.start(ClassListingAct.class, new Intent(role));
        assertTrue(Screens.shows(listing, "班级列表"));
        Activity patriarchs = Screens.start(ManageClassPatriarchAct.class, new Intent(role));
        assertTrue(Screens.shows(patriarchs, "班级家长管理"));
        assertTrue(Screens.shows(patriarchs, "二(一)班家长列表"));
        // The list adapter's count minus two must equal six.
        assertEquals(6, list(patriarchs, R.id.courseListView).getAdapter().getCount() - 2);
        Activity teachers = Screens.start(ManageTeacherAct.class, new Intent(role));
        assertTrue(Screens.shows(teachers, "教师管理"));
        assertEquals(6, list(teachers, R.id.courseListView).getAdapter().getCount() - 2);
    }

    // ---- rules and error paths ----

    @Test
    public void studentFormsRefuseMissingFieldsWithTheirOwnMessages() {
        Activity students = open(classHome(), R.id.BtnClassManage);
        Activity add = open(students, R.id.addStudent);
        // An empty form is refused with the general message before any field-specific check.
        Screens.click(add, R.id.BtnAdd);
        assertEquals("请补充完整信息！", Screens.toast());
        Screens.type(add, R.id.studentNameInput, "缺生日");
        Screens.click(add, R.id.studentSexInput);
        PopupWindow sex = popup();
        tapItem((ListView) sex.getContentView().findViewById(R.id.selectList), "男");
        Screens.click(sex.getContentView().findViewById(R.id.confirm));
        Screens.click(add, R.id.BtnAdd);
        assertEquals("请补充完整信息！", Screens.toast());
        Screens.click(add, R.id.studentBirthDayInput);
        Screens.click(popup().getContentView().findViewById(R.id.date_time_confirm));
        Screens.type(add, R.id.studentTelephoneInput, "12345");
        Screens.click(add, R.id.BtnAdd);
        assertEquals("请输入正确的手机号！", Screens.toast());
        // No guardian screen was started after any of the refused clicks.
        assertNull(shadowOf(add).getNextStartedActivity());

        // Started directly with a studentId extra; each click checks the next missing field in
        // order: name, relation, phone, then phone format.
        Activity addGuardian = Screens.start(AddGuardianAct.class, new Intent().putExtra("studentId", "301"));
        Screens.click(addGuardian, R.id.BtnAdd);
        assertEquals("监护人姓名不能为空", Screens.toast());
        Screens.type(addGuardian, R.id.guardianNameInput, "某人");
        Screens.click(addGuardian, R.id.BtnAdd);
        assertEquals("关系不能为空", Screens.toast());
        pickRelation(addGuardian, R.id.relationshipInput, "奶奶");
        Screens.click(addGuardian, R.id.BtnAdd);
        assertEquals("手机不能为空", Screens.toast());
        Screens.type(addGuardian, R.id.phoneInput, "2345");
        Screens.click(addGuardian, R.id.BtnAdd);
        assertEquals("手机号格式不正确", Screens.toast());
        assertFalse(addGuardian.isFinishing());

        // The name is checked before the phone, each with its own message, and the screen stays
        // open.
        Activity addNew = Screens.start(AddNewStudentAct.class, new Intent().putExtra("classId", "11"));
        Screens.click(addNew, R.id.BtnAdd);
        assertEquals("学生姓名不能为空", Screens.toast());
        Screens.type(addNew, R.id.studentNameInput, "某生");
        Screens.click(addNew, R.id.BtnAdd);
        assertEquals("手机不能为空", Screens.toast());
        assertFalse(addNew.isFinishing());
    }

    @Test
    public void serverRefusalsAreShownAndTheScreenStays() throws Exception {
        // The same phone number is reused for two students, so the second add must be refused by
        // the server.
        String phone = "133" + unique();
        Activity first = Screens.start(AddNewStudentAct.class, new Intent().putExtra("classId", "11"));
        Screens.type(first, R.id.studentNameInput, "同号" + unique());
        Screens.type(first, R.id.phoneInput, phone);
        Screens.click(first, R.id.BtnAdd);
        assertTrue(first.isFinishing());
        Activity twice = Screens.start(AddNewStudentAct.class, new Intent().putExtra("classId", "11"));
        Screens.type(twice, R.id.studentNameInput, "同号" + unique());
        Screens.type(twice, R.id.phoneInput, phone);
        Screens.click(twice, R.id.BtnAdd);
        assertEquals("该学生已在本班", Screens.toast());
        // A refusal from the server only shows a toast; the screen is not finished.
        assertFalse(twice.isFinishing());

        // deleting the guardian of a student who has none
        String name = newStudent();
        Activity students = open(classHome(), R.id.BtnClassManage);
        tapItem(list(students, R.id.studentListView), name);
        Activity record = Screens.next(students);
        // The student was created without a guardian, so confirming the delete gets the server's
        // "does not exist" refusal.
        Screens.click(record, R.id.delet);
        confirm();
        assertEquals("该监护人不存在", Screens.toast());
        assertFalse(record.isFinishing());
    }
}
