/*
 * Holds one immutable result record for a stream connection, which carries an action code, a host
 * flag and three counters next to the shared session, room, server and URL strings. A caller
 * either fills all nine values through the public constructor or sets them on the Builder and
 * calls build(), which copies the builder's fields in through the private constructor. Tags 1 to 9
 * fix the wire layout through ProtoField, and any field may be left null. equals compares the nine
 * values pairwise, and hashCode combines them in the same order and caches the result in the base
 * class.
 */
package com.dalveren.livetechsdk.trackreport.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * Wire message StreamFinalResultEvent of the live tech tracking protocol, as the Wire generator makes it, with the
 * fields that the event creators set (tags in the order the creators set them).
 */
public final class StreamFinalResultEvent extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String session_id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String room_id;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String server_ip;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String video_url;

    @ProtoField(tag = 5, type = Datatype.UINT32)
    public final Integer action;

    /**
     * BOOL maps to a nullable Boolean, so three states exist: true, false and null (not sent);
     * equals and hashCode keep all three apart.
     */
    @ProtoField(tag = 6, type = Datatype.BOOL)
    public final Boolean is_host;

    @ProtoField(tag = 7, type = Datatype.UINT32)
    public final Integer try_cnt;

    @ProtoField(tag = 8, type = Datatype.UINT32)
    public final Integer connect_cnt_para;

    @ProtoField(tag = 9, type = Datatype.UINT32)
    public final Integer connect_interval_para;

    /**
     * Takes the values in tag order; because five of the nine parameters share the type Integer or
     * String, a swapped argument still compiles, so the order must follow the field list.
     */
    public StreamFinalResultEvent(String session_id, String room_id, String server_ip, String video_url, Integer action, Boolean is_host, Integer try_cnt, Integer connect_cnt_para, Integer connect_interval_para) {
        this.session_id = session_id;
        this.room_id = room_id;
        this.server_ip = server_ip;
        this.video_url = video_url;
        this.action = action;
        this.is_host = is_host;
        this.try_cnt = try_cnt;
        this.connect_cnt_para = connect_cnt_para;
        this.connect_interval_para = connect_interval_para;
    }

    /**
     * After the field copy, setBuilder lets the Message base take what the builder holds; the
     * event is then fixed, and later changes to the builder do not affect it.
     */
    private StreamFinalResultEvent(Builder builder) {
        this(builder.session_id, builder.room_id, builder.server_ip, builder.video_url, builder.action, builder.is_host, builder.try_cnt, builder.connect_cnt_para, builder.connect_interval_para);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof StreamFinalResultEvent)) return false;
        StreamFinalResultEvent o = (StreamFinalResultEvent) other;
        // Two events are equal only if every field is equal under Message's null-safe helper; a
        // different subclass or null fails the instanceof test first.
        return equals(session_id, o.session_id)
                && equals(room_id, o.room_id)
                && equals(server_ip, o.server_ip)
                && equals(video_url, o.video_url)
                && equals(action, o.action)
                && equals(is_host, o.is_host)
                && equals(try_cnt, o.try_cnt)
                && equals(connect_cnt_para, o.connect_cnt_para)
                && equals(connect_interval_para, o.connect_interval_para);
    }

    @Override
    public int hashCode() {
        // Caching relies on the base hashCode field being 0 until the first computation, so a
        // total of 0 is recomputed each time.
        int result = hashCode;
        if (result == 0) {
            result = session_id != null ? session_id.hashCode() : 0;
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (server_ip != null ? server_ip.hashCode() : 0);
            result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
            result = result * 37 + (action != null ? action.hashCode() : 0);
            // Worked case: with only is_host set to true, Boolean.TRUE hashes to 1231, and the
            // three fields after it each multiply by 37, giving 1231 × 50653 = 62353843; false
            // would start from 1237 instead.
            result = result * 37 + (is_host != null ? is_host.hashCode() : 0);
            result = result * 37 + (try_cnt != null ? try_cnt.hashCode() : 0);
            result = result * 37 + (connect_cnt_para != null ? connect_cnt_para.hashCode() : 0);
            result = result * 37 + (connect_interval_para != null ? connect_interval_para.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<StreamFinalResultEvent> {
        public String session_id;
        public String room_id;
        public String server_ip;
        public String video_url;
        public Integer action;
        public Boolean is_host;
        public Integer try_cnt;
        public Integer connect_cnt_para;
        public Integer connect_interval_para;

        public Builder() {
        }

        /**
         * A null message leaves every field null; otherwise the builder starts as a copy, so one
         * changed setter and build() give a near-duplicate event.
         */
        public Builder(StreamFinalResultEvent message) {
            super(message);
            if (message == null) return;
            this.session_id = message.session_id;
            this.room_id = message.room_id;
            this.server_ip = message.server_ip;
            this.video_url = message.video_url;
            this.action = message.action;
            this.is_host = message.is_host;
            this.try_cnt = message.try_cnt;
            this.connect_cnt_para = message.connect_cnt_para;
            this.connect_interval_para = message.connect_interval_para;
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

        public Builder action(Integer action) {
            this.action = action;
            return this;
        }

        public Builder is_host(Boolean is_host) {
            this.is_host = is_host;
            return this;
        }

        public Builder try_cnt(Integer try_cnt) {
            this.try_cnt = try_cnt;
            return this;
        }

        public Builder connect_cnt_para(Integer connect_cnt_para) {
            this.connect_cnt_para = connect_cnt_para;
            return this;
        }

        public Builder connect_interval_para(Integer connect_interval_para) {
            this.connect_interval_para = connect_interval_para;
            return this;
        }

        @Override
        public StreamFinalResultEvent build() {
            return new StreamFinalResultEvent(this);
        }
    }
}
