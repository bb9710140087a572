/*
 * Wraps the group-detail answer: BaseModel's fields plus a data object naming the class and school
 * and listing the group's students. Each student entry carries a membership id separate from its
 * student id, so code that addresses the membership and code that addresses the student need
 * different fields. Every value is text, schoolId included.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of comments/getGroupDetail: a group and its students.
 */
public class TeamBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer TeamBean instance.
     */
    public static class DataBean {

        private String classId;
        private String schoolId;
        /**
         * Stays null when the answer carries no studentList, so check for null before iterating.
         */
        private List<StudentListBean> studentList;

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

        public List<StudentListBean> getStudentList() {
            return studentList;
        }

        public void setStudentList(List<StudentListBean> studentList) {
            this.studentList = studentList;
        }

        public static class StudentListBean {

            /** the student's membership of the group (studentGroupId) */
            private String id;
            /**
             * Different from id above: this names the student, while id names the membership.
             */
            private String studentId;
            private String studentName;
            /**
             * Head image path kept as sent; nothing here builds a full address from it.
             */
            private String headImg;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getHeadImg() {
                return headImg;
            }

            public void setHeadImg(String headImg) {
                this.headImg = headImg;
            }
        }
    }
}
