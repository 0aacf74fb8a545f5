/*
 * Holds one streamer action report as an immutable Wire protobuf message of five optional strings
 * and an unsigned 32-bit action code. A message comes from the six-argument constructor or from a
 * Builder whose chainable setters set public fields until build runs the private constructor.
 * equals and the cached hashCode cover the same six fields in tag order. The action code and
 * extra_data are passed through here without interpretation.
 */
package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message StreamerCommonActionEvent of the live tech tracking protocol, as the Wire generator makes it, with the
 * fields that the event creators set (tags in the order the creators set them).
 */
public final class StreamerCommonActionEvent extends Message {
    /**
     * A fixed serialization id means Java serialization does not derive a new one from the class
     * shape.
     */
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String session_id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String room_id;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String server_ip;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String video_url;

    /**
     * UINT32 on the wire but held in a signed Integer, so codes of 2^31 and above read as
     * negative. No set of valid codes is checked here.
     */
    @ProtoField(tag = 5, type = Datatype.UINT32)
    public final Integer action;

    /**
     * extra_data is free-form text, and no format is imposed on it.
     */
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String extra_data;

    public StreamerCommonActionEvent(String session_id, String room_id, String server_ip, String video_url, Integer action, String extra_data) {
        this.session_id = session_id;
        this.room_id = room_id;
        this.server_ip = server_ip;
        this.video_url = video_url;
        this.action = action;
        this.extra_data = extra_data;
    }

    private StreamerCommonActionEvent(Builder builder) {
        // this(...) has to be the first statement, so the fields are assigned before setBuilder
        // runs.
        this(builder.session_id, builder.room_id, builder.server_ip, builder.video_url, builder.action, builder.extra_data);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // Because the class is final, instanceof admits only this type, and a null argument yields
        // false.
        if (!(other instanceof StreamerCommonActionEvent)) return false;
        StreamerCommonActionEvent o = (StreamerCommonActionEvent) other;
        return equals(session_id, o.session_id)
                && equals(room_id, o.room_id)
                && equals(server_ip, o.server_ip)
                && equals(video_url, o.video_url)
                && equals(action, o.action)
                && equals(extra_data, o.extra_data);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 triggers the fold, which multiplies by 37 and adds each field's
        // hash, with null as 0. With only action set to 3, the fold is 0 through video_url, 3
        // after action, and 3*37+0 = 111 after extra_data.
        int result = hashCode;
        if (result == 0) {
            result = session_id != null ? session_id.hashCode() : 0;
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (action != null ? action.hashCode() : 0);
            result = result * 37 + (extra_data != null ? extra_data.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<StreamerCommonActionEvent> {
        public String session_id;
        public String room_id;
        public String server_ip;
        public String video_url;
        public Integer action;
        public String extra_data;

        public Builder() {
        }

        public Builder(StreamerCommonActionEvent message) {
            super(message);
            // super must precede this check, so the base constructor also sees a null message.
            // With null, the builder's fields all stay null.
            if (message == null) return;
            this.session_id = message.session_id;
            this.room_id = message.room_id;
            this.server_ip = message.server_ip;
            this.video_url = message.video_url;
            this.action = message.action;
            this.extra_data = message.extra_data;
        }

        public Builder session_id(String session_id) {
            this.session_id = session_id;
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

        public Builder video_url(String video_url) {
            this.video_url = video_url;
            return this;
        }

        public Builder action(Integer action) {
            this.action = action;
            return this;
        }

        public Builder extra_data(String extra_data) {
            this.extra_data = extra_data;
            return this;
        }

        @Override
        public StreamerCommonActionEvent build() {
            return new StreamerCommonActionEvent(this);
        }
    }
}
