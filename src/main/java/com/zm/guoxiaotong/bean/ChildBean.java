/*
 * Plain data holder for one child of the logged-in parent, with a boxed key id_key beside the
 * primitive id, a boxed sex, and birthday and classId kept as strings. The full constructor sets
 * all eight fields in declaration order, and the no-argument one leaves references null and
 * numbers zero. Being Serializable, the object can be passed whole between components.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A child (student) of the logged-in parent.
 */
public class ChildBean implements Serializable {

    /**
     * Boxed, so it can be null before a key is assigned, unlike id, which reads 0 when unset.
     */
    private Long id_key;
    private long id;
    private String studentName;
    private String headImg;
    private Integer sex;
    private String birthday;
    private int roleId;
    private String classId;

    private static final long serialVersionUID = 1L;

    /**
     * Arguments follow field order, and because id_key (Long) and id (long) box and unbox into
     * each other, swapping them still compiles.
     */
    public ChildBean(Long id_key, long id, String studentName, String headImg, Integer sex, String birthday, int roleId, String classId) {
        this.id_key = id_key;
        this.id = id;
        this.studentName = studentName;
        this.headImg = headImg;
        this.sex = sex;
        this.birthday = birthday;
        this.roleId = roleId;
        this.classId = classId;
    }

    public ChildBean() {
    }

    public Long getId_key() {
        return this.id_key;
    }

    public void setId_key(Long id_key) {
        this.id_key = id_key;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStudentName() {
        return this.studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public Integer getSex() {
        return this.sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getRoleId() {
        return this.roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
