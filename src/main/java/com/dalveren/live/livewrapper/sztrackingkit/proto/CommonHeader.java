/*
 * Protobuf message holding device details shared by a batch of events: device id, device model, an
 * os code and a user agent, under tags 1 to 4. Instances are immutable. The nested Builder
 * collects values, and build() passes them to the private constructor, which in turn delegates to
 * the public one. equals compares all four fields, and hashCode is computed on first use and
 * cached in Message's field.
 */
package com.dalveren.live.livewrapper.sztrackingkit.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CommonHeader extends Message {
    private static final long serialVersionUID = 0;

    /**
     * Default for os when it is absent. Neither constructor applies it, so an unset os stays null
     * in the message.
     */
    public static final Integer DEFAULT_OS = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String device_id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String device_model;

    @ProtoField(tag = 3, type = Datatype.UINT32)
    public final Integer os;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String ua;

    private CommonHeader(CommonHeader.Builder builder) {
        // Delegating to the public constructor makes both creation paths assign fields the same
        // way before the builder is registered with Message.
        this(builder.device_id, builder.device_model, builder.os, builder.ua);
        setBuilder(builder);
    }

    public CommonHeader(String device_id, String device_model, Integer os, String ua) {
        this.device_id = device_id;
        this.device_model = device_model;
        this.os = os;
        this.ua = ua;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CommonHeader)) return false;
        CommonHeader other = (CommonHeader) o;
        // Uses Message's null-tolerant equals helper for each field, so two headers whose four
        // fields are all null are equal.
        return equals(device_id, other.device_id)
                && equals(device_model, other.device_model)
                && equals(os, other.os)
                && equals(ua, other.ua);
    }

    @Override
    public int hashCode() {
        // Zero means "not yet computed", so a header whose fields hash to 0, for example one with
        // every field null, is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = device_id != null ? device_id.hashCode() : 0;
            // Each step multiplies by 37 and adds the next field's hash, with null adding 0. For
            // example, with only os = 1 set: 0, then 0, then 0*37+1 = 1, then 1*37+0 = 37.
            result = result * 37 + (device_model != null ? device_model.hashCode() : 0);
            result = result * 37 + (os != null ? os.hashCode() : 0);
            result = result * 37 + (ua != null ? ua.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CommonHeader> {

        public String device_id;

        public String device_model;

        public Integer os;

        public String ua;

        public Builder() {
        }

        public Builder(CommonHeader message) {
            super(message);
            // A null message gives an empty builder. Otherwise the four references are copied, and
            // since they are Strings and Integers, later builder changes cannot alter the source
            // message.
            if (message == null) return;
            this.device_id = message.device_id;
            this.device_model = message.device_model;
            this.os = message.os;
            this.ua = message.ua;
        }

        /**
         * Setters return the builder so calls chain. None validates, so passing null simply clears
         * that field.
         */
        public CommonHeader.Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public CommonHeader.Builder device_model(String device_model) {
            this.device_model = device_model;
            return this;
        }

        public CommonHeader.Builder os(Integer os) {
            this.os = os;
            return this;
        }

        public CommonHeader.Builder ua(String ua) {
            this.ua = ua;
            return this;
        }

        @Override
        public CommonHeader build() {
            // No field is checked before building, so any of the four may be null in the result.
            return new CommonHeader(this);
        }
    }
}
