package com.zm.guoxiaotong.bean;

import com.zm.guoxiaotong.greendao.DaoSession;
import com.zm.guoxiaotong.greendao.MembersBeanDao;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A class (or the staff group) of the contact list, with its members.
 */
public class ContactsVosBean implements Serializable {

    private Long id_key;
    private String classId;
    private String className;
    private String schoolId;

    private static final long serialVersionUID = 1L;
    /** The class members, as sent by the server or read from MEMBERS_BEAN by classId. */
    private List<MembersBean> membersList;
    /** Selection state of the send-range lists; not stored. */
    private boolean checked;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public ContactsVosBean(Long id_key, String classId, String className, String schoolId) {
        this.id_key = id_key;
        this.classId = classId;
        this.className = className;
        this.schoolId = schoolId;
    }

    public ContactsVosBean() {
    }

    public Long getId_key() {
        return this.id_key;
    }

    public void setId_key(Long id_key) {
        this.id_key = id_key;
    }

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSchoolId() {
        return this.schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<MembersBean> getMembersList() {
        if (membersList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MembersBeanDao targetDao = daoSession.getMembersBeanDao();
            List<MembersBean> membersListNew = targetDao._queryContactsVosBean_MembersList(classId);
            synchronized (this) {
                if (membersList == null) {
                    membersList = membersListNew;
                }
            }
        }
        return membersList;
    }

    public void setMembersList(List<MembersBean> membersList) {
        this.membersList = membersList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMembersList() {
        membersList = null;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
