/*
 * Robolectric tests for the news screens, each run after a login that happens before every test.
 * Helpers walk view trees to gather shown text, find a view by its exact text, tap a news row, and
 * count only the real news rows of a list. Each test opens a screen through Screens, taps, types
 * or triggers a refresh, lets pending work finish with Screens.settle, and then checks what
 * follows: visible text, toasts, the URL a WebView loaded, the screen started next, and values
 * saved in preferences.
 */
package com.zm.guoxiaotong.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.message.SearchAct;
import com.zm.guoxiaotong.activity.message.SearchActivity;
import com.zm.guoxiaotong.activity.news.ChinasoNewsAct;
import com.zm.guoxiaotong.activity.news.ChinasoNewsActivity;
import com.zm.guoxiaotong.activity.news.ChinasoNewsListActivity;
import com.zm.guoxiaotong.activity.news.NewsChannelActivity;
import com.zm.guoxiaotong.activity.news.NewsDetailsAct;
import com.zm.guoxiaotong.activity.news.NewsSettingActivity;
import com.zm.guoxiaotong.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news screens (nothing in the app opens the channel list or the 国搜 list, so the tests start
 * them after logging in): channel tabs and lists, an article with its local collect, editing the
 * channels, and the search hub's news search and web entries, against the backend stand-in, which
 * also answers for the outside news site.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Runs before every test, so each one begins logged in as the same account. The backend is
     * started first, ahead of the login.
     */
    @Before
    public void setUp() {
        Screens.startBackend();
        AccountTest.logIn("13900000001", "abc123");
    }

    /**
     * Collects text depth-first, with each TextView's text followed by a newline; views that are
     * neither TextViews nor groups add nothing. A row holding a title view and then a source view
     * gives "title\nsource\n", which callers search with contains.
     */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The tab titles, or the channel names of a channel grid, in order. */
    private static List<String> labels(ViewGroup group) {
        // Splitting on newlines and dropping empty pieces removes the trailing empty piece and any
        // blank TextView. A TextView whose own text holds a newline would count as two labels.
        List<String> out = new ArrayList<String>();
        for (String line : texts(group).split("\n")) {
            if (!line.isEmpty()) {
                out.add(line);
            }
        }
        return out;
    }

    /**
     * Needs an exact match on the whole text and returns the first hit in depth-first order, or
     * null if there is none. Callers pass the result straight to a click, so a missing label fails
     * there.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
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

    /** Taps the news row (one that opens an article on a tap of its own) holding that text. */
    private static Activity openNews(Activity screen, ListView list, String title, int rowId) {
        // Walks every adapter position, headers included, and builds each row fresh with a null
        // convertView. The title is matched as a substring, and only the first matching row is
        // tapped. The click goes to the child with rowId, because that child carries the click
        // handler.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(title)) {
                Screens.click(row.findViewById(rowId));
                return Screens.next(screen);
            }
        }
        throw new AssertionError("no news " + title);
    }

    /** The news list of the channel tab shown now (FragmentPagerAdapter tags each page's fragment by its item id). */
    private static ListView shownNewsList(FragmentActivity screen) {
        // Only the page shown now is looked up. That page's fragment must already have been added
        // by the pager, or the lookup by tag finds nothing.
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
        long id = ((FragmentPagerAdapter) pager.getAdapter()).getItemId(pager.getCurrentItem());
        Fragment page = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + id);
        return ((PullToRefreshListView) page.getView().findViewById(R.id.newsList)).getRefreshableView();
    }

    private static int rowCount(ListView list) {
        // The adapter count includes header and footer views, such as the pull-to-refresh header,
        // so they are subtracted. For example, a count of 8 with one header and one footer gives 6
        // news rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void channelTabsShowEachChannelsNewsAndAnArticleIsCollectedLocally() {
        ChinasoNewsListActivity tabs = Screens.start(ChinasoNewsListActivity.class);
        List<String> titles = labels((ViewGroup) tabs.findViewById(R.id.pageIndicator));
        // The hot tab comes first, and there are ten tabs in all. The hot tab is the one shown at
        // start, so its news and its source name are on screen.
        assertEquals("热搜", titles.get(0));
        assertEquals(10, titles.size());
        assertTrue(Screens.shows(tabs, "全国中小学开展春季安全教育周活动"));
        assertTrue(Screens.shows(tabs, "新华网"));

        Screens.click(withText(tabs.findViewById(R.id.pageIndicator), "教育"));
        ListView education = shownNewsList(tabs);
        assertEquals(4, rowCount(education));
        // Rows of this channel show no source name, unlike the hot tab's rows.
        assertFalse(texts(education.getAdapter().getView(0, null, education)).contains("新华网"));

        Activity article = openNews(tabs, education, "青少年近视防控进校园", R.id.ll_newsItem);
        assertEquals(ChinasoNewsAct.class, article.getClass());
        assertEquals("http://news.example/article/1004.html",
                shadowOf((WebView) article.findViewById(R.id.WVNews)).getLastLoadedUrl());
        // The collect entry is looked up only after leaving the article, under the
        // "news_collection" preference key.
        Screens.click(article, R.id.collect);
        assertEquals("收藏成功", Screens.toast());
        Screens.click(article, R.id.back);
        assertTrue(article.isFinishing());
        assertTrue(PreferenceUtil.readString(article, "news_collection").contains("青少年近视防控进校园"));

        Activity again = openNews(tabs, education, "青少年近视防控进校园", R.id.ll_newsItem);
        ImageView collect = (ImageView) again.findViewById(R.id.collect);
        // A reopened article that is already collected shows the collected icon. Tapping it again
        // removes the entry, and leaving with the system back key must keep that removal.
        assertEquals(R.drawable.new_collect_d, shadowOf(collect.getDrawable()).getCreatedFromResId());
        Screens.click(collect);
        assertEquals("取消收藏成功", Screens.toast());
        again.onBackPressed();
        assertFalse(PreferenceUtil.readString(again, "news_collection").contains("青少年近视防控进校园"));
    }

    @Test
    public void aChannelPageMadeAgainShowsItsOwnChannel() {
        // Built through a controller instead of Screens.start so that the same screen can be
        // recreated later in the test.
        ActivityController<ChinasoNewsListActivity> tabs = Robolectric.buildActivity(ChinasoNewsListActivity.class).setup();
        Screens.settle();
        Screens.click(withText(tabs.get().findViewById(R.id.pageIndicator), "教育"));
        assertEquals(4, rowCount(shownNewsList(tabs.get())));
        // the system makes the screen again (a turn of the phone) and hands back its pages
        tabs.recreate();
        Screens.settle();
        // Four rows again, so the page handed back after recreation kept the education channel and
        // did not take another tab's channel.
        assertEquals(4, rowCount(shownNewsList(tabs.get())));
    }

    @Test
    public void channelListPagesPastTheEndAndRefreshes() {
        Activity tabs = Screens.start(ChinasoNewsListActivity.class);
        // The first newsList in the tree belongs to the hot tab, which is the page shown at start.
        PullToRefreshListView hot = (PullToRefreshListView) tabs.findViewById(R.id.newsList);
        assertEquals(6, rowCount(hot.getRefreshableView()));
        // Loading from the end past the last page must neither drop rows nor add copies.
        hot.setRefreshingFromEnd();
        Screens.settle();
        assertEquals("past the last page the list keeps its news", 6, rowCount(hot.getRefreshableView()));
        // A refresh from the top reloads the first page and replaces the rows instead of adding to
        // them. After settling, the refresh must have ended.
        hot.setRefreshing();
        Screens.settle();
        assertEquals(6, rowCount(hot.getRefreshableView()));
        assertFalse(hot.isRefreshing());
    }

    @Test
    public void chinasoNewsListPagesAndOpensAnArticle() {
        Activity news = Screens.start(ChinasoNewsActivity.class);
        assertTrue(Screens.shows(news, "国搜新闻"));
        PullToRefreshListView list = (PullToRefreshListView) news.findViewById(R.id.chinaso_news_list_pulllv);
        // Each row here is a block that holds several news items, so two rows cover all the news.
        assertEquals(2, rowCount(list.getRefreshableView()));
        assertTrue(Screens.shows(news, "春季安全教育周"));

        list.setRefreshingFromEnd();
        Screens.settle();
        assertEquals("没有更多数据！", Screens.toast());
        assertEquals(2, rowCount(list.getRefreshableView()));
        list.setRefreshing();
        Screens.settle();
        assertEquals(2, rowCount(list.getRefreshableView()));
        // the last block holds two news, so its fourth line opens nothing
        ListView rows = list.getRefreshableView();
        // The position after the header plus one is the second and last block.
        View shortBlock = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
        Screens.click(shortBlock.findViewById(R.id.content_three_rl));
        // No screen was started, so the empty line had no target.
        assertNull(shadowOf(news).getNextStartedActivity());

        // Tapping the block's own layout opens its news in the article screen.
        Activity article = openNews(news, list.getRefreshableView(), "春季安全教育周", R.id.item_chinaso_news_main_ll);
        assertEquals(ChinasoNewsAct.class, article.getClass());
        assertEquals("http://news.example/article/1001.html",
                shadowOf((WebView) article.findViewById(R.id.WVNews)).getLastLoadedUrl());
    }

    @Test
    public void editedChannelsAreSavedAndShownInTheirNewOrder() {
        Activity tabs = Screens.start(ChinasoNewsListActivity.class);
        // The old position of this channel is kept, because the channel that moves into it is
        // checked later.
        int moved = labels((ViewGroup) tabs.findViewById(R.id.pageIndicator)).indexOf("时政");
        Screens.click(tabs, R.id.editChannel);
        ShadowActivity.IntentForResult edit = shadowOf(tabs).getNextStartedActivityForResult();
        // The channel editor is started from the intent the tab screen asked to start for a
        // result.
        Activity channels = Screens.follow(edit.intent);
        assertEquals(NewsChannelActivity.class, channels.getClass());
        ViewGroup shown = (ViewGroup) channels.findViewById(R.id.dragLayout1);
        ViewGroup hidden = (ViewGroup) channels.findViewById(R.id.dragLayout2);
        assertTrue(labels(hidden).contains("山东"));

        // The first channel is fixed, so tapping it must leave it in place.
        Screens.click(withText(shown, "热搜"));
        assertEquals("热搜 stays", "热搜", labels(shown).get(0));
        // Tapping a shown channel moves it to the hidden grid, and tapping a hidden one appends it
        // to the shown grid. One leaves and one joins, so the count stays ten, with the new one
        // last at index 9.
        Screens.click(withText(shown, "时政"));
        Screens.click(withText(hidden, "山东"));
        List<String> order = labels(shown);
        assertEquals(10, order.size());
        assertFalse(order.contains("时政"));
        assertEquals("山东", order.get(9));
        assertTrue(labels(hidden).contains("时政"));

        Screens.click(channels, R.id.back);
        // Robolectric does not hand the result back by itself, so the editor's result code and
        // result intent are delivered to the tab screen here.
        shadowOf(tabs).receiveResult(edit.intent, shadowOf(channels).getResultCode(), shadowOf(channels).getResultIntent());
        Screens.settle();
        assertEquals(order, labels((ViewGroup) tabs.findViewById(R.id.pageIndicator)));

        // A freshly started screen shows the same order, so the edit was saved and not only passed
        // back in the result.
        Activity later = Screens.start(ChinasoNewsListActivity.class);
        assertEquals(order, labels((ViewGroup) later.findViewById(R.id.pageIndicator)));
        // the tab that took 时政's place shows its own channel's news, as a fresh screen does
        Screens.click(withText(tabs.findViewById(R.id.pageIndicator), order.get(moved)));
        Screens.click(withText(later.findViewById(R.id.pageIndicator), order.get(moved)));
        ListView edited = shownNewsList((FragmentActivity) tabs);
        ListView fresh = shownNewsList((FragmentActivity) later);
        assertEquals(texts(fresh.getAdapter().getView(0, null, fresh)), texts(edited.getAdapter().getView(0, null, edited)));
        Screens.click(later, R.id.editChannel);
        Activity editAgain = Screens.next(later);
        // The editor opened again starts from the saved order.
        assertEquals(order, labels((ViewGroup) editAgain.findViewById(R.id.dragLayout1)));
    }

    @Test
    public void newsSettingShowsItsPage() {
        assertTrue(Screens.shows(Screens.start(NewsSettingActivity.class), "新闻设置"));
    }

    @Test
    public void searchHubFindsNewsAndOpensTheWebAndWikiSearches() {
        SearchActivity hub = Screens.start(SearchActivity.class);
        // Typing into the hub's box makes a line appear that offers to search for the typed word.
        Screens.type(hub, R.id.search_text, "教育");
        assertTrue(Screens.shows(hub, "搜一搜 教育"));
        // This item opens the news results for the typed word. The results list has two entries
        // and no header, so its adapter count is used directly.
        Screens.click(hub, R.id.new_wiki_item);
        Activity found = Screens.next(hub);
        assertEquals(SearchAct.class, found.getClass());
        ListView results = (ListView) found.findViewById(R.id.contactsList);
        assertEquals(2, results.getAdapter().getCount());
        assertTrue(Screens.shows(found, "教育部发布课后服务新指引"));
        assertTrue(Screens.shows(found, "全国中小学开展春季安全教育周活动"));
        Activity article = openNews(found, results, "教育部发布课后服务新指引", R.id.ll_newsItem);
        assertEquals(ChinasoNewsAct.class, article.getClass());

        // The web item opens the article screen, and its WebView loads a search page built with
        // the typed word as the keys parameter.
        Screens.click(hub, R.id.new_web_item);
        Activity web = Screens.next(hub);
        assertEquals(NewsDetailsAct.class, web.getClass());
        assertEquals("http://m.chinaso.com/page/search.htm?keys=教育",
                shadowOf((WebView) web.findViewById(R.id.WVNews)).getLastLoadedUrl());
        Screens.click(hub, R.id.new_baike_item);
        // The other entries only pass a "path" extra, so the checks read the started intent
        // instead of any loaded page.
        assertTrue(Screens.next(hub).getIntent().getStringExtra("path").endsWith("/baike/search.htm?keys=教育"));
        Screens.click(hub, R.id.web_search);
        assertEquals("http://m.chinaso.com", Screens.next(hub).getIntent().getStringExtra("path"));
        Screens.click(hub, R.id.wiki_search);
        assertEquals("http://m.baike.chinaso.com/", Screens.next(hub).getIntent().getStringExtra("path"));
    }

    @Test
    public void newsSearchRefusesAnEmptyTextAndTellsWhenNothingIsFound() {
        SearchActivity hub = Screens.start(SearchActivity.class);
        Screens.click(hub, R.id.news_search);
        Activity search = Screens.next(hub);
        EditText box = (EditText) search.findViewById(R.id.search_text);
        assertEquals("搜索新闻", box.getHint().toString());
        // Sending the search action with an empty box must be refused with a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        assertEquals("搜索内容不得为空", Screens.toast());

        // A word with no matching news gives both a toast and an empty-result message on the page.
        box.setText("火星");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.settle();
        assertEquals("未搜索到相应内容", Screens.toast());
        assertTrue(Screens.shows(search, "未搜索到相关新闻"));
    }
}
