/*
 * Bundles the four string ids a scoring screen needs (classId, schoolId, uid and roleId),
 * Serializable so one object carries them all; no serialVersionUID is declared, so Java derives
 * one from the class shape.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * The class a scoring screen works on, handed between those screens.
 */
public class DataBean implements Serializable {

    private String classId;
    private String schoolId;
    private String uid;
    private String roleId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
