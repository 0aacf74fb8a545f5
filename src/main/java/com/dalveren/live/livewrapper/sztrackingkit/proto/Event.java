/*
 * Protobuf message for a single tracking event. Tag 1 holds a Header message, tag 2 an unsigned
 * body format code matching BodyFormat's values, and tag 3 the raw body bytes whose encoding that
 * code names. Instances are immutable and are made either directly or through the nested Builder,
 * whose build() routes through the private constructor. equals compares all three fields, and
 * hashCode is cached after the first nonzero result.
 */
package com.dalveren.live.livewrapper.sztrackingkit.proto;

import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class Event extends Message {
    private static final long serialVersionUID = 0;

    /**
     * These defaults describe absent fields. The constructors never substitute them, so an unset
     * body_format or body stays null.
     */
    public static final Integer DEFAULT_BODY_FORMAT = Integer.valueOf(0);
    public static final ByteString DEFAULT_BODY = ByteString.EMPTY;

    @ProtoField(tag = 1)
    public final Header header;

    @ProtoField(tag = 2, type = Datatype.UINT32)
    public final Integer body_format;

    /**
     * Kept as an okio ByteString, which cannot be modified after it is stored.
     */
    @ProtoField(tag = 3, type = Datatype.BYTES)
    public final ByteString body;

    private Event(Event.Builder builder) {
        this(builder.header, builder.body_format, builder.body);
        setBuilder(builder);
    }

    /**
     * @param body_format    消息体格式：
     *                       0 ：protobuf
     *                       1 ：json
     */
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
        // Header is compared through its own equals, body_format by value, and body by
        // ByteString's byte-content equality.
        return equals(header, other.header)
                && equals(body_format, other.body_format)
                && equals(body, other.body);
    }

    @Override
    public int hashCode() {
        // A result of 0 is never cached, so it is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = header != null ? header.hashCode() : 0;
            result = result * 37 + (body_format != null ? body_format.hashCode() : 0);
            // For example, a null header and body with body_format 1 give 0, then 0*37+1 = 1, then
            // 1*37+0 = 37.
            result = result * 37 + (body != null ? body.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Event> {

        public Header header;

        /**
         * @param body_format    消息体格式：
         *                       0 ：protobuf
         *                       1 ：json
         */
        public Integer body_format;

        public ByteString body;

        public Builder() {
        }

        public Builder(Event message) {
            super(message);
            // A null message leaves all three fields null. Otherwise the builder shares the same
            // Header and ByteString objects as the source message.
            if (message == null) return;
            this.header = message.header;
            this.body_format = message.body_format;
            this.body = message.body;
        }

        public Builder header(Header header) {
            this.header = header;
            return this;
        }

        /**
         * @param body_format    消息体格式：
         *                       0 ：protobuf
         *                       1 ：json
         */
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
            // No required-field check runs, so an Event may be built with a null header, format or
            // body.
            return new Event(this);
        }
    }
}
