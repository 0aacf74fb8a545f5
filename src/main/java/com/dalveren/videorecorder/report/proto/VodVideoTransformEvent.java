/*
 * Holds one video transform report as an immutable Wire protobuf message of 35 optional fields: 28
 * INT32 values under tags 1 to 28 and 7 strings under tags 29 to 35. A caller fills the nested
 * Builder through its chained setters or by copying an existing message, then calls build. build
 * passes the builder to the private constructor, which forwards every builder field in tag order
 * to the public all-arguments constructor and then hands the builder to the Message base. equals
 * and hashCode look only at those 35 fields, and hashCode caches its result in the hashCode field
 * it inherits from Message.
 */
package com.dalveren.videorecorder.report.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Body of the video transform report (event id VodVideoTransformEvent): the input and output media,
 * the codecs used and their durations, and the result.
 */
public final class VodVideoTransformEvent extends Message {
    /**
     * Fixed at 0 so that Java serialization of the message does not rest on a computed class id;
     * changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 0;

    /**
     * The tag identifies each value on the wire, not the field name or its position in the class,
     * so a tag must not be renumbered or reused once messages have been sent. INT32 writes the
     * value as a varint, in which a negative number such as -1 takes ten bytes.
     */
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer in_video_duration;

    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer in_video_fps;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer in_video_w;

    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer in_video_h;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer in_audio_bitrate;

    @ProtoField(tag = 6, type = Datatype.INT32)
    public final Integer in_audio_channel;

    /**
     * Boxed like every field here: null means the field is unset and is left out of the encoded
     * message, while an explicit 0 is written.
     */
    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer result_code;

    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer out_video_duration;

    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer out_video_w;

    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer out_video_h;

    @ProtoField(tag = 11, type = Datatype.INT32)
    public final Integer out_video_fps;

    @ProtoField(tag = 12, type = Datatype.INT32)
    public final Integer out_video_bitrate;

    @ProtoField(tag = 13, type = Datatype.INT32)
    public final Integer out_audio_bitrate;

    @ProtoField(tag = 14, type = Datatype.INT32)
    public final Integer out_audio_channel;

    @ProtoField(tag = 15, type = Datatype.INT32)
    public final Integer audio_decode_type;

    @ProtoField(tag = 16, type = Datatype.INT32)
    public final Integer audio_decode_duration;

    @ProtoField(tag = 17, type = Datatype.INT32)
    public final Integer audio_encode_type;

    @ProtoField(tag = 18, type = Datatype.INT32)
    public final Integer audio_encode_duration;

    @ProtoField(tag = 19, type = Datatype.INT32)
    public final Integer video_encode_datatype;

    @ProtoField(tag = 20, type = Datatype.INT32)
    public final Integer video_decode_type;

    @ProtoField(tag = 21, type = Datatype.INT32)
    public final Integer video_decode_duration;

    @ProtoField(tag = 22, type = Datatype.INT32)
    public final Integer video_encode_type;

    @ProtoField(tag = 23, type = Datatype.INT32)
    public final Integer video_encode_duration;

    @ProtoField(tag = 24, type = Datatype.INT32)
    public final Integer video_encode_colorformat;

    @ProtoField(tag = 25, type = Datatype.INT32)
    public final Integer video_readpix_duration;

    @ProtoField(tag = 26, type = Datatype.INT32)
    public final Integer out_recorder_duration;

    @ProtoField(tag = 27, type = Datatype.INT32)
    public final Integer biz;

    @ProtoField(tag = 28, type = Datatype.INT32)
    public final Integer isSwitchEncode;

    /**
     * From tag 29 on the fields are STRING, written length-delimited as UTF-8 bytes; as with the
     * integers, a null value leaves the field out of the encoding.
     */
    @ProtoField(tag = 29, type = Datatype.STRING)
    public final String cpu_arch;

    @ProtoField(tag = 30, type = Datatype.STRING)
    public final String cpu_type;

    @ProtoField(tag = 31, type = Datatype.STRING)
    public final String in_video_type;

    @ProtoField(tag = 32, type = Datatype.STRING)
    public final String in_audio_type;

    @ProtoField(tag = 33, type = Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 34, type = Datatype.STRING)
    public final String out_video_type;

    @ProtoField(tag = 35, type = Datatype.STRING)
    public final String out_audio_type;

    /**
     * Only Builder.build calls this. It reads all 35 builder fields in tag order and passes them
     * as positional arguments, so a new field must be added here, in the public constructor and in
     * the Builder, each time in the same place.
     */
    private VodVideoTransformEvent(VodVideoTransformEvent.Builder builder) {
        this(builder.in_video_duration, builder.in_video_fps, builder.in_video_w, builder.in_video_h, builder.in_audio_bitrate, builder.in_audio_channel, builder.result_code, builder.out_video_duration, builder.out_video_w, builder.out_video_h, builder.out_video_fps, builder.out_video_bitrate, builder.out_audio_bitrate, builder.out_audio_channel, builder.audio_decode_type, builder.audio_decode_duration, builder.audio_encode_type, builder.audio_encode_duration, builder.video_encode_datatype, builder.video_decode_type, builder.video_decode_duration, builder.video_encode_type, builder.video_encode_duration, builder.video_encode_colorformat, builder.video_readpix_duration, builder.out_recorder_duration, builder.biz, builder.isSwitchEncode, builder.cpu_arch, builder.cpu_type, builder.in_video_type, builder.in_audio_type, builder.msg, builder.out_video_type, builder.out_audio_type);
        // Runs after every field is set and lets the Message base take what the builder carries
        // beyond the declared fields, such as unknown fields kept from a decoded message.
        setBuilder(builder);
    }

    /**
     * Takes all 35 values by position in tag order. 28 of them share the type Integer and 7 share
     * String, so two swapped arguments of the same type still compile and land in the wrong
     * fields. Any argument may be null.
     */
    public VodVideoTransformEvent(Integer in_video_duration, Integer in_video_fps, Integer in_video_w, Integer in_video_h, Integer in_audio_bitrate, Integer in_audio_channel, Integer result_code, Integer out_video_duration, Integer out_video_w, Integer out_video_h, Integer out_video_fps, Integer out_video_bitrate, Integer out_audio_bitrate, Integer out_audio_channel, Integer audio_decode_type, Integer audio_decode_duration, Integer audio_encode_type, Integer audio_encode_duration, Integer video_encode_datatype, Integer video_decode_type, Integer video_decode_duration, Integer video_encode_type, Integer video_encode_duration, Integer video_encode_colorformat, Integer video_readpix_duration, Integer out_recorder_duration, Integer biz, Integer isSwitchEncode, String cpu_arch, String cpu_type, String in_video_type, String in_audio_type, String msg, String out_video_type, String out_audio_type) {
        this.in_video_duration = in_video_duration;
        this.in_video_fps = in_video_fps;
        this.in_video_w = in_video_w;
        this.in_video_h = in_video_h;
        this.in_audio_bitrate = in_audio_bitrate;
        this.in_audio_channel = in_audio_channel;
        this.result_code = result_code;
        this.out_video_duration = out_video_duration;
        this.out_video_w = out_video_w;
        this.out_video_h = out_video_h;
        this.out_video_fps = out_video_fps;
        this.out_video_bitrate = out_video_bitrate;
        this.out_audio_bitrate = out_audio_bitrate;
        this.out_audio_channel = out_audio_channel;
        this.audio_decode_type = audio_decode_type;
        this.audio_decode_duration = audio_decode_duration;
        this.audio_encode_type = audio_encode_type;
        this.audio_encode_duration = audio_encode_duration;
        this.video_encode_datatype = video_encode_datatype;
        this.video_decode_type = video_decode_type;
        this.video_decode_duration = video_decode_duration;
        this.video_encode_type = video_encode_type;
        this.video_encode_duration = video_encode_duration;
        this.video_encode_colorformat = video_encode_colorformat;
        this.video_readpix_duration = video_readpix_duration;
        this.out_recorder_duration = out_recorder_duration;
        this.biz = biz;
        this.isSwitchEncode = isSwitchEncode;
        this.cpu_arch = cpu_arch;
        this.cpu_type = cpu_type;
        this.in_video_type = in_video_type;
        this.in_audio_type = in_audio_type;
        this.msg = msg;
        this.out_video_type = out_video_type;
        this.out_audio_type = out_audio_type;
    }

    /**
     * Two messages are equal when every declared field matches. A field that is null on both sides
     * counts as a match, so two messages built from empty builders are equal.
     */
    @Override
    public boolean equals(Object o) {
        // The same instance is equal without running the 35 comparisons.
        if (o == this) return true;
        // instanceof also rejects null, so the method returns false before any field is read.
        if (!(o instanceof VodVideoTransformEvent)) return false;
        VodVideoTransformEvent other = (VodVideoTransformEvent) o;
        // The two-argument equals is the Message base helper: it treats two nulls as equal and
        // otherwise calls equals, so an Integer 5 matches any other Integer 5 whatever its
        // identity. The && chain stops at the first mismatch, checked in tag order.
        return equals(in_video_duration, other.in_video_duration)
                && equals(in_video_fps, other.in_video_fps)
                && equals(in_video_w, other.in_video_w)
                && equals(in_video_h, other.in_video_h)
                && equals(in_audio_bitrate, other.in_audio_bitrate)
                && equals(in_audio_channel, other.in_audio_channel)
                && equals(result_code, other.result_code)
                && equals(out_video_duration, other.out_video_duration)
                && equals(out_video_w, other.out_video_w)
                && equals(out_video_h, other.out_video_h)
                && equals(out_video_fps, other.out_video_fps)
                && equals(out_video_bitrate, other.out_video_bitrate)
                && equals(out_audio_bitrate, other.out_audio_bitrate)
                && equals(out_audio_channel, other.out_audio_channel)
                && equals(audio_decode_type, other.audio_decode_type)
                && equals(audio_decode_duration, other.audio_decode_duration)
                && equals(audio_encode_type, other.audio_encode_type)
                && equals(audio_encode_duration, other.audio_encode_duration)
                && equals(video_encode_datatype, other.video_encode_datatype)
                && equals(video_decode_type, other.video_decode_type)
                && equals(video_decode_duration, other.video_decode_duration)
                && equals(video_encode_type, other.video_encode_type)
                && equals(video_encode_duration, other.video_encode_duration)
                && equals(video_encode_colorformat, other.video_encode_colorformat)
                && equals(video_readpix_duration, other.video_readpix_duration)
                && equals(out_recorder_duration, other.out_recorder_duration)
                && equals(biz, other.biz)
                && equals(isSwitchEncode, other.isSwitchEncode)
                && equals(cpu_arch, other.cpu_arch)
                && equals(cpu_type, other.cpu_type)
                && equals(in_video_type, other.in_video_type)
                && equals(in_audio_type, other.in_audio_type)
                && equals(msg, other.msg)
                && equals(out_video_type, other.out_video_type)
                && equals(out_audio_type, other.out_audio_type);
    }

    /**
     * Mixes the same 35 fields that equals compares, in the same order, so equal messages always
     * get the same hash.
     */
    @Override
    public int hashCode() {
        // The inherited hashCode field acts as a cache in which 0 means not yet computed; a
        // message whose hash really comes out as 0 is recomputed on each call with the same
        // result.
        int result = hashCode;
        if (result == 0) {
            // Starts from the first field's hash, with 0 standing for null; an Integer hashes to
            // its own value, so an in_video_duration of 2 gives 2.
            result = in_video_duration != null ? in_video_duration.hashCode() : 0;
            // Each later field multiplies the running value by 37 and adds its own hash. With
            // in_video_duration 2 and in_video_fps 3 this gives 2*37+3 = 77, and each of the 33
            // fields after it multiplies by 37 again and adds its hash, wrapping on int overflow.
            result = result * 37 + (in_video_fps != null ? in_video_fps.hashCode() : 0);
            result = result * 37 + (in_video_w != null ? in_video_w.hashCode() : 0);
            result = result * 37 + (in_video_h != null ? in_video_h.hashCode() : 0);
            result = result * 37 + (in_audio_bitrate != null ? in_audio_bitrate.hashCode() : 0);
            result = result * 37 + (in_audio_channel != null ? in_audio_channel.hashCode() : 0);
            result = result * 37 + (result_code != null ? result_code.hashCode() : 0);
            result = result * 37 + (out_video_duration != null ? out_video_duration.hashCode() : 0);
            result = result * 37 + (out_video_w != null ? out_video_w.hashCode() : 0);
            result = result * 37 + (out_video_h != null ? out_video_h.hashCode() : 0);
            result = result * 37 + (out_video_fps != null ? out_video_fps.hashCode() : 0);
            result = result * 37 + (out_video_bitrate != null ? out_video_bitrate.hashCode() : 0);
            result = result * 37 + (out_audio_bitrate != null ? out_audio_bitrate.hashCode() : 0);
            result = result * 37 + (out_audio_channel != null ? out_audio_channel.hashCode() : 0);
            result = result * 37 + (audio_decode_type != null ? audio_decode_type.hashCode() : 0);
            result = result * 37 + (audio_decode_duration != null ? audio_decode_duration.hashCode() : 0);
            result = result * 37 + (audio_encode_type != null ? audio_encode_type.hashCode() : 0);
            result = result * 37 + (audio_encode_duration != null ? audio_encode_duration.hashCode() : 0);
            result = result * 37 + (video_encode_datatype != null ? video_encode_datatype.hashCode() : 0);
            result = result * 37 + (video_decode_type != null ? video_decode_type.hashCode() : 0);
            result = result * 37 + (video_decode_duration != null ? video_decode_duration.hashCode() : 0);
            result = result * 37 + (video_encode_type != null ? video_encode_type.hashCode() : 0);
            result = result * 37 + (video_encode_duration != null ? video_encode_duration.hashCode() : 0);
            result = result * 37 + (video_encode_colorformat != null ? video_encode_colorformat.hashCode() : 0);
            result = result * 37 + (video_readpix_duration != null ? video_readpix_duration.hashCode() : 0);
            result = result * 37 + (out_recorder_duration != null ? out_recorder_duration.hashCode() : 0);
            result = result * 37 + (biz != null ? biz.hashCode() : 0);
            result = result * 37 + (isSwitchEncode != null ? isSwitchEncode.hashCode() : 0);
            // Strings add String.hashCode, which depends only on their characters, so equal text
            // held in different instances hashes alike.
            result = result * 37 + (cpu_arch != null ? cpu_arch.hashCode() : 0);
            result = result * 37 + (cpu_type != null ? cpu_type.hashCode() : 0);
            result = result * 37 + (in_video_type != null ? in_video_type.hashCode() : 0);
            result = result * 37 + (in_audio_type != null ? in_audio_type.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (out_video_type != null ? out_video_type.hashCode() : 0);
            result = result * 37 + (out_audio_type != null ? out_audio_type.hashCode() : 0);
            // Written only once the full mix is done, so another thread reads either 0 and
            // recomputes, or the finished value, and never a partial sum.
            hashCode = result;
        }
        // Returns the local value, which equals the cached one on both the computing and the
        // cached path.
        return result;
    }

    /**
     * Mutable counterpart of the message. Its public fields start as null, may be set directly or
     * through the chained setters, and are read by the private message constructor when build
     * runs. Integer and String values are immutable, so changing the builder after build does not
     * touch a message already built.
     */
    public static final class Builder extends Message.Builder<VodVideoTransformEvent> {

        /**
         * Builder fields mirror the message fields one for one, in the same tag order. A field
         * left unset stays null, and the built message omits it from its encoding.
         */
        public Integer in_video_duration;

        public Integer in_video_fps;

        public Integer in_video_w;

        public Integer in_video_h;

        public Integer in_audio_bitrate;

        public Integer in_audio_channel;

        public Integer result_code;

        public Integer out_video_duration;

        public Integer out_video_w;

        public Integer out_video_h;

        public Integer out_video_fps;

        public Integer out_video_bitrate;

        public Integer out_audio_bitrate;

        public Integer out_audio_channel;

        public Integer audio_decode_type;

        public Integer audio_decode_duration;

        public Integer audio_encode_type;

        public Integer audio_encode_duration;

        public Integer video_encode_datatype;

        public Integer video_decode_type;

        public Integer video_decode_duration;

        public Integer video_encode_type;

        public Integer video_encode_duration;

        public Integer video_encode_colorformat;

        public Integer video_readpix_duration;

        public Integer out_recorder_duration;

        public Integer biz;

        public Integer isSwitchEncode;

        public String cpu_arch;

        public String cpu_type;

        public String in_video_type;

        public String in_audio_type;

        public String msg;

        public String out_video_type;

        public String out_audio_type;

        /**
         * Starts with every field null, which builds a message with no field set.
         */
        public Builder() {
        }

        /**
         * Copies an existing message so that a caller can change some fields and build a new one;
         * the source message stays as it was.
         */
        public Builder(VodVideoTransformEvent message) {
            // Runs before the null check, so the base Message.Builder constructor receives null as
            // well when no message is given.
            super(message);
            // A null message leaves every field null, just like the no-argument constructor.
            if (message == null) return;
            // Copies references only. A later setter call on the builder replaces the reference
            // and never alters the source message.
            this.in_video_duration = message.in_video_duration;
            this.in_video_fps = message.in_video_fps;
            this.in_video_w = message.in_video_w;
            this.in_video_h = message.in_video_h;
            this.in_audio_bitrate = message.in_audio_bitrate;
            this.in_audio_channel = message.in_audio_channel;
            this.result_code = message.result_code;
            this.out_video_duration = message.out_video_duration;
            this.out_video_w = message.out_video_w;
            this.out_video_h = message.out_video_h;
            this.out_video_fps = message.out_video_fps;
            this.out_video_bitrate = message.out_video_bitrate;
            this.out_audio_bitrate = message.out_audio_bitrate;
            this.out_audio_channel = message.out_audio_channel;
            this.audio_decode_type = message.audio_decode_type;
            this.audio_decode_duration = message.audio_decode_duration;
            this.audio_encode_type = message.audio_encode_type;
            this.audio_encode_duration = message.audio_encode_duration;
            this.video_encode_datatype = message.video_encode_datatype;
            this.video_decode_type = message.video_decode_type;
            this.video_decode_duration = message.video_decode_duration;
            this.video_encode_type = message.video_encode_type;
            this.video_encode_duration = message.video_encode_duration;
            this.video_encode_colorformat = message.video_encode_colorformat;
            this.video_readpix_duration = message.video_readpix_duration;
            this.out_recorder_duration = message.out_recorder_duration;
            this.biz = message.biz;
            this.isSwitchEncode = message.isSwitchEncode;
            this.cpu_arch = message.cpu_arch;
            this.cpu_type = message.cpu_type;
            this.in_video_type = message.in_video_type;
            this.in_audio_type = message.in_audio_type;
            this.msg = message.msg;
            this.out_video_type = message.out_video_type;
            this.out_audio_type = message.out_audio_type;
        }

        /**
         * Each setter stores its argument as it is, null included, and returns this builder so
         * calls can chain, as in new Builder().in_video_duration(1000).result_code(0).build();
         * setting a field twice keeps the last value.
         */
        public VodVideoTransformEvent.Builder in_video_duration(Integer in_video_duration) {
            this.in_video_duration = in_video_duration;
            return this;
        }

        public VodVideoTransformEvent.Builder in_video_fps(Integer in_video_fps) {
            this.in_video_fps = in_video_fps;
            return this;
        }

        public VodVideoTransformEvent.Builder in_video_w(Integer in_video_w) {
            this.in_video_w = in_video_w;
            return this;
        }

        public VodVideoTransformEvent.Builder in_video_h(Integer in_video_h) {
            this.in_video_h = in_video_h;
            return this;
        }

        public VodVideoTransformEvent.Builder in_audio_bitrate(Integer in_audio_bitrate) {
            this.in_audio_bitrate = in_audio_bitrate;
            return this;
        }

        public VodVideoTransformEvent.Builder in_audio_channel(Integer in_audio_channel) {
            this.in_audio_channel = in_audio_channel;
            return this;
        }

        /**
         * Passing null here clears a result code copied from another message, so the rebuilt
         * message leaves tag 7 out.
         */
        public VodVideoTransformEvent.Builder result_code(Integer result_code) {
            this.result_code = result_code;
            return this;
        }

        public VodVideoTransformEvent.Builder out_video_duration(Integer out_video_duration) {
            this.out_video_duration = out_video_duration;
            return this;
        }

        public VodVideoTransformEvent.Builder out_video_w(Integer out_video_w) {
            this.out_video_w = out_video_w;
            return this;
        }

        public VodVideoTransformEvent.Builder out_video_h(Integer out_video_h) {
            this.out_video_h = out_video_h;
            return this;
        }

        public VodVideoTransformEvent.Builder out_video_fps(Integer out_video_fps) {
            this.out_video_fps = out_video_fps;
            return this;
        }

        public VodVideoTransformEvent.Builder out_video_bitrate(Integer out_video_bitrate) {
            this.out_video_bitrate = out_video_bitrate;
            return this;
        }

        public VodVideoTransformEvent.Builder out_audio_bitrate(Integer out_audio_bitrate) {
            this.out_audio_bitrate = out_audio_bitrate;
            return this;
        }

        public VodVideoTransformEvent.Builder out_audio_channel(Integer out_audio_channel) {
            this.out_audio_channel = out_audio_channel;
            return this;
        }

        public VodVideoTransformEvent.Builder audio_decode_type(Integer audio_decode_type) {
            this.audio_decode_type = audio_decode_type;
            return this;
        }

        public VodVideoTransformEvent.Builder audio_decode_duration(Integer audio_decode_duration) {
            this.audio_decode_duration = audio_decode_duration;
            return this;
        }

        public VodVideoTransformEvent.Builder audio_encode_type(Integer audio_encode_type) {
            this.audio_encode_type = audio_encode_type;
            return this;
        }

        public VodVideoTransformEvent.Builder audio_encode_duration(Integer audio_encode_duration) {
            this.audio_encode_duration = audio_encode_duration;
            return this;
        }

        public VodVideoTransformEvent.Builder video_encode_datatype(Integer video_encode_datatype) {
            this.video_encode_datatype = video_encode_datatype;
            return this;
        }

        public VodVideoTransformEvent.Builder video_decode_type(Integer video_decode_type) {
            this.video_decode_type = video_decode_type;
            return this;
        }

        public VodVideoTransformEvent.Builder video_decode_duration(Integer video_decode_duration) {
            this.video_decode_duration = video_decode_duration;
            return this;
        }

        public VodVideoTransformEvent.Builder video_encode_type(Integer video_encode_type) {
            this.video_encode_type = video_encode_type;
            return this;
        }

        public VodVideoTransformEvent.Builder video_encode_duration(Integer video_encode_duration) {
            this.video_encode_duration = video_encode_duration;
            return this;
        }

        public VodVideoTransformEvent.Builder video_encode_colorformat(Integer video_encode_colorformat) {
            this.video_encode_colorformat = video_encode_colorformat;
            return this;
        }

        public VodVideoTransformEvent.Builder video_readpix_duration(Integer video_readpix_duration) {
            this.video_readpix_duration = video_readpix_duration;
            return this;
        }

        public VodVideoTransformEvent.Builder out_recorder_duration(Integer out_recorder_duration) {
            this.out_recorder_duration = out_recorder_duration;
            return this;
        }

        public VodVideoTransformEvent.Builder biz(Integer biz) {
            this.biz = biz;
            return this;
        }

        public VodVideoTransformEvent.Builder isSwitchEncode(Integer isSwitchEncode) {
            this.isSwitchEncode = isSwitchEncode;
            return this;
        }

        /**
         * String setters store the text unchanged, with no trimming and no length check.
         */
        public VodVideoTransformEvent.Builder cpu_arch(String cpu_arch) {
            this.cpu_arch = cpu_arch;
            return this;
        }

        public VodVideoTransformEvent.Builder cpu_type(String cpu_type) {
            this.cpu_type = cpu_type;
            return this;
        }

        public VodVideoTransformEvent.Builder in_video_type(String in_video_type) {
            this.in_video_type = in_video_type;
            return this;
        }

        public VodVideoTransformEvent.Builder in_audio_type(String in_audio_type) {
            this.in_audio_type = in_audio_type;
            return this;
        }

        public VodVideoTransformEvent.Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public VodVideoTransformEvent.Builder out_video_type(String out_video_type) {
            this.out_video_type = out_video_type;
            return this;
        }

        public VodVideoTransformEvent.Builder out_audio_type(String out_audio_type) {
            this.out_audio_type = out_audio_type;
            return this;
        }

        /**
         * Checks nothing, because no field is required: a builder with nothing set yields a
         * message with all 35 fields null.
         */
        @Override
        public VodVideoTransformEvent build() {
            // Each call creates a new message from the builder's current values, so two builds
            // with changes in between give two different messages.
            return new VodVideoTransformEvent(this);
        }
    }
}
