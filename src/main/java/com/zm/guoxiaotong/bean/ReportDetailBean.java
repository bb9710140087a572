/*
 * Carries score entries in three nested levels. data holds an added total, a reduced total and a
 * page; the page holds the entry list and a page count; each entry describes one scored record
 * with its tag, score, count, time, notes, student, and class or group. The nested types are
 * static and hold no logic, so anything derived from these values is left to the reader of the
 * data. Another answer type in this package reuses the whole shape by extending this class.
 */
package com.zm.guoxiaotong.bean;

import java.util.List;

/**
 * Answer of comments/getDetailScore: one page of score entries.
 */
public class ReportDetailBean extends BaseModel {

    /**
     * Null until set, so code that reaches getData().getPage().getList() must check each step; any
     * null link throws NullPointerException.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as two separate ints with no net field; both default to 0 when never set.
         */
        private int addScore;
        private int reduceScore;
        private PageBean page;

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

        public PageBean getPage() {
            return page;
        }

        public void setPage(PageBean page) {
            this.page = page;
        }

        public static class PageBean {

            private List<ListBean> list;
            /**
             * pageCount defaults to 0 when absent, which a paging loop comparing page numbers
             * against it would read as no pages at all.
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

                private String headImg;
                private String tagName;
                /** 1: adds points */
                private int tagType;
                /**
                 * commentScore and countNum are separate ints; nothing here multiplies or sums
                 * them.
                 */
                private int commentScore;
                private int countNum;
                /**
                 * addTime stays as text and is never parsed here.
                 */
                private String addTime;
                private String notes;
                private String studentName;
                /**
                 * classId and groupId are Strings, unlike the int scores, so comparing them with a
                 * numeric id needs Integer.parseInt, which throws NumberFormatException on empty
                 * or non-numeric text.
                 */
                private String classId;
                private String groupId;

                public String getHeadImg() {
                    return headImg;
                }

                public void setHeadImg(String headImg) {
                    this.headImg = headImg;
                }

                public String getTagName() {
                    return tagName;
                }

                public void setTagName(String tagName) {
                    this.tagName = tagName;
                }

                public int getTagType() {
                    return tagType;
                }

                public void setTagType(int tagType) {
                    this.tagType = tagType;
                }

                public int getCommentScore() {
                    return commentScore;
                }

                public void setCommentScore(int commentScore) {
                    this.commentScore = commentScore;
                }

                public int getCountNum() {
                    return countNum;
                }

                public void setCountNum(int countNum) {
                    this.countNum = countNum;
                }

                public String getAddTime() {
                    return addTime;
                }

                public void setAddTime(String addTime) {
                    this.addTime = addTime;
                }

                public String getNotes() {
                    return notes;
                }

                public void setNotes(String notes) {
                    this.notes = notes;
                }

                public String getStudentName() {
                    return studentName;
                }

                public void setStudentName(String studentName) {
                    this.studentName = studentName;
                }

                public String getClassId() {
                    return classId;
                }

                public void setClassId(String classId) {
                    this.classId = classId;
                }

                public String getGroupId() {
                    return groupId;
                }

                public void setGroupId(String groupId) {
                    this.groupId = groupId;
                }
            }
        }
    }
}
