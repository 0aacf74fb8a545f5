/*
 * Holds one stream exception report as an immutable Wire protobuf message with forty-seven
 * nullable fields tagged 1 through 47. Most fields are strings; the rest are signed, unsigned or
 * boolean scalars. Callers fill the nested Builder field by field through chained setters, and
 * build() passes the builder to a private constructor that copies each value into a final field
 * and hands the builder to the Message base class. equals compares all forty-seven fields by
 * value, and hashCode folds the same fields, in the same order, into an int that is cached after
 * the first call. Builder(message) goes the other way, copying a built message into a mutable
 * builder so a changed copy can be made.
 */
package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message StreamExceptionEvent of the live tech tracking protocol, as the Wire generator makes it, with the
 * fields that the event creators set (tags in the order the creators set them).
 */
public final class StreamExceptionEvent extends Message {
    /**
     * Pinned to 0 by hand. If instances are stored with Java serialization, changing this value
     * makes ones written earlier fail to read back.
     */
    private static final long serialVersionUID = 0;

    /**
     * Tag numbers, not field names or declaration order, identify each value on the wire. They run
     * from 1 to 47 with no gaps, and changing or reusing a tag makes data written earlier decode
     * into the wrong field. A new field needs a fresh tag, such as 48, plus matching entries in
     * the public constructor, the private constructor, equals, hashCode, the Builder fields, its
     * copy constructor and a setter.
     */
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

    /**
     * Metrics like this one are carried as text, so equals compares them character by character:
     * "30" and "30.0" count as different values, and no numeric check is made on what is stored.
     */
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

    /**
     * UINT64 is held in a signed Long, so an unsigned value above Long.MAX_VALUE shows up in Java
     * as a negative number. Comparisons or arithmetic on it must use the unsigned helpers in Long
     * when the full range matters.
     */
    @ProtoField(tag = 13, type = Datatype.UINT64)
    public final Long start_time;

    @ProtoField(tag = 14, type = Datatype.STRING)
    public final String cpu;

    @ProtoField(tag = 15, type = Datatype.STRING)
    public final String cache_size;

    @ProtoField(tag = 16, type = Datatype.STRING)
    public final String resolution;

    @ProtoField(tag = 17, type = Datatype.STRING)
    public final String battery;

    @ProtoField(tag = 18, type = Datatype.STRING)
    public final String gop;

    @ProtoField(tag = 19, type = Datatype.STRING)
    public final String drop_cnt;

    @ProtoField(tag = 20, type = Datatype.STRING)
    public final String drop_size;

    @ProtoField(tag = 21, type = Datatype.STRING)
    public final String jitter;

    /**
     * error_code is the only INT32 field, so it is signed and negative codes are valid. Under the
     * protobuf varint encoding, each negative value is sign-extended and takes ten bytes on the
     * wire.
     */
    @ProtoField(tag = 22, type = Datatype.INT32)
    public final Integer error_code;

    @ProtoField(tag = 23, type = Datatype.STRING)
    public final String video_cache;

    @ProtoField(tag = 24, type = Datatype.STRING)
    public final String audio_cache;

    @ProtoField(tag = 25, type = Datatype.STRING)
    public final String video_drop;

    @ProtoField(tag = 26, type = Datatype.STRING)
    public final String audio_drop;

    /**
     * The boxed Boolean has three states: true, false and null for not set. equals treats null and
     * false as different.
     */
    @ProtoField(tag = 27, type = Datatype.BOOL)
    public final Boolean multi_cdn;

    @ProtoField(tag = 28, type = Datatype.BOOL)
    public final Boolean is_host;

    @ProtoField(tag = 29, type = Datatype.STRING)
    public final String tx_sdk_version;

    /**
     * UINT32 values sit in a signed Integer, so a wire value of 4294967295 reads back as -1. Use
     * Integer.toUnsignedLong when values above Integer.MAX_VALUE can occur.
     */
    @ProtoField(tag = 30, type = Datatype.UINT32)
    public final Integer remote_recv_packets_exp;

    @ProtoField(tag = 31, type = Datatype.UINT32)
    public final Integer remote_recv_packets;

    @ProtoField(tag = 32, type = Datatype.UINT32)
    public final Integer max_rtt;

    @ProtoField(tag = 33, type = Datatype.UINT32)
    public final Integer avg_rtt;

    @ProtoField(tag = 34, type = Datatype.UINT32)
    public final Integer loss_rate;

    @ProtoField(tag = 35, type = Datatype.UINT64)
    public final Long host_uid;

    @ProtoField(tag = 36, type = Datatype.UINT32)
    public final Integer encoder_type;

    @ProtoField(tag = 37, type = Datatype.UINT32)
    public final Integer encoder_bitrate;

    @ProtoField(tag = 38, type = Datatype.STRING)
    public final String lag_node;

    @ProtoField(tag = 39, type = Datatype.UINT32)
    public final Integer node_lag_duration;

    @ProtoField(tag = 40, type = Datatype.UINT32)
    public final Integer audio_capture_type;

    @ProtoField(tag = 41, type = Datatype.UINT32)
    public final Integer rtmp_reconnect_times;

    @ProtoField(tag = 42, type = Datatype.UINT32)
    public final Integer network_quality;

    @ProtoField(tag = 43, type = Datatype.UINT64)
    public final Long push_video_dts;

    @ProtoField(tag = 44, type = Datatype.UINT64)
    public final Long push_last_video_dts;

    @ProtoField(tag = 45, type = Datatype.STRING)
    public final String cpu_model;

    /**
     * Unlike is_host, this field is declared UINT32, not BOOL, so its setter takes an Integer and
     * any unsigned 32-bit value can be stored.
     */
    @ProtoField(tag = 46, type = Datatype.UINT32)
    public final Integer is_texture_encoder;

    /**
     * Highest tag in use is 47. The next new field takes 48.
     */
    @ProtoField(tag = 47, type = Datatype.STRING)
    public final String push_ab_groups;

    /**
     * Takes all forty-seven values by position, in tag order, and stores nulls as given. Because
     * most parameters are Strings, swapping two neighbouring String arguments still compiles and
     * silently files the values under the wrong tags, which the Builder's named setters avoid.
     * This constructor does not call setBuilder, so the instance carries no builder state.
     */
    public StreamExceptionEvent(String session_id, String room_id, String server_ip, String video_url, String stream_evt, String fps, String video_rate, String audio_rate, String speed, String net_time, String network, String codec_type, Long start_time, String cpu, String cache_size, String resolution, String battery, String gop, String drop_cnt, String drop_size, String jitter, Integer error_code, String video_cache, String audio_cache, String video_drop, String audio_drop, Boolean multi_cdn, Boolean is_host, String tx_sdk_version, Integer remote_recv_packets_exp, Integer remote_recv_packets, Integer max_rtt, Integer avg_rtt, Integer loss_rate, Long host_uid, Integer encoder_type, Integer encoder_bitrate, String lag_node, Integer node_lag_duration, Integer audio_capture_type, Integer rtmp_reconnect_times, Integer network_quality, Long push_video_dts, Long push_last_video_dts, String cpu_model, Integer is_texture_encoder, String push_ab_groups) {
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
        this.start_time = start_time;
        this.cpu = cpu;
        this.cache_size = cache_size;
        this.resolution = resolution;
        this.battery = battery;
        this.gop = gop;
        this.drop_cnt = drop_cnt;
        this.drop_size = drop_size;
        this.jitter = jitter;
        this.error_code = error_code;
        this.video_cache = video_cache;
        this.audio_cache = audio_cache;
        this.video_drop = video_drop;
        this.audio_drop = audio_drop;
        this.multi_cdn = multi_cdn;
        this.is_host = is_host;
        this.tx_sdk_version = tx_sdk_version;
        this.remote_recv_packets_exp = remote_recv_packets_exp;
        this.remote_recv_packets = remote_recv_packets;
        this.max_rtt = max_rtt;
        this.avg_rtt = avg_rtt;
        this.loss_rate = loss_rate;
        this.host_uid = host_uid;
        this.encoder_type = encoder_type;
        this.encoder_bitrate = encoder_bitrate;
        this.lag_node = lag_node;
        this.node_lag_duration = node_lag_duration;
        this.audio_capture_type = audio_capture_type;
        this.rtmp_reconnect_times = rtmp_reconnect_times;
        this.network_quality = network_quality;
        this.push_video_dts = push_video_dts;
        this.push_last_video_dts = push_last_video_dts;
        this.cpu_model = cpu_model;
        this.is_texture_encoder = is_texture_encoder;
        this.push_ab_groups = push_ab_groups;
    }

    /**
     * Reached only through Builder.build(). Forwards each builder field to the public constructor
     * in that constructor's positional order, so the two argument lists must stay aligned tag for
     * tag.
     */
    private StreamExceptionEvent(Builder builder) {
        this(builder.session_id, builder.room_id, builder.server_ip, builder.video_url, builder.stream_evt, builder.fps, builder.video_rate, builder.audio_rate, builder.speed, builder.net_time, builder.network, builder.codec_type, builder.start_time, builder.cpu, builder.cache_size, builder.resolution, builder.battery, builder.gop, builder.drop_cnt, builder.drop_size, builder.jitter, builder.error_code, builder.video_cache, builder.audio_cache, builder.video_drop, builder.audio_drop, builder.multi_cdn, builder.is_host, builder.tx_sdk_version, builder.remote_recv_packets_exp, builder.remote_recv_packets, builder.max_rtt, builder.avg_rtt, builder.loss_rate, builder.host_uid, builder.encoder_type, builder.encoder_bitrate, builder.lag_node, builder.node_lag_duration, builder.audio_capture_type, builder.rtmp_reconnect_times, builder.network_quality, builder.push_video_dts, builder.push_last_video_dts, builder.cpu_model, builder.is_texture_encoder, builder.push_ab_groups);
        // Gives the Wire base class the builder so it can take over the builder's own share of
        // state, such as unknown fields. This runs after the field copy, so it is the last step of
        // building.
        setBuilder(builder);
    }

    /**
     * Value equality over the forty-seven declared fields. Unknown fields held by the base class
     * are not compared.
     */
    @Override
    public boolean equals(Object other) {
        // Identity short-cut: a message always equals itself without walking the fields.
        if (other == this) return true;
        // instanceof is false for null, so equals(null) returns false here instead of throwing.
        if (!(other instanceof StreamExceptionEvent)) return false;
        StreamExceptionEvent o = (StreamExceptionEvent) other;
        // Message's two-argument equals helper counts two nulls as equal, and otherwise compares
        // with the first value's equals. The && chain stops at the first differing field. Boxed
        // numbers compare by type as well as value, so a Long 5 never equals an Integer 5, but the
        // field types keep each pair the same type.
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
                && equals(codec_type, o.codec_type)
                && equals(start_time, o.start_time)
                && equals(cpu, o.cpu)
                && equals(cache_size, o.cache_size)
                && equals(resolution, o.resolution)
                && equals(battery, o.battery)
                && equals(gop, o.gop)
                && equals(drop_cnt, o.drop_cnt)
                && equals(drop_size, o.drop_size)
                && equals(jitter, o.jitter)
                && equals(error_code, o.error_code)
                && equals(video_cache, o.video_cache)
                && equals(audio_cache, o.audio_cache)
                && equals(video_drop, o.video_drop)
                && equals(audio_drop, o.audio_drop)
                && equals(multi_cdn, o.multi_cdn)
                && equals(is_host, o.is_host)
                && equals(tx_sdk_version, o.tx_sdk_version)
                && equals(remote_recv_packets_exp, o.remote_recv_packets_exp)
                && equals(remote_recv_packets, o.remote_recv_packets)
                && equals(max_rtt, o.max_rtt)
                && equals(avg_rtt, o.avg_rtt)
                && equals(loss_rate, o.loss_rate)
                && equals(host_uid, o.host_uid)
                && equals(encoder_type, o.encoder_type)
                && equals(encoder_bitrate, o.encoder_bitrate)
                && equals(lag_node, o.lag_node)
                && equals(node_lag_duration, o.node_lag_duration)
                && equals(audio_capture_type, o.audio_capture_type)
                && equals(rtmp_reconnect_times, o.rtmp_reconnect_times)
                && equals(network_quality, o.network_quality)
                && equals(push_video_dts, o.push_video_dts)
                && equals(push_last_video_dts, o.push_last_video_dts)
                && equals(cpu_model, o.cpu_model)
                && equals(is_texture_encoder, o.is_texture_encoder)
                && equals(push_ab_groups, o.push_ab_groups);
    }

    /**
     * Hash over the same forty-seven fields as equals, so messages that are equal always get equal
     * hashes.
     */
    @Override
    public int hashCode() {
        // The hashCode field comes from Message and holds 0 until a hash is computed. The fields
        // are final, so a cached value stays correct for the life of the object.
        int result = hashCode;
        // 0 doubles as "not computed yet". A message whose folded result is exactly 0, such as one
        // with every field null, recomputes on every call but always returns the same number.
        if (result == 0) {
            // Worked example: with session_id null the start is 0; room_id "a" then gives 0 * 37 +
            // 97 = 97; the next step gives 97 * 37 = 3589 plus server_ip's hash. int
            // multiplication wraps silently on overflow, which is expected here.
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
            // Long's hash XORs its high and low 32-bit halves, so a start_time of 5 contributes 5.
            result = result * 37 + (start_time != null ? start_time.hashCode() : 0);
            result = result * 37 + (cpu != null ? cpu.hashCode() : 0);
            result = result * 37 + (cache_size != null ? cache_size.hashCode() : 0);
            result = result * 37 + (resolution != null ? resolution.hashCode() : 0);
            result = result * 37 + (battery != null ? battery.hashCode() : 0);
            result = result * 37 + (gop != null ? gop.hashCode() : 0);
            result = result * 37 + (drop_cnt != null ? drop_cnt.hashCode() : 0);
            result = result * 37 + (drop_size != null ? drop_size.hashCode() : 0);
            result = result * 37 + (jitter != null ? jitter.hashCode() : 0);
            // A null field adds 0, the same as an Integer of 0, so error_code null and error_code
            // 0 fold alike. equals still tells the two apart.
            result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
            result = result * 37 + (video_cache != null ? video_cache.hashCode() : 0);
            result = result * 37 + (audio_cache != null ? audio_cache.hashCode() : 0);
            result = result * 37 + (video_drop != null ? video_drop.hashCode() : 0);
            result = result * 37 + (audio_drop != null ? audio_drop.hashCode() : 0);
            // Boolean's hash is 1231 for true and 1237 for false, so all three states of multi_cdn
            // fold differently.
            result = result * 37 + (multi_cdn != null ? multi_cdn.hashCode() : 0);
            result = result * 37 + (is_host != null ? is_host.hashCode() : 0);
            result = result * 37 + (tx_sdk_version != null ? tx_sdk_version.hashCode() : 0);
            result = result * 37 + (remote_recv_packets_exp != null ? remote_recv_packets_exp.hashCode() : 0);
            result = result * 37 + (remote_recv_packets != null ? remote_recv_packets.hashCode() : 0);
            result = result * 37 + (max_rtt != null ? max_rtt.hashCode() : 0);
            result = result * 37 + (avg_rtt != null ? avg_rtt.hashCode() : 0);
            result = result * 37 + (loss_rate != null ? loss_rate.hashCode() : 0);
            result = result * 37 + (host_uid != null ? host_uid.hashCode() : 0);
            result = result * 37 + (encoder_type != null ? encoder_type.hashCode() : 0);
            result = result * 37 + (encoder_bitrate != null ? encoder_bitrate.hashCode() : 0);
            result = result * 37 + (lag_node != null ? lag_node.hashCode() : 0);
            result = result * 37 + (node_lag_duration != null ? node_lag_duration.hashCode() : 0);
            result = result * 37 + (audio_capture_type != null ? audio_capture_type.hashCode() : 0);
            result = result * 37 + (rtmp_reconnect_times != null ? rtmp_reconnect_times.hashCode() : 0);
            result = result * 37 + (network_quality != null ? network_quality.hashCode() : 0);
            result = result * 37 + (push_video_dts != null ? push_video_dts.hashCode() : 0);
            result = result * 37 + (push_last_video_dts != null ? push_last_video_dts.hashCode() : 0);
            result = result * 37 + (cpu_model != null ? cpu_model.hashCode() : 0);
            result = result * 37 + (is_texture_encoder != null ? is_texture_encoder.hashCode() : 0);
            result = result * 37 + (push_ab_groups != null ? push_ab_groups.hashCode() : 0);
            // The value is stored only after the whole fold is done. Two threads calling at once
            // may each compute it, but both get the same number because the fields are final.
            hashCode = result;
        }
        // Returns the local result, not the field, so the value comes from this call's own read or
        // computation.
        return result;
    }

    /**
     * Mutable companion of the message. Every field starts null, and build() checks nothing, so a
     * field left unset stays null in the built message. One builder can build many messages, each
     * from the values it holds at that moment.
     */
    public static final class Builder extends Message.Builder<StreamExceptionEvent> {
        /**
         * Public fields mirror the message fields one for one. They can be assigned directly or
         * through the chained setters below, with the same effect.
         */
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
        public Long start_time;
        public String cpu;
        public String cache_size;
        public String resolution;
        public String battery;
        public String gop;
        public String drop_cnt;
        public String drop_size;
        public String jitter;
        public Integer error_code;
        public String video_cache;
        public String audio_cache;
        public String video_drop;
        public String audio_drop;
        public Boolean multi_cdn;
        public Boolean is_host;
        public String tx_sdk_version;
        public Integer remote_recv_packets_exp;
        public Integer remote_recv_packets;
        public Integer max_rtt;
        public Integer avg_rtt;
        public Integer loss_rate;
        public Long host_uid;
        public Integer encoder_type;
        public Integer encoder_bitrate;
        public String lag_node;
        public Integer node_lag_duration;
        public Integer audio_capture_type;
        public Integer rtmp_reconnect_times;
        public Integer network_quality;
        public Long push_video_dts;
        public Long push_last_video_dts;
        public String cpu_model;
        public Integer is_texture_encoder;
        public String push_ab_groups;

        /**
         * Empty builder: every field null.
         */
        public Builder() {
        }

        /**
         * Copy constructor: starts from a built message so a few fields can be changed and a new
         * message built.
         */
        public Builder(StreamExceptionEvent message) {
            // Runs first, as Java requires, so the base builder takes its share of the message
            // before the null check. With a null message the base receives null too.
            super(message);
            // A null message leaves every field null, the same state as Builder().
            if (message == null) return;
            // Copies references. String and boxed values are immutable, so later setter calls on
            // this builder never change the source message.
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
            this.start_time = message.start_time;
            this.cpu = message.cpu;
            this.cache_size = message.cache_size;
            this.resolution = message.resolution;
            this.battery = message.battery;
            this.gop = message.gop;
            this.drop_cnt = message.drop_cnt;
            this.drop_size = message.drop_size;
            this.jitter = message.jitter;
            this.error_code = message.error_code;
            this.video_cache = message.video_cache;
            this.audio_cache = message.audio_cache;
            this.video_drop = message.video_drop;
            this.audio_drop = message.audio_drop;
            this.multi_cdn = message.multi_cdn;
            this.is_host = message.is_host;
            this.tx_sdk_version = message.tx_sdk_version;
            this.remote_recv_packets_exp = message.remote_recv_packets_exp;
            this.remote_recv_packets = message.remote_recv_packets;
            this.max_rtt = message.max_rtt;
            this.avg_rtt = message.avg_rtt;
            this.loss_rate = message.loss_rate;
            this.host_uid = message.host_uid;
            this.encoder_type = message.encoder_type;
            this.encoder_bitrate = message.encoder_bitrate;
            this.lag_node = message.lag_node;
            this.node_lag_duration = message.node_lag_duration;
            this.audio_capture_type = message.audio_capture_type;
            this.rtmp_reconnect_times = message.rtmp_reconnect_times;
            this.network_quality = message.network_quality;
            this.push_video_dts = message.push_video_dts;
            this.push_last_video_dts = message.push_last_video_dts;
            this.cpu_model = message.cpu_model;
            this.is_texture_encoder = message.is_texture_encoder;
            this.push_ab_groups = message.push_ab_groups;
        }

        /**
         * Each setter assigns one field and returns this so calls chain, for example new
         * Builder().session_id(s).error_code(3).build(). Passing null clears the field.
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

        /**
         * Takes a Long. Java does not box an int to Long, so an int argument needs an L suffix or
         * a cast.
         */
        public Builder start_time(Long start_time) {
            this.start_time = start_time;
            return this;
        }

        public Builder cpu(String cpu) {
            this.cpu = cpu;
            return this;
        }

        public Builder cache_size(String cache_size) {
            this.cache_size = cache_size;
            return this;
        }

        public Builder resolution(String resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder battery(String battery) {
            this.battery = battery;
            return this;
        }

        public Builder gop(String gop) {
            this.gop = gop;
            return this;
        }

        public Builder drop_cnt(String drop_cnt) {
            this.drop_cnt = drop_cnt;
            return this;
        }

        public Builder drop_size(String drop_size) {
            this.drop_size = drop_size;
            return this;
        }

        public Builder jitter(String jitter) {
            this.jitter = jitter;
            return this;
        }

        /**
         * Values are stored as given. Setters do no range or format checks, so error_code(-1) is
         * kept as is.
         */
        public Builder error_code(Integer error_code) {
            this.error_code = error_code;
            return this;
        }

        public Builder video_cache(String video_cache) {
            this.video_cache = video_cache;
            return this;
        }

        public Builder audio_cache(String audio_cache) {
            this.audio_cache = audio_cache;
            return this;
        }

        public Builder video_drop(String video_drop) {
            this.video_drop = video_drop;
            return this;
        }

        public Builder audio_drop(String audio_drop) {
            this.audio_drop = audio_drop;
            return this;
        }

        /**
         * Boxed Boolean: null here means not set, which equals treats as different from false.
         */
        public Builder multi_cdn(Boolean multi_cdn) {
            this.multi_cdn = multi_cdn;
            return this;
        }

        public Builder is_host(Boolean is_host) {
            this.is_host = is_host;
            return this;
        }

        public Builder tx_sdk_version(String tx_sdk_version) {
            this.tx_sdk_version = tx_sdk_version;
            return this;
        }

        public Builder remote_recv_packets_exp(Integer remote_recv_packets_exp) {
            this.remote_recv_packets_exp = remote_recv_packets_exp;
            return this;
        }

        public Builder remote_recv_packets(Integer remote_recv_packets) {
            this.remote_recv_packets = remote_recv_packets;
            return this;
        }

        public Builder max_rtt(Integer max_rtt) {
            this.max_rtt = max_rtt;
            return this;
        }

        public Builder avg_rtt(Integer avg_rtt) {
            this.avg_rtt = avg_rtt;
            return this;
        }

        public Builder loss_rate(Integer loss_rate) {
            this.loss_rate = loss_rate;
            return this;
        }

        /**
         * Same unsigned-in-signed rule as start_time: unsigned 64-bit values above Long.MAX_VALUE
         * arrive here as negative Longs.
         */
        public Builder host_uid(Long host_uid) {
            this.host_uid = host_uid;
            return this;
        }

        public Builder encoder_type(Integer encoder_type) {
            this.encoder_type = encoder_type;
            return this;
        }

        public Builder encoder_bitrate(Integer encoder_bitrate) {
            this.encoder_bitrate = encoder_bitrate;
            return this;
        }

        public Builder lag_node(String lag_node) {
            this.lag_node = lag_node;
            return this;
        }

        public Builder node_lag_duration(Integer node_lag_duration) {
            this.node_lag_duration = node_lag_duration;
            return this;
        }

        public Builder audio_capture_type(Integer audio_capture_type) {
            this.audio_capture_type = audio_capture_type;
            return this;
        }

        public Builder rtmp_reconnect_times(Integer rtmp_reconnect_times) {
            this.rtmp_reconnect_times = rtmp_reconnect_times;
            return this;
        }

        public Builder network_quality(Integer network_quality) {
            this.network_quality = network_quality;
            return this;
        }

        public Builder push_video_dts(Long push_video_dts) {
            this.push_video_dts = push_video_dts;
            return this;
        }

        public Builder push_last_video_dts(Long push_last_video_dts) {
            this.push_last_video_dts = push_last_video_dts;
            return this;
        }

        public Builder cpu_model(String cpu_model) {
            this.cpu_model = cpu_model;
            return this;
        }

        /**
         * Takes an Integer, not a Boolean, matching the UINT32 declaration of field 46.
         */
        public Builder is_texture_encoder(Integer is_texture_encoder) {
            this.is_texture_encoder = is_texture_encoder;
            return this;
        }

        /**
         * Last setter, for tag 47. A new field needs its own setter in the same form after this
         * one.
         */
        public Builder push_ab_groups(String push_ab_groups) {
            this.push_ab_groups = push_ab_groups;
            return this;
        }

        /**
         * Each call creates a new message from the builder's current values. Setter calls made
         * after building do not affect messages already built.
         */
        @Override
        public StreamExceptionEvent build() {
            // Hands this builder to the private constructor, which copies the fields and then
            // calls setBuilder.
            return new StreamExceptionEvent(this);
        }
    }
}
