package com.teldero.bean.game;

import java.util.List;

public class GameScoreBean {
    private String gradeScore;
    private String perStartNum;
    private List<Grade> gradeList;

    public String getGradeScore() {
        return gradeScore;
    }

    public void setGradeScore(String gradeScore) {
        this.gradeScore = gradeScore;
    }

    public String getPerStartNum() {
        return perStartNum;
    }

    public void setPerStartNum(String perStartNum) {
        this.perStartNum = perStartNum;
    }

    public List<Grade> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<Grade> gradeList) {
        this.gradeList = gradeList;
    }

    public static class Grade {
        private String title;
        private String ratio;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }
}
