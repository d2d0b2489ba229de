/*
 * Base for one ad request, holding its context, key, item list and retry count; adRequest
 * increments retryNum before each call to the subclass's load, so getRetryNum returns the starting
 * value plus one per attempt.
 */
package com.teldero.adnew;

import android.content.Context;

import java.util.LinkedList;

public abstract class AdRequestBase<T> {
    protected Context context;
    protected String adKey;
    protected int retryNum;
    protected Integer requestId;
    protected LinkedList<T> items;


    public AdRequestBase(int retryNum,Context context, String adKey, LinkedList<T> items) {
        this.context = context;
        this.adKey = adKey;
        this.items = items;
        requestId = hashCode();
        this.retryNum = retryNum;
    }

    public void adRequest() {
        retryNum++;
        load();
    }

    public int getRetryNum() {
        return retryNum;
    }

    protected abstract void load();
}
