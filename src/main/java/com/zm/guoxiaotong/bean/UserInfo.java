/*
 * Holds a result code and message inherited from BaseModel plus one DataBean that groups a member
 * record, a role-selection flag, contact and student lists, a token and a nested sysVo of three
 * String values. Each accessor reads or writes a single field with no checks, so every list or
 * object stays null until its setter runs.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

public class UserInfo extends BaseModel {

    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, but its sysVo class is an inner class, so a sysVo instance can only be
     * created with an enclosing DataBean instance.
     */
    public static class DataBean {

        private MembersBean members;
        private boolean selectRole;
        private List<ContactsVosBean> contactsVos;//家长
        private List<ChildBean> studentList;
        private List<TeacherRole> studentTeachers;
        private sysVo sysVo;
        /**
         * Uses the same ContactsVosBean element type as contactsVos, so one element type serves
         * both lists.
         */
        private List<ContactsVosBean> teachersVos;//教职员
        /**
         * An int rather than a boolean, defaulting to 0 when never set; the values it may take are
         * not constrained here.
         */
        private int isShowContacts;
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getIsShowContacts() {
            return isShowContacts;
        }

        public void setIsShowContacts(int isShowContacts) {
            this.isShowContacts = isShowContacts;
        }

        public List<ContactsVosBean> getTeachersVos() {
            return teachersVos;
        }

        public void setTeachersVos(List<ContactsVosBean> teachersVos) {
            this.teachersVos = teachersVos;
        }

        /**
         * The field and its type share the name sysVo; in this return type the name resolves to
         * the inner class.
         */
        public sysVo getSysVo() {
            return sysVo;
        }

        public void setSysVo(sysVo sysVo) {
            this.sysVo = sysVo;
        }

        public MembersBean getMembers() {
            return members;
        }

        public void setMembers(MembersBean members) {
            this.members = members;
        }

        public boolean isSelectRole() {
            return selectRole;
        }

        public void setSelectRole(boolean selectRole) {
            this.selectRole = selectRole;
        }

        public List<ContactsVosBean> getContactsVos() {
            return contactsVos;
        }

        public void setContactsVos(List<ContactsVosBean> contactsVos) {
            this.contactsVos = contactsVos;
        }

        public List<ChildBean> getStudentList() {
            return studentList;
        }

        public void setStudentList(List<ChildBean> studentList) {
            this.studentList = studentList;
        }

        public List<TeacherRole> getStudentTeachers() {
            return studentTeachers;
        }

        public void setStudentTeachers(List<TeacherRole> studentTeachers) {
            this.studentTeachers = studentTeachers;
        }

        /**
         * Lists only members, selectRole, contactsVos, studentList and studentTeachers; token,
         * isShowContacts, teachersVos and sysVo never appear in the output, and each list prints
         * through its own toString.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "members=" + members +
                    ", selectRole=" + selectRole +
                    ", contactsVos=" + contactsVos +
                    ", studentList=" + studentList +
                    ", studentTeachers=" + studentTeachers +
                    '}';
        }

        /**
         * Non-static, so each instance holds a reference to the DataBean it was created in; every
         * field is a String that is null until set.
         */
        public class sysVo {
            private String imageHeadUrl;
            private String aboutUs;
            private String pointRule;

            public String getPointRule() {
                return pointRule;
            }

            public void setPointRule(String pointRule) {
                this.pointRule = pointRule;
            }

            public String getAboutUs() {
                return aboutUs;
            }

            public void setAboutUs(String aboutUs) {
                this.aboutUs = aboutUs;
            }

            public String getImageHeadUrl() {
                return imageHeadUrl;
            }

            public void setImageHeadUrl(String imageHeadUrl) {
                this.imageHeadUrl = imageHeadUrl;
            }
        }
    }
}
