/*
 * Holds one row linking a user (uid) to a role, school and class, with an empty constructor and
 * one that sets every field. id_key is boxed so it can be null, while the other ids are
 * primitives.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * One role of the logged-in teacher in one class (one row per class and role).
 */
public class TeacherRole implements Serializable {

    /**
     * Boxed Long, so null can mean the row has no key yet, unlike the primitive ids.
     */
    private Long id_key;
    private long uid;
    private int roleId;
    private int schoolId;
    /**
     * classId is text while schoolId and roleId are ints, so compare it with equals, not ==.
     */
    private String classId;

    private static final long serialVersionUID = 1L;

    public TeacherRole(Long id_key, long uid, int roleId, int schoolId, String classId) {
        this.id_key = id_key;
        this.uid = uid;
        this.roleId = roleId;
        this.schoolId = schoolId;
        this.classId = classId;
    }

    /**
     * Leaves id_key and classId null and uid, roleId and schoolId at 0.
     */
    public TeacherRole() {
    }

    public Long getId_key() {
        return this.id_key;
    }

    public void setId_key(Long id_key) {
        this.id_key = id_key;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getRoleId() {
        return this.roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getSchoolId() {
        return this.schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
