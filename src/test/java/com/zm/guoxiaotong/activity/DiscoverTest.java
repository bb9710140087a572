/*
 * Drives the app's discover page and its article screens through Robolectric against the backend
 * that setUp starts before each test. Each test logs in through AccountTest, turns the main pager
 * to a page and then taps, types and feeds results through the Screens helpers, settling the main
 * looper after each step. The private helpers read lists the way their adapters build them, so
 * rows off screen count too. Backend state such as collections and comments outlives a test, so
 * tests read the current state before toggling it and tag new text with a counter.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.news.NewsDetailsAct;
import com.zm.guoxiaotong.fragment.CircumFrg;
import com.zm.guoxiaotong.fragmentAct.ContactsFragAct;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Discover (发现) page, its articles with comments, replies, collecting, sharing, forwarding and
 * the seller page, and the 课外 page, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    private static final String TEACHER = "13900000001";
    private static final String GUARDIAN = "13900000002";
    private static final String PASSWORD = "abc123";
    /**
     * Gives each new comment and reply a distinct suffix, so a test finds its own row even when
     * comments from earlier tests or runs are still on the backend.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();

    @Before
    public void setUp() {
        // Each test starts from a running backend, because logging in and every screen here make
        // real requests to it.
        Screens.startBackend();
    }

    /** Logs in and turns the main screen's pager to the discover page. */
    private static Activity discoverPage(String phone) {
        Activity main = AccountTest.logIn(phone, PASSWORD);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        // Settling lets the page's first list request finish before the caller reads the list.
        Screens.settle();
        return main;
    }

    private static PullToRefreshListView articleList(Activity main) {
        return (PullToRefreshListView) main.findViewById(R.id.discover_ListView);
    }

    /** The articles the list holds (the list's header and footer are its loading lines). */
    private static int articleCount(Activity main) {
        ListView list = articleList(main).getRefreshableView();
        // The pull-to-refresh list adds loading rows as a header and a footer, and the adapter
        // counts them, so both are subtracted: an adapter count of 12 with one header and one
        // footer gives 10 articles.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the article row showing that text (a title, or a description) and returns the screen it opens. */
    private static Activity openArticle(Activity main, String text) {
        clickRow(articleList(main).getRefreshableView(), text);
        // Screens.next turns the activity that the tap started into the screen the test works
        // with.
        return Screens.next(main);
    }

    /** A web page reports that it finished loading (Robolectric's WebView loads nothing itself). */
    private static void pageLoaded(WebView webView) {
        // Robolectric's WebView never reports progress on its own, so the client's onPageFinished
        // is called by hand with the last URL the screen loaded; code that waits for the page to
        // finish then runs.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        Screens.settle();
    }

    /** The article page of DiscoverDetailAct2, loaded. */
    private static Activity article(String phone, String title) {
        Activity detail = openArticle(discoverPage(phone), title);
        // The detail screen fills its recommendations and comments only after its web page reports
        // it loaded, so tests that read those lists start here.
        pageLoaded((WebView) detail.findViewById(R.id.webview_ll));
        return detail;
    }

    private static String texts(View view) {
        // Walks the view tree depth first and joins the text of every TextView, one per line, so a
        // row's title and description can both be matched.
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        // A view can be both a TextView and a ViewGroup only in theory, so the two checks are
        // separate ifs rather than an if-else.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The texts of a list's rows, as its adapter makes them. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // getView with a null convertView builds each row afresh, so rows scrolled out of sight
        // are read as well; header and footer rows give their own text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    private static void clickRow(ListView list, String text) {
        // Clicks the first row whose text contains the given text, passing the position as both
        // position and id as a plain adapter would.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                Screens.settle();
                return;
            }
        }
        // On no match the error lists the text of every row, which shows at once what the list did
        // hold.
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    private static int drawableOf(ImageView view) {
        // Robolectric records which drawable resource an image came from, so the image can be
        // compared with R.drawable constants instead of bitmaps.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The role's gold, as the backend's points call tells it. */
    private static int gold(String userRoleId) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        form.put("userRoleId", userRoleId);
        form.put("type", "point");
        // The same points request the app uses, with type "point", returns a JSON object whose
        // "gold" field is read as an int.
        return new JSONObject(NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/task/doTask.page", form))
                .getInt("gold");
    }

    /** Ticks the contact with that name in a contact picker's tree. */
    private static void pickContact(ExpandableListView tree, String name) {
        for (int g = 0; g < tree.getExpandableListAdapter().getGroupCount(); g++) {
            // Each group is expanded first, so the tree holds the children whose views are built
            // next.
            tree.expandGroup(g);
            for (int c = 0; c < tree.getExpandableListAdapter().getChildrenCount(g); c++) {
                View child = tree.getExpandableListAdapter().getChildView(g, c, false, null, tree);
                if (texts(child).contains(name)) {
                    // The tick is on an item view inside the child row, not on the row itself, so
                    // that view is the one clicked.
                    Screens.click(child.findViewById(R.id.search_contactsList_item));
                    return;
                }
            }
        }
        // The loop returns on the first name found across all groups; reaching here means no child
        // in any group matched.
        throw new AssertionError("no contact " + name);
    }

    /** Runs the main looper until the condition holds (for work on plain threads), at most 10 s. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop stops quietly after 10 seconds instead of failing, so the caller's next
        // assertion reports what is missing.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Screens.settle();
        }
    }

    @Test
    public void discoverListRefreshesLoadsMoreAndOpensAnArticle() {
        Activity main = discoverPage(TEACHER);
        // The first page shows this article description and holds 10 articles.
        assertTrue(Screens.shows(main, "城市公园本周末举办亲子运动会。"));
        assertEquals(10, articleCount(main));

        // Pulling from the end asks for the next page; the backend's second page adds two
        // articles, giving 12.
        articleList(main).setRefreshingFromEnd();
        Screens.settle();
        assertEquals(12, articleCount(main));
        assertTrue(rows(articleList(main).getRefreshableView()).contains("适合全家出行的三条路线。"));
        // A third page is empty, so the count stays at 12.
        articleList(main).setRefreshingFromEnd();
        Screens.settle();
        assertEquals("past the last page nothing is added", 12, articleCount(main));

        // Pulling from the top reloads from page 1 and replaces the list, taking it back to 10.
        articleList(main).setRefreshing();
        Screens.settle();
        assertEquals("a refresh starts again at page 1", 10, articleCount(main));

        Activity detail = openArticle(main, "新学期好书推荐");
        assertEquals(DiscoverDetailAct2.class, detail.getClass());
        assertTrue(Screens.shows(detail, "新学期好书推荐"));
        // The title bar shows the article's seller name rather than the article title.
        assertEquals("校园书店", ((TextView) detail.findViewById(R.id.titleName)).getText().toString());

        // made again by the system (a turn of the phone), each article page keeps its article
        ActivityController<DiscoverDetailAct2> again =
                Robolectric.buildActivity(DiscoverDetailAct2.class, detail.getIntent()).setup().recreate();
        Screens.settle();
        // After recreate the fragment manager holds the restored fragments, and each one must show
        // the same article title from the intent.
        for (Fragment page : again.get().getSupportFragmentManager().getFragments()) {
            assertEquals("新学期好书推荐", ((TextView) page.getView().findViewById(R.id.newsTitle)).getText().toString());
        }
    }

    @Test
    public void articleShowsRecommendationsAndCommentsAndTakesACommentAndAReply() {
        Activity detail = article(TEACHER, "新学期好书推荐");
        ListView recommended = (ListView) detail.findViewById(R.id.articles_list);
        // The message of each assertTrue here is the list's text, so a failure shows what the list
        // held.
        assertTrue(rows(recommended), rows(recommended).contains("秋季运动会精彩回顾"));

        String comment = "写得真好" + NEXT.incrementAndGet();
        // The comment text is unique per test, so clickRow below finds this comment and not an
        // older one.
        Screens.type(detail, R.id.write_comment_edt, comment);
        Screens.click(detail, R.id.discover_send_btn);
        assertEquals("评论成功!", Screens.toast());
        ListView comments = (ListView) detail.findViewById(R.id.commentList);
        assertTrue(rows(comments), rows(comments).contains(comment));

        clickRow(comments, comment);
        Activity thread = Screens.next(detail);
        assertEquals(ChildCommentList.class, thread.getClass());
        assertTrue(Screens.shows(thread, comment));
        // A new comment's reply counter starts at 0 and goes to 1 after one reply, checked again
        // once the reply is sent.
        assertEquals("0", ((TextView) thread.findViewById(R.id.comment_talkNum_tex)).getText().toString());
        String reply = "同意" + NEXT.incrementAndGet();
        Screens.type(thread, R.id.write_comment_edt, reply);
        Screens.click(thread, R.id.discover_send_btn);
        assertEquals("评论成功!", Screens.toast());
        assertTrue(rows((ListView) thread.findViewById(R.id.child_comment_list)).contains(reply));
        assertEquals("1", ((TextView) thread.findViewById(R.id.comment_talkNum_tex)).getText().toString());
    }

    @Test
    public void aRecommendationOpensInTheSameScreen() {
        Activity detail = article(TEACHER, "新学期好书推荐");
        clickRow((ListView) detail.findViewById(R.id.articles_list), "秋季运动会精彩回顾");
        // A null next started activity shows the recommendation was loaded into the same screen,
        // whose title bar then shows the other article's seller.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("城市公园", ((TextView) detail.findViewById(R.id.titleName)).getText().toString());
        assertTrue(Screens.shows(detail, "秋季运动会精彩回顾"));
    }

    @Test
    public void collectingTogglesAndTheListKeepsTheState() {
        Activity main = discoverPage(TEACHER);
        Activity detail = openArticle(main, "新学期好书推荐");
        ImageView collect = (ImageView) detail.findViewById(R.id.collection_img);
        // The backend keeps collections across tests, so the starting state is read from the icon:
        // find_col_d is the collected icon.
        boolean wasCollected = drawableOf(collect) == R.drawable.find_col_d;
        Screens.click(collect);
        // Toast and icon both depend on the starting state: collected turns into uncollected and
        // the other way round.
        assertEquals(wasCollected ? "取消收藏成功!" : "收藏成功!", Screens.toast());
        assertEquals(wasCollected ? R.drawable.find_col : R.drawable.find_col_d, drawableOf(collect));

        // Refreshing the list and opening the article again checks that the list data carries the
        // new state into a freshly opened screen.
        articleList(main).setRefreshing();
        Screens.settle();
        Activity again = openArticle(main, "新学期好书推荐");
        assertEquals(wasCollected ? R.drawable.find_col : R.drawable.find_col_d,
                drawableOf((ImageView) again.findViewById(R.id.collection_img)));
        // The second toggle brings the article back to its starting state for later tests.
        Screens.click(again, R.id.collection_img);
        assertEquals(wasCollected ? "收藏成功!" : "取消收藏成功!", Screens.toast());
    }

    @Test
    public void shareEarnsGoldAndForwardSendsTheArticleToAContact() throws Exception {
        Activity detail = article(TEACHER, "新学期好书推荐");
        // The first cached role of the logged-in user is the role whose gold the share earns.
        String userRoleId = Constants.Cache.ROLES_INFO.get(0).getUserRoleId();
        int before = gold(userRoleId);
        Screens.click(detail, R.id.set);
        assertEquals("分享成功了", Screens.toast());
        // One share adds exactly one gold, read from the backend before and after.
        assertEquals(before + 1, gold(userRoleId));

        Screens.click(detail, R.id.forward_img);
        // Forwarding starts the contact picker for a result with request code 1002, which the test
        // reads back.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(1002, pick.requestCode);
        Activity contacts = Screens.follow(pick.intent);
        assertEquals(ContactsFragAct.class, contacts.getClass());
        pickContact((ExpandableListView) contacts.findViewById(R.id.recentlyExpandableListView), "李妈妈");
        Screens.click(contacts, R.id.send);
        assertTrue(contacts.isFinishing());
        // The picker's result code and intent are handed back to the article screen as the system
        // would, and the screen then sends the forward.
        shadowOf(detail).receiveResult(pick.intent, shadowOf(contacts).getResultCode(),
                shadowOf(contacts).getResultIntent());
        Screens.settle();
        assertEquals("转发成功", Screens.toast());

        Activity guardian = AccountTest.logIn(GUARDIAN, PASSWORD);
        ((ViewPager) guardian.findViewById(R.id.pager)).setCurrentItem(1, false);
        Screens.settle();
        assertTrue(Screens.texts(guardian).toString(), Screens.shows(guardian, "十本适合小学生的课外书。"));
    }

    @Test
    public void sellerPageOpensTheSellersWebPage() {
        Activity detail = article(TEACHER, "新学期好书推荐");
        Screens.click(detail, R.id.seller_import_ll);
        Activity seller = Screens.next(detail);
        assertEquals(SellerActivity.class, seller.getClass());
        String url = shadowOf((WebView) seller.findViewById(R.id.seller_wv)).getLastLoadedUrl();
        // The seller page loads a web page whose path ends in the seller's id, so the check uses
        // endsWith rather than the whole address.
        assertTrue(url, url.endsWith("/gxt/home/GetDetail/detail/id/602"));
    }

    /** DiscoverDetailAct, which nothing opens, started with the extras its sibling DiscoverDetailAct2 gets. */
    @Test
    public void olderArticleScreenCollectsAndTakesCommentsAndReplies() {
        Activity main = discoverPage(TEACHER);
        // The intent is copied so that retargeting it to DiscoverDetailAct below leaves the opened
        // screen's own intent unchanged.
        Intent extras = new Intent(openArticle(main, "新学期好书推荐").getIntent());
        Activity detail = Screens.start(DiscoverDetailAct.class, extras.setClass(main, DiscoverDetailAct.class));
        assertEquals("校园书店", ((TextView) detail.findViewById(R.id.titleName)).getText().toString());

        ImageView collect = (ImageView) detail.findViewById(R.id.collection_img);
        // As in the newer screen, the starting collect state comes from the icon, and two clicks
        // leave it as it was.
        boolean wasCollected = drawableOf(collect) == R.drawable.find_col_d;
        Screens.click(collect);
        assertEquals(wasCollected ? "取消收藏成功!" : "收藏成功!", Screens.toast());
        Screens.click(collect);
        assertEquals(wasCollected ? "收藏成功!" : "取消收藏成功!", Screens.toast());

        String comment = "旧页面评论" + NEXT.incrementAndGet();
        Screens.type(detail, R.id.write_comment_edt, comment);
        Screens.click(detail, R.id.discover_send_btn);
        assertEquals("评论成功!", Screens.toast());
        ListView comments = (ListView) detail.findViewById(R.id.commentList);
        // Opening the comment and replying uses the same ChildCommentList flow as the newer
        // article screen.
        clickRow(comments, comment);
        Activity thread = Screens.next(detail);
        String reply = "旧页面回复" + NEXT.incrementAndGet();
        Screens.type(thread, R.id.write_comment_edt, reply);
        Screens.click(thread, R.id.discover_send_btn);
        assertEquals("评论成功!", Screens.toast());
        assertTrue(rows((ListView) thread.findViewById(R.id.child_comment_list)).contains(reply));
    }

    /** The 课外 page, which nothing in the app shows, hosted in a plain activity for a logged-in user. */
    @Test
    public void extracurricularPageShowsAdsAndRankingAndOpensItsPages() throws Exception {
        AccountTest.logIn(TEACHER, PASSWORD);
        // The page is a fragment, so a bare FragmentActivity hosts it in its content view.
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist when the next line looks them
        // up.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CircumFrg()).commitNow();
        final ListView ranking = (ListView) host.findViewById(R.id.ranking);
        // The ranking is loaded on a plain thread, so the looper is run until the adapter has
        // rows.
        waitFor(() -> ranking.getAdapter().getCount() > 0);
        assertTrue(Screens.shows(host, "课外"));
        // Each ranking row gives its number and then its title, one per line, so the first two
        // rows read as four lines.
        assertTrue(rows(ranking), rows(ranking).startsWith("1\n新学期好书推荐\n2\n春季儿童饮食指南"));
        // The ad pager holds a single page.
        assertEquals(1, ((ViewPager) host.findViewById(R.id.pager)).getAdapter().getCount());

        Screens.click(host.findViewById(R.id.image1));
        Intent ad = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsDetailsAct.class.getName(), ad.getComponent().getClassName());
        // Tapping the ad opens NewsDetailsAct with the ad's page in the "path" extra, whose id the
        // test checks.
        assertTrue(ad.getStringExtra("path").endsWith("id=501"));

        clickRow(ranking, "新学期好书推荐");
        Activity page = Screens.next(host);
        assertEquals(NewsDetailsAct.class, page.getClass());
        assertTrue(Screens.shows(page, "新学期好书推荐"));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.WVNews)).getLastLoadedUrl().endsWith("id=502"));

        // The four arrays line up by index: the button, the title the details screen shows and the
        // category its web address must contain.
        int[] buttons = {R.id.BtnTrain, R.id.BtnShop, R.id.BtnSchool, R.id.BtnLife};
        String[] titles = {"场馆", "课程", "艺术", "体育"};
        String[] categories = {"catid=246", "catid=17", "catid=18", "catid=19"};
        Activity details = null;
        for (int i = 0; i < buttons.length; i++) {
            Screens.click(host, buttons[i]);
            details = Screens.next(host);
            assertEquals(CircumDetailsAct.class, details.getClass());
            assertTrue(Screens.shows(details, titles[i]));
            String path = shadowOf((WebView) details.findViewById(R.id.WVCircumDetails)).getLastLoadedUrl();
            // Every category address also carries the fixed attribute that the role's school type
            // completes, checked in full by the next test.
            assertTrue(path, path.contains(categories[i]) && path.contains("att=9.137_3."));
        }
        Screens.click(details, R.id.role);
        // The role control on the last details screen drops down a popup window with the role
        // list.
        assertTrue("the role list drops down", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void extracurricularPagesFollowTheRolePickedOnThePage() {
        // This user has more than one role, so the role list offers a second one to pick.
        AccountTest.logIn("13900000004", PASSWORD);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CircumFrg()).commitNow();
        Screens.click(host, R.id.tv_role_circum);
        ListView roles = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.LVTitleSelect);
        // Item 1 is the user's second cached role; the page then uses that role's school type.
        roles.performItemClick(null, 1, 1);
        Screens.settle();
        String school = Constants.Cache.ROLES_INFO.get(1).getSchoolType();
        Screens.click(host, R.id.BtnTrain);
        String path = shadowOf((WebView) Screens.next(host).findViewById(R.id.WVCircumDetails)).getLastLoadedUrl();
        // The details address ends with the picked role's school type, read from the same role
        // cache.
        assertTrue(path, path.endsWith("att=9.137_3." + school));
    }

    @Test
    public void emptyCommentIsRefused() {
        Activity detail = article(TEACHER, "新学期好书推荐");
        Screens.click(detail, R.id.discover_send_btn);
        // Sending with the comment box empty makes no request and shows a refusal toast.
        assertEquals("评论不能为空", Screens.toast());
    }
}
