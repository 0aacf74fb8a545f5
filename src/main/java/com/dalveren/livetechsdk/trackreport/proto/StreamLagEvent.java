/*
 * Holds one stream-lag report as an immutable Wire protobuf message of six optional fields, each
 * tied to its wire tag by ProtoField. A message comes either from the public constructor or from a
 * Builder filled through chainable setters, whose build runs the private constructor. Equality and
 * the cached hash walk the same six fields in tag order. Nothing checks the fields, so any of them
 * may be null.
 */
package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message StreamLagEvent of the live tech tracking protocol, as the Wire generator makes it, with the
 * fields that the event creators set (tags in the order the creators set them).
 */
public final class StreamLagEvent extends Message {
    /**
     * An explicit id keeps Java serialization from computing one, which would change whenever the
     * fields change.
     */
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String session_id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String video_url;

    /**
     * The wire type is unsigned 64-bit, but it is held in a signed Long, so wire values of 2^63
     * and above read as negative here.
     */
    @ProtoField(tag = 3, type = Datatype.UINT64)
    public final Long duration;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String room_id;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String server_ip;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String codec_type;

    public StreamLagEvent(String session_id, String video_url, Long duration, String room_id, String server_ip, String codec_type) {
        this.session_id = session_id;
        this.video_url = video_url;
        this.duration = duration;
        this.room_id = room_id;
        this.server_ip = server_ip;
        this.codec_type = codec_type;
    }

    private StreamLagEvent(Builder builder) {
        // Java requires this(...) to come first, so all six fields are assigned before setBuilder
        // gives the builder to the base class.
        this(builder.session_id, builder.video_url, builder.duration, builder.room_id, builder.server_ip, builder.codec_type);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // The class is final, so instanceof admits only this exact type, and it also turns a null
        // argument into false before any field is read.
        if (!(other instanceof StreamLagEvent)) return false;
        StreamLagEvent o = (StreamLagEvent) other;
        // Fields are compared in tag order with the base class's two-argument equals helper, and
        // the first mismatch ends the chain.
        return equals(session_id, o.session_id)
                && equals(video_url, o.video_url)
                && equals(duration, o.duration)
                && equals(room_id, o.room_id)
                && equals(server_ip, o.server_ip)
                && equals(codec_type, o.codec_type);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed. Each
        // step multiplies by 37 and adds the next field's hash, with null counting as 0. With only
        // duration set to 5L, the fold stays 0 until duration makes it 5, and then three more
        // steps give 5*37*37*37 = 253265.
        int result = hashCode;
        if (result == 0) {
            result = session_id != null ? session_id.hashCode() : 0;
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
            result = result * 37 + (codec_type != null ? codec_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<StreamLagEvent> {
        public String session_id;
        public String video_url;
        public Long duration;
        public String room_id;
        public String server_ip;
        public String codec_type;

        public Builder() {
        }

        /**
         * super(message) must come first, so the base constructor also receives null when message
         * is null. In that case every field stays null, as with the empty constructor.
         */
        public Builder(StreamLagEvent message) {
            super(message);
            if (message == null) return;
            this.session_id = message.session_id;
            this.video_url = message.video_url;
            this.duration = message.duration;
            this.room_id = message.room_id;
            this.server_ip = message.server_ip;
            this.codec_type = message.codec_type;
        }

        public Builder session_id(String session_id) {
            this.session_id = session_id;
            return this;
        }

        public Builder video_url(String video_url) {
            this.video_url = video_url;
            return this;
        }

        public Builder duration(Long duration) {
            this.duration = duration;
            return this;
        }

        public Builder room_id(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder server_ip(String server_ip) {
            this.server_ip = server_ip;
            return this;
        }

        public Builder codec_type(String codec_type) {
            this.codec_type = codec_type;
            return this;
        }

        @Override
        public StreamLagEvent build() {
            return new StreamLagEvent(this);
        }
    }
}
