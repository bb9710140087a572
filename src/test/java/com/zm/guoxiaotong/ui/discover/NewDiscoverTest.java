/*
 * Drives the article, comment and seller screens under Robolectric in a 360 by 1600 dp window,
 * signing in through NewMainTest's shared helpers. Each test reaches an article from the discover
 * tab's list, or opens a screen directly, and acts as a person would: it writes comments through
 * the comment dialog, pulls lists up to load the next page, follows and unfollows the seller, and
 * shares. Checks on server-backed content wait for text or a condition through waitFor and
 * waitForText. tearDown calls releaseAll after each test.
 */
package com.zm.guoxiaotong.ui.discover;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.bean.DiscoverListBeanC;
import com.zm.guoxiaotong.ui.MainActivity;
import com.zm.guoxiaotong.ui.setting.MallDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static com.zm.guoxiaotong.ui.main.NewMainTest.GUARDIAN;
import static com.zm.guoxiaotong.ui.main.NewMainTest.articleComment;
import static com.zm.guoxiaotong.ui.main.NewMainTest.guardianPointNotes;
import static com.zm.guoxiaotong.ui.main.NewMainTest.HEAD_TEACHER;
import static com.zm.guoxiaotong.ui.main.NewMainTest.keep;
import static com.zm.guoxiaotong.ui.main.NewMainTest.logIn;
import static com.zm.guoxiaotong.ui.main.NewMainTest.pause;
import static com.zm.guoxiaotong.ui.main.NewMainTest.releaseAll;
import static com.zm.guoxiaotong.ui.main.NewMainTest.row;
import static com.zm.guoxiaotong.ui.main.NewMainTest.start;
import static com.zm.guoxiaotong.ui.main.NewMainTest.unique;
import static com.zm.guoxiaotong.ui.main.NewMainTest.waitFor;
import static com.zm.guoxiaotong.ui.main.NewMainTest.waitForText;
import static com.zm.guoxiaotong.ui.main.NewMainTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer version's article and seller pages: an article from the discover tab with its comments
 * (paged), a comment and a reply, the seller's panel (follow) and the share reward; the seller's page
 * with its articles and goods. Against the backend stand-in's article/ and mall/ paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NewDiscoverTest {

    @Before
    public void setUp() {
        Screens.startBackend();
    }

    @After
    public void tearDown() {
        releaseAll();
    }

    /** Signs in and opens the article from the discover tab (the main screen's first page). */
    private static DiscDetailActivity article(String phone, boolean school, String title) throws Exception {
        // Waits for the article's title to appear in the discover list before clicking its row.
        MainActivity main = keep(logIn(phone, school));
        waitForText(main, title);
        Screens.click(row(main.findViewById(R.id.selecteddisc_recyclerview), title));
        DiscDetailActivity detail = (DiscDetailActivity) keep(Screens.next(main));
        // The share reward line appears once the article's details have loaded, so the later
        // checks see the full page.
        waitForText(detail, "分享奖励：10积分");
        assertTrue(Screens.shows(detail, title));
        return detail;
    }

    /** Drags the list's content up past its end, as a person loads more. */
    private static void pullUp(View layout) {
        // The layout's first child is its content. Scrolling it by 1000000 px stops at the
        // content's end, so the drag that follows counts as a pull past the bottom.
        View content = ((android.view.ViewGroup) layout).getChildAt(0);
        content.scrollBy(0, 1000000);
        long now = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // One down, two moves and one up, going from y 900 to y 200 over 30 ms, make a 700 px
        // upward drag.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 900, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, 200, 0));
        Screens.settle();
    }

    private static int rows(Activity activity, int list) {
        // Counts the adapter's items, not the rows laid out on screen.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    /** Writes a comment through the article's comment box. */
    private static void comment(DiscDetailActivity detail, String text) throws Exception {
        Screens.click(detail, R.id.discdetail_bottom_et);
        // The comment box is a dialog; the most recent dialog is taken to be that box.
        Dialog box = ShadowDialog.getLatestDialog();
        ((TextView) box.findViewById(R.id.dialog_comment_etcontent)).setText(text);
        pause();
        Screens.click(box.findViewById(R.id.dialog_comment_btsend));
    }

    // ---- the article

    @Test
    public void articleTakesACommentAndCommentsTakeAReply() throws Exception {
        DiscDetailActivity detail = article(GUARDIAN, false, "周末亲子活动");
        assertTrue(Screens.shows(detail, "健康生活"));
        assertTrue(Screens.shows(detail, "城市公园"));
        assertTrue(Screens.shows(detail, "适合亲子出游的城市公园"));
        assertTrue(Screens.shows(detail, "+ 关注"));

        String text = unique("活动很有意思");
        int before = rows(detail, R.id.discdetail_recyclerView);
        comment(detail, text);
        waitForText(detail, text);
        // Sending one comment adds exactly one row.
        assertEquals(before + 1, rows(detail, R.id.discdetail_recyclerView));
        assertTrue(Screens.shows(detail, "李小明"));

        Screens.click(row(detail.findViewById(R.id.discdetail_recyclerView), text));
        Activity comment = keep(Screens.next(detail));
        assertEquals(CommentActivity.class, comment.getClass());
        assertTrue(Screens.shows(comment, text));
        // A new comment has no replies, so the empty note shows first.
        waitForText(comment, "暂无回复");
        String reply = unique("下次一起去");
        Screens.type(comment, R.id.comment_etcontent, reply);
        pause();
        Screens.click(comment, R.id.comment_btsend);
        waitForText(comment, reply);
        // After the reply, the list holds that single reply and the empty note is gone.
        assertEquals(1, rows(comment, R.id.comment_recyclerview));
        assertFalse(Screens.shows(comment, "暂无回复"));
    }

    @Test
    public void commentsComeTenAPageAndAllCommentsHasThemToo() throws Exception {
        MainActivity main = keep(logIn(HEAD_TEACHER, true));
        String article = "公园新开放儿童游乐区";
        waitForText(main, article);
        String prefix = unique("留言");
        // Twelve comments are posted straight to article 509 before the page opens, and each must
        // return HTTP 200.
        for (int i = 1; i <= 12; i++) {
            assertEquals(200, articleComment(509, prefix + "第" + i + "条"));
        }
        Screens.click(row(main.findViewById(R.id.selecteddisc_recyclerview), article));
        final DiscDetailActivity detail = (DiscDetailActivity) keep(Screens.next(main));
        waitForText(detail, prefix + "第12条");
        // The first page holds 10 of the 12, newest first, so comment 12 shows and comment 2 does
        // not.
        assertEquals(10, rows(detail, R.id.discdetail_recyclerView));
        assertFalse(Screens.shows(detail, prefix + "第2条"));

        final View scroll = detail.findViewById(R.id.discdetail_scrollview);
        // The pull loads the second page; the wait lasts until the remaining two arrive, 10 + 2 =
        // 12.
        pullUp(scroll);
        waitFor("the second page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(detail, R.id.discdetail_recyclerView) == 12;
            }
        });
        ((android.view.ViewGroup) scroll).getChildAt(0).scrollBy(0, 1000000);
        Screens.settle();
        assertTrue(Screens.shows(detail, prefix + "第1条"));
        // A further pull finds no more comments and makes the bottom note visible.
        pullUp(detail.findViewById(R.id.discdetail_scrollview));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.discdetail_tvbottom).getVisibility());

        // The comment bar opens the all-comments screen, which pages the same way, 10 and then 12.
        Screens.click(detail, R.id.discdetail_bottom_rlcomment);
        final Activity all = keep(Screens.next(detail));
        assertEquals(AllCommentActivity.class, all.getClass());
        waitForText(all, prefix + "第12条");
        assertEquals(10, rows(all, R.id.allcomment_recyclerview));
        pullUp(all.findViewById(R.id.allcomment_pulltorefresh));
        waitFor("all twelve", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(all, R.id.allcomment_recyclerview) == 12;
            }
        });
        String mine = unique("游乐区很安全");
        Screens.type(all, R.id.allcomment_etcontent, mine);
        pause();
        Screens.click(all, R.id.allcomment_btsend);
        waitForText(all, mine);
        // The new comment shows under the signed-in teacher's name.
        assertTrue(Screens.shows(all, "王老师"));
    }

    @Test
    public void followTheSellerFromTheArticleAndShareForTheReward() throws Exception {
        DiscDetailActivity detail = article(GUARDIAN, false, "新学期好书推荐");
        final CheckBox follow = (CheckBox) detail.findViewById(R.id.discdetail_seller_checkbox_follow);
        assertEquals("+ 关注", follow.getText().toString());
        // The box's text switches to the followed label once the follow goes through.
        Screens.click(follow);
        waitForText(detail, "√ 已关注");

        // the seller's page reads the follow from the server
        Screens.click(detail, R.id.discdetail_llseller);
        Activity seller = keep(Screens.next(detail));
        waitForText(seller, "校园书店");
        assertTrue(((CheckBox) seller.findViewById(R.id.sellerdetail_cbfollow)).isChecked());

        // A second click unfollows, and both the text and the checked state revert.
        Screens.click(follow);
        waitForText(detail, "+ 关注");
        assertFalse(follow.isChecked());

        pause();
        Screens.click(detail, R.id.discdetail_rlshare);
        waitFor("the share to be rewarded", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The reward is confirmed by a point note naming the shared article.
                return guardianPointNotes().contains("分享文章《新学期好书推荐》");
            }
        });
    }

    @Test
    public void commentRulesAndServerRefusals() throws Exception {
        DiscDetailActivity detail = article(HEAD_TEACHER, true, "春季儿童饮食指南");
        // A comment of spaces only is refused with a prompt.
        comment(detail, "  ");
        assertEquals("请输入评论内容~", Screens.toast());
        // "^" is one of the characters the refusal message lists, so this comment is refused.
        comment(detail, "好文^");
        assertEquals("内容包含非法字符{`^%|\\}", Screens.toast());

        // An id the server does not have; the page still shows the title from the passed bean
        // while the server reports it missing.
        DiscoverListBeanC missing = new DiscoverListBeanC();
        missing.setId(987654L);
        missing.setPostTitle("已删除的文章");
        DiscDetailActivity gone = start(DiscDetailActivity.class, new Intent().putExtra("discover", missing));
        waitForToast("文章不存在");
        assertTrue(Screens.shows(gone, "已删除的文章"));

        // Seller id "999" is unknown to the server.
        SellerDetailActivity nobody = start(SellerDetailActivity.class, new Intent().putExtra("authorId", "999")
                .putExtra("authorRole", "5"));
        waitForToast("商家不存在");
        assertFalse(nobody.isFinishing());
        // with no seller loaded, its message and more buttons do nothing
        shadowOf(nobody).clearNextStartedActivities(); // the permission request made at the start
        Screens.click(nobody, R.id.sellerdetail_ivmessage);
        Screens.click(nobody, R.id.sellerdetail_tvmore);
        assertNull(shadowOf(nobody).getNextStartedActivity());
    }

    // ---- the seller's page

    @Test
    public void sellerPageShowsTheProfileArticlesAndGoodsAndFollows() throws Exception {
        DiscDetailActivity detail = article(HEAD_TEACHER, true, "如何培养孩子的阅读习惯");
        Screens.click(detail, R.id.discdetail_llseller);
        // peek reads the intent without removing it from the queue.
        Intent opened = shadowOf(detail).peekNextStartedActivity();
        // The seller's id and role are passed as string extras.
        assertEquals("602", opened.getStringExtra("authorId"));
        assertEquals("5", opened.getStringExtra("authorRole"));
        final SellerDetailActivity seller = (SellerDetailActivity) keep(Screens.next(detail));
        waitForText(seller, "童书、绘本与文具");
        for (String text : new String[]{"校园书店", "北京市海淀区阳光路12号", "13800000602", "新学期好书推荐", "《夏洛的网》", "彩色铅笔套装"}) {
            assertTrue(text, Screens.shows(seller, text));
        }
        assertEquals("孙店长", ((TextView) seller.findViewById(R.id.sellerdetail_tvsellerperson)).getText().toString());
        // The page shows two articles and two goods; the full article list below holds four.
        assertEquals(2, rows(seller, R.id.sellerdetail_recyclerview));
        assertEquals(2, rows(seller, R.id.sellerdetail_recyclerview_mall));

        CheckBox follow = (CheckBox) seller.findViewById(R.id.sellerdetail_cbfollow);
        Screens.click(follow);
        waitForText(seller, "√ 已关注");
        Screens.click(follow);
        waitForText(seller, "+ 关注");

        Screens.click(row(seller.findViewById(R.id.sellerdetail_recyclerview_mall), "彩色铅笔套装"));
        Intent goods = shadowOf(seller).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The goods row opens the goods page, passing goods id 802 as the int extra "bean".
        assertEquals(802, goods.getIntExtra("bean", 0));

        Screens.click(row(seller.findViewById(R.id.sellerdetail_recyclerview), "新学期好书推荐"));
        Activity other = keep(Screens.next(seller));
        assertEquals(DiscDetailActivity.class, other.getClass());
        // The reward line confirms that the other article's page has loaded.
        waitForText(other, "分享奖励：10积分");

        Screens.click(seller, R.id.sellerdetail_tvmore);
        Activity all = keep(Screens.next(seller));
        assertEquals(SellerActicleActivity.class, all.getClass());
        waitForText(all, "假期书单：历史故事");
        // The more link lists all four of the seller's articles, two more than the seller page
        // shows.
        assertEquals(4, rows(all, R.id.sellerarticle_recyclerview));
        Screens.click(seller, R.id.sellerdetailmall_tvmore);
        Activity goodsList = keep(Screens.next(seller));
        waitForText(goodsList, "彩色铅笔套装");
        assertTrue(Screens.shows(goodsList, "商家商品"));
    }
}
