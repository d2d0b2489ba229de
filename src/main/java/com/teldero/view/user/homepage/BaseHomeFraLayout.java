/*
 * FrameLayout base for user home-page sections. It holds the viewed user's id, the viewer's id, a
 * nickname, an avatar URL, a follow-query flag and shared list and load views. setData,
 * setPageTitle, initData and loadMoreData have empty bodies here, so they do nothing unless a
 * subclass overrides them. A DataListener can be attached through setGetDataListener.
 */
package com.teldero.view.user.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.teldero.customview.LoadView;

import java.util.List;

public class BaseHomeFraLayout extends FrameLayout {

    protected String userId;
    protected String myUserId;
    public String nickName;
    public String headIconUrl;
    /**
     * Defaults to true until setIsQueryFollow changes it.
     */
    protected boolean queryFollow = true;
    public HomeListView listView;
    public LoadView loadView;
    public DataListener dataListener;
    /**
     * Written by setIsMine only.
     */
    private boolean isMine;

    public BaseHomeFraLayout(Context context) {
        super(context);
    }

    public BaseHomeFraLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseHomeFraLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsMine(boolean isMine){
        this.isMine = isMine;
    }

    /**
     * 获取用户昵称
     */
    protected String getNickName() {
        return nickName;
    }

    protected void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 获取用户头像地址
     */
    protected String getHeadIconUrl() {
        return headIconUrl;
    }

    protected void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    /**
     * 是否查询关注状态
     */
    protected void setIsQueryFollow(boolean b) {
        queryFollow = b;
    }

    protected String getUserId() {
        return userId;
    }

    protected void setUserId(String userId) {
        this.userId = userId;
    }

    protected String getMyUserId() {
        return myUserId;
    }

    protected void setMyUserId(String myUserId) {
        this.myUserId = myUserId;
    }

    /**
     * Empty here; the items are ignored unless overridden.
     */
    protected void setData(List<? extends HomeItem> newItems) {

    }

    protected void setPageTitle(final String title) {
    }


    /**
     * Empty here; MyFollowActivity calls initData and loadMoreData on its followers view.
     */
    public void initData() {

    }

    public void loadMoreData() {

    }

    public void setGetDataListener(DataListener getDataListener) {
        this.dataListener = getDataListener;
    }

    /** Told when a section's list comes back empty. */
    public interface DataListener {
        void noData();
    }
}
