/*
 * Holds one immutable Wire protobuf record about a live-stream URL attempt: session, server, URL
 * and CDN strings, several stage and counter integers, a run of UINT64 fields named for request,
 * DNS, connect, send, receive and first-frame decode points, and an error code and message.
 * Callers fill a Builder through chained setters; build() passes through build_2 into the private
 * constructor, which copies every builder field and then calls setBuilder. equals and hashCode
 * cover all 24 fields, and hashCode caches its result in Message's hashCode field. A static
 * perfEntry on the message (for equals and hashCode) and another on the Builder (for build and
 * build_2) let the ShPerf calls return a result in place of the method's own body.
 */
package com.dalveren.livetechsdk.trackreport.proto;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LiveUrlStatusEvent extends Message
{
    public static IAFz3z perfEntry;
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_SESSION_ID = "";
    public static final String DEFAULT_SERVER_IP = "";
    public static final String DEFAULT_VIDEO_URL = "";
    public static final String DEFAULT_CDN = "";
    public static final String DEFAULT_ERROR_MSG = "";
    /**
     * Each Integer default aliases the one before it, so every Integer default, including
     * DEFAULT_ERROR_CODE and DEFAULT_LIVE_SCENE further down, is the same boxed 0, and every Long
     * default shares one Long 0. The constructors never read these constants, so a field left
     * unset stays null rather than taking its default.
     */
    public static final Integer DEFAULT_URL_STAGE = 0;
    public static final Integer DEFAULT_REQ_STAGE = DEFAULT_URL_STAGE;
    public static final Integer DEFAULT_END_STAGE = DEFAULT_REQ_STAGE;
    public static final Integer DEFAULT_INTERRUPT_SEQ = DEFAULT_END_STAGE;
    public static final Integer DEFAULT_RETRY_GROUP_ID = DEFAULT_INTERRUPT_SEQ;
    public static final Integer DEFAULT_PLAY_TYPE = DEFAULT_RETRY_GROUP_ID;
    public static final Long DEFAULT_REQ_START = Long.valueOf(0L);
    public static final Long DEFAULT_DNS_START = DEFAULT_REQ_START;
    public static final Long DEFAULT_DNS_END = DEFAULT_DNS_START;
    public static final Long DEFAULT_CONNECT_START = DEFAULT_DNS_END;
    public static final Long DEFAULT_CONNECT_END = DEFAULT_CONNECT_START;
    public static final Long DEFAULT_SEND_REQ = DEFAULT_CONNECT_END;
    public static final Long DEFAULT_HTTPHEADER_RECV = DEFAULT_SEND_REQ;
    public static final Long DEFAULT_HTTPBODY_RECV = DEFAULT_HTTPHEADER_RECV;
    public static final Long DEFAULT_RECV_FIRST_FRAME_PKT_TIME = DEFAULT_HTTPBODY_RECV;
    public static final Long DEFAULT_FIRSTFRAME_DECODE_START = DEFAULT_RECV_FIRST_FRAME_PKT_TIME;
    public static final Long DEFAULT_FIRSTFRAME_DECODE_END = DEFAULT_FIRSTFRAME_DECODE_START;
    public static final Integer DEFAULT_ERROR_CODE = DEFAULT_PLAY_TYPE;
    public static final Integer DEFAULT_LIVE_SCENE = DEFAULT_ERROR_CODE;

    /**
     * Tags, not field names or declaration order, identify each value in the encoded form.
     * Declaration order puts tags 27 and 28 before 12, and tags 6 to 9 are not used here. Changing
     * a tag number or its type breaks reading of data encoded with the old one.
     */
    @ProtoField(tag=1, type=Datatype.STRING)
    public final String session_id;

    @ProtoField(tag=2, type=Datatype.STRING)
    public final String server_ip;

    @ProtoField(tag=3, type=Datatype.STRING)
    public final String video_url;

    @ProtoField(tag=4, type=Datatype.STRING)
    public final String cdn;

    /**
     * UINT32 values are held in a signed Integer, so an encoded value above 2147483647 reads back
     * as negative in Java. The UINT64 fields below have the same limit against Long.
     */
    @ProtoField(tag=5, type=Datatype.UINT32)
    public final Integer url_stage;

    @ProtoField(tag=10, type=Datatype.UINT32)
    public final Integer req_stage;

    @ProtoField(tag=11, type=Datatype.UINT32)
    public final Integer end_stage;

    @ProtoField(tag=27, type=Datatype.UINT32)
    public final Integer interrupt_seq;

    @ProtoField(tag=28, type=Datatype.UINT32)
    public final Integer retry_group_id;

    @ProtoField(tag=12, type=Datatype.UINT32)
    public final Integer play_type;

    @ProtoField(tag=13, type=Datatype.UINT64)
    public final Long req_start;

    @ProtoField(tag=14, type=Datatype.UINT64)
    public final Long dns_start;

    @ProtoField(tag=15, type=Datatype.UINT64)
    public final Long dns_end;

    @ProtoField(tag=16, type=Datatype.UINT64)
    public final Long connect_start;

    @ProtoField(tag=17, type=Datatype.UINT64)
    public final Long connect_end;

    @ProtoField(tag=18, type=Datatype.UINT64)
    public final Long send_req;

    @ProtoField(tag=19, type=Datatype.UINT64)
    public final Long httpheader_recv;

    @ProtoField(tag=20, type=Datatype.UINT64)
    public final Long httpbody_recv;

    @ProtoField(tag=21, type=Datatype.UINT64)
    public final Long recv_first_frame_pkt_time;

    @ProtoField(tag=22, type=Datatype.UINT64)
    public final Long firstframe_decode_start;

    @ProtoField(tag=23, type=Datatype.UINT64)
    public final Long firstframe_decode_end;

    /**
     * Among the integer fields, only error_code is INT32, so it keeps negative values with their
     * sign; -1 compares and hashes as -1. Protobuf encodes a negative INT32 as a ten-byte varint.
     */
    @ProtoField(tag=24, type=Datatype.INT32)
    public final Integer error_code;

    @ProtoField(tag=25, type=Datatype.STRING)
    public final String error_msg;

    @ProtoField(tag=26, type=Datatype.UINT32)
    public final Integer live_scene;

    /**
     * Stores each argument as given, with no null check and no default substitution. All fields
     * are final, so the message cannot change after construction.
     */
    public LiveUrlStatusEvent(String session_id, String server_ip, String video_url, String cdn,
                              Integer url_stage, Integer req_stage, Integer end_stage, Integer interrupt_seq, Integer retry_group_id,
                              Integer play_type, Long req_start, Long dns_start, Long dns_end, Long connect_start, Long connect_end,
                              Long send_req, Long httpheader_recv, Long httpbody_recv, Long recv_first_frame_pkt_time,
                              Long firstframe_decode_start, Long firstframe_decode_end, Integer error_code,
                              String error_msg, Integer live_scene)
    {
        this.session_id = session_id;
        this.server_ip = server_ip;
        this.video_url = video_url;
        this.cdn = cdn;
        this.url_stage = url_stage;
        this.req_stage = req_stage;
        this.end_stage = end_stage;
        this.interrupt_seq = interrupt_seq;
        this.retry_group_id = retry_group_id;
        this.play_type = play_type;
        this.req_start = req_start;
        this.dns_start = dns_start;
        this.dns_end = dns_end;
        this.connect_start = connect_start;
        this.connect_end = connect_end;
        this.send_req = send_req;
        this.httpheader_recv = httpheader_recv;
        this.httpbody_recv = httpbody_recv;
        this.recv_first_frame_pkt_time = recv_first_frame_pkt_time;
        this.firstframe_decode_start = firstframe_decode_start;
        this.firstframe_decode_end = firstframe_decode_end;
        this.error_code = error_code;
        this.error_msg = error_msg;
        this.live_scene = live_scene;
    }

    /**
     * Reached only from Builder.build_2. Builder values are read once here, so later changes to
     * the builder do not reach this message. setBuilder comes after this(...) because Java
     * requires the delegating constructor call first.
     */
    private LiveUrlStatusEvent(Builder builder)
    {
        this(builder.session_id, builder.server_ip, builder.video_url, builder.cdn, builder.url_stage,
                builder.req_stage, builder.end_stage, builder.interrupt_seq, builder.retry_group_id,
                builder.play_type, builder.req_start, builder.dns_start, builder.dns_end, builder.connect_start,
                builder.connect_end, builder.send_req, builder.httpheader_recv, builder.httpbody_recv,
                builder.recv_first_frame_pkt_time, builder.firstframe_decode_start, builder.firstframe_decode_end,
                builder.error_code, builder.error_msg, builder.live_scene);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other)
    {
        // the perf hook, when installed, may supply the result itself
        if (perfEntry != null) {
            Object[] arrayOfObject = new Object[1];
            arrayOfObject[0] = other;
            // The argument goes to the hook in a one-element array, with Object as the parameter
            // type. Element 0 of the reply says whether to use the hook's answer, and element 1
            // holds the Boolean to return.
            Object[] arrayOfObject1 = ShPerfB.perf(arrayOfObject, this, perfEntry, false, 4, new Class[] { Object.class }, Boolean.TYPE);
            if (((Boolean)arrayOfObject1[0]).booleanValue()) {
                return (Boolean)arrayOfObject1[1];
            }
        }
        boolean bool;
        // Identity is checked before any field comparison.
        if (other == this) {
            bool = true;

        }else{

            // instanceof also rejects null, so equals(null) is false, and a Builder or any other
            // Message subclass is never equal to this event.
            if (!(other instanceof LiveUrlStatusEvent))
                bool = false;
            else {

                // Fields are compared in declaration order through Message's two-argument equals,
                // and && stops at the first difference. Two events that differ only in live_scene
                // still run all 23 earlier comparisons.
                bool = this.equals(this.session_id, ((LiveUrlStatusEvent)other).session_id)
                        && this.equals(this.server_ip, ((LiveUrlStatusEvent)other).server_ip)
                        && this.equals(this.video_url, ((LiveUrlStatusEvent)other).video_url)
                        && this.equals(this.cdn, ((LiveUrlStatusEvent)other).cdn)
                        && this.equals(this.url_stage, ((LiveUrlStatusEvent)other).url_stage)
                        && this.equals(this.req_stage, ((LiveUrlStatusEvent)other).req_stage)
                        && this.equals(this.end_stage, ((LiveUrlStatusEvent)other).end_stage)
                        && this.equals(this.interrupt_seq, ((LiveUrlStatusEvent)other).interrupt_seq)
                        && this.equals(this.retry_group_id, ((LiveUrlStatusEvent)other).retry_group_id)
                        && this.equals(this.play_type, ((LiveUrlStatusEvent)other).play_type)
                        && this.equals(this.req_start, ((LiveUrlStatusEvent)other).req_start)
                        && this.equals(this.dns_start, ((LiveUrlStatusEvent)other).dns_start)
                        && this.equals(this.dns_end, ((LiveUrlStatusEvent)other).dns_end)
                        && this.equals(this.connect_start, ((LiveUrlStatusEvent)other).connect_start)
                        && this.equals(this.connect_end, ((LiveUrlStatusEvent)other).connect_end)
                        && this.equals(this.send_req, ((LiveUrlStatusEvent)other).send_req)
                        && this.equals(this.httpheader_recv, ((LiveUrlStatusEvent)other).httpheader_recv)
                        && this.equals(this.httpbody_recv, ((LiveUrlStatusEvent)other).httpbody_recv)
                        && this.equals(this.recv_first_frame_pkt_time, ((LiveUrlStatusEvent)other).recv_first_frame_pkt_time)
                        && this.equals(this.firstframe_decode_start, ((LiveUrlStatusEvent)other).firstframe_decode_start)
                        && this.equals(this.firstframe_decode_end, ((LiveUrlStatusEvent)other).firstframe_decode_end)
                        && this.equals(this.error_code, ((LiveUrlStatusEvent)other).error_code)
                        && this.equals(this.error_msg, ((LiveUrlStatusEvent)other).error_msg)
                        && this.equals(this.live_scene, ((LiveUrlStatusEvent)other).live_scene);

            }
        }

        return bool;
    }

    @Override
    public int hashCode()
    {
        // Here the hook is consulted twice: ShPerfC.on decides whether to intercept, and then
        // ShPerfC.perf supplies the Integer that is returned.
        boolean bool = ShPerfC.checkNotNull(perfEntry);
        if (bool) {
            Object[] arrayOfObject1 = new Object[0];
            if (ShPerfC.on(arrayOfObject1, this, perfEntry, false, 5, new Class[0], Integer.TYPE)) {
                return ((Integer) ShPerfC.perf(new Object[0], this, perfEntry, false, 5, new Class[0], Integer.TYPE)).intValue();
            }
        }
        // the result is cached in Message.hashCode
        int i = this.hashCode;
        // Zero means "not yet computed", so a message whose fields all hash to zero, such as one
        // with every field null, is rehashed on every call. Caching works because all fields are
        // final, so the stored value cannot go stale.
        if (i == 0) {
            String str1 = this.session_id;
            // Each step adds a field's hash to the running total and multiplies by 37, wrapping on
            // int overflow. A null field adds 0 but still scales the total. For example, with only
            // error_code=5 and live_scene=1 set, every earlier step leaves 0; error_code gives
            // (0+5)*37=185, a null error_msg gives 185*37=6845, and live_scene gives 6846.
            i = (str1 != null ? str1.hashCode() : 0) * 37;
            str1 = this.server_ip;
            i = (i + (str1 != null ? str1.hashCode() : 0)) * 37;
            str1 = this.video_url;
            i = (i + (str1 != null ? str1.hashCode() : 0)) * 37;
            str1 = this.cdn;
            i = (i + (str1 != null ? str1.hashCode() : 0)) * 37;
            Integer integer = this.url_stage;
            i = (i + (integer != null ? integer.hashCode() : 0)) * 37;
            integer = this.req_stage;
            i = (i + (integer != null ? integer.hashCode() : 0)) * 37;
            integer = this.end_stage;
            i = (i + (integer != null ? integer.hashCode() : 0)) * 37;
            integer = this.interrupt_seq;
            i = (i + (integer != null ? integer.hashCode() : 0)) * 37;
            integer = this.retry_group_id;
            i = (i + (integer != null ? integer.hashCode() : 0)) * 37;
            integer = this.play_type;
            i = (i + (integer != null ? integer.hashCode() : 0)) * 37;
            Long ll = this.req_start;
            i = (i + (ll != null ? ll.hashCode() : 0)) * 37;
            ll = this.dns_start;
            i = (i + (ll != null ? ll.hashCode() : 0)) * 37;
            ll = this.dns_end;
            i = (i + (ll != null ? ll.hashCode() : 0)) * 37;
            ll = this.connect_start;
            i = (i + (ll != null ? ll.hashCode() : 0)) * 37;
            ll = this.connect_end;
            i = (i + (ll != null ? ll.hashCode() : 0)) * 37;
            ll = this.send_req;
            i = (i + (ll != null ? ll.hashCode() : 0)) * 37;
            ll = this.httpheader_recv;
            i = (i + (ll != null ? ll.hashCode() : 0)) * 37;
            ll = this.httpbody_recv;
            i = (i + (ll != null ? ll.hashCode() : 0)) * 37;
            ll = this.recv_first_frame_pkt_time;
            i = (i + (ll != null ? ll.hashCode() : 0)) * 37;
            ll = this.firstframe_decode_start;
            i = (i + (ll != null ? ll.hashCode() : 0)) * 37;
            ll = this.firstframe_decode_end;
            i = (i + (ll != null ? ll.hashCode() : 0)) * 37;
            integer = this.error_code;
            i = (i + (integer != null ? integer.hashCode() : 0)) * 37;
            str1 = this.error_msg;
            i = (i + (str1 != null ? str1.hashCode() : 0)) * 37;
            integer = this.live_scene;
            // The last field is added without a final multiplication, so live_scene's hash enters
            // unscaled.
            i = i + (integer != null ? integer.hashCode() : 0);

            // The value is written only after it is fully computed. Two threads racing here
            // compute and store the same number.
            this.hashCode = i;
        }
        return i;
    }

    /**
     * A mutable, chainable holder for the same 24 fields. Every field starts null, and each setter
     * only assigns and returns this, so setting a field twice keeps the last value and passing
     * null clears it.
     */
    public static final class Builder extends Message.Builder
    {
        /**
         * This is separate from LiveUrlStatusEvent.perfEntry; inside this class, build and build_2
         * resolve perfEntry to this field.
         */
        public static IAFz3z perfEntry;
        public String session_id;
        public String server_ip;
        public String video_url;
        public String cdn;
        public Integer url_stage;
        public Integer req_stage;
        public Integer end_stage;
        public Integer interrupt_seq;
        public Integer retry_group_id;
        public Integer play_type;
        public Long req_start;
        public Long dns_start;
        public Long dns_end;
        public Long connect_start;
        public Long connect_end;
        public Long send_req;
        public Long httpheader_recv;
        public Long httpbody_recv;
        public Long recv_first_frame_pkt_time;
        public Long firstframe_decode_start;
        public Long firstframe_decode_end;
        public Integer error_code;
        public String error_msg;
        public Integer live_scene;

        public Builder()
        {
        }

        /**
         * Copies each field of an existing message so it can be altered and rebuilt. With a null
         * message it returns right after super(message), leaving every field null.
         */
        public Builder(LiveUrlStatusEvent message)
        {
            super(message);
            if (message == null)
                return;
            this.session_id = message.session_id;
            this.server_ip = message.server_ip;
            this.video_url = message.video_url;
            this.cdn = message.cdn;
            this.url_stage = message.url_stage;
            this.req_stage = message.req_stage;
            this.end_stage = message.end_stage;
            this.interrupt_seq = message.interrupt_seq;
            this.retry_group_id = message.retry_group_id;
            this.play_type = message.play_type;
            this.req_start = message.req_start;
            this.dns_start = message.dns_start;
            this.dns_end = message.dns_end;
            this.connect_start = message.connect_start;
            this.connect_end = message.connect_end;
            this.send_req = message.send_req;
            this.httpheader_recv = message.httpheader_recv;
            this.httpbody_recv = message.httpbody_recv;
            this.recv_first_frame_pkt_time = message.recv_first_frame_pkt_time;
            this.firstframe_decode_start = message.firstframe_decode_start;
            this.firstframe_decode_end = message.firstframe_decode_end;
            this.error_code = message.error_code;
            this.error_msg = message.error_msg;
            this.live_scene = message.live_scene;
        }
        /**
         * Unlike equals, this calls ShPerfA.perf whether or not perfEntry is set, and returns the
         * reply's result only when its on flag is set. The builder can be built again afterwards;
         * each build yields a separate message holding the values current at that time.
         */
        public LiveUrlStatusEvent build_2()
        {
            Object[] arrayOfObject = new Object[0];
            AFz2aModel localIncrementalChange = ShPerfA.perf(arrayOfObject, this, perfEntry, false, 3, new Class[0], LiveUrlStatusEvent.class);
            if (localIncrementalChange.on) {
                return (LiveUrlStatusEvent)localIncrementalChange.result;
            }
            return new LiveUrlStatusEvent(this);
        }

        /**
         * No setter validates its value, so a negative url_stage or an empty session_id, for
         * example, is accepted and stored as given.
         */
        public Builder cdn(String cdn) {
            this.cdn = cdn;
            return this;
        }

        public Builder connect_end(Long connect_end) {
            this.connect_end = connect_end;
            return this;
        }

        public Builder connect_start(Long connect_start) {
            this.connect_start = connect_start;
            return this;
        }

        public Builder dns_end(Long dns_end) {
            this.dns_end = dns_end;
            return this;
        }

        public Builder dns_start(Long dns_start) {
            this.dns_start = dns_start;
            return this;
        }

        public Builder end_stage(Integer end_stage) {
            this.end_stage = end_stage;
            return this;
        }

        public Builder error_code(Integer error_code) {
            this.error_code = error_code;
            return this;
        }

        public Builder error_msg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public Builder firstframe_decode_end(Long firstframe_decode_end) {
            this.firstframe_decode_end = firstframe_decode_end;
            return this;
        }

        public Builder firstframe_decode_start(Long firstframe_decode_start) {
            this.firstframe_decode_start = firstframe_decode_start;
            return this;
        }

        public Builder httpbody_recv(Long httpbody_recv) {
            this.httpbody_recv = httpbody_recv;
            return this;
        }

        public Builder httpheader_recv(Long httpheader_recv) {
            this.httpheader_recv = httpheader_recv;
            return this;
        }

        public Builder interrupt_seq(Integer interrupt_seq) {
            this.interrupt_seq = interrupt_seq;
            return this;
        }

        public Builder live_scene(Integer live_scene) {
            this.live_scene = live_scene;
            return this;
        }

        public Builder play_type(Integer play_type) {
            this.play_type = play_type;
            return this;
        }

        public Builder recv_first_frame_pkt_time(Long recv_first_frame_pkt_time) {
            this.recv_first_frame_pkt_time = recv_first_frame_pkt_time;
            return this;
        }

        public Builder req_stage(Integer req_stage) {
            this.req_stage = req_stage;
            return this;
        }

        public Builder req_start(Long req_start) {
            this.req_start = req_start;
            return this;
        }

        public Builder retry_group_id(Integer retry_group_id) {
            this.retry_group_id = retry_group_id;
            return this;
        }

        public Builder send_req(Long send_req) {
            this.send_req = send_req;
            return this;
        }

        public Builder server_ip(String server_ip) {
            this.server_ip = server_ip;
            return this;
        }

        public Builder session_id(String session_id) {
            this.session_id = session_id;
            return this;
        }

        public Builder url_stage(Integer url_stage) {
            this.url_stage = url_stage;
            return this;
        }

        public Builder video_url(String video_url) {
            this.video_url = video_url;
            return this;
        }

        /**
         * This is the Message.Builder override. It consults the hook with Message as the result
         * type, then delegates to build_2, which consults it again with LiveUrlStatusEvent, so a
         * build that is not intercepted passes two hook checks before the constructor runs.
         * Callers that need the concrete type can call build_2 instead of casting.
         */
        @Override
        public Message build() {
            Object[] arrayOfObject = new Object[0];
            AFz2aModel localIncrementalChange = ShPerfA.perf(arrayOfObject, this, perfEntry, false, 3, new Class[0], Message.class);
            if (localIncrementalChange.on) {
                return (Message)localIncrementalChange.result;
            }
            return build_2();
        }

    }
}
