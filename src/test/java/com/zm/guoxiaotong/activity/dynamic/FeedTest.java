/*
 * Logs seeded accounts in through the login screen, moves the main screen's pager to the feed, and
 * checks posts, filters, composing, detail actions and the list screens that open from it. Setup
 * posts go straight to the backend's send endpoint through NetWorkUtil.doPost. The asked helper
 * reads a post back as a given user sees it, so a test can check both what a screen shows and what
 * the backend stored. unique adds a counter suffix to each content, so a test finds its own posts
 * among the seeded ones by exact match. Popups, dialogs and results of started activities are
 * driven through Robolectric shadows. Screens.settle runs pending work after every step that loads
 * data.
 */
package com.zm.guoxiaotong.activity.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.DynamicCollectActivity;
import com.zm.guoxiaotong.activity.ImagePageAct;
import com.zm.guoxiaotong.activity.LoginAct;
import com.zm.guoxiaotong.activity.PictureAct;
import com.zm.guoxiaotong.activity.ReplyAct;
import com.zm.guoxiaotong.activity.SendRangeActivity;
import com.zm.guoxiaotong.activity.message.HomeworkListActivity;
import com.zm.guoxiaotong.activity.message.InformListingAct;
import com.zm.guoxiaotong.activity.message.InformReceiptAct;
import com.zm.guoxiaotong.activity.message.MailboxDetailseAct;
import com.zm.guoxiaotong.activity.message.MailboxListingAct;
import com.zm.guoxiaotong.activity.message.RemindListingAct;
import com.zm.guoxiaotong.bean.CommentBean;
import com.zm.guoxiaotong.bean.DynamicsBean;
import com.zm.guoxiaotong.fragmentAct.ContactsFragAct;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;
import com.zm.guoxiaotong.fragmentAct.UserCollectFragAct;
import com.zm.guoxiaotong.fragmentAct.UserDynamicFragAct;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.NetWorkUtil;
import com.zm.guoxiaotong.widget.ChooseDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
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
 * The feed (动态) and the screens it leads to, against the backend stand-in. Seeded for these tests:
 * 孙老师 13900000004 (教师 of 明德小学 and of 春晖中学), 周爸爸 13900000005 (监护人 of 春晖中学) and
 * 吴校长 13900000006 (管理员 of 明德小学). Posts made here go to those two schools, whose only members
 * they are, so no other test sees them.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Seeded phone numbers; logIn pairs them with the password it types.
     */
    private static final String TEACHER = "13900000004";
    private static final String FATHER = "13900000005";
    /**
     * The endpoint post uses to create setup posts without going through the compose screen.
     */
    private static final String SEND = "http://server.example:8888/csCampus/dynamic/send.page";
    /**
     * Suffix counter for unique. It is static, so values keep rising across all tests in the run.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();

    @Before
    public void setUp() {
        // The returned server is not kept, because requests here go through NetWorkUtil with full
        // URLs.
        Screens.startBackend();
    }

    // ---- helpers ----

    private static String unique(String text) {
        // Appends the next counter value, for example 春晖通知1 on the first call in the run.
        return text + NEXT.incrementAndGet();
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    private static Activity logIn(String phone) {
        LoginAct login = Screens.start(LoginAct.class);
        // Goes through the real login screen, so the main screen loads the account's roles as it
        // would in use.
        Screens.type(login, R.id.login_edit_user, phone);
        Screens.type(login, R.id.login_edit_password, "abc123");
        Screens.click(login, R.id.login_btn_login);
        Activity main = Screens.next(login);
        assertEquals(NavigationFragAct.class, main.getClass());
        return main;
    }

    /** Logs in and switches the main screen's pager to the feed. */
    private static Activity feed(String phone) {
        Activity main = logIn(phone);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1, false);
        Screens.settle();
        return main;
    }

    /** A post made as another user would make it (setup): returns its dynamicId. */
    private static int post(String userId, String userRoleId, String type, String content, String pics,
            String receivers) throws Exception {
        Map<String, String> pair = new HashMap<String, String>();
        pair.put("userId", userId);
        pair.put("userRoleId", userRoleId);
        pair.put("type", type);
        pair.put("content", content);
        pair.put("picPath", pics);
        // picPath takes paths joined by commas, as the two-picture test shows; the tests always
        // pass receivers empty.
        pair.put("receivers", receivers);
        // The answer's dynamicId is the new post's id. It is used for comments and deletes made
        // straight against the backend.
        return new JSONObject(NetWorkUtil.doPost(SEND, pair)).getInt("dynamicId");
    }

    /** The post as the stand-in returns it to the user in the feed, or null. */
    private static JSONObject asked(String userId, String type, String content) throws Exception {
        // Asks for page 1 of the user's feed of one type and scans the answer's comment array. A
        // post is found only if it is on that first page.
        Map<String, String> pair = new HashMap<String, String>();
        pair.put("userId", userId);
        pair.put("type", type);
        pair.put("page", "1");
        JSONObject answer = new JSONObject(NetWorkUtil.doPost(
                "http://server.example:8888/csCampus/dynamic/dynamic.page", pair));
        JSONArray list = answer.optJSONArray("comment");
        // A missing comment array counts as no posts, so the method returns null instead of
        // throwing.
        for (int i = 0; list != null && i < list.length(); i++) {
            // Matches the whole content, which is why contents are made unique.
            if (list.getJSONObject(i).getString("content").equals(content)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /** The list with the id that is shown, where the tabs of a screen each hold one. */
    private static ListView shownList(View view, int id) {
        // Hidden subtrees are skipped. Where several tabs hold a list with the same id, only the
        // visible one is found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Returns the inner ListView of the first visible PullToRefreshListView with the id,
        // searching depth first.
        if (view.getId() == id && view instanceof PullToRefreshListView) {
            return ((PullToRefreshListView) view).getRefreshableView();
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

    /** The posts a pull-to-refresh list holds, in order. */
    private static List<DynamicsBean> posts(ListView list) {
        // The pull list wraps its adapter with header and footer views. Reading the wrapped
        // adapter gives only the posts, with the first post at 0.
        Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<DynamicsBean> posts = new ArrayList<DynamicsBean>();
        for (int i = 0; i < adapter.getCount(); i++) {
            posts.add((DynamicsBean) adapter.getItem(i));
        }
        return posts;
    }

    private static List<String> contents(ListView list) {
        List<String> contents = new ArrayList<String>();
        for (DynamicsBean post : posts(list)) {
            contents.add(post.getContent());
        }
        return contents;
    }

    private static int indexOf(ListView list, String content) {
        int index = contents(list).indexOf(content);
        // When the post is missing, the failure message carries the list's contents.
        assertTrue(content + " in " + contents(list), index >= 0);
        return index;
    }

    /** Taps the post that shows the content (the list's header takes position 0). */
    private static Activity open(Activity screen, ListView list, String content) {
        int index = indexOf(list, content);
        // The ListView's header takes position 0, so a post at index 0 is clicked as position 1.
        list.performItemClick(null, index + 1, index + 1);
        return Screens.next(screen);
    }

    /** The row of a list (laid out first) that shows the text somewhere in it. */
    private static View shownRow(ViewGroup list, String text) {
        // Measures and lays the list out at 1080 by 4000 pixels so that it creates its child rows;
        // until then getChildCount finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Returns the first laid-out row that holds the text anywhere in its subtree.
            if (holds(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " in no row");
    }

    private static boolean holds(View view, String text) {
        // Substring match, so a TextView with 明德小学 inside a longer text counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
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

    /** A row of a post as the list draws it, for its buttons. */
    private static View row(ListView list, String content) {
        Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Indexes the wrapped adapter directly, so no header offset is added here, unlike in open.
        return adapter.getView(indexOf(list, content), null, list);
    }

    private static ListView popupList(int id) {
        // Takes the latest popup the application shadow recorded and checks that it is still
        // showing before reading the list inside it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return (ListView) popup.getContentView().findViewById(id);
    }

    /** Taps a row of the list in the popup now showing. */
    private static void pick(int listId, int position) {
        // Clicks the row with a null view, at the given position, with the position as its id.
        popupList(listId).performItemClick(null, position, position);
        Screens.settle();
    }

    /** Writes a comment in the comment bar (Dynamic_Comment_Popwind) now showing and sends it. */
    private static void comment(String text) {
        // The bar is the latest popup window, which the caller's click on the comment button
        // opened just before.
        View bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) bar.findViewById(R.id.write_comment_edt)).setText(text);
        Screens.click(bar.findViewById(R.id.discover_send_btn));
    }

    /** Answers the yes/no dialog now showing. */
    private static void answer(boolean yes) {
        // The cast fails if the latest dialog is not a ChooseDialog. The right button answers yes
        // and the left one no.
        ChooseDialog dialog = (ChooseDialog) ShadowDialog.getLatestDialog();
        Screens.click(dialog.findViewById(yes ? R.id.choose_dialog_right : R.id.choose_dialog_left));
    }

    /** Hands the result of the screen that finished back to the one that started it. */
    private static void returnResult(Activity caller, Activity finished) {
        // The finished screen must already be finishing, or it has not produced its result yet.
        assertTrue(finished.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // Each call takes the next recorded start for a result, so starts of other screens are
        // passed over until one for the finished activity's class comes up.
        while (!started.intent.getComponent().getClassName().equals(finished.getClass().getName())) {
            started = shadowOf(caller).getNextStartedActivityForResult();
        }
        // Delivers the finished screen's result code and intent to the caller, as the system would
        // after finish.
        shadowOf(caller).receiveResult(started.intent, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        Screens.settle();
    }

    /** Ticks the person in the contact tree (ObjectFrg) of a picker screen. */
    private static void tick(Activity picker, String group, String name) {
        ExpandableListView tree = (ExpandableListView) picker.findViewById(R.id.recentlyExpandableListView);
        // Looks through every group whose header text equals group, then every child under it, and
        // ticks the first child whose name matches.
        for (int g = 0; g < tree.getExpandableListAdapter().getGroupCount(); g++) {
            View header = tree.getExpandableListAdapter().getGroupView(g, false, null, tree);
            if (((TextView) header.findViewById(R.id.text1)).getText().toString().equals(group)) {
                for (int c = 0; c < tree.getExpandableListAdapter().getChildrenCount(g); c++) {
                    View child = tree.getExpandableListAdapter().getChildView(g, c, false, null, tree);
                    if (((TextView) child.findViewById(R.id.figureName)).getText().toString().equals(name)) {
                        ((CheckBox) child.findViewById(R.id.addMember)).setChecked(true);
                        return;
                    }
                }
            }
        }
        throw new AssertionError(name + " not under " + group);
    }

    /** Opens the compose screen of the feed for the role and what to publish (0 作业, 1 分享, 2 通知, 3 意见箱). */
    private static Activity compose(Activity main, int role, int what) {
        // The feed's compose button opens ShareSortAct. There a role is picked first, then the
        // kind of post in the grid.
        Screens.click(main, R.id.set_dynamic);
        Activity sort = Screens.next(main);
        assertEquals(ShareSortAct.class, sort.getClass());
        AdapterView<?> roles = (AdapterView<?>) sort.findViewById(R.id.roleList_hlv);
        // The role is chosen by its position in the horizontal list; settle lets the grid update
        // for that role.
        roles.performItemClick(roles.getChildAt(role), role, role);
        Screens.settle();
        GridView grid = (GridView) sort.findViewById(R.id.shareSort_gv);
        // Opens AddShareAct2 from the picture in the grid cell at position what.
        Screens.click(grid.getChildAt(what).findViewById(R.id.prom_img));
        Activity add = Screens.next(sort);
        assertEquals(AddShareAct2.class, add.getClass());
        return add;
    }

    /** A picture the album answers with: the picked uri resolves to a file through this provider. */
    public static class Album extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric creates the provider instance.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not served: insert gives null, and delete and update report no rows
            // changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void pickPicture(Activity add) throws Exception {
        // Writes a real 40 by 30 JPEG into the cache directory, so the file the provider points at
        // can be read and decoded.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        Album.path = file.getPath();
        // Registers the provider, so the content uri handed back below resolves through it.
        Robolectric.setupContentProvider(Album.class, "feedtest.album");
        Screens.click(add, R.id.IVPic);
        // The picture button starts an ACTION_PICK for a result. The test answers it with
        // RESULT_OK and the provider's uri; no picker is shown.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://feedtest.album/1")));
        Screens.settle();
    }

    // ---- 1. the feed ----

    @Test
    public void feedFiltersAndRoleSwitchChangeWhatIsShown() throws Exception {
        String notice = unique("春晖通知");
        String homework = unique("春晖作业");
        String mail = unique("春晖来信");
        // Types 0, 4 and 2 are a notice, homework and a mail, as the filter table below maps them.
        post("104", "205", "0", notice, "", "");
        post("104", "205", "4", homework, "", "");
        post("104", "205", "2", mail, "", "");
        Activity main = feed(TEACHER);
        ListView list = list(main, R.id.dynamicListView);
        List<String> all = contents(list);
        // The unfiltered feed mixes posts of the teacher's two schools.
        assertTrue(all.toString(), all.contains("明德小学植树节活动圆满结束。"));
        assertTrue(all.contains(notice) && all.contains(mail));

        // Each pair gives the dynamicType a tab must show and a post that must appear under it.
        // Every post listed under the tab must carry that type.
        String[][] filters = {{"0", notice}, {"1", "春晖中学篮球赛今天开赛。"}, {"4", homework}, {"2", mail}};
        int[] tabs = {R.id.dynamic_tv_notice, R.id.dynamic_tv_share, R.id.dynamic_homework,
                R.id.dynamic_tv_principal_direct_train};
        for (int i = 0; i < tabs.length; i++) {
            Screens.click(main, tabs[i]);
            assertTrue(contents(list).toString(), contents(list).contains(filters[i][1]));
            for (DynamicsBean post : posts(list)) {
                assertEquals(filters[i][0], post.getDynamicType());
            }
        }
        Screens.click(main, R.id.dynamic_tv_all);
        assertTrue(contents(list).containsAll(java.util.Arrays.asList(notice, homework, mail)));

        // the role popup: 春晖中学's role asks for that school's posts only
        Screens.click(main, R.id.role_dynamic);
        // Two entries, one per role of the teacher. Index 1 limits the feed to one school, and
        // index 0 brings the other back.
        assertEquals(2, popupList(R.id.LVTitleSelect).getAdapter().getCount());
        pick(R.id.LVTitleSelect, 1);
        assertTrue(contents(list).contains(notice));
        assertFalse(contents(list).contains("明德小学植树节活动圆满结束。"));
        Screens.click(main, R.id.role_dynamic);
        pick(R.id.LVTitleSelect, 0);
        assertTrue(contents(list).contains("明德小学植树节活动圆满结束。"));
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsTheNextPage() throws Exception {
        Activity main = feed(TEACHER);
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.dynamicListView);
        ListView list = pull.getRefreshableView();
        Screens.click(main, R.id.dynamic_tv_share);
        // Eleven new shares, one more than a page of ten, so a refresh shows only the newest ten.
        String last = null;
        for (int i = 0; i < 11; i++) {
            last = unique("分页分享");
            post("104", "205", "1", last, "", "");
        }
        // The list does not change until it is refreshed.
        assertFalse(contents(list).contains(last));
        pull.setRefreshing();
        Screens.settle();
        assertEquals(10, posts(list).size());
        // Newest first: the last post made is at index 0.
        assertEquals(last, contents(list).get(0));
        pull.setRefreshingFromEnd();
        Screens.settle();
        // Pulling up appends older posts after the first ten and keeps the newest at the top.
        assertTrue(posts(list).size() > 10);
        assertEquals(last, contents(list).get(0));
    }

    // ---- 2. compose ----

    @Test
    public void composedShareWithAPictureAndARangeComesFirstInTheFeed() throws Exception {
        Activity main = feed(TEACHER);
        Activity add = compose(main, 1, 1);
        assertTrue(Screens.shows(add, "发布分享"));
        // Remembers the first post so the test can show that a rejected send adds nothing.
        String first = contents(list(main, R.id.dynamicListView)).get(0);

        Screens.click(add, R.id.send);
        // Sending with no text is refused with a toast, and the screen stays open.
        assertEquals("内容不能为空", Screens.toast());
        assertFalse(add.isFinishing());
        assertEquals(first, contents(list(main, R.id.dynamicListView)).get(0));

        String text = unique("运动会照片");
        Screens.type(add, R.id.EditCount, text);
        pickPicture(add);
        // The picked picture shows as one cell in the picture grid.
        assertEquals(1, ((GridView) add.findViewById(R.id.GVPic)).getAdapter().getCount());
        Screens.click(add, R.id.BtnSendScope);
        Activity range = Screens.next(add);
        assertEquals(SendRangeActivity.class, range.getClass());
        tick(range, "监护人", "周爸爸");
        Screens.click(range, R.id.sure_btn);
        // The range screen's result reaches the compose screen only through returnResult; after
        // that, the compose screen shows that a range is chosen.
        returnResult(add, range);
        assertTrue(Screens.shows(add, "发送范围：已选择"));
        Screens.click(add, R.id.send);
        assertEquals("发送成功", Screens.toast());
        assertTrue(add.isFinishing());

        // The new post comes first, with the typed text, type 1 and one picture whose url the
        // backend stored under upload/.
        DynamicsBean post = posts(list(main, R.id.dynamicListView)).get(0);
        assertEquals(text, post.getContent());
        assertEquals("1", post.getDynamicType());
        assertEquals(1, post.getPicBean().size());
        assertTrue(post.getPicBean().get(0).getImageUrl().startsWith("upload/"));
    }

    @Test
    public void mailReachesOnlyTheSendRangeAndTheDefaultRangeIsKept() throws Exception {
        Activity main = feed(TEACHER);
        String unseen = unique("无范围来信");
        // Grid cell 3 opens the 信箱 compose screen. This first mail is sent without a range.
        Activity add = compose(main, 1, 3);
        assertTrue(Screens.shows(add, "信箱"));
        Screens.type(add, R.id.EditCount, unseen);
        Screens.click(add, R.id.send);
        assertEquals("发送成功", Screens.toast());

        String seen = unique("有范围来信");
        add = compose(main, 1, 3);
        Screens.type(add, R.id.EditCount, seen);
        Screens.click(add, R.id.BtnSendScope);
        Activity range = Screens.next(add);
        tick(range, "监护人", "周爸爸");
        // Ticking defaut_cb saves this range as the role's default; the third mail then uses it
        // without opening the picker.
        range.findViewById(R.id.defaut_cb).performClick();
        Screens.click(range, R.id.sure_btn);
        returnResult(add, range);
        Screens.click(add, R.id.send);
        assertEquals("发送成功", Screens.toast());

        // the saved default range comes back on the next mail of the same role
        String again = unique("默认范围来信");
        add = compose(main, 1, 3);
        assertTrue(Screens.shows(add, "发送范围：已选择"));
        Screens.type(add, R.id.EditCount, again);
        Screens.click(add, R.id.send);

        // As the guardian, both the mail with a range and the one with the saved default are
        // listed, and the mail without a range is not.
        Activity father = feed(FATHER);
        List<String> shown = contents(list(father, R.id.dynamicListView));
        assertTrue(shown.toString(), shown.contains(seen));
        assertTrue(shown.contains(again));
        assertFalse(shown.contains(unseen));
    }

    // ---- 3. post detail ----

    @Test
    public void detailLikesCollectsCommentsMarksReadAndDeletes() throws Exception {
        String text = unique("详情分享");
        post("104", "205", "1", text, "", "");
        Activity main = feed(TEACHER);
        ListView list = list(main, R.id.dynamicListView);
        Activity detail = open(main, list, text);
        assertEquals(DynamicDetailseAct.class, detail.getClass());
        assertTrue(Screens.shows(detail, "动态详情"));
        assertTrue(Screens.shows(detail, text));
        // Opening the detail counts one read on the backend.
        assertEquals(1, asked("104", "1", text).getInt("readNum"));

        // Two taps on best_ll like and then unlike. The label follows each step, and the backend
        // records the like.
        Screens.click(detail, R.id.best_ll);
        assertEquals("点赞成功", Screens.toast());
        assertTrue(Screens.shows(detail, "点赞(1)"));
        assertEquals("1", asked("104", "1", text).getString("isPraise"));
        Screens.click(detail, R.id.best_ll);
        assertEquals("已取消点赞", Screens.toast());
        assertTrue(Screens.shows(detail, "点赞(0)"));

        // Collecting shows a popup that says 已收藏 and is stored on the backend.
        Screens.click(detail, R.id.take_ll);
        PopupWindow collected = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(collected.isShowing());
        assertEquals("已收藏", ((TextView) collected.getContentView().findViewById(R.id.isPaser)).getText().toString());
        assertEquals("1", asked("104", "1", text).getString("isCollection"));

        // receipt_ll opens the comment bar. A long press on the new comment followed by yes
        // deletes it again.
        Screens.click(detail, R.id.receipt_ll);
        comment("写得真好");
        assertTrue(Screens.shows(detail, "回复(1)"));
        ListView comments = (ListView) detail.findViewById(R.id.commentListView);
        assertEquals("写得真好", ((CommentBean) comments.getAdapter().getItem(0)).getContent());
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 0, 0);
        answer(true);
        assertTrue(Screens.shows(detail, "回复(0)"));
        assertEquals(0, comments.getAdapter().getCount());

        Screens.click(detail, R.id.more_ll);
        // The author gets three actions; the third, confirmed with yes, closes the detail and
        // removes the post from the backend and from the feed list.
        assertEquals(3, popupList(R.id.select_operate_list).getAdapter().getCount());
        pick(R.id.select_operate_list, 2);
        answer(true);
        assertTrue(detail.isFinishing());
        assertNull(asked("104", "1", text));
        assertFalse(contents(list).contains(text));
    }

    @Test
    public void onlyOwnPostsAndCommentsCanBeDeleted() throws Exception {
        String text = unique("周爸爸的分享");
        // The post and its comment are made as user 105, so the logged-in teacher wrote neither.
        int id = post("105", "206", "1", text, "", "");
        Map<String, String> pair = new HashMap<String, String>();
        pair.put("userId", "105");
        pair.put("dynamicId", "" + id);
        pair.put("content", "家长的评论");
        NetWorkUtil.doPost("http://server.example:8888/csCampus/dynamic/addComment.page", pair);

        Activity main = feed(TEACHER);
        Screens.click(main, R.id.role_dynamic);
        // Role 1 is the role whose feed holds the other user's post.
        pick(R.id.LVTitleSelect, 1);
        Activity detail = open(main, list(main, R.id.dynamicListView), text);
        Screens.click(detail, R.id.more_ll);
        // There is one action fewer than the author got; the author's third action was the delete.
        assertEquals(2, popupList(R.id.select_operate_list).getAdapter().getCount());
        ListView comments = (ListView) detail.findViewById(R.id.commentListView);
        assertEquals(1, comments.getAdapter().getCount());
        // A long press on another user's comment opens no dialog, so the latest dialog stays the
        // same object.
        Dialog before = ShadowDialog.getLatestDialog();
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 0, 0);
        assertEquals(before, ShadowDialog.getLatestDialog());

        // the stand-in refuses another's post or comment too
        pair = new HashMap<String, String>();
        pair.put("userId", "104");
        pair.put("dynamicId", "" + id);
        // Deleting directly as user 104 is refused with a message, and the post is still there for
        // its author.
        assertTrue(NetWorkUtil.doGet("http://server.example:8888/csCampus/dynamic/delDynamic.page", pair)
                .contains("只能删除自己的动态"));
        assertNotNull(asked("105", "1", text));
    }

    // ---- 4. through-train detail ----

    @Test
    public void throughTrainDetailShowsTheMailAndTakesAReply() throws Exception {
        String mail = unique("直通车来信");
        post("105", "206", "2", mail, "", "");
        Activity main = feed(FATHER);
        Screens.click(main, R.id.dynamic_tv_principal_direct_train);
        // The bean comes from the feed and is passed in the dynamic extra, where the detail screen
        // reads it.
        DynamicsBean bean = posts(list(main, R.id.dynamicListView)).get(indexOf(list(main, R.id.dynamicListView), mail));
        Activity detail = Screens.start(ThroughTrainDetailseAct.class, new Intent().putExtra("dynamic", bean));
        assertTrue(Screens.shows(detail, "直通车详情"));
        assertTrue(Screens.shows(detail, mail));
        assertTrue(Screens.shows(detail, "周爸爸"));

        // ImgReply opens ReplyAct. After the submit, the comment appears in the detail's list
        // without the detail being reopened.
        Screens.click(detail, R.id.ImgReply);
        Activity reply = Screens.next(detail);
        assertEquals(ReplyAct.class, reply.getClass());
        assertTrue(Screens.shows(reply, "评论"));
        Screens.type(reply, R.id.EditContent, "请校长看看");
        Screens.click(reply, R.id.BtnSubmit);
        assertEquals("评论成功", Screens.toast());
        ListView comments = (ListView) detail.findViewById(R.id.commentListView);
        assertEquals(1, comments.getAdapter().getCount());
        assertEquals("请校长看看", ((CommentBean) comments.getAdapter().getItem(0)).getContent());
    }

    // ---- 5. reply, receipt, comment ----

    @Test
    public void receiptRefreshesTheNoticeWithWhoAnswered() throws Exception {
        String notice = unique("回执通知");
        post("104", "205", "0", notice, "", "");
        Activity main = feed(FATHER);
        Screens.click(main, R.id.dynamic_tv_notice);
        DynamicsBean bean = posts(list(main, R.id.dynamicListView)).get(indexOf(list(main, R.id.dynamicListView), notice));
        // The receipt screen is started with the role name and the bean taken from the notice
        // filter.
        Activity receipt = Screens.start(InformReceiptAct.class,
                new Intent().putExtra("roleName", "监护人").putExtra("dynamic", bean));
        assertTrue(Screens.shows(receipt, notice));

        Screens.click(receipt, R.id.receipt);
        Activity reply = Screens.next(receipt);
        assertTrue(Screens.shows(reply, "回执"));
        // The reply screen comes filled with 已读. Two spaces count as empty, so that send is
        // refused and the screen stays open.
        assertEquals("已读", ((EditText) reply.findViewById(R.id.EditContent)).getText().toString());
        Screens.type(reply, R.id.EditContent, "  ");
        Screens.click(reply, R.id.BtnSubmit);
        assertEquals("内容不得为空", Screens.toast());
        assertFalse(reply.isFinishing());
        Screens.type(reply, R.id.EditContent, "已读");
        Screens.click(reply, R.id.BtnSubmit);
        assertEquals("回执成功", Screens.toast());
        assertTrue(reply.isFinishing());
        // After the receipt, the notice screen shows the guardian's name in parentheses among
        // those who answered.
        assertTrue(Screens.texts(receipt).toString(), Screens.shows(receipt, "(周爸爸)"));
    }

    @Test
    public void replyToAPostThatIsGoneFailsAndStaysOpen() throws Exception {
        logIn(FATHER);
        // The test treats dynamicId 1 as a post that is gone, so the reply fails and the screen
        // stays open for another try.
        Activity reply = Screens.start(ReplyAct.class, new Intent().putExtra("type", 3).putExtra("dynamicId", 1));
        assertTrue(Screens.shows(reply, "回复"));
        Screens.type(reply, R.id.EditContent, "还在吗");
        Screens.click(reply, R.id.BtnSubmit);
        assertEquals("回复失败", Screens.toast());
        assertFalse(reply.isFinishing());
    }

    // ---- 6. picture pager and collected pictures ----

    @Test
    public void picturePagerCollectsLikesCommentsForwardsAndCollectedPicturesCanBeDropped() throws Exception {
        String text = unique("两张照片");
        // Two picture paths joined by a comma make a post with two pictures.
        post("105", "206", "1", text, "upload/p1.jpg,upload/p2.jpg", "");
        Activity main = feed(FATHER);
        Activity detail = open(main, list(main, R.id.dynamicListView), text);
        GridView pictures = (GridView) detail.findViewById(R.id.GVPicture);
        assertEquals(2, pictures.getAdapter().getCount());
        // Clicking the second picture opens the pager at index 1.
        pictures.performItemClick(null, 1, 1);
        Activity pager = Screens.next(detail);
        assertEquals(ImagePageAct.class, pager.getClass());
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());

        // Menu rows 0, 1 and 2 of the pager's popup each give the toast at the same index;
        // afterwards the backend shows the post as collected and liked.
        String[] toasts = {"收藏成功", "收藏成功", "点赞成功"};
        for (int i = 0; i < toasts.length; i++) {
            Screens.click(pager, R.id.more);
            pick(R.id.LVTitleSelect, i);
            assertEquals(toasts[i], Screens.toast());
        }
        JSONObject asked = asked("105", "1", text);
        assertEquals("1", asked.getString("isCollection"));
        assertEquals("1", asked.getString("isPraise"));

        // Row 3 opens a comment screen, and its submit raises commentNum to 1.
        Screens.click(pager, R.id.more);
        pick(R.id.LVTitleSelect, 3);
        Activity reply = Screens.next(pager);
        assertTrue(Screens.shows(reply, "评论"));
        Screens.type(reply, R.id.EditContent, "第二张最好");
        Screens.click(reply, R.id.BtnSubmit);
        assertEquals("评论成功", Screens.toast());
        assertEquals(1, asked("105", "1", text).getInt("commentNum"));

        Screens.click(pager, R.id.more);
        // Row 4 forwards. The contacts screen returns the ticked teacher as its result, which the
        // pager receives through returnResult before it toasts 转发成功.
        pick(R.id.LVTitleSelect, 4);
        Activity contacts = Screens.next(pager);
        assertEquals(ContactsFragAct.class, contacts.getClass());
        tick(contacts, "教师", "孙老师");
        Screens.click(contacts, R.id.send);
        returnResult(pager, contacts);
        assertEquals("转发成功", Screens.toast());

        // the collected picture, from 我的收藏: dropping it closes the viewer
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        // Pager item 3 is the me page, where LLCollect opens the collections.
        Screens.settle();
        Screens.click(main, R.id.LLCollect);
        Activity collections = Screens.next(main);
        assertEquals(UserCollectFragAct.class, collections.getClass());
        Screens.click(collections, R.id.TXTPicCollect);
        // The picture tab's list is found by visibility, because every tab holds a list with this
        // id.
        ListView collected = shownList(collections.getWindow().getDecorView(), R.id.GVPicture);
        assertEquals(1, ((HeaderViewListAdapter) collected.getAdapter()).getWrappedAdapter().getCount());
        // Position 1 because of the header. The one collected picture opens PictureAct, and
        // cancelling the collection closes it.
        collected.performItemClick(null, 1, 1);
        Activity picture = Screens.next(collections);
        assertEquals(PictureAct.class, picture.getClass());
        Screens.click(picture, R.id.tv_cancel_collection);
        assertEquals("已取消收藏", Screens.toast());
        assertTrue(picture.isFinishing());
    }

    // ---- 7. notice, remind and homework lists ----

    @Test
    public void noticeRemindAndHomeworkListsShowTheirKindAndOpenTheDetail() throws Exception {
        String notice = unique("列表通知");
        String homework = unique("列表作业");
        String share = unique("列表分享");
        // The teacher posts a notice, homework and a share. The guardian posts a share of his own,
        // which the remind list must leave out.
        post("104", "205", "0", notice, "", "");
        post("104", "205", "4", homework, "", "");
        post("104", "205", "1", share, "", "");
        String own = unique("自己的分享");
        post("105", "206", "1", own, "", "");
        logIn(FATHER);
        // Every list screen below reads the role id and name from these extras.
        Intent extras = new Intent().putExtra("userRoleId", "206").putExtra("roleName", "监护人");

        Activity notices = Screens.start(InformListingAct.class, extras);
        assertTrue(Screens.shows(notices, "监护人"));
        ListView list = list(notices, R.id.informListView);
        assertTrue(contents(list).contains(notice));
        // Every post in the notice list has type 0.
        for (DynamicsBean post : posts(list)) {
            assertEquals("0", post.getDynamicType());
        }
        Activity detail = open(notices, list, notice);
        assertTrue(Screens.shows(detail, "通知详情"));
        Screens.click(detail, R.id.receipt_ll);
        // A comment sent from the notice detail shows up at once in its reply count.
        comment("收到通知");
        assertTrue(Screens.shows(detail, "回复(1)"));

        Activity reminds = Screens.start(RemindListingAct.class, extras);
        // The remind list shows the teacher's share for this role but not the guardian's own.
        List<String> mentioned = contents(list(reminds, R.id.informListView));
        assertTrue(mentioned.toString(), mentioned.contains(share));
        assertFalse(mentioned.contains(own));

        Activity homeworks = Screens.start(HomeworkListActivity.class, extras);
        ListView works = list(homeworks, R.id.homeworkListView);
        assertTrue(contents(works).contains(homework));
        assertTrue(Screens.shows(open(homeworks, works, homework), "作业详情"));
    }

    @Test
    public void aPullWithNoNetworkEndsAtOnce() {
        logIn(FATHER);
        Activity homeworks = Screens.start(HomeworkListActivity.class,
                new Intent().putExtra("userRoleId", "206").putExtra("roleName", "监护人"));
        Activity collected = Screens.start(DynamicCollectActivity.class,
                new Intent().putExtra("currentRoleBean", Constants.Cache.ROLES_INFO.get(0)).putExtra("tagmark", ""));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, every pull down or up must leave the refreshing state once
        // settle has run, instead of staying in it.
        shadowOf(cm).setActiveNetworkInfo(null);
        PullToRefreshListView[] lists = {(PullToRefreshListView) homeworks.findViewById(R.id.homeworkListView),
                (PullToRefreshListView) collected.findViewById(R.id.recentlyListView)};
        for (PullToRefreshListView pull : lists) {
            pull.setRefreshing();
            Screens.settle();
            assertFalse(pull.isRefreshing());
            pull.setRefreshingFromEnd();
            Screens.settle();
            assertFalse(pull.isRefreshing());
        }
    }

    // ---- 8. principal mailbox ----

    @Test
    public void principalMailboxListsMailByReplyAndTakesAReply() throws Exception {
        String mail = unique("给校长的信");
        // A mail from the teacher's role 204, which the principal account's mailbox must list.
        post("104", "204", "2", mail, "", "");
        Activity main = logIn("13900000006");
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        Screens.settle();
        Screens.click(main, R.id.LLRole);
        Activity roles = Screens.next(main);
        // shownRow lays out the role list so that its rows exist, then taps the row naming 明德小学 to
        // open that role's home.
        Screens.click(shownRow((ViewGroup) roles.findViewById(R.id.roleListView), "明德小学"));
        Activity home = Screens.next(roles);
        Screens.click(home, R.id.BtnPrincipalMailbox);
        Activity mailbox = Screens.next(home);
        assertEquals(MailboxListingAct.class, mailbox.getClass());
        // The mailbox opens on its not-replied list.
        ListView noReply = list(mailbox, R.id.recentlyListView);
        assertTrue(contents(noReply).toString(), contents(noReply).contains(mail));
        DynamicsBean bean = posts(noReply).get(indexOf(noReply, mail));

        Activity detail = Screens.start(MailboxDetailseAct.class, new Intent().putExtra("dynamic", bean));
        assertTrue(Screens.shows(detail, "信箱"));
        assertTrue(Screens.shows(detail, mail));
        Screens.click(detail, R.id.TXTComment);
        Activity reply = Screens.next(detail);
        assertTrue(Screens.shows(reply, "回复"));
        Screens.type(reply, R.id.EditContent, "已收到，谢谢");
        Screens.click(reply, R.id.BtnSubmit);
        assertEquals("回复成功", Screens.toast());
        ListView replies = (ListView) detail.findViewById(R.id.commentListView);
        // The reply shows at once in the detail's comment list.
        assertEquals("已收到，谢谢", ((CommentBean) replies.getAdapter().getItem(0)).getContent());

        // After the reply, the mail is under the replied tab, and a newly started mailbox no
        // longer lists it as not replied.
        Screens.click(mailbox, R.id.alreadyReply_ll);
        ListView replied = shownList(mailbox.getWindow().getDecorView(), R.id.recentlyListView);
        assertTrue(contents(replied).contains(mail));
        Activity again = Screens.start(MailboxListingAct.class);
        assertFalse(contents(list(again, R.id.recentlyListView)).contains(mail));
    }

    // ---- 9. my posts and forwarding ----

    @Test
    public void myPostsListOwnPostsAndForwardToPickedContacts() throws Exception {
        String share = unique("我的分享");
        String mail = unique("我的来信");
        post("105", "206", "1", share, "", "");
        post("105", "206", "2", mail, "", "");
        post("104", "205", "1", unique("别人的分享"), "", "");
        Activity main = logIn(FATHER);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        Screens.settle();
        Screens.click(main, R.id.LLDynamic);
        Activity mine = Screens.next(main);
        assertEquals(UserDynamicFragAct.class, mine.getClass());
        ListView shares = list(mine, R.id.recentlyListView);
        assertTrue(contents(shares).contains(share));
        // Every post under my posts belongs to the guardian, so the teacher's share is not among
        // them.
        for (DynamicsBean post : posts(shares)) {
            assertEquals("周爸爸", post.getUserBean().getUserName());
        }

        Screens.click(mine, R.id.TXTThroughTrain);
        ListView mails = shownList(mine.getWindow().getDecorView(), R.id.recentlyListView);
        assertTrue(contents(mails).contains(mail));
        // ll_more on the mail's row opens the contacts picker for forwarding.
        Screens.click(row(mails, mail).findViewById(R.id.ll_more));
        Activity contacts = Screens.next(mine);
        tick(contacts, "教师", "孙老师");
        Screens.click(contacts, R.id.send);
        // Ticking the teacher puts 205 in the userIds extra of the picker's result.
        assertEquals("205", shadowOf(contacts).getResultIntent().getStringExtra("userIds"));
        returnResult(mine, contacts);
        assertEquals("转发成功", Screens.toast());

        // The forwarded mail then shows up in the teacher's 直通车 filter.
        Activity teacher = feed(TEACHER);
        Screens.click(teacher, R.id.dynamic_tv_principal_direct_train);
        assertTrue(contents(list(teacher, R.id.dynamicListView)).contains(mail));
    }
}
