package com.obretor.sync;

/** The result of a command for an app (target: its package), sent as the com.obretor.action.RESULT broadcast. */
public class ErrorReport {

    public String target;
    public String command;
    public int code;
    public String error;
    public String extra;
}
