/*
 * Robolectric tests of the guardian's screens, run against a backend started for each test. setUp
 * creates the data through server calls: it registers a new phone with the verification code the
 * backend hands out, adds a new student, and links that phone as the student's guardian. Each test
 * then logs in with that phone through guardianHome and drives the screens opened from
 * PatriarchManageAct. Screen helpers such as open, list, row, confirm, pickRelation and returnTo
 * come from ClassManageTest. The four fields set in setUp are the only state the tests share.
 */
package com.zm.guoxiaotong.activity.role.patriarchManage;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zm.guoxiaotong.R;
import com.zm.guoxiaotong.Screens;
import com.zm.guoxiaotong.activity.role.PatriarchManageAct;
import com.zm.guoxiaotong.activity.role.RoleManageAct;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.zm.guoxiaotong.activity.role.classManage.ClassManageTest.confirm;
import static com.zm.guoxiaotong.activity.role.classManage.ClassManageTest.list;
import static com.zm.guoxiaotong.activity.role.classManage.ClassManageTest.open;
import static com.zm.guoxiaotong.activity.role.classManage.ClassManageTest.pickRelation;
import static com.zm.guoxiaotong.activity.role.classManage.ClassManageTest.post;
import static com.zm.guoxiaotong.activity.role.classManage.ClassManageTest.returnTo;
import static com.zm.guoxiaotong.activity.role.classManage.ClassManageTest.roleHome;
import static com.zm.guoxiaotong.activity.role.classManage.ClassManageTest.row;
import static com.zm.guoxiaotong.activity.role.classManage.ClassManageTest.textOf;
import static com.zm.guoxiaotong.activity.role.classManage.ClassManageTest.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The guardian's family: members, their permissions, the guardian's info. */
@RunWith(RobolectricTestRunner.class)
public class PatriarchManageTest {

    /**
     * Kept so setUp can ask the backend for the verification code it issued to the phone.
     */
    private BackendServer backend;
    private String phone;
    private String student;
    private String studentId;

    /** Each test gets its own guardian (a registered phone) of a new student of 一年级1班, made through the server. */
    @Before
    public void setUp() throws Exception {
        backend = Screens.startBackend();
        // The unique() suffix gives each test a number of its own to register.
        phone = "139" + unique();
        // The code must be requested first, because the registration below passes
        // backend.codeFor(phone), which reads the code this call produced.
        post("getCode.page", "phone", phone, "type", "0");
        // Each setup call checks for the server's code "0", so a failed step stops the test here
        // and not later on a screen.
        assertEquals("0", post("user/reg.page", "loginName", phone, "code", backend.codeFor(phone),
                "password", "abc123").getString("code"));
        student = "孩子" + unique();
        JSONObject added = post("classes/addStudent.page", "classId", "11", "userId", "101", "userName", student,
                "loginName", "s" + unique());
        // The server's id for the new student, used to attach the guardian below and, in
        // aFamilyMemberIsMadeTheGuardian, a family member.
        studentId = added.getString("studentId");
        // Links the registered phone to the student with relationId "1", which makes roleHome
        // offer this student's role to that login.
        assertEquals("0", post("classes/addGuardian.page", "studentId", studentId, "relationId", "1",
                "userId", "101", "userName", "家长" + unique(), "loginName", phone).getString("code"));
    }

    /**
     * Logs in with the test's phone and picks the role row showing the student. Asserting the
     * screen class makes a wrong role fail here, before any button lookup.
     */
    private Activity guardianHome() {
        Activity home = roleHome(phone, "abc123", student);
        assertEquals(PatriarchManageAct.class, home.getClass());
        return home;
    }

    /**
     * Reads the resource id the switch's drawable was created from. Only button_open counts as on;
     * any other image counts as off.
     */
    private static boolean switchOn(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.button_open;
    }

    @Test
    public void familyMembersAreAddedListedAndDeleted() {
        String member = "成员" + unique();
        Activity members = open(guardianHome(), R.id.BtnMemberManage);
        assertEquals(ManageMemberAct.class, members.getClass());
        assertTrue(Screens.shows(members, "家长管理"));
        // A new guardian has no family members yet, so the empty-list background is shown.
        assertEquals(View.VISIBLE, members.findViewById(R.id.blank_bg).getVisibility());

        Activity add = open(members, R.id.set);
        assertEquals(AddMemberAct.class, add.getClass());
        Screens.type(add, R.id.EditName, member);
        Screens.type(add, R.id.EditPhone, "138" + unique());
        pickRelation(add, R.id.EditRelation, "外公");
        Screens.click(add, R.id.BtnAdd);
        assertEquals("添加成功", Screens.toast());
        returnTo(members, add);
        ListView list = list(members, R.id.studentListView);
        // row returns null when no row shows the name, so assertNotNull proves the new member was
        // listed after returning to the list.
        View row = row(list, member);
        assertNotNull(row);
        assertEquals(View.GONE, members.findViewById(R.id.blank_bg).getVisibility());

        // A long press on the item asks to delete. performLongClick returns true only if a
        // listener consumed it. confirm() returns the dialog's message, and the toast that follows
        // shows the delete went through.
        assertTrue(row.findViewById(R.id.parentItem).performLongClick());
        assertEquals("删除家长 " + member + " ?", confirm());
        assertEquals("删除成功", Screens.toast());
        assertNull(row(list, member));
        // With its only member gone, the list shows the empty background again.
        assertEquals(View.VISIBLE, members.findViewById(R.id.blank_bg).getVisibility());
    }

    @Test
    public void aFamilyMemberIsMadeTheGuardian() throws Exception {
        String member = "成员" + unique();
        // The member is added directly on the server, with userId "0" and relationId "3", so this
        // test does not depend on AddMemberAct.
        assertEquals("0", post("classes/addManager.page", "studentId", studentId, "userId", "0", "relationId", "3",
                "userName", member, "loginName", "138" + unique()).getString("code"));
        Activity home = guardianHome();
        Activity members = open(home, R.id.BtnMemberManage);
        // A plain click, unlike the long press that deletes, offers to make the member the
        // guardian.
        Screens.click(row(list(members, R.id.studentListView), member).findViewById(R.id.parentItem));
        assertEquals("将 " + member + " 设为监护人?", confirm());
        assertEquals("更换成功", Screens.toast());
        // After the change, the member list sets result code 1005. Returning to home then leaves
        // it finishing, as the next assert checks.
        assertEquals(1005, shadowOf(members).getResultCode());
        returnTo(home, members);
        assertTrue(home.isFinishing());

        // my roles now hold this student as a family member, no longer as its guardian
        Activity roles = Screens.start(RoleManageAct.class);
        String role = textOf(row((ListView) roles.findViewById(R.id.roleListView), student));
        // The role text is passed as the assert message, so a failure shows what the row actually
        // read.
        assertTrue(role, role.startsWith("家长"));
        assertFalse(role, role.contains("监护人"));
    }

    @Test
    public void memberPermissionsAreSavedAndLoadedAgain() {
        Activity home = guardianHome();
        Activity permissions = open(home, R.id.BtnMemberJurisdiction);
        assertTrue(Screens.shows(permissions, "成员权限设置"));
        ImageView chat = (ImageView) permissions.findViewById(R.id.IVSendShare);
        ImageView seeShare = (ImageView) permissions.findViewById(R.id.IVCheckDynamic);
        // A new guardian starts with both member permissions on.
        assertTrue(switchOn(chat));
        assertTrue(switchOn(seeShare));
        // The tap alone must save the change: the screen has no save step, and the next opening
        // reads the state back.
        Screens.click(chat);
        assertFalse(switchOn(chat));

        // A second screen opened from the same home must load the saved state, with chat off and
        // sharing still on.
        Activity again = open(home, R.id.BtnMemberJurisdiction);
        assertFalse(switchOn((ImageView) again.findViewById(R.id.IVSendShare)));
        assertTrue(switchOn((ImageView) again.findViewById(R.id.IVCheckDynamic)));
        // Turning off the second switch on the reopened screen checks that saving one switch
        // leaves the other saved value in place.
        Screens.click(again, R.id.IVCheckDynamic);

        Activity third = open(home, R.id.BtnMemberJurisdiction);
        assertFalse(switchOn((ImageView) third.findViewById(R.id.IVSendShare)));
        assertFalse(switchOn((ImageView) third.findViewById(R.id.IVCheckDynamic)));
    }

    @Test
    public void guardianInfoShowsTheSchoolStudentAndClass() {
        Activity info = open(guardianHome(), R.id.BtnPatriarchInfo);
        assertEquals(PatriarchInfoAct.class, info.getClass());
        // The student was added to the class named below, so the info screen shows that class's
        // school and the class itself.
        assertTrue(Screens.shows(info, "阳光实验小学"));
        assertTrue(Screens.shows(info, student));
        assertTrue(Screens.shows(info, "一年级1班"));
    }

    @Test
    public void addMemberRefusesMissingFieldsAndAMemberTwice() {
        String memberPhone = "138" + unique();
        Activity members = open(guardianHome(), R.id.BtnMemberManage);
        Activity add = open(members, R.id.set);
        // With every field empty, the name check comes first. The next steps fill fields one at a
        // time to reach each later check in turn.
        Screens.click(add, R.id.BtnAdd);
        assertEquals("姓名不能为空", Screens.toast());
        Screens.type(add, R.id.EditName, "成员" + unique());
        // "1380" is too short to be a phone number, so the format check refuses it before the
        // relation is checked.
        Screens.type(add, R.id.EditPhone, "1380");
        Screens.click(add, R.id.BtnAdd);
        assertEquals("手机号格式不正确", Screens.toast());
        Screens.type(add, R.id.EditPhone, memberPhone);
        Screens.click(add, R.id.BtnAdd);
        assertEquals("关系不能为空", Screens.toast());
        // None of the refusals closes the screen.
        assertFalse(add.isFinishing());

        pickRelation(add, R.id.EditRelation, "奶奶");
        Screens.click(add, R.id.BtnAdd);
        // With all three fields valid, the add screen finishes. No toast is checked here.
        assertTrue(add.isFinishing());
        // A second add with the same phone and a different name is refused by the server, and the
        // screen stays open.
        Activity twice = open(members, R.id.set);
        Screens.type(twice, R.id.EditName, "成员" + unique());
        Screens.type(twice, R.id.EditPhone, memberPhone);
        pickRelation(twice, R.id.EditRelation, "奶奶");
        Screens.click(twice, R.id.BtnAdd);
        assertEquals("该家长已是家庭成员", Screens.toast());
        assertFalse(twice.isFinishing());
    }
}
