/*
 * An immutable protobuf message describing one model entry through fourteen optional fields,
 * tagged 1 through 14. They cover identifiers, text, two INT64 price fields, a shop id, raw
 * model_info bytes, two timestamps, a status and a stock count. Instances come from the
 * fourteen-argument constructor or from a filled Builder whose build routes through the private
 * constructor. equals, hashCode and the Builder copy constructor all walk every field in tag
 * order, so a new field has to be added to all three.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class SendoModel extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These are proto zero values that the constructors never apply, so an unset field reads as
     * null rather than 0, "" or ByteString.EMPTY.
     */
    public static final Long DEFAULT_ITEMID = 0L;
    public static final String DEFAULT_MODELID = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_IMAGE = "";
    public static final Long DEFAULT_PRICE_MICROS = 0L;
    public static final Long DEFAULT_ORIGINAL_PRICE_MICROS = 0L;
    public static final Integer DEFAULT_SHOPID = 0;
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_BRAND = "";
    public static final ByteString DEFAULT_MODEL_INFO = ByteString.EMPTY;
    public static final Long DEFAULT_CTIME = 0L;
    public static final Long DEFAULT_MTIME = 0L;
    public static final Integer DEFAULT_MODEL_STATUS = 0;
    public static final Integer DEFAULT_STOCK = 0;

    /**
     * Each tag number identifies a field on the wire and must stay unique and unchanged. The
     * Datatype picks the encoding, for example INT64 for itemid and INT32 for shopid.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long itemid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String modelid;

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
     * Carried as an opaque okio ByteString that this message does not interpret.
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

    /**
     * Stores each argument as given, with no null checks or defaulting. Argument order must match
     * the parameter list exactly, because adjacent parameters of the same type, such as
     * price_micros and original_price_micros, would compile silently if swapped.
     */
    public SendoModel(Long itemid, String modelid, String title, String image, Long price_micros, Long original_price_micros, Integer shopid, String url, String brand, ByteString model_info, Long ctime, Long mtime, Integer model_status, Integer stock) {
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

    /**
     * Passes all fourteen builder fields through the public constructor, then hands the builder to
     * the base Message through setBuilder.
     */
    private SendoModel(Builder builder) {
        this(builder.itemid, builder.modelid, builder.title, builder.image, builder.price_micros, builder.original_price_micros, builder.shopid, builder.url, builder.brand, builder.model_info, builder.ctime, builder.mtime, builder.model_status, builder.stock);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendoModel)) return false;
        SendoModel o = (SendoModel) other;
        // Uses the base Message's null-safe equals helper for each pair, so two null fields count
        // as equal. The chain stops at the first mismatch.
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
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash comes out as 0, such as one with every field null, is recomputed on
        // each call.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, with null adding 0 and
            // int overflow wrapping. For example, with only stock 5 set the result is 5, and with
            // itemid 1L and stock 5 set it is 37^13 wrapped to an int, plus 5.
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
     * A mutable, chainable accumulator for SendoModel. Its public fields can also be set directly,
     * and build may be called with any subset of them set.
     */
    public static final class Builder extends Message.Builder<SendoModel> {

        public Long itemid;
        public String modelid;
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
        }

        /**
         * Seeds the builder from an existing message so a copy can be changed field by field. A
         * null message leaves every field null.
         */
        public Builder(SendoModel message) {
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
         * Each setter assigns its field, takes null to clear it, and returns this so calls can be
         * chained before build.
         */
        public Builder itemid(Long itemid) {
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

        public Builder shopid(Integer shopid) {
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

        public Builder model_status(Integer model_status) {
            this.model_status = model_status;
            return this;
        }

        public Builder stock(Integer stock) {
            this.stock = stock;
            return this;
        }

        /**
         * Performs no validation and creates a new SendoModel from the builder's current values on
         * each call. Because all field types are immutable, changing and reusing the builder
         * afterward leaves earlier messages untouched.
         */
        @Override
        public SendoModel build() {
            return new SendoModel(this);
        }
    }

}
