/*
 * Defines an immutable protocol buffer message of 39 optional fields on the Wire runtime, where
 * each public final field carries a @ProtoField tag and wire type that the runtime reads to encode
 * and decode it. Instances come from the positional constructor or from the nested Builder, whose
 * public fields and chaining setters collect values until build() copies them into a new message.
 * equals and hashCode walk the same 39 fields in the same order, so they stay consistent with each
 * other. No field is required and no default is filled in, so any value left unset stays null.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

/**
 * Final, so the instanceof test in equals only ever admits this exact class. The unqualified
 * Datatype in the annotations resolves to the enum nested in the inherited Message type, which is
 * why it needs no import.
 */
public final class LazadaProductVN extends Message {

    /**
     * Fixed serialization id. Changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 0L;

    /**
     * The constructor, the builder and build() never read these constants, so an unset field stays
     * null rather than taking its default. Code that wants the protobuf default for an absent
     * field has to apply the matching constant itself, for example reading a null itemid as 0L.
     */
    public static final Long DEFAULT_ITEMID = 0L;
    public static final String DEFAULT_TITLE = "";
    public static final Integer DEFAULT_SHOPID = 0;
    /**
     * Byte fields default to the empty ByteString rather than to an empty String, matching their
     * BYTES wire type.
     */
    public static final ByteString DEFAULT_DESCRIPTION = ByteString.EMPTY;
    public static final String DEFAULT_URL = "";
    public static final String DEFAULT_CATEGORY = "";
    public static final String DEFAULT_IMAGE = "";
    public static final String DEFAULT_PRICE = "";
    public static final String DEFAULT_ORIGINAL_PRICE = "";
    public static final Integer DEFAULT_REVIEWS = 0;
    public static final Integer DEFAULT_SOLD = 0;
    public static final String DEFAULT_RATING = "";
    public static final String DEFAULT_ATTRIBUTES = "";
    public static final String DEFAULT_FILE = "";
    public static final String DEFAULT_SHOP_NAME = "";
    public static final Integer DEFAULT_STATUS = 0;
    public static final Long DEFAULT_CTIME = 0L;
    public static final Long DEFAULT_MTIME = 0L;
    public static final Integer DEFAULT_DELISTED_STATUS = 0;
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_PLATFORM = "";
    /**
     * The float default is 0.0F and the double default is 0.0. They must keep the boxed type of
     * their field, Float for discount and Double for tags_max_score, so that comparisons through
     * equals succeed.
     */
    public static final Float DEFAULT_DISCOUNT = 0.0F;
    public static final String DEFAULT_CURRENCY = "";
    public static final String DEFAULT_CAT1 = "";
    public static final String DEFAULT_CAT2 = "";
    public static final String DEFAULT_CAT3 = "";
    public static final String DEFAULT_CAT4 = "";
    public static final String DEFAULT_CAT5 = "";
    public static final String DEFAULT_CAT6 = "";
    public static final String DEFAULT_SHOP_REPUTATION = "";
    public static final Integer DEFAULT_SHOP_TYPE = 0;
    public static final String DEFAULT_OFFICIAL_BRAND = "";
    public static final String DEFAULT_SHOP_URL = "";
    /**
     * The second BYTES field's default. Like description, it is raw bytes that are never decoded
     * into text here.
     */
    public static final ByteString DEFAULT_EXT = ByteString.EMPTY;
    public static final String DEFAULT_BRAND = "";
    public static final Integer DEFAULT_SELF_FULFILLED = 0;
    /**
     * Double, unlike the Float used for discount. A value copied between the two fields loses
     * precision when going from double to float.
     */
    public static final Double DEFAULT_TAGS_MAX_SCORE = 0.0;
    public static final Integer DEFAULT_CRAWLER_TYPE = 0;
    public static final String DEFAULT_LOCATION = "";

    /**
     * The tag number, not the field's position or name, identifies the value in encoded form.
     * Renumbering a tag breaks compatibility with data already written under the old number.
     */
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long itemid;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String title;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer shopid;

    /**
     * Declared BYTES, so the content is carried as opaque bytes with no character decoding.
     * Callers pick the charset when turning it into text.
     */
    @ProtoField(tag = 4, type = Datatype.BYTES)
    public final ByteString description;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String url;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String category;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String image;

    /**
     * Stored as text rather than as a number, so the value is kept exactly as given and nothing
     * here parses or checks it. The same holds for original_price and rating.
     */
    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String price;

    @ProtoField(tag = 9, type = Datatype.STRING)
    public final String original_price;

    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer reviews;

    @ProtoField(tag = 11, type = Datatype.INT32)
    public final Integer sold;

    @ProtoField(tag = 12, type = Datatype.STRING)
    public final String rating;

    @ProtoField(tag = 13, type = Datatype.STRING)
    public final String attributes;

    @ProtoField(tag = 14, type = Datatype.STRING)
    public final String file;

    @ProtoField(tag = 15, type = Datatype.STRING)
    public final String shop_name;

    @ProtoField(tag = 16, type = Datatype.INT32)
    public final Integer status;

    /**
     * Encoded as INT64 in a Long. Nothing here fixes a unit or epoch, and mtime uses the same
     * encoding.
     */
    @ProtoField(tag = 17, type = Datatype.INT64)
    public final Long ctime;

    @ProtoField(tag = 18, type = Datatype.INT64)
    public final Long mtime;

    @ProtoField(tag = 19, type = Datatype.INT32)
    public final Integer delisted_status;

    @ProtoField(tag = 20, type = Datatype.STRING)
    public final String country;

    @ProtoField(tag = 21, type = Datatype.STRING)
    public final String platform;

    /**
     * FLOAT wire type. Equality goes through Float.equals, so two NaN values count as equal while
     * 0.0F and -0.0F do not.
     */
    @ProtoField(tag = 22, type = Datatype.FLOAT)
    public final Float discount;

    @ProtoField(tag = 23, type = Datatype.STRING)
    public final String currency;

    @ProtoField(tag = 24, type = Datatype.STRING)
    public final String cat1;

    @ProtoField(tag = 25, type = Datatype.STRING)
    public final String cat2;

    @ProtoField(tag = 26, type = Datatype.STRING)
    public final String cat3;

    @ProtoField(tag = 27, type = Datatype.STRING)
    public final String cat4;

    @ProtoField(tag = 28, type = Datatype.STRING)
    public final String cat5;

    @ProtoField(tag = 29, type = Datatype.STRING)
    public final String cat6;

    @ProtoField(tag = 30, type = Datatype.STRING)
    public final String shop_reputation;

    @ProtoField(tag = 31, type = Datatype.INT32)
    public final Integer shop_type;

    @ProtoField(tag = 32, type = Datatype.STRING)
    public final String official_brand;

    @ProtoField(tag = 33, type = Datatype.STRING)
    public final String shop_url;

    /**
     * Like description, this is opaque BYTES. Two messages are equal only if the byte contents of
     * this field match exactly.
     */
    @ProtoField(tag = 34, type = Datatype.BYTES)
    public final ByteString ext;

    @ProtoField(tag = 35, type = Datatype.STRING)
    public final String brand;

    @ProtoField(tag = 36, type = Datatype.INT32)
    public final Integer self_fulfilled;

    /**
     * DOUBLE wire type. It follows the same Double.equals rules as discount: NaN equals NaN, and
     * 0.0 differs from -0.0.
     */
    @ProtoField(tag = 37, type = Datatype.DOUBLE)
    public final Double tags_max_score;

    @ProtoField(tag = 38, type = Datatype.INT32)
    public final Integer crawler_type;

    /**
     * Tag 41 follows tag 38, and tags 39 and 40 are not used by any field here. A new field must
     * not take a tag another field already uses.
     */
    @ProtoField(tag = 41, type = Datatype.STRING)
    public final String location;

    /**
     * Arguments are positional, in declaration order. Many neighbours share a type, especially the
     * String run from cat1 to cat6, so swapping two of them compiles but silently puts values in
     * the wrong fields. The named setters on Builder avoid this. Values are stored as given, nulls
     * included.
     */
    public LazadaProductVN(Long itemid, String title, Integer shopid, ByteString description, String url, String category, String image, String price, String original_price, Integer reviews, Integer sold, String rating, String attributes, String file, String shop_name, Integer status, Long ctime, Long mtime, Integer delisted_status, String country, String platform, Float discount, String currency, String cat1, String cat2, String cat3, String cat4, String cat5, String cat6, String shop_reputation, Integer shop_type, String official_brand, String shop_url, ByteString ext, String brand, Integer self_fulfilled, Double tags_max_score, Integer crawler_type, String location) {
        this.itemid = itemid;
        this.title = title;
        this.shopid = shopid;
        this.description = description;
        this.url = url;
        this.category = category;
        this.image = image;
        this.price = price;
        this.original_price = original_price;
        this.reviews = reviews;
        this.sold = sold;
        this.rating = rating;
        this.attributes = attributes;
        this.file = file;
        this.shop_name = shop_name;
        this.status = status;
        this.ctime = ctime;
        this.mtime = mtime;
        this.delisted_status = delisted_status;
        this.country = country;
        this.platform = platform;
        this.discount = discount;
        this.currency = currency;
        this.cat1 = cat1;
        this.cat2 = cat2;
        this.cat3 = cat3;
        this.cat4 = cat4;
        this.cat5 = cat5;
        this.cat6 = cat6;
        this.shop_reputation = shop_reputation;
        this.shop_type = shop_type;
        this.official_brand = official_brand;
        this.shop_url = shop_url;
        this.ext = ext;
        this.brand = brand;
        this.self_fulfilled = self_fulfilled;
        this.tags_max_score = tags_max_score;
        this.crawler_type = crawler_type;
        this.location = location;
    }

    /**
     * Private and used only by Builder.build(), so every builder-made message gets its values
     * through the public constructor above.
     */
    private LazadaProductVN(Builder builder) {
        this(builder.itemid, builder.title, builder.shopid, builder.description, builder.url, builder.category, builder.image, builder.price, builder.original_price, builder.reviews, builder.sold, builder.rating, builder.attributes, builder.file, builder.shop_name, builder.status, builder.ctime, builder.mtime, builder.delisted_status, builder.country, builder.platform, builder.discount, builder.currency, builder.cat1, builder.cat2, builder.cat3, builder.cat4, builder.cat5, builder.cat6, builder.shop_reputation, builder.shop_type, builder.official_brand, builder.shop_url, builder.ext, builder.brand, builder.self_fulfilled, builder.tags_max_score, builder.crawler_type, builder.location);
        // Passes the builder to the base class after the fields are set. The public constructor
        // skips this step, so messages made with it never get whatever the base builder carries
        // beyond these 39 fields.
        setBuilder(builder);
    }

    /**
     * Two messages are equal when every one of the 39 fields matches. Each pair is compared with
     * the inherited two-argument equals helper, and && stops at the first mismatch.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        // The class is final, so this rejects null and every other type. A LazadaProductVN is
        // never equal to a message of another class, even one with identical fields.
        if (!(other instanceof LazadaProductVN)) {
            return false;
        }
        LazadaProductVN o = (LazadaProductVN) other;
        // Field order here matches hashCode. A new field must be added to both methods, otherwise
        // equal messages could hash differently or unequal ones compare equal.
        return equals(this.itemid, o.itemid)
                && equals(this.title, o.title)
                && equals(this.shopid, o.shopid)
                && equals(this.description, o.description)
                && equals(this.url, o.url)
                && equals(this.category, o.category)
                && equals(this.image, o.image)
                && equals(this.price, o.price)
                && equals(this.original_price, o.original_price)
                && equals(this.reviews, o.reviews)
                && equals(this.sold, o.sold)
                && equals(this.rating, o.rating)
                && equals(this.attributes, o.attributes)
                && equals(this.file, o.file)
                && equals(this.shop_name, o.shop_name)
                && equals(this.status, o.status)
                && equals(this.ctime, o.ctime)
                && equals(this.mtime, o.mtime)
                && equals(this.delisted_status, o.delisted_status)
                && equals(this.country, o.country)
                && equals(this.platform, o.platform)
                && equals(this.discount, o.discount)
                && equals(this.currency, o.currency)
                && equals(this.cat1, o.cat1)
                && equals(this.cat2, o.cat2)
                && equals(this.cat3, o.cat3)
                && equals(this.cat4, o.cat4)
                && equals(this.cat5, o.cat5)
                && equals(this.cat6, o.cat6)
                && equals(this.shop_reputation, o.shop_reputation)
                && equals(this.shop_type, o.shop_type)
                && equals(this.official_brand, o.official_brand)
                && equals(this.shop_url, o.shop_url)
                && equals(this.ext, o.ext)
                && equals(this.brand, o.brand)
                && equals(this.self_fulfilled, o.self_fulfilled)
                && equals(this.tags_max_score, o.tags_max_score)
                && equals(this.crawler_type, o.crawler_type)
                && equals(this.location, o.location);
    }

    /**
     * Computes the hash once and caches it in the hashCode field inherited from Message. This is
     * sound only because every field is final and holds an immutable value type.
     */
    public int hashCode() {
        int result = hashCode;
        // A cached zero counts as not computed yet. A message whose hash works out to exactly 0,
        // such as one with all 39 fields null, gets rehashed on every call, which gives the same
        // correct result each time.
        if (result == 0) {
            // Each step multiplies the running total by 37 and adds the next field's hash, with
            // null contributing 0 and int arithmetic wrapping on overflow. For example, itemid 2L
            // with title and shopid null gives 2, then 2*37+0 = 74, then 74*37+0 = 2738, and so on
            // through the remaining fields.
            result = itemid != null ? itemid.hashCode() : 0;
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (shopid != null ? shopid.hashCode() : 0);
            result = result * 37 + (description != null ? description.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (category != null ? category.hashCode() : 0);
            result = result * 37 + (image != null ? image.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (original_price != null ? original_price.hashCode() : 0);
            result = result * 37 + (reviews != null ? reviews.hashCode() : 0);
            result = result * 37 + (sold != null ? sold.hashCode() : 0);
            result = result * 37 + (rating != null ? rating.hashCode() : 0);
            result = result * 37 + (attributes != null ? attributes.hashCode() : 0);
            result = result * 37 + (file != null ? file.hashCode() : 0);
            result = result * 37 + (shop_name != null ? shop_name.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (ctime != null ? ctime.hashCode() : 0);
            result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
            result = result * 37 + (delisted_status != null ? delisted_status.hashCode() : 0);
            result = result * 37 + (country != null ? country.hashCode() : 0);
            result = result * 37 + (platform != null ? platform.hashCode() : 0);
            result = result * 37 + (discount != null ? discount.hashCode() : 0);
            result = result * 37 + (currency != null ? currency.hashCode() : 0);
            result = result * 37 + (cat1 != null ? cat1.hashCode() : 0);
            result = result * 37 + (cat2 != null ? cat2.hashCode() : 0);
            result = result * 37 + (cat3 != null ? cat3.hashCode() : 0);
            result = result * 37 + (cat4 != null ? cat4.hashCode() : 0);
            result = result * 37 + (cat5 != null ? cat5.hashCode() : 0);
            result = result * 37 + (cat6 != null ? cat6.hashCode() : 0);
            result = result * 37 + (shop_reputation != null ? shop_reputation.hashCode() : 0);
            result = result * 37 + (shop_type != null ? shop_type.hashCode() : 0);
            result = result * 37 + (official_brand != null ? official_brand.hashCode() : 0);
            result = result * 37 + (shop_url != null ? shop_url.hashCode() : 0);
            result = result * 37 + (ext != null ? ext.hashCode() : 0);
            result = result * 37 + (brand != null ? brand.hashCode() : 0);
            result = result * 37 + (self_fulfilled != null ? self_fulfilled.hashCode() : 0);
            result = result * 37 + (tags_max_score != null ? tags_max_score.hashCode() : 0);
            result = result * 37 + (crawler_type != null ? crawler_type.hashCode() : 0);
            result = result * 37 + (location != null ? location.hashCode() : 0);
            // Stores the result for later calls. With an ordinary non-volatile field, another
            // thread may miss the store and simply compute the same value again.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable staging area for a message. Fields can be set directly because they are public, or
     * through the chaining setters, and then build() produces the immutable message.
     */
    public static final class Builder extends Message.Builder<LazadaProductVN> {

        /**
         * Public and unvalidated. Any of these may be null or changed at any time before build(),
         * and each build() captures only the values present at that moment.
         */
        public Long itemid;
        public String title;
        public Integer shopid;
        public ByteString description;
        public String url;
        public String category;
        public String image;
        public String price;
        public String original_price;
        public Integer reviews;
        public Integer sold;
        public String rating;
        public String attributes;
        public String file;
        public String shop_name;
        public Integer status;
        public Long ctime;
        public Long mtime;
        public Integer delisted_status;
        public String country;
        public String platform;
        public Float discount;
        public String currency;
        public String cat1;
        public String cat2;
        public String cat3;
        public String cat4;
        public String cat5;
        public String cat6;
        public String shop_reputation;
        public Integer shop_type;
        public String official_brand;
        public String shop_url;
        public ByteString ext;
        public String brand;
        public Integer self_fulfilled;
        public Double tags_max_score;
        public Integer crawler_type;
        public String location;

        public Builder() {
        }

        /**
         * Starts a builder from an existing message so a copy can be changed and rebuilt. Passing
         * null yields a builder whose fields are all null, the same as the no-argument
         * constructor.
         */
        public Builder(LazadaProductVN message) {
            super(message);
            // The super call runs first so the base builder is set up from the message, and this
            // early return keeps a null message from causing a NullPointerException in the field
            // copies below.
            if (message == null) return;
            // The copies are references. The values are immutable Long, Integer, Float, Double,
            // String and ByteString objects, so later setter calls on this builder leave the
            // source message unchanged.
            this.itemid = message.itemid;
            this.title = message.title;
            this.shopid = message.shopid;
            this.description = message.description;
            this.url = message.url;
            this.category = message.category;
            this.image = message.image;
            this.price = message.price;
            this.original_price = message.original_price;
            this.reviews = message.reviews;
            this.sold = message.sold;
            this.rating = message.rating;
            this.attributes = message.attributes;
            this.file = message.file;
            this.shop_name = message.shop_name;
            this.status = message.status;
            this.ctime = message.ctime;
            this.mtime = message.mtime;
            this.delisted_status = message.delisted_status;
            this.country = message.country;
            this.platform = message.platform;
            this.discount = message.discount;
            this.currency = message.currency;
            this.cat1 = message.cat1;
            this.cat2 = message.cat2;
            this.cat3 = message.cat3;
            this.cat4 = message.cat4;
            this.cat5 = message.cat5;
            this.cat6 = message.cat6;
            this.shop_reputation = message.shop_reputation;
            this.shop_type = message.shop_type;
            this.official_brand = message.official_brand;
            this.shop_url = message.shop_url;
            this.ext = message.ext;
            this.brand = message.brand;
            this.self_fulfilled = message.self_fulfilled;
            this.tags_max_score = message.tags_max_score;
            this.crawler_type = message.crawler_type;
            this.location = message.location;
        }

        /**
         * Like every setter below, this assigns the argument and returns this so calls can be
         * chained. Passing null clears the field back to unset.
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

        public Builder description(ByteString description) {
            this.description = description;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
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

        public Builder attributes(String attributes) {
            this.attributes = attributes;
            return this;
        }

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public Builder shop_name(String shop_name) {
            this.shop_name = shop_name;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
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

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder platform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder discount(Float discount) {
            this.discount = discount;
            return this;
        }

        public Builder currency(String currency) {
            this.currency = currency;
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

        public Builder cat4(String cat4) {
            this.cat4 = cat4;
            return this;
        }

        public Builder cat5(String cat5) {
            this.cat5 = cat5;
            return this;
        }

        public Builder cat6(String cat6) {
            this.cat6 = cat6;
            return this;
        }

        public Builder shop_reputation(String shop_reputation) {
            this.shop_reputation = shop_reputation;
            return this;
        }

        public Builder shop_type(Integer shop_type) {
            this.shop_type = shop_type;
            return this;
        }

        public Builder official_brand(String official_brand) {
            this.official_brand = official_brand;
            return this;
        }

        public Builder shop_url(String shop_url) {
            this.shop_url = shop_url;
            return this;
        }

        public Builder ext(ByteString ext) {
            this.ext = ext;
            return this;
        }

        public Builder brand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder self_fulfilled(Integer self_fulfilled) {
            this.self_fulfilled = self_fulfilled;
            return this;
        }

        public Builder tags_max_score(Double tags_max_score) {
            this.tags_max_score = tags_max_score;
            return this;
        }

        public Builder crawler_type(Integer crawler_type) {
            this.crawler_type = crawler_type;
            return this;
        }

        public Builder location(String location) {
            this.location = location;
            return this;
        }

        /**
         * Creates a new message from the builder's current field values. It checks no field, so an
         * empty builder yields a message with all 39 fields null. The builder stays usable, and
         * changes made after build() do not affect messages already built.
         */
        public LazadaProductVN build() {
            return new LazadaProductVN(this);
        }
    }
}
