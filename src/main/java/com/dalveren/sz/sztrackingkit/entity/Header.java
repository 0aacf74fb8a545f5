package com.dalveren.sz.sztrackingkit.entity;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Tracking-kit event header: the event and scene ids, the user, the device and client, and the times.
 * Tags follow the field order; renumbering one breaks decoding of data written with the old tag.
 */
public final class Header extends Message {
    private static final long serialVersionUID = 0;

    @ProtoField(tag = 1, type = Datatype.UINT32)
    public final Integer id;

    @ProtoField(tag = 2, type = Datatype.UINT32)
    public final Integer scene_id;

    @ProtoField(tag = 3, type = Datatype.UINT64)
    public final Long uid;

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

    private Header(Header.Builder builder) {
        this(builder.id, builder.scene_id, builder.uid, builder.device_id, builder.device_model, builder.os, builder.os_version, builder.client_version, builder.client_ip, builder.network, builder.country, builder.ua, builder.sdk_version, builder.timestamp, builder.adjust_timestamp, builder.sdk_type, builder.ab_test);
        setBuilder(builder);
    }

    public Header(Integer id, Integer scene_id, Long uid, String device_id, String device_model, Integer os, String os_version, String client_version, String client_ip, Integer network, String country, String ua, String sdk_version, Long timestamp, Long adjust_timestamp, Integer sdk_type, String ab_test) {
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
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Header)) return false;
        Header other = (Header) o;
        return equals(id, other.id)
                && equals(scene_id, other.scene_id)
                && equals(uid, other.uid)
                && equals(device_id, other.device_id)
                && equals(device_model, other.device_model)
                && equals(os, other.os)
                && equals(os_version, other.os_version)
                && equals(client_version, other.client_version)
                && equals(client_ip, other.client_ip)
                && equals(network, other.network)
                && equals(country, other.country)
                && equals(ua, other.ua)
                && equals(sdk_version, other.sdk_version)
                && equals(timestamp, other.timestamp)
                && equals(adjust_timestamp, other.adjust_timestamp)
                && equals(sdk_type, other.sdk_type)
                && equals(ab_test, other.ab_test);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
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
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Header> {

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

        public Builder() {
        }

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
        }

        public Header.Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Header.Builder scene_id(Integer scene_id) {
            this.scene_id = scene_id;
            return this;
        }

        public Header.Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Header.Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Header.Builder device_model(String device_model) {
            this.device_model = device_model;
            return this;
        }

        public Header.Builder os(Integer os) {
            this.os = os;
            return this;
        }

        public Header.Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        public Header.Builder client_version(String client_version) {
            this.client_version = client_version;
            return this;
        }

        public Header.Builder client_ip(String client_ip) {
            this.client_ip = client_ip;
            return this;
        }

        public Header.Builder network(Integer network) {
            this.network = network;
            return this;
        }

        public Header.Builder country(String country) {
            this.country = country;
            return this;
        }

        public Header.Builder ua(String ua) {
            this.ua = ua;
            return this;
        }

        public Header.Builder sdk_version(String sdk_version) {
            this.sdk_version = sdk_version;
            return this;
        }

        public Header.Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Header.Builder adjust_timestamp(Long adjust_timestamp) {
            this.adjust_timestamp = adjust_timestamp;
            return this;
        }

        public Header.Builder sdk_type(Integer sdk_type) {
            this.sdk_type = sdk_type;
            return this;
        }

        public Header.Builder ab_test(String ab_test) {
            this.ab_test = ab_test;
            return this;
        }

        @Override
        public Header build() {
            return new Header(this);
        }
    }
}
