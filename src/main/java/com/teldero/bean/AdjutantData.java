/*
 * Holds nine String fields and one List of Strings, each read and replaced through its own getter
 * and setter. Values are stored exactly as given, with no parsing, defaults or checks, so a field
 * never set reads as null.
 */
package com.teldero.bean;

import java.util.List;

public class AdjutantData {
    private String sign_in;
    private String justantPrompt;
    private String renwuPrompt;
    private String choujiangPrompt;
    private String shangchenPrompt;
    /**
     * The list reference is stored and returned as is, so adding to the returned list changes this
     * object's sign_date.
     */
    private List<String> sign_date;
    /**
     * Held as a String rather than a number; a caller needing arithmetic must parse it and handle
     * null or non-numeric text.
     */
    private String keep_sign_in_day;
    private String today_income;
    private String all_income;

    public String getSign_in() {
        return sign_in;
    }

    public void setSign_in(String sign_in) {
        this.sign_in = sign_in;
    }

    public String getJustantPrompt() {
        return justantPrompt;
    }

    public void setJustantPrompt(String justantPrompt) {
        this.justantPrompt = justantPrompt;
    }

    public String getRenwuPrompt() {
        return renwuPrompt;
    }

    public void setRenwuPrompt(String renwuPrompt) {
        this.renwuPrompt = renwuPrompt;
    }

    public String getChoujiangPrompt() {
        return choujiangPrompt;
    }

    public void setChoujiangPrompt(String choujiangPrompt) {
        this.choujiangPrompt = choujiangPrompt;
    }

    public String getShangchenPrompt() {
        return shangchenPrompt;
    }

    public void setShangchenPrompt(String shangchenPrompt) {
        this.shangchenPrompt = shangchenPrompt;
    }

    public List<String> getSign_date() {
        return sign_date;
    }

    public void setSign_date(List<String> sign_date) {
        this.sign_date = sign_date;
    }

    public String getKeep_sign_in_day() {
        return keep_sign_in_day;
    }

    public void setKeep_sign_in_day(String keep_sign_in_day) {
        this.keep_sign_in_day = keep_sign_in_day;
    }

    public String getToday_income() {
        return today_income;
    }

    public void setToday_income(String today_income) {
        this.today_income = today_income;
    }

    public String getAll_income() {
        return all_income;
    }

    public void setAll_income(String all_income) {
        this.all_income = all_income;
    }

    /**
     * Like the other text fields, this stays null until setSign_num runs.
     */
    private String sign_num;

    public String getSign_num() {
        return sign_num;
    }

    public void setSign_num(String sign_num) {
        this.sign_num = sign_num;
    }
}
