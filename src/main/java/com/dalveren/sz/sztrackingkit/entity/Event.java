/*
 * Pairs a Header with a body kept as raw bytes and an optional body_format number, as a Wire
 * message with tags 1 to 3. An Event is made either directly through its public constructors or
 * through its Builder, whose build() passes its three values to the private constructor and then
 * hands the builder to Message.setBuilder. equals and hashCode cover all three fields, and the
 * hash is cached in the inherited hashCode field after the first nonzero result.
 */
package com.dalveren.sz.sztrackingkit.entity;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * One tracked event: a header and the body bytes, which stay opaque at this level, in the body format
 * (a BodyFormat value: unset or 0 is protobuf). Tags as in the tracking kit's Event.
 */
public final class Event extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1)
    public final Header header;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer body_format;

    @ProtoField(tag = 3, type = Datatype.BYTES)
    public final ByteString body;

    private Event(Event.Builder builder) {
        this(builder.header, builder.body_format, builder.body);
        setBuilder(builder);
    }

    /**
     * Leaves body_format null, so only the header and body are set.
     */
    public Event(Header header, ByteString body) {
        this(header, null, body);
    }

    public Event(Header header, Integer body_format, ByteString body) {
        this.header = header;
        this.body_format = body_format;
        this.body = body;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Event)) return false;
        Event other = (Event) o;
        return equals(header, other.header)
                && equals(body_format, other.body_format)
                && equals(body, other.body);
    }

    @Override
    public int hashCode() {
        // A computed 0 is never stored, so an all-null event rehashes on each call; with header
        // null, body_format 1 and body null the steps give 0, then 0 × 37 + 1 = 1, then 1 × 37 + 0
        // = 37.
        int result = hashCode;
        if (result == 0) {
            result = header != null ? header.hashCode() : 0;
            result = result * 37 + (body_format != null ? body_format.hashCode() : 0);
            result = result * 37 + (body != null ? body.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Event> {

        public Header header;

        public Integer body_format;

        public ByteString body;

        public Builder() {
        }

        public Builder(Event message) {
            super(message);
            // A null message gives an empty builder; otherwise the builder shares the message's
            // header and body references.
            if (message == null) return;
            this.header = message.header;
            this.body_format = message.body_format;
            this.body = message.body;
        }

        public Event.Builder header(Header header) {
            this.header = header;
            return this;
        }

        public Event.Builder body_format(Integer body_format) {
            this.body_format = body_format;
            return this;
        }

        public Event.Builder body(ByteString body) {
            this.body = body;
            return this;
        }

        @Override
        public Event build() {
            // Each call makes a new Event, so one builder can produce several events.
            return new Event(this);
        }
    }
}
