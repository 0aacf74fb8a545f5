/*
 * Immutable Wire protobuf message holding a playback report: session, room, server and video URL,
 * frame rate and the two bitrates as strings, and a play duration (tags 1 to 8). Wire reads the
 * ProtoField annotations to encode it. A message is made either by the public constructor or by
 * Builder, whose chained setters fill public fields before build() hands the builder to the
 * private constructor. That constructor copies each field and passes the builder on to the Message
 * base. equals and hashCode cover all eight fields, and the hash is kept in Message's hashCode
 * field once computed.
 */
package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message VodStreamHeartbeatEvent of the live tech tracking protocol, as the Wire generator makes it, with the
 * fields that the event creators set (tags in the order the creators set them).
 */
public final class VodStreamHeartbeatEvent extends Message {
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
     * Frame rate and both bitrates travel as text, so callers format the numbers themselves and no
     * numeric range is checked here.
     */
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String fps;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String video_bitrate;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String audio_bitrate;

    /**
     * UINT64 on the wire but held in a signed Long, so a value above Long.MAX_VALUE reads back
     * negative.
     */
    @ProtoField(tag = 8, type = Datatype.UINT64)
    public final Long play_duration;

    /**
     * Takes each value as given; any of them may be null, and Wire leaves a null field out of the
     * encoded bytes.
     */
    public VodStreamHeartbeatEvent(String session_id, String room_id, String server_ip, String video_url, String fps, String video_bitrate, String audio_bitrate, Long play_duration) {
        this.session_id = session_id;
        this.room_id = room_id;
        this.server_ip = server_ip;
        this.video_url = video_url;
        this.fps = fps;
        this.video_bitrate = video_bitrate;
        this.audio_bitrate = audio_bitrate;
        this.play_duration = play_duration;
    }

    private VodStreamHeartbeatEvent(Builder builder) {
        this(builder.session_id, builder.room_id, builder.server_ip, builder.video_url, builder.fps, builder.video_bitrate, builder.audio_bitrate, builder.play_duration);
        // Runs after the fields are copied; the Message base takes from the builder what it
        // carries beyond these eight fields (Wire's unknown fields), so they stay with the
        // message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // instanceof also rejects null, and the class is final, so no subclass can make equality
        // one-sided.
        if (!(other instanceof VodStreamHeartbeatEvent)) return false;
        VodStreamHeartbeatEvent o = (VodStreamHeartbeatEvent) other;
        // Message's static equals helper treats two nulls as equal, so two messages with the same
        // fields unset compare equal.
        return equals(session_id, o.session_id)
                && equals(room_id, o.room_id)
                && equals(server_ip, o.server_ip)
                && equals(video_url, o.video_url)
                && equals(fps, o.fps)
                && equals(video_bitrate, o.video_bitrate)
                && equals(audio_bitrate, o.audio_bitrate)
                && equals(play_duration, o.play_duration);
    }

    @Override
    public int hashCode() {
        // hashCode is the field inherited from Message, used as a cache where 0 means not yet
        // computed; a message whose real hash is 0, such as one with every field null, recomputes
        // on each call.
        int result = hashCode;
        if (result == 0) {
            result = session_id != null ? session_id.hashCode() : 0;
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0
            // and int overflow wrapping; with only room_id set to hash h, the result is h*37^6
            // after the six later steps.
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (fps != null ? fps.hashCode() : 0);
            result = result * 37 + (video_bitrate != null ? video_bitrate.hashCode() : 0);
            result = result * 37 + (audio_bitrate != null ? audio_bitrate.hashCode() : 0);
            result = result * 37 + (play_duration != null ? play_duration.hashCode() : 0);
            // The fields are final, so the cached value stays valid; two threads racing here can
            // only store the same number.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable holder of the same eight fields; build() can be called more than once, each call
     * making a new message from the current values.
     */
    public static final class Builder extends Message.Builder<VodStreamHeartbeatEvent> {
        public String session_id;
        public String room_id;
        public String server_ip;
        public String video_url;
        public String fps;
        public String video_bitrate;
        public String audio_bitrate;
        public Long play_duration;

        public Builder() {
        }

        /**
         * Starts a modified copy of an existing message; super(message) takes its unknown fields,
         * and a null message leaves an empty builder.
         */
        public Builder(VodStreamHeartbeatEvent message) {
            super(message);
            if (message == null) return;
            this.session_id = message.session_id;
            this.room_id = message.room_id;
            this.server_ip = message.server_ip;
            this.video_url = message.video_url;
            this.fps = message.fps;
            this.video_bitrate = message.video_bitrate;
            this.audio_bitrate = message.audio_bitrate;
            this.play_duration = message.play_duration;
        }

        /**
         * Each setter stores its value, null included, and returns this so calls chain.
         */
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

        public Builder fps(String fps) {
            this.fps = fps;
            return this;
        }

        public Builder video_bitrate(String video_bitrate) {
            this.video_bitrate = video_bitrate;
            return this;
        }

        public Builder audio_bitrate(String audio_bitrate) {
            this.audio_bitrate = audio_bitrate;
            return this;
        }

        public Builder play_duration(Long play_duration) {
            this.play_duration = play_duration;
            return this;
        }

        @Override
        public VodStreamHeartbeatEvent build() {
            return new VodStreamHeartbeatEvent(this);
        }
    }
}
