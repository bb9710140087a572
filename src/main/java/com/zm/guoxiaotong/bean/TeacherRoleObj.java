/*
 * Holds a result code and message inherited from BaseModel together with a list of role records,
 * each a DataBean carrying a role id, role name and a local checked flag. setData keeps the list
 * reference it is given and getData returns that same reference, so changes made through either
 * show up in this object.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

public class TeacherRoleObj extends BaseModel{

    /**
     * Null until setData runs; an empty list and a null list are distinct states callers must both
     * handle.
     */
    private List<DataBean> data;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Here id is a String, not an int, and roleName is the only other String; every other field
     * except isChecked is Object-typed, so its values need a type check before use.
     */
    public static class DataBean {

        private Object addTime;
        private Object addWho;
        private Object endDate;
        private String id;
        private Object isValid;
        private Object notes;
        private Object parentId;
        private String roleName;
        private Object sortOrder;
        private Object startDate;
        private Object studentTeacherList;
        private Object typeId;
        private Object updateTime;
        private Object updateWho;
        private Object version;
        /**
         * Defaults to false for every new DataBean; isChecked() and setChecked() expose it under
         * the JavaBeans property name checked, so code that looks properties up by name sees
         * checked, not isChecked.
         */
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * The parameter is named checked, so the assignment needs no this qualifier to reach the
         * field.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public Object getTypeId() {
            return typeId;
        }

        public void setTypeId(Object typeId) {
            this.typeId = typeId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public Object getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(Object sortOrder) {
            this.sortOrder = sortOrder;
        }

        public Object getParentId() {
            return parentId;
        }

        public void setParentId(Object parentId) {
            this.parentId = parentId;
        }

        public Object getStudentTeacherList() {
            return studentTeacherList;
        }

        public void setStudentTeacherList(Object studentTeacherList) {
            this.studentTeacherList = studentTeacherList;
        }

        /**
         * Returns null until setId is called, since a String id has no default value the way an
         * int does.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getAddWho() {
            return addWho;
        }

        public void setAddWho(Object addWho) {
            this.addWho = addWho;
        }

        public Object getAddTime() {
            return addTime;
        }

        public void setAddTime(Object addTime) {
            this.addTime = addTime;
        }

        public Object getUpdateWho() {
            return updateWho;
        }

        public void setUpdateWho(Object updateWho) {
            this.updateWho = updateWho;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getNotes() {
            return notes;
        }

        public void setNotes(Object notes) {
            this.notes = notes;
        }

        public Object getIsValid() {
            return isValid;
        }

        public void setIsValid(Object isValid) {
            this.isValid = isValid;
        }

        public Object getVersion() {
            return version;
        }

        public void setVersion(Object version) {
            this.version = version;
        }

        /**
         * startDate and endDate are Object-typed and unrelated by any check, so nothing here keeps
         * startDate before endDate.
         */
        public Object getStartDate() {
            return startDate;
        }

        public void setStartDate(Object startDate) {
            this.startDate = startDate;
        }

        public Object getEndDate() {
            return endDate;
        }

        public void setEndDate(Object endDate) {
            this.endDate = endDate;
        }
    }
}
