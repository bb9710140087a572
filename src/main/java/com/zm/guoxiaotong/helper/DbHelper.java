package com.zm.guoxiaotong.helper;

import android.text.TextUtils;

import com.zm.guoxiaotong.NimApplication;
import com.zm.guoxiaotong.bean.ChildBean;
import com.zm.guoxiaotong.bean.ContactsVosBean;
import com.zm.guoxiaotong.bean.MembersBean;
import com.zm.guoxiaotong.bean.TeacherRole;
import com.zm.guoxiaotong.bean.UserInfo;
import com.zm.guoxiaotong.greendao.DaoSession;

import java.util.List;

import retrofit2.Response;

/**
 * Keeps the answer of a login in the local database, where NimApplication reads the current user,
 * child and class from.
 */
public class DbHelper {

    /**
     * Replaces the stored user data with that of the login answer, at once (the caller reads it
     * right after): the user (stored with no classId), the classes of contactsVos and teachersVos
     * with their members (stored with the classId of their class), the children and the
     * teacher's roles.
     */
    public void saveUserInfo(Response<UserInfo> response) {
        final UserInfo.DataBean data = response.body().getData();
        final DaoSession daoSession = NimApplication.getInstance().getDaoSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                daoSession.getMembersBeanDao().deleteAll();
                daoSession.getContactsVosBeanDao().deleteAll();
                daoSession.getChildBeanDao().deleteAll();
                daoSession.getTeacherRoleDao().deleteAll();

                MembersBean user = data.getMembers();
                if (user != null) {
                    if (TextUtils.isEmpty(user.getToken())) {
                        user.setToken(data.getToken());
                    }
                    user.setId_key(null);
                    user.setClassId(null);
                    daoSession.getMembersBeanDao().insert(user);
                }
                saveContacts(daoSession, data.getContactsVos());
                saveContacts(daoSession, data.getTeachersVos());
                if (data.getStudentList() != null) {
                    for (ChildBean child : data.getStudentList()) {
                        child.setId_key(null);
                        daoSession.getChildBeanDao().insert(child);
                    }
                }
                if (data.getStudentTeachers() != null) {
                    for (TeacherRole role : data.getStudentTeachers()) {
                        role.setId_key(null);
                        daoSession.getTeacherRoleDao().insert(role);
                    }
                }
            }
        });
    }

    private void saveContacts(DaoSession daoSession, List<ContactsVosBean> contacts) {
        if (contacts == null) {
            return;
        }
        for (ContactsVosBean contact : contacts) {
            contact.setId_key(null);
            daoSession.getContactsVosBeanDao().insert(contact);
            for (MembersBean member : contact.getMembersList()) {
                member.setId_key(null);
                member.setClassId(contact.getClassId());
                daoSession.getMembersBeanDao().insert(member);
            }
        }
    }

    /** The token of the signed-in user, for signing in again without the password. */
    public String getToken() {
        MembersBean user = NimApplication.getInstance().getCurrentUser();
        return user == null ? "" : user.getToken();
    }
}
