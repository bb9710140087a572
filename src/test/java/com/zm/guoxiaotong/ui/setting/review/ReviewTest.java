/*
 * Robolectric tests that drive the class-review screens by clicks, dialogs and toasts, and check
 * both what the screens show and what the server returns through ServerApi. Each test starts a
 * fresh backend, usually enrols one or more families through the API, then opens the head
 * teacher's review board with board(). The helpers below then move from screen to screen: review
 * and giveLabel for the review dialog, classReport and reportRow for the report, createTeam and
 * teamScore for teams. Most steps end in a wait that polls until the screen or the server catches
 * up. Enrolment has to come before board(), because the board only lists the students it loads
 * when it opens.
 */
package com.zm.guoxiaotong.ui.setting.review;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.ptr2.PullToRefreshLayout;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.bean.BaseModel;
import com.zm.guoxiaotong.bean.ClassReportBean;
import com.zm.guoxiaotong.bean.MyClassBean;
import com.zm.guoxiaotong.bean.ReviewStudentBean;
import com.zm.guoxiaotong.net.ServerApi;
import com.zm.guoxiaotong.ui.MainActivity;
import com.zm.guoxiaotong.ui.main.NewMainTest;
import com.zm.guoxiaotong.ui.setting.MyClassActivity;
import com.zm.guoxiaotong.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.BackendServer;

import static com.zm.guoxiaotong.ui.main.NewMainTest.keep;
import static com.zm.guoxiaotong.ui.main.NewMainTest.pause;
import static com.zm.guoxiaotong.ui.main.NewMainTest.unique;
import static com.zm.guoxiaotong.ui.main.NewMainTest.waitFor;
import static com.zm.guoxiaotong.ui.main.NewMainTest.waitForNext;
import static com.zm.guoxiaotong.ui.main.NewMainTest.waitForText;
import static com.zm.guoxiaotong.ui.main.NewMainTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The newer version's class reviews, from the "me" page's cards: the review board of a class
 * (students and teams, labels, scores, reset), the class report and a student's performance, the
 * score details, the praise board of a parent, and the teams (create, add, edit, dissolve), against
 * the backend stand-in's /api/comments/ paths. A tall screen, so that whole grids are on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ReviewTest {

    /**
     * Shared by every test in the run, so each enrol call gets a new phone number: the first call
     * makes 3001, giving "13777003001".
     */
    private static final AtomicInteger NEXT_PHONE = new AtomicInteger(3000);

    /**
     * Set anew before each test; enrol reads the verification code for a phone from it.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        // Runs before each test, so every call made through api() reaches this test's backend.
        backend = Screens.startBackend();
    }

    @After
    public void tearDown() {
        // Also called in the middle of parentSeesTheChildsPerformanceOfAllTime, before a second
        // log-in as another user.
        NewMainTest.releaseAll();
    }

    // ---- helpers

    static ServerApi api() {
        // Every API helper in this class goes through the application's single ServerApi.
        return NimApplication.getInstance().getServerApi();
    }

    /** A new family of 一年级1班 (registered as the register screens do); returns the parent's name. */
    private String enrol(String childName) throws Exception {
        // The counter makes each phone unique, so the register calls below don't clash with an
        // earlier family.
        String phone = "1377700" + NEXT_PHONE.incrementAndGet();
        // The code has to be requested first: backend.codeFor(phone) below can only return a code
        // that was sent.
        api().getVerifyCode(phone).execute();
        String invite = null;
        // Walks the class list of every role and keeps the invitation code of the class whose id
        // is 11. If several rows match, the last one wins; if none match, invite stays null.
        for (MyClassBean.DataBean role : api().getMyClass(101).execute().body().getData()) {
            for (MyClassBean.DataBean.StudentTeacherListBean c : role.getStudentTeacherList()) {
                if (c.getClassId() == 11) {
                    invite = c.getInvitationCode();
                }
            }
        }
        // Checks the invitation before registering, as the register screens do. A code other than
        // 200 stops the test here rather than at the register call.
        assertEquals(200, api().getSchoolClassInfo(phone, backend.codeFor(phone), invite).execute().body().code);
        // Tests later strip "家长" from the returned name with replace() to get back the child's
        // name, so the two names must keep this form.
        String parent = childName + "家长";
        BaseModel done = api().regester(phone, parent, childName, "2019-03-08", "1", "16", "11", "1",
                StringUtil.MD5("abc123")).execute().body();
        // The server's msg is the assertion message, so a refused registration shows why.
        assertEquals(done.msg, 200, done.code);
        return parent;
    }

    /** The head teacher's review board of 一年级1班, opened from 我的班级 on the "me" page. */
    static ClassManagerActivity board() throws Exception {
        // Logs in as the head teacher; the second argument is passed through to NewMainTest as it
        // stands.
        final MainActivity main = NewMainTest.logIn(NewMainTest.HEAD_TEACHER, true);
        main.findViewById(R.id.main_tab_me).performClick();
        // The me page builds its cards after the tab switch, so the click on the card below has to
        // wait for it.
        waitFor("the me page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.me_card_1) != null;
            }
        });
        // A pause before each click that opens a new screen or dialog; the same pattern recurs
        // throughout.
        pause();
        Screens.click(main, R.id.me_card_1);
        final MyClassActivity classes = (MyClassActivity) waitForNext(main);
        waitForText(classes, "一年级1班");
        ListView list = (ListView) classes.findViewById(R.id.myclass_listview);
        // Clicks every row whose text starts with the head-teacher entry of the class; if none
        // matches, nothing is clicked. getChildAt(i) uses the position as the child index, which
        // only holds while all rows are laid out from the top.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().startsWith("一年级1班（班主任）")) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // The board is ready once its "全班" card, the whole-class entry, has text.
        ClassManagerActivity board = (ClassManagerActivity) waitForNext(classes);
        waitForText(board, "全班");
        return board;
    }

    /** The card (or row) of a list that shows the text. */
    static View card(Activity activity, int list, String text) {
        // Finds the row by its text through NewMainTest.row; every tap on a student, team, label
        // or report row goes through here.
        return NewMainTest.row(activity.findViewById(list), text);
    }

    /**
     * The same lookup inside a dialog's list, used for the label rows of the review dialog.
     */
    static View card(Dialog dialog, int list, String text) {
        return NewMainTest.row(dialog.findViewById(list), text);
    }

    /** Taps a student or team on the board; the review dialog opens once the labels are in. */
    static Dialog review(ClassManagerActivity board, int grid, String name) throws Exception {
        // Taken before the tap, so the wait can tell the new review dialog apart from a dialog
        // that was already the latest one.
        final Dialog before = ShadowDialog.getLatestDialog();
        pause();
        Screens.click(card(board, grid, name));
        waitFor("the review dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Requires the title view, so a menu or time dialog that happens to be the latest
                // one is not taken for the review dialog.
                return d != null && d != before && d.isShowing() && d.findViewById(R.id.dialog_review_tvtitle) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Gives a label in the open review dialog and waits for the board to take it. */
    static void giveLabel(Dialog dialog, String label) throws Exception {
        // A tap on a label row submits the review at once; there is no separate confirm button on
        // this path.
        Screens.click(card(dialog, R.id.dialog_review_recyclerview, label));
        waitForToast("点评成功");
        // The dialog closing confirms the board handled the label; a second review needs a fresh
        // review() call.
        assertFalse(dialog.isShowing());
    }

    static String text(Dialog dialog, int id) {
        // The id must be a TextView (or a subclass); any other view fails with a
        // ClassCastException.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The board's menu (the toolbar's right button) and one of its two rows. */
    static void menu(ClassManagerActivity board, int row) throws Exception {
        pause();
        // The menu dialog is read right after the click, so it must open synchronously. The top
        // row opens the class report and the bottom row resets the scores, as used below.
        Screens.click(board, R.id.common_rlright);
        Dialog menu = ShadowDialog.getLatestDialog();
        Screens.click(menu.findViewById(row));
    }

    /** The class report, opened from the board's menu. */
    static ClassReportActivity classReport(ClassManagerActivity board) throws Exception {
        menu(board, R.id.dialog_grademanager_rltop);
        // The report is the activity started from the board, so the menu row must open it
        // directly.
        ClassReportActivity report = (ClassReportActivity) waitForNext(board);
        waitFor("the class report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for both a visible list and at least one row, because the list can be
                // visible before its data arrives.
                return report.findViewById(R.id.classreport_recyclerview).getVisibility() == View.VISIBLE
                        && ((RecyclerView) report.findViewById(R.id.classreport_recyclerview)).getAdapter().getItemCount() > 0;
            }
        });
        return report;
    }

    /** What the class report shows for a student: "+added -taken point". */
    static String reportRow(Activity report, String name) {
        // Example: a student with one praise worth 2 and nothing taken reads "+2 -0 2", that is
        // added, taken, then the running point.
        View row = card(report, R.id.classreport_recyclerview, name);
        return ((TextView) row.findViewById(R.id.item_classreport_tvadd)).getText() + " "
                + ((TextView) row.findViewById(R.id.item_classreport_tvreduce)).getText() + " "
                + ((TextView) row.findViewById(R.id.item_classreport_tvpoint)).getText();
    }

    /** A tap on a radio button or check box (it checks itself; only its change listener reacts). */
    static void tap(View view) {
        // A performClick toggles the box itself; settle lets its change listener's work finish
        // before the next assertion.
        view.performClick();
        Screens.settle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Back on the board (or another screen): onResume, as when the screen above it closes. */
    static void backTo(Activity screen) {
        // Calls onResume directly on the given screen, so whatever it reloads there runs. The
        // tests call it after a screen on top finishes, or after switching tabs.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        Screens.settle();
    }

    /** The board's team tab, with its teams loaded. */
    static void teamTab(final ClassManagerActivity board) throws Exception {
        // Switching to the team tab loads the teams; the wait stops once the grid has an adapter
        // with at least one item.
        tap(board, R.id.common_rbteam);
        waitFor("the teams", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView grid = (RecyclerView) board.findViewById(R.id.classmanage_recyclerview_team);
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
            }
        });
    }

    /** Creates a team from the team tab's add card with the members (by name) ticked. */
    static void createTeam(ClassManagerActivity board, String name, String... members) throws Exception {
        Activity add = addTeamScreen(board);
        Screens.type(add, R.id.creategroup_etteamname, name);
        for (String member : members) {
            // Each tap toggles a box, so naming the same member twice would untick it, and the
            // count check below would fail.
            tap(card(add, R.id.creategroup_recyclerview, member).findViewById(R.id.item_contacts_checkbox));
        }
        // Example: two members give "已选择：2人".
        assertEquals("已选择：" + members.length + "人", text(add, R.id.creategroup_tvpersonnum));
        pause();
        Screens.click(add, R.id.creategroup_btok);
        waitForToast("添加成功");
        // After the success toast the add screen closes itself; backTo then makes the board reload
        // its teams.
        assertTrue(add.isFinishing());
        backTo(board);
        waitForText(board, name);
    }

    /** The add card (the last one of the team grid) and the screen it opens. */
    static AddTeamActivity addTeamScreen(ClassManagerActivity board) throws Exception {
        ViewGroup grid = (ViewGroup) board.findViewById(R.id.classmanage_recyclerview_team);
        // The add card is the grid's last laid-out child, which holds only while the whole grid
        // fits on the screen.
        View last = grid.getChildAt(grid.getChildCount() - 1);
        Screens.click(last.findViewById(R.id.item_classmanage_circleimage));
        AddTeamActivity add = (AddTeamActivity) waitForNext(board);
        // The same screen opens with tag "student" from the team editor, where it adds members to
        // an existing team instead of creating one.
        assertEquals("team", add.getIntent().getStringExtra("tag"));
        return add;
    }

    /** What a team's card shows: "+ added - taken". */
    static String teamScore(ClassManagerActivity board, String team) {
        View card = card(board, R.id.classmanage_recyclerview_team, team);
        // Unlike reportRow there are spaces after the signs: a new team reads "+ 0 - 0".
        return ((TextView) card.findViewById(R.id.item_classmanage_tvadd)).getText() + " "
                + ((TextView) card.findViewById(R.id.item_classmanage_tvreduce)).getText();
    }

    /** Picks a time range in the time dialog that the view opens. */
    static void timeFilter(Activity screen, int opener, int range) throws Exception {
        pause();
        Screens.click(screen, opener);
        // The range button is looked up in the latest dialog, which must be the time dialog opened
        // by the click just before.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(range));
    }

    /** A pull-up on a list (the next page). */
    static void pullUp(Activity activity, int id) throws Exception {
        PullToRefreshLayout layout = (PullToRefreshLayout) activity.findViewById(id);
        // Reads the layout's private "listener" field and calls onPullUpToRefresh on it directly,
        // which asks for the next page without a drag gesture. If the field is renamed, this
        // throws NoSuchFieldException.
        Field field = PullToRefreshLayout.class.getDeclaredField("listener");
        field.setAccessible(true);
        ((PullToRefreshLayout.OnRefreshListener) field.get(layout)).onPullUpToRefresh();
        Screens.settle();
    }

    static int rows(Activity activity, int id) {
        // Counts the adapter's items, not the laid-out rows, so rows beyond the screen count too.
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    /** The names of a list's rows, top to bottom (the text of the view id of each row). */
    static List<String> names(Activity activity, int list, int id) {
        List<String> names = new ArrayList<String>();
        ViewGroup group = (ViewGroup) activity.findViewById(list);
        // Reads only laid-out children, so the order is top to bottom on screen and rows beyond
        // the screen are left out.
        for (int i = 0; i < group.getChildCount(); i++) {
            names.add(((TextView) group.getChildAt(i).findViewById(id)).getText().toString());
        }
        return names;
    }

    // ---- the review board

    @Test
    public void boardShowsStudentsAndAPraiseLabelRaisesAStudentsScore() throws Exception {
        // The name gets a unique suffix so it can't match a student enrolled by another test
        // against the same server.
        String child = unique("点评生");
        enrol(child);
        ClassManagerActivity board = board();
        assertEquals("一年级1班", text(board, R.id.grademanager_tvgrade));
        assertTrue(Screens.shows(board, "李小明"));
        assertTrue(Screens.shows(board, child));

        Dialog dialog = review(board, R.id.grademanager_gridview, child);
        // A single student's dialog is titled "点评" followed by the name.
        assertEquals("点评" + child, text(dialog, R.id.dialog_review_tvtitle));
        assertTrue(Screens.shows(board, child));
        giveLabel(dialog, "乐于助人");

        ClassReportActivity report = classReport(board);
        // One label gave +2, nothing was taken, and the running point is therefore 2.
        assertEquals("+2 -0 2", reportRow(report, child));
    }

    @Test
    public void severalStudentsAndTheWholeClassAreReviewedThenScoresAreReset() throws Exception {
        String one = unique("多选生");
        String two = unique("多选生");
        enrol(one);
        enrol(two);
        ClassManagerActivity board = board();

        // a long press starts choosing; each tap ticks a student
        assertTrue(card(board, R.id.grademanager_gridview, one).performLongClick());
        Screens.settle();
        // Until a student is ticked, the bottom button asks for a choice; after two ticks it reads
        // "进行点评（学生2）".
        assertEquals("请选择多个学生", text(board, R.id.grademanager_btbottom));
        Screens.click(card(board, R.id.grademanager_gridview, one));
        Screens.click(card(board, R.id.grademanager_gridview, two));
        assertEquals("进行点评（学生2）", text(board, R.id.grademanager_btbottom));
        pause();
        Screens.click(board, R.id.grademanager_btbottom);
        waitFor("the review dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.dialog_review_tvtitle) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With several students chosen, the title names the first one followed by "等同学".
        assertEquals("点评" + one + "等同学", text(dialog, R.id.dialog_review_tvtitle));
        // Switches the dialog to the to-improve labels before choosing one.
        tap(dialog.findViewById(R.id.dialog_review_rbdown));
        giveLabel(dialog, "作业未交");
        // Giving the review ends choosing mode and hides the bottom button.
        assertEquals(View.GONE, board.findViewById(R.id.grademanager_btbottom).getVisibility());

        // the whole class: everyone gets the praise
        dialog = review(board, R.id.grademanager_gridview, "全班");
        assertEquals("点评全班", text(dialog, R.id.dialog_review_tvtitle));
        // Only the whole-class dialog offers the class report on its left button.
        assertEquals("班级报表", text(dialog, R.id.dialog_review_btleft));
        giveLabel(dialog, "认真听讲");

        ClassReportActivity report = classReport(board);
        // Each student got one praise point from the whole class and lost 2 to the earlier label,
        // so the running point is 1 - 2 = -1.
        assertEquals("+1 -2 -1", reportRow(report, one));
        assertEquals("+1 -2 -1", reportRow(report, two));

        // reset: the running scores start again from 0, the praise and to-improve sums stay
        menu(board, R.id.dialog_grademanager_rlbottom);
        // Polls the server, because the reset is done by a request and the report reads the server
        // again.
        waitFor("the reset", () -> point(one) == 0);
        report = classReport(board);
        // After the reset only the running point goes back to 0, while +1 and -2 stay.
        assertEquals("+1 -2 0", reportRow(report, one));
        assertEquals("+1 -2 0", reportRow(report, two));
    }

    @Test
    public void aTextReviewNeedsWordsWithoutSpecialSigns() throws Exception {
        String child = unique("文字生");
        enrol(child);
        ClassManagerActivity board = board();
        Dialog dialog = review(board, R.id.grademanager_gridview, child);
        // The text-review tab shows the input area; it is checked to be on screen before the
        // confirm button is tried.
        tap(dialog.findViewById(R.id.dialog_review_rbtextreview));
        assertTrue(dialog.findViewById(R.id.dialog_review_lltextreview).isShown());
        // An empty text is refused with a toast, and the dialog stays open for the next try.
        Screens.click(dialog.findViewById(R.id.dialog_review_btensure));
        assertEquals("评论内容不能为空", Screens.toast());
        ((EditText) dialog.findViewById(R.id.dialog_review_etcontent)).setText("100%认真");
        // The % in "100%认真" is one of the signs that the toast lists as not allowed.
        Screens.click(dialog.findViewById(R.id.dialog_review_btensure));
        assertEquals("内容包含非法字符{`^%|\\}", Screens.toast());
        ((EditText) dialog.findViewById(R.id.dialog_review_etcontent)).setText("今天的字写得很工整");
        pause();
        Screens.click(dialog.findViewById(R.id.dialog_review_btensure));
        waitForToast("点评成功");

        // the student's report shows it (分析 on the student's dialog)
        dialog = review(board, R.id.grademanager_gridview, child);
        // The right button of a student's dialog opens the student's report with tag "student",
        // where the text review is listed.
        Screens.click(dialog.findViewById(R.id.dialog_review_btright));
        ClassReportActivity report = (ClassReportActivity) waitForNext(board);
        assertEquals("student", report.getIntent().getStringExtra("tag"));
        waitForText(report, "今天的字写得很工整");
        assertEquals(child, text(report, R.id.classreport_tvname));
    }

    @Test
    public void searchNarrowsTheStudentsAndTheTeamsAndATapReviewsTheOneFound() throws Exception {
        String child = unique("搜索生");
        String parent = enrol(child);
        ClassManagerActivity board = board();
        // Opens the search box before typing; the narrowing is checked by the other student
        // disappearing.
        Screens.click(board, R.id.layout_search_rl_1);
        Screens.type(board, R.id.layout_search_etcontent, child);
        Screens.settle();
        assertFalse(Screens.shows(board, "李小明"));
        Dialog dialog = review(board, R.id.grademanager_gridview, child);
        assertEquals("点评" + child, text(dialog, R.id.dialog_review_tvtitle));
        giveLabel(dialog, "积极发言");
        // A single "积极发言" label raises the running point by 1.
        assertEquals(1, point(child));
        // After the review the board lists the whole class again.
        waitForText(board, "李小明");

        teamTab(board);
        String team = unique("搜索队");
        // Both teams get the same member, so the search has to tell them apart by team name alone.
        createTeam(board, team, parent);
        createTeam(board, unique("别的队"), parent);
        Screens.click(board, R.id.layout_search_rl_1);
        Screens.type(board, R.id.layout_search_etcontent, team);
        Screens.settle();
        // Only the searched team is left on the board before it is reviewed.
        assertFalse(Screens.shows(board, "别的队"));
        dialog = review(board, R.id.classmanage_recyclerview_team, team);
        assertEquals("点评" + team, text(dialog, R.id.dialog_review_tvtitle));
        giveLabel(dialog, "乐于助人");
        // The team card is refreshed by a later load, so the test waits for "+ 2 - 0" rather than
        // reading it once.
        waitFor("the team's score", () -> teamScore(board, team).equals("+ 2 - 0"));
    }

    // ---- the class report

    @Test
    public void classReportSortsByNameAndTotalAndOpensTheScoreDetails() throws Exception {
        String low = unique("报表生");
        String high = unique("报表生");
        enrol(low);
        enrol(high);
        ClassManagerActivity board = board();
        // The high student gets a praise label and the low student a to-improve label, so the sort
        // orders below differ.
        giveLabel(review(board, R.id.grademanager_gridview, high), "作业优秀");
        Dialog dialog = review(board, R.id.grademanager_gridview, low);
        tap(dialog.findViewById(R.id.dialog_review_rbdown));
        giveLabel(dialog, "上课走神");

        // 班级报表 of the whole class's dialog: the class's name is shown
        dialog = review(board, R.id.grademanager_gridview, "全班");
        Screens.click(dialog.findViewById(R.id.dialog_review_btleft));
        ClassReportActivity report = (ClassReportActivity) waitForNext(board);
        // From the whole-class dialog the report opens with tag "class" and shows the class's name
        // instead of a student's.
        assertEquals("class", report.getIntent().getStringExtra("tag"));
        waitForText(report, low);
        assertEquals("一年级1班", text(report, R.id.classreport_tvname));
        assertEquals("打分明细", text(report, R.id.common_tvright));

        pause();
        Screens.click(report, R.id.classreport_rlstyle);
        // Style button 2 sorts by total, so the student with the higher total comes first.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_style_bt2));
        assertEquals("按总分", text(report, R.id.classreport_tvstyle));
        List<String> byTotal = names(report, R.id.classreport_recyclerview, R.id.item_classreport_tvname);
        assertTrue(byTotal.toString(), byTotal.indexOf(high) < byTotal.indexOf(low));
        pause();
        Screens.click(report, R.id.classreport_rlstyle);
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_style_bt1));
        List<String> byName = names(report, R.id.classreport_recyclerview, R.id.item_classreport_tvname);
        // by the names' pinyin: 报表生 (b...) before 李小明 (l...)
        assertTrue(byName.toString(), byName.indexOf(low) < byName.indexOf("李小明"));

        pause();
        Screens.click(report, R.id.classreport_rlstyle);
        // Style button 4 puts the student with the most to-improve points first, the reverse of
        // the total order.
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_style_bt4));
        List<String> byToImprove = names(report, R.id.classreport_recyclerview, R.id.item_classreport_tvname);
        assertTrue(byToImprove.toString(), byToImprove.indexOf(low) < byToImprove.indexOf(high));

        // last week: nobody got points then; the running scores stay
        timeFilter(report, R.id.common_llcenter, R.id.dialog_time_btfowardweek);
        assertEquals("上周得分", text(report, R.id.classreport_tvtimestyle));
        // Last week's sums are +0 and -0, while the running point of 2 from today's praise stays.
        waitFor("last week's sums", () -> reportRow(report, high).equals("+0 -0 2"));
        // The summary score follows the chosen range, so it reads 0 for last week.
        assertEquals("0", text(report, R.id.classreport_tvscore));

        pause();
        Screens.click(report, R.id.common_rlright);
        // The right button, "打分明细", opens the score details, which list both labels given above.
        ReportDetailActivity details = (ReportDetailActivity) waitForNext(report);
        waitForText(details, "作业优秀");
        assertTrue(Screens.shows(details, "上课走神"));
    }

    @Test
    public void studentPerformanceIsPagedAndATextReviewIsAddedToIt() throws Exception {
        String child = unique("表现生");
        enrol(child);
        ClassManagerActivity board = board();
        // Eleven reviews are one more than a page of ten, so the pull-up below has a second page
        // to load.
        for (int i = 0; i < 11; i++) {
            giveLabel(review(board, R.id.grademanager_gridview, child), "积极发言");
        }
        // the principal's review of the child
        String words = unique("校长鼓励");
        // Sent straight through the API as another reviewer. The student is given as a one-element
        // JSON array holding the id from studentId.
        BaseModel other = api().sendReviewMsg(5, false, "11", "103", "1", 0, "[\"" + studentId(child) + "\"]", null, words).execute().body();
        assertEquals(other.msg, 200, other.code);
        Dialog dialog = review(board, R.id.grademanager_gridview, child);
        Screens.click(dialog.findViewById(R.id.dialog_review_btright));
        ClassReportActivity report = (ClassReportActivity) waitForNext(board);
        waitForText(report, words);

        // only my reviews: the principal's goes, and the 11 are paged
        tap(report, R.id.classreport_checkbox);
        assertTrue(Screens.shows(report, "我的点评"));
        // The first page holds 10 of the 11 reviews, and the other reviewer's text is gone.
        waitFor("the first page", () -> rows(report, R.id.classreport_recyclerview_student) == 10 && !Screens.shows(report, words));
        // Eleven reviews worth 1 each give a score of "11".
        assertEquals("11", text(report, R.id.classreport_tvscore));
        pullUp(report, R.id.classreport_pulltorefresh);
        waitFor("the second page", () -> rows(report, R.id.classreport_recyclerview_student) == 11);
        // A pull after the last page loads nothing and shows "没有更多了".
        pullUp(report, R.id.classreport_pulltorefresh);
        assertTrue(Screens.shows(report, "没有更多了"));

        pause();
        Screens.click(report, R.id.classreport_rl_textreview);
        Dialog text = ShadowDialog.getLatestDialog();
        // The text dialog names the student being reviewed after "您正在评论".
        assertEquals("您正在评论" + child, text(text, R.id.dialog_text_review_tvname));
        ((EditText) text.findViewById(R.id.dialog_text_review_etcontent)).setText("发言越来越响亮");
        pause();
        Screens.click(text.findViewById(R.id.dialog_text_review_btsend));
        waitForToast("评论成功");
        // The new text review appears in the report without reopening it.
        waitForText(report, "发言越来越响亮");
    }

    @Test
    public void parentSeesTheChildsPerformanceOfAllTime() throws Exception {
        ClassManagerActivity board = board();
        // The head teacher reviews the parent's child before the second log-in, so the parent's
        // report has an entry to show.
        giveLabel(review(board, R.id.grademanager_gridview, "李小明"), "认真听讲");
        NewMainTest.releaseAll();

        final MainActivity main = NewMainTest.logIn(NewMainTest.GUARDIAN, false);
        mePage(main);
        pause();
        Screens.click(main, R.id.me_card_2);
        ClassReportActivity report = (ClassReportActivity) waitForNext(main);
        // The parent's second card opens the same report screen with tag "me", with the time range
        // set to "全部".
        assertEquals("me", report.getIntent().getStringExtra("tag"));
        waitForText(report, "认真听讲");
        assertEquals("李小明", text(report, R.id.classreport_tvname));
        assertEquals("全部", text(report, R.id.common_tvstyle));
        // For a parent, the text-review row is not shown.
        assertFalse(report.findViewById(R.id.classreport_rl_textreview).isShown());
    }

    // ---- the score details

    @Test
    public void scoreDetailsSwitchBetweenTheClassAndMineAndFilterByTime() throws Exception {
        String child = unique("明细生");
        enrol(child);
        ClassManagerActivity board = board();
        giveLabel(review(board, R.id.grademanager_gridview, child), "乐于助人");
        // the principal reviews too
        String words = unique("校长寄语");
        BaseModel other = api().sendReviewMsg(5, false, "11", "103", "1", 0, "[\"301\"]", null, words).execute().body();
        assertEquals(other.msg, 200, other.code);

        // The details are opened with the board's class data, as the class report does, because
        // the board has no button for them.
        ReportDetailActivity details = (ReportDetailActivity) start(ReportDetailActivity.class, board);
        waitForText(details, child);
        assertTrue(Screens.shows(details, words));
        tap(details, R.id.reportdetail_checkbox);
        // Ticking the box hides the other reviewer's entry while the teacher's own label stays.
        waitFor("my reviews only", () -> !Screens.shows(details, words));
        assertTrue(Screens.shows(details, child));

        timeFilter(details, R.id.reportdetail_rltime, R.id.dialog_time_btfowardweek);
        assertEquals("上周", text(details, R.id.reportdetail_tvtime));
        // Last week has no entries: the empty text shows and the total is "0".
        waitForText(details, "暂无打分记录");
        assertFalse(Screens.shows(details, child));
        assertEquals("0", text(details, R.id.reportdetail_tvtotal));

        timeFilter(details, R.id.reportdetail_rltime, R.id.dialog_time_bttoday);
        waitForText(details, child);
        assertFalse(Screens.shows(details, "暂无打分记录"));
    }

    @Test
    public void scoreDetailsArePaged() throws Exception {
        ClassManagerActivity board = board();
        for (int i = 0; i < 11; i++) {
            // Eleven reviews sent through the API fill more than one page of ten.
            BaseModel sent = api().sendReviewMsg(1, false, "11", "101", "3", 872, "[\"301\"]", null, "").execute().body();
            assertEquals(sent.msg, 200, sent.code);
        }
        ReportDetailActivity details = (ReportDetailActivity) start(ReportDetailActivity.class, board);
        waitFor("the first page", () -> rows(details, R.id.reportdetail_recyclerview) == 10);
        pullUp(details, R.id.reportdetail_pulltorefresh);
        // The second page only has to add at least one row beyond the first ten.
        waitFor("the second page", () -> rows(details, R.id.reportdetail_recyclerview) > 10);

        // another range starts again from the first page
        timeFilter(details, R.id.reportdetail_rltime, R.id.dialog_time_btthismouth);
        // A new time range starts again from the first page, so the count drops back to 10.
        waitFor("the first page again", () -> rows(details, R.id.reportdetail_recyclerview) == 10);
    }

    // ---- the praise board

    @Test
    public void praiseBoardShowsTheClassesPraiseOnlyWithTheTimeFilter() throws Exception {
        String words = unique("表扬");
        BaseModel praise = api().sendReviewMsg(5, false, "11", "101", "3", 0, "[\"301\"]", null, words).execute().body();
        assertEquals(praise.msg, 200, praise.code);
        // Sent together with the praise, so the board is checked to leave out "迟到" below.
        BaseModel toImprove = api().sendReviewMsg(1, false, "11", "101", "3", 883, "[\"301\"]", null, "").execute().body();
        assertEquals(toImprove.msg, 200, toImprove.code);

        MainActivity main = NewMainTest.logIn(NewMainTest.GUARDIAN, false);
        mePage(main);
        pause();
        // The parent's fourth card opens the praise board, which starts with the time range "全部".
        Screens.click(main, R.id.me_card_4);
        PraiseActivity board = (PraiseActivity) waitForNext(main);
        waitForText(board, words);
        assertEquals("全部", text(board, R.id.common_tvstyle));
        assertFalse(Screens.shows(board, "迟到"));

        timeFilter(board, R.id.common_llcenter, R.id.dialog_time_btfowardweek);
        assertEquals("上周", text(board, R.id.common_tvstyle));
        // Last week has no praise, so the words leave the board.
        waitFor("last week's praise", () -> !Screens.shows(board, words));
        timeFilter(board, R.id.common_llcenter, R.id.dialog_time_bttoday);
        waitForText(board, words);

        // paged: ten a page, then the rest, then nothing more
        for (int i = 0; i < 10; i++) {
            api().sendReviewMsg(1, false, "11", "101", "3", 871, "[\"301\"]", null, "").execute();
        }
        timeFilter(board, R.id.common_llcenter, R.id.dialog_time_btall);
        waitFor("the first page", () -> rows(board, R.id.praise_recyclerview) == 10);
        pullUp(board, R.id.praise_swipe_refresh);
        waitFor("the second page", () -> rows(board, R.id.praise_recyclerview) > 10);
    }

    // ---- the teams

    @Test
    public void aTeamIsCreatedReviewedAndItsNameChecked() throws Exception {
        String one = enrol(unique("组员"));
        String two = enrol(unique("组员"));
        ClassManagerActivity board = board();
        teamTab(board);
        String team = unique("火箭队");

        AddTeamActivity add = addTeamScreen(board);
        pause();
        // A team without a name is refused with a toast before any request is sent.
        Screens.click(add, R.id.creategroup_btok);
        assertEquals("请输入小组名称", Screens.toast());
        Screens.type(add, R.id.creategroup_etteamname, "火箭|队");
        pause();
        Screens.click(add, R.id.creategroup_btok);
        // "|" is refused like the other listed signs, and the add screen stays open.
        assertEquals("内容包含非法字符{`^%|\\}", Screens.toast());
        assertFalse(add.isFinishing());
        // Closed by hand, because a refused name leaves the add screen open on top of the board.
        add.finish();

        createTeam(board, team, one, two);
        assertEquals("+ 0 - 0", teamScore(board, team));
        Dialog dialog = review(board, R.id.classmanage_recyclerview_team, team);
        assertEquals("点评" + team, text(dialog, R.id.dialog_review_tvtitle));
        // A team's dialog offers "编辑小组" on its left button, where a student's dialog offers the
        // student's screen.
        assertEquals("编辑小组", text(dialog, R.id.dialog_review_btleft));
        giveLabel(dialog, "作业优秀");
        waitFor("the team's score", () -> teamScore(board, team).equals("+ 2 - 0"));

        // a second team and both at once
        String other = unique("飞鱼队");
        createTeam(board, other, one);
        assertTrue(card(board, R.id.classmanage_recyclerview_team, team).performLongClick());
        Screens.settle();
        tap(card(board, R.id.classmanage_recyclerview_team, team).findViewById(R.id.item_classmanage_checkbox));
        tap(card(board, R.id.classmanage_recyclerview_team, other).findViewById(R.id.item_classmanage_checkbox));
        // The long press only shows the boxes, so both teams are ticked with taps, giving "小组2".
        assertEquals("进行点评（小组2）", text(board, R.id.grademanager_btbottom));
        pause();
        Screens.click(board, R.id.grademanager_btbottom);
        waitFor("the review dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.isShowing() && d.findViewById(R.id.dialog_review_tvtitle) != null;
        });
        dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.dialog_review_rbdown));
        giveLabel(dialog, "迟到");
        // The to-improve label takes 1 from each chosen team: "+ 2 - 1" for the first and "+ 0 -
        // 1" for the second.
        waitFor("both teams' scores", () -> teamScore(board, team).equals("+ 2 - 1") && teamScore(board, other).equals("+ 0 - 1"));
        // The server's team list gives the count that the board's "一共有N个小组" line must match.
        int teams = api().getTeamMsg("11").execute().body().getData().size();
        assertEquals("一共有" + teams + "个小组", text(board, R.id.grademanager_tvnum));

        // choosing again starts from nothing chosen
        assertTrue(card(board, R.id.classmanage_recyclerview_team, other).performLongClick());
        Screens.settle();
        CheckBox box = (CheckBox) card(board, R.id.classmanage_recyclerview_team, team).findViewById(R.id.item_classmanage_checkbox);
        assertTrue(box.isShown());
        // A new round of choosing shows the boxes with nothing ticked from the previous round.
        assertFalse(box.isChecked());
        tap(card(board, R.id.classmanage_recyclerview_team, other).findViewById(R.id.item_classmanage_checkbox));
        assertEquals("进行点评（小组1）", text(board, R.id.grademanager_btbottom));
        // Cancel leaves choosing mode and hides the boxes again.
        Screens.click(board, R.id.common_tvcancel);
        assertFalse(box.isShown());

        // reset on the team tab clears the teams
        menu(board, R.id.dialog_grademanager_rlbottom);
        // On the team tab the reset clears both sums, so each card goes back to "+ 0 - 0".
        waitFor("the cleared scores", () -> teamScore(board, team).equals("+ 0 - 0") && teamScore(board, other).equals("+ 0 - 0"));
    }

    @Test
    public void aTeamIsRenamedGainsAndLosesStudentsAndIsDissolved() throws Exception {
        String one = enrol(unique("队员"));
        String two = enrol(unique("队员"));
        ClassManagerActivity board = board();
        teamTab(board);
        String team = unique("星星队");
        createTeam(board, team, one);

        Dialog dialog = review(board, R.id.classmanage_recyclerview_team, team);
        Screens.click(dialog.findViewById(R.id.dialog_review_btleft));
        EditTeamActivity edit = (EditTeamActivity) waitForNext(board);
        // The editor lists members by the child's name, which is the parent's name without "家长".
        waitForText(edit, one.replace("家长", ""));

        // rename: special signs refused, then a new name
        Screens.type(edit, R.id.editteam_etname, "星^星");
        pause();
        Screens.click(edit, R.id.editteam_btrename);
        // "^" is refused when renaming, as it is when creating a team.
        assertEquals("内容包含非法字符{`^%|\\}", Screens.toast());
        String renamed = unique("月亮队");
        Screens.type(edit, R.id.editteam_etname, renamed);
        pause();
        Screens.click(edit, R.id.editteam_btrename);
        waitForToast("修改成功");

        // add a student: the one already in is ticked and can't be changed
        pause();
        Screens.click(edit, R.id.editteam_btadd);
        AddTeamActivity add = (AddTeamActivity) waitForNext(edit);
        // From the editor the add screen opens with tag "student" and adds to this team instead of
        // creating a new one.
        assertEquals("student", add.getIntent().getStringExtra("tag"));
        CheckBox in = (CheckBox) card(add, R.id.creategroup_recyclerview, one).findViewById(R.id.item_contacts_checkbox);
        assertTrue(in.isChecked());
        // A member who is already in the team is ticked and locked, so the count covers only new
        // ticks: "已选择：1人".
        assertFalse(in.isEnabled());
        tap(card(add, R.id.creategroup_recyclerview, two).findViewById(R.id.item_contacts_checkbox));
        assertEquals("已选择：1人", text(add, R.id.creategroup_tvpersonnum));
        Screens.click(add, R.id.creategroup_btok);
        waitForToast("添加成功");
        // Resuming the editor makes it reload its members, so the second child appears.
        backTo(edit);
        waitForText(edit, two.replace("家长", ""));

        // take the first one out (long press, confirm)
        ListView members = (ListView) edit.findViewById(R.id.editteam_listview);
        assertEquals(2, members.getCount());
        // There are exactly two rows, so if row 0 isn't the first child, row 1 is.
        int first = members.getItemAtPosition(0).toString().equals(one.replace("家长", "")) ? 0 : 1;
        // Calls the long-click listener directly with the row's view and position, which opens the
        // removal confirmation.
        members.getOnItemLongClickListener().onItemLongClick(members, members.getChildAt(first), first, first);
        Screens.settle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button removes the member; the list shrinks to one once it reloads.
        waitFor("one member left", () -> ((ListView) edit.findViewById(R.id.editteam_listview)).getCount() == 1);

        // the student's own screen names the team
        backTo(board);
        tap(board, R.id.common_rbclass);
        waitForText(board, two.replace("家长", ""));
        dialog = review(board, R.id.grademanager_gridview, two.replace("家长", ""));
        // On a student's dialog the left button opens the student's own screen, which shows the
        // team name and the class.
        Screens.click(dialog.findViewById(R.id.dialog_review_btleft));
        EditStudentActivity student = (EditStudentActivity) waitForNext(board);
        waitForText(student, renamed);
        assertEquals("一年级1班", text(student, R.id.editstudent_tvclass));
        pause();
        Screens.click(student, R.id.editstudent_btremove);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("已移出班级");
        // Removing the student from the class closes the student's screen; the board then drops
        // the name once it resumes.
        assertTrue(student.isFinishing());
        backTo(board);
        waitFor("the student gone", () -> !Screens.shows(board, two.replace("家长", "")));

        // dissolve
        pause();
        // The team editor is still open underneath, so its dissolve button can be clicked
        // directly.
        Screens.click(edit, R.id.editteam_btrelieve);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("小组已解散");
        assertTrue(edit.isFinishing());
        // The board is switched back to the team tab before it resumes, so the reload shows the
        // teams without the dissolved one.
        tap(board, R.id.common_rbteam);
        backTo(board);
        waitFor("the team gone", () -> !Screens.shows(board, renamed));
    }

    // ---- helpers of the tests above

    /** A student's id as the board has it. */
    static String studentId(String name) throws Exception {
        // Matches by exact name and returns the first match; unique names keep that from picking
        // the wrong student.
        for (ReviewStudentBean.DataBean s : api().getReviewStudentMsg("11").execute().body().getData()) {
            if (name.equals(s.getStudentName())) {
                return s.getId();
            }
        }
        // Fails the test if the name isn't on the class list, rather than returning null.
        throw new AssertionError(name + " is not in the class");
    }

    /** A student's running score as the server keeps it. */
    static int point(String name) throws Exception {
        // Reads the running point from the class report request, the same figure the report's last
        // column shows.
        for (ClassReportBean.DataBean.StudentListBean s : api().getClassReportMsg("11", "1", 5).execute().body().getData().getStudentList()) {
            if (name.equals(s.getStudentName())) {
                return s.getPoint();
            }
        }
        throw new AssertionError(name + " is not in the class");
    }

    /** The screen the board would start with its class (as the class report does for 打分明细). */
    static Activity start(Class<? extends Activity> type, ClassManagerActivity board) throws Exception {
        // Reads the board's private "data" field by reflection and passes it as the "data" extra.
        // The field must stay Serializable, or the cast fails.
        Field data = ClassManagerActivity.class.getDeclaredField("data");
        data.setAccessible(true);
        return NewMainTest.start(type, new android.content.Intent().putExtra("data", (java.io.Serializable) data.get(board)));
    }

    static void mePage(final MainActivity main) throws Exception {
        // The me page is ready once its first card exists, so a click on a later card doesn't
        // miss.
        main.findViewById(R.id.main_tab_me).performClick();
        waitFor("the me page", () -> main.findViewById(R.id.me_card_1) != null);
    }
}
