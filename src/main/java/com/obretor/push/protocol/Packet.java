package com.obretor.push.protocol;

/** A request packet to the push server: its type and body. */
public class Packet {

    private final PacketType type;
    private final RequestBody body;

    private Packet(PacketType type, RequestBody body) {
        this.type = type;
        this.body = body;
    }

    public static Packet create(PacketType type, RequestBody body) {
        return new Packet(type, body);
    }

    public PacketType getType() {
        return type;
    }

    public RequestBody getBody() {
        return body;
    }
}
