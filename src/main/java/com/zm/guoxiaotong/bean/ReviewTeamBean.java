/*
 * Lists a class's groups, each with two string ids, a name, separate added and reduced score
 * totals, and a selected flag.
 */
package com.zm.guoxiaotong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of comments/getClassGroup: the class's groups.
 */
public class ReviewTeamBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * id and uid are both Strings, and nothing here ties one to the other; compare them with
         * equals, not ==.
         */
        private String id;
        private String uid;
        private String groupName;
        /**
         * Two ints with no net field: a group with 8 added and 3 reduced keeps both numbers, and
         * any difference such as 5 would have to be worked out by the caller.
         */
        private int addScore;
        private int reduceScore;
        /**
         * Defaults to false on each new entry and changes only through setSelected.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
