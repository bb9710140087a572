/*
 * Drives app screens under Robolectric end to end. Each test seeds data through ServerApi calls or
 * the local DAO, opens a screen the way its host would, and acts on it through the Screens
 * helpers. It then asserts on what the screen shows, the toasts it raises and the intents it
 * starts. setUp gets the backend before every test and tearDown calls releaseAll. Shared steps
 * such as logIn, keep, tab and waitForText come from NewMainTest.
 */
package com.zm.guoxiaotong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zm.guoxiaotong.adapter.NewsPageAdapter;
import com.zm.guoxiaotong.adapter.SelectGradeAdapter;
import com.zm.guoxiaotong.bean.GradeBean;
import com.zm.guoxiaotong.bean.HomeWorkInfo;
import com.zm.guoxiaotong.bean.NewsChannel;
import com.zm.guoxiaotong.bean.NewsResult;
import com.zm.guoxiaotong.net.ServerApi;
import com.zm.guoxiaotong.popup.SelectGradePopupWindow;
import com.zm.guoxiaotong.ui.MainActivity;
import com.zm.guoxiaotong.ui.main.ReadNumActivity;
import com.zm.guoxiaotong.ui.share.AddCommentActivity;
import com.zm.guoxiaotong.utils.StringUtil;
import com.zm.guoxiaotong.widget.ReportDialog;
import com.zm.guoxiaotong.widget.TextDwon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static com.zm.guoxiaotong.ui.main.NewMainTest.GUARDIAN;
import static com.zm.guoxiaotong.ui.main.NewMainTest.keep;
import static com.zm.guoxiaotong.ui.main.NewMainTest.logIn;
import static com.zm.guoxiaotong.ui.main.NewMainTest.pause;
import static com.zm.guoxiaotong.ui.main.NewMainTest.releaseAll;
import static com.zm.guoxiaotong.ui.main.NewMainTest.tab;
import static com.zm.guoxiaotong.ui.main.NewMainTest.unique;
import static com.zm.guoxiaotong.ui.main.NewMainTest.waitFor;
import static com.zm.guoxiaotong.ui.main.NewMainTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens that no other test class covers: the newer share tab's comments (AddCommentActivity,
 * ReportDialog), a news channel page (ui/news/CommonNewsFragment), who has handed in a homework
 * (ReadNumActivity), and the drop-downs widget/TextDwon and popup/SelectGradePopupWindow, each
 * started as its host would start it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RestTest {

    private static final Random RANDOM = new Random();
    private BackendServer backend;

    @Before
    public void setUp() {
        // The returned server is kept so a test can read the SMS code it issued for a phone.
        backend = Screens.startBackend();
    }

    @After
    public void tearDown() {
        releaseAll();
    }

    /** The text view under root that shows text. */
    private static TextView find(View root, String text) {
        // Searches depth-first in child order, matching by contains so a text that holds more than
        // the key still counts; returns the first match or null, and callers climb up from it with
        // getParent.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void shareTakesACommentThatItsWriterCanDelete() throws Exception {
        final MainActivity main = keep(logIn(GUARDIAN, false));
        String share = unique("春游照片");
        assertEquals(200, NimApplication.getInstance().getServerApi()
                .sendShare(102, 2, share, "", "[]", "301", "").execute().body().code);
        tab(main, R.id.main_tab_share);
        waitForText(main, share);

        // The share's text view is climbed up to its tv_content container, whose parent holds that
        // share's own comment button, so the click lands on the right share even when others are
        // listed.
        View row = find(main.findViewById(R.id.share_recyclerview), share);
        while (row.getId() != R.id.tv_content) {
            row = (View) row.getParent();
        }
        Screens.click((View) ((View) row.getParent()).findViewById(R.id.iv_comment));
        // Robolectric does not deliver activity results by itself, so the request intent is kept
        // here and handed back to main below, together with the result AddCommentActivity set.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        AddCommentActivity add = (AddCommentActivity) Screens.next(main);
        // An empty send only shows the toast; the activity stays open so the comment can be typed
        // next.
        Screens.click(add, R.id.addcomment_btsend);
        assertEquals("请输入评论内容~", Screens.toast());
        final String comment = unique("拍得真好");
        Screens.type(add, R.id.addcomment_etcontent, comment);
        Screens.click(add, R.id.addcomment_btsend);
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitForText(main, comment);

        // the writer's own comment: a long press offers the dialog, whose first option deletes it
        View item = find(main.findViewById(R.id.share_recyclerview), comment);
        // The long click is handled by the comment's R.id.item row, not by its text view, hence
        // the climb.
        while (item.getId() != R.id.item) {
            item = (View) item.getParent();
        }
        item.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReportDialog && dialog.isShowing());
        Screens.click(dialog.findViewById(R.id.tv_receive));
        assertFalse(dialog.isShowing());
        // Deletion reaches the list asynchronously, so the test polls until the comment text is
        // gone rather than asserting at once.
        waitFor("the comment to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Screens.shows(main, comment);
            }
        });
    }

    @Test
    public void newsChannelPageListsItsKeptNewsNewestReadFirst() throws Exception {
        // Four kept news rows: three tagged with the first channel's name and one with the
        // second's, with browse times 100, 300, 200 and 50.
        List<NewsResult> kept = new ArrayList<NewsResult>();
        String[][] rows = {{"教育", "招生政策发布", "http://news.example/1", "100"},
                {"教育", "新学期开学", "http://news.example/2", "300"},
                {"体育", "运动会开幕", "http://news.example/3", "200"},
                {"教育", "无链接的消息", "", "50"}};
        for (String[] r : rows) {
            NewsResult news = new NewsResult();
            news.setTag(r[0]);
            news.setTitleCN(r[1]);
            news.setDetailPage(r[2]);
            news.setBrowseTime(Long.parseLong(r[3]));
            kept.add(news);
        }
        NimApplication.getInstance().getDaoSession().getNewsResultDao().insertInTx(kept);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsPageAdapter pages = new NewsPageAdapter(host.getSupportFragmentManager(),
                Arrays.asList(new NewsChannel(1L, "教育"), new NewsChannel(2L, "体育")));
        // commitNow attaches the first channel's fragment synchronously, and settle then lets its
        // loading from the DAO finish before the list is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pages.getItem(0)).commitNow();
        Screens.settle();
        assertTrue(Screens.shows(host, "教育"));
        ListView list = (ListView) host.findViewById(R.id.news_listview);
        // Only the three rows with the channel's tag appear, newest browse time first: 300, then
        // 100, then 50, so the row with no link sits at position 2.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("新学期开学", list.getAdapter().getItem(0));
        assertEquals("招生政策发布", list.getAdapter().getItem(1));
        assertFalse(Screens.shows(host, "运动会开幕"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://news.example/2", open.getDataString());
        // Position 2 is the row with an empty detail page, which yields the toast instead of a
        // started intent.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("无效的链接", Screens.toast());
    }

    @Test
    public void readNumListsWhoHasNotHandedInAHomework() throws Exception {
        ServerApi api = NimApplication.getInstance().getServerApi();
        // a second family in 一年级1班, registered by the class's invitation code
        String phone = "1376600" + (1000 + RANDOM.nextInt(9000));
        api.getVerifyCode(phone).execute();
        // The verification code is read back from the backend, which issued it for the
        // getVerifyCode call just before.
        assertEquals(200, api.getSchoolClassInfo(phone, backend.codeFor(phone), "123456").execute().body().code);
        assertEquals(200, api.regester(phone, "周家长", "周小安", "2019-03-08", "1", "16", "11", "1",
                StringUtil.MD5("abc123")).execute().body().code);
        String content = unique("背诵课文");
        assertEquals(200, api.sendHomeWork(101, 3, "1", content, "[\"11\"]", "", "", "").execute().body().code);
        HomeWorkInfo.DataBean.ListBean homework = null;
        // Scans the class's homework list for the one just sent, matched by its unique content;
        // the last match wins, and with none, homework stays null and the next line fails.
        for (HomeWorkInfo.DataBean.ListBean item : api.getHomeWork(2, 301, "1", 102, "1").execute().body().getData().getList()) {
            if (item.getContent().contains(content)) {
                homework = item;
            }
        }
        // User 102 hands the homework in, so of the class's families only the newly registered one
        // is still outstanding.
        assertEquals(200, api.getCommitHomeworkMsg("102", homework.getId(), "301", "背完了", "").execute().body().code);
        // as adapter/HomeWorkAdapter starts it from a homework's "未提交" count
        ReadNumActivity read = keep(Screens.start(ReadNumActivity.class, new Intent().putExtra("bean", homework)
                .putExtra("isRead", "0").putExtra("type", 0).putExtra("isSms", homework.getIsSms())));
        waitForText(read, "一年级1班");
        assertTrue(Screens.shows(read, "未提交"));
        assertTrue(Screens.shows(read, "周小安"));
        assertFalse(Screens.shows(read, "李小明"));
        // one of the class's two families
        assertTrue(Screens.shows(read, "50.00%"));
        // the class's row lies across the list
        RecyclerView list = (RecyclerView) read.findViewById(R.id.readnum_recyclerview);
        // A first child as wide as the RecyclerView shows that the class's row spans the whole
        // list.
        assertEquals(list.getWidth(), list.getChildAt(0).getWidth());
    }

    @Test
    public void textDropDownShowsTheOptionPickedAndTellsItsHandler() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The text attribute given here is the drop-down's initial label, which toString returns.
        TextDwon drop = new TextDwon(host, Robolectric.buildAttributeSet().addAttribute(R.attr.text, "全部年级").build());
        host.setContentView(drop);
        Screens.settle();
        assertEquals("全部年级", drop.toString());

        final List<Object> picked = new ArrayList<Object>();
        // The handler runs on the main looper, so its message arrives only once settle idles that
        // looper after the pick.
        drop.onImageViewClick(Arrays.asList("一年级", "二年级"), new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                picked.add(msg.what + ":" + msg.obj);
            }
        });
        // The popup is read by reflection from the private selectPop field so the test can check
        // that it opened and later closed.
        Field field = TextDwon.class.getDeclaredField("selectPop");
        field.setAccessible(true);
        PopupWindow pop = (PopupWindow) field.get(drop);
        assertTrue(pop.isShowing());
        ListView options = (ListView) pop.getContentView().findViewById(R.id.options);
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        Screens.settle();
        assertEquals("二年级", drop.toString());
        // The message carries 0 as what and the picked option as obj, which the handler joins into
        // "0:二年级".
        assertEquals(Arrays.asList((Object) "0:二年级"), picked);
        assertFalse(pop.isShowing());
    }

    @Test
    public void gradePopupHandsBackTheGradePickedAndMarksIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView anchor = new TextView(host);
        host.setContentView(anchor);
        List<GradeBean> grades = new ArrayList<GradeBean>();
        for (String name : new String[] {"一年级", "二年级", "三年级"}) {
            GradeBean grade = new GradeBean();
            grade.setGradeName(name);
            grades.add(grade);
        }
        final List<String> picked = new ArrayList<String>();
        SelectGradePopupWindow pop = new SelectGradePopupWindow(host, grades, new SelectGradePopupWindow.Select() {
            @Override
            public void select(GradeBean gradeBean) {
                picked.add(gradeBean.getGradeName());
            }
        }, new SelectGradeAdapter(grades, host));
        pop.showPopupWindow(anchor);
        assertTrue(pop.isShowing());
        ListView list = (ListView) pop.getContentView().findViewById(R.id.SelectRelationshipList);
        assertEquals("三年级", ((TextView) list.getAdapter().getView(2, null, list)
                .findViewById(R.id.relationshipName)).getText().toString());
        // Picking index 2 must call the Select callback with that grade, mark it selected in the
        // shared list and dismiss the popup.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals(Arrays.asList("三年级"), picked);
        assertTrue(grades.get(2).isSelect());
        assertFalse(pop.isShowing());
    }
}
