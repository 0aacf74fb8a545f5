package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message StreamExceptionEvent of the live tech tracking protocol, as the Wire generator makes it, with the
 * fields that the event creators set (tags in the order the creators set them).
 */
public final class StreamExceptionEvent extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String session_id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String room_id;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String server_ip;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String video_url;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String stream_evt;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String fps;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String video_rate;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String audio_rate;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public final String speed;

    @ProtoField(tag = 10, type = Datatype.STRING)
    public final String net_time;

    @ProtoField(tag = 11, type = Datatype.STRING)
    public final String network;

    @ProtoField(tag = 12, type = Datatype.STRING)
    public final String codec_type;

    public StreamExceptionEvent(String session_id, String room_id, String server_ip, String video_url, String stream_evt, String fps, String video_rate, String audio_rate, String speed, String net_time, String network, String codec_type) {
        this.session_id = session_id;
        this.room_id = room_id;
        this.server_ip = server_ip;
        this.video_url = video_url;
        this.stream_evt = stream_evt;
        this.fps = fps;
        this.video_rate = video_rate;
        this.audio_rate = audio_rate;
        this.speed = speed;
        this.net_time = net_time;
        this.network = network;
        this.codec_type = codec_type;
    }

    private StreamExceptionEvent(Builder builder) {
        this(builder.session_id, builder.room_id, builder.server_ip, builder.video_url, builder.stream_evt, builder.fps, builder.video_rate, builder.audio_rate, builder.speed, builder.net_time, builder.network, builder.codec_type);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StreamExceptionEvent)) return false;
        StreamExceptionEvent o = (StreamExceptionEvent) other;
        return equals(session_id, o.session_id)
                && equals(room_id, o.room_id)
                && equals(server_ip, o.server_ip)
                && equals(video_url, o.video_url)
                && equals(stream_evt, o.stream_evt)
                && equals(fps, o.fps)
                && equals(video_rate, o.video_rate)
                && equals(audio_rate, o.audio_rate)
                && equals(speed, o.speed)
                && equals(net_time, o.net_time)
                && equals(network, o.network)
                && equals(codec_type, o.codec_type);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = session_id != null ? session_id.hashCode() : 0;
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (stream_evt != null ? stream_evt.hashCode() : 0);
            result = result * 37 + (fps != null ? fps.hashCode() : 0);
            result = result * 37 + (video_rate != null ? video_rate.hashCode() : 0);
            result = result * 37 + (audio_rate != null ? audio_rate.hashCode() : 0);
            result = result * 37 + (speed != null ? speed.hashCode() : 0);
            result = result * 37 + (net_time != null ? net_time.hashCode() : 0);
            result = result * 37 + (network != null ? network.hashCode() : 0);
            result = result * 37 + (codec_type != null ? codec_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<StreamExceptionEvent> {
        public String session_id;
        public String room_id;
        public String server_ip;
        public String video_url;
        public String stream_evt;
        public String fps;
        public String video_rate;
        public String audio_rate;
        public String speed;
        public String net_time;
        public String network;
        public String codec_type;

        public Builder() {
        }

        public Builder(StreamExceptionEvent message) {
            super(message);
            if (message == null) return;
            this.session_id = message.session_id;
            this.room_id = message.room_id;
            this.server_ip = message.server_ip;
            this.video_url = message.video_url;
            this.stream_evt = message.stream_evt;
            this.fps = message.fps;
            this.video_rate = message.video_rate;
            this.audio_rate = message.audio_rate;
            this.speed = message.speed;
            this.net_time = message.net_time;
            this.network = message.network;
            this.codec_type = message.codec_type;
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

        public Builder stream_evt(String stream_evt) {
            this.stream_evt = stream_evt;
            return this;
        }

        public Builder fps(String fps) {
            this.fps = fps;
            return this;
        }

        public Builder video_rate(String video_rate) {
            this.video_rate = video_rate;
            return this;
        }

        public Builder audio_rate(String audio_rate) {
            this.audio_rate = audio_rate;
            return this;
        }

        public Builder speed(String speed) {
            this.speed = speed;
            return this;
        }

        public Builder net_time(String net_time) {
            this.net_time = net_time;
            return this;
        }

        public Builder network(String network) {
            this.network = network;
            return this;
        }

        public Builder codec_type(String codec_type) {
            this.codec_type = codec_type;
            return this;
        }

        @Override
        public StreamExceptionEvent build() {
            return new StreamExceptionEvent(this);
        }
    }
}
