/*
 * Drives the points screens through Robolectric against a backend that is started fresh before
 * each test. Each test makes a new guardian account, logs it in, starts the screen under test with
 * Screens, and compares what the screen shows with the totals the backend reports through
 * task/doTask.page. The helpers read a list row as the joined texts of its TextViews, leaving out
 * header and footer views, so assertions can match on substrings. Screens that read the current
 * role need the login to have filled Constants.Cache.ROLES_INFO before they start. The paging
 * tests seed more than ten records so that both a second page and an empty third load happen.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.fragment.contacts.GroupFrg;
import com.zm.guoxiaotong.fragment.contacts.ObjectFrg;
import com.zm.guoxiaotong.fragment.contacts.RecentlyFrg;
import com.zm.guoxiaotong.fragmentAct.UserTaskFragAct;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points: my credits, the sign-in screen, tasks, gold records and the share reward. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * Used twice: member creates the account with it and logIn types it on the login screen, so
     * both must agree.
     */
    private static final String PASSWORD = "pass1234";
    /**
     * Static and never reset, so each new guardian in the whole run gets a different child name:
     * 101 first, then 102, and so on.
     */
    private static final AtomicInteger NEXT = new AtomicInteger(100);
    private BackendServer backend;

    @Before
    public void setUp() {
        // Each test gets its own backend; every helper below posts to it through MeTest, so this
        // must run before any of them.
        backend = Screens.startBackend();
    }

    // ---- helpers ----

    /** A new account with a role to earn points in (a guardian in a new school); returns its phone. */
    private String member() throws Exception {
        // The child name is 孩子 plus the next counter value, for example 孩子101 on the first call,
        // so repeated calls never reuse a name.
        return MeTest.newGuardian(backend, PASSWORD, "孩子" + NEXT.incrementAndGet(), "");
    }

    /** Logs the member in; the main screen loads its roles. Returns the role's userRoleId. */
    private static String logIn(String phone) {
        AccountTest.logIn(phone, PASSWORD);
        // Exactly one role must be loaded, because the tests read index 0 and a new guardian
        // belongs to a single new school.
        assertEquals(1, Constants.Cache.ROLES_INFO.size());
        return Constants.Cache.ROLES_INFO.get(0).getUserRoleId();
    }

    private static int points(String userRoleId, String coin) throws Exception {
        // Asks the backend for the role's totals (type point) and reads one coin field from the
        // JSON answer: copper for sign-in points, gold for the share reward.
        return MeTest.post("task/doTask.page", "userRoleId", userRoleId, "type", "point").getInt(coin);
    }

    private static String texts(View view) {
        // The walk is depth first: a TextView's own text comes before its children's, and each is
        // followed by a space, so a row reads as its words in view order.
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The texts of a list's rows (a pull list's loading lines left out). */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        // Skips the header positions and stops before the footer ones. With one header, one footer
        // and twelve records the adapter counts 14, and the loop reads positions 1 to 12.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // Builds a new row view for each position instead of reading laid-out children, so
            // rows that would be off screen are read as well.
            out.add(texts(list.getAdapter().getView(i, null, list)).trim());
        }
        return out;
    }

    /** The task list of 我的学分 (its role rows hold views of the same id). */
    private static ListView taskList(Activity score) {
        // Starts from the parent of role_list because findViewById on the activity could return a
        // score_details view nested inside a role row.
        ViewGroup roles = (ViewGroup) score.findViewById(R.id.role_list).getParent();
        for (int i = 0; i < roles.getChildCount(); i++) {
            // Only direct children of that parent are checked, so same-id views deeper inside role
            // rows are passed over.
            if (roles.getChildAt(i).getId() == R.id.score_details) {
                return (ListView) roles.getChildAt(i);
            }
        }
        throw new AssertionError("no task list");
    }

    private static ListView pullList(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static String today(String pattern) {
        // Formats with the default locale and time zone, which is what the date strip is compared
        // against.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    // ---- 1. my credits ----

    @Test
    public void myCreditsSignsInForTodayAndShowsRolesDetailsRuleAndTasks() throws Exception {
        String userRoleId = logIn(member());
        MyScoreActivity score = Screens.start(MyScoreActivity.class);
        assertEquals("我的学分", MeTest.text(score, R.id.titleName));
        assertEquals(today("dd"), MeTest.text(score, R.id.date7)); // the strip ends today
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
        // array; on a Wednesday the value 4 picks 三.
        assertEquals(new String[] {"日", "一", "二", "三", "四", "五", "六"}[Calendar.getInstance()
                .get(Calendar.DAY_OF_WEEK) - 1], MeTest.text(score, R.id.weekday7));
        // Before signing in, the button shows the sign_integral picture.
        assertEquals(R.drawable.sign_integral, shadowOf(((ImageView) score.findViewById(R.id.signin))
                .getDrawable()).getCreatedFromResId());

        // A sign-in earns 5 copper. It shows as +5, is counted by the backend, marks today's cell
        // with sign_in and appears as the first task.
        Screens.click(score, R.id.signin);
        assertEquals("+5", MeTest.text(score, R.id.txtNumber_reward_user));
        assertEquals(5, points(userRoleId, "copper"));
        assertEquals(R.drawable.sign_in, shadowOf(score.findViewById(R.id.date7).getBackground()).getCreatedFromResId());
        ListView roles = (ListView) score.findViewById(R.id.role_list);
        assertEquals(1, roles.getAdapter().getCount());
        View role = roles.getAdapter().getView(0, null, roles);
        // The role row built by the adapter shows the new total of 5.
        assertEquals("5", ((TextView) role.findViewById(R.id.current_points)).getText().toString());
        assertTrue(rows(taskList(score)).get(0).contains("每日签到"));
        // A repeated click on the same screen is refused with 您已签到…, which is not the text shown
        // when the server itself refuses (next test).
        Screens.click(score, R.id.signin);
        assertEquals("您已签到，不能重复签到！", Screens.toast());

        // The details screen opens from the adapter-built role row. It shows the role's points and
        // its name 监护人, and lists the single sign-in record with +5.
        Screens.click(role.findViewById(R.id.score_details));
        Activity details = Screens.next(score);
        assertEquals(ScoreDetails.class, details.getClass());
        assertEquals("5", MeTest.text(details, R.id.current_points));
        assertEquals("监护人", MeTest.text(details, R.id.userinfo));
        List<String> history = rows(pullList(details, R.id.lv_score_details));
        assertEquals(1, history.size());
        assertTrue(history.get(0), history.get(0).contains("每日签到") && history.get(0).contains("+5"));

        // The rule screen is started from the same MyScoreActivity, which is still the caller
        // Screens.next looks at.
        Screens.click(score, R.id.rule);
        Activity rule = Screens.next(score);
        assertEquals(ScoreRule.class, rule.getClass());
        assertTrue(Screens.shows(rule, "每天可签到一次"));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefusedByTheServer() throws Exception {
        String userRoleId = logIn(member());
        MyScoreActivity score = Screens.start(MyScoreActivity.class);
        // signed in meanwhile elsewhere (another phone, the sign-in screen)
        assertEquals("0", MeTest.post("task/doTask.page", "userRoleId", userRoleId, "type", "sign").getString("code"));
        Screens.click(score, R.id.signin);
        // This time the click reaches the server, which refuses it. The total stays at the 5 from
        // the direct sign-in instead of becoming 10.
        assertEquals("今天已经签到过了", Screens.toast());
        assertEquals(5, points(userRoleId, "copper"));
    }

    @Test
    public void pointsHistoryPagesTenAtATime() throws Exception {
        String userRoleId = logIn(member());
        // Twelve news rewards make twelve history records, which is more than one page of ten.
        for (int i = 0; i < 12; i++) {
            MeTest.post("task/doTask.page", "userRoleId", userRoleId, "type", "news");
        }
        MyScoreActivity score = Screens.start(MyScoreActivity.class);
        ListView roles = (ListView) score.findViewById(R.id.role_list);
        Screens.click(roles.getAdapter().getView(0, null, roles).findViewById(R.id.score_details));
        Activity details = Screens.next(score);
        PullToRefreshListView list = (PullToRefreshListView) details.findViewById(R.id.lv_score_details);
        assertEquals(10, rows(list.getRefreshableView()).size());
        // The first pull up loads page two and adds the remaining two rows.
        list.setRefreshingFromEnd();
        Screens.settle();
        assertEquals(12, rows(list.getRefreshableView()).size());
        // A further pull up finds nothing more, shows a toast and keeps all 12 rows.
        list.setRefreshingFromEnd();
        Screens.settle();
        assertEquals("没有更多数据了", Screens.toast());
        assertEquals(12, rows(list.getRefreshableView()).size());
        // Pulling down reloads page one and replaces the list, so only ten rows remain.
        list.setRefreshing();
        Screens.settle();
        assertEquals(10, rows(list.getRefreshableView()).size());
    }

    // ---- 2. the sign-in screen ----

    @Test
    public void signInScreenSignsInWithItsRewardAndListsTheTask() throws Exception {
        String phone = member();
        String userRoleId = logIn(phone);
        SingInActivity signIn = Screens.start(SingInActivity.class);
        // Before any sign-in the screen shows the phone as the user name and a total of 0分.
        assertEquals(phone, MeTest.text(signIn, R.id.singin_tv_userName));
        assertEquals("0分", MeTest.text(signIn, R.id.singin_tv_current_totalreward));

        Screens.click(signIn, R.id.singin_tv_icon);
        TextView reward = (TextView) signIn.findViewById(R.id.txtNumber_reward);
        // After signing in, the reward is visible, uses a non-default font, the total reads 5
        // without 分, and the icon changes to singined.
        assertEquals("+5", reward.getText().toString());
        assertEquals(View.VISIBLE, reward.getVisibility());
        assertNotSame(Typeface.DEFAULT, reward.getTypeface()); // the font from the assets
        assertEquals("5", MeTest.text(signIn, R.id.singin_tv_current_totalreward));
        assertEquals(R.drawable.singined, shadowOf(signIn.findViewById(R.id.singin_tv_icon).getBackground())
                .getCreatedFromResId());
        assertTrue(rows((ListView) signIn.findViewById(R.id.singin_lv)).get(0).contains("每日签到"));
        assertEquals(5, points(userRoleId, "copper"));

        // A second tap on the same screen is refused, and the backend total is still 5.
        Screens.click(signIn, R.id.singin_tv_icon);
        assertEquals("您已签到，不能重复签到！", Screens.toast());
        assertEquals(5, points(userRoleId, "copper"));
    }

    // ---- 3. my tasks ----

    @Test
    public void myTasksListsWhatWasRewarded() throws Exception {
        String userRoleId = logIn(member());
        UserTaskActivity empty = Screens.start(UserTaskActivity.class);
        // Before any task exists the list has no children and a toast says so.
        assertEquals("暂时没任务！", Screens.toast());
        assertEquals(0, ((ListView) empty.findViewById(R.id.lv_usertask)).getChildCount());

        // One sign-in through the backend makes one task. A new activity is started so that the
        // list is loaded again.
        MeTest.post("task/doTask.page", "userRoleId", userRoleId, "type", "sign");
        UserTaskActivity tasks = Screens.start(UserTaskActivity.class);
        assertEquals("我的任务", MeTest.text(tasks, R.id.titleName));
        List<String> listed = rows((ListView) tasks.findViewById(R.id.lv_usertask));
        assertEquals(1, listed.size());
        // The row names the task and its reward of 5.
        assertTrue(listed.get(0), listed.get(0).contains("每日签到") && listed.get(0).contains("得到积分+5"));
    }

    @Test
    public void taskTabsSwitchTheirPages() {
        // No login is done here, because only the tab switching is checked.
        FragmentActivity tabs = Screens.start(UserTaskFragAct.class);
        assertEquals("我的任务", MeTest.text(tabs, R.id.titleName));
        Class<?>[] pages = {RecentlyFrg.class, ObjectFrg.class, GroupFrg.class};
        int[] tab = {R.id.TXTImplement, R.id.TXTGet, R.id.TXTAccomplish};
        // Clicks from the last tab back to the first, so each click is checked against a different
        // page from the one before it.
        for (int i = pages.length - 1; i >= 0; i--) {
            Screens.click(tabs, tab[i]);
            // Reads whichever fragment fills R.id.content after the click.
            Fragment shown = tabs.getSupportFragmentManager().findFragmentById(R.id.content);
            assertEquals(pages[i], shown.getClass());
        }
    }

    // ---- 4. gold records ----

    private static void shares(String userRoleId, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each post of type 18 for school 1 is one share reward; the gold tests expect every
            // one of them to add one gold.
            MeTest.post("task/doTask.page", "userRoleId", userRoleId, "type", "18", "schoolId", "1");
        }
    }

    /** Opens the gold records from the me page's gold. */
    private static Activity goldRecords(Activity main) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        // Pager item 3 is the me page; settle lets it build before ll_gold is clicked.
        Screens.settle();
        Screens.click(main, R.id.ll_gold);
        Activity gold = Screens.next(main);
        // The gold view on the me page opens GoldActivity1.
        assertEquals(GoldActivity1.class, gold.getClass());
        return gold;
    }

    @Test
    public void goldRecordsShowTheTotalAndPageTenAtATime() throws Exception {
        String phone = member();
        Activity main = AccountTest.logIn(phone, PASSWORD);
        String userRoleId = Constants.Cache.ROLES_INFO.get(0).getUserRoleId();
        // Twelve shares give a total of 12 gold and twelve records, which is more than one page.
        shares(userRoleId, 12);
        Activity gold = goldRecords(main);
        assertEquals("12", MeTest.text(gold, R.id.tv_total_gold));
        PullToRefreshListView list = (PullToRefreshListView) gold.findViewById(R.id.lv_gold);
        assertEquals(10, rows(list.getRefreshableView()).size());
        // The first row is a share record.
        assertTrue(rows(list.getRefreshableView()).get(0).contains("分享"));
        list.setRefreshingFromEnd();
        Screens.settle();
        assertEquals(12, rows(list.getRefreshableView()).size());
        list.setRefreshingFromEnd();
        Screens.settle();
        assertEquals("没有更多数据了", Screens.toast());

        // GoldActivity, started directly, shows the same total and pages the same way; its last
        // row, index 11, holds a +1 record.
        GoldActivity other = Screens.start(GoldActivity.class);
        assertEquals("12", MeTest.text(other, R.id.tv_total_gold));
        PullToRefreshListView otherList = (PullToRefreshListView) other.findViewById(R.id.lv_gold);
        assertEquals(10, rows(otherList.getRefreshableView()).size());
        otherList.setRefreshingFromEnd();
        Screens.settle();
        assertEquals(12, rows(otherList.getRefreshableView()).size());
        assertTrue(rows(otherList.getRefreshableView()).get(11).contains("+1"));
    }

    @Test
    public void goldRecordsComeFromTheCacheWhenTheServerCannotBeReached() throws Exception {
        Activity main = AccountTest.logIn(member(), PASSWORD);
        shares(Constants.Cache.ROLES_INFO.get(0).getUserRoleId(), 3);
        goldRecords(main);
        // Opening the records once stores them in preferences under gold_details plus the user id.
        // The offline case below relies on this.
        assertFalse(PreferenceUtil.readString(main, "gold_details" + Constants.Cache.USER_ID).isEmpty());

        // Keeps the proxy port so that the finally block can put it back for the tests that
        // follow.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        try {
            GoldActivity1 offline = Screens.start(GoldActivity1.class);
            // With the server out of reach, the screen shows the stored total of 3 and the three
            // stored rows.
            assertEquals("3", MeTest.text(offline, R.id.tv_total_gold));
            assertEquals(3, rows(pullList(offline, R.id.lv_gold)).size());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void myGoldAndMyPointsPagesOpen() {
        // Only the titles are checked, and there is no login first.
        assertEquals("我的金币", MeTest.text(Screens.start(UserGoldAct.class), R.id.titleName));
        assertEquals("我的积分", MeTest.text(Screens.start(UserIntegralAct.class), R.id.titleName));
    }

    // ---- 5. the share reward ----

    @Test
    public void sharingAnArticleEarnsGoldThatTheGoldRecordsShow() throws Exception {
        Activity main = AccountTest.logIn(member(), PASSWORD);
        String userRoleId = Constants.Cache.ROLES_INFO.get(0).getUserRoleId();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        Screens.settle();
        ListView articles = pullList(main, R.id.discover_ListView);
        int row = -1;
        // The loop stops as soon as row is set, so the first matching row is the one used.
        for (int i = 0; i < articles.getAdapter().getCount() && row < 0; i++) {
            if (texts(articles.getAdapter().getView(i, null, articles)).contains("新学期好书推荐")) {
                row = i;
            }
        }
        assertTrue("the article is listed", row >= 0);
        // The row's position is passed as both the position and the id.
        articles.performItemClick(articles.getAdapter().getView(row, null, articles), row, row);
        Screens.settle();
        Activity article = Screens.next(main);
        assertEquals(DiscoverDetailAct2.class, article.getClass());
        WebView page = (WebView) article.findViewById(R.id.webview_ll);
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand with the last
        // loaded url before the share button is used.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        Screens.settle();

        Screens.click(article, R.id.set); // 分享
        // One share earns 1 gold, which the gold records then show as the total and as the first
        // row.
        assertEquals(1, points(userRoleId, "gold"));
        Activity gold = goldRecords(main);
        assertEquals("1", MeTest.text(gold, R.id.tv_total_gold));
        assertTrue(rows(pullList(gold, R.id.lv_gold)).get(0).contains("分享"));
    }
}
