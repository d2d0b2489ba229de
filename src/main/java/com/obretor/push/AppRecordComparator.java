package com.obretor.push;

import com.obretor.push.model.PushItem;

import java.util.Comparator;

/** Orders app records by priority, highest first (the receiver picks the next push service host from them). */
class AppRecordComparator implements Comparator<PushItem> {

    AppRecordComparator(PushReceiverImpl receiver) {
    }

    @Override
    public int compare(PushItem a, PushItem b) {
        return ((AppRecord) b).priority - ((AppRecord) a).priority;
    }
}
