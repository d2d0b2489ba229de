package com.obretor.push.model;

/** An item that a push command carries: an app's record or a push message. */
public abstract class PushItem {

    public abstract String toJson();

    public abstract void fromJson(String json);
}
