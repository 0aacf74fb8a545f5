/*
 * Holds the per-event header as a Wire message of 29 optional fields with tags 1 to 29, built
 * either through the public all-field constructor or through the Builder. A Builder collects
 * values in public fields or through chained setters; build() passes them to the private
 * constructor, which forwards them to the all-field constructor and then hands the builder to
 * Message.setBuilder. The fields are final and of immutable types, so a built header does not
 * change. equals and hashCode cover every field in tag order, and the hash is cached in the
 * inherited hashCode field.
 */
package com.dalveren.sz.sztrackingkit.entity;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Tracking-kit event header: the event and scene ids, the user, the device and client, and the times.
 * Tags follow the field order; renumbering one breaks decoding of data written with the old tag.
 */
public final class Header extends Message {
    /**
     * An explicit value keeps Java serialization from deriving a version from the class shape.
     */
    private static final long serialVersionUID = 0;

    /**
     * UINT32 values travel in a Java Integer, so numbers from 2^31 upward read back as negative;
     * every other UINT32 field here shares this.
     */
    @ProtoField(tag = 1, type = Datatype.UINT32)
    public final Integer id;

    @ProtoField(tag = 2, type = Datatype.UINT32)
    public final Integer scene_id;

    /**
     * UINT64 values travel in a Long, so numbers from 2^63 upward read back as negative, as for
     * timestamp and adjust_timestamp too.
     */
    @ProtoField(tag = 3, type = Datatype.UINT64)
    public final Long uid;

    /**
     * Every field is a reference type, so null can mark a value never set, which a primitive could
     * not express.
     */
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String device_id;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String device_model;

    @ProtoField(tag = 6, type = Datatype.UINT32)
    public final Integer os;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String os_version;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String client_version;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public final String client_ip;

    /**
     * NetworkUtil.getNetworkState returns an int from 0 to 3, a range this UINT32 field holds as
     * is.
     */
    @ProtoField(tag = 10, type = Datatype.UINT32)
    public final Integer network;

    @ProtoField(tag = 11, type = Datatype.STRING)
    public final String country;

    @ProtoField(tag = 12, type = Datatype.STRING)
    public final String ua;

    @ProtoField(tag = 13, type = Datatype.STRING)
    public final String sdk_version;

    @ProtoField(tag = 14, type = Datatype.UINT64)
    public final Long timestamp;

    @ProtoField(tag = 15, type = Datatype.UINT64)
    public final Long adjust_timestamp;

    @ProtoField(tag = 16, type = Datatype.UINT32)
    public final Integer sdk_type;

    @ProtoField(tag = 17, type = Datatype.STRING)
    public final String ab_test;

    @ProtoField(tag = 18, type = Datatype.UINT32)
    public final Integer data_source_type;

    @ProtoField(tag = 19, type = Datatype.UINT32)
    public final Integer biz;

    @ProtoField(tag = 20, type = Datatype.STRING)
    public final String trace_id;

    @ProtoField(tag = 21, type = Datatype.UINT32)
    public final Integer qos_type;

    /**
     * is_new_user is a UINT32, so it can hold any number, not only 0 or 1; is_first_session at tag
     * 26 is the only BOOL field, where null, true and false are three separate states.
     */
    @ProtoField(tag = 22, type = Datatype.UINT32)
    public final Integer is_new_user;

    @ProtoField(tag = 23, type = Datatype.UINT32)
    public final Integer live_type;

    @ProtoField(tag = 24, type = Datatype.STRING)
    public final String event_unique_id;

    @ProtoField(tag = 25, type = Datatype.STRING)
    public final String entrance;

    @ProtoField(tag = 26, type = Datatype.BOOL)
    public final Boolean is_first_session;

    @ProtoField(tag = 27, type = Datatype.UINT32)
    public final Integer is_full_screen;

    @ProtoField(tag = 28, type = Datatype.UINT32)
    public final Integer stream_type;

    /**
     * page_id holds the highest tag, 29. Adding a field means a new tag and matching entries in
     * both constructors, equals, hashCode, the Builder fields, its copy constructor and a setter;
     * a field left out of equals and hashCode would let headers that differ only in it compare
     * equal.
     */
    @ProtoField(tag = 29, type = Datatype.STRING)
    public final String page_id;

    /**
     * Takes all 29 values in tag order; several same-typed parameters sit side by side, so a
     * swapped pair still compiles, which the named Builder setters avoid.
     */
    public Header(Integer id, Integer scene_id, Long uid, String device_id, String device_model, Integer os, String os_version, String client_version, String client_ip, Integer network, String country, String ua, String sdk_version, Long timestamp, Long adjust_timestamp, Integer sdk_type, String ab_test, Integer data_source_type, Integer biz, String trace_id, Integer qos_type, Integer is_new_user, Integer live_type, String event_unique_id, String entrance, Boolean is_first_session, Integer is_full_screen, Integer stream_type, String page_id) {
        // Assigns each argument straight through with no checks; Strings and boxed numbers are
        // immutable, so sharing them with the caller cannot change the header later.
        this.id = id;
        this.scene_id = scene_id;
        this.uid = uid;
        this.device_id = device_id;
        this.device_model = device_model;
        this.os = os;
        this.os_version = os_version;
        this.client_version = client_version;
        this.client_ip = client_ip;
        this.network = network;
        this.country = country;
        this.ua = ua;
        this.sdk_version = sdk_version;
        this.timestamp = timestamp;
        this.adjust_timestamp = adjust_timestamp;
        this.sdk_type = sdk_type;
        this.ab_test = ab_test;
        this.data_source_type = data_source_type;
        this.biz = biz;
        this.trace_id = trace_id;
        this.qos_type = qos_type;
        this.is_new_user = is_new_user;
        this.live_type = live_type;
        this.event_unique_id = event_unique_id;
        this.entrance = entrance;
        this.is_first_session = is_first_session;
        this.is_full_screen = is_full_screen;
        this.stream_type = stream_type;
        this.page_id = page_id;
    }

    private Header(Builder builder) {
        // Forwards each builder field in tag order, so this call and the public constructor's
        // parameter list must stay in step.
        this(builder.id, builder.scene_id, builder.uid, builder.device_id, builder.device_model, builder.os, builder.os_version, builder.client_version, builder.client_ip, builder.network, builder.country, builder.ua, builder.sdk_version, builder.timestamp, builder.adjust_timestamp, builder.sdk_type, builder.ab_test, builder.data_source_type, builder.biz, builder.trace_id, builder.qos_type, builder.is_new_user, builder.live_type, builder.event_unique_id, builder.entrance, builder.is_first_session, builder.is_full_screen, builder.stream_type, builder.page_id);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-circuits, and anything that is not a Header, null included, is unequal.
        if (other == this) return true;
        if (!(other instanceof Header)) return false;
        Header o = (Header) other;
        // Compares field by field in tag order and stops at the first difference, so all 29 fields
        // must match for two headers to be equal.
        return equals(id, o.id)
                && equals(scene_id, o.scene_id)
                && equals(uid, o.uid)
                && equals(device_id, o.device_id)
                && equals(device_model, o.device_model)
                && equals(os, o.os)
                && equals(os_version, o.os_version)
                && equals(client_version, o.client_version)
                && equals(client_ip, o.client_ip)
                && equals(network, o.network)
                && equals(country, o.country)
                && equals(ua, o.ua)
                && equals(sdk_version, o.sdk_version)
                && equals(timestamp, o.timestamp)
                && equals(adjust_timestamp, o.adjust_timestamp)
                && equals(sdk_type, o.sdk_type)
                && equals(ab_test, o.ab_test)
                && equals(data_source_type, o.data_source_type)
                && equals(biz, o.biz)
                && equals(trace_id, o.trace_id)
                && equals(qos_type, o.qos_type)
                && equals(is_new_user, o.is_new_user)
                && equals(live_type, o.live_type)
                && equals(event_unique_id, o.event_unique_id)
                && equals(entrance, o.entrance)
                && equals(is_first_session, o.is_first_session)
                && equals(is_full_screen, o.is_full_screen)
                && equals(stream_type, o.stream_type)
                && equals(page_id, o.page_id);
    }

    @Override
    public int hashCode() {
        // A computed 0, as when every field is null, is never stored, so that header rehashes on
        // each call.
        int result = hashCode;
        if (result == 0) {
            // Folds the fields in tag order with multiplier 37, null counting as 0, so order
            // matters: id 1 and scene_id 2 give 1 × 37 + 2 = 39 after two steps, the swapped
            // values 2 × 37 + 1 = 75; later steps wrap on int overflow.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (scene_id != null ? scene_id.hashCode() : 0);
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
            result = result * 37 + (device_model != null ? device_model.hashCode() : 0);
            result = result * 37 + (os != null ? os.hashCode() : 0);
            result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
            result = result * 37 + (client_version != null ? client_version.hashCode() : 0);
            result = result * 37 + (client_ip != null ? client_ip.hashCode() : 0);
            result = result * 37 + (network != null ? network.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (ua != null ? ua.hashCode() : 0);
            result = result * 37 + (sdk_version != null ? sdk_version.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (adjust_timestamp != null ? adjust_timestamp.hashCode() : 0);
            result = result * 37 + (sdk_type != null ? sdk_type.hashCode() : 0);
            result = result * 37 + (ab_test != null ? ab_test.hashCode() : 0);
            result = result * 37 + (data_source_type != null ? data_source_type.hashCode() : 0);
            result = result * 37 + (biz != null ? biz.hashCode() : 0);
            result = result * 37 + (trace_id != null ? trace_id.hashCode() : 0);
            result = result * 37 + (qos_type != null ? qos_type.hashCode() : 0);
            result = result * 37 + (is_new_user != null ? is_new_user.hashCode() : 0);
            result = result * 37 + (live_type != null ? live_type.hashCode() : 0);
            result = result * 37 + (event_unique_id != null ? event_unique_id.hashCode() : 0);
            result = result * 37 + (entrance != null ? entrance.hashCode() : 0);
            result = result * 37 + (is_first_session != null ? is_first_session.hashCode() : 0);
            result = result * 37 + (is_full_screen != null ? is_full_screen.hashCode() : 0);
            result = result * 37 + (stream_type != null ? stream_type.hashCode() : 0);
            result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
            // Stored only after every field is folded in, so a partial value is never cached.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable staging area for a Header: values may be set through the public fields directly or
     * through the chained setters, in any order and more than once, the last write winning.
     */
    public static final class Builder extends Message.Builder<Header> {
        /**
         * These fields mirror the message's fields one for one in name and type, and build() reads
         * every one of them.
         */
        public Integer id;
        public Integer scene_id;
        public Long uid;
        public String device_id;
        public String device_model;
        public Integer os;
        public String os_version;
        public String client_version;
        public String client_ip;
        public Integer network;
        public String country;
        public String ua;
        public String sdk_version;
        public Long timestamp;
        public Long adjust_timestamp;
        public Integer sdk_type;
        public String ab_test;
        public Integer data_source_type;
        public Integer biz;
        public String trace_id;
        public Integer qos_type;
        public Integer is_new_user;
        public Integer live_type;
        public String event_unique_id;
        public String entrance;
        public Boolean is_first_session;
        public Integer is_full_screen;
        public Integer stream_type;
        public String page_id;

        /**
         * Starts with every field null.
         */
        public Builder() {
        }

        /**
         * Copies all 29 values from an existing header so that a changed copy can be built; a null
         * header yields an empty builder.
         */
        public Builder(Header message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.scene_id = message.scene_id;
            this.uid = message.uid;
            this.device_id = message.device_id;
            this.device_model = message.device_model;
            this.os = message.os;
            this.os_version = message.os_version;
            this.client_version = message.client_version;
            this.client_ip = message.client_ip;
            this.network = message.network;
            this.country = message.country;
            this.ua = message.ua;
            this.sdk_version = message.sdk_version;
            this.timestamp = message.timestamp;
            this.adjust_timestamp = message.adjust_timestamp;
            this.sdk_type = message.sdk_type;
            this.ab_test = message.ab_test;
            this.data_source_type = message.data_source_type;
            this.biz = message.biz;
            this.trace_id = message.trace_id;
            this.qos_type = message.qos_type;
            this.is_new_user = message.is_new_user;
            this.live_type = message.live_type;
            this.event_unique_id = message.event_unique_id;
            this.entrance = message.entrance;
            this.is_first_session = message.is_first_session;
            this.is_full_screen = message.is_full_screen;
            this.stream_type = message.stream_type;
            this.page_id = message.page_id;
        }

        /**
         * Each setter only stores its argument, null included, and returns this for chaining; none
         * checks the value.
         */
        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder scene_id(Integer scene_id) {
            this.scene_id = scene_id;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder device_model(String device_model) {
            this.device_model = device_model;
            return this;
        }

        public Builder os(Integer os) {
            this.os = os;
            return this;
        }

        public Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        public Builder client_version(String client_version) {
            this.client_version = client_version;
            return this;
        }

        public Builder client_ip(String client_ip) {
            this.client_ip = client_ip;
            return this;
        }

        public Builder network(Integer network) {
            this.network = network;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder ua(String ua) {
            this.ua = ua;
            return this;
        }

        public Builder sdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder adjust_timestamp(Long adjust_timestamp) {
            this.adjust_timestamp = adjust_timestamp;
            return this;
        }

        public Builder sdk_type(Integer sdk_type) {
            this.sdk_type = sdk_type;
            return this;
        }

        public Builder ab_test(String ab_test) {
            this.ab_test = ab_test;
            return this;
        }

        public Builder data_source_type(Integer data_source_type) {
            this.data_source_type = data_source_type;
            return this;
        }

        public Builder biz(Integer biz) {
            this.biz = biz;
            return this;
        }

        public Builder trace_id(String trace_id) {
            this.trace_id = trace_id;
            return this;
        }

        public Builder qos_type(Integer qos_type) {
            this.qos_type = qos_type;
            return this;
        }

        public Builder is_new_user(Integer is_new_user) {
            this.is_new_user = is_new_user;
            return this;
        }

        public Builder live_type(Integer live_type) {
            this.live_type = live_type;
            return this;
        }

        public Builder event_unique_id(String event_unique_id) {
            this.event_unique_id = event_unique_id;
            return this;
        }

        public Builder entrance(String entrance) {
            this.entrance = entrance;
            return this;
        }

        public Builder is_first_session(Boolean is_first_session) {
            this.is_first_session = is_first_session;
            return this;
        }

        public Builder is_full_screen(Integer is_full_screen) {
            this.is_full_screen = is_full_screen;
            return this;
        }

        public Builder stream_type(Integer stream_type) {
            this.stream_type = stream_type;
            return this;
        }

        public Builder page_id(String page_id) {
            this.page_id = page_id;
            return this;
        }

        /**
         * Each call makes a new Header from the builder's current values, so one builder can
         * produce several headers, and later setter calls leave those already built unchanged.
         */
        @Override
        public Header build() {
            return new Header(this);
        }
    }
}
