/*
 * Carries a dynamic-quality report as an immutable Wire protobuf message: session, room and mpd
 * strings, a uint64 gop, a repeated list of nested LasSwitchAction records and a codec string.
 * Each LasSwitchAction is itself an immutable message of twenty optional fields with its own
 * nested Builder, and it is built the same way. Builders collect values and build passes them
 * through the private constructors. The outer constructor freezes the list with immutableCopyOf,
 * so later changes to the caller's or the builder's list do not reach the message. equals and
 * hashCode work over the fields in tag order, with the list compared element by element, and the
 * hash is cached after the first call.
 */
package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message StreamDynamicQualityEvent of the live tech tracking protocol, as the Wire generator makes it, with the
 * fields that the event creators set (tags in the order the creators set them).
 */
public final class StreamDynamicQualityEvent extends Message {
    /**
     * Fixed serial version for the serializable Wire message; changing it stops earlier serialized
     * instances from being read back.
     */
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String session_id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String room_id;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String mpd;

    /**
     * Unsigned 64-bit on the wire held in a signed Long, so values of 2^63 and above read as
     * negative; null means unset.
     */
    @ProtoField(tag = 4, type = Datatype.UINT64)
    public final Long gop;

    /**
     * Repeated field of nested messages; each element is encoded as its own tag-5 entry, in list
     * order, so the order of the list is kept.
     */
    @ProtoField(tag = 5, label = Label.REPEATED, messageType = LasSwitchAction.class)
    public final List<LasSwitchAction> switch_action;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String codec_type;

    /**
     * Scalar arguments may be null to leave a field unset; the list argument is copied instead of
     * being kept.
     */
    public StreamDynamicQualityEvent(String session_id, String room_id, String mpd, Long gop, List<LasSwitchAction> switch_action, String codec_type) {
        this.session_id = session_id;
        this.room_id = room_id;
        this.mpd = mpd;
        this.gop = gop;
        // Takes an immutable copy, so the message can change neither through the list it was given
        // nor through this public field.
        this.switch_action = immutableCopyOf(switch_action);
        this.codec_type = codec_type;
    }

    private StreamDynamicQualityEvent(Builder builder) {
        this(builder.session_id, builder.room_id, builder.mpd, builder.gop, builder.switch_action, builder.codec_type);
        // setBuilder runs after the copy so the builder's unknown fields stay with the message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StreamDynamicQualityEvent)) return false;
        StreamDynamicQualityEvent o = (StreamDynamicQualityEvent) other;
        // The list is compared with List equality, so the same records in a different order make
        // two messages unequal.
        return equals(session_id, o.session_id)
                && equals(room_id, o.room_id)
                && equals(mpd, o.mpd)
                && equals(gop, o.gop)
                && equals(switch_action, o.switch_action)
                && equals(codec_type, o.codec_type);
    }

    @Override
    public int hashCode() {
        // Zero marks a hash that has not been computed yet; a real hash of 0 would be recomputed
        // on every call.
        int result = hashCode;
        if (result == 0) {
            result = session_id != null ? session_id.hashCode() : 0;
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (mpd != null ? mpd.hashCode() : 0);
            result = result * 37 + (gop != null ? gop.hashCode() : 0);
            // A null list adds 1 where the other null fields add 0. Worked example: with every
            // field null the running value is 0 up to here, becomes 1 at this step and 37 after
            // codec_type, so 37 is cached.
            result = result * 37 + (switch_action != null ? switch_action.hashCode() : 1);
            result = result * 37 + (codec_type != null ? codec_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable staging area for the outer message; fields start null and build accepts any subset
     * of them.
     */
    public static final class Builder extends Message.Builder<StreamDynamicQualityEvent> {
        public String session_id;
        public String room_id;
        public String mpd;
        public Long gop;
        /**
         * Kept as a plain list until build, which makes the frozen copy.
         */
        public List<LasSwitchAction> switch_action;
        public String codec_type;

        public Builder() {
        }

        public Builder(StreamDynamicQualityEvent message) {
            super(message);
            // A null message leaves every field, including the list, null.
            if (message == null) return;
            this.session_id = message.session_id;
            this.room_id = message.room_id;
            this.mpd = message.mpd;
            this.gop = message.gop;
            // Takes a fresh copy so that editing the builder's list never touches the frozen list
            // of the source message.
            this.switch_action = copyOf(message.switch_action);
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

        public Builder mpd(String mpd) {
            this.mpd = mpd;
            return this;
        }

        public Builder gop(Long gop) {
            this.gop = gop;
            return this;
        }

        public Builder switch_action(List<LasSwitchAction> switch_action) {
            // Checks the incoming list for null elements before storing it, because a null record
            // could not be encoded; build copies the list later, so changes made after build do
            // not reach the message.
            this.switch_action = checkForNulls(switch_action);
            return this;
        }

        public Builder codec_type(String codec_type) {
            this.codec_type = codec_type;
            return this;
        }

        @Override
        public StreamDynamicQualityEvent build() {
            // Each call builds a new message with its own copy of the current list, and the
            // builder stays usable.
            return new StreamDynamicQualityEvent(this);
        }
    }

    /**
     * One switch record with twenty optional fields: mostly uint64 timings and sizes in Longs,
     * plus strings, a success flag and an int32 error code. It has no list fields, so its
     * constructor stores every value as given and its hash treats every null as 0.
     */
    public static final class LasSwitchAction extends Message {
        /**
         * Fixed serial version for the nested serializable message.
         */
        private static final long serialVersionUID = 0;

        /**
         * Like the other uint64 fields here, it is held in a signed Long, so values of 2^63 and
         * above read as negative; nothing in this class fixes the time base.
         */
        @ProtoField(tag = 1, type = Datatype.UINT64)
        public final Long act_time;

        @ProtoField(tag = 2, type = Datatype.UINT64)
        public final Long sys_time;

        @ProtoField(tag = 3, type = Datatype.UINT64)
        public final Long media_id;

        @ProtoField(tag = 4, type = Datatype.UINT64)
        public final Long down_speed;

        @ProtoField(tag = 5, type = Datatype.UINT64)
        public final Long cache_size;

        @ProtoField(tag = 6, type = Datatype.UINT64)
        public final Long diff_time;

        @ProtoField(tag = 7, type = Datatype.UINT64)
        public final Long cost_time;

        @ProtoField(tag = 8, type = Datatype.STRING)
        public final String resolution;

        /**
         * Boxed so that null (unset) stays distinct from false in both equals and hashCode.
         */
        @ProtoField(tag = 9, type = Datatype.BOOL)
        public final Boolean success;

        /**
         * Signed 32-bit on the wire, unlike the uint64 fields; a present 0 is not the same as an
         * absent value.
         */
        @ProtoField(tag = 10, type = Datatype.INT32)
        public final Integer errcode;

        @ProtoField(tag = 11, type = Datatype.STRING)
        public final String err_msg;

        @ProtoField(tag = 12, type = Datatype.STRING)
        public final String video_url;

        @ProtoField(tag = 13, type = Datatype.STRING)
        public final String cdn;

        @ProtoField(tag = 14, type = Datatype.STRING)
        public final String quality_from;

        @ProtoField(tag = 15, type = Datatype.STRING)
        public final String quality_to;

        @ProtoField(tag = 16, type = Datatype.UINT64)
        public final Long dns_cost_time;

        @ProtoField(tag = 17, type = Datatype.UINT64)
        public final Long tcp_cost_time;

        @ProtoField(tag = 18, type = Datatype.UINT64)
        public final Long http_cost_time;

        @ProtoField(tag = 19, type = Datatype.UINT64)
        public final Long faudio_cost_time;

        @ProtoField(tag = 20, type = Datatype.UINT64)
        public final Long fvideo_cost_time;

        /**
         * The arguments follow tag order 1 to 20, and many neighbours share the type Long, so a
         * swapped argument still compiles; the named Builder setters avoid that risk.
         */
        public LasSwitchAction(Long act_time, Long sys_time, Long media_id, Long down_speed, Long cache_size, Long diff_time, Long cost_time, String resolution, Boolean success, Integer errcode, String err_msg, String video_url, String cdn, String quality_from, String quality_to, Long dns_cost_time, Long tcp_cost_time, Long http_cost_time, Long faudio_cost_time, Long fvideo_cost_time) {
            this.act_time = act_time;
            this.sys_time = sys_time;
            this.media_id = media_id;
            this.down_speed = down_speed;
            this.cache_size = cache_size;
            this.diff_time = diff_time;
            this.cost_time = cost_time;
            this.resolution = resolution;
            this.success = success;
            this.errcode = errcode;
            this.err_msg = err_msg;
            this.video_url = video_url;
            this.cdn = cdn;
            this.quality_from = quality_from;
            this.quality_to = quality_to;
            this.dns_cost_time = dns_cost_time;
            this.tcp_cost_time = tcp_cost_time;
            this.http_cost_time = http_cost_time;
            this.faudio_cost_time = faudio_cost_time;
            this.fvideo_cost_time = fvideo_cost_time;
        }

        private LasSwitchAction(Builder builder) {
            this(builder.act_time, builder.sys_time, builder.media_id, builder.down_speed, builder.cache_size, builder.diff_time, builder.cost_time, builder.resolution, builder.success, builder.errcode, builder.err_msg, builder.video_url, builder.cdn, builder.quality_from, builder.quality_to, builder.dns_cost_time, builder.tcp_cost_time, builder.http_cost_time, builder.faudio_cost_time, builder.fvideo_cost_time);
            // Runs after the delegated constructor so the builder's unknown fields follow the
            // record.
            setBuilder(builder);
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof LasSwitchAction)) return false;
            LasSwitchAction o = (LasSwitchAction) other;
            // All twenty fields must match, with null matching only null.
            return equals(act_time, o.act_time)
                && equals(sys_time, o.sys_time)
                && equals(media_id, o.media_id)
                && equals(down_speed, o.down_speed)
                && equals(cache_size, o.cache_size)
                && equals(diff_time, o.diff_time)
                && equals(cost_time, o.cost_time)
                && equals(resolution, o.resolution)
                && equals(success, o.success)
                && equals(errcode, o.errcode)
                && equals(err_msg, o.err_msg)
                && equals(video_url, o.video_url)
                && equals(cdn, o.cdn)
                && equals(quality_from, o.quality_from)
                && equals(quality_to, o.quality_to)
                && equals(dns_cost_time, o.dns_cost_time)
                && equals(tcp_cost_time, o.tcp_cost_time)
                && equals(http_cost_time, o.http_cost_time)
                && equals(faudio_cost_time, o.faudio_cost_time)
                && equals(fvideo_cost_time, o.fvideo_cost_time);
        }

        @Override
        public int hashCode() {
            // Zero marks the hash as not yet computed, so a hash that really is 0 is recomputed
            // each time.
            int result = hashCode;
            if (result == 0) {
                // Worked example: with only faudio_cost_time 1 and fvideo_cost_time 2 set, every
                // earlier step yields 0, then 1, then 1 * 37 + 2 = 39; with earlier fields set,
                // the repeated times 37 overflows int and wraps silently.
                result = act_time != null ? act_time.hashCode() : 0;
                result = result * 37 + (sys_time != null ? sys_time.hashCode() : 0);
                result = result * 37 + (media_id != null ? media_id.hashCode() : 0);
                result = result * 37 + (down_speed != null ? down_speed.hashCode() : 0);
                result = result * 37 + (cache_size != null ? cache_size.hashCode() : 0);
                result = result * 37 + (diff_time != null ? diff_time.hashCode() : 0);
                result = result * 37 + (cost_time != null ? cost_time.hashCode() : 0);
                result = result * 37 + (resolution != null ? resolution.hashCode() : 0);
                result = result * 37 + (success != null ? success.hashCode() : 0);
                result = result * 37 + (errcode != null ? errcode.hashCode() : 0);
                result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
                result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
                result = result * 37 + (cdn != null ? cdn.hashCode() : 0);
                result = result * 37 + (quality_from != null ? quality_from.hashCode() : 0);
                result = result * 37 + (quality_to != null ? quality_to.hashCode() : 0);
                result = result * 37 + (dns_cost_time != null ? dns_cost_time.hashCode() : 0);
                result = result * 37 + (tcp_cost_time != null ? tcp_cost_time.hashCode() : 0);
                result = result * 37 + (http_cost_time != null ? http_cost_time.hashCode() : 0);
                result = result * 37 + (faudio_cost_time != null ? faudio_cost_time.hashCode() : 0);
                result = result * 37 + (fvideo_cost_time != null ? fvideo_cost_time.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        /**
         * Mutable staging area for one record; fields start null and any subset may be set before
         * build.
         */
        public static final class Builder extends Message.Builder<LasSwitchAction> {
            public Long act_time;
            public Long sys_time;
            public Long media_id;
            public Long down_speed;
            public Long cache_size;
            public Long diff_time;
            public Long cost_time;
            public String resolution;
            public Boolean success;
            public Integer errcode;
            public String err_msg;
            public String video_url;
            public String cdn;
            public String quality_from;
            public String quality_to;
            public Long dns_cost_time;
            public Long tcp_cost_time;
            public Long http_cost_time;
            public Long faudio_cost_time;
            public Long fvideo_cost_time;

            public Builder() {
            }

            public Builder(LasSwitchAction message) {
                super(message);
                // A null message leaves every field null, the same as the no-argument constructor.
                if (message == null) return;
                this.act_time = message.act_time;
                this.sys_time = message.sys_time;
                this.media_id = message.media_id;
                this.down_speed = message.down_speed;
                this.cache_size = message.cache_size;
                this.diff_time = message.diff_time;
                this.cost_time = message.cost_time;
                this.resolution = message.resolution;
                this.success = message.success;
                this.errcode = message.errcode;
                this.err_msg = message.err_msg;
                this.video_url = message.video_url;
                this.cdn = message.cdn;
                this.quality_from = message.quality_from;
                this.quality_to = message.quality_to;
                this.dns_cost_time = message.dns_cost_time;
                this.tcp_cost_time = message.tcp_cost_time;
                this.http_cost_time = message.http_cost_time;
                this.faudio_cost_time = message.faudio_cost_time;
                this.fvideo_cost_time = message.fvideo_cost_time;
            }

            /**
             * Each setter stores the value as given with no range check, returns this for
             * chaining, and clears the field when given null.
             */
            public Builder act_time(Long act_time) {
                this.act_time = act_time;
                return this;
            }

            public Builder sys_time(Long sys_time) {
                this.sys_time = sys_time;
                return this;
            }

            public Builder media_id(Long media_id) {
                this.media_id = media_id;
                return this;
            }

            public Builder down_speed(Long down_speed) {
                this.down_speed = down_speed;
                return this;
            }

            public Builder cache_size(Long cache_size) {
                this.cache_size = cache_size;
                return this;
            }

            public Builder diff_time(Long diff_time) {
                this.diff_time = diff_time;
                return this;
            }

            public Builder cost_time(Long cost_time) {
                this.cost_time = cost_time;
                return this;
            }

            public Builder resolution(String resolution) {
                this.resolution = resolution;
                return this;
            }

            public Builder success(Boolean success) {
                this.success = success;
                return this;
            }

            public Builder errcode(Integer errcode) {
                this.errcode = errcode;
                return this;
            }

            public Builder err_msg(String err_msg) {
                this.err_msg = err_msg;
                return this;
            }

            public Builder video_url(String video_url) {
                this.video_url = video_url;
                return this;
            }

            public Builder cdn(String cdn) {
                this.cdn = cdn;
                return this;
            }

            public Builder quality_from(String quality_from) {
                this.quality_from = quality_from;
                return this;
            }

            public Builder quality_to(String quality_to) {
                this.quality_to = quality_to;
                return this;
            }

            public Builder dns_cost_time(Long dns_cost_time) {
                this.dns_cost_time = dns_cost_time;
                return this;
            }

            public Builder tcp_cost_time(Long tcp_cost_time) {
                this.tcp_cost_time = tcp_cost_time;
                return this;
            }

            public Builder http_cost_time(Long http_cost_time) {
                this.http_cost_time = http_cost_time;
                return this;
            }

            public Builder faudio_cost_time(Long faudio_cost_time) {
                this.faudio_cost_time = faudio_cost_time;
                return this;
            }

            public Builder fvideo_cost_time(Long fvideo_cost_time) {
                this.fvideo_cost_time = fvideo_cost_time;
                return this;
            }

            @Override
            public LasSwitchAction build() {
                // Each call creates a new immutable record; the builder can be changed and built
                // again afterwards.
                return new LasSwitchAction(this);
            }
        }
    }
}
