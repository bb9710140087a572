package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.dynamic.DynamicDetailseAct;
import com.zm.guoxiaotong.activity.news.ChinasoNewsAct;
import com.zm.guoxiaotong.activity.news.ChinasoNewsListActivity;
import com.zm.guoxiaotong.bean.DiscoveryBean;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的收藏: the posts, pictures, articles and news a user collected, the lists of one tag, and
 * editing the tags (on the stand-in for posts, pictures and articles; locally for news).
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /** 赵校长 (userId 103): the collector in these tests; 王老师 (101) writes the posts. */
    private static final String COLLECTOR = "13900000003";
    private static final String USER_ID = "103";
    private static final String HOST = "http://server.example:8888/csCampus/";
    private static final AtomicInteger NEXT = new AtomicInteger();

    @Before
    public void setUp() {
        Screens.startBackend();
    }

    // ---- helpers ----

    private static String unique(String text) {
        return text + NEXT.incrementAndGet() + "_" + (System.nanoTime() % 100000);
    }

    private static JSONObject call(String path, String... fields) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        return new JSONObject(NetWorkUtil.doPost(HOST + path, form));
    }

    /** A post of 王老师 to school 1 (setup); returns it as the collector sees it in the feed. */
    private static JSONObject post(String content, String pics) throws Exception {
        call("dynamic/send.page", "userId", "101", "userRoleId", "201", "type", "1", "content", content,
                "picPath", pics, "receivers", "");
        JSONArray list = call("dynamic/dynamic.page", "userId", USER_ID, "type", "1", "page", "1")
                .getJSONArray("comment");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("content").equals(content)) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError("no post " + content);
    }

    /** Collects the post as the feed's detail screen does. */
    private static void collectPost(JSONObject post) throws Exception {
        assertEquals(0, call("dynamic/addComment.page", "userId", USER_ID, "collection", "1",
                "dynamicId", post.getString("dynamicId")).getInt("code"));
    }

    /** Collects the first picture of the post as the picture pager does; returns its picId. */
    private static String collectPicture(JSONObject post) throws Exception {
        String picId = post.getJSONArray("picBean").getJSONObject(0).getString("picId");
        assertEquals("收藏成功", call("dynamic/collectImage.page", "userId", USER_ID, "picId", picId).getString("msg"));
        return picId;
    }

    /** Makes sure the article is collected (the discover screen's collect toggles it). */
    private static void collectArticle(String articleId) throws Exception {
        if (!call("Discovery/collect.page", "articleId", articleId, "userId", USER_ID).getString("code").equals("1")) {
            call("Discovery/collect.page", "articleId", articleId, "userId", USER_ID);
        }
    }

    private static void setTag(String type, String id, String tag) throws Exception {
        assertEquals(0, call("collection/editTag.page", "userId", USER_ID, "type", type, "id", id, "tag", tag)
                .getInt("code"));
    }

    private static List<String> tagsOf(String type, String id) throws Exception {
        JSONArray tags = call("collection/getTag.page", "userId", USER_ID, "type", type, "id", id).getJSONArray("tag");
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < tags.length(); i++) {
            out.add(tags.getString(i));
        }
        return out;
    }

    /** Logs in, goes to the "me" page and opens 我的收藏. */
    private static Activity collections() {
        Activity main = AccountTest.logIn(COLLECTOR, "abc123");
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        Screens.settle();
        return openCollections(main);
    }

    private static Activity openCollections(Activity main) {
        Screens.click(main, R.id.LLCollect);
        Activity collections = Screens.next(main);
        assertEquals(UserCollectFragAct.class, collections.getClass());
        return collections;
    }

    /** The visible list with that id (each tab of 我的收藏 holds one), unwrapped from its pull-to-refresh view. */
    private static ListView shownList(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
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
        Screens.click(collections, tabId);
        ListView list = shownList(collections.getWindow().getDecorView(), listId);
        assertNotNull(list);
        return list;
    }

    private static Adapter rows(ListView list) {
        Adapter adapter = list.getAdapter();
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
            if (chip.getClass() == TextView.class) {
                out.add(((TextView) chip).getText().toString());
            }
        }
        return out;
    }

    /** Opens the news list, taps the news with the title and collects it (stored locally). */
    private static NewsItemBean collectNews(String title) {
        Activity tabs = Screens.start(ChinasoNewsListActivity.class);
        ListView hot = ((PullToRefreshListView) tabs.findViewById(R.id.newsList)).getRefreshableView();
        Screens.click(row(hot, title).findViewById(R.id.ll_newsItem));
        Activity article = Screens.next(tabs);
        assertEquals(ChinasoNewsAct.class, article.getClass());
        Screens.click(article, R.id.collect);
        assertEquals("收藏成功", Screens.toast());
        Screens.click(article, R.id.back);
        String stored = PreferenceUtil.readString(article, "news_collection");
        assertTrue(stored, stored.contains(title));
        return null;
    }

    // ---- 1. my collections ----

    @Test
    public void myCollectionsListCollectedPostsPicturesArticlesAndNews() throws Exception {
        String text = unique("收藏的春游照片");
        JSONObject post = post(text, "upload/c1.jpg,upload/c2.jpg");
        collectPost(post);
        String picId = collectPicture(post);
        collectArticle("502");
        collectNews("寒假亲子阅读书单出炉");

        Activity collections = collections();
        assertTrue(Screens.shows(collections, "我的收藏"));
        ListView posts = shownList(collections.getWindow().getDecorView(), R.id.recentlyListView);
        assertTrue(contents(posts).toString(), contents(posts).contains(text));
        assertNotNull(withText(row(posts, text), "添加标签"));

        ListView pictures = tab(collections, R.id.TXTPicCollect, R.id.GVPicture);
        PicBean picture = (PicBean) items(pictures).get(0);
        assertEquals(picId, "" + picture.getPicId());
        assertTrue(picture.getImageUrl().endsWith("upload/c1.jpg"));
        assertNotNull(withText(row(pictures, "王老师"), "添加标签"));

        ListView articles = tab(collections, R.id.TXTDiscoverCollect, R.id.discover_ListView);
        assertNotNull(withText(row(articles, "新学期好书推荐"), "校园书店"));

        ListView news = tab(collections, R.id.TXTNewsCollect, R.id.newsListView);
        assertEquals(1, items(news).size());
        assertNotNull(withText(row(news, "寒假亲子阅读书单出炉"), "添加标签"));
    }
}
