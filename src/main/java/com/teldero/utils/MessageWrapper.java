/*
 * Holds one message string, set at construction and only read.
 */
package com.teldero.utils;

public class MessageWrapper {
    private String msg;

    public MessageWrapper(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
