/*
 * Robolectric tests run the app's chat, address-book, search and group screens end to end against
 * the backend that Screens starts before each test. Each test signs in as one of three fixed
 * accounts through the real login screen. Helpers tap rows, contacts and texts as a user would,
 * then follow each started intent with Screens so the next screen really runs. Results of screens
 * opened for a result are handed back by hand through returnResult. Steps share the signed-in
 * user's roles in Constants.Cache, the chat client singleton, and the static infoRequest that
 * openInfo sets for a later returnResult.
 */
package com.zm.guoxiaotong.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.LoginAct;
import com.zm.guoxiaotong.activity.UserAddressBookAct;
import com.zm.guoxiaotong.bean.GroupChatBean;
import com.zm.guoxiaotong.bean.RoleInfoBean;
import com.zm.guoxiaotong.bean.SettingBean;
import com.zm.guoxiaotong.bean.UserBean;
import com.zm.guoxiaotong.database.GroupDataBaseService;
import com.zm.guoxiaotong.fragmentAct.GroupChatFragAct;
import com.zm.guoxiaotong.fragmentAct.NavigationFragAct;
import com.zm.guoxiaotong.util.Constants;
import com.zm.guoxiaotong.util.PreferenceUtil;
import com.zm.guoxiaotong.widget.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chats, contacts and groups: chat list, chat screen, address books, search, group lists, group create and settings. */
@RunWith(RobolectricTestRunner.class)
public class ChatsTest {

    /**
     * The three accounts serve both as login phone numbers and as chat user ids, so assertions
     * compare a started chat's userId extra with these constants.
     */
    private static final String TEACHER = "13900000001";
    private static final String GUARDIAN = "13900000002";
    private static final String PRINCIPAL = "13900000003";
    /**
     * Shared by every test in the run, so each call to unique gets a fresh number even within the
     * same nanosecond window.
     */
    private static final AtomicInteger NEXT = new AtomicInteger();

    @Before
    public void setUp() {
        // Runs before every test, ahead of any login, screen or chat-client call the test makes.
        Screens.startBackend();
    }

    /**
     * The role switch keeps its choice in a static index (Constants.Cache.role_selected_index) that
     * only a new process resets; the next login of a one-role user must not find it at 1.
     */
    @After
    public void tearDown() {
        Constants.Cache.role_selected_index = 0;
    }

    // ---- helpers

    /** Logs in through the login screen; returns the main screen. */
    private static Activity logIn(String phone) {
        // Types the phone and the fixed password into the real login screen and taps login, so the
        // roles the main screen caches are the ones the backend returns for this phone.
        LoginAct login = Screens.start(LoginAct.class);
        Screens.type(login, R.id.login_edit_user, phone);
        Screens.type(login, R.id.login_edit_password, "abc123");
        Screens.click(login, R.id.login_btn_login);
        // A login that started no screen has failed; the message carries the latest toast so the
        // failure shows the screen's own reason.
        assertNotNull("login: " + Screens.toast(), shadowOf(login).peekNextStartedActivity());
        // Screens.next follows the screen the login started, which must be the main navigation
        // screen.
        Activity main = Screens.next(login);
        assertEquals(NavigationFragAct.class, main.getClass());
        return main;
    }

    /** The signed-in user's first role, as the main screen loaded it. */
    private static RoleInfoBean role() {
        // Needs a prior logIn, since only that fills ROLES_INFO; on an empty list List.get throws.
        // It returns the cached object itself, so a test that changes its settings also changes
        // the cached role.
        return Constants.Cache.ROLES_INFO.get(0);
    }

    private static String unique(String prefix) {
        // Worked example: the third call in a run with prefix "群", when nanoTime ends in 12345,
        // gives "群3-12345". The counter keeps names apart within a run and the time part apart
        // across runs, so a group can be found by its name alone.
        return prefix + NEXT.incrementAndGet() + "-" + System.nanoTime() % 100000;
    }

    private static void clickRow(AdapterView<?> list, int position) {
        // Builds a fresh row from the adapter rather than relying on laid-out children, then fires
        // the list's item-click listener with the position and adapter id a real tap would give.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        // Lets work posted by the click handler run before the caller looks at what it started.
        Screens.settle();
    }

    /** Taps the row of the user with this name in an address book's role tree. */
    private static void clickContact(ExpandableListView tree, String userName) {
        // Walks every child of every role group and taps the first user whose name matches; later
        // duplicates are never reached.
        for (int g = 0; g < tree.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < tree.getExpandableListAdapter().getChildrenCount(g); c++) {
                UserBean user = (UserBean) tree.getExpandableListAdapter().getChild(g, c);
                if (userName.equals(user.getUserName())) {
                    // The group must be expanded first, since getFlatListPosition gives a usable
                    // position only for a visible child.
                    tree.expandGroup(g);
                    int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    View row = tree.getExpandableListAdapter().getChildView(g, c, false, null, tree);
                    // The child index is passed as the row id, so a listener that reads the id
                    // sees the same value as its child position.
                    tree.performItemClick(row, flat, c);
                    Screens.settle();
                    return;
                }
            }
        }
        // Reached only when no role group in the tree holds a user with that name.
        throw new AssertionError("no contact " + userName);
    }

    private static View chatView(Activity chat, String tag) {
        // The chat screen's views are looked up by tag, not by resource id, from the whole window.
        return chat.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static void send(Activity chat, String text) {
        ((EditText) chatView(chat, "chat_input")).setText(text);
        // Sending must come after setText, since the send button reads whatever the input holds at
        // click time.
        Screens.click(chatView(chat, "chat_send"));
    }

    /** Gives a screen the result of the screen it started, as the system would. */
    private static void returnResult(Activity caller, Intent started, Activity callee) {
        // Robolectric does not deliver results by itself; receiveResult calls the caller's
        // onActivityResult with the code and intent the callee set before finishing.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Screens.settle();
    }

    /** The rows of a group list (EstablishFrg / JoinFrg). */
    private static ListView groupList(Activity host) {
        // The pull-to-refresh widget wraps a plain ListView, and only that inner list holds the
        // adapter with the group rows.
        return ((PullToRefreshListView) host.findViewById(R.id.recentlyListView)).getRefreshableView();
    }

    /**
     * Creates a group as the signed-in user through the group-chat screen: name, intro, avatar
     * (a camera picture, uploaded) and the members picked by name. Returns the chat group.
     */
    private static EMGroup createGroup(String name, String... memberNames) {
        // Starts from the group-chat screen with the current role, so the create button goes
        // through the same permission check a user would meet.
        GroupChatFragAct groups = Screens.start(GroupChatFragAct.class, new Intent().putExtra("roleInfoBean", role()));
        Screens.click(groups, R.id.set);
        Activity add = Screens.next(groups);
        assertEquals(AddGroupChatAct.class, add.getClass());
        Screens.type(add, R.id.EditGroupName, name);
        Screens.type(add, R.id.EditIntro, name + "的简介");

        Screens.click(add, R.id.ImgGroupIcon);
        // Picks the first entry of the avatar dialog; the next started intent is then answered as
        // a camera result with a bitmap in the "data" extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(add).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The result must carry a "data" bitmap extra, since that is where this test feeds the
        // picture to the create screen.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        Screens.settle();

        // Members are picked after the avatar and before commit, since commit checks members, name
        // and avatar.
        pickMembers(add, (AdapterView<?>) add.findViewById(R.id.GVMember), memberNames);
        Screens.click(add, R.id.chatgruop_commit_btn);
        // Creation counts as done only when the success toast shows and the create screen is
        // finishing.
        assertEquals("创建成功", Screens.toast());
        assertTrue(add.isFinishing());
        // Looks up the new group in the chat client's local group list by its name; unique names
        // make the first match the group just created.
        for (EMGroup group : EMClient.getInstance().groupManager().loadAllGroups()) {
            if (group.getGroupName().equals(name)) {
                return group;
            }
        }
        throw new AssertionError("no chat group " + name);
    }

    /** Taps a member grid's add button, ticks the named people in SeleteGroupMemberAct and confirms. */
    private static void pickMembers(Activity caller, AdapterView<?> grid, String... names) {
        // The grid's add button is its last cell, so the tap targets position count - 1.
        clickRow(grid, grid.getAdapter().getCount() - 1);
        // getNextStartedActivity takes the intent off the queue; following it creates and runs the
        // member picker.
        Intent started = shadowOf(caller).getNextStartedActivity();
        Activity pick = Screens.follow(started);
        assertEquals(SeleteGroupMemberAct.class, pick.getClass());
        ExpandableListView tree = (ExpandableListView) pick.findViewById(R.id.roleExpandableListView);
        List<String> wanted = Arrays.asList(names);
        // Ticks every matching user in every role group, so a name that appears under two roles is
        // ticked in both places.
        for (int g = 0; g < tree.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < tree.getExpandableListAdapter().getChildrenCount(g); c++) {
                UserBean user = (UserBean) tree.getExpandableListAdapter().getChild(g, c);
                if (wanted.contains(user.getUserName())) {
                    View row = tree.getExpandableListAdapter().getChildView(g, c, false, null, tree);
                    ((CheckBox) row.findViewById(R.id.addMember)).setChecked(true);
                }
            }
        }
        // Confirm makes the picker set its result; returnResult then hands that result to the
        // caller, which adds the ticked people.
        Screens.click(pick, R.id.confirm);
        returnResult(caller, started, pick);
    }

    /** Opens a group's chat from the group-chat screen's list (tab TXTEstablish or TXTJoin). */
    private static Activity openGroupChat(int tab, String groupName) {
        // A fresh group-chat screen for the current role, so the list reflects the groups as the
        // backend holds them now.
        GroupChatFragAct groups = Screens.start(GroupChatFragAct.class, new Intent().putExtra("roleInfoBean", role()));
        Screens.click(groups, tab);
        ListView list = groupList(groups);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows whose item is not a GroupChatBean are skipped; the first row with the exact
            // group name is opened.
            if (item instanceof GroupChatBean && groupName.equals(((GroupChatBean) item).getGroupName())) {
                clickRow(list, i);
                Activity chat = Screens.next(groups);
                assertEquals(ChatActivity.class, chat.getClass());
                return chat;
            }
        }
        // The error lists all texts on the screen, so a failing run shows which groups the tab did
        // hold.
        throw new AssertionError("no group " + groupName + " in " + Screens.texts(groups));
    }

    /** The chat's info button: GroupInfoAct for a group, ChatInfoAct for one person. */
    private static Activity openInfo(Activity chat) {
        // The info button sits in the chat screen and is found by its tag.
        Screens.click(chatView(chat, "chat_info"));
        // Saved before following, since getNextStartedActivity removes the intent and the caller
        // needs it again for returnResult.
        infoRequest = shadowOf(chat).getNextStartedActivity();
        return Screens.follow(infoRequest);
    }

    /** What the last openInfo started, to give the chat screen the info screen's result. */
    private static Intent infoRequest;

    /**
     * Tapping the tab first makes the list show that tab's groups; names come back in list order
     * and rows without a GroupChatBean are left out.
     */
    private static List<String> groupNamesOf(Activity host, int tab) {
        Screens.click(host, tab);
        List<String> names = new ArrayList<String>();
        ListView list = groupList(host);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GroupChatBean) {
                names.add(((GroupChatBean) item).getGroupName());
            }
        }
        return names;
    }


    /** Clicks the view showing exactly this text (the stand-in dialogs' buttons have no ids). */
    private static void clickText(Activity activity, String text) {
        // Searches the whole window, so it also finds buttons of dialogs laid out as screens.
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in " + Screens.texts(activity), view);
        Screens.click(view);
    }

    private static View findText(View view, String text) {
        // Depth-first, checking each view before its children, and returns the first exact,
        // case-sensitive text match; a Button counts because it is a TextView.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Only view groups have children to walk; any other view ends its branch with null.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Answers the confirmation screen that a screen opened for a result: "确定" (or the AlertDialog's OK). */
    private static void confirm(Activity caller) {
        // Asserts the screen did start something, so a button that skipped its confirmation fails
        // here rather than later.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(caller.getClass().getSimpleName() + " asked nothing", started);
        Activity dialog = Screens.follow(started);
        // Two kinds of confirmation screen appear: the app's AlertDialog screen answers through
        // its OK id, any other screen through the view showing the confirm text.
        if (dialog instanceof AlertDialog) {
            Screens.click(dialog, R.id.alert_ok);
        } else {
            clickText(dialog, "确定");
        }
        // The caller only acts on the answer once the confirmation's result reaches it.
        returnResult(caller, started, dialog);
    }

    private static String title(Activity chat) {
        // Reads the chat screen's title view, found by tag; for a group chat the tests expect the
        // group name.
        return ((TextView) chatView(chat, "chat_title")).getText().toString();
    }

    // ---- what the screens do

    @Test
    public void chatListShowsTheConversationsNewestFirstAndOpensOne() throws Exception {
        // Two fresh texts, sent by two different people to the same user, so their order in that
        // user's list can be checked.
        String older = unique("校长的话");
        String newer = unique("家长的话");
        // Signs the chat client in directly, without the login screen, so the message goes out as
        // that account.
        signInChat(PRINCIPAL);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(older, TEACHER));
        // The short pause gives the second message a later timestamp than the first, which fixes
        // the expected order.
        Thread.sleep(5);
        signInChat(GUARDIAN);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(newer, TEACHER));

        // Logging in as the receiver shows the main screen, whose first page must be the
        // conversation list.
        Activity main = logIn(TEACHER);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        List<String> texts = Screens.texts(main);
        // Index 0 holds other text on the page, so the conversation rows start at index 1; each
        // row reads name, newline, last message.
        assertEquals(GUARDIAN + "\n" + newer, texts.get(1));
        assertEquals(PRINCIPAL + "\n" + older, texts.get(2));

        // Row 0 is the newest conversation, so its chat must show the later message.
        clickRow((ListView) main.findViewById(R.id.list), 0);
        Activity chat = Screens.next(main);
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(Screens.shows(chat, GUARDIAN + ": " + newer));
    }

    private static void signInChat(String user) {
        // The callbacks ignore the outcome, so a failed sign-in shows only later, as a missing
        // conversation.
        EMClient.getInstance().login(user, "", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    @Test
    public void chatScreenSendsTextThatTheOtherUserReads() {
        String text = unique("明天春游");
        logIn(TEACHER);
        // Opens a one-to-one chat straight from the userId extra, bypassing the list.
        ChatActivity chat = Screens.start(ChatActivity.class, new Intent().putExtra("userId", PRINCIPAL));
        send(chat, text);
        assertTrue(Screens.shows(chat, "我: " + text));
        // Sending must also empty the input box.
        assertEquals("", ((EditText) chatView(chat, "chat_input")).getText().toString());

        // Logging in as the receiver checks delivery through the server, not just the sender's
        // local copy.
        Activity main = logIn(PRINCIPAL);
        assertEquals(TEACHER + "\n" + text, Screens.texts(main).get(1));
        clickRow((ListView) main.findViewById(R.id.list), 0);
        assertTrue(Screens.shows(Screens.next(main), TEACHER + ": " + text));
    }

    @Test
    public void addressBookListsContactsAndGroupsAndOpensTheirChats() {
        logIn(TEACHER);
        String name = unique("通讯录群");
        EMGroup group = createGroup(name, "李妈妈");
        AddressBookAct1 book = Screens.start(AddressBookAct1.class, new Intent().putExtra("roleInfo", role()));
        // The book groups contacts by role, so each role heading the test expects must appear as a
        // text.
        assertTrue(Screens.texts(book).containsAll(Arrays.asList("管理员", "班主任", "监护人")));
        clickContact((ExpandableListView) book.findViewById(R.id.roleExpandableListView), "李妈妈");
        // Tapping a contact starts a chat whose userId is that person's account.
        Intent chat = shadowOf(book).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(GUARDIAN, chat.getStringExtra("userId"));

        // The group tab fills the list with map items whose "itemTitle" entry holds the group
        // bean.
        Screens.click(book, R.id.TXTGroupChat);
        assertTrue(Screens.shows(book, "我创建的群"));
        ListView groups = (ListView) book.findViewById(R.id.expandableListView);
        int row = -1;
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            // Scans every row, so the last row with the name wins.
            if (name.equals(((GroupChatBean) ((Map<?, ?>) groups.getAdapter().getItem(i)).get("itemTitle")).getGroupName())) {
                row = i;
            }
        }
        // Requires a position above 0, so a match in row 0 would fail this check.
        assertTrue(name + " listed", row > 0);
        clickRow(groups, row);
        Intent groupChat = shadowOf(book).getNextStartedActivity();
        // A group chat is started with chatType 2 and the group's id as userId.
        assertEquals(2, groupChat.getIntExtra("chatType", 0));
        assertEquals(group.getGroupId(), groupChat.getStringExtra("userId"));
    }

    @Test
    public void myAddressBookFromTheMePageOpensAChat() {
        Activity main = logIn(GUARDIAN);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        Screens.settle();
        Screens.click(main, R.id.LLContacts);
        Activity book = Screens.next(main);
        assertEquals(UserAddressBookAct.class, book.getClass());
        assertTrue(Screens.shows(book, "班主任"));
        clickContact((ExpandableListView) book.findViewById(R.id.roleExpandableListView), "王老师");
        Activity chat = Screens.next(book);
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(Screens.shows(chat, TEACHER));
    }

    @Test
    public void myAddressBookFollowsTheRoleChosenInTheRoleSwitch() {
        Activity main = logIn(GUARDIAN);
        // a second role of the guardian, in a class that has private chat switched off
        RoleInfoBean second = new Gson().fromJson(new Gson().toJson(role()), RoleInfoBean.class);
        second.setRoleName("监护人(二班)");
        second.getSettingBean().setFamilyChat("0");
        // Added to the cache after login, so the role switch offers two roles.
        Constants.Cache.ROLES_INFO.add(second);

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        Screens.settle();
        Screens.click(main, R.id.LLContacts);
        Activity book = Screens.next(main);
        ExpandableListView tree = (ExpandableListView) book.findViewById(R.id.roleExpandableListView);
        clickContact(tree, "王老师");
        // With the first role, which allows private chat, the tap starts a chat.
        assertEquals(TEACHER, shadowOf(book).getNextStartedActivity().getStringExtra("userId"));

        Screens.click(book, R.id.role);
        // The role switch shows a popup window whose list holds one row per cached role.
        ListView roles = (ListView) shadowOf(book.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.LVTitleSelect);
        assertEquals(2, roles.getAdapter().getCount());
        // Choosing row 1 sets the static role_selected_index, which tearDown resets.
        clickRow(roles, 1);
        assertTrue(Screens.shows(book, "班主任"));
        clickContact(tree, "王老师");
        assertEquals("您未获得私聊权限", Screens.toast());
        // Under the second role the same contact is refused with a toast and nothing starts.
        assertNull(shadowOf(book).getNextStartedActivity());
    }

    @Test
    public void advancedSearchFindsContactsAndGroupsAndOpensTheirChats() {
        logIn(TEACHER);
        String name = unique("搜索群");
        createGroup(name, "李妈妈");
        AddressBookAct1 book = Screens.start(AddressBookAct1.class, new Intent().putExtra("roleInfo", role()));
        Screens.click(book, R.id.EditSearch);
        Activity search = Screens.next(book);
        assertEquals(AdvancedSearchAct.class, search.getClass());

        // A name no contact has must produce the empty-contacts message.
        Screens.type(search, R.id.EditSearch, "无此人");
        Screens.click(search, R.id.BtnSearch);
        assertTrue(Screens.shows(search, "未搜索到联系人"));
        // A partial name is enough; the match must also clear the earlier empty message.
        Screens.type(search, R.id.EditSearch, "李妈");
        Screens.click(search, R.id.BtnSearch);
        assertTrue(Screens.shows(search, "李妈妈"));
        assertFalse(Screens.shows(search, "未搜索到联系人"));
        clickRow((AdapterView<?>) search.findViewById(R.id.contactsList), 0);
        assertEquals(GUARDIAN, shadowOf(search).getNextStartedActivity().getStringExtra("userId"));

        // The same box searches groups too; searching by the unique name makes the new group the
        // first group row.
        Screens.type(search, R.id.EditSearch, name);
        Screens.click(search, R.id.BtnSearch);
        assertTrue(Screens.shows(search, name));
        clickRow((AdapterView<?>) search.findViewById(R.id.groupChatList), 0);
        Intent groupChat = shadowOf(search).getNextStartedActivity();
        assertEquals(2, groupChat.getIntExtra("chatType", 0));
        // Following the intent opens the group chat, whose title must be the group name.
        assertEquals(name, title(Screens.follow(groupChat)));
    }

    @Test
    public void searchScreenFindsAContactAndOpensItsChat() {
        logIn(GUARDIAN);
        SearchActivity hub = Screens.start(SearchActivity.class);
        // The hub takes the text first; the contact entry then opens the contact search with it.
        Screens.type(hub, R.id.search_text, "王老");
        Screens.click(hub, R.id.search_contact_item);
        Activity search = Screens.next(hub);
        assertEquals(SearchAct.class, search.getClass());
        assertTrue(Screens.shows(search, "王老师"));
        AdapterView<?> contacts = (AdapterView<?>) search.findViewById(R.id.contactsList);
        View row = contacts.getAdapter().getView(0, null, contacts);
        // Each result row shows the contact's role beside the name.
        assertEquals("班主任", ((TextView) row.findViewById(R.id.role)).getText().toString());
        // The tap goes to the row's inner item view, not through the list's item click.
        Screens.click(row.findViewById(R.id.search_contactsList_item));
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(TEACHER, chat.getStringExtra("userId"));
    }

    @Test
    public void groupChatScreenListsCreatedAndJoinedGroups() {
        String mine = unique("老师建的群");
        logIn(TEACHER);
        createGroup(mine, "李妈妈");
        GroupChatFragAct teacher = Screens.start(GroupChatFragAct.class, new Intent().putExtra("roleInfoBean", role()));
        // The creator sees the group under the created tab only.
        assertTrue(groupNamesOf(teacher, R.id.TXTEstablish).contains(mine));
        assertFalse(groupNamesOf(teacher, R.id.TXTJoin).contains(mine));

        logIn(GUARDIAN);
        GroupChatFragAct guardian = Screens.start(GroupChatFragAct.class, new Intent().putExtra("roleInfoBean", role()));
        // A member sees the same group under the joined tab only.
        assertTrue(groupNamesOf(guardian, R.id.TXTJoin).contains(mine));
        assertFalse(groupNamesOf(guardian, R.id.TXTEstablish).contains(mine));
        Activity chat = openGroupChat(R.id.TXTJoin, mine);
        assertEquals(mine, title(chat));
    }

    @Test
    public void createdGroupHasItsMembersInTheChatAndOnTheServer() {
        String name = unique("春游群");
        logIn(TEACHER);
        EMGroup group = createGroup(name, "李妈妈", "赵校长");
        // The owner counts as a member; sorting removes any dependence on the order the server
        // returns.
        assertEquals(Arrays.asList(TEACHER, GUARDIAN, PRINCIPAL), sorted(group.getMembers()));

        Activity chat = openGroupChat(R.id.TXTEstablish, name);
        // A message is sent so the members' conversation lists have a last line to show.
        send(chat, "大家好");
        Activity info = openInfo(chat);
        assertEquals(GroupInfoAct.class, info.getClass());
        Screens.click(info, R.id.BtnManageMember);
        Activity members = Screens.next(info);
        assertEquals(ManageMemberAct.class, members.getClass());
        assertTrue(Screens.texts(members).containsAll(Arrays.asList("王老师", "李妈妈", "赵校长")));

        Activity main = logIn(GUARDIAN);
        // The member's list shows the group name with the last message as its newest conversation.
        assertEquals(name + "\n大家好", Screens.texts(main).get(1));
        clickRow((ListView) main.findViewById(R.id.list), 0);
        Activity memberChat = Screens.next(main);
        assertEquals(name, title(memberChat));
        Activity memberInfo = openInfo(memberChat);
        // For a member the delete button offers to quit, and the edit section is hidden.
        assertEquals("退出群组", ((TextView) memberInfo.findViewById(R.id.BtnDeleteGroup)).getText().toString());
        assertEquals(View.GONE, memberInfo.findViewById(R.id.LLEditInfo).getVisibility());
    }

    @Test
    public void ownerEditsTheGroupAndAddsMembers() {
        String name = unique("编辑群");
        logIn(TEACHER);
        EMGroup group = createGroup(name, "李妈妈");
        Activity info = openInfo(openGroupChat(R.id.TXTEstablish, name));
        Screens.click(info, R.id.BtnEditInfo);
        Activity edit = Screens.next(info);
        assertEquals(AddGroupChatAct.class, edit.getClass());
        // The edit screen reuses the create screen, filled with the group's name and current
        // members.
        assertTrue(Screens.texts(edit).containsAll(Arrays.asList("修改群组信息", name, "王老师", "李妈妈")));
        // Two members: the owner and the one person added at creation.
        assertEquals("2个", ((TextView) edit.findViewById(R.id.tv_people_number)).getText().toString());

        pickMembers(edit, (AdapterView<?>) edit.findViewById(R.id.GVMember), "赵校长");
        // Adding on the edit screen changes the server group at once, before the commit button is
        // pressed.
        assertEquals(Arrays.asList(TEACHER, GUARDIAN, PRINCIPAL), sorted(group.getMembers()));
        assertEquals("修改成功", Screens.toast());

        String renamed = name + "改";
        Screens.type(edit, R.id.EditGroupName, renamed);
        Screens.click(edit, R.id.chatgruop_commit_btn);
        assertTrue(edit.isFinishing());
        // Commit renames the group on the chat client and closes the edit screen.
        assertEquals(renamed, group.getGroupName());

        Screens.click(info, R.id.BtnManageMember);
        Activity members = Screens.next(info);
        assertTrue(Screens.texts(members).containsAll(Arrays.asList("王老师", "李妈妈", "赵校长")));
        GroupChatFragAct groups = Screens.start(GroupChatFragAct.class, new Intent().putExtra("roleInfoBean", role()));
        assertTrue(groupNamesOf(groups, R.id.TXTEstablish).contains(renamed));
    }

    @Test
    public void groupInfoPinsShowsNamesAndClearsTheHistory() {
        String name = unique("设置群");
        logIn(TEACHER);
        EMGroup group = createGroup(name, "李妈妈");
        Activity chat = openGroupChat(R.id.TXTEstablish, name);
        send(chat, "要清空的话");
        Activity info = openInfo(chat);

        Screens.click(info, R.id.IVTop);
        // Pinning stores the chat's id under the "stick" preference.
        assertEquals(group.getGroupId(), PreferenceUtil.readString(info, "stick"));
        GroupDataBaseService db = new GroupDataBaseService(info);
        // The show-names flag lives in the local group database, starts at 0 and becomes 1 after
        // one tap.
        assertEquals(0, db.find(group.getGroupId()).isShowUsername());
        Screens.click(info, R.id.IVShowName);
        assertEquals(1, db.find(group.getGroupId()).isShowUsername());

        Screens.click(info, R.id.BtnClearChat);
        // Clearing asks first; confirm answers it and gives the info screen the result.
        confirm(info);
        Screens.click(info, R.id.back);
        // Going back and giving the chat screen the info result makes it reload, so the cleared
        // message must be gone.
        returnResult(chat, infoRequest, info);
        assertFalse(Screens.shows(chat, "要清空的话"));
        // Clearing also empties the chat client's stored conversation, not only the screen.
        assertTrue(EMClient.getInstance().chatManager().getConversation(group.getGroupId()).getAllMessages().isEmpty());
    }

    @Test
    public void ownerDissolvesTheGroup() {
        String name = unique("解散群");
        logIn(TEACHER);
        EMGroup group = createGroup(name, "李妈妈");
        Activity chat = openGroupChat(R.id.TXTEstablish, name);
        Activity info = openInfo(chat);
        assertTrue(Screens.shows(info, "编辑群资料"));
        Screens.click(info, R.id.BtnDeleteGroup);
        // Confirming dissolves the group; both the info and the chat screen must close.
        confirm(info);
        assertEquals("群组已解散", Screens.toast());
        assertTrue(info.isFinishing());
        assertTrue(chat.isFinishing());
        // The chat client no longer knows the group after dissolving.
        assertNull(EMClient.getInstance().groupManager().getGroup(group.getGroupId()));
        GroupChatFragAct groups = Screens.start(GroupChatFragAct.class, new Intent().putExtra("roleInfoBean", role()));
        assertFalse(groupNamesOf(groups, R.id.TXTEstablish).contains(name));
    }

    @Test
    public void memberCanOnlyQuitTheGroup() {
        String name = unique("退出群");
        logIn(TEACHER);
        EMGroup group = createGroup(name, "李妈妈");
        logIn(GUARDIAN);
        Activity chat = openGroupChat(R.id.TXTJoin, name);
        Activity info = openInfo(chat);
        assertFalse(Screens.shows(info, "编辑群资料"));
        assertTrue(Screens.shows(info, "退出群组"));
        Screens.click(info, R.id.BtnDeleteGroup);
        confirm(info);
        assertEquals("已退出群组", Screens.toast());
        assertTrue(chat.isFinishing());
        // After the member quits, only the owner is left in the group.
        assertEquals(Arrays.asList(TEACHER), group.getMembers());
        GroupChatFragAct groups = Screens.start(GroupChatFragAct.class, new Intent().putExtra("roleInfoBean", role()));
        assertFalse(groupNamesOf(groups, R.id.TXTJoin).contains(name));
    }

    @Test
    public void groupInfo2ShowsMembersRenamesAndAddsForTheOwnerOnly() {
        String name = unique("信息群");
        logIn(TEACHER);
        EMGroup group = createGroup(name, "李妈妈");
        openGroupChat(R.id.TXTEstablish, name);
        // Opened directly with the group id, after the group's chat has been opened.
        Activity info = Screens.start(GroupInfoAct2.class, new Intent().putExtra("groupId", group.getGroupId()));
        assertTrue(Screens.texts(info).containsAll(Arrays.asList(name, name + "的简介", "2个", "王老师", "李妈妈")));
        assertEquals("解散群组", ((TextView) info.findViewById(R.id.tv_buttn_group)).getText().toString());

        Screens.click(info, R.id.tv_group_name);
        // Tapping the name opens a dialog holding the rename box and its submit view.
        android.app.AlertDialog rename = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_edit_role_nickname_dinalog)).setText(name + "新");
        Screens.click(rename.findViewById(R.id.tv_edit_role_nickname_dinalog_Submit));
        assertTrue(Screens.shows(info, name + "新"));
        // The rename reaches the chat client's group as well as the screen.
        assertEquals(name + "新", group.getGroupName());

        AdapterView<?> grid = (AdapterView<?>) info.findViewById(R.id.group_GVMember);
        // The member grid's last cell is also its add button, so pickMembers works here too.
        pickMembers(info, grid, "赵校长");
        assertEquals("添加成功", Screens.toast());
        // A second settle lets the screen redraw with the new member count.
        Screens.settle();
        assertEquals(Arrays.asList(TEACHER, GUARDIAN, PRINCIPAL), sorted(group.getMembers()));
        assertTrue(Screens.texts(info).containsAll(Arrays.asList("3个", "赵校长")));

        logIn(GUARDIAN);
        openGroupChat(R.id.TXTJoin, name + "新");
        Activity other = Screens.start(GroupInfoAct2.class, new Intent().putExtra("groupId", group.getGroupId()));
        assertEquals("退出群组", ((TextView) other.findViewById(R.id.tv_buttn_group)).getText().toString());
        AdapterView<?> otherGrid = (AdapterView<?>) other.findViewById(R.id.group_GVMember);
        // A member's tap on the add cell must be refused with a toast and start nothing.
        clickRow(otherGrid, otherGrid.getAdapter().getCount() - 1);
        assertEquals("你不是群主，没有添加成员的权限", Screens.toast());
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void chatInfoPinsAndClearsAOneToOneChat() {
        logIn(TEACHER);
        ChatActivity chat = Screens.start(ChatActivity.class, new Intent().putExtra("userId", GUARDIAN));
        send(chat, "单聊要清空");
        Activity info = openInfo(chat);
        assertEquals(ChatInfoAct.class, info.getClass());
        Screens.click(info, R.id.IVTop);
        // For a one-to-one chat the pinned id is the other person's account.
        assertEquals(GUARDIAN, PreferenceUtil.readString(info, "stick"));
        Screens.click(info, R.id.BtnClearChat);
        confirm(info);
        Screens.click(info, R.id.back);
        // Returning the info result makes the chat screen drop the cleared message.
        returnResult(chat, infoRequest, info);
        assertFalse(Screens.shows(chat, "单聊要清空"));
    }

    // ---- rules

    @Test
    public void privateChatNeedsTheRolesPermissionAndAnotherPerson() {
        logIn(GUARDIAN);
        // The live cached role, so the settings changed below apply to it directly.
        RoleInfoBean refused = role();
        SettingBean setting = refused.getSettingBean();
        // With private chat set to "0", tapping any contact only shows the refusal toast.
        setting.setFamilyChat("0");
        AddressBookAct1 book = Screens.start(AddressBookAct1.class, new Intent().putExtra("roleInfo", refused));
        ExpandableListView tree = (ExpandableListView) book.findViewById(R.id.roleExpandableListView);
        clickContact(tree, "王老师");
        assertEquals("您未获得私聊权限", Screens.toast());
        assertNull(shadowOf(book).getNextStartedActivity());

        // Switched back on, the check moves on to the next rule: no chat with oneself.
        setting.setFamilyChat("1");
        AddressBookAct1 allowed = Screens.start(AddressBookAct1.class, new Intent().putExtra("roleInfo", refused));
        tree = (ExpandableListView) allowed.findViewById(R.id.roleExpandableListView);
        clickContact(tree, "李妈妈");
        // Tapping one's own entry is refused and starts nothing.
        assertEquals("不能和自己聊天", Screens.toast());
        assertNull(shadowOf(allowed).getNextStartedActivity());
        clickContact(tree, "王老师");
        assertEquals(TEACHER, shadowOf(allowed).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void creatingAGroupNeedsThePermissionANameMembersAndAnAvatar() {
        logIn(GUARDIAN);
        RoleInfoBean refused = role();
        // With group creation set to "0", the create button shows a toast instead of opening the
        // create screen.
        refused.getSettingBean().setFamilyGroup("0");
        GroupChatFragAct groups = Screens.start(GroupChatFragAct.class, new Intent().putExtra("roleInfoBean", refused));
        Screens.click(groups, R.id.set);
        assertEquals("您未获得建群权限", Screens.toast());
        assertNull(shadowOf(groups).getNextStartedActivity());

        // The create screen then checks members first, then the name, then the avatar, one toast
        // per commit.
        AddGroupChatAct add = Screens.start(AddGroupChatAct.class, new Intent().putExtra("roleInfo", role()));
        Screens.click(add, R.id.chatgruop_commit_btn);
        assertEquals("您还未添加群成员", Screens.toast());
        pickMembers(add, (AdapterView<?>) add.findViewById(R.id.GVMember), "王老师");
        Screens.click(add, R.id.chatgruop_commit_btn);
        assertEquals("群组名称不得为空", Screens.toast());
        Screens.type(add, R.id.EditGroupName, unique("无头像群"));
        Screens.click(add, R.id.chatgruop_commit_btn);
        assertEquals("您还未设置群组头像", Screens.toast());
        // The screen stays open while any check fails.
        assertFalse(add.isFinishing());
    }

    @Test
    public void searchRefusesAnEmptyTextAndSaysWhenNothingIsFound() {
        logIn(TEACHER);
        AdvancedSearchAct search = Screens.start(AdvancedSearchAct.class, new Intent().putExtra("roleInfoBean", role()));
        Screens.click(search, R.id.BtnSearch);
        assertEquals("搜索内容不得为空", Screens.toast());
        // unique("") supplies only the counter and time part, for example "3-12345", so the text
        // matches nobody.
        Screens.type(search, R.id.EditSearch, "没有这个人" + unique(""));
        Screens.click(search, R.id.BtnSearch);
        assertTrue(Screens.shows(search, "未搜索到联系人"));
        // Both result sections report their own empty message.
        assertTrue(Screens.shows(search, "未搜索到群聊"));
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, so the list passed in is left as it was; these account numbers sort as
        // teacher, guardian, principal.
        List<String> copy = new ArrayList<String>(list);
        java.util.Collections.sort(copy);
        return copy;
    }
}
