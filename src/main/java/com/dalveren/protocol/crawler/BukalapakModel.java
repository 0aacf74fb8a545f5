/*
 * Represents one model record with item, shop, price, stock and timestamp fields as an immutable
 * Wire protobuf message, assembled through the nested Builder. A Builder is filled by chained
 * setters or copied from an existing message, and build() hands it to a private constructor that
 * passes all fourteen fields, in declaration order, to the public constructor. equals and hashCode
 * cover exactly those fourteen fields, and the hash is computed lazily and stored in the Wire base
 * class. No step validates values, so any field may be null after build().
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class BukalapakModel extends Message {

    private static final long serialVersionUID = 0L;
    public static final Long DEFAULT_ITEMID = 0L;
    /**
     * The Long defaults chain down to the same boxed 0L, so changing DEFAULT_ITEMID would silently
     * change every Long default after it, through DEFAULT_CTIME and DEFAULT_MTIME.
     */
    public static final Long DEFAULT_MODELID = DEFAULT_ITEMID;
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_IMAGE = "";
    public static final Long DEFAULT_PRICE_MICROS = DEFAULT_MODELID;
    public static final Long DEFAULT_ORIGINAL_PRICE_MICROS = DEFAULT_PRICE_MICROS;
    public static final Integer DEFAULT_SHOPID = 0;
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_BRAND = "";
    /**
     * ByteString.EMPTY is the empty byte value, matching protobuf's default for a bytes field;
     * like the other defaults the constructor does not apply it.
     */
    public static final ByteString DEFAULT_MODEL_INFO = ByteString.EMPTY;
    public static final Long DEFAULT_CTIME = DEFAULT_ORIGINAL_PRICE_MICROS;
    public static final Long DEFAULT_MTIME = DEFAULT_CTIME;
    /**
     * The Integer defaults chain the same way from DEFAULT_SHOPID, so DEFAULT_MODEL_STATUS and
     * DEFAULT_STOCK follow any change to it.
     */
    public static final Integer DEFAULT_MODEL_STATUS = DEFAULT_SHOPID;
    public static final Integer DEFAULT_STOCK = DEFAULT_MODEL_STATUS;

    /**
     * Stores each argument as given, with no null checks or default substitution; the order must
     * match the call in the private constructor, since adjacent parameters such as ctime and mtime
     * share a type and a swap would still compile.
     */
    public BukalapakModel(Long itemid, Long modelid, String title, String image, Long price_micros, Long original_price_micros, Integer shopid, String url, String brand, ByteString model_info, Long ctime, Long mtime, Integer model_status, Integer stock) {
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
        this.model_status = model_status;
        this.stock = stock;
    }

    private BukalapakModel(Builder builder) {
        this(builder.itemid, builder.modelid, builder.title, builder.image, builder.price_micros, builder.original_price_micros, builder.shopid, builder.url, builder.brand, builder.model_info, builder.ctime, builder.mtime, builder.model_status, builder.stock);
        // setBuilder lets the Wire base class carry over any unknown fields the builder collected.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // instanceof rejects null and other message types before the cast.
        if (!(other instanceof BukalapakModel)) return false;
        BukalapakModel o = (BukalapakModel) other;
        // Message.equals treats two nulls as equal and a null against a value as unequal, so an
        // unset field differs from one explicitly set to its default.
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
                && equals(model_status, o.model_status)
                && equals(stock, o.stock);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Fields are folded in tag order, each step multiplying by 37 with silent int
            // overflow; a message with only stock set to 5 hashes to 5 because stock is folded
            // last, while a message with every field null gives 0 and is recomputed on each call.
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
            result = result * 37 + (model_status != null ? model_status.hashCode() : 0);
            result = result * 37 + (stock != null ? stock.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Tag numbers and datatypes define the encoded form, so changing either breaks decoding of
     * data already written; note that itemid is INT64 while shopid is INT32.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long itemid;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long modelid;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String title;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String image;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long price_micros;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long original_price_micros;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer shopid;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String url;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String brand;

    /**
     * Holds bytes this class never parses; equality and hashing use their contents.
     */
    @ProtoField(tag = 10, type = Message.Datatype.BYTES)
    public final ByteString model_info;

    @ProtoField(tag = 11, type = Message.Datatype.INT64)
    public final Long ctime;

    @ProtoField(tag = 12, type = Message.Datatype.INT64)
    public final Long mtime;

    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer model_status;

    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer stock;

    public static final class Builder extends Message.Builder<BukalapakModel> {

        public Long itemid;
        public Long modelid;
        public String title;
        public String image;
        public Long price_micros;
        public Long original_price_micros;
        public Integer shopid;
        public String url;
        public String brand;
        public ByteString model_info;
        public Long ctime;
        public Long mtime;
        public Integer model_status;
        public Integer stock;

        public Builder() {
            super();
        }

        public Builder(BukalapakModel message) {
            // A null message returns after the base call, leaving every field null as with the
            // no-arg constructor.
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
            this.model_status = message.model_status;
            this.stock = message.stock;
        }

        /**
         * Each setter stores its argument, null included, and returns this so calls can be
         * chained; passing null clears a field.
         */
        public Builder itemid(Long val) {
            this.itemid = val;
            return this;
        }

        public Builder modelid(Long val) {
            this.modelid = val;
            return this;
        }

        public Builder title(String val) {
            this.title = val;
            return this;
        }

        public Builder image(String val) {
            this.image = val;
            return this;
        }

        public Builder price_micros(Long val) {
            this.price_micros = val;
            return this;
        }

        public Builder original_price_micros(Long val) {
            this.original_price_micros = val;
            return this;
        }

        public Builder shopid(Integer val) {
            this.shopid = val;
            return this;
        }

        public Builder url(String val) {
            this.url = val;
            return this;
        }

        public Builder brand(String val) {
            this.brand = val;
            return this;
        }

        public Builder model_info(ByteString val) {
            this.model_info = val;
            return this;
        }

        public Builder ctime(Long val) {
            this.ctime = val;
            return this;
        }

        public Builder mtime(Long val) {
            this.mtime = val;
            return this;
        }

        public Builder model_status(Integer val) {
            this.model_status = val;
            return this;
        }

        public Builder stock(Integer val) {
            this.stock = val;
            return this;
        }

        @Override
        public BukalapakModel build() {
            return new BukalapakModel(this);
        }
    }
}
