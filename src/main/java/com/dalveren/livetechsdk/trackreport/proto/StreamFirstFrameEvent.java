/*
 * Holds one immutable record of when and how a stream's first frame arrived: the shared session,
 * room, server and URL strings, two UINT64 values and a UINT32 count. It is built either through
 * the seven-argument public constructor or through the Builder, whose build() passes its fields to
 * the private constructor and attaches itself with setBuilder. The ProtoField tags 1 to 7 give the
 * wire layout, and null marks a field as absent. equals and hashCode cover all seven fields in tag
 * order.
 */
package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message StreamFirstFrameEvent of the live tech tracking protocol, as the Wire generator makes it, with the
 * fields that the event creators set (tags in the order the creators set them).
 */
public final class StreamFirstFrameEvent extends Message {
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
     * Unsigned 64-bit on the wire in a signed Long, so values of 2^63 and above read back as
     * negative; first_frame_cost has the same range.
     */
    @ProtoField(tag = 5, type = Datatype.UINT64)
    public final Long first_frame_time;

    @ProtoField(tag = 6, type = Datatype.UINT64)
    public final Long first_frame_cost;

    @ProtoField(tag = 7, type = Datatype.UINT32)
    public final Integer retry_cnt;

    /**
     * Assigns each parameter to its final field unchanged, accepting null for any of them and
     * skipping setBuilder.
     */
    public StreamFirstFrameEvent(String session_id, String room_id, String server_ip, String video_url, Long first_frame_time, Long first_frame_cost, Integer retry_cnt) {
        this.session_id = session_id;
        this.room_id = room_id;
        this.server_ip = server_ip;
        this.video_url = video_url;
        this.first_frame_time = first_frame_time;
        this.first_frame_cost = first_frame_cost;
        this.retry_cnt = retry_cnt;
    }

    /**
     * Copies the builder's current values and then registers the builder with the Message base;
     * the builder may be changed and built again without altering this event.
     */
    private StreamFirstFrameEvent(Builder builder) {
        this(builder.session_id, builder.room_id, builder.server_ip, builder.video_url, builder.first_frame_time, builder.first_frame_cost, builder.retry_cnt);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StreamFirstFrameEvent)) return false;
        StreamFirstFrameEvent o = (StreamFirstFrameEvent) other;
        // Field-by-field comparison through Message's helper, so two events with the same values,
        // including the same nulls, are equal even if built separately.
        return equals(session_id, o.session_id)
                && equals(room_id, o.room_id)
                && equals(server_ip, o.server_ip)
                && equals(video_url, o.video_url)
                && equals(first_frame_time, o.first_frame_time)
                && equals(first_frame_cost, o.first_frame_cost)
                && equals(retry_cnt, o.retry_cnt);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A 0 in the cached field means "not computed", so a result that is truly 0 is never
        // cached.
        if (result == 0) {
            result = session_id != null ? session_id.hashCode() : 0;
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (first_frame_time != null ? first_frame_time.hashCode() : 0);
            result = result * 37 + (first_frame_cost != null ? first_frame_cost.hashCode() : 0);
            // retry_cnt is added last without a further multiply: an event with only retry_cnt = 2
            // hashes to 2, and one with only retry_cnt = 0 hashes to 0, the same as an all-null
            // event, so it is recomputed on every call.
            result = result * 37 + (retry_cnt != null ? retry_cnt.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<StreamFirstFrameEvent> {
        public String session_id;
        public String room_id;
        public String server_ip;
        public String video_url;
        public Long first_frame_time;
        public Long first_frame_cost;
        public Integer retry_cnt;

        public Builder() {
        }

        /**
         * Starts from a copy of the given event, or stays empty for null; the copied Long and
         * Integer values are immutable, so sharing them is harmless.
         */
        public Builder(StreamFirstFrameEvent message) {
            super(message);
            if (message == null) return;
            this.session_id = message.session_id;
            this.room_id = message.room_id;
            this.server_ip = message.server_ip;
            this.video_url = message.video_url;
            this.first_frame_time = message.first_frame_time;
            this.first_frame_cost = message.first_frame_cost;
            this.retry_cnt = message.retry_cnt;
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

        public Builder first_frame_time(Long first_frame_time) {
            this.first_frame_time = first_frame_time;
            return this;
        }

        public Builder first_frame_cost(Long first_frame_cost) {
            this.first_frame_cost = first_frame_cost;
            return this;
        }

        public Builder retry_cnt(Integer retry_cnt) {
            this.retry_cnt = retry_cnt;
            return this;
        }

        @Override
        public StreamFirstFrameEvent build() {
            return new StreamFirstFrameEvent(this);
        }
    }
}
