/*
 * Category is an immutable Wire protobuf message with ten optional scalar fields tagged 1 to 10.
 * Each field is public, final and possibly null. Instances come either from the public all-fields
 * constructor or from Builder, whose chained setters fill public fields before build() hands them
 * to the private constructor. equals and hashCode use exactly the ten declared fields, and the
 * hash is cached in the inherited hashCode field once it is non-zero.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Category extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These are the protobuf default values for each field. The constructors never substitute
     * them, so an unset field stays null rather than taking its default.
     */
    public static final String DEFAULT_CATEGORY_ID = "";
    public static final String DEFAULT_CATEGORY_NAME = "";
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_PARENT = "";
    public static final Integer DEFAULT_PLATFORM = 0;
    public static final String DEFAULT_COUNTRY = "";
    public static final Long DEFAULT_MTIME = 0L;
    public static final Integer DEFAULT_CATEGORY_STATUS = 0;
    public static final Long DEFAULT_ID = 0L;
    public static final Integer DEFAULT_SHARD = 0;

    /**
     * Tag numbers, not field names, identify values in encoded data, so changing or reusing a tag
     * breaks reading of messages already encoded.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String category_id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String category_name;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String url;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String parent;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer platform;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String country;

    @ProtoField(tag = 7, type = Datatype.INT64)
    public final Long mtime;

    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer category_status;

    @ProtoField(tag = 9, type = Datatype.INT64)
    public final Long id;

    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer shard;

    /**
     * Stores each argument as given, with no null checks or defaults, so all ten fields may be
     * null.
     */
    public Category(String category_id, String category_name, String url, String parent, Integer platform, String country, Long mtime, Integer category_status, Long id, Integer shard) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.url = url;
        this.parent = parent;
        this.platform = platform;
        this.country = country;
        this.mtime = mtime;
        this.category_status = category_status;
        this.id = id;
        this.shard = shard;
    }

    private Category(Builder builder) {
        this(builder.category_id, builder.category_name, builder.url, builder.parent, builder.platform, builder.country, builder.mtime, builder.category_status, builder.id, builder.shard);
        // Runs only after the delegated constructor has set every field, and hands the builder to
        // the Message base class.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof Category)) return false;
        Category o = (Category) object;
        // Only the ten declared fields take part, so two messages with the same field values are
        // equal whatever else setBuilder attached.
        return equals(category_id, o.category_id)
                && equals(category_name, o.category_name)
                && equals(url, o.url)
                && equals(parent, o.parent)
                && equals(platform, o.platform)
                && equals(country, o.country)
                && equals(mtime, o.mtime)
                && equals(category_status, o.category_status)
                && equals(id, o.id)
                && equals(shard, o.shard);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet. If the fields genuinely
        // hash to 0, as when all ten are null (0*37+0 at every step), the hash is recomputed on
        // every call.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running result by 37 and adds the next field's hash, with
            // null counting as 0. For example, category_id "a" (hash 97) and category_name "b"
            // (hash 98) give 97*37+98 = 3687 before the third field is added.
            result = category_id != null ? category_id.hashCode() : 0;
            result = result * 37 + (category_name != null ? category_name.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (parent != null ? parent.hashCode() : 0);
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
            result = result * 37 + (category_status != null ? category_status.hashCode() : 0);
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (shard != null ? shard.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Collects field values for build(); fields can be set directly or through setters that each
     * return this for chaining.
     */
    public static final class Builder extends Message.Builder<Category> {

        public String category_id;
        public String category_name;
        public String url;
        public String parent;
        public Integer platform;
        public String country;
        public Long mtime;
        public Integer category_status;
        public Long id;
        public Integer shard;

        public Builder() {
        }

        /**
         * Starts from an existing message's values so a changed copy can be built; with a null
         * message every field stays null after super(message).
         */
        public Builder(Category message) {
            super(message);
            if (message == null) return;
            this.category_id = message.category_id;
            this.category_name = message.category_name;
            this.url = message.url;
            this.parent = message.parent;
            this.platform = message.platform;
            this.country = message.country;
            this.mtime = message.mtime;
            this.category_status = message.category_status;
            this.id = message.id;
            this.shard = message.shard;
        }

        public Builder category_id(String category_id) {
            this.category_id = category_id;
            return this;
        }

        public Builder category_name(String category_name) {
            this.category_name = category_name;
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

        public Builder platform(Integer platform) {
            this.platform = platform;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder mtime(Long mtime) {
            this.mtime = mtime;
            return this;
        }

        public Builder category_status(Integer category_status) {
            this.category_status = category_status;
            return this;
        }

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder shard(Integer shard) {
            this.shard = shard;
            return this;
        }

        @Override
        public Category build() {
            // No field is required or checked, so build() on a fresh Builder yields an all-null
            // message. The builder stays usable, and later builds see its current values.
            return new Category(this);
        }
    }
}
