/*
 * Robolectric tests of the principal's management screens, each run against a freshly started
 * backend. principalHome logs in as the seeded principal and walks from the main pager's "me" page
 * through the role list to PrincipalManageAct. Every test starts from that home and opens screens
 * through its buttons, or starts screens directly with the extras their callers would pass.
 * Private helpers find rows by exact text after forcing a layout, expand grades in the class tree,
 * fill class counts and add teachers. A static counter gives each name and phone made during the
 * run a distinct suffix.
 */
package com.zm.guoxiaotong.activity.role.principalManage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.LoginAct;
import com.zm.guoxiaotong.activity.role.PrincipalManageAct;
import com.zm.guoxiaotong.activity.role.RoleManageAct;
import com.zm.guoxiaotong.bean.CourseBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The principal's school management: classes, head teachers, courses, teachers, school info and permissions. */
@RunWith(RobolectricTestRunner.class)
public class SchoolManageTest {

    /**
     * Shared by every test in the class. incrementAndGet makes the first suffix 101, so the first
     * uniqueName("书法") is "书法101".
     */
    private static final AtomicInteger NEXT = new AtomicInteger(100);

    @Before
    public void setUp() {
        // The backend is restarted before each test. Its return value is not needed, since the
        // principal's account is seeded.
        Screens.startBackend();
    }

    /** Logs in as the seeded principal and opens the principal's home from my roles on the "me" page. */
    static Activity principalHome() {
        LoginAct login = Screens.start(LoginAct.class);
        Screens.type(login, R.id.login_edit_user, "13900000003");
        Screens.type(login, R.id.login_edit_password, "abc123");
        Screens.click(login, R.id.login_btn_login);
        // Screens.next returns the activity that the login screen started, which is the main
        // screen.
        Activity main = Screens.next(login);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        Screens.settle();
        Screens.click(main, R.id.LLRole);
        Activity roles = Screens.next(main);
        assertEquals(RoleManageAct.class, roles.getClass());
        // The role row is matched by the school's name. holds compares whole texts, so a row must
        // show exactly that text.
        Screens.click(row((ViewGroup) roles.findViewById(R.id.roleListView), "阳光实验小学"));
        Activity home = Screens.next(roles);
        assertEquals(PrincipalManageAct.class, home.getClass());
        assertTrue(Screens.shows(home, "阳光实验小学"));
        return home;
    }

    /** Clicks a button of the principal's home and returns the screen it opens. */
    private static Activity open(Activity home, int button) {
        Screens.click(home, button);
        return Screens.next(home);
    }

    /** The row of a list (laid out first) that shows the text, or null. */
    private static View row(ViewGroup list, String text) {
        // Lists build their child rows only when laid out, so the list is measured and laid out at
        // 1080 by 4000 pixels first. Rows that would fall below that height are never created and
        // count as not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the direct child, meaning the whole row, not the TextView inside it, so
            // callers can look up other views of the row.
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose full text equals the given text. "一年级2班" does not
     * match a view showing "一年级2班(星星班101)".
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row that shows the text, as a list item click. */
    private static void tapItem(ListView list, String text) {
        View row = row(list, text);
        assertNotNull(text, row);
        // The list position of the row view counts any header rows, which is the position
        // performItemClick and getItemIdAtPosition expect.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        Screens.settle();
    }

    /** The class tree of ManageClassAct / ManageClassTeacherAct with the grade expanded. */
    private static ExpandableListView expand(Activity screen, String grade) {
        ExpandableListView tree = (ExpandableListView) screen.findViewById(R.id.classExpandableListView);
        for (int i = 0; i < tree.getExpandableListAdapter().getGroupCount(); i++) {
            // Builds each group header through the adapter, with no view to reuse, only to read
            // its text. Every group whose header holds the grade is expanded.
            View header = tree.getExpandableListAdapter().getGroupView(i, false, null, tree);
            if (holds(header, grade)) {
                tree.expandGroup(i);
            }
        }
        Screens.settle();
        return tree;
    }

    /** Types a class count into AddClassAct's row of the grade. */
    private static void setClassCount(Activity addClass, String grade, String count) {
        // The grade name is the assert message, so a grade missing from AddClassAct's list is
        // named in the failure.
        View row = row((ViewGroup) addClass.findViewById(R.id.addClassList), grade);
        assertNotNull(grade, row);
        ((EditText) row.findViewById(R.id.editClassNum)).setText(count);
    }

    private static String uniqueName(String prefix) {
        return prefix + NEXT.incrementAndGet();
    }

    private static String uniquePhone() {
        // With the first suffix 101, this gives "135660" + "10101" = "13566010101". The number
        // stays 11 digits while NEXT is below 90000.
        return "135660" + (10000 + NEXT.incrementAndGet());
    }

    /** Adds a teacher through ManageTeacherAct and AddTeacherAct; returns the teacher list reopened. */
    private static Activity addTeacher(Activity home, String name, String phone, String duty) {
        Activity teachers = open(home, R.id.BtnTeacherManage);
        Screens.click(teachers, R.id.set);
        Activity add = Screens.next(teachers);
        assertEquals(AddTeacherAct.class, add.getClass());
        Screens.type(add, R.id.nameInput, name);
        Screens.type(add, R.id.phoneInput, phone);
        Screens.type(add, R.id.duty, duty);
        Screens.click(add, R.id.BtnAdd);
        // The success toast is checked, and the add screen must finish. The teacher list is then
        // opened again, so the caller sees the list reloaded with the new teacher.
        assertEquals("添加成功", Screens.toast());
        assertTrue(add.isFinishing());
        return open(home, R.id.BtnTeacherManage);
    }

    // ---- what the screens do

    @Test
    public void classCountSetInAddClassShowsInTheTreeAndLongPressRenamesAClass() {
        Activity home = principalHome();
        Activity classes = open(home, R.id.BtnClassManage);
        assertEquals(ManageClassAct.class, classes.getClass());
        assertTrue(Screens.shows(classes, "班级设置"));
        expand(classes, "一年级");
        assertTrue(Screens.texts(classes).toString(), Screens.shows(classes, "一年级1班"));

        Screens.click(classes, R.id.set);
        Activity add = Screens.next(classes);
        assertEquals(AddClassAct.class, add.getClass());
        // Setting third grade to 3 classes must produce exactly classes 1 to 3, as the asserts
        // after the reopen check.
        setClassCount(add, "三年级", "3");
        Screens.click(add, R.id.BtnAdd);
        assertEquals("修改成功", Screens.toast());
        assertTrue(add.isFinishing());

        classes = open(home, R.id.BtnClassManage);
        ExpandableListView tree = expand(classes, "三年级");
        assertNotNull(row(tree, "三年级3班"));
        assertNull(row(tree, "三年级4班"));

        String nick = uniqueName("星星班");
        expand(classes, "一年级");
        View second = row(tree, "一年级2班");
        assertNotNull(second);
        // performLongClick returns true only when a listener consumed the press. That true is what
        // keeps a normal click from also firing on the row.
        assertTrue("the long press is taken, so no click follows", second.performLongClick());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_edit_role_nickname_dinalog)).setText(nick);
        Screens.click(dialog.findViewById(R.id.tv_edit_role_nickname_dinalog_Submit));
        assertEquals("修改昵称成功!", Screens.toast());
        // The renamed class shows as its name followed by the nickname in parentheses. holds
        // matches whole texts, so the old label alone would not pass.
        assertNotNull(row(expand(classes, "一年级"), "一年级2班(" + nick + ")"));

        // a school whose grades don't load has no class counts to save
        Activity none = Screens.start(AddClassAct.class, new Intent().putExtra("schoolId", 987654));
        Screens.click(none, R.id.BtnAdd);
        assertEquals("暂无年级数据", Screens.toast());
        assertFalse(none.isFinishing());
    }

    @Test
    public void headTeacherFoundBySearchShowsOnTheClass() {
        Activity home = principalHome();
        String name = uniqueName("任老师");
        addTeacher(home, name, uniquePhone(), "语文");

        Activity appoint = open(home, R.id.BtnClassTeacherManage);
        assertEquals(ManageClassAct.class, appoint.getClass());
        // The class-teacher button opens the same ManageClassAct, titled for appointing and with
        // the set button hidden.
        assertTrue(Screens.shows(appoint, "班主任任命"));
        assertFalse(appoint.findViewById(R.id.set).isShown());
        Screens.click(row(expand(appoint, "一年级"), "一年级2班").findViewById(R.id.classLayout));
        Activity setMaster = Screens.next(appoint);
        assertEquals(SetMasterAct.class, setMaster.getClass());
        assertTrue(Screens.shows(setMaster, "王老师"));

        // Typing the teacher's name into the search box filters the list, so 王老师 is no longer
        // shown.
        Screens.type(setMaster, R.id.EditSearch, name);
        Screens.settle();
        ListView list = ((PullToRefreshListView) setMaster.findViewById(R.id.teacherList)).getRefreshableView();
        assertNull(row(list, "王老师"));
        // Tapping the found teacher appoints them. The screen then finishes, and the reopened tree
        // shows the name in the class row's tutorName.
        tapItem(list, name);
        assertEquals("任命成功", Screens.toast());
        assertTrue(setMaster.isFinishing());

        appoint = open(home, R.id.BtnClassTeacherManage);
        View classRow = row(expand(appoint, "一年级"), "一年级2班");
        assertEquals(name, ((TextView) classRow.findViewById(R.id.tutorName)).getText().toString());
    }

    @Test
    public void courseIsAddedShownAndDeletedThroughTheChooseDialog() {
        Activity home = principalHome();
        Activity courses = open(home, R.id.BtnCourseManage);
        assertEquals(ManageCourseAct.class, courses.getClass());
        // The screen's texts are passed as the assert message, so a failure shows what the list
        // held.
        assertTrue(Screens.texts(courses).toString(), Screens.shows(courses, "语文"));

        Screens.click(courses, R.id.add_course);
        Activity add = Screens.next(courses);
        assertEquals(AddCourseAct.class, add.getClass());
        Screens.click(add, R.id.BtnAdd);
        assertEquals("课程名称不得为空!", Screens.toast());
        assertFalse(add.isFinishing());
        String name = uniqueName("书法");
        Screens.type(add, R.id.EditCourseName, name);
        Screens.click(add, R.id.BtnAdd);
        assertEquals("添加成功", Screens.toast());
        assertTrue(add.isFinishing());

        courses = open(home, R.id.BtnCourseManage);
        ListView list = ((PullToRefreshListView) courses.findViewById(R.id.courseListView)).getRefreshableView();
        // A plain tap on a course opens the choose dialog. Its text is searched in the window's
        // decor view because the dialog holds no single message field to read.
        tapItem(list, name);
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(holds(choose.getWindow().getDecorView(), "删除课程?"));
        // The right button confirms the delete. The same list object then lacks the course and
        // still holds 语文, so it was updated in place.
        Screens.click(choose.findViewById(R.id.choose_dialog_right));
        assertEquals("删除成功", Screens.toast());
        assertNull(row(list, name));
        assertNotNull(row(list, "语文"));
    }

    @Test
    public void teacherIsAddedAndDeletedByLongPress() {
        Activity home = principalHome();
        Activity teachers = open(home, R.id.BtnTeacherManage);
        assertEquals(ManageTeacherAct.class, teachers.getClass());
        assertTrue(Screens.shows(teachers, "王老师"));

        String name = uniqueName("美术老师");
        teachers = addTeacher(home, name, uniquePhone(), "美术");
        ListView list = (ListView) teachers.findViewById(R.id.teacherList);
        View teacherRow = row(list, name);
        assertNotNull(teacherRow);
        int position = list.getPositionForView(teacherRow);
        // The long-click listener is called directly with the row's position, which is also passed
        // as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, teacherRow, position, position);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("删除教师 " + name + " ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the delete request and the list update finish before the toast and rows are
        // checked.
        Screens.settle();
        assertEquals("删除成功", Screens.toast());
        assertNull(row(list, name));
        assertNotNull(row(list, "王老师"));
    }

    @Test
    public void schoolInfoShowsTheSchoolAndItsPrincipal() {
        // SchoolInfoAct is opened by no screen; it is started with the school's id as its callers would.
        Activity info = Screens.start(SchoolInfoAct.class, new Intent().putExtra("schoolId", 1));
        for (String text : new String[] {"学校简介", "阳光实验小学", "北京市海淀区阳光路1号",
                "office@sunshine-school.example", "赵校长", "13900000003"}) {
            assertTrue(text + " in " + Screens.texts(info), Screens.shows(info, text));
        }
        // The ScrollView is taken as the grandparent of the schoolInfo view. It is scrolled to the
        // bottom before the description texts further down are checked.
        ScrollView scroll = (ScrollView) info.findViewById(R.id.schoolInfo).getParent().getParent();
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        Screens.settle();
        for (String text : new String[] {"阳光实验小学描述", "阳光实验小学是一所公办小学，重视阅读与体育。"}) {
            assertTrue(text + " in " + Screens.texts(info), Screens.shows(info, text));
        }
    }

    /** Whether each of the six switches shows as open. */
    private static boolean[] switches(Activity screen) {
        int[] ids = SWITCHES;
        boolean[] open = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ImageView iv = (ImageView) screen.findViewById(ids[i]);
            // Each switch's state is read from the drawable's resource id. Any image other than
            // button_open or button_close fails the assert.
            int res = shadowOf(iv.getDrawable()).getCreatedFromResId();
            assertTrue(res == R.drawable.button_open || res == R.drawable.button_close);
            open[i] = res == R.drawable.button_open;
        }
        return open;
    }

    /**
     * The array order sets the index printed as "switch i" in
     * schoolPermissionsLoadAndEachSwitchIsSaved.
     */
    private static final int[] SWITCHES = {R.id.IVSendNotice, R.id.IVTeacherColonization, R.id.IVTeacherChat,
            R.id.IVPatriarchChat, R.id.IVPatriarchShare, R.id.iv_isopen_principal_train};

    @Test
    public void schoolPermissionsLoadAndEachSwitchIsSaved() {
        Activity home = principalHome();
        Activity permissions = open(home, R.id.BtnSchoolJurisdiction);
        assertEquals(SchoolJurisdictionAct.class, permissions.getClass());
        boolean[] before = switches(permissions);
        // Every switch is tapped once. Reopening must show each one inverted, and a second round
        // of taps must bring back the starting values. For example, a switch that starts true
        // reads false, then true. The test thus leaves the saved permissions as it found them.
        for (int id : SWITCHES) {
            Screens.click(permissions, id);
        }
        Activity again = open(home, R.id.BtnSchoolJurisdiction);
        boolean[] flipped = switches(again);
        for (int id : SWITCHES) {
            Screens.click(again, id);
        }
        boolean[] restored = switches(open(home, R.id.BtnSchoolJurisdiction));
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals("switch " + i, !before[i], flipped[i]);
            assertEquals("switch " + i, before[i], restored[i]);
        }
    }

    // ---- rules

    @Test
    public void classCountsRefuseAnEmptyCountAndRemovingAClassWithMembersAndDropClassesBeyondTheCount() {
        Activity home = principalHome();
        Activity classes = open(home, R.id.BtnClassManage);
        Screens.click(classes, R.id.set);
        Activity add = Screens.next(classes);
        // An empty count is refused on save with the set-a-count toast.
        setClassCount(add, "四年级", "");
        Screens.click(add, R.id.BtnAdd);
        assertEquals("请设置班级数量", Screens.toast());
        // Typing 51 shows the over-50 toast without BtnAdd being clicked, so the limit is checked
        // as the count is entered.
        setClassCount(add, "四年级", "51");
        assertEquals("班级数量不能超过50", Screens.toast());
        setClassCount(add, "四年级", "3");
        // Setting first grade to 0 would remove 一年级1班, which still has members. The save is
        // refused and the screen stays open.
        setClassCount(add, "一年级", "0");
        Screens.click(add, R.id.BtnAdd);
        assertEquals("一年级1班还有成员，不能删除", Screens.toast());
        assertFalse(add.isFinishing());

        // A new AddClassAct is opened for a clean save. The next one after it must show fourth
        // grade's saved count of "3" already filled in.
        Screens.click(classes, R.id.set);
        add = Screens.next(classes);
        setClassCount(add, "四年级", "3");
        Screens.click(add, R.id.BtnAdd);
        assertTrue(add.isFinishing());
        Screens.click(classes, R.id.set);
        add = Screens.next(classes);
        View row = row((ViewGroup) add.findViewById(R.id.addClassList), "四年级");
        assertEquals("3", ((EditText) row.findViewById(R.id.editClassNum)).getText().toString());
        // Lowering fourth grade from 3 to 1 drops the classes beyond the count, leaving only
        // 四年级1班.
        setClassCount(add, "四年级", "1");
        Screens.click(add, R.id.BtnAdd);
        assertEquals("修改成功", Screens.toast());

        ExpandableListView tree = expand(open(home, R.id.BtnClassManage), "四年级");
        assertNotNull(row(tree, "四年级1班"));
        assertNull(row(tree, "四年级2班"));
        // 一年级1班 still exists because the earlier removal was refused.
        assertNotNull(row(expand(open(home, R.id.BtnClassManage), "一年级"), "一年级1班"));
    }

    @Test
    public void headTeacherPickedFromTheWholeListInManageClassTeacherAct() {
        Activity home = principalHome();
        String name = uniqueName("班主任");
        addTeacher(home, name, uniquePhone(), "数学");
        // ManageClassTeacherAct is opened by no screen: it is started with the principal's role, as ManageClassAct is.
        Intent intent = new Intent().putExtra("role", home.getIntent().getSerializableExtra("role"));
        Activity appoint = Screens.start(ManageClassTeacherAct.class, intent);
        assertTrue(Screens.shows(appoint, "班主任任命"));
        // Here a click on the whole row opens SetMasterAct, not a click on classLayout as in
        // ManageClassAct.
        Screens.click(row(expand(appoint, "一年级"), "一年级2班"));
        Activity setMaster = Screens.next(appoint);
        assertEquals(SetMasterAct.class, setMaster.getClass());
        ListView list = ((PullToRefreshListView) setMaster.findViewById(R.id.teacherList)).getRefreshableView();
        // With no search typed, the whole teacher list is shown, so 王老师 is there alongside the new
        // teacher.
        assertNotNull(row(list, "王老师"));
        tapItem(list, name);
        assertEquals("任命成功", Screens.toast());

        // The screen is started again so the tree reloads and shows the appointed teacher.
        View classRow = row(expand(Screens.start(ManageClassTeacherAct.class, intent), "一年级"), "一年级2班");
        assertEquals(name, ((TextView) classRow.findViewById(R.id.tutorName)).getText().toString());
    }

    @Test
    public void duplicateCourseIsRefusedAndEditCourseShowsItsIconAndDeletesIt() {
        Activity home = principalHome();
        String name = uniqueName("围棋");
        for (int i = 0; i < 2; i++) {
            Activity courses = open(home, R.id.BtnCourseManage);
            Screens.click(courses, R.id.add_course);
            Activity add = Screens.next(courses);
            Screens.type(add, R.id.EditCourseName, name);
            Screens.click(add, R.id.BtnAdd);
            // The first pass adds the course and closes the screen. The second, with the same
            // name, gets the already-exists toast and the screen stays open.
            assertEquals(i == 0 ? "添加成功" : "该课程已存在", Screens.toast());
            assertEquals(i == 0, add.isFinishing());
        }

        Activity courses = open(home, R.id.BtnCourseManage);
        ListView list = ((PullToRefreshListView) courses.findViewById(R.id.courseListView)).getRefreshableView();
        // The list's own CourseBean for the row is passed to EditCourseAct as the course extra.
        CourseBean course = (CourseBean) list.getItemAtPosition(list.getPositionForView(row(list, name)));
        // EditCourseAct is opened by no screen: it is started with a course as the course list holds it.
        Activity edit = Screens.start(EditCourseAct.class, new Intent().putExtra("course", course));
        assertTrue(Screens.shows(edit, name));
        ImageView icon = (ImageView) edit.findViewById(R.id.ImgIcon);
        // The edit screen shows the class1 image as the course icon.
        assertEquals(R.drawable.class1, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Delete here takes no confirm dialog. The toast appears, the screen finishes, and a
        // reopened list no longer holds the course.
        Screens.click(edit, R.id.delete);
        assertEquals("删除成功", Screens.toast());
        assertTrue(edit.isFinishing());
        courses = open(home, R.id.BtnCourseManage);
        list = ((PullToRefreshListView) courses.findViewById(R.id.courseListView)).getRefreshableView();
        assertNull(row(list, name));
    }

    @Test
    public void addTeacherRefusesAnEmptyNameABadPhoneAndAnExistingTeacher() {
        Activity home = principalHome();
        Activity teachers = open(home, R.id.BtnTeacherManage);
        Screens.click(teachers, R.id.set);
        Activity add = Screens.next(teachers);
        Screens.click(add, R.id.BtnAdd);
        assertEquals("姓名不能为空", Screens.toast());
        Screens.type(add, R.id.nameInput, uniqueName("新老师"));
        // "12345" is too short for a phone number and fails the format check.
        Screens.type(add, R.id.phoneInput, "12345");
        Screens.click(add, R.id.BtnAdd);
        assertEquals("手机号格式不正确", Screens.toast());
        // A phone that already belongs to a teacher is refused by the server, and the add screen
        // stays open.
        Screens.type(add, R.id.phoneInput, "13900000001");
        Screens.click(add, R.id.BtnAdd);
        assertEquals("该教师已存在", Screens.toast());
        assertFalse(add.isFinishing());
    }
}
