/*
 * Carries a class's scores in two layers: data gives the class-wide addScore and reduceScore plus
 * studentList, and each StudentListBean repeats that pair for one student, along with point and a
 * pinyin form of the name. Readers go through getData() and then getStudentList(), checking for
 * null at each step. Neither nested type is Serializable, so this answer can't be handed on by
 * Java serialization.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of comments/getClassComment: the class's scores over a period.
 */
public class ClassReportBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so an absent total reads as 0 rather than null, and a zero total can't be told
         * from a missing one.
         */
        private int addScore;
        private int reduceScore;
        private List<StudentListBean> studentList;

        public int getAddScore() {
            return addScore;
        }

        public void setAddScore(int addScore) {
            this.addScore = addScore;
        }

        public int getReduceScore() {
            return reduceScore;
        }

        public void setReduceScore(int reduceScore) {
            this.reduceScore = reduceScore;
        }

        public List<StudentListBean> getStudentList() {
            return studentList;
        }

        public void setStudentList(List<StudentListBean> studentList) {
            this.studentList = studentList;
        }

        /**
         * One row per student; pinyin keeps a romanized form of the name apart from the displayed
         * studentName.
         */
        public static class StudentListBean {

            private String id;
            private String studentName;
            private String pinyin;
            /**
             * Nothing here ties point to addScore and reduceScore, so it is not computed as their
             * difference.
             */
            private int point;
            private int addScore;
            private int reduceScore;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            public String getPinyin() {
                return pinyin;
            }

            public void setPinyin(String pinyin) {
                this.pinyin = pinyin;
            }

            public int getPoint() {
                return point;
            }

            public void setPoint(int point) {
                this.point = point;
            }

            public int getAddScore() {
                return addScore;
            }

            public void setAddScore(int addScore) {
                this.addScore = addScore;
            }

            public int getReduceScore() {
                return reduceScore;
            }

            public void setReduceScore(int reduceScore) {
                this.reduceScore = reduceScore;
            }
        }
    }
}
