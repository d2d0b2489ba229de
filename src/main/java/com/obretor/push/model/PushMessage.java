package com.obretor.push.model;

/** A push message as a notification's broadcast carries it: its JSON text. */
public interface PushMessage {

    String toJson();
}
