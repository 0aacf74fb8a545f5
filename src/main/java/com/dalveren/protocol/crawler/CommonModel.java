/*
 * CommonModel is an immutable Wire protobuf message with fifteen optional fields tagged 1 to 15:
 * strings, 64- and 32-bit integers and one raw byte field. Each field is public, final and
 * possibly null. A caller either passes all fifteen values to the public constructor in tag order
 * or fills a Builder and calls build(). build() delegates to that constructor and then hands the
 * builder to setBuilder. equals and hashCode use exactly those fifteen fields, and the hash is
 * cached in the inherited hashCode field once it is non-zero.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class CommonModel extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These are the protobuf defaults for each field, but the constructors never apply them. A
     * field left unset is null, not its DEFAULT_ value, so readers must handle null themselves.
     */
    public static final String DEFAULT_ITEMID = "";
    public static final String DEFAULT_MODELID = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_IMAGE = "";
    public static final Long DEFAULT_PRICE_MICROS = 0L;
    public static final Long DEFAULT_ORIGINAL_PRICE_MICROS = 0L;
    public static final String DEFAULT_SHOPID = "";
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_BRAND = "";
    /**
     * The bytes field defaults to an empty byte string rather than null.
     */
    public static final ByteString DEFAULT_MODEL_INFO = ByteString.EMPTY;
    public static final Long DEFAULT_CTIME = 0L;
    public static final Long DEFAULT_MTIME = 0L;
    /**
     * status, source and stock are plain 32-bit Integers, so the message accepts any int here with
     * no link to an enum type.
     */
    public static final Integer DEFAULT_STATUS = 0;
    public static final Integer DEFAULT_SOURCE = 0;
    public static final Integer DEFAULT_STOCK = 0;

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String itemid;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String modelid;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String title;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String image;

    /**
     * Prices are whole 64-bit numbers. The message does no conversion or range check, so any
     * scaling is left to whoever writes and reads them.
     */
    @ProtoField(tag = 5, type = Datatype.INT64)
    public final Long price_micros;

    @ProtoField(tag = 6, type = Datatype.INT64)
    public final Long original_price_micros;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String shopid;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String url;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public final String brand;

    /**
     * These bytes are carried opaquely; the message neither parses nor checks them. ByteString
     * equality compares contents, so messages with equal bytes are equal.
     */
    @ProtoField(tag = 10, type = Datatype.BYTES)
    public final ByteString model_info;

    @ProtoField(tag = 11, type = Datatype.INT64)
    public final Long ctime;

    @ProtoField(tag = 12, type = Datatype.INT64)
    public final Long mtime;

    @ProtoField(tag = 13, type = Datatype.INT32)
    public final Integer status;

    @ProtoField(tag = 14, type = Datatype.INT32)
    public final Integer source;

    @ProtoField(tag = 15, type = Datatype.INT32)
    public final Integer stock;

    /**
     * Parameters follow tag order, so swapping two adjacent String or Long arguments still
     * compiles; the Builder avoids that by naming each value.
     */
    public CommonModel(String itemid, String modelid, String title, String image, Long price_micros, Long original_price_micros, String shopid, String url, String brand, ByteString model_info, Long ctime, Long mtime, Integer status, Integer source, Integer stock) {
        this.itemid = itemid;
        this.modelid = modelid;
        this.title = title;
        this.image = image;
        this.price_micros = price_micros;
        this.original_price_micros = original_price_micros;
        this.shopid = shopid;
        this.url = url;
        this.brand = brand;
        this.model_info = model_info;
        this.ctime = ctime;
        this.mtime = mtime;
        this.status = status;
        this.source = source;
        this.stock = stock;
    }

    private CommonModel(Builder builder) {
        this(builder.itemid, builder.modelid, builder.title, builder.image, builder.price_micros, builder.original_price_micros, builder.shopid, builder.url, builder.brand, builder.model_info, builder.ctime, builder.mtime, builder.status, builder.source, builder.stock);
        // Runs after this(...) has set every field, passing the builder to the Message base.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof CommonModel)) return false;
        CommonModel o = (CommonModel) object;
        // Compares the fifteen declared fields in tag order and stops at the first mismatch. Null
        // fields go through the same helper as non-null ones.
        return equals(itemid, o.itemid)
                && equals(modelid, o.modelid)
                && equals(title, o.title)
                && equals(image, o.image)
                && equals(price_micros, o.price_micros)
                && equals(original_price_micros, o.original_price_micros)
                && equals(shopid, o.shopid)
                && equals(url, o.url)
                && equals(brand, o.brand)
                && equals(model_info, o.model_info)
                && equals(ctime, o.ctime)
                && equals(mtime, o.mtime)
                && equals(status, o.status)
                && equals(source, o.source)
                && equals(stock, o.stock);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero means no hash is cached yet. A message whose fields are all null hashes to 0, so
        // its hash is computed afresh on each call.
        if (result == 0) {
            // Folds the fields in tag order with multiplier 37, counting null as 0. For example,
            // itemid "a" (97) and modelid null give 97*37+0 = 3589 after the second step. Overflow
            // wraps silently in int arithmetic.
            result = itemid != null ? itemid.hashCode() : 0;
            result = result * 37 + (modelid != null ? modelid.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (image != null ? image.hashCode() : 0);
            result = result * 37 + (price_micros != null ? price_micros.hashCode() : 0);
            result = result * 37 + (original_price_micros != null ? original_price_micros.hashCode() : 0);
            result = result * 37 + (shopid != null ? shopid.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (brand != null ? brand.hashCode() : 0);
            result = result * 37 + (model_info != null ? model_info.hashCode() : 0);
            result = result * 37 + (ctime != null ? ctime.hashCode() : 0);
            result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (source != null ? source.hashCode() : 0);
            result = result * 37 + (stock != null ? stock.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable staging area for build(); each setter assigns one public field and returns this so
     * calls chain.
     */
    public static final class Builder extends Message.Builder<CommonModel> {

        public String itemid;
        public String modelid;
        public String title;
        public String image;
        public Long price_micros;
        public Long original_price_micros;
        public String shopid;
        public String url;
        public String brand;
        public ByteString model_info;
        public Long ctime;
        public Long mtime;
        public Integer status;
        public Integer source;
        public Integer stock;

        public Builder() {
        }

        /**
         * Takes the fifteen field references from an existing message so a changed version can be
         * built; a null message leaves every field null.
         */
        public Builder(CommonModel message) {
            super(message);
            if (message == null) return;
            this.itemid = message.itemid;
            this.modelid = message.modelid;
            this.title = message.title;
            this.image = message.image;
            this.price_micros = message.price_micros;
            this.original_price_micros = message.original_price_micros;
            this.shopid = message.shopid;
            this.url = message.url;
            this.brand = message.brand;
            this.model_info = message.model_info;
            this.ctime = message.ctime;
            this.mtime = message.mtime;
            this.status = message.status;
            this.source = message.source;
            this.stock = message.stock;
        }

        public Builder itemid(String itemid) {
            this.itemid = itemid;
            return this;
        }

        public Builder modelid(String modelid) {
            this.modelid = modelid;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder price_micros(Long price_micros) {
            this.price_micros = price_micros;
            return this;
        }

        public Builder original_price_micros(Long original_price_micros) {
            this.original_price_micros = original_price_micros;
            return this;
        }

        public Builder shopid(String shopid) {
            this.shopid = shopid;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder brand(String brand) {
            this.brand = brand;
            return this;
        }

        /**
         * Stores the ByteString reference as given; nothing here or in build() validates it.
         */
        public Builder model_info(ByteString model_info) {
            this.model_info = model_info;
            return this;
        }

        public Builder ctime(Long ctime) {
            this.ctime = ctime;
            return this;
        }

        public Builder mtime(Long mtime) {
            this.mtime = mtime;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder source(Integer source) {
            this.source = source;
            return this;
        }

        public Builder stock(Integer stock) {
            this.stock = stock;
            return this;
        }

        @Override
        public CommonModel build() {
            // No field is required, so build() succeeds with any combination of nulls, including
            // an entirely empty Builder.
            return new CommonModel(this);
        }
    }
}
