/*
 * Describes one school member, holding identity, token, role and class fields, and works both as a
 * Serializable value and as a sorted or hashed key. Ordering follows roleId and then id, while
 * equality and hashing look only at id. As a result, one member read from several class rows
 * collapses to a single entry in a HashSet or HashMap. The full constructor sets every field in
 * declaration order, and the no-argument one leaves objects null and numbers 0.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;

/**
 * A member (user) of the school. The logged-in user is stored with no classId; the members of
 * each class of the contact list are stored with the classId of that class.
 */
public class MembersBean implements Serializable, Comparable<MembersBean> {

    /**
     * Boxed, so it can be null, unlike id, which reads 0 when unset. equals, hashCode and
     * compareTo all ignore it.
     */
    private Long id_key;
    private long id;
    private String username;
    private String realname;
    private String headImg;
    private String imToken;
    private String token;
    private int typeId;
    private int roleId;
    private String schoolName;
    private long studentId;
    private String classId;
    private String pinyin;

    /**
     * Fixed at 1, so serialized members still read back after fields are added, but retyping a
     * field makes older data fail to read.
     */
    private static final long serialVersionUID = 1L;

    public MembersBean(Long id_key, long id, String username, String realname, String headImg, String imToken, String token, int typeId, int roleId, String schoolName, long studentId, String classId, String pinyin) {
        this.id_key = id_key;
        this.id = id;
        this.username = username;
        this.realname = realname;
        this.headImg = headImg;
        this.imToken = imToken;
        this.token = token;
        this.typeId = typeId;
        this.roleId = roleId;
        this.schoolName = schoolName;
        this.studentId = studentId;
        this.classId = classId;
        this.pinyin = pinyin;
    }

    public MembersBean() {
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

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return this.realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getHeadImg() {
        return this.headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getImToken() {
        return this.imToken;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getTypeId() {
        return this.typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getRoleId() {
        return this.roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getSchoolName() {
        return this.schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public long getStudentId() {
        return this.studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Orders by role id, then by member id, so that members of one role keep a fixed order.
     */
    @Override
    public int compareTo(MembersBean another) {
        // For example, roleId 2 against 3 returns -1 without looking at id, and equal roleIds fall
        // through to the id test.
        if (roleId != another.roleId) {
            return roleId < another.roleId ? -1 : 1;
        }
        // Comparing rather than subtracting keeps the sign right for any long ids. For example, id
        // 10 against 7 gives 1, and equal ids give 0.
        return id < another.id ? -1 : (id == another.id ? 0 : 1);
    }

    /** The same member (same member id), whichever class row it was read from. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MembersBean)) return false;
        // instanceof also turns null into false. Because compareTo checks roleId as well, it
        // returns 0 for two equal members only when their roleIds also match.
        return id == ((MembersBean) o).id;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones, as Long.hashCode does, so it agrees with
        // equals. For example, id 1L << 32 hashes to 1 and id 5 hashes to 5.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        // Prints only id, realname, roleId and classId; the token fields and the rest are left
        // out.
        return "MembersBean{" +
                "id=" + id +
                ", realname='" + realname + '\'' +
                ", roleId=" + roleId +
                ", classId='" + classId + '\'' +
                '}';
    }
}
