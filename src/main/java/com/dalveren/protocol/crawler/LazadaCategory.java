/*
 * Immutable Wire protobuf message with six optional fields, four strings and two numbers under
 * tags 1 to 6, each null when unset. Builder gathers values in public fields and build() passes
 * them through the private constructor; the public constructor takes all six directly. equals and
 * hashCode include every field, with the hash cached in the base class.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LazadaCategory extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Defaults are never applied by the constructors; readers must swap a null field for these
     * themselves.
     */
    public static final String DEFAULT_CATEGORY_ID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_PARENT = "";
    public static final Integer DEFAULT_STATUS = 0;
    public static final Long DEFAULT_MTIME = 0L;

    /**
     * Tags fix the encoding and must stay stable for data already written.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String category_id;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String name;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String url;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String parent;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer status;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long mtime;

    public LazadaCategory(String category_id, String name, String url, String parent, Integer status, Long mtime) {
        this.category_id = category_id;
        this.name = name;
        this.url = url;
        this.parent = parent;
        this.status = status;
        this.mtime = mtime;
    }

    private LazadaCategory(Builder builder) {
        this(builder.category_id, builder.name, builder.url, builder.parent, builder.status, builder.mtime);
        // Lets the Wire base class take over builder state it tracks, such as unknown fields.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // Being final and unrelated by inheritance, the MY, PH and SG category classes never equal
        // this one, even with the same field values.
        if (!(other instanceof LazadaCategory)) return false;
        LazadaCategory o = (LazadaCategory) other;
        return equals(category_id, o.category_id)
                && equals(name, o.name)
                && equals(url, o.url)
                && equals(parent, o.parent)
                && equals(status, o.status)
                && equals(mtime, o.mtime);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // An uncached hash is 0, so a message whose fields are all null is rehashed on each call.
        if (result == 0) {
            // Each step is result*37 plus the field hash, null counting as 0; only status = 1 set
            // gives 1, then 37 after the mtime step.
            result = category_id != null ? category_id.hashCode() : 0;
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (parent != null ? parent.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Setters assign and return this for chaining; null clears a field.
     */
    public static final class Builder extends Message.Builder<LazadaCategory> {

        public String category_id;
        public String name;
        public String url;
        public String parent;
        public Integer status;
        public Long mtime;

        public Builder() {
        }

        public Builder(LazadaCategory message) {
            super(message);
            // With a null message every field stays null.
            if (message == null) return;
            this.category_id = message.category_id;
            this.name = message.name;
            this.url = message.url;
            this.parent = message.parent;
            this.status = message.status;
            this.mtime = message.mtime;
        }

        public Builder category_id(String category_id) {
            this.category_id = category_id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder parent(String parent) {
            this.parent = parent;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder mtime(Long mtime) {
            this.mtime = mtime;
            return this;
        }

        @Override
        public LazadaCategory build() {
            // Each call yields a fresh message, leaving the builder reusable.
            return new LazadaCategory(this);
        }
    }

}
