/*
 * Models a page of a student's exam results in three levels. The top bean wraps a DataBean of
 * ListBean exams and an int pageCount, and each ListBean names an exam and holds one
 * ScoreDetailListBean per course. Each exam has four int fields, while each course's scores are
 * Strings, so those numbers arrive as text and must be parsed before any arithmetic. All members
 * are unchecked getter and setter pairs, so unset objects read null and unset ints read 0.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of score/getScoreList: a student's exam results.
 */
public class MyAchievementBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ListBean> list;
        /**
         * Reads 0 when absent, the same as an explicit 0.
         */
        private int pageCount;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getPageCount() {
            return pageCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public static class ListBean {

            private String examName;
            /**
             * isSort, isMax, isAvg and isMin are ints, not booleans, so callers test them against
             * specific values; absent ones read 0.
             */
            private int isSort;
            private int isMax;
            private int isAvg;
            private int isMin;
            /**
             * Null when the exam has no course rows, so iterate only after a null check.
             */
            private List<ScoreDetailListBean> scoreDetailList;

            public String getExamName() {
                return examName;
            }

            public void setExamName(String examName) {
                this.examName = examName;
            }

            public int getIsSort() {
                return isSort;
            }

            public void setIsSort(int isSort) {
                this.isSort = isSort;
            }

            public int getIsMax() {
                return isMax;
            }

            public void setIsMax(int isMax) {
                this.isMax = isMax;
            }

            public int getIsAvg() {
                return isAvg;
            }

            public void setIsAvg(int isAvg) {
                this.isAvg = isAvg;
            }

            public int getIsMin() {
                return isMin;
            }

            public void setIsMin(int isMin) {
                this.isMin = isMin;
            }

            public List<ScoreDetailListBean> getScoreDetailList() {
                return scoreDetailList;
            }

            public void setScoreDetailList(List<ScoreDetailListBean> scoreDetailList) {
                this.scoreDetailList = scoreDetailList;
            }

            /**
             * One course's result within an exam. Every field is a String and is null when the
             * answer omits it.
             */
            public static class ScoreDetailListBean {

                private String courseName;
                /**
                 * scoreNum, scoreMin, scoreAvg and scoreMax are text. Comparing scoreNum against
                 * scoreAvg needs Double.parseDouble or similar first, and non-numeric text throws
                 * NumberFormatException at that point.
                 */
                private String scoreNum;
                private String scoreLevel;
                /**
                 * gradeRank and scoreLevel are also text. If gradeRank holds digits, string order
                 * puts "10" before "9", so parse it before ranking.
                 */
                private String gradeRank;
                private String scoreMin;
                private String scoreAvg;
                private String scoreMax;

                public String getCourseName() {
                    return courseName;
                }

                public void setCourseName(String courseName) {
                    this.courseName = courseName;
                }

                public String getScoreNum() {
                    return scoreNum;
                }

                public void setScoreNum(String scoreNum) {
                    this.scoreNum = scoreNum;
                }

                public String getScoreLevel() {
                    return scoreLevel;
                }

                public void setScoreLevel(String scoreLevel) {
                    this.scoreLevel = scoreLevel;
                }

                public String getGradeRank() {
                    return gradeRank;
                }

                public void setGradeRank(String gradeRank) {
                    this.gradeRank = gradeRank;
                }

                public String getScoreMin() {
                    return scoreMin;
                }

                public void setScoreMin(String scoreMin) {
                    this.scoreMin = scoreMin;
                }

                public String getScoreAvg() {
                    return scoreAvg;
                }

                public void setScoreAvg(String scoreAvg) {
                    this.scoreAvg = scoreAvg;
                }

                public String getScoreMax() {
                    return scoreMax;
                }

                public void setScoreMax(String scoreMax) {
                    this.scoreMax = scoreMax;
                }
            }
        }
    }
}
