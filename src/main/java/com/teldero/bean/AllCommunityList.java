/*
 * Holds an error string that starts as "1" and two lists, one of BoardListBean and one of Circle.
 * Both list getters replace a null field with a new empty ArrayList and keep it, so they never
 * return null, and items added to the returned list stay in this object.
 */
package com.teldero.bean;

import java.util.ArrayList;
import java.util.List;

public class AllCommunityList {
    private String error="1";
    private List<BoardListBean> myComniList;
    private List<Circle> allCommniList;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<BoardListBean> getMyComniList() {
        if (myComniList==null){
            myComniList=new ArrayList<>();
        }
        return myComniList;
    }

    public void setMyComniList(List<BoardListBean> myComniList) {
        this.myComniList = myComniList;
    }

    public List<Circle> getAllCommniList() {
        if (allCommniList==null){
            allCommniList=new ArrayList<>();
        }
        return allCommniList;
    }

    public void setAllCommniList(List<Circle> allCommniList) {
        this.allCommniList = allCommniList;
    }
}
