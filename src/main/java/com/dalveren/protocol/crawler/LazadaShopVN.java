/*
 * Immutable Wire protobuf message describing one shop record with 21 optional scalar fields,
 * tagged 1 through 21 in declaration order. Values go either straight into the public constructor
 * or into the mutable nested Builder, whose build() hands its fields to the private constructor in
 * that same order. Any field may be null for an unset value. equals and hashCode compare and
 * combine all 21 fields, and the hash is cached in the field inherited from Message.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LazadaShopVN extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * Protobuf default values for each field. The constructors never substitute them, so an unset
   * field stays null and a reader who wants the default for a null field has to take it from here.
   */
  public static final String DEFAULT_SHOPID = "";
  public static final String DEFAULT_NAME = "";
  public static final String DEFAULT_REPUTATION = "";
  public static final Float DEFAULT_REPUTATION_POINTS = 0F;
  public static final Integer DEFAULT_FAVORITES = 0;
  public static final Integer DEFAULT_REVIEWS = 0;
  public static final String DEFAULT_RATING = "";
  public static final String DEFAULT_URL = "";
  public static final Integer DEFAULT_HAS_OFFLINE = 0;
  public static final String DEFAULT_LOGO = "";
  public static final Integer DEFAULT_TYPE = 0;
  public static final String DEFAULT_LOCATION = "";
  public static final String DEFAULT_OPEN_SINCE = "";
  public static final Long DEFAULT_LAST_ONLINE = 0L;
  public static final String DEFAULT_SHIPMENT = "";
  public static final String DEFAULT_MAIN_CATEGORY = "";
  public static final Integer DEFAULT_SKU_NUMBER = 0;
  public static final Integer DEFAULT_SOLD = 0;
  public static final String DEFAULT_SLOGAN = "";
  public static final Integer DEFAULT_STATUS = 0;
  public static final Long DEFAULT_MTIME = 0L;

  /**
   * Tag numbers identify fields in the encoded bytes. Renumbering or reusing a tag breaks reading
   * of data encoded with the old numbering, while renaming the Java field does not.
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String shopid;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String name;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String reputation;

  @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
  public final Float reputation_points;

  @ProtoField(tag = 5, type = Message.Datatype.INT32)
  public final Integer favorites;

  @ProtoField(tag = 6, type = Message.Datatype.INT32)
  public final Integer reviews;

  @ProtoField(tag = 7, type = Message.Datatype.STRING)
  public final String rating;

  @ProtoField(tag = 8, type = Message.Datatype.STRING)
  public final String url;

  /**
   * Encoded as INT32 rather than as a protobuf bool, so it accepts any integer, not only 0 and 1.
   */
  @ProtoField(tag = 9, type = Message.Datatype.INT32)
  public final Integer has_offline;

  @ProtoField(tag = 10, type = Message.Datatype.STRING)
  public final String logo;

  @ProtoField(tag = 11, type = Message.Datatype.INT32)
  public final Integer type;

  @ProtoField(tag = 12, type = Message.Datatype.STRING)
  public final String location;

  @ProtoField(tag = 13, type = Message.Datatype.STRING)
  public final String open_since;

  /**
   * INT64 fields map to Long, while the INT32 fields map to Integer, so those cannot hold a value
   * above Integer.MAX_VALUE.
   */
  @ProtoField(tag = 14, type = Message.Datatype.INT64)
  public final Long last_online;

  @ProtoField(tag = 15, type = Message.Datatype.STRING)
  public final String shipment;

  @ProtoField(tag = 16, type = Message.Datatype.STRING)
  public final String main_category;

  @ProtoField(tag = 17, type = Message.Datatype.INT32)
  public final Integer sku_number;

  @ProtoField(tag = 18, type = Message.Datatype.INT32)
  public final Integer sold;

  @ProtoField(tag = 19, type = Message.Datatype.STRING)
  public final String slogan;

  @ProtoField(tag = 20, type = Message.Datatype.INT32)
  public final Integer status;

  @ProtoField(tag = 21, type = Message.Datatype.INT64)
  public final Long mtime;

  /**
   * Assigns each argument as given, with no null check or default. The parameter order must match
   * the tag order because the private builder constructor passes values by position. Many
   * neighbouring parameters share a type, so swapping two String or Integer arguments would still
   * compile but would store values in the wrong fields.
   */
  public LazadaShopVN(String shopid, String name, String reputation, Float reputation_points, Integer favorites, Integer reviews, String rating, String url, Integer has_offline, String logo, Integer type, String location, String open_since, Long last_online, String shipment, String main_category, Integer sku_number, Integer sold, String slogan, Integer status, Long mtime) {
    this.shopid = shopid;
    this.name = name;
    this.reputation = reputation;
    this.reputation_points = reputation_points;
    this.favorites = favorites;
    this.reviews = reviews;
    this.rating = rating;
    this.url = url;
    this.has_offline = has_offline;
    this.logo = logo;
    this.type = type;
    this.location = location;
    this.open_since = open_since;
    this.last_online = last_online;
    this.shipment = shipment;
    this.main_category = main_category;
    this.sku_number = sku_number;
    this.sold = sold;
    this.slogan = slogan;
    this.status = status;
    this.mtime = mtime;
  }

  private LazadaShopVN(Builder builder) {
    this(builder.shopid, builder.name, builder.reputation, builder.reputation_points, builder.favorites, builder.reviews, builder.rating, builder.url, builder.has_offline, builder.logo, builder.type, builder.location, builder.open_since, builder.last_online, builder.shipment, builder.main_category, builder.sku_number, builder.sold, builder.slogan, builder.status, builder.mtime);
    // setBuilder has to follow this(...), since Java requires the delegating constructor call to
    // come first; it hands the Message base the builder this instance was built from.
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    // The class is final, so instanceof accepts only LazadaShopVN instances. The chain below stops
    // at the first of the 21 fields that differs, so two messages are equal only when every field
    // agrees.
    if (!(o instanceof LazadaShopVN)) return false;
    LazadaShopVN other = (LazadaShopVN) o;
    return equals(shopid, other.shopid)
        && equals(name, other.name)
        && equals(reputation, other.reputation)
        && equals(reputation_points, other.reputation_points)
        && equals(favorites, other.favorites)
        && equals(reviews, other.reviews)
        && equals(rating, other.rating)
        && equals(url, other.url)
        && equals(has_offline, other.has_offline)
        && equals(logo, other.logo)
        && equals(type, other.type)
        && equals(location, other.location)
        && equals(open_since, other.open_since)
        && equals(last_online, other.last_online)
        && equals(shipment, other.shipment)
        && equals(main_category, other.main_category)
        && equals(sku_number, other.sku_number)
        && equals(sold, other.sold)
        && equals(slogan, other.slogan)
        && equals(status, other.status)
        && equals(mtime, other.mtime);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means not yet computed. A record whose combined hash really is 0, such
    // as one with every field null, is therefore recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      // Fields are folded in tag order with multiplier 37, a null counting as 0, and int overflow
      // wraps silently. For example, with only mtime set to 5L and everything else null, each step
      // before the last yields 0*37+0 = 0, and the final step gives 0*37+5 = 5, since
      // Long.hashCode(5) is 5.
      result = shopid != null ? shopid.hashCode() : 0;
      result = result * 37 + (name != null ? name.hashCode() : 0);
      result = result * 37 + (reputation != null ? reputation.hashCode() : 0);
      result = result * 37 + (reputation_points != null ? reputation_points.hashCode() : 0);
      result = result * 37 + (favorites != null ? favorites.hashCode() : 0);
      result = result * 37 + (reviews != null ? reviews.hashCode() : 0);
      result = result * 37 + (rating != null ? rating.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (has_offline != null ? has_offline.hashCode() : 0);
      result = result * 37 + (logo != null ? logo.hashCode() : 0);
      result = result * 37 + (type != null ? type.hashCode() : 0);
      result = result * 37 + (location != null ? location.hashCode() : 0);
      result = result * 37 + (open_since != null ? open_since.hashCode() : 0);
      result = result * 37 + (last_online != null ? last_online.hashCode() : 0);
      result = result * 37 + (shipment != null ? shipment.hashCode() : 0);
      result = result * 37 + (main_category != null ? main_category.hashCode() : 0);
      result = result * 37 + (sku_number != null ? sku_number.hashCode() : 0);
      result = result * 37 + (sold != null ? sold.hashCode() : 0);
      result = result * 37 + (slogan != null ? slogan.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Mutable staging area whose public fields mirror the message. Fields can be set through the
   * chained setters or assigned directly. build() may be called more than once, and each call
   * makes a new message from the current field values.
   */
  public static final class Builder extends Message.Builder<LazadaShopVN> {

    public String shopid;
    public String name;
    public String reputation;
    public Float reputation_points;
    public Integer favorites;
    public Integer reviews;
    public String rating;
    public String url;
    public Integer has_offline;
    public String logo;
    public Integer type;
    public String location;
    public String open_since;
    public Long last_online;
    public String shipment;
    public String main_category;
    public Integer sku_number;
    public Integer sold;
    public String slogan;
    public Integer status;
    public Long mtime;

    public Builder() {
    }

    /**
     * Seeds every field from an existing message so that a copy can be altered and rebuilt.
     * Passing null leaves all fields null once the base constructor has run.
     */
    public Builder(LazadaShopVN message) {
      super(message);
      if (message == null) return;
      // Values are assigned by reference. String and the boxed number types are immutable, so
      // later edits to the builder cannot change the source message.
      this.shopid = message.shopid;
      this.name = message.name;
      this.reputation = message.reputation;
      this.reputation_points = message.reputation_points;
      this.favorites = message.favorites;
      this.reviews = message.reviews;
      this.rating = message.rating;
      this.url = message.url;
      this.has_offline = message.has_offline;
      this.logo = message.logo;
      this.type = message.type;
      this.location = message.location;
      this.open_since = message.open_since;
      this.last_online = message.last_online;
      this.shipment = message.shipment;
      this.main_category = message.main_category;
      this.sku_number = message.sku_number;
      this.sold = message.sold;
      this.slogan = message.slogan;
      this.status = message.status;
      this.mtime = message.mtime;
    }

    /**
     * Each setter stores its argument unchecked, null included, and returns this so calls can be
     * chained, as in new Builder().shopid(id).name(n).build().
     */
    public Builder shopid(String shopid) {
      this.shopid = shopid;
      return this;
    }

    public Builder name(String name) {
      this.name = name;
      return this;
    }

    public Builder reputation(String reputation) {
      this.reputation = reputation;
      return this;
    }

    public Builder reputation_points(Float reputation_points) {
      this.reputation_points = reputation_points;
      return this;
    }

    public Builder favorites(Integer favorites) {
      this.favorites = favorites;
      return this;
    }

    public Builder reviews(Integer reviews) {
      this.reviews = reviews;
      return this;
    }

    public Builder rating(String rating) {
      this.rating = rating;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder has_offline(Integer has_offline) {
      this.has_offline = has_offline;
      return this;
    }

    public Builder logo(String logo) {
      this.logo = logo;
      return this;
    }

    public Builder type(Integer type) {
      this.type = type;
      return this;
    }

    public Builder location(String location) {
      this.location = location;
      return this;
    }

    public Builder open_since(String open_since) {
      this.open_since = open_since;
      return this;
    }

    public Builder last_online(Long last_online) {
      this.last_online = last_online;
      return this;
    }

    public Builder shipment(String shipment) {
      this.shipment = shipment;
      return this;
    }

    public Builder main_category(String main_category) {
      this.main_category = main_category;
      return this;
    }

    public Builder sku_number(Integer sku_number) {
      this.sku_number = sku_number;
      return this;
    }

    public Builder sold(Integer sold) {
      this.sold = sold;
      return this;
    }

    public Builder slogan(String slogan) {
      this.slogan = slogan;
      return this;
    }

    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    /**
     * Last setter in tag order. A field added later needs a builder field, a setter, a copy line
     * in the copying constructor, a constructor argument, and entries in equals and hashCode to
     * stay consistent.
     */
    public Builder mtime(Long mtime) {
      this.mtime = mtime;
      return this;
    }

    @Override
    public LazadaShopVN build() {
      return new LazadaShopVN(this);
    }
  }
}
