/*
 * Carries one stream connection report as an immutable Wire message of 44 optional fields, each a
 * String, Integer or Long that is null when unset. Callers fill a Builder through its chained
 * setters or its public fields. build() hands the builder to the private constructor, which copies
 * every field and then attaches the builder's unknown fields. equals and hashCode cover all 44
 * fields in tag order, and the hash is cached once it comes out non-zero. Builder(message) copies
 * an existing message so a caller can change some fields and build a new one.
 */
package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message LiveStreamConnEvent of the live tech tracking protocol, as the Wire generator makes it, with the
 * fields that the event creators set (tags in the order the creators set them).
 */
public final class LiveStreamConnEvent extends Message {
    /**
     * This is fixed at 0 so that Java serialization of this Serializable message doesn't depend on
     * a value the JVM would otherwise compute from the shape of the class.
     */
    private static final long serialVersionUID = 0;

    /**
     * The tag number, not the field name, identifies each value on the wire, so changing a tag
     * breaks decoding of reports encoded earlier, and a new field needs an unused tag. Wire leaves
     * null fields out of the encoding, so an unset field takes no bytes and decodes back as null.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String session_id;

    /**
     * STRING fields go on the wire as UTF-8 bytes with a length prefix.
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String server_ip;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String video_url;

    /**
     * UINT32 values are held in a signed Integer, since Java has no unsigned int; numbers from 0
     * to Integer.MAX_VALUE round-trip unchanged.
     */
    @ProtoField(tag = 4, type = Datatype.UINT32)
    public final Integer play_type;

    /**
     * UINT64 values are held in a Long in the same way; anything from 0 to Long.MAX_VALUE
     * round-trips, and a negative Long set here is written as a large unsigned number.
     */
    @ProtoField(tag = 5, type = Datatype.UINT64)
    public final Long sdk_init_start;

    /**
     * Tags 5 to 19 are all UINT64, and nothing in this class relates them to each other; the
     * message accepts any values in any order, including an end value below its start value.
     */
    @ProtoField(tag = 6, type = Datatype.UINT64)
    public final Long sdk_init_end;

    @ProtoField(tag = 7, type = Datatype.UINT64)
    public final Long req_start;

    @ProtoField(tag = 8, type = Datatype.UINT64)
    public final Long dns_start;

    @ProtoField(tag = 9, type = Datatype.UINT64)
    public final Long dns_end;

    @ProtoField(tag = 10, type = Datatype.UINT64)
    public final Long connect_start;

    @ProtoField(tag = 11, type = Datatype.UINT64)
    public final Long connect_end;

    @ProtoField(tag = 12, type = Datatype.UINT64)
    public final Long send_req;

    @ProtoField(tag = 13, type = Datatype.UINT64)
    public final Long httpheader_recv;

    @ProtoField(tag = 14, type = Datatype.UINT64)
    public final Long httpbody_recv;

    @ProtoField(tag = 15, type = Datatype.UINT64)
    public final Long firstframe_decode_start;

    @ProtoField(tag = 16, type = Datatype.UINT64)
    public final Long firstframe_decode_end;

    @ProtoField(tag = 17, type = Datatype.UINT64)
    public final Long firstframe_render_start;

    @ProtoField(tag = 18, type = Datatype.UINT64)
    public final Long firstframe_render_end;

    @ProtoField(tag = 19, type = Datatype.UINT64)
    public final Long req_end;

    /**
     * Tags 20 to 22 are set independently of each other and of the totals at tags 23 to 26. This
     * Long byte count sits beside Integer packet counts because bytes use UINT64 and packets use
     * UINT32.
     */
    @ProtoField(tag = 20, type = Datatype.UINT64)
    public final Long recv_bytes_when_first_vframe_decoded;

    @ProtoField(tag = 21, type = Datatype.UINT32)
    public final Integer recv_vpkt_when_first_vframe_decoded;

    @ProtoField(tag = 22, type = Datatype.UINT32)
    public final Integer recv_apkt_when_first_vframe_decoded;

    @ProtoField(tag = 23, type = Datatype.UINT64)
    public final Long recv_video_bytes;

    @ProtoField(tag = 24, type = Datatype.UINT64)
    public final Long recv_audio_bytes;

    /**
     * The packet totals are UINT32 while the byte totals above them are UINT64, so a packet count
     * above Integer.MAX_VALUE would read back negative.
     */
    @ProtoField(tag = 25, type = Datatype.UINT32)
    public final Integer recv_vpackets;

    @ProtoField(tag = 26, type = Datatype.UINT32)
    public final Integer recv_apackets;

    /**
     * Durations and counts at tags 27 to 31 are plain UINT32 numbers; the message records no unit,
     * so the unit is whatever the code filling the builder uses.
     */
    @ProtoField(tag = 27, type = Datatype.UINT32)
    public final Integer loading_duration;

    @ProtoField(tag = 28, type = Datatype.UINT32)
    public final Integer loading_cnt;

    @ProtoField(tag = 29, type = Datatype.UINT32)
    public final Integer block_duration;

    @ProtoField(tag = 30, type = Datatype.UINT32)
    public final Integer block_cnt;

    @ProtoField(tag = 31, type = Datatype.UINT32)
    public final Integer content_delay;

    /**
     * This is free text rather than width and height numbers, so any format the sender writes
     * passes through unchanged.
     */
    @ProtoField(tag = 32, type = Datatype.STRING)
    public final String resolution;

    @ProtoField(tag = 33, type = Datatype.STRING)
    public final String codec_type;

    /**
     * media_id is a number while cdn just below it is text; both are stored as given.
     */
    @ProtoField(tag = 34, type = Datatype.UINT32)
    public final Integer media_id;

    @ProtoField(tag = 35, type = Datatype.STRING)
    public final String cdn;

    /**
     * decode_method through end_reason are bare UINT32 numbers with no enum type, so the message
     * never checks them against a list of known values, and any number can be sent.
     */
    @ProtoField(tag = 36, type = Datatype.UINT32)
    public final Integer decode_method;

    @ProtoField(tag = 37, type = Datatype.UINT32)
    public final Integer url_seq;

    @ProtoField(tag = 38, type = Datatype.UINT32)
    public final Integer retry_cnt;

    @ProtoField(tag = 39, type = Datatype.UINT32)
    public final Integer req_stage;

    @ProtoField(tag = 40, type = Datatype.UINT32)
    public final Integer end_stage;

    @ProtoField(tag = 41, type = Datatype.UINT32)
    public final Integer end_reason;

    /**
     * This is the only signed integer field: INT32 lets error_code carry negative values, which
     * protobuf writes as ten-byte varints because they are sign-extended to 64 bits.
     */
    @ProtoField(tag = 42, type = Datatype.INT32)
    public final Integer error_code;

    /**
     * error_msg is tied to error_code only by name; either one can be set without the other.
     */
    @ProtoField(tag = 43, type = Datatype.STRING)
    public final String error_msg;

    /**
     * This is the highest tag, 44. A new field has to be added to the field list, both
     * constructors, equals, hashCode, the Builder's fields, Builder(message) and a setter, or some
     * of those paths will drop it.
     */
    @ProtoField(tag = 44, type = Datatype.UINT32)
    public final Integer live_scene;

    /**
     * Takes all 44 values in tag order and stores the references as given, without any checks;
     * because every field type is immutable, the message can't change afterwards. Two arguments of
     * the same type in swapped places still compile, which the named Builder setters avoid. Only
     * the builder path calls setBuilder.
     */
    public LiveStreamConnEvent(String session_id, String server_ip, String video_url, Integer play_type, Long sdk_init_start, Long sdk_init_end, Long req_start, Long dns_start, Long dns_end, Long connect_start, Long connect_end, Long send_req, Long httpheader_recv, Long httpbody_recv, Long firstframe_decode_start, Long firstframe_decode_end, Long firstframe_render_start, Long firstframe_render_end, Long req_end, Long recv_bytes_when_first_vframe_decoded, Integer recv_vpkt_when_first_vframe_decoded, Integer recv_apkt_when_first_vframe_decoded, Long recv_video_bytes, Long recv_audio_bytes, Integer recv_vpackets, Integer recv_apackets, Integer loading_duration, Integer loading_cnt, Integer block_duration, Integer block_cnt, Integer content_delay, String resolution, String codec_type, Integer media_id, String cdn, Integer decode_method, Integer url_seq, Integer retry_cnt, Integer req_stage, Integer end_stage, Integer end_reason, Integer error_code, String error_msg, Integer live_scene) {
        this.session_id = session_id;
        this.server_ip = server_ip;
        this.video_url = video_url;
        this.play_type = play_type;
        this.sdk_init_start = sdk_init_start;
        this.sdk_init_end = sdk_init_end;
        this.req_start = req_start;
        this.dns_start = dns_start;
        this.dns_end = dns_end;
        this.connect_start = connect_start;
        this.connect_end = connect_end;
        this.send_req = send_req;
        this.httpheader_recv = httpheader_recv;
        this.httpbody_recv = httpbody_recv;
        this.firstframe_decode_start = firstframe_decode_start;
        this.firstframe_decode_end = firstframe_decode_end;
        this.firstframe_render_start = firstframe_render_start;
        this.firstframe_render_end = firstframe_render_end;
        this.req_end = req_end;
        this.recv_bytes_when_first_vframe_decoded = recv_bytes_when_first_vframe_decoded;
        this.recv_vpkt_when_first_vframe_decoded = recv_vpkt_when_first_vframe_decoded;
        this.recv_apkt_when_first_vframe_decoded = recv_apkt_when_first_vframe_decoded;
        this.recv_video_bytes = recv_video_bytes;
        this.recv_audio_bytes = recv_audio_bytes;
        this.recv_vpackets = recv_vpackets;
        this.recv_apackets = recv_apackets;
        this.loading_duration = loading_duration;
        this.loading_cnt = loading_cnt;
        this.block_duration = block_duration;
        this.block_cnt = block_cnt;
        this.content_delay = content_delay;
        this.resolution = resolution;
        this.codec_type = codec_type;
        this.media_id = media_id;
        this.cdn = cdn;
        this.decode_method = decode_method;
        this.url_seq = url_seq;
        this.retry_cnt = retry_cnt;
        this.req_stage = req_stage;
        this.end_stage = end_stage;
        this.end_reason = end_reason;
        this.error_code = error_code;
        this.error_msg = error_msg;
        this.live_scene = live_scene;
    }

    /**
     * Reads the builder's fields in the same order as the parameter list. setBuilder then attaches
     * the unknown fields the builder holds, so tags this class doesn't declare survive a copy
     * through Builder(message) and back.
     */
    private LiveStreamConnEvent(Builder builder) {
        this(builder.session_id, builder.server_ip, builder.video_url, builder.play_type, builder.sdk_init_start, builder.sdk_init_end, builder.req_start, builder.dns_start, builder.dns_end, builder.connect_start, builder.connect_end, builder.send_req, builder.httpheader_recv, builder.httpbody_recv, builder.firstframe_decode_start, builder.firstframe_decode_end, builder.firstframe_render_start, builder.firstframe_render_end, builder.req_end, builder.recv_bytes_when_first_vframe_decoded, builder.recv_vpkt_when_first_vframe_decoded, builder.recv_apkt_when_first_vframe_decoded, builder.recv_video_bytes, builder.recv_audio_bytes, builder.recv_vpackets, builder.recv_apackets, builder.loading_duration, builder.loading_cnt, builder.block_duration, builder.block_cnt, builder.content_delay, builder.resolution, builder.codec_type, builder.media_id, builder.cdn, builder.decode_method, builder.url_seq, builder.retry_cnt, builder.req_stage, builder.end_stage, builder.end_reason, builder.error_code, builder.error_msg, builder.live_scene);
        setBuilder(builder);
    }

    /**
     * Compares all 44 fields with Message's null-safe equals helper, so two nulls match and a null
     * never matches a value. Unknown fields are not compared, so two messages that differ only in
     * unknown fields are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // This also rejects null; the class is final, so only another LiveStreamConnEvent can get
        // past this check.
        if (!(other instanceof LiveStreamConnEvent)) return false;
        LiveStreamConnEvent o = (LiveStreamConnEvent) other;
        // Boxed numbers compare by value, so two separate Integer objects holding 5 match; the &&
        // chain stops at the first field that differs.
        return equals(session_id, o.session_id)
                && equals(server_ip, o.server_ip)
                && equals(video_url, o.video_url)
                && equals(play_type, o.play_type)
                && equals(sdk_init_start, o.sdk_init_start)
                && equals(sdk_init_end, o.sdk_init_end)
                && equals(req_start, o.req_start)
                && equals(dns_start, o.dns_start)
                && equals(dns_end, o.dns_end)
                && equals(connect_start, o.connect_start)
                && equals(connect_end, o.connect_end)
                && equals(send_req, o.send_req)
                && equals(httpheader_recv, o.httpheader_recv)
                && equals(httpbody_recv, o.httpbody_recv)
                && equals(firstframe_decode_start, o.firstframe_decode_start)
                && equals(firstframe_decode_end, o.firstframe_decode_end)
                && equals(firstframe_render_start, o.firstframe_render_start)
                && equals(firstframe_render_end, o.firstframe_render_end)
                && equals(req_end, o.req_end)
                && equals(recv_bytes_when_first_vframe_decoded, o.recv_bytes_when_first_vframe_decoded)
                && equals(recv_vpkt_when_first_vframe_decoded, o.recv_vpkt_when_first_vframe_decoded)
                && equals(recv_apkt_when_first_vframe_decoded, o.recv_apkt_when_first_vframe_decoded)
                && equals(recv_video_bytes, o.recv_video_bytes)
                && equals(recv_audio_bytes, o.recv_audio_bytes)
                && equals(recv_vpackets, o.recv_vpackets)
                && equals(recv_apackets, o.recv_apackets)
                && equals(loading_duration, o.loading_duration)
                && equals(loading_cnt, o.loading_cnt)
                && equals(block_duration, o.block_duration)
                && equals(block_cnt, o.block_cnt)
                && equals(content_delay, o.content_delay)
                && equals(resolution, o.resolution)
                && equals(codec_type, o.codec_type)
                && equals(media_id, o.media_id)
                && equals(cdn, o.cdn)
                && equals(decode_method, o.decode_method)
                && equals(url_seq, o.url_seq)
                && equals(retry_cnt, o.retry_cnt)
                && equals(req_stage, o.req_stage)
                && equals(end_stage, o.end_stage)
                && equals(end_reason, o.end_reason)
                && equals(error_code, o.error_code)
                && equals(error_msg, o.error_msg)
                && equals(live_scene, o.live_scene);
    }

    /**
     * Folds each field's hash in as result * 37 + hash, using 0 for null, in the same order equals
     * uses, so equal messages get equal hashes. Example: a session_id hashing to 97 and a
     * server_ip hashing to 5 give 97 * 37 + 5 = 3594 after two fields; each later field multiplies
     * again, and int overflow wraps around.
     */
    @Override
    public int hashCode() {
        // hashCode is the field inherited from Message and is 0 until computed; a message whose
        // real hash is 0 therefore recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = session_id != null ? session_id.hashCode() : 0;
            result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (play_type != null ? play_type.hashCode() : 0);
            result = result * 37 + (sdk_init_start != null ? sdk_init_start.hashCode() : 0);
            result = result * 37 + (sdk_init_end != null ? sdk_init_end.hashCode() : 0);
            result = result * 37 + (req_start != null ? req_start.hashCode() : 0);
            result = result * 37 + (dns_start != null ? dns_start.hashCode() : 0);
            result = result * 37 + (dns_end != null ? dns_end.hashCode() : 0);
            result = result * 37 + (connect_start != null ? connect_start.hashCode() : 0);
            result = result * 37 + (connect_end != null ? connect_end.hashCode() : 0);
            result = result * 37 + (send_req != null ? send_req.hashCode() : 0);
            result = result * 37 + (httpheader_recv != null ? httpheader_recv.hashCode() : 0);
            result = result * 37 + (httpbody_recv != null ? httpbody_recv.hashCode() : 0);
            result = result * 37 + (firstframe_decode_start != null ? firstframe_decode_start.hashCode() : 0);
            result = result * 37 + (firstframe_decode_end != null ? firstframe_decode_end.hashCode() : 0);
            result = result * 37 + (firstframe_render_start != null ? firstframe_render_start.hashCode() : 0);
            result = result * 37 + (firstframe_render_end != null ? firstframe_render_end.hashCode() : 0);
            result = result * 37 + (req_end != null ? req_end.hashCode() : 0);
            result = result * 37 + (recv_bytes_when_first_vframe_decoded != null ? recv_bytes_when_first_vframe_decoded.hashCode() : 0);
            result = result * 37 + (recv_vpkt_when_first_vframe_decoded != null ? recv_vpkt_when_first_vframe_decoded.hashCode() : 0);
            result = result * 37 + (recv_apkt_when_first_vframe_decoded != null ? recv_apkt_when_first_vframe_decoded.hashCode() : 0);
            result = result * 37 + (recv_video_bytes != null ? recv_video_bytes.hashCode() : 0);
            result = result * 37 + (recv_audio_bytes != null ? recv_audio_bytes.hashCode() : 0);
            result = result * 37 + (recv_vpackets != null ? recv_vpackets.hashCode() : 0);
            result = result * 37 + (recv_apackets != null ? recv_apackets.hashCode() : 0);
            result = result * 37 + (loading_duration != null ? loading_duration.hashCode() : 0);
            result = result * 37 + (loading_cnt != null ? loading_cnt.hashCode() : 0);
            result = result * 37 + (block_duration != null ? block_duration.hashCode() : 0);
            result = result * 37 + (block_cnt != null ? block_cnt.hashCode() : 0);
            result = result * 37 + (content_delay != null ? content_delay.hashCode() : 0);
            result = result * 37 + (resolution != null ? resolution.hashCode() : 0);
            result = result * 37 + (codec_type != null ? codec_type.hashCode() : 0);
            result = result * 37 + (media_id != null ? media_id.hashCode() : 0);
            result = result * 37 + (cdn != null ? cdn.hashCode() : 0);
            result = result * 37 + (decode_method != null ? decode_method.hashCode() : 0);
            result = result * 37 + (url_seq != null ? url_seq.hashCode() : 0);
            result = result * 37 + (retry_cnt != null ? retry_cnt.hashCode() : 0);
            result = result * 37 + (req_stage != null ? req_stage.hashCode() : 0);
            result = result * 37 + (end_stage != null ? end_stage.hashCode() : 0);
            result = result * 37 + (end_reason != null ? end_reason.hashCode() : 0);
            result = result * 37 + (error_code != null ? error_code.hashCode() : 0);
            result = result * 37 + (error_msg != null ? error_msg.hashCode() : 0);
            result = result * 37 + (live_scene != null ? live_scene.hashCode() : 0);
            // Storing the result is valid because every field is final and immutable, so a given
            // message always produces the same hash.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable holder for all 44 fields. Fields can be set through the chained setters or assigned
     * directly, as the event creators do with their own message builders. build() can run more
     * than once to make further messages from the current values.
     */
    public static final class Builder extends Message.Builder<LiveStreamConnEvent> {
        /**
         * Each field is public and null by default, and null means the field is left out.
         */
        public String session_id;
        public String server_ip;
        public String video_url;
        public Integer play_type;
        public Long sdk_init_start;
        public Long sdk_init_end;
        public Long req_start;
        public Long dns_start;
        public Long dns_end;
        public Long connect_start;
        public Long connect_end;
        public Long send_req;
        public Long httpheader_recv;
        public Long httpbody_recv;
        public Long firstframe_decode_start;
        public Long firstframe_decode_end;
        public Long firstframe_render_start;
        public Long firstframe_render_end;
        public Long req_end;
        public Long recv_bytes_when_first_vframe_decoded;
        public Integer recv_vpkt_when_first_vframe_decoded;
        public Integer recv_apkt_when_first_vframe_decoded;
        public Long recv_video_bytes;
        public Long recv_audio_bytes;
        public Integer recv_vpackets;
        public Integer recv_apackets;
        public Integer loading_duration;
        public Integer loading_cnt;
        public Integer block_duration;
        public Integer block_cnt;
        public Integer content_delay;
        public String resolution;
        public String codec_type;
        public Integer media_id;
        public String cdn;
        public Integer decode_method;
        public Integer url_seq;
        public Integer retry_cnt;
        public Integer req_stage;
        public Integer end_stage;
        public Integer end_reason;
        public Integer error_code;
        public String error_msg;
        public Integer live_scene;

        /**
         * Starts with every field null; build() accepts that, since no field here is required.
         */
        public Builder() {
        }

        /**
         * super(message) takes over the message's unknown fields, and the declared fields are then
         * copied by reference. That is enough because String, Integer and Long are immutable, so
         * changing the builder afterwards doesn't touch the source message.
         */
        public Builder(LiveStreamConnEvent message) {
            super(message);
            // A null message leaves every field null, the same as the empty constructor.
            if (message == null) return;
            this.session_id = message.session_id;
            this.server_ip = message.server_ip;
            this.video_url = message.video_url;
            this.play_type = message.play_type;
            this.sdk_init_start = message.sdk_init_start;
            this.sdk_init_end = message.sdk_init_end;
            this.req_start = message.req_start;
            this.dns_start = message.dns_start;
            this.dns_end = message.dns_end;
            this.connect_start = message.connect_start;
            this.connect_end = message.connect_end;
            this.send_req = message.send_req;
            this.httpheader_recv = message.httpheader_recv;
            this.httpbody_recv = message.httpbody_recv;
            this.firstframe_decode_start = message.firstframe_decode_start;
            this.firstframe_decode_end = message.firstframe_decode_end;
            this.firstframe_render_start = message.firstframe_render_start;
            this.firstframe_render_end = message.firstframe_render_end;
            this.req_end = message.req_end;
            this.recv_bytes_when_first_vframe_decoded = message.recv_bytes_when_first_vframe_decoded;
            this.recv_vpkt_when_first_vframe_decoded = message.recv_vpkt_when_first_vframe_decoded;
            this.recv_apkt_when_first_vframe_decoded = message.recv_apkt_when_first_vframe_decoded;
            this.recv_video_bytes = message.recv_video_bytes;
            this.recv_audio_bytes = message.recv_audio_bytes;
            this.recv_vpackets = message.recv_vpackets;
            this.recv_apackets = message.recv_apackets;
            this.loading_duration = message.loading_duration;
            this.loading_cnt = message.loading_cnt;
            this.block_duration = message.block_duration;
            this.block_cnt = message.block_cnt;
            this.content_delay = message.content_delay;
            this.resolution = message.resolution;
            this.codec_type = message.codec_type;
            this.media_id = message.media_id;
            this.cdn = message.cdn;
            this.decode_method = message.decode_method;
            this.url_seq = message.url_seq;
            this.retry_cnt = message.retry_cnt;
            this.req_stage = message.req_stage;
            this.end_stage = message.end_stage;
            this.end_reason = message.end_reason;
            this.error_code = message.error_code;
            this.error_msg = message.error_msg;
            this.live_scene = message.live_scene;
        }

        /**
         * Each setter stores its argument, null included, and returns this so calls can be
         * chained; passing null clears a value set earlier, for example one copied by
         * Builder(message).
         */
        public Builder session_id(String session_id) {
            this.session_id = session_id;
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

        /**
         * There is no range check; negative Integers are stored as well.
         */
        public Builder play_type(Integer play_type) {
            this.play_type = play_type;
            return this;
        }

        /**
         * The Long setters take boxed values: a primitive long argument is autoboxed, and a null
         * Long marks the field as unset.
         */
        public Builder sdk_init_start(Long sdk_init_start) {
            this.sdk_init_start = sdk_init_start;
            return this;
        }

        public Builder sdk_init_end(Long sdk_init_end) {
            this.sdk_init_end = sdk_init_end;
            return this;
        }

        public Builder req_start(Long req_start) {
            this.req_start = req_start;
            return this;
        }

        public Builder dns_start(Long dns_start) {
            this.dns_start = dns_start;
            return this;
        }

        public Builder dns_end(Long dns_end) {
            this.dns_end = dns_end;
            return this;
        }

        public Builder connect_start(Long connect_start) {
            this.connect_start = connect_start;
            return this;
        }

        public Builder connect_end(Long connect_end) {
            this.connect_end = connect_end;
            return this;
        }

        public Builder send_req(Long send_req) {
            this.send_req = send_req;
            return this;
        }

        public Builder httpheader_recv(Long httpheader_recv) {
            this.httpheader_recv = httpheader_recv;
            return this;
        }

        public Builder httpbody_recv(Long httpbody_recv) {
            this.httpbody_recv = httpbody_recv;
            return this;
        }

        /**
         * Like the other setters for tags 5 to 19, this takes any value; no order against the
         * neighbouring fields is enforced.
         */
        public Builder firstframe_decode_start(Long firstframe_decode_start) {
            this.firstframe_decode_start = firstframe_decode_start;
            return this;
        }

        public Builder firstframe_decode_end(Long firstframe_decode_end) {
            this.firstframe_decode_end = firstframe_decode_end;
            return this;
        }

        public Builder firstframe_render_start(Long firstframe_render_start) {
            this.firstframe_render_start = firstframe_render_start;
            return this;
        }

        public Builder firstframe_render_end(Long firstframe_render_end) {
            this.firstframe_render_end = firstframe_render_end;
            return this;
        }

        public Builder req_end(Long req_end) {
            this.req_end = req_end;
            return this;
        }

        /**
         * This is set independently of recv_video_bytes and recv_audio_bytes; nothing keeps these
         * counts within those totals.
         */
        public Builder recv_bytes_when_first_vframe_decoded(Long recv_bytes_when_first_vframe_decoded) {
            this.recv_bytes_when_first_vframe_decoded = recv_bytes_when_first_vframe_decoded;
            return this;
        }

        public Builder recv_vpkt_when_first_vframe_decoded(Integer recv_vpkt_when_first_vframe_decoded) {
            this.recv_vpkt_when_first_vframe_decoded = recv_vpkt_when_first_vframe_decoded;
            return this;
        }

        public Builder recv_apkt_when_first_vframe_decoded(Integer recv_apkt_when_first_vframe_decoded) {
            this.recv_apkt_when_first_vframe_decoded = recv_apkt_when_first_vframe_decoded;
            return this;
        }

        public Builder recv_video_bytes(Long recv_video_bytes) {
            this.recv_video_bytes = recv_video_bytes;
            return this;
        }

        public Builder recv_audio_bytes(Long recv_audio_bytes) {
            this.recv_audio_bytes = recv_audio_bytes;
            return this;
        }

        public Builder recv_vpackets(Integer recv_vpackets) {
            this.recv_vpackets = recv_vpackets;
            return this;
        }

        public Builder recv_apackets(Integer recv_apackets) {
            this.recv_apackets = recv_apackets;
            return this;
        }

        /**
         * This takes an Integer, so a long value has to be narrowed by the caller before it fits.
         */
        public Builder loading_duration(Integer loading_duration) {
            this.loading_duration = loading_duration;
            return this;
        }

        public Builder loading_cnt(Integer loading_cnt) {
            this.loading_cnt = loading_cnt;
            return this;
        }

        public Builder block_duration(Integer block_duration) {
            this.block_duration = block_duration;
            return this;
        }

        public Builder block_cnt(Integer block_cnt) {
            this.block_cnt = block_cnt;
            return this;
        }

        public Builder content_delay(Integer content_delay) {
            this.content_delay = content_delay;
            return this;
        }

        /**
         * The value is stored as given, with no trimming or format check.
         */
        public Builder resolution(String resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder codec_type(String codec_type) {
            this.codec_type = codec_type;
            return this;
        }

        public Builder media_id(Integer media_id) {
            this.media_id = media_id;
            return this;
        }

        public Builder cdn(String cdn) {
            this.cdn = cdn;
            return this;
        }

        /**
         * Any Integer is accepted here, whether or not it is a known code.
         */
        public Builder decode_method(Integer decode_method) {
            this.decode_method = decode_method;
            return this;
        }

        public Builder url_seq(Integer url_seq) {
            this.url_seq = url_seq;
            return this;
        }

        public Builder retry_cnt(Integer retry_cnt) {
            this.retry_cnt = retry_cnt;
            return this;
        }

        /**
         * The value is stored as given; the message keeps no link between req_stage and end_stage.
         */
        public Builder req_stage(Integer req_stage) {
            this.req_stage = req_stage;
            return this;
        }

        public Builder end_stage(Integer end_stage) {
            this.end_stage = end_stage;
            return this;
        }

        public Builder end_reason(Integer end_reason) {
            this.end_reason = end_reason;
            return this;
        }

        /**
         * This is the only setter whose value is encoded as signed INT32, so negative codes keep
         * their sign on the wire.
         */
        public Builder error_code(Integer error_code) {
            this.error_code = error_code;
            return this;
        }

        public Builder error_msg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public Builder live_scene(Integer live_scene) {
            this.live_scene = live_scene;
            return this;
        }

        /**
         * Makes a new message from the current values on each call; because the constructor copies
         * the fields, later changes to the builder leave messages already built unchanged.
         */
        @Override
        public LiveStreamConnEvent build() {
            return new LiveStreamConnEvent(this);
        }
    }
}
