package com.teldero.bean;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldero.callback.LaudQueryListener;
import com.teldero.listener.QueryLaudListence;

public class QueryLaud {
    private String tag;
    private Comment comment;
    private ImageView imageView;
    private LinearLayout view;
    private boolean isCheck;
    private QueryLaudListence queryLaudListence;

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setQueryLaudListence(LaudQueryListener listener) {
        this.queryLaudListence = listener::onResult;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public LinearLayout getView() {
        return view;
    }

    public void setView(LinearLayout view) {
        this.view = view;
    }

    public QueryLaudListence getQueryLaudListence() {
        return queryLaudListence;
    }

    public void setQueryLaudListence(QueryLaudListence queryLaudListence) {
        this.queryLaudListence = queryLaudListence;
    }
}
