/*
 * Holds one record of seven values: a type id, a numeric student id, a name and four time values
 * kept as plain strings. Either constructor fills it, setters change single values later, and
 * toString renders all seven on one line.
 */
package com.zm.guoxiaotong.bean;

public class AliveTimeBean {
    private String typeId;
    private long studentId;
    private String name;
    private String startDetailTime;
    private String startTime;
    private String EndTime;
    private String aliveTime;

    /**
     * Copies each argument into its field with no parsing or checks, so time strings are stored
     * exactly as given and null is accepted for any string.
     */
    public AliveTimeBean(String typeId, long studentId, String name, String startDetailTime, String startTime, String EndTime, String aliveTime) {
        this.typeId = typeId;
        this.studentId = studentId;
        this.name =name;
        this.startDetailTime = startDetailTime;
        this.startTime = startTime;
        this.EndTime = EndTime;
        this.aliveTime = aliveTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves every string null and studentId at 0 until setters run.
     */
    public AliveTimeBean() {

    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * The field is spelled EndTime with a capital E; this getter and setEndTime are the only
     * accessors that reach it.
     */
    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setAliveTime(String aliveTime) {
        this.aliveTime = aliveTime;
    }

    public String getAliveTime() {
        return aliveTime;
    }

    public long getStudentId () {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public String getStartDetailTime() {
        return startDetailTime;
    }

    public void setStartDetailTime(String startDetailTime) {
        this.startDetailTime = startDetailTime;
    }

    @Override
    public String toString() {
        return "AliveTimeBean{" +
                "typeId='" + typeId + '\'' +
                ", studentId=" + studentId +
                ", name='" + name + '\'' +
                ", startDetailTime='" + startDetailTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", EndTime='" + EndTime + '\'' +
                ", aliveTime='" + aliveTime + '\'' +
                '}';
    }
}
