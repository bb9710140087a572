/*
 * Nests the answer two levels deep: data holds a DataBean, which holds the class (schoolClass) and
 * the roles one may join it as (roleVoList). Readers walk getData() and then getSchoolClass() or
 * getRoleVoList(). Nothing here fills defaults, so any level can be null and each step needs a
 * check. Every id here is a string, roleId included, while ChildBean keeps roleId as an int, so
 * comparing the two needs a conversion.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of user/getRegisterInfo: the class an invitation code names, and the roles one may join it as.
 */
public class ClassInfo extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializable along with both nested types, so the whole payload can be serialized; a field
     * of a non-Serializable type added here would make that fail at runtime when set.
     */
    public static class DataBean implements Serializable {

        private List<RoleVoListBean> roleVoList;
        private SchoolClassBean schoolClass;

        public List<RoleVoListBean> getRoleVoList() {
            return roleVoList;
        }

        public void setRoleVoList(List<RoleVoListBean> roleVoList) {
            this.roleVoList = roleVoList;
        }

        public SchoolClassBean getSchoolClass() {
            return schoolClass;
        }

        public void setSchoolClass(SchoolClassBean schoolClass) {
            this.schoolClass = schoolClass;
        }

        /**
         * One role one may join as, pairing the role id with its display name.
         */
        public static class RoleVoListBean implements Serializable {

            private String roleId;
            private String roleName;

            public String getRoleId() {
                return roleId;
            }

            public void setRoleId(String roleId) {
                this.roleId = roleId;
            }

            public String getRoleName() {
                return roleName;
            }

            public void setRoleName(String roleName) {
                this.roleName = roleName;
            }
        }

        /**
         * The class itself: its id, school id and name, alias and teacher name, all as strings.
         */
        public static class SchoolClassBean implements Serializable {

            private String id;
            private String schoolId;
            private String schoolName;
            private String alias;
            private String teacherName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(String schoolId) {
                this.schoolId = schoolId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getAlias() {
                return alias;
            }

            public void setAlias(String alias) {
                this.alias = alias;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }
        }
    }
}
