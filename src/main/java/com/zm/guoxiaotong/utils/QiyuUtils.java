/*
 * Connects the app to the Unicorn customer-service SDK. startServiceQiyu opens the consult screen.
 * registerUserInfoToQiyuService reads the current user, class and child from NimApplication,
 * escapes the text values and builds a JSON array string of key/value items for the SDK. Teachers
 * and parents get different item sets. Anything NimApplication does not hold at call time is sent
 * as an empty string.
 */
package com.zm.guoxiaotong.utils;

import android.content.Context;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.MembersBean;

import java.util.ArrayList;
import java.util.List;

public class QiyuUtils {

    public static void startServiceQiyu(Context context, String title) {

        String titleStr = "国校通客服";
        // The consult window always uses the fixed title; title names the page the consult was
        // opened from.
        ConsultSource source = new ConsultSource("", title, "");
        Unicorn.openServiceActivity(context, titleStr, source);
    }

    public static void registerUserInfoToQiyuService() {
        // Each field starts at 0 or an empty string, so a missing bean leaves its items blank
        // instead of failing.
        int typeId = 0;
        String uid = "";
        String name = "";
        String mobile = "";
        String school = "";
        String grade = "";
        String teacher = "";     //班主任
        String childName = "";
        String childSex = "";
        String roleName = "";
        String typeName = "";

        //注册当前用户信息
        MembersBean membersBean = NimApplication.getInstance().getCurrentUser();
        if (membersBean != null) {
            typeId = membersBean.getTypeId();
            uid = String.valueOf(membersBean.getId());
            name = membersBean.getRealname();
            // The login user name is what gets sent as the mobile phone number.
            mobile = membersBean.getUsername();
            school = membersBean.getSchoolName();
        }

        //注册当前用户的班级和班主任
        ContactsVosBean contactsVosBean = NimApplication.getInstance().getCurrentContact();
        if (contactsVosBean != null) {
            grade = contactsVosBean.getClassName();
            List<MembersBean> list = contactsVosBean.getMembersList();
            // Role ids are copied in member order, so an index found in this list points at the
            // same member in list.
            List<Integer> list_roleId = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    int roleId_ = list.get(i).getRoleId();
                    list_roleId.add(roleId_);
                }
                if (list_roleId != null && list_roleId.size() > 0) {
                    // Finds the first member with roleId 3, which RoleUtil labels 班主任. If there is
                    // no such member, teacher stays an empty string.
                    int index = list_roleId.indexOf(3);
                    if (index >= 0) {
                        teacher = list.get(index).getRealname();
                    }
                }
            } else {
                // Only a null or empty member list gives this placeholder.
                teacher = "暂无班主任";
            }
        }

        //注册当前孩子
        ChildBean childBean = NimApplication.getInstance().getCurrentChild();
        if (childBean != null) {
            // String.valueOf turns a null student name into the text "null".
            childName = String.valueOf(childBean.getStudentName());
            int sex = childBean.getSex();
            // Sex code 1 maps to 男 and 2 maps to 女. Any other value, including 0, is reported as
            // 保密.
            if (sex == 1) {
                childSex = "男";
            } else if (sex == 2) {
                childSex = "女";
            } else {
                childSex = "保密";
            }
            int roleId = childBean.getRoleId();
            // Only roleIds 16 to 22 name a family relation; every other id falls back to 其他.
            if (roleId == 16) {
                roleName = "爸爸";
            } else if (roleId == 17) {
                roleName = "妈妈";
            } else if (roleId == 18) {
                roleName = "爷爷";
            } else if (roleId == 19) {
                roleName = "奶奶";
            } else if (roleId == 20) {
                roleName = "姥爷";
            } else if (roleId == 21) {
                roleName = "姥姥";
            } else if (roleId == 22) {
                roleName = "家人";
            } else {
                roleName = "其他";
            }
        }

        // The values are pasted straight into the JSON text below, so they must be escaped: a name
        // such as A"B would otherwise close the value early. uid, roleName, childSex and typeName
        // hold only digits or fixed text, so they are left as they are.
        name = escapeJson(name);
        mobile = escapeJson(mobile);
        school = escapeJson(school);
        grade = escapeJson(grade);
        teacher = escapeJson(teacher);
        childName = escapeJson(childName);

        YSFUserInfo userInfo = new YSFUserInfo();

        userInfo.userId = uid;
        // typeId 为 2 时是家长，其余按教师处理
        if (typeId != 2) {
            typeName = "教师";
            // The teacher set holds name, phone, school, class, head teacher and role, plus an
            // email item sent hidden.
            userInfo.data = "[" +
                    "{\"key\":\"real_name\", \"value\":\"" + name + "\"}," +
                    "{\"key\":\"mobile_phone\",\"value\":\"" + mobile + "\"}," +
                    "{\"key\":\"school\",\"label\":\"孩子学校\", \"value\":\"" + school + "\"}, " +
                    "{\"key\":\"grade\", \"label\":\"孩子班级\", \"value\":\"" + grade + "\"}, " +
                    "{\"key\":\"teacher\", \"label\":\"班级班主任\", \"value\":\"" + teacher + "\"}, " +
                    "{\"key\":\"typeName\", \"label\":\"角色\", \"value\":\"" + typeName + "\"}," +
                    "{\"key\":\"email\", \"hidden\":true}" +
                    "]";
        } else {
            typeName = "家长";
            // The parent set adds family role, child name and child sex ahead of the school, class
            // and head teacher items.
            userInfo.data = "[" +
                    "{\"key\":\"real_name\", \"value\":\"" + name + "\"}," +
                    "{\"key\":\"mobile_phone\",\"value\":\"" + mobile + "\"}, " +
                    "{\"key\":\"roleName\",\"label\":\"家长角色\", \"value\":\"" + roleName + "\"}, " +
                    "{\"key\":\"childName\",\"label\":\"孩子姓名\", \"value\":\"" + childName + "\"}," +
                    "{\"key\":\"childSex\",\"label\":\"孩子性别\", \"value\":\"" + childSex + "\"}," +
                    "{\"key\":\"school\",\"label\":\"孩子学校\", \"value\":\"" + school + "\"}, " +
                    "{\"key\":\"grade\", \"label\":\"孩子班级\", \"value\":\"" + grade + "\"}, " +
                    "{\"key\":\"teacher\", \"label\":\"班级班主任\", \"value\":\"" + teacher + "\"}, " +
                    "{\"key\":\"typeName\", \"label\":\"登录角色\", \"value\":\"" + typeName + "\"}," +
                    "{\"key\":\"email\", \"hidden\":true}" +
                    "]";
        }

        Unicorn.setUserInfo(userInfo);

    }

    /**
     * Replaces backslashes before quotes, so the backslash added in front of a quote is not
     * doubled again. For example, a"b becomes a\"b and a\b becomes a\\b; in the reverse order, a"b
     * would become a\\"b. A null value is returned as null.
     */
    private static String escapeJson(String s) {
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
