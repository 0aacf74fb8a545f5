/*
 * Defines an immutable protocol-buffer message for the Wire runtime, with 25 scalar and string
 * fields tagged 1 to 25, plus a mutable Builder that assembles it. Callers set fields through the
 * Builder's chained setters and call build(), which passes the builder to a private constructor.
 * That constructor forwards each builder field to the public constructor and hands the builder to
 * the base Message. A null field means unset; the DEFAULT_ constants are not substituted here.
 * equals compares all 25 fields, and hashCode computes its value once and caches it in a field
 * inherited from Message.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SendoProduct extends Message {

    /**
     * Fixed serialization version for the serializable Wire Message, so the Java-serialized form
     * stays the same across rebuilds of this class.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Values to report when a field is null (unset), for example through Wire.get(message.itemid,
     * DEFAULT_ITEMID); nothing in this class reads them. Numbers default to zero and strings to
     * the empty string.
     */
    public static final Long DEFAULT_ITEMID = 0L;
    public static final String DEFAULT_TITLE = "";
    public static final Integer DEFAULT_SHOPID = 0;
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_IMAGE = "";
    public static final String DEFAULT_PRICE = "";
    public static final String DEFAULT_ORIGINAL_PRICE = "";
    public static final Integer DEFAULT_REVIEWS = 0;
    public static final Integer DEFAULT_SOLD = 0;
    public static final String DEFAULT_RATING = "";
    public static final String DEFAULT_SHOP_NAME = "";
    public static final String DEFAULT_SHOP_URL = "";
    public static final String DEFAULT_PLATFORM = "";
    public static final String DEFAULT_CURRENCY = "";
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_CAT1 = "";
    public static final String DEFAULT_CAT2 = "";
    public static final String DEFAULT_CAT3 = "";
    public static final Integer DEFAULT_PRODUCT_STATUS = 0;
    public static final Long DEFAULT_CTIME = 0L;
    public static final Long DEFAULT_MTIME = 0L;
    public static final Integer DEFAULT_DELISTED_STATUS = 0;
    public static final Integer DEFAULT_STOCK = 0;
    public static final Integer DEFAULT_IS_PRE_ORDER = 0;
    public static final Integer DEFAULT_SHOP_TYPE = 0;

    /**
     * Each tag number and Datatype fixes how the field is encoded. Changing either one makes data
     * already encoded under the old tag or type decode wrongly or land in another field. INT64
     * goes with Long fields and INT32 with Integer fields.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long itemid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String title;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer shopid;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String url;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String image;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String price;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String original_price;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer reviews;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer sold;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String rating;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String shop_name;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String shop_url;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String platform;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String currency;

    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String country;

    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String cat1;

    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String cat2;

    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String cat3;

    @ProtoField(tag = 19, type = Message.Datatype.INT32)
    public final Integer product_status;

    @ProtoField(tag = 20, type = Message.Datatype.INT64)
    public final Long ctime;

    @ProtoField(tag = 21, type = Message.Datatype.INT64)
    public final Long mtime;

    @ProtoField(tag = 22, type = Message.Datatype.INT32)
    public final Integer delisted_status;

    @ProtoField(tag = 23, type = Message.Datatype.INT32)
    public final Integer stock;

    @ProtoField(tag = 24, type = Message.Datatype.INT32)
    public final Integer is_pre_order;

    @ProtoField(tag = 25, type = Message.Datatype.INT32)
    public final Integer shop_type;

    /**
     * Stores each argument as given, including nulls, with no validation or defaulting. Arguments
     * follow tag order 1 to 25, so swapping two arguments of the same Java type, such as url and
     * image, compiles without complaint and silently mislabels data.
     */
    public SendoProduct(Long itemid, String title, Integer shopid, String url, String image, String price, String original_price, Integer reviews, Integer sold, String rating, String shop_name, String shop_url, String platform, String currency, String country, String cat1, String cat2, String cat3, Integer product_status, Long ctime, Long mtime, Integer delisted_status, Integer stock, Integer is_pre_order, Integer shop_type) {
        this.itemid = itemid;
        this.title = title;
        this.shopid = shopid;
        this.url = url;
        this.image = image;
        this.price = price;
        this.original_price = original_price;
        this.reviews = reviews;
        this.sold = sold;
        this.rating = rating;
        this.shop_name = shop_name;
        this.shop_url = shop_url;
        this.platform = platform;
        this.currency = currency;
        this.country = country;
        this.cat1 = cat1;
        this.cat2 = cat2;
        this.cat3 = cat3;
        this.product_status = product_status;
        this.ctime = ctime;
        this.mtime = mtime;
        this.delisted_status = delisted_status;
        this.stock = stock;
        this.is_pre_order = is_pre_order;
        this.shop_type = shop_type;
    }

    /**
     * Used only by Builder.build(). It reads the builder's current values once, so later setter
     * calls on the same builder do not change a message already built.
     */
    private SendoProduct(Builder builder) {
        this(builder.itemid, builder.title, builder.shopid, builder.url, builder.image, builder.price, builder.original_price, builder.reviews, builder.sold, builder.rating, builder.shop_name, builder.shop_url, builder.platform, builder.currency, builder.country, builder.cat1, builder.cat2, builder.cat3, builder.product_status, builder.ctime, builder.mtime, builder.delisted_status, builder.stock, builder.is_pre_order, builder.shop_type);
        // Runs after the fields are assigned and gives the base Message any state kept on the
        // builder itself, such as fields decoded from the wire that this class does not declare.
        setBuilder(builder);
    }

    /**
     * Two messages are equal only when all 25 declared fields match.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // A null argument fails this instanceof test, so it returns false without any dereference.
        // Because the class is final, no subclass instance can reach the cast.
        if (!(object instanceof SendoProduct)) {
            return false;
        }
        SendoProduct o = (SendoProduct) object;
        // Uses the null-safe equals helper from Message, so two nulls count as equal but null
        // never equals a set value. As a result, an unset price and a price set to DEFAULT_PRICE
        // differ. The && chain stops at the first mismatching field.
        return equals(itemid, o.itemid) && equals(title, o.title) && equals(shopid, o.shopid) && equals(url, o.url) && equals(image, o.image) && equals(price, o.price) && equals(original_price, o.original_price) && equals(reviews, o.reviews) && equals(sold, o.sold) && equals(rating, o.rating) && equals(shop_name, o.shop_name) && equals(shop_url, o.shop_url) && equals(platform, o.platform) && equals(currency, o.currency) && equals(country, o.country) && equals(cat1, o.cat1) && equals(cat2, o.cat2) && equals(cat3, o.cat3) && equals(product_status, o.product_status) && equals(ctime, o.ctime) && equals(mtime, o.mtime) && equals(delisted_status, o.delisted_status) && equals(stock, o.stock) && equals(is_pre_order, o.is_pre_order) && equals(shop_type, o.shop_type);
    }

    /**
     * Consistent with equals because it folds in exactly the same 25 fields.
     */
    @Override
    public int hashCode() {
        // The hashCode field inherited from Message holds 0 until the first call. Since the fields
        // are final, the value can be cached safely once computed.
        int result = hashCode;
        // A genuine result of 0 looks the same as "not yet computed", so such a message recomputes
        // its hash on every call and still returns the same 0.
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, with 0 for a null field.
            // For example, itemid 5, title null and shopid 2 give 5, then 5*37+0=185, then
            // 185*37+2=6847. int overflow simply wraps, which keeps the result deterministic.
            result = (itemid != null ? itemid.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (shopid != null ? shopid.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (image != null ? image.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (original_price != null ? original_price.hashCode() : 0);
            result = result * 37 + (reviews != null ? reviews.hashCode() : 0);
            result = result * 37 + (sold != null ? sold.hashCode() : 0);
            result = result * 37 + (rating != null ? rating.hashCode() : 0);
            result = result * 37 + (shop_name != null ? shop_name.hashCode() : 0);
            result = result * 37 + (shop_url != null ? shop_url.hashCode() : 0);
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (currency != null ? currency.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (cat1 != null ? cat1.hashCode() : 0);
            result = result * 37 + (cat2 != null ? cat2.hashCode() : 0);
            result = result * 37 + (cat3 != null ? cat3.hashCode() : 0);
            result = result * 37 + (product_status != null ? product_status.hashCode() : 0);
            result = result * 37 + (ctime != null ? ctime.hashCode() : 0);
            result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
            result = result * 37 + (delisted_status != null ? delisted_status.hashCode() : 0);
            result = result * 37 + (stock != null ? stock.hashCode() : 0);
            result = result * 37 + (is_pre_order != null ? is_pre_order.hashCode() : 0);
            result = result * 37 + (shop_type != null ? shop_type.hashCode() : 0);
            // Written only after the whole fold finishes, so a concurrent reader sees either 0 and
            // recomputes, or the final value.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable and not thread-safe. Its public fields can be set directly or through the chained
     * setters, and build() performs no checks, so any field may still be null when build() is
     * called.
     */
    public static final class Builder extends Message.Builder<SendoProduct> {

        /**
         * Public fields mirror the message fields one for one. build() reads them directly, so a
         * field added here must also be passed in the private SendoProduct constructor.
         */
        public Long itemid;

        public String title;

        public Integer shopid;

        public String url;

        public String image;

        public String price;

        public String original_price;

        public Integer reviews;

        public Integer sold;

        public String rating;

        public String shop_name;

        public String shop_url;

        public String platform;

        public String currency;

        public String country;

        public String cat1;

        public String cat2;

        public String cat3;

        public Integer product_status;

        public Long ctime;

        public Long mtime;

        public Integer delisted_status;

        public Integer stock;

        public Integer is_pre_order;

        public Integer shop_type;

        /**
         * Starts with every field null, so a message built straight away has all 25 fields unset.
         */
        public Builder() {
        }

        /**
         * Copies every field from an existing message so a caller can change a few values and
         * build a new message, leaving the original untouched. super(message) lets the base
         * Builder take over the base-class state of that message.
         */
        public Builder(SendoProduct message) {
            super(message);
            // A null message leaves the builder in the same all-null state as the no-argument
            // constructor, after super has already run.
            if (message == null) return;
            this.itemid = message.itemid;
            this.title = message.title;
            this.shopid = message.shopid;
            this.url = message.url;
            this.image = message.image;
            this.price = message.price;
            this.original_price = message.original_price;
            this.reviews = message.reviews;
            this.sold = message.sold;
            this.rating = message.rating;
            this.shop_name = message.shop_name;
            this.shop_url = message.shop_url;
            this.platform = message.platform;
            this.currency = message.currency;
            this.country = message.country;
            this.cat1 = message.cat1;
            this.cat2 = message.cat2;
            this.cat3 = message.cat3;
            this.product_status = message.product_status;
            this.ctime = message.ctime;
            this.mtime = message.mtime;
            this.delisted_status = message.delisted_status;
            this.stock = message.stock;
            this.is_pre_order = message.is_pre_order;
            this.shop_type = message.shop_type;
        }

        /**
         * Each setter assigns one field and returns this so calls can be chained. Passing null
         * clears the field back to unset.
         */
        public Builder itemid(Long itemid) {
            this.itemid = itemid;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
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

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder price(String price) {
            this.price = price;
            return this;
        }

        public Builder original_price(String original_price) {
            this.original_price = original_price;
            return this;
        }

        public Builder reviews(Integer reviews) {
            this.reviews = reviews;
            return this;
        }

        public Builder sold(Integer sold) {
            this.sold = sold;
            return this;
        }

        public Builder rating(String rating) {
            this.rating = rating;
            return this;
        }

        public Builder shop_name(String shop_name) {
            this.shop_name = shop_name;
            return this;
        }

        public Builder shop_url(String shop_url) {
            this.shop_url = shop_url;
            return this;
        }

        public Builder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder cat1(String cat1) {
            this.cat1 = cat1;
            return this;
        }

        public Builder cat2(String cat2) {
            this.cat2 = cat2;
            return this;
        }

        public Builder cat3(String cat3) {
            this.cat3 = cat3;
            return this;
        }

        public Builder product_status(Integer product_status) {
            this.product_status = product_status;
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

        public Builder delisted_status(Integer delisted_status) {
            this.delisted_status = delisted_status;
            return this;
        }

        public Builder stock(Integer stock) {
            this.stock = stock;
            return this;
        }

        public Builder is_pre_order(Integer is_pre_order) {
            this.is_pre_order = is_pre_order;
            return this;
        }

        public Builder shop_type(Integer shop_type) {
            this.shop_type = shop_type;
            return this;
        }

        /**
         * Can be called repeatedly. Each call makes a new, independent message from the builder's
         * current values, so one builder can produce several variants.
         */
        @Override
        public SendoProduct build() {
            return new SendoProduct(this);
        }
    }

}
