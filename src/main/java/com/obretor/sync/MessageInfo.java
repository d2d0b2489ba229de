package com.obretor.sync;

/** A push message for an app (target: its package), sent as the com.obretor.action.MESSAGE broadcast. */
public class MessageInfo {

    public String target;
    public String message;
    public String extra;
}
