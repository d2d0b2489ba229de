package com.obretor.push.protocol;

/** The request packets to the push server; the value of each is its ordinal. */
public enum PacketType {
    AddAppRequest,
    DeleteAppRequest,
    AddTagRequest,
    DeleteTagRequest,
    BindAliasRequest,
    UnbindAliasRequest,
    ClickMessageRequest,
    LogStatisticsRequest,
    EventStateRequest;

    public static PacketType fromValue(int value) {
        PacketType[] types = values();
        return value >= 0 && value < types.length ? types[value] : null;
    }
}
