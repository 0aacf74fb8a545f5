/*
 * Holds one immutable stats record for a finished push stream, plus the mutable Builder that
 * produces it. Callers either pass all eleven values to the public constructor or fill a Builder
 * through chained setters and call build(), which goes through the private constructor and
 * attaches the builder to the Message base. The Wire runtime reads each ProtoField annotation to
 * map a final field to its tag and wire type, and null means the field is unset. equals and
 * hashCode both walk all eleven fields in tag order, and hashCode caches its result in the base
 * class.
 */
package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message StreamFinalPushStatEvent of the live tech tracking protocol, as the Wire generator makes it, with the
 * fields that the event creators set (tags in the order the creators set them).
 */
public final class StreamFinalPushStatEvent extends Message {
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
     * UINT64 on the wire but a signed Long here, so a value of 2^63 or more reads back as
     * negative; end_time behaves the same way.
     */
    @ProtoField(tag = 5, type = Datatype.UINT64)
    public final Long start_time;

    @ProtoField(tag = 6, type = Datatype.UINT64)
    public final Long end_time;

    /**
     * UINT32 values sit in signed Integer fields, so anything from 2^31 up shows as negative, as
     * it does for the other UINT32 fields below.
     */
    @ProtoField(tag = 7, type = Datatype.UINT32)
    public final Integer interrupt_cnt;

    @ProtoField(tag = 8, type = Datatype.UINT32)
    public final Integer frame_dropped;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public final String codec_type;

    @ProtoField(tag = 10, type = Datatype.UINT32)
    public final Integer encoder_type;

    @ProtoField(tag = 11, type = Datatype.STRING)
    public final String last_stat;

    /**
     * Stores each argument as given, with no null or range checks, and never calls setBuilder, so
     * nothing from a Builder is attached.
     */
    public StreamFinalPushStatEvent(String session_id, String room_id, String server_ip, String video_url, Long start_time, Long end_time, Integer interrupt_cnt, Integer frame_dropped, String codec_type, Integer encoder_type, String last_stat) {
        this.session_id = session_id;
        this.room_id = room_id;
        this.server_ip = server_ip;
        this.video_url = video_url;
        this.start_time = start_time;
        this.end_time = end_time;
        this.interrupt_cnt = interrupt_cnt;
        this.frame_dropped = frame_dropped;
        this.codec_type = codec_type;
        this.encoder_type = encoder_type;
        this.last_stat = last_stat;
    }

    /**
     * Runs the public constructor first so every final field is set, then hands the builder to
     * setBuilder on the Message base. Values are read at this moment, so later edits to the
     * builder do not reach this event.
     */
    private StreamFinalPushStatEvent(Builder builder) {
        this(builder.session_id, builder.room_id, builder.server_ip, builder.video_url, builder.start_time, builder.end_time, builder.interrupt_cnt, builder.frame_dropped, builder.codec_type, builder.encoder_type, builder.last_stat);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StreamFinalPushStatEvent)) return false;
        StreamFinalPushStatEvent o = (StreamFinalPushStatEvent) other;
        // Message's two-argument equals helper compares each pair and treats two nulls as equal;
        // the chain stops at the first mismatch, so events match only when all eleven values
        // match, unset ones included.
        return equals(session_id, o.session_id)
                && equals(room_id, o.room_id)
                && equals(server_ip, o.server_ip)
                && equals(video_url, o.video_url)
                && equals(start_time, o.start_time)
                && equals(end_time, o.end_time)
                && equals(interrupt_cnt, o.interrupt_cnt)
                && equals(frame_dropped, o.frame_dropped)
                && equals(codec_type, o.codec_type)
                && equals(encoder_type, o.encoder_type)
                && equals(last_stat, o.last_stat);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means "not computed yet", so an event whose fields hash to 0
        // overall, such as one with every field null, is rehashed on every call.
        int result = hashCode;
        if (result == 0) {
            result = session_id != null ? session_id.hashCode() : 0;
            // Each step multiplies the running value by 37 before adding the next hash, so
            // position matters: with only room_id set the result is room_id.hashCode() times 37^9,
            // wrapping on int overflow, because nine fields follow it.
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
            result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
            result = result * 37 + (interrupt_cnt != null ? interrupt_cnt.hashCode() : 0);
            result = result * 37 + (frame_dropped != null ? frame_dropped.hashCode() : 0);
            result = result * 37 + (codec_type != null ? codec_type.hashCode() : 0);
            result = result * 37 + (encoder_type != null ? encoder_type.hashCode() : 0);
            result = result * 37 + (last_stat != null ? last_stat.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Public fields mirror the message, and each setter stores its argument, null included, and
     * returns this so calls chain; one builder can be reused, since each build() takes a fresh
     * snapshot.
     */
    public static final class Builder extends Message.Builder<StreamFinalPushStatEvent> {
        public String session_id;
        public String room_id;
        public String server_ip;
        public String video_url;
        public Long start_time;
        public Long end_time;
        public Integer interrupt_cnt;
        public Integer frame_dropped;
        public String codec_type;
        public Integer encoder_type;
        public String last_stat;

        public Builder() {
        }

        /**
         * Seeds a builder from an existing event so a few fields can be changed before building a
         * new one; a null message leaves an empty builder. References are shared, which is
         * harmless because String, Long and Integer are immutable.
         */
        public Builder(StreamFinalPushStatEvent message) {
            super(message);
            if (message == null) return;
            this.session_id = message.session_id;
            this.room_id = message.room_id;
            this.server_ip = message.server_ip;
            this.video_url = message.video_url;
            this.start_time = message.start_time;
            this.end_time = message.end_time;
            this.interrupt_cnt = message.interrupt_cnt;
            this.frame_dropped = message.frame_dropped;
            this.codec_type = message.codec_type;
            this.encoder_type = message.encoder_type;
            this.last_stat = message.last_stat;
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

        public Builder start_time(Long start_time) {
            this.start_time = start_time;
            return this;
        }

        public Builder end_time(Long end_time) {
            this.end_time = end_time;
            return this;
        }

        public Builder interrupt_cnt(Integer interrupt_cnt) {
            this.interrupt_cnt = interrupt_cnt;
            return this;
        }

        public Builder frame_dropped(Integer frame_dropped) {
            this.frame_dropped = frame_dropped;
            return this;
        }

        public Builder codec_type(String codec_type) {
            this.codec_type = codec_type;
            return this;
        }

        public Builder encoder_type(Integer encoder_type) {
            this.encoder_type = encoder_type;
            return this;
        }

        public Builder last_stat(String last_stat) {
            this.last_stat = last_stat;
            return this;
        }

        /**
         * Checks nothing, so an untouched builder still yields an event whose fields are all null.
         */
        @Override
        public StreamFinalPushStatEvent build() {
            return new StreamFinalPushStatEvent(this);
        }
    }
}
