/*
 * Mutable event carrying a snapshot of chosen students and teams: id and name lists for each,
 * separate counts for each, two int tags and a null flag. The constructor stores all nine values
 * as given, and the getters and setters hand back or replace the same references. The lists are
 * not copied, so the sender and every receiver share them and a change made by one is seen by the
 * others. toString prints every field.
 */
package com.zm.guoxiaotong.EventBusEvent;

import java.util.List;

public class StudentCommentDataSynEvent {

    private int tag;
    private int containTag;
    private int size_student;
    /**
     * The counts are stored independently and are not checked against the list sizes; a receiver
     * that needs the real count must read it from the lists.
     */
    private int size_team;
    private boolean isContainNull;
    /**
     * Nothing ties the id list to the name list, so anyone pairing entries by index must keep the
     * two in the same order and length.
     */
    private List<String> listStudentId;
    private List<String> listStudentName;
    private List<String> listTeamId;
    private List<String> listTeamName;

    public StudentCommentDataSynEvent(int tag, int containTag, int size_student, int size_team, boolean isContainNull, List<String> listStudentId, List<String> listStudentName, List<String> listTeamId, List<String> listTeamName) {
        this.tag = tag;
        this.containTag = containTag;
        this.size_student = size_student;
        this.size_team = size_team;
        this.isContainNull = isContainNull;
        this.listStudentId = listStudentId;
        this.listStudentName = listStudentName;
        this.listTeamId = listTeamId;
        this.listTeamName = listTeamName;
    }

    public int getContainTag() {
        return containTag;
    }

    public void setContainTag(int containTag) {
        this.containTag = containTag;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getSize_student() {
        return size_student;
    }

    public void setSize_student(int size_student) {
        this.size_student = size_student;
    }

    public int getSize_team() {
        return size_team;
    }

    public void setSize_team(int size_team) {
        this.size_team = size_team;
    }

    public boolean isContainNull() {
        return isContainNull;
    }

    public void setContainNull(boolean containNull) {
        isContainNull = containNull;
    }

    public List<String> getListStudentId() {
        return listStudentId;
    }

    public void setListStudentId(List<String> listStudentId) {
        this.listStudentId = listStudentId;
    }

    public List<String> getListStudentName() {
        return listStudentName;
    }

    public void setListStudentName(List<String> listStudentName) {
        this.listStudentName = listStudentName;
    }

    public List<String> getListTeamId() {
        return listTeamId;
    }

    public void setListTeamId(List<String> listTeamId) {
        this.listTeamId = listTeamId;
    }

    public List<String> getListTeamName() {
        return listTeamName;
    }

    public void setListTeamName(List<String> listTeamName) {
        this.listTeamName = listTeamName;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, and a null list or field prints as "null" rather
        // than throwing.
        return "StudentCommentDataSynEvent{" +
                "tag=" + tag +
                ", containTag=" + containTag +
                ", size_student=" + size_student +
                ", size_team=" + size_team +
                ", isContainNull=" + isContainNull +
                ", listStudentId=" + listStudentId +
                ", listStudentName=" + listStudentName +
                ", listTeamId=" + listTeamId +
                ", listTeamName=" + listTeamName +
                '}';
    }
}
