/*
 * Describes one rank with name, grade and score strings and an int drawable.
 */
package com.teldero.bean;

public class RankData {
    public String rank_name;
    public String rank_grade;
    public String rank_score;
    public int drawable;


    /**
     * Sets all four fields. The no-argument constructor leaves the strings null and drawable at 0.
     */
    public RankData(String rank_name, String rank_grade, String rank_score, int drawable) {
        this.rank_name = rank_name;
        this.rank_grade = rank_grade;
        this.rank_score = rank_score;
        this.drawable = drawable;
    }

    public RankData(){
    }

    /**
     * Lists all four fields for logging; a null string prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "RankData{" +
                "rank_name='" + rank_name + '\'' +
                ", rank_grade='" + rank_grade + '\'' +
                ", rank_score='" + rank_score + '\'' +
                ", drawable=" + drawable +
                '}';
    }
}
