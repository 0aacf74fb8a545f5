/*
 * Defines an immutable Wire protocol-buffer message holding one product record of 33 fields, each
 * bound to a wire tag and scalar type by its @ProtoField annotation. Values are gathered in the
 * nested Builder, whose chained setters fill public mutable fields. Builder.build() then passes
 * the builder to the private constructor, which copies every field into final fields and hands the
 * builder to the Message base. A message can also be made directly through the 33-argument public
 * constructor, or turned back into a Builder for editing. Equality compares all 33 fields, and the
 * hash is computed once from the same fields and cached in the inherited hashCode field.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class TikiProductVN extends Message {

    /**
     * The DEFAULT_ constants give the value each field is meant to read as when absent. Neither
     * constructor nor the Builder applies them, so a field left unset stays null, and code reading
     * a message must substitute the matching constant itself.
     */
    public static final Long DEFAULT_ITEMID = 0L;
    public static final String DEFAULT_TITLE = "";
    public static final Integer DEFAULT_SHOPID = 0;
    /**
     * The default is an empty ByteString rather than an empty String because description is
     * declared with the BYTES type.
     */
    public static final ByteString DEFAULT_DESCRIPTION = ByteString.EMPTY;
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_CATEGORY = "";
    public static final String DEFAULT_IMAGE = "";
    public static final Long DEFAULT_PRICE_MICROS = 0L;
    public static final Long DEFAULT_ORIGINAL_PRICE_MICROS = 0L;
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
    /**
     * Boxed Float equality separates 0.0F from -0.0F, so a discount of -0.0F does not equal this
     * default under equals.
     */
    public static final Float DEFAULT_DISCOUNT = 0.0F;
    public static final Integer DEFAULT_VIEWS = 0;
    public static final Integer DEFAULT_PRODUCT_STATUS = 0;
    public static final String DEFAULT_OFFICIAL_BRAND = "";
    public static final Long DEFAULT_PRICE_MTIME = 0L;
    public static final Long DEFAULT_CTIME = 0L;
    public static final Long DEFAULT_MTIME = 0L;
    public static final Integer DEFAULT_DELISTED_STATUS = 0;
    public static final Integer DEFAULT_STOCK = 0;
    /**
     * The default is a boxed false; a null is_pre_order is still distinct from it in equals and
     * hashCode.
     */
    public static final Boolean DEFAULT_IS_PRE_ORDER = false;
    public static final Integer DEFAULT_SHOP_TYPE = 0;
    public static final Integer DEFAULT_LOGISTICS_OPTION = 0;
    public static final Integer DEFAULT_STATUS = 0;

    /**
     * Pins the Java serialization version for this Message subclass, so serialized instances stay
     * readable only while this value is unchanged.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Tag numbers, not field names, identify values in encoded data, so renumbering or reusing a
     * tag breaks reading of data encoded earlier. INT64 writes the Long as a varint.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long itemid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String title;

    /**
     * INT32 is a varint, so a negative shopid takes the full ten bytes on the wire, while small
     * positive values take one or two.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer shopid;

    /**
     * BYTES keeps description as raw bytes with no UTF-8 handling, unlike the STRING fields around
     * it.
     */
    @ProtoField(tag = 4, type = Message.Datatype.BYTES)
    public final ByteString description;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String url;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String category;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String image;

    /**
     * price_micros and original_price_micros are two independent INT64 values; nothing in this
     * class relates one to the other.
     */
    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public final Long price_micros;

    @ProtoField(tag = 9, type = Message.Datatype.INT64)
    public final Long original_price_micros;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer reviews;

    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer sold;

    /**
     * rating is a STRING rather than a number, so it is compared and hashed as text: "4.5" and
     * "4.50" are unequal.
     */
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String rating;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String shop_name;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String shop_url;

    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String platform;

    /**
     * From tag 16 onward each field key takes two bytes on the wire instead of one, as protobuf
     * packs tags 1 to 15 into a single key byte.
     */
    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String currency;

    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String country;

    /**
     * cat1, cat2 and cat3 are three separate strings, compared and hashed independently of each
     * other and of category.
     */
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String cat1;

    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public final String cat2;

    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public final String cat3;

    /**
     * FLOAT is protobuf's fixed 32-bit encoding, so discount always takes four bytes whatever its
     * value.
     */
    @ProtoField(tag = 21, type = Message.Datatype.FLOAT)
    public final Float discount;

    @ProtoField(tag = 22, type = Message.Datatype.INT32)
    public final Integer views;

    @ProtoField(tag = 23, type = Message.Datatype.INT32)
    public final Integer product_status;

    @ProtoField(tag = 24, type = Message.Datatype.STRING)
    public final String official_brand;

    @ProtoField(tag = 25, type = Message.Datatype.INT64)
    public final Long price_mtime;

    @ProtoField(tag = 26, type = Message.Datatype.INT64)
    public final Long ctime;

    @ProtoField(tag = 27, type = Message.Datatype.INT64)
    public final Long mtime;

    @ProtoField(tag = 28, type = Message.Datatype.INT32)
    public final Integer delisted_status;

    @ProtoField(tag = 29, type = Message.Datatype.INT32)
    public final Integer stock;

    /**
     * A null is_pre_order hashes to 0 while Boolean.FALSE hashes to 1237, so unset and false give
     * different hashes as well as unequal messages.
     */
    @ProtoField(tag = 30, type = Message.Datatype.BOOL)
    public final Boolean is_pre_order;

    @ProtoField(tag = 31, type = Message.Datatype.INT32)
    public final Integer shop_type;

    @ProtoField(tag = 32, type = Message.Datatype.INT32)
    public final Integer logistics_option;

    /**
     * status carries tag 33, the highest tag here; a new field needs a tag not used by any of the
     * 33 above.
     */
    @ProtoField(tag = 33, type = Message.Datatype.INT32)
    public final Integer status;

    /**
     * Used only by Builder.build(). It delegates to the public constructor so that field
     * assignment happens in one place.
     */
    private TikiProductVN(Builder builder) {
        // The argument order must match the public constructor's parameter list exactly. Many
        // neighbouring parameters share a type, such as the runs of Strings and Integers, so a
        // swap would still compile and silently store values in the wrong fields.
        this(
                builder.itemid,
                builder.title,
                builder.shopid,
                builder.description,
                builder.url,
                builder.category,
                builder.image,
                builder.price_micros,
                builder.original_price_micros,
                builder.reviews,
                builder.sold,
                builder.rating,
                builder.shop_name,
                builder.shop_url,
                builder.platform,
                builder.currency,
                builder.country,
                builder.cat1,
                builder.cat2,
                builder.cat3,
                builder.discount,
                builder.views,
                builder.product_status,
                builder.official_brand,
                builder.price_mtime,
                builder.ctime,
                builder.mtime,
                builder.delisted_status,
                builder.stock,
                builder.is_pre_order,
                builder.shop_type,
                builder.logistics_option,
                builder.status
                );
        // Runs after every field is assigned and gives the builder to the Message base, so it can
        // take over any builder-held state that the field-by-field constructor does not receive.
        setBuilder(builder);
    }

    /**
     * Each argument is stored as given, including null, with no defaults or checks. The types used
     * are immutable, so a message's values cannot change after construction.
     */
    public TikiProductVN(Long itemid,String title,Integer shopid,ByteString description,String url,String category,String image,Long price_micros,Long original_price_micros,Integer reviews,Integer sold,String rating,String shop_name,String shop_url,String platform,String currency,String country,String cat1,String cat2,String cat3,Float discount,Integer views,Integer product_status,String official_brand,Long price_mtime,Long ctime,Long mtime,Integer delisted_status,Integer stock,Boolean is_pre_order,Integer shop_type,Integer logistics_option,Integer status) {
        this.itemid = itemid;
        this.title = title;
        this.shopid = shopid;
        this.description = description;
        this.url = url;
        this.category = category;
        this.image = image;
        this.price_micros = price_micros;
        this.original_price_micros = original_price_micros;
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
        this.discount = discount;
        this.views = views;
        this.product_status = product_status;
        this.official_brand = official_brand;
        this.price_mtime = price_mtime;
        this.ctime = ctime;
        this.mtime = mtime;
        this.delisted_status = delisted_status;
        this.stock = stock;
        this.is_pre_order = is_pre_order;
        this.shop_type = shop_type;
        this.logistics_option = logistics_option;
        this.status = status;
    }
    /**
     * Because the class is final, the instanceof test is the same as an exact class check, which
     * keeps equality symmetric; a null argument fails it and returns false. Fields are compared
     * pairwise through the inherited two-argument equals helper, and the first mismatch ends the
     * chain.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TikiProductVN)) return false;
        TikiProductVN o = (TikiProductVN) other;
        return equals(itemid, o.itemid)
                && equals(title, o.title)
                && equals(shopid, o.shopid)
                && equals(description, o.description)
                && equals(url, o.url)
                && equals(category, o.category)
                && equals(image, o.image)
                && equals(price_micros, o.price_micros)
                && equals(original_price_micros, o.original_price_micros)
                && equals(reviews, o.reviews)
                && equals(sold, o.sold)
                && equals(rating, o.rating)
                && equals(shop_name, o.shop_name)
                && equals(shop_url, o.shop_url)
                && equals(platform, o.platform)
                && equals(currency, o.currency)
                && equals(country, o.country)
                && equals(cat1, o.cat1)
                && equals(cat2, o.cat2)
                && equals(cat3, o.cat3)
                && equals(discount, o.discount)
                && equals(views, o.views)
                && equals(product_status, o.product_status)
                && equals(official_brand, o.official_brand)
                && equals(price_mtime, o.price_mtime)
                && equals(ctime, o.ctime)
                && equals(mtime, o.mtime)
                && equals(delisted_status, o.delisted_status)
                && equals(stock, o.stock)
                && equals(is_pre_order, o.is_pre_order)
                && equals(shop_type, o.shop_type)
                && equals(logistics_option, o.logistics_option)
                && equals(status, o.status)
                ;
    }

    /**
     * The inherited hashCode field caches the result, with 0 meaning not yet computed. A message
     * whose hash really is 0, such as one with every field null, recomputes on each call and gets
     * the same 0 each time.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each field is folded in by multiplying the running value by 37 and adding the
            // field's hash, with null counting as 0. For example, itemid 1L gives 1, a null title
            // gives 37, and shopid 2 gives 1371. Later steps wrap around on int overflow, which
            // keeps the value deterministic; it matches equals because both use the same fields.
            result = itemid != null ? itemid.hashCode() : 0;
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (shopid != null ? shopid.hashCode() : 0);
            result = result * 37 + (description != null ? description.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (category != null ? category.hashCode() : 0);
            result = result * 37 + (image != null ? image.hashCode() : 0);
            result = result * 37 + (price_micros != null ? price_micros.hashCode() : 0);
            result = result * 37 + (original_price_micros != null ? original_price_micros.hashCode() : 0);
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
            result = result * 37 + (discount != null ? discount.hashCode() : 0);
            result = result * 37 + (views != null ? views.hashCode() : 0);
            result = result * 37 + (product_status != null ? product_status.hashCode() : 0);
            result = result * 37 + (official_brand != null ? official_brand.hashCode() : 0);
            result = result * 37 + (price_mtime != null ? price_mtime.hashCode() : 0);
            result = result * 37 + (ctime != null ? ctime.hashCode() : 0);
            result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
            result = result * 37 + (delisted_status != null ? delisted_status.hashCode() : 0);
            result = result * 37 + (stock != null ? stock.hashCode() : 0);
            result = result * 37 + (is_pre_order != null ? is_pre_order.hashCode() : 0);
            result = result * 37 + (shop_type != null ? shop_type.hashCode() : 0);
            result = result * 37 + (logistics_option != null ? logistics_option.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            // The result is stored only after all 33 fields are folded in. Since the fields are
            // final, the cached value never goes stale, and threads racing here compute and store
            // the same number.
            hashCode = result;
        }
        return result;
    }

    /**
     * A mutable collector with public fields that can be set directly or through the chained
     * setters below. It can be reused to build several messages.
     */
    public static final class Builder extends Message.Builder<TikiProductVN> {

        /**
         * Builder fields start as null, mirroring the message; any left unset reach the built
         * message as null rather than as a DEFAULT_ constant.
         */
        public Long itemid;

        public String title;

        public Integer shopid;

        public ByteString description;

        public String url;

        public String category;

        public String image;

        public Long price_micros;

        public Long original_price_micros;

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

        public Float discount;

        public Integer views;

        public Integer product_status;

        public String official_brand;

        public Long price_mtime;

        public Long ctime;

        public Long mtime;

        public Integer delisted_status;

        public Integer stock;

        public Boolean is_pre_order;

        public Integer shop_type;

        public Integer logistics_option;

        public Integer status;

        /**
         * Starts with every field null.
         */
        public Builder() {
        }

        /**
         * Java requires super(message) to run first, so the null check comes after it. A null
         * message returns early, leaving all fields null as in the no-arg constructor. Otherwise
         * each field reference is copied, and later edits to this builder cannot affect the source
         * message because its fields are final.
         */
        public Builder(TikiProductVN message) {
            super(message);
            if (message == null) return;
            itemid = message.itemid;
            title = message.title;
            shopid = message.shopid;
            description = message.description;
            url = message.url;
            category = message.category;
            image = message.image;
            price_micros = message.price_micros;
            original_price_micros = message.original_price_micros;
            reviews = message.reviews;
            sold = message.sold;
            rating = message.rating;
            shop_name = message.shop_name;
            shop_url = message.shop_url;
            platform = message.platform;
            currency = message.currency;
            country = message.country;
            cat1 = message.cat1;
            cat2 = message.cat2;
            cat3 = message.cat3;
            discount = message.discount;
            views = message.views;
            product_status = message.product_status;
            official_brand = message.official_brand;
            price_mtime = message.price_mtime;
            ctime = message.ctime;
            mtime = message.mtime;
            delisted_status = message.delisted_status;
            stock = message.stock;
            is_pre_order = message.is_pre_order;
            shop_type = message.shop_type;
            logistics_option = message.logistics_option;
            status = message.status;
        }

        /**
         * Each setter assigns one field and returns this for chaining, as in new
         * Builder().itemid(1L).title("a").build(). Passing null clears a value set earlier.
         */
        public Builder itemid(Long itemid) {this.itemid = itemid ;return this;}
        public Builder title(String title) {this.title = title ;return this;}
        public Builder shopid(Integer shopid) {this.shopid = shopid ;return this;}
        public Builder description(ByteString description) {this.description = description ;return this;}
        public Builder url(String url) {this.url = url ;return this;}
        public Builder category(String category) {this.category = category ;return this;}
        public Builder image(String image) {this.image = image ;return this;}
        public Builder price_micros(Long price_micros) {this.price_micros = price_micros ;return this;}
        public Builder original_price_micros(Long original_price_micros) {this.original_price_micros = original_price_micros ;return this;}
        public Builder reviews(Integer reviews) {this.reviews = reviews ;return this;}
        public Builder sold(Integer sold) {this.sold = sold ;return this;}
        public Builder rating(String rating) {this.rating = rating ;return this;}
        public Builder shop_name(String shop_name) {this.shop_name = shop_name ;return this;}
        public Builder shop_url(String shop_url) {this.shop_url = shop_url ;return this;}
        public Builder platform(String platform) {this.platform = platform ;return this;}
        public Builder currency(String currency) {this.currency = currency ;return this;}
        public Builder country(String country) {this.country = country ;return this;}
        public Builder cat1(String cat1) {this.cat1 = cat1 ;return this;}
        public Builder cat2(String cat2) {this.cat2 = cat2 ;return this;}
        public Builder cat3(String cat3) {this.cat3 = cat3 ;return this;}
        public Builder discount(Float discount) {this.discount = discount ;return this;}
        public Builder views(Integer views) {this.views = views ;return this;}
        public Builder product_status(Integer product_status) {this.product_status = product_status ;return this;}
        public Builder official_brand(String official_brand) {this.official_brand = official_brand ;return this;}
        public Builder price_mtime(Long price_mtime) {this.price_mtime = price_mtime ;return this;}
        public Builder ctime(Long ctime) {this.ctime = ctime ;return this;}
        public Builder mtime(Long mtime) {this.mtime = mtime ;return this;}
        public Builder delisted_status(Integer delisted_status) {this.delisted_status = delisted_status ;return this;}
        public Builder stock(Integer stock) {this.stock = stock ;return this;}
        public Builder is_pre_order(Boolean is_pre_order) {this.is_pre_order = is_pre_order ;return this;}
        public Builder shop_type(Integer shop_type) {this.shop_type = shop_type ;return this;}
        public Builder logistics_option(Integer logistics_option) {this.logistics_option = logistics_option ;return this;}
        public Builder status(Integer status) {this.status = status ;return this;}
        /**
         * No field is required or checked. Each call creates a new message from the builder's
         * current values, so the builder can be changed and built again without altering messages
         * already built.
         */
        public TikiProductVN build() {return new TikiProductVN(this);}
    }

}
