package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.news.NewsDetailsAct;
import com.zm.guoxiaotong.bean.DiscoveryBean;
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
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    private static final AtomicInteger NEXT = new AtomicInteger();

    @Before
    public void setUp() {
        Screens.startBackend();
    }

    /** Logs in and turns the main screen's pager to the discover page. */
    private static Activity discoverPage(String phone) {
        Activity main = AccountTest.logIn(phone, PASSWORD);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2, false);
        Screens.settle();
        return main;
    }

    private static PullToRefreshListView articleList(Activity main) {
        return (PullToRefreshListView) main.findViewById(R.id.discover_ListView);
    }

    /** The articles the list holds (the list's header and footer are its loading lines). */
    private static int articleCount(Activity main) {
        ListView list = articleList(main).getRefreshableView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the row of the article with that title and returns the screen it opens. */
    private static Activity openArticle(Activity main, String title) {
        ListView list = articleList(main).getRefreshableView();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(title)) {
                list.performItemClick(row, i, i);
                return Screens.next(main);
            }
        }
        throw new AssertionError("no article " + title + " in the list");
    }

    /** A web page reports that it finished loading (Robolectric's WebView loads nothing itself). */
    private static void pageLoaded(WebView webView) {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        Screens.settle();
    }

    /** The article page of DiscoverDetailAct2, loaded. */
    private static Activity article(String phone, String title) {
        Activity detail = openArticle(discoverPage(phone), title);
        pageLoaded((WebView) detail.findViewById(R.id.webview_ll));
        return detail;
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The texts of a list's rows, as its adapter makes them. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                Screens.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(list));
    }

    private static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The role's gold, as the backend's points call tells it. */
    private static int gold(String userRoleId) throws Exception {
        Map<String, String> form = new HashMap<String, String>();
        form.put("userRoleId", userRoleId);
        form.put("type", "point");
        return new JSONObject(NetWorkUtil.doPost("http://api.campus.example:8888/csCampus/task/doTask.page", form))
                .getInt("gold");
    }

    @Test
    public void discoverListRefreshesLoadsMoreAndOpensAnArticle() {
        Activity main = discoverPage(TEACHER);
        assertTrue(Screens.shows(main, "周末亲子活动") || Screens.shows(main, "城市公园本周末举办亲子运动会。"));
        assertEquals(10, articleCount(main));

        articleList(main).setRefreshingFromEnd();
        Screens.settle();
        assertEquals(12, articleCount(main));
        assertTrue(rows(articleList(main).getRefreshableView()).contains("适合全家出行的三条路线。"));
        articleList(main).setRefreshingFromEnd();
        Screens.settle();
        assertEquals("past the last page nothing is added", 12, articleCount(main));

        articleList(main).setRefreshing();
        Screens.settle();
        assertEquals("a refresh starts again at page 1", 10, articleCount(main));

        Activity detail = openArticle(main, "新学期好书推荐");
        assertEquals(DiscoverDetailAct2.class, detail.getClass());
        assertTrue(Screens.shows(detail, "新学期好书推荐"));
        assertEquals("校园书店", ((TextView) detail.findViewById(R.id.titleName)).getText().toString());
    }
}
