/*
 * Holds one speed-test report as an immutable Wire protobuf message of eight optional string
 * fields. The rate, frame-rate and measured-speed values travel as text rather than numbers. A
 * message is built either through the eight-argument constructor, whose parameter order matches
 * the tags, or through a Builder. The Builder's chainable setters fill public fields until build
 * hands the builder to the private constructor. equals and the cached hashCode both run over all
 * eight fields in tag order.
 */
package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message StreamSpeedTestEvent of the live tech tracking protocol, as the Wire generator makes it, with the
 * fields that the event creators set (tags in the order the creators set them).
 */
public final class StreamSpeedTestEvent extends Message {
    /**
     * An explicit id stops Java serialization from deriving one from the class shape, so adding a
     * field does not change it.
     */
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String uid;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String video_url;

    /**
     * audio_rate, video_rate and fps are strings on the wire, so writers must format the numbers
     * and readers must parse them. No unit or format is enforced here.
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String audio_rate;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String video_rate;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String fps;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String server_ip;

    /**
     * test_video_speed and test_video_rate are likewise free text, and no relation to the other
     * rate fields is checked.
     */
    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String test_video_speed;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String test_video_rate;

    /**
     * All eight parameters are Strings given in tag order, so the compiler cannot catch two
     * swapped arguments; the named Builder setters avoid that risk.
     */
    public StreamSpeedTestEvent(String uid, String video_url, String audio_rate, String video_rate, String fps, String server_ip, String test_video_speed, String test_video_rate) {
        this.uid = uid;
        this.video_url = video_url;
        this.audio_rate = audio_rate;
        this.video_rate = video_rate;
        this.fps = fps;
        this.server_ip = server_ip;
        this.test_video_speed = test_video_speed;
        this.test_video_rate = test_video_rate;
    }

    private StreamSpeedTestEvent(Builder builder) {
        // The delegating this(...) must be the first statement, so setBuilder runs after every
        // field is assigned.
        this(builder.uid, builder.video_url, builder.audio_rate, builder.video_rate, builder.fps, builder.server_ip, builder.test_video_speed, builder.test_video_rate);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // instanceof rejects null and other types, and since the class is final, only another
        // StreamSpeedTestEvent reaches the field comparisons.
        if (!(other instanceof StreamSpeedTestEvent)) return false;
        StreamSpeedTestEvent o = (StreamSpeedTestEvent) other;
        return equals(uid, o.uid)
                && equals(video_url, o.video_url)
                && equals(audio_rate, o.audio_rate)
                && equals(video_rate, o.video_rate)
                && equals(fps, o.fps)
                && equals(server_ip, o.server_ip)
                && equals(test_video_speed, o.test_video_speed)
                && equals(test_video_rate, o.test_video_rate);
    }

    @Override
    public int hashCode() {
        // The cache uses 0 for not yet computed. Each field multiplies the running value by 37 and
        // adds its hash, with null as 0. With only fps set to "30", whose String hash is 51*31+48
        // = 1629, the three later fields give 1629*37^3 = 82513737.
        int result = hashCode;
        if (result == 0) {
            result = uid != null ? uid.hashCode() : 0;
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (audio_rate != null ? audio_rate.hashCode() : 0);
            result = result * 37 + (video_rate != null ? video_rate.hashCode() : 0);
            result = result * 37 + (fps != null ? fps.hashCode() : 0);
            result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
            result = result * 37 + (test_video_speed != null ? test_video_speed.hashCode() : 0);
            result = result * 37 + (test_video_rate != null ? test_video_rate.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<StreamSpeedTestEvent> {
        public String uid;
        public String video_url;
        public String audio_rate;
        public String video_rate;
        public String fps;
        public String server_ip;
        public String test_video_speed;
        public String test_video_rate;

        public Builder() {
        }

        public Builder(StreamSpeedTestEvent message) {
            super(message);
            // super(message) precedes the null check because Java requires it, so the base
            // constructor sees null too. With null, all eight fields stay null.
            if (message == null) return;
            this.uid = message.uid;
            this.video_url = message.video_url;
            this.audio_rate = message.audio_rate;
            this.video_rate = message.video_rate;
            this.fps = message.fps;
            this.server_ip = message.server_ip;
            this.test_video_speed = message.test_video_speed;
            this.test_video_rate = message.test_video_rate;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder video_url(String video_url) {
            this.video_url = video_url;
            return this;
        }

        public Builder audio_rate(String audio_rate) {
            this.audio_rate = audio_rate;
            return this;
        }

        public Builder video_rate(String video_rate) {
            this.video_rate = video_rate;
            return this;
        }

        public Builder fps(String fps) {
            this.fps = fps;
            return this;
        }

        public Builder server_ip(String server_ip) {
            this.server_ip = server_ip;
            return this;
        }

        public Builder test_video_speed(String test_video_speed) {
            this.test_video_speed = test_video_speed;
            return this;
        }

        public Builder test_video_rate(String test_video_rate) {
            this.test_video_rate = test_video_rate;
            return this;
        }

        @Override
        public StreamSpeedTestEvent build() {
            return new StreamSpeedTestEvent(this);
        }
    }
}
