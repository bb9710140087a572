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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.ExitGroupDialog;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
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

    private static final String TEACHER = "13900000001";
    private static final String GUARDIAN = "13900000002";
    private static final String PRINCIPAL = "13900000003";
    private static final AtomicInteger NEXT = new AtomicInteger();

    @Before
    public void setUp() {
        Screens.startBackend();
    }

    // ---- helpers

    /** Logs in through the login screen; returns the main screen. */
    private static Activity logIn(String phone) {
        LoginAct login = Screens.start(LoginAct.class);
        Screens.type(login, R.id.login_edit_user, phone);
        Screens.type(login, R.id.login_edit_password, "abc123");
        Screens.click(login, R.id.login_btn_login);
        Activity main = Screens.next(login);
        assertEquals(NavigationFragAct.class, main.getClass());
        return main;
    }

    /** The signed-in user's first role, as the main screen loaded it. */
    private static RoleInfoBean role() {
        return Constants.Cache.ROLES_INFO.get(0);
    }

    private static String unique(String prefix) {
        return prefix + NEXT.incrementAndGet() + "-" + System.nanoTime() % 100000;
    }

    private static void clickRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        Screens.settle();
    }

    /** Taps the row of the user with this name in an address book's role tree. */
    private static void clickContact(ExpandableListView tree, String userName) {
        for (int g = 0; g < tree.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < tree.getExpandableListAdapter().getChildrenCount(g); c++) {
                UserBean user = (UserBean) tree.getExpandableListAdapter().getChild(g, c);
                if (userName.equals(user.getUserName())) {
                    tree.expandGroup(g);
                    int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
                    View row = tree.getExpandableListAdapter().getChildView(g, c, false, null, tree);
                    tree.performItemClick(row, flat, c);
                    Screens.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no contact " + userName);
    }

    private static View chatView(Activity chat, String tag) {
        return chat.getWindow().getDecorView().findViewWithTag(tag);
    }

    private static void send(Activity chat, String text) {
        ((EditText) chatView(chat, "chat_input")).setText(text);
        Screens.click(chatView(chat, "chat_send"));
    }

    /** Gives a screen the result of the screen it started, as the system would. */
    private static void returnResult(Activity caller, Intent started, Activity callee) {
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        Screens.settle();
    }

    /** The rows of a group list (EstablishFrg / JoinFrg). */
    private static ListView groupList(Activity host) {
        return ((PullToRefreshListView) host.findViewById(R.id.recentlyListView)).getRefreshableView();
    }

    /**
     * Creates a group as the signed-in user through the group-chat screen: name, intro, avatar
     * (a camera picture, uploaded) and the members picked by name. Returns the chat group.
     */
    private static EMGroup createGroup(String name, String... memberNames) {
        GroupChatFragAct groups = Screens.start(GroupChatFragAct.class, new Intent().putExtra("roleInfoBean", role()));
        Screens.click(groups, R.id.set);
        Activity add = Screens.next(groups);
        assertEquals(AddGroupChatAct.class, add.getClass());
        Screens.type(add, R.id.EditGroupName, name);
        Screens.type(add, R.id.EditIntro, name + "的简介");

        Screens.click(add, R.id.ImgGroupIcon);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(add).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        Screens.settle();

        pickMembers(add, (AdapterView<?>) add.findViewById(R.id.GVMember), memberNames);
        Screens.click(add, R.id.chatgruop_commit_btn);
        assertEquals("创建成功", Screens.toast());
        assertTrue(add.isFinishing());
        for (EMGroup group : EMClient.getInstance().groupManager().loadAllGroups()) {
            if (group.getGroupName().equals(name)) {
                return group;
            }
        }
        throw new AssertionError("no chat group " + name);
    }

    /** Taps a member grid's add button, ticks the named people in SeleteGroupMemberAct and confirms. */
    private static void pickMembers(Activity caller, AdapterView<?> grid, String... names) {
        clickRow(grid, grid.getAdapter().getCount() - 1);
        Intent started = shadowOf(caller).getNextStartedActivity();
        Activity pick = Screens.follow(started);
        assertEquals(SeleteGroupMemberAct.class, pick.getClass());
        ExpandableListView tree = (ExpandableListView) pick.findViewById(R.id.roleExpandableListView);
        List<String> wanted = Arrays.asList(names);
        for (int g = 0; g < tree.getExpandableListAdapter().getGroupCount(); g++) {
            for (int c = 0; c < tree.getExpandableListAdapter().getChildrenCount(g); c++) {
                UserBean user = (UserBean) tree.getExpandableListAdapter().getChild(g, c);
                if (wanted.contains(user.getUserName())) {
                    View row = tree.getExpandableListAdapter().getChildView(g, c, false, null, tree);
                    ((CheckBox) row.findViewById(R.id.addMember)).setChecked(true);
                }
            }
        }
        Screens.click(pick, R.id.confirm);
        returnResult(caller, started, pick);
    }

    /** Opens a group's chat from the group-chat screen's list (tab TXTEstablish or TXTJoin). */
    private static Activity openGroupChat(int tab, String groupName) {
        GroupChatFragAct groups = Screens.start(GroupChatFragAct.class, new Intent().putExtra("roleInfoBean", role()));
        Screens.click(groups, tab);
        ListView list = groupList(groups);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GroupChatBean && groupName.equals(((GroupChatBean) item).getGroupName())) {
                clickRow(list, i);
                Activity chat = Screens.next(groups);
                assertEquals(ChatActivity.class, chat.getClass());
                return chat;
            }
        }
        throw new AssertionError("no group " + groupName + " in " + Screens.texts(groups));
    }

    /** The chat's info button: GroupInfoAct for a group, ChatInfoAct for one person. */
    private static Activity openInfo(Activity chat) {
        Screens.click(chatView(chat, "chat_info"));
        return Screens.next(chat);
    }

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

    // ---- jobs

    @Test
    public void chatListShowsTheConversationsNewestFirstAndOpensOne() throws Exception {
        String older = unique("校长的话");
        String newer = unique("家长的话");
        signInChat(PRINCIPAL);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(older, TEACHER));
        Thread.sleep(5);
        signInChat(GUARDIAN);
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(newer, TEACHER));

        Activity main = logIn(TEACHER);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        List<String> texts = Screens.texts(main);
        assertEquals(GUARDIAN + "\n" + newer, texts.get(1));
        assertEquals(PRINCIPAL + "\n" + older, texts.get(2));

        clickRow((ListView) main.findViewById(R.id.list), 0);
        Activity chat = Screens.next(main);
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(Screens.shows(chat, GUARDIAN + ": " + newer));
    }

    private static void signInChat(String user) {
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
        ChatActivity chat = Screens.start(ChatActivity.class, new Intent().putExtra("userId", PRINCIPAL));
        send(chat, text);
        assertTrue(Screens.shows(chat, "我: " + text));
        assertEquals("", ((EditText) chatView(chat, "chat_input")).getText().toString());

        Activity main = logIn(PRINCIPAL);
        assertEquals(TEACHER + "\n" + text, Screens.texts(main).get(1));
        clickRow((ListView) main.findViewById(R.id.list), 0);
        assertTrue(Screens.shows(Screens.next(main), TEACHER + ": " + text));
    }

    @Test
    public void addressBookListsContactsByRoleAndOpensAChat() {
        logIn(TEACHER);
        AddressBookAct1 book = Screens.start(AddressBookAct1.class, new Intent().putExtra("roleInfo", role()));
        assertTrue(Screens.texts(book).containsAll(Arrays.asList("管理员", "班主任", "监护人")));
        clickContact((ExpandableListView) book.findViewById(R.id.roleExpandableListView), "李妈妈");
        Intent chat = shadowOf(book).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(GUARDIAN, chat.getStringExtra("userId"));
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
    public void advancedSearchFindsContactsAndGroupsAndOpensTheirChats() {
        logIn(TEACHER);
        String name = unique("搜索群");
        createGroup(name, "李妈妈");
        AddressBookAct1 book = Screens.start(AddressBookAct1.class, new Intent().putExtra("roleInfo", role()));
        Screens.click(book, R.id.EditSearch);
        Activity search = Screens.next(book);
        assertEquals(AdvancedSearchAct.class, search.getClass());

        Screens.type(search, R.id.EditSearch, "李妈");
        Screens.click(search, R.id.BtnSearch);
        assertTrue(Screens.shows(search, "李妈妈"));
        clickRow((AdapterView<?>) search.findViewById(R.id.contactsList), 0);
        assertEquals(GUARDIAN, shadowOf(search).getNextStartedActivity().getStringExtra("userId"));

        Screens.type(search, R.id.EditSearch, name);
        Screens.click(search, R.id.BtnSearch);
        assertTrue(Screens.shows(search, name));
        clickRow((AdapterView<?>) search.findViewById(R.id.groupChatList), 0);
        Intent groupChat = shadowOf(search).getNextStartedActivity();
        assertEquals(2, groupChat.getIntExtra("chatType", 0));
        assertEquals(name, ((TextView) chatView(Screens.follow(groupChat), "chat_title")).getText().toString());
    }

    @Test
    public void searchScreenFindsAContactAndOpensItsChat() {
        logIn(GUARDIAN);
        SearchActivity hub = Screens.start(SearchActivity.class);
        Screens.type(hub, R.id.search_text, "王老");
        Screens.click(hub, R.id.search_contact_item);
        Activity search = Screens.next(hub);
        assertEquals(SearchAct.class, search.getClass());
        assertTrue(Screens.shows(search, "王老师"));
        AdapterView<?> contacts = (AdapterView<?>) search.findViewById(R.id.contactsList);
        Screens.click(contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.search_contactsList_item));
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
        assertTrue(groupNamesOf(teacher, R.id.TXTEstablish).contains(mine));
        assertFalse(groupNamesOf(teacher, R.id.TXTJoin).contains(mine));

        logIn(GUARDIAN);
        GroupChatFragAct guardian = Screens.start(GroupChatFragAct.class, new Intent().putExtra("roleInfoBean", role()));
        assertTrue(groupNamesOf(guardian, R.id.TXTJoin).contains(mine));
        assertFalse(groupNamesOf(guardian, R.id.TXTEstablish).contains(mine));
        Activity chat = openGroupChat(R.id.TXTJoin, mine);
        assertEquals(mine, ((TextView) chatView(chat, "chat_title")).getText().toString());
    }

    @Test
    public void createdGroupHasItsMembersInTheChatAndOnTheServer() {
        String name = unique("春游群");
        logIn(TEACHER);
        EMGroup group = createGroup(name, "李妈妈", "赵校长");
        assertEquals(Arrays.asList(TEACHER, GUARDIAN, PRINCIPAL), sorted(group.getMembers()));

        Activity chat = openGroupChat(R.id.TXTEstablish, name);
        send(chat, "大家好");
        Activity info = openInfo(chat);
        Screens.click(info, R.id.BtnManageMember);
        Activity members = Screens.next(info);
        assertEquals(ManageMemberAct.class, members.getClass());
        assertTrue(Screens.texts(members).containsAll(Arrays.asList("王老师", "李妈妈", "赵校长")));

        Activity main = logIn(GUARDIAN);
        assertTrue(Screens.shows(main, "大家好"));
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<String>(list);
        java.util.Collections.sort(copy);
        return copy;
    }
}
