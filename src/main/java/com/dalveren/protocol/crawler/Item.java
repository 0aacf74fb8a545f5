/*
 * Holds one crawled item record as an immutable Wire protocol-buffer message, with 34 optional
 * fields, each bound to a fixed tag number. Callers fill a mutable Item.Builder through chained
 * setters or copy an existing Item into one, then call build(), which passes every builder field
 * to the public constructor in tag order. Equality and the cached hash code both walk the same 34
 * fields in that order. Field defaults are declared as constants, but the constructor stores what
 * it is given, so a field never set stays null.
 */
package com.dalveren.protocol.crawler;

import okio.ByteString;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Extends the Wire Message base class, which supplies the null-tolerant equals(Object, Object)
 * helper and the hashCode cache field used below; adding a field means updating the field list,
 * both constructors, Builder, equals and hashCode together.
 */
public final class Item extends Message {

    /**
     * Pinned at 0 so the serialized form's version check stays the same across builds of this
     * class.
     */
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_ITEMID = "";
    public static final String DEFAULT_SHOPID = "";
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_IMAGE = "";
    /**
     * Declared without an initializer here and assigned in the static block; the same holds for
     * every non-String default below.
     */
    public static final ByteString DEFAULT_DESCRIPTION;
    public static final Long DEFAULT_PRICE_MICROS;
    public static final Long DEFAULT_ORIGINAL_PRICE_MICROS;
    public static final Integer DEFAULT_SOLD;
    public static final Integer DEFAULT_VIEWS;
    public static final Integer DEFAULT_REVIEWS;
    public static final String DEFAULT_RATING = "";
    public static final Integer DEFAULT_FAVORITES;
    public static final Integer DEFAULT_STOCK;
    public static final Integer DEFAULT_CRAWLER_TYPE;
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_CURRENCY = "";
    public static final Integer DEFAULT_PLATFORM;
    public static final String DEFAULT_CAT1 = "";
    public static final String DEFAULT_CAT2 = "";
    public static final String DEFAULT_CAT3 = "";
    public static final String DEFAULT_CAT4 = "";
    public static final String DEFAULT_CAT5 = "";
    public static final String DEFAULT_CAT6 = "";
    public static final Integer DEFAULT_DELISTED_STATUS;
    public static final Long DEFAULT_MTIME;
    public static final Long DEFAULT_LAST_WHOLESITE_TIME;
    public static final Long DEFAULT_SOLD_FAST_REFRESH_TIME;
    public static final Integer DEFAULT_ITEM_STATUS;
    public static final ByteString DEFAULT_EXTINFO;
    public static final String DEFAULT_CATEGORY = "";
    public static final Long DEFAULT_ID;
    public static final Long DEFAULT_SHIPPING_FEE_MICROS;
    public static final Integer DEFAULT_SHARD;
    /**
     * The tag number, not the field's name or position, is what identifies the value on the wire,
     * so an existing tag must keep its number and type for stored or sent messages to keep
     * decoding.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String itemid;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String shopid;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String title;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String url;
    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String image;
    /**
     * Typed BYTES rather than STRING, so the content is kept as raw bytes and no character
     * decoding is done here.
     */
    @ProtoField(tag = 6, type = Datatype.BYTES)
    public final ByteString description;
    @ProtoField(tag = 7, type = Datatype.INT64)
    public final Long price_micros;
    @ProtoField(tag = 8, type = Datatype.INT64)
    public final Long original_price_micros;
    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer sold;
    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer views;
    @ProtoField(tag = 11, type = Datatype.INT32)
    public final Integer reviews;
    @ProtoField(tag = 12, type = Datatype.STRING)
    public final String rating;
    @ProtoField(tag = 13, type = Datatype.INT32)
    public final Integer favorites;
    @ProtoField(tag = 14, type = Datatype.INT32)
    public final Integer stock;
    @ProtoField(tag = 15, type = Datatype.INT32)
    public final Integer crawler_type;
    @ProtoField(tag = 16, type = Datatype.STRING)
    public final String country;
    @ProtoField(tag = 17, type = Datatype.STRING)
    public final String currency;
    @ProtoField(tag = 18, type = Datatype.INT32)
    public final Integer platform;
    @ProtoField(tag = 19, type = Datatype.STRING)
    public final String cat1;
    @ProtoField(tag = 20, type = Datatype.STRING)
    public final String cat2;
    @ProtoField(tag = 21, type = Datatype.STRING)
    public final String cat3;
    @ProtoField(tag = 22, type = Datatype.STRING)
    public final String cat4;
    @ProtoField(tag = 23, type = Datatype.STRING)
    public final String cat5;
    @ProtoField(tag = 24, type = Datatype.STRING)
    public final String cat6;
    @ProtoField(tag = 25, type = Datatype.INT32)
    public final Integer delisted_status;
    @ProtoField(tag = 26, type = Datatype.INT64)
    public final Long mtime;
    @ProtoField(tag = 27, type = Datatype.INT64)
    public final Long last_wholesite_time;
    @ProtoField(tag = 28, type = Datatype.INT64)
    public final Long sold_fast_refresh_time;
    @ProtoField(tag = 29, type = Datatype.INT32)
    public final Integer item_status;
    /**
     * Also raw BYTES; its content is not interpreted anywhere in this class.
     */
    @ProtoField(tag = 30, type = Datatype.BYTES)
    public final ByteString extinfo;
    @ProtoField(tag = 31, type = Datatype.STRING)
    public final String category;
    @ProtoField(tag = 32, type = Datatype.INT64)
    public final Long id;
    @ProtoField(tag = 33, type = Datatype.INT64)
    public final Long shipping_fee_micros;
    @ProtoField(tag = 34, type = Datatype.INT32)
    public final Integer shard;

    /**
     * Stores each argument as given, with no null check and no substitution of the DEFAULT_
     * constants, so a null argument leaves that field null, meaning "not set".
     */
    public Item(String itemid, String shopid, String title, String url, String image, ByteString description, Long price_micros, Long original_price_micros, Integer sold, Integer views, Integer reviews, String rating, Integer favorites, Integer stock, Integer crawler_type, String country, String currency, Integer platform, String cat1, String cat2, String cat3, String cat4, String cat5, String cat6, Integer delisted_status, Long mtime, Long last_wholesite_time, Long sold_fast_refresh_time, Integer item_status, ByteString extinfo, String category, Long id, Long shipping_fee_micros, Integer shard) {
        this.itemid = itemid;
        this.shopid = shopid;
        this.title = title;
        this.url = url;
        this.image = image;
        this.description = description;
        this.price_micros = price_micros;
        this.original_price_micros = original_price_micros;
        this.sold = sold;
        this.views = views;
        this.reviews = reviews;
        this.rating = rating;
        this.favorites = favorites;
        this.stock = stock;
        this.crawler_type = crawler_type;
        this.country = country;
        this.currency = currency;
        this.platform = platform;
        this.cat1 = cat1;
        this.cat2 = cat2;
        this.cat3 = cat3;
        this.cat4 = cat4;
        this.cat5 = cat5;
        this.cat6 = cat6;
        this.delisted_status = delisted_status;
        this.mtime = mtime;
        this.last_wholesite_time = last_wholesite_time;
        this.sold_fast_refresh_time = sold_fast_refresh_time;
        this.item_status = item_status;
        this.extinfo = extinfo;
        this.category = category;
        this.id = id;
        this.shipping_fee_micros = shipping_fee_micros;
        this.shard = shard;
    }

    /**
     * Builder path: copies the builder's 34 public fields in the same order as the public
     * constructor's parameters.
     */
    private Item(Item.Builder builder) {
        this(builder.itemid, builder.shopid, builder.title, builder.url, builder.image, builder.description, builder.price_micros, builder.original_price_micros, builder.sold, builder.views, builder.reviews, builder.rating, builder.favorites, builder.stock, builder.crawler_type, builder.country, builder.currency, builder.platform, builder.cat1, builder.cat2, builder.cat3, builder.cat4, builder.cat5, builder.cat6, builder.delisted_status, builder.mtime, builder.last_wholesite_time, builder.sold_fast_refresh_time, builder.item_status, builder.extinfo, builder.category, builder.id, builder.shipping_fee_micros, builder.shard);
        // Hands the builder to the Wire base class so that state held there, such as unknown
        // fields collected while parsing, carries over to the built message.
        this.setBuilder(builder);
    }

    /**
     * Two Items are equal only when all 34 fields match; a field that is null in both counts as a
     * match.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof Item)) {
            return false;
        } else {
            Item o = (Item)other;
            // Compares fields in tag order and stops at the first difference, for example a
            // differing shopid returns false without looking at title or later fields; the base
            // class helper is used so that a null on either side does not throw.
            return !this.equals(this.itemid, o.itemid) ? false : (!this.equals(this.shopid, o.shopid) ? false : (!this.equals(this.title, o.title) ? false : (!this.equals(this.url, o.url) ? false : (!this.equals(this.image, o.image) ? false : (!this.equals(this.description, o.description) ? false : (!this.equals(this.price_micros, o.price_micros) ? false : (!this.equals(this.original_price_micros, o.original_price_micros) ? false : (!this.equals(this.sold, o.sold) ? false : (!this.equals(this.views, o.views) ? false : (!this.equals(this.reviews, o.reviews) ? false : (!this.equals(this.rating, o.rating) ? false : (!this.equals(this.favorites, o.favorites) ? false : (!this.equals(this.stock, o.stock) ? false : (!this.equals(this.crawler_type, o.crawler_type) ? false : (!this.equals(this.country, o.country) ? false : (!this.equals(this.currency, o.currency) ? false : (!this.equals(this.platform, o.platform) ? false : (!this.equals(this.cat1, o.cat1) ? false : (!this.equals(this.cat2, o.cat2) ? false : (!this.equals(this.cat3, o.cat3) ? false : (!this.equals(this.cat4, o.cat4) ? false : (!this.equals(this.cat5, o.cat5) ? false : (!this.equals(this.cat6, o.cat6) ? false : (!this.equals(this.delisted_status, o.delisted_status) ? false : (!this.equals(this.mtime, o.mtime) ? false : (!this.equals(this.last_wholesite_time, o.last_wholesite_time) ? false : (!this.equals(this.sold_fast_refresh_time, o.sold_fast_refresh_time) ? false : (!this.equals(this.item_status, o.item_status) ? false : (!this.equals(this.extinfo, o.extinfo) ? false : (!this.equals(this.category, o.category) ? false : (!this.equals(this.id, o.id) ? false : (!this.equals(this.shipping_fee_micros, o.shipping_fee_micros) ? false : this.equals(this.shard, o.shard)))))))))))))))))))))))))))))))));
        }
    }

    /**
     * Computes the hash lazily and stores it in the base class field, so the fields must not
     * change after construction, which final fields guarantee.
     */
    public int hashCode() {
        int result = this.hashCode;
        // Zero means "not yet computed"; an Item whose real hash happens to be zero is simply
        // recomputed on each call, giving the same result.
        if (result == 0) {
            // Folds fields in tag order as result * 37 + fieldHash, with 0 for a null field; for
            // example itemid "a" (hash 97) and shopid "b" (hash 98) give 97 * 37 + 98 = 3687 after
            // two steps, and the remaining 32 steps multiply by 37 with ordinary int overflow
            // wrapping.
            result = this.itemid != null ? this.itemid.hashCode() : 0;
            result = result * 37 + (this.shopid != null ? this.shopid.hashCode() : 0);
            result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
            result = result * 37 + (this.url != null ? this.url.hashCode() : 0);
            result = result * 37 + (this.image != null ? this.image.hashCode() : 0);
            result = result * 37 + (this.description != null ? this.description.hashCode() : 0);
            result = result * 37 + (this.price_micros != null ? this.price_micros.hashCode() : 0);
            result = result * 37 + (this.original_price_micros != null ? this.original_price_micros.hashCode() : 0);
            result = result * 37 + (this.sold != null ? this.sold.hashCode() : 0);
            result = result * 37 + (this.views != null ? this.views.hashCode() : 0);
            result = result * 37 + (this.reviews != null ? this.reviews.hashCode() : 0);
            result = result * 37 + (this.rating != null ? this.rating.hashCode() : 0);
            result = result * 37 + (this.favorites != null ? this.favorites.hashCode() : 0);
            result = result * 37 + (this.stock != null ? this.stock.hashCode() : 0);
            result = result * 37 + (this.crawler_type != null ? this.crawler_type.hashCode() : 0);
            result = result * 37 + (this.country != null ? this.country.hashCode() : 0);
            result = result * 37 + (this.currency != null ? this.currency.hashCode() : 0);
            result = result * 37 + (this.platform != null ? this.platform.hashCode() : 0);
            result = result * 37 + (this.cat1 != null ? this.cat1.hashCode() : 0);
            result = result * 37 + (this.cat2 != null ? this.cat2.hashCode() : 0);
            result = result * 37 + (this.cat3 != null ? this.cat3.hashCode() : 0);
            result = result * 37 + (this.cat4 != null ? this.cat4.hashCode() : 0);
            result = result * 37 + (this.cat5 != null ? this.cat5.hashCode() : 0);
            result = result * 37 + (this.cat6 != null ? this.cat6.hashCode() : 0);
            result = result * 37 + (this.delisted_status != null ? this.delisted_status.hashCode() : 0);
            result = result * 37 + (this.mtime != null ? this.mtime.hashCode() : 0);
            result = result * 37 + (this.last_wholesite_time != null ? this.last_wholesite_time.hashCode() : 0);
            result = result * 37 + (this.sold_fast_refresh_time != null ? this.sold_fast_refresh_time.hashCode() : 0);
            result = result * 37 + (this.item_status != null ? this.item_status.hashCode() : 0);
            result = result * 37 + (this.extinfo != null ? this.extinfo.hashCode() : 0);
            result = result * 37 + (this.category != null ? this.category.hashCode() : 0);
            result = result * 37 + (this.id != null ? this.id.hashCode() : 0);
            result = result * 37 + (this.shipping_fee_micros != null ? this.shipping_fee_micros.hashCode() : 0);
            result = result * 37 + (this.shard != null ? this.shard.hashCode() : 0);
            // Written only after all 34 fields are folded in, so a caller never reads a partial
            // value from the cache.
            this.hashCode = result;
        }

        return result;
    }

    static {
        DEFAULT_DESCRIPTION = ByteString.EMPTY;
        DEFAULT_PRICE_MICROS = 0L;
        // The Long defaults share one chain starting from DEFAULT_PRICE_MICROS, and the Integer
        // defaults share another starting from DEFAULT_SOLD, so changing a root value changes
        // every default assigned after it in its chain.
        DEFAULT_ORIGINAL_PRICE_MICROS = DEFAULT_PRICE_MICROS;
        DEFAULT_SOLD = 0;
        DEFAULT_VIEWS = DEFAULT_SOLD;
        DEFAULT_REVIEWS = DEFAULT_VIEWS;
        DEFAULT_FAVORITES = DEFAULT_REVIEWS;
        DEFAULT_STOCK = DEFAULT_FAVORITES;
        DEFAULT_CRAWLER_TYPE = DEFAULT_STOCK;
        DEFAULT_PLATFORM = DEFAULT_CRAWLER_TYPE;
        DEFAULT_DELISTED_STATUS = DEFAULT_PLATFORM;
        DEFAULT_MTIME = DEFAULT_ORIGINAL_PRICE_MICROS;
        DEFAULT_LAST_WHOLESITE_TIME = DEFAULT_MTIME;
        DEFAULT_SOLD_FAST_REFRESH_TIME = DEFAULT_LAST_WHOLESITE_TIME;
        DEFAULT_ITEM_STATUS = DEFAULT_DELISTED_STATUS;
        // Both ByteString defaults are the shared empty ByteString instance.
        DEFAULT_EXTINFO = ByteString.EMPTY;
        DEFAULT_ID = DEFAULT_SOLD_FAST_REFRESH_TIME;
        DEFAULT_SHIPPING_FEE_MICROS = DEFAULT_ID;
        DEFAULT_SHARD = DEFAULT_ITEM_STATUS;
    }

    /**
     * Mutable counterpart of Item: public fields can be set directly or through chained setters,
     * and nothing is checked before build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<Item> {
        /**
         * Each field starts null, which build() carries into the Item unchanged as "not set".
         */
        public String itemid;
        public String shopid;
        public String title;
        public String url;
        public String image;
        public ByteString description;
        public Long price_micros;
        public Long original_price_micros;
        public Integer sold;
        public Integer views;
        public Integer reviews;
        public String rating;
        public Integer favorites;
        public Integer stock;
        public Integer crawler_type;
        public String country;
        public String currency;
        public Integer platform;
        public String cat1;
        public String cat2;
        public String cat3;
        public String cat4;
        public String cat5;
        public String cat6;
        public Integer delisted_status;
        public Long mtime;
        public Long last_wholesite_time;
        public Long sold_fast_refresh_time;
        public Integer item_status;
        public ByteString extinfo;
        public String category;
        public Long id;
        public Long shipping_fee_micros;
        public Integer shard;

        /**
         * Starts with every field null.
         */
        public Builder() {
        }

        /**
         * Copies an existing message so that a few fields can be changed before building a new
         * Item; the original Item is not modified.
         */
        public Builder(Item message) {
            // The Wire base builder is given the message before the field copy, so whatever it
            // carries over from the message is in place first.
            super(message);
            // A null message yields a builder with every field null, the same as the no-argument
            // constructor.
            if (message != null) {
                this.itemid = message.itemid;
                this.shopid = message.shopid;
                this.title = message.title;
                this.url = message.url;
                this.image = message.image;
                this.description = message.description;
                this.price_micros = message.price_micros;
                this.original_price_micros = message.original_price_micros;
                this.sold = message.sold;
                this.views = message.views;
                this.reviews = message.reviews;
                this.rating = message.rating;
                this.favorites = message.favorites;
                this.stock = message.stock;
                this.crawler_type = message.crawler_type;
                this.country = message.country;
                this.currency = message.currency;
                this.platform = message.platform;
                this.cat1 = message.cat1;
                this.cat2 = message.cat2;
                this.cat3 = message.cat3;
                this.cat4 = message.cat4;
                this.cat5 = message.cat5;
                this.cat6 = message.cat6;
                this.delisted_status = message.delisted_status;
                this.mtime = message.mtime;
                this.last_wholesite_time = message.last_wholesite_time;
                this.sold_fast_refresh_time = message.sold_fast_refresh_time;
                this.item_status = message.item_status;
                this.extinfo = message.extinfo;
                this.category = message.category;
                this.id = message.id;
                this.shipping_fee_micros = message.shipping_fee_micros;
                this.shard = message.shard;
            }
        }

        /**
         * Each setter below only stores its argument and returns this for chaining; passing null
         * clears the field, and a later call overwrites an earlier one.
         */
        public Item.Builder itemid(String itemid) {
            this.itemid = itemid;
            return this;
        }

        public Item.Builder shopid(String shopid) {
            this.shopid = shopid;
            return this;
        }

        public Item.Builder title(String title) {
            this.title = title;
            return this;
        }

        public Item.Builder url(String url) {
            this.url = url;
            return this;
        }

        public Item.Builder image(String image) {
            this.image = image;
            return this;
        }

        public Item.Builder description(ByteString description) {
            this.description = description;
            return this;
        }

        /**
         * Stored as a boxed Long with no range or sign check.
         */
        public Item.Builder price_micros(Long price_micros) {
            this.price_micros = price_micros;
            return this;
        }

        public Item.Builder original_price_micros(Long original_price_micros) {
            this.original_price_micros = original_price_micros;
            return this;
        }

        /**
         * Stored as a boxed Integer with no range or sign check, as with the other Integer
         * setters.
         */
        public Item.Builder sold(Integer sold) {
            this.sold = sold;
            return this;
        }

        public Item.Builder views(Integer views) {
            this.views = views;
            return this;
        }

        public Item.Builder reviews(Integer reviews) {
            this.reviews = reviews;
            return this;
        }

        public Item.Builder rating(String rating) {
            this.rating = rating;
            return this;
        }

        public Item.Builder favorites(Integer favorites) {
            this.favorites = favorites;
            return this;
        }

        public Item.Builder stock(Integer stock) {
            this.stock = stock;
            return this;
        }

        public Item.Builder crawler_type(Integer crawler_type) {
            this.crawler_type = crawler_type;
            return this;
        }

        public Item.Builder country(String country) {
            this.country = country;
            return this;
        }

        public Item.Builder currency(String currency) {
            this.currency = currency;
            return this;
        }

        public Item.Builder platform(Integer platform) {
            this.platform = platform;
            return this;
        }

        public Item.Builder cat1(String cat1) {
            this.cat1 = cat1;
            return this;
        }

        public Item.Builder cat2(String cat2) {
            this.cat2 = cat2;
            return this;
        }

        public Item.Builder cat3(String cat3) {
            this.cat3 = cat3;
            return this;
        }

        public Item.Builder cat4(String cat4) {
            this.cat4 = cat4;
            return this;
        }

        public Item.Builder cat5(String cat5) {
            this.cat5 = cat5;
            return this;
        }

        public Item.Builder cat6(String cat6) {
            this.cat6 = cat6;
            return this;
        }

        public Item.Builder delisted_status(Integer delisted_status) {
            this.delisted_status = delisted_status;
            return this;
        }

        public Item.Builder mtime(Long mtime) {
            this.mtime = mtime;
            return this;
        }

        public Item.Builder last_wholesite_time(Long last_wholesite_time) {
            this.last_wholesite_time = last_wholesite_time;
            return this;
        }

        public Item.Builder sold_fast_refresh_time(Long sold_fast_refresh_time) {
            this.sold_fast_refresh_time = sold_fast_refresh_time;
            return this;
        }

        public Item.Builder item_status(Integer item_status) {
            this.item_status = item_status;
            return this;
        }

        public Item.Builder extinfo(ByteString extinfo) {
            this.extinfo = extinfo;
            return this;
        }

        public Item.Builder category(String category) {
            this.category = category;
            return this;
        }

        public Item.Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Item.Builder shipping_fee_micros(Long shipping_fee_micros) {
            this.shipping_fee_micros = shipping_fee_micros;
            return this;
        }

        /**
         * The last setter, for tag 34; a new field's setter would follow the same
         * store-and-return-this pattern.
         */
        public Item.Builder shard(Integer shard) {
            this.shard = shard;
            return this;
        }

        /**
         * Each call creates a new Item from the builder's current fields, so one builder can
         * produce several messages, and later changes to the builder do not affect Items already
         * built.
         */
        public Item build() {
            return new Item(this);
        }
    }
}
