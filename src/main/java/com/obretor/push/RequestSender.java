package com.obretor.push;

import android.content.Context;

import com.obretor.push.protocol.AppRequest;
import com.obretor.push.protocol.ClickMessage;
import com.obretor.push.protocol.DailyStat;
import com.obretor.push.protocol.Packet;

import java.util.Set;

/**
 * Stand-in for the push service's connection to its push server (a socket protocol of packets to
 * servers that can't be had). There is no push server, so {@link #connect} answers null and callers
 * keep their requests in the request cache (PushHelper.save...Request) that
 * {@link com.obretor.sync.PushHelper#replayCache} would send once a connection exists. No instance
 * is ever made, so the sending methods below are never reached.
 */
public class RequestSender {

    private RequestSender() {
    }

    /** null: no push server to connect to. */
    public static RequestSender connect(Context context) {
        return null;
    }

    public void addApp(AppRequest request) {
    }

    public void deleteApp(int appId) {
    }

    public void addTag(String appId, Set<Short> tags) {
    }

    public void deleteTag(String appId, Set<Short> tags) {
    }

    public void clickMessage(ClickMessage request) {
    }

    public void logStatistics(DailyStat request) {
    }

    public void bindAlias(String appId, String alias) {
    }

    public void unbindAlias(String appId, String alias) {
    }

    public void sendPacket(Packet packet) {
    }

    public void sendEvent(String key, String value) {
    }
}
