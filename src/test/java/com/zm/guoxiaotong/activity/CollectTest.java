/*
 * Tests the collections screens end to end: the four tabs (posts, pictures, articles, news), the
 * list opened for one tag, and the tag editors. Setup goes through direct HTTP calls. call() posts
 * a form and parses the JSON reply. post() creates one poster account and school on first use and
 * reuses them afterwards, and the collect helpers mark items as collected for USER_ID. The screens
 * are then driven by logging in as COLLECTOR and walking view trees with shownList, row and
 * withText. News collections live only in the "news_collection" preference as a Gson-serialised
 * list, while the other kinds are read back with tagsOf().
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.dynamic.DynamicDetailseAct;
import com.zm.guoxiaotong.activity.news.ChinasoNewsAct;
import com.zm.guoxiaotong.activity.news.ChinasoNewsListActivity;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.bean.NewsItemBean;
import com.zm.guoxiaotong.bean.PicBean;
import com.zm.guoxiaotong.fragmentAct.UserCollectFragAct;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.util.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的收藏: the posts, pictures, articles and news a user collected, the lists of one tag, and
 * editing the tags (on the stand-in for posts, pictures and articles; locally for news).
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /** 赵校长 (userId 103): the collector in these tests; a new user writes the posts. */
    private static final String COLLECTOR = "13900000003";
    /**
     * Every collect and tag call sends this id, while the screens open by logging in as COLLECTOR,
     * so the two must be the same account for the lists to show what was collected.
     */
    private static final String USER_ID = "103";
    /**
     * Base prefix joined to each relative path that call() is given.
     */
    private static final String HOST = "http://server.example:8888/csCampus/";
    /**
     * Shared by all tests in the run, so each unique() result differs even within the same
     * nanosecond.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();

    @Before
    public void setUp() {
        Screens.startBackend();
    }

    // ---- helpers ----

    private static String unique(String text) {
        // Appends the counter and the last five digits of the clock, e.g. the third call at a
        // nanoTime ending in 45678 turns "春游" into "春游3_45678"; tests use this so texts and tags
        // from earlier runs or tests never match.
        return text + NEXT.incrementAndGet() + "_" + (System.nanoTime() % 100000);
    }

    /**
     * fields alternate name, value, name, value, so the count must be even; an odd count throws
     * ArrayIndexOutOfBoundsException on fields[i + 1]. The reply must be a JSON object, or the
     * JSONObject constructor throws.
     */
    private static JSONObject call(String path, String... fields) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        return new JSONObject(NetWorkUtil.doPost(HOST + path, form));
    }

    /**
     * Static, so the first post() call fills these and every later test reuses the same poster and
     * school; posterPhone is also the text that identifies picture rows.
     */
    private static String school;
    private static String poster;
    private static String posterPhone;

    /**
     * A post (setup) by a new user to a new school, so that no one else's feed shows it; returns it as
     * its sender sees it.
     */
    private static JSONObject post(String content, String pics) throws Exception {
        if (poster == null) {
            do {
                // (nanoTime / 1000) % 90000000 lies in 0..89999999, so adding 10000000 gives an
                // eight-digit number and an eleven-digit phone, e.g. 13612345678.
                posterPhone = "136" + (10000000 + (System.nanoTime() / 1000) % 90000000);
                // A code is requested before each registration attempt; the loop draws a new
                // number until registration answers code "0".
                call("getCode.page", "phone", posterPhone, "type", "0");
            } while (!call("user/reg.page", "loginName", posterPhone, "password", "abc123",
                    "code", Screens.startBackend().codeFor(posterPhone)).getString("code").equals("0"));
            poster = call("user/login.page", "userName", posterPhone, "password", "abc123")
                    .getJSONObject("user").getString("userId");
            // The school gets a unique name, so its feed holds only this poster's posts.
            school = call("school/addSchool.page", "city", "1", "county", "11", "zone", "111",
                    "schoolName", unique("收藏测试学校"), "desc", "127").getString("schoolId");
        }
        // "type" "1" and an empty receivers list are sent with every post; pics is a
        // comma-separated list of paths, or "" for none.
        call("dynamic/send.page", "userId", poster, "schoolId", school, "type", "1", "content", content,
                "picPath", pics, "receivers", "");
        // Only page one of the poster's own sent posts is searched; the content is unique, so a
        // match is the post just sent.
        JSONArray list = call("dynamic/dynamic.page", "userId", poster, "type", "1", "page", "1", "mine", "mySend")
                .getJSONArray("comment");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("content").equals(content)) {
                return list.getJSONObject(i);
            }
        }
        // Reached only when the new post is not on that first page.
        throw new AssertionError("no post " + content);
    }

    /** Collects the post; returns its dynamicId. */
    private static String collectThen(JSONObject post) throws Exception {
        collectPost(post);
        return post.getString("dynamicId");
    }

    /** Collects the post as the feed's detail screen does. */
    private static void collectPost(JSONObject post) throws Exception {
        // The reply's int "code" must be 0, or the collect counts as failed.
        assertEquals(0, call("dynamic/addComment.page", "userId", USER_ID, "collection", "1",
                "dynamicId", post.getString("dynamicId")).getInt("code"));
    }

    /** Collects the first picture of the post as the picture pager does; returns its picId. */
    private static String collectPicture(JSONObject post) throws Exception {
        // Takes the first entry of the post's "picBean" array, so the post needs at least one
        // picture.
        String picId = post.getJSONArray("picBean").getJSONObject(0).getString("picId");
        assertEquals("收藏成功", call("dynamic/collectImage.page", "userId", USER_ID, "picId", picId).getString("msg"));
        return picId;
    }

    /** Makes sure the article is collected (the discover screen's collect toggles it). */
    private static void collectArticle(String articleId) throws Exception {
        // The call toggles; an answer other than code "1" is taken to mean the article was just
        // un-collected, so a second call toggles it back on. The second reply is not checked.
        if (!call("Discovery/collect.page", "articleId", articleId, "userId", USER_ID).getString("code").equals("1")) {
            call("Discovery/collect.page", "articleId", articleId, "userId", USER_ID);
        }
    }

    private static void setTag(String type, String id, String tag) throws Exception {
        // tag replaces the item's tags; an empty string clears them, as the tests do for article
        // 501.
        assertEquals(0, call("collection/editTag.page", "userId", USER_ID, "type", type, "id", id, "tag", tag)
                .getInt("code"));
    }

    private static List<String> tagsOf(String type, String id) throws Exception {
        // Returns the tags in server order; tests compare whole ordered lists against it.
        JSONArray tags = call("collection/getTag.page", "userId", USER_ID, "type", type, "id", id).getJSONArray("tag");
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < tags.length(); i++) {
            out.add(tags.getString(i));
        }
        return out;
    }

    /** Logs in, goes to the "me" page and opens 我的收藏. */
    private static Activity collections() {
        return openCollections(me());
    }

    /** Logs in and goes to the "me" page; returns the main screen. */
    private static Activity me() {
        Activity main = AccountTest.logIn(COLLECTOR, "abc123");
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        Screens.settle();
        return main;
    }

    private static Activity openCollections(Activity main) {
        // R.id.LLCollect is the entry on the "me" page that opens the collections screen.
        Screens.click(main, R.id.LLCollect);
        Activity collections = Screens.next(main);
        assertEquals(UserCollectFragAct.class, collections.getClass());
        return collections;
    }

    /** The visible list with that id (each tab of 我的收藏 holds one), unwrapped from its pull-to-refresh view. */
    private static ListView shownList(View view, int id) {
        // Hidden subtrees are skipped, so among several tabs only the list of the selected one is
        // found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            // A pull-to-refresh wrapper carries the id; its inner ListView holds the adapter and
            // the items.
            return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView()
                    : (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ListView tab(Activity collections, int tabId, int listId) {
        // The tab is clicked first so that its list becomes the visible one shownList looks for.
        Screens.click(collections, tabId);
        ListView list = shownList(collections.getWindow().getDecorView(), listId);
        assertNotNull(list);
        return list;
    }

    private static Adapter rows(ListView list) {
        Adapter adapter = list.getAdapter();
        // Pull-to-refresh lists wrap their adapter to add header rows; unwrapping gives data
        // positions only. Item clicks on the ListView count the header, hence the "+ 1" positions
        // in the tests.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static List<Object> items(ListView list) {
        List<Object> out = new ArrayList<Object>();
        Adapter adapter = rows(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(adapter.getItem(i));
        }
        return out;
    }

    /** The row (as the list's adapter draws it) whose texts include the text. */
    private static View row(ListView list, String text) {
        Adapter adapter = rows(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh row, so its texts reflect the
            // item as drawn now.
            View row = adapter.getView(i, null, list);
            if (withText(row, text) != null) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty TextView also matches on its hint, so an empty input box showing "添加标签" is
            // found by that text.
            if (text.equals(tv.getText().toString()) || (tv.getText().length() == 0 && tv.getHint() != null
                    && text.equals(tv.getHint().toString()))) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Works only on post lists, whose items are DynamicsBean; other item types throw
     * ClassCastException.
     */
    private static List<String> contents(ListView list) {
        List<String> out = new ArrayList<String>();
        for (Object item : items(list)) {
            out.add(((DynamicsBean) item).getContent());
        }
        return out;
    }

    /** The tags a tag strip (FlowLayout) shows, in screen order. */
    private static List<String> chips(ViewGroup strip) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            View chip = strip.getChildAt(i);
            // The exact-class comparison leaves out subclasses such as EditText, so the tag input
            // box in the strip is not counted as a chip.
            if (chip.getClass() == TextView.class) {
                out.add(((TextView) chip).getText().toString());
            }
        }
        return out;
    }

    /** The box of the tag editor (EditTagActivity, EditNewTagActivity) that takes a new tag. */
    private static EditText tagBox(Activity editor) {
        ViewGroup mine = (ViewGroup) editor.findViewById(R.id.collect_taglist);
        for (int i = 0; i < mine.getChildCount(); i++) {
            // The first EditText child is taken as the input box.
            if (mine.getChildAt(i) instanceof EditText) {
                return (EditText) mine.getChildAt(i);
            }
        }
        throw new AssertionError("no tag box");
    }

    private static List<String> myTags(Activity editor) {
        return chips((ViewGroup) editor.findViewById(R.id.collect_taglist));
    }

    private static List<String> allTags(Activity editor) {
        return chips((ViewGroup) editor.findViewById(R.id.collect_tag_all));
    }

    /** Taps the "添加标签" box of the row with the text: the tag editor opens. */
    private static Activity addTag(Activity screen, ListView list, String text) {
        Screens.click(withText(row(list, text), "添加标签"));
        Activity editor = Screens.next(screen);
        assertTrue(Screens.shows(editor, "编辑标签"));
        return editor;
    }

    /** Types a new tag in the editor and confirms. */
    private static void save(Activity editor, String tag) {
        // The tag goes into the same strip box that tagBox() finds; R.id.sure confirms.
        tagBox(editor).setText(tag);
        Screens.click(editor, R.id.sure);
        // The editor finishes only when the save is accepted; a refused save keeps it open.
        assertTrue(editor.isFinishing());
    }

    private static List<NewsItemBean> storedNews(Activity screen) {
        // The TypeToken subclass carries the generic type, so Gson builds NewsItemBean objects
        // rather than maps.
        return new Gson().fromJson(PreferenceUtil.readString(screen, "news_collection"),
                new TypeToken<List<NewsItemBean>>() {
                }.getType());
    }

    private static String newsTag(Activity screen, String title) {
        for (NewsItemBean news : storedNews(screen)) {
            if (news.getTitleCN().equals(title)) {
                // Returns the first match by Chinese title; the tag is null when none was set.
                return news.getTag();
            }
        }
        throw new AssertionError("no news " + title);
    }

    /** Opens the news list, taps the news with the title and collects it (stored locally). */
    private static void collectNews(String title) {
        Activity tabs = Screens.start(ChinasoNewsListActivity.class);
        ListView hot = ((PullToRefreshListView) tabs.findViewById(R.id.newsList)).getRefreshableView();
        // The click goes to the row's R.id.ll_newsItem view, since that view opens the article.
        Screens.click(row(hot, title).findViewById(R.id.ll_newsItem));
        Activity article = Screens.next(tabs);
        assertEquals(ChinasoNewsAct.class, article.getClass());
        Screens.click(article, R.id.collect);
        // Checking the toast confirms that the collect took effect before leaving the screen.
        assertEquals("收藏成功", Screens.toast());
        Screens.click(article, R.id.back);
        // The article is read back from local preferences after leaving; news is never sent to the
        // server.
        String stored = PreferenceUtil.readString(article, "news_collection");
        assertTrue(stored, stored.contains(title));
    }

    // ---- 1. my collections ----

    @Test
    public void myCollectionsListCollectedPostsPicturesArticlesAndNews() throws Exception {
        String text = unique("收藏的春游照片");
        // Two pictures are posted, and collectPicture() collects only the first.
        JSONObject post = post(text, "upload/c1.jpg,upload/c2.jpg");
        collectPost(post);
        String picId = collectPicture(post);
        collectArticle("502");
        collectNews("寒假亲子阅读书单出炉");

        Activity collections = collections();
        assertTrue(Screens.shows(collections, "我的收藏"));
        ListView posts = shownList(collections.getWindow().getDecorView(), R.id.recentlyListView);
        assertTrue(contents(posts).toString(), contents(posts).contains(text));
        // An untagged row shows the empty box with its "添加标签" hint.
        assertNotNull(withText(row(posts, text), "添加标签"));

        ListView pictures = tab(collections, R.id.TXTPicCollect, R.id.GVPicture);
        PicBean picture = (PicBean) items(pictures).get(0);
        // getPicId is not a String, so it is joined with "" before it is compared.
        assertEquals(picId, "" + picture.getPicId());
        assertTrue(picture.getImageUrl().endsWith("upload/c1.jpg"));
        // Picture rows are found by the poster's phone, which they show.
        assertNotNull(withText(row(pictures, posterPhone), "添加标签"));

        ListView articles = tab(collections, R.id.TXTDiscoverCollect, R.id.discover_ListView);
        assertNotNull(withText(row(articles, "新学期好书推荐"), "校园书店"));

        ListView news = tab(collections, R.id.TXTNewsCollect, R.id.newsListView);
        // Robolectric gives each test fresh preferences, so the one news item collected above is
        // the whole list.
        assertEquals(1, items(news).size());
        assertNotNull(withText(row(news, "寒假亲子阅读书单出炉"), "添加标签"));
    }

    // ---- 2. one tag's lists ----

    @Test
    public void eachTagOpensItsOwnListsWithRefreshLoadMoreAndDetail() throws Exception {
        String tag = unique("春游");
        String oldest = unique("第一篇");
        // Eleven tagged posts in all: one more than a page of ten, so paging can be seen.
        setTag("dynamic", collectThen(post(oldest, "")), tag);
        String newest = null;
        for (int i = 0; i < 10; i++) {
            newest = unique("带标签的分享");
            setTag("dynamic", collectThen(post(newest, "")), tag);
        }
        String untagged = unique("没有标签的分享");
        // Collected but left untagged, so it must stay out of the tag's list.
        collectPost(post(untagged, ""));
        JSONObject pictures = post(unique("两张图"), "upload/t1.jpg,upload/t2.jpg");
        setTag("pic", collectPicture(pictures), tag);
        String otherPicture = pictures.getJSONArray("picBean").getJSONObject(1).getString("picId");
        // The second picture is collected but untagged, so the tag's picture list must hold only
        // the first.
        call("dynamic/collectImage.page", "userId", USER_ID, "picId", otherPicture);
        // Articles 502 to 512 are eleven ids, again one more than a page.
        for (int id = 502; id <= 512; id++) {
            collectArticle("" + id);
            setTag("discovery", "" + id, tag);
        }
        collectArticle("501");
        // Article 501 is collected with its tags cleared, so it must be left out.
        setTag("discovery", "501", "");

        // 我的收藏's posts: a pull down starts again at page one, so the next pull up loads page two
        Activity collections = collections();
        PullToRefreshListView mine = (PullToRefreshListView) collections.findViewById(R.id.recentlyListView);
        // Pulling up first loads a second page; the count then includes every collected post,
        // which must be more than ten.
        mine.setRefreshingFromEnd();
        Screens.settle();
        int all = contents(mine.getRefreshableView()).size();
        assertTrue(all > 10);
        mine.setRefreshing();
        Screens.settle();
        mine.setRefreshingFromEnd();
        Screens.settle();
        // If a pull down did not reset to page one, the pull up after it would fetch page three
        // and the count would change.
        assertEquals(all, contents(mine.getRefreshableView()).size());

        // posts: the tag's chip opens its list; ten a page, pulling up loads the rest, pulling down page one again
        ListView posts = shownList(collections.getWindow().getDecorView(), R.id.recentlyListView);
        Screens.click(withText(row(posts, newest), tag));
        Activity tagged = Screens.next(collections);
        assertEquals(DynamicCollectActivity.class, tagged.getClass());
        PullToRefreshListView pull = (PullToRefreshListView) tagged.findViewById(R.id.recentlyListView);
        // Ten rows on first open: one page of the eleven.
        assertEquals(10, contents(pull.getRefreshableView()).size());
        pull.setRefreshingFromEnd();
        Screens.settle();
        List<String> shown = contents(pull.getRefreshableView());
        assertEquals(11, shown.size());
        assertTrue(shown.contains(oldest));
        assertFalse(shown.contains(untagged));
        pull.setRefreshing();
        Screens.settle();
        // The pull down goes back to page one, so the count drops to ten.
        assertEquals(10, contents(pull.getRefreshableView()).size());
        // Position 1 is the first data row, because the refreshable list has a header at 0.
        pull.getRefreshableView().performItemClick(null, 1, 1);
        Activity detail = Screens.next(tagged);
        assertEquals(DynamicDetailseAct.class, detail.getClass());
        assertTrue(Screens.shows(detail, contents(pull.getRefreshableView()).get(0)));

        // pictures: only the tagged one; a tap opens it in the picture viewer
        ListView pics = tab(collections, R.id.TXTPicCollect, R.id.GVPicture);
        // The tagged picture's row is found by its own tag chip.
        Screens.click(withText(row(pics, tag), tag));
        Activity taggedPics = Screens.next(collections);
        assertEquals(CollectImageActivity.class, taggedPics.getClass());
        ListView picList = ((PullToRefreshListView) taggedPics.findViewById(R.id.recentlyListView)).getRefreshableView();
        assertEquals(1, items(picList).size());
        assertTrue(((PicBean) items(picList).get(0)).getImageUrl().endsWith("upload/t1.jpg"));
        picList.performItemClick(null, 1, 1);
        Activity viewer = Screens.next(taggedPics);
        assertEquals(PictureAct.class, viewer.getClass());
        // The viewer gets the tapped item's index, here 0 for the first.
        assertEquals(0, viewer.getIntent().getIntExtra("position", -1));

        // articles: eleven under the tag, ten a page; the untagged one is left out
        ListView articles = tab(collections, R.id.TXTDiscoverCollect, R.id.discover_ListView);
        Screens.click(withText(row(articles, "新学期好书推荐"), tag));
        Activity taggedArticles = Screens.next(collections);
        assertEquals(DiscoverCollectActivity.class, taggedArticles.getClass());
        PullToRefreshListView pullArticles = (PullToRefreshListView) taggedArticles.findViewById(R.id.recentlyListView);
        ListView articleList = pullArticles.getRefreshableView();
        // rows() counts data items without the header.
        assertEquals(10, rows(articleList).getCount());
        pullArticles.setRefreshingFromEnd();
        Screens.settle();
        assertEquals(11, rows(articleList).getCount());
        assertNotNull(row(articleList, "适合全家出行的三条路线。"));
        pullArticles.setRefreshing();
        Screens.settle();
        assertEquals(10, rows(articleList).getCount());
        articleList.performItemClick(null, 1, 1);
        Activity article = Screens.next(taggedArticles);
        assertEquals(DiscoverDetailAct2.class, article.getClass());
    }

    @Test
    public void theArticlesTabOpenedOfflineDropsItsBlankPictureOnceAPullBringsTheList() throws Exception {
        collectArticle("502");
        Activity collections = collections();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the app see itself offline while the tab opens, so it shows
        // the blank picture.
        shadowOf(cm).setActiveNetworkInfo(null);
        Screens.click(collections, R.id.TXTDiscoverCollect);
        // The tab's fragment is found by the tag it is added under.
        View articles = collections.getFragmentManager().findFragmentByTag("collectDiscoverFrg").getView();
        assertEquals(View.VISIBLE, articles.findViewById(R.id.blank_bg).getVisibility());
        // The saved network info is restored before the pull, so the list can load.
        shadowOf(cm).setActiveNetworkInfo(online);
        PullToRefreshListView pull = (PullToRefreshListView) articles.findViewById(R.id.discover_ListView);
        pull.setRefreshing();
        Screens.settle();
        assertNotNull(row(pull.getRefreshableView(), "新学期好书推荐"));
        // Once rows arrive, the blank picture must be hidden.
        assertEquals(View.GONE, articles.findViewById(R.id.blank_bg).getVisibility());
    }

    @Test
    public void thePostsTabListensForNewPostsOnceAndNoLongerOnceRemoved() throws Exception {
        Activity collections = collections();
        Intent refresh = new Intent("com.zm.refresh");
        // Baseline count of receivers for the refresh action with the posts tab shown.
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size();
        FragmentManager manager = collections.getFragmentManager();
        Fragment posts = manager.findFragmentByTag("collectDynamicFrg");
        // its view made again
        manager.beginTransaction().detach(posts).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().attach(posts).commit();
        manager.executePendingTransactions();
        Screens.settle();
        // Rebuilding the view must not register a second receiver.
        assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
        manager.beginTransaction().remove(posts).commit();
        manager.executePendingTransactions();
        // Removing the fragment must unregister exactly one receiver.
        assertEquals(listening - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).size());
    }

    @Test
    public void aNewsTagListsTheLocallyCollectedNewsThatCarryIt() throws Exception {
        collectNews("寒假亲子阅读书单出炉");
        collectNews("校园足球联赛落下帷幕");
        Activity app = Screens.start(ChinasoNewsListActivity.class);
        List<NewsItemBean> stored = storedNews(app);
        for (NewsItemBean news : stored) {
            if (news.getTitleCN().equals("寒假亲子阅读书单出炉")) {
                // Tags of a news item are stored as one comma-separated string, here two tags.
                news.setTag("读书,寒假");
            }
        }
        // The edited list is written back under the same key the news tab reads.
        PreferenceUtil.writeString(app, "news_collection", new Gson().toJson(stored));

        Activity collections = collections();
        ListView news = tab(collections, R.id.TXTNewsCollect, R.id.newsListView);
        assertEquals(2, rows(news).getCount());
        Screens.click(withText(row(news, "寒假亲子阅读书单出炉"), "寒假"));
        Activity tagged = Screens.next(collections);
        assertEquals(CollectNewActivity.class, tagged.getClass());
        ListView list = (ListView) tagged.findViewById(R.id.newsListView);
        // Only the news item that carries "寒假" is listed; the other collected one is left out.
        assertEquals(1, rows(list).getCount());
        Screens.click(row(list, "寒假亲子阅读书单出炉").findViewById(R.id.ll_newsItem));
        Activity article = Screens.next(tagged);
        assertEquals(ChinasoNewsAct.class, article.getClass());
    }

    // ---- 3. editing tags ----

    @Test
    public void tagsOfAPostAPictureAndAnArticleAreEditedAndShowNextTime() throws Exception {
        String known = unique("旧标签");
        setTag("dynamic", collectThen(post(unique("早先的分享"), "")), known);
        String text = unique("要加标签的分享");
        JSONObject post = post(text, "upload/e1.jpg");
        collectPost(post);
        String picId = collectPicture(post);
        collectArticle("501");
        setTag("discovery", "501", "");

        // a post dropped and collected again on its detail screen: the popup's 编辑标签 opens the editor
        Activity main = me();
        Activity collections = openCollections(main);
        ListView posts = shownList(collections.getWindow().getDecorView(), R.id.recentlyListView);
        // The list has a header at position 0, so the post's data index is moved up by one.
        posts.performItemClick(null, contents(posts).indexOf(text) + 1, 0);
        Activity detail = Screens.next(collections);
        assertEquals(DynamicDetailseAct.class, detail.getClass());
        // The first tap drops the collection and the second collects it again; the popup then
        // shows the collected state.
        Screens.click(detail, R.id.take_ll);
        Screens.click(detail, R.id.take_ll);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertNotNull(withText(popup.getContentView(), "已收藏"));
        Screens.click(popup.getContentView().findViewById(R.id.editTag));
        Activity editor = Screens.next(detail);
        assertEquals(EditTagActivity.class, editor.getClass());
        assertTrue(myTags(editor).isEmpty());
        assertTrue(allTags(editor).toString(), allTags(editor).contains(known));
        // Tapping a known tag adds it to the item's own strip.
        Screens.click(withText(editor.findViewById(R.id.collect_tag_all), known));
        assertEquals(Collections.singletonList(known), myTags(editor));
        String added = unique("新标签");
        save(editor, added);
        // The known tag that was picked and the tag typed are saved together, in that order.
        assertEquals(Arrays.asList(known, added), tagsOf("dynamic", post.getString("dynamicId")));

        // next time: the row shows both; in the tag's list a chip opens the editor, where one is taken off
        collections = openCollections(main);
        posts = shownList(collections.getWindow().getDecorView(), R.id.recentlyListView);
        View row = row(posts, text);
        assertNotNull(withText(row, known));
        // Tapping a tag chip on a row opens that tag's list.
        Screens.click(withText(row, added));
        Activity tagged = Screens.next(collections);
        ListView list = ((PullToRefreshListView) tagged.findViewById(R.id.recentlyListView)).getRefreshableView();
        assertEquals(Collections.singletonList(text), contents(list));
        Screens.click(withText(row(list, text), known));
        editor = Screens.next(tagged);
        assertEquals(2, myTags(editor).size());
        View chip = withText(editor.findViewById(R.id.collect_taglist), known);
        // Two taps on the chip take the tag off the item's own strip.
        Screens.click(chip);
        Screens.click(chip);
        assertEquals(Collections.singletonList(added), myTags(editor));
        Screens.click(editor, R.id.sure);
        assertTrue(editor.isFinishing());
        assertEquals(Collections.singletonList(added), tagsOf("dynamic", post.getString("dynamicId")));

        // a picture and an article: the row's 添加标签 box opens the editor
        String pictureTag = unique("图片标签");
        // The picture row is found by the poster's phone, and its 添加标签 box opens the editor.
        save(addTag(collections, tab(collections, R.id.TXTPicCollect, R.id.GVPicture), posterPhone), pictureTag);
        assertEquals(Collections.singletonList(pictureTag), tagsOf("pic", picId));
        String articleTag = unique("文章标签");
        save(addTag(collections, tab(collections, R.id.TXTDiscoverCollect, R.id.discover_ListView),
                "春天到了，孩子的饮食要注意这几点。"), articleTag);
        assertEquals(Collections.singletonList(articleTag), tagsOf("discovery", "501"));
        // The screen is opened again, so the article row is drawn from freshly loaded tags.
        collections = openCollections(main);
        assertNotNull(withText(row(tab(collections, R.id.TXTDiscoverCollect, R.id.discover_ListView),
                "春天到了，孩子的饮食要注意这几点。"), articleTag));
    }

    @Test
    public void newsTagsAreEditedInTheLocalStoreAndOfferedToOtherNews() throws Exception {
        collectNews("寒假亲子阅读书单出炉");
        collectNews("校园足球联赛落下帷幕");
        Activity main = me();
        Activity collections = openCollections(main);
        Activity editor = addTag(collections, tab(collections, R.id.TXTNewsCollect, R.id.newsListView), "寒假亲子阅读书单出炉");
        assertEquals(EditNewTagActivity.class, editor.getClass());
        save(editor, "读书");
        assertEquals("读书", newsTag(editor, "寒假亲子阅读书单出炉"));
        // The other news item keeps a null tag, so the edit touched only the chosen one.
        assertNull(newsTag(editor, "校园足球联赛落下帷幕"));

        collections = openCollections(main);
        ListView news = tab(collections, R.id.TXTNewsCollect, R.id.newsListView);
        assertNotNull(withText(row(news, "寒假亲子阅读书单出炉"), "读书"));
        editor = addTag(collections, news, "校园足球联赛落下帷幕");
        // A tag saved on one news item is offered to the others.
        assertEquals(Collections.singletonList("读书"), allTags(editor));
        Screens.click(withText(editor.findViewById(R.id.collect_tag_all), "读书"));
        Screens.click(editor, R.id.sure);
        assertTrue(editor.isFinishing());
        assertEquals("读书", newsTag(editor, "校园足球联赛落下帷幕"));

        collections = openCollections(main);
        Screens.click(withText(row(tab(collections, R.id.TXTNewsCollect, R.id.newsListView), "寒假亲子阅读书单出炉"), "读书"));
        Activity tagged = Screens.next(collections);
        // Both news items now carry "读书", so its list shows two.
        assertEquals(2, rows((ListView) tagged.findViewById(R.id.newsListView)).getCount());

        // a tag typed before a known one is picked is saved with it
        String third = "全国中小学开展春季安全教育周活动";
        collectNews(third);
        collections = openCollections(main);
        editor = addTag(collections, tab(collections, R.id.TXTNewsCollect, R.id.newsListView), third);
        // Text typed before a known tag is picked must not be lost when the known tag is added.
        tagBox(editor).setText("安全");
        Screens.click(withText(editor.findViewById(R.id.collect_tag_all), "读书"));
        Screens.click(editor, R.id.sure);
        String both = newsTag(editor, third);
        assertTrue(both, both.contains("读书") && both.contains("安全"));
    }

    // ---- rules ----

    @Test
    public void anUnchangedOrBlankTagIsRefusedAndTagsStayWithTheirItemAndKind() throws Exception {
        String postTag = unique("分享标签");
        JSONObject post = post(unique("有标签的分享"), "upload/r1.jpg");
        String postId = collectThen(post);
        setTag("dynamic", postId, postTag);
        String picId = collectPicture(post);
        AccountTest.logIn(COLLECTOR, "abc123");

        Activity editor = Screens.start(EditTagActivity.class, new Intent()
                .putExtra("dynamicId", postId).putExtra("type", "dynamic"));
        assertEquals(Collections.singletonList(postTag), myTags(editor));
        // Resetting first makes the latest toast the one from this click.
        ShadowToast.reset();
        // Confirming the loaded tags unchanged is refused with a toast, and the editor stays open.
        Screens.click(editor, R.id.sure);
        assertFalse(editor.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        assertNotNull(withText(ShadowToast.getLatestToast().getView(), "标签没有修改"));
        // Blank input is refused as well, and the server's tags stay as they were.
        tagBox(editor).setText("   ");
        Screens.click(editor, R.id.sure);
        assertFalse(editor.isFinishing());
        assertEquals(Collections.singletonList(postTag), tagsOf("dynamic", postId));

        // the picture of that post has tags of its own, and the pictures' editor offers no post tags
        Activity pictureEditor = Screens.start(EditTagActivity.class, new Intent()
                .putExtra("dynamicId", picId).putExtra("type", "pic"));
        assertTrue(myTags(pictureEditor).isEmpty());
        // Tags are kept per kind, so the picture editor lists no post tags.
        assertFalse(allTags(pictureEditor).contains(postTag));
        save(pictureEditor, postTag + "图");
        assertEquals(Collections.singletonList(postTag), tagsOf("dynamic", postId));
        // The post and its picture each keep their own tags.
        assertEquals(Collections.singletonList(postTag + "图"), tagsOf("pic", picId));

        // news: nothing typed or picked keeps the editor open and the store as it was
        collectNews("校园足球联赛落下帷幕");
        // Only one news item is collected in this test, so entry 0 is that one.
        String id = storedNews(editor).get(0).get_id();
        Activity newsEditor = Screens.start(EditNewTagActivity.class, new Intent().putExtra("newsId", id));
        // A single space counts as nothing typed.
        tagBox(newsEditor).setText(" ");
        Screens.click(newsEditor, R.id.sure);
        assertFalse(newsEditor.isFinishing());
        assertNull(newsTag(newsEditor, "校园足球联赛落下帷幕"));
    }
}
