package com.obretor.push.protocol;

import com.obretor.event.model.EventState;

/** The body of a request packet to the push server, kept in the request cache as JSON. */
public abstract class RequestBody {

    public abstract String toJson();

    public abstract void fromJson(String json);

    /** An empty body of the packet type with that value, or null for an unknown value. */
    public static RequestBody create(int type) {
        PacketType packetType = PacketType.fromValue(type);
        if (packetType == null) {
            return null;
        }
        switch (packetType) {
            case AddAppRequest:
                return new AddAppBody();
            case DeleteAppRequest:
                return new DeleteAppBody();
            case AddTagRequest:
            case DeleteTagRequest:
                return new TagRequest();
            case BindAliasRequest:
            case UnbindAliasRequest:
                return new AliasRequest();
            case ClickMessageRequest:
                return new ClickMessage();
            case LogStatisticsRequest:
                return new DailyStat();
            case EventStateRequest:
                return new EventState();
            default:
                return null;
        }
    }
}
