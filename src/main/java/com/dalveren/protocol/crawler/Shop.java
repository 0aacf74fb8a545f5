/*
 * Defines an immutable protocol-buffer message on the Wire runtime that carries one shop record as
 * 29 optional scalar fields tagged 1 through 29. Data enters through the public all-arguments
 * constructor or through the nested Builder. Builder.build() calls the private constructor, which
 * forwards every builder field and then hands the builder to the base class with setBuilder.
 * equals and hashCode read the same 29 fields in tag order, and hashCode caches its sum in the
 * inherited hashCode field, which depends on every field being final.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class Shop extends Message {

	/**
	 * One default per field. The constructors never read these, so a field left unset stays null
	 * in the message instead of taking the default. Each numeric default is zero, and extinfo
	 * defaults to ByteString.EMPTY.
	 */
	public static final String DEFAULT_SHOPID = "";
	public static final String DEFAULT_SHOP_NAME = "";
	public static final String DEFAULT_REPUTATION = "";
	public static final Integer DEFAULT_FAVORITES = 0;
	public static final Integer DEFAULT_REVIEWS = 0;
	public static final String DEFAULT_RATING = "";
	public static final String DEFAULT_URL = "";
	public static final Integer DEFAULT_SHOP_TYPE = 0;
	public static final Integer DEFAULT_SKU_NUMBER = 0;
	public static final Integer DEFAULT_SOLD = 0;
	public static final String DEFAULT_LOCATION = "";
	public static final String DEFAULT_LOGO = "";
	public static final String DEFAULT_OPEN_SINCE = "";
	public static final String DEFAULT_SLOGAN = "";
	public static final Integer DEFAULT_SHOP_STATUS = 0;
	public static final String DEFAULT_COUNTRY = "";
	public static final Integer DEFAULT_PLATFORM = 0;
	public static final Long DEFAULT_MTIME = 0L;
	public static final ByteString DEFAULT_EXTINFO = ByteString.EMPTY;
	public static final String DEFAULT_CONTACTS = "";
	public static final String DEFAULT_PHONE = "";
	public static final String DEFAULT_MOBILE_PHONE = "";
	public static final String DEFAULT_FAX = "";
	public static final String DEFAULT_POSITION = "";
	public static final String DEFAULT_EMAIL = "";
	public static final String DEFAULT_ADDRESS = "";
	public static final String DEFAULT_SHIPMENT = "";
	public static final Long DEFAULT_ID = 0L;
	public static final Integer DEFAULT_SHARD = 0;

	private static final long serialVersionUID = 0L;

	/**
	 * tag is the field number written on the wire and type is the protobuf encoding. Changing
	 * either breaks compatibility with data already encoded under the old values.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public final String shopid;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String shop_name;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public final String reputation;

	/**
	 * INT32 fields are boxed Integer, so null can stand for a value never set on the builder,
	 * distinct from zero.
	 */
	@ProtoField(tag = 4, type = Message.Datatype.INT32)
	public final Integer favorites;

	@ProtoField(tag = 5, type = Message.Datatype.INT32)
	public final Integer reviews;

	@ProtoField(tag = 6, type = Message.Datatype.STRING)
	public final String rating;

	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public final String url;

	@ProtoField(tag = 8, type = Message.Datatype.INT32)
	public final Integer shop_type;

	@ProtoField(tag = 9, type = Message.Datatype.INT32)
	public final Integer sku_number;

	@ProtoField(tag = 10, type = Message.Datatype.INT32)
	public final Integer sold;

	@ProtoField(tag = 11, type = Message.Datatype.STRING)
	public final String location;

	@ProtoField(tag = 12, type = Message.Datatype.STRING)
	public final String logo;

	@ProtoField(tag = 13, type = Message.Datatype.STRING)
	public final String open_since;

	@ProtoField(tag = 14, type = Message.Datatype.STRING)
	public final String slogan;

	@ProtoField(tag = 15, type = Message.Datatype.INT32)
	public final Integer shop_status;

	@ProtoField(tag = 16, type = Message.Datatype.STRING)
	public final String country;

	@ProtoField(tag = 17, type = Message.Datatype.INT32)
	public final Integer platform;

	@ProtoField(tag = 18, type = Message.Datatype.STRING)
	public final String contacts;

	@ProtoField(tag = 19, type = Message.Datatype.STRING)
	public final String phone;

	@ProtoField(tag = 20, type = Message.Datatype.STRING)
	public final String mobile_phone;

	@ProtoField(tag = 21, type = Message.Datatype.STRING)
	public final String fax;

	@ProtoField(tag = 22, type = Message.Datatype.STRING)
	public final String position;

	@ProtoField(tag = 23, type = Message.Datatype.STRING)
	public final String email;

	@ProtoField(tag = 24, type = Message.Datatype.STRING)
	public final String address;

	@ProtoField(tag = 25, type = Message.Datatype.STRING)
	public final String shipment;

	/**
	 * INT64 values use boxed Long; null again means unset.
	 */
	@ProtoField(tag = 26, type = Message.Datatype.INT64)
	public final Long mtime;

	/**
	 * Opaque bytes; nothing in this class reads or interprets their content.
	 */
	@ProtoField(tag = 27, type = Message.Datatype.BYTES)
	public final ByteString extinfo;

	/**
	 * A numeric id under tag 28, kept apart from the string shopid under tag 1; equals and
	 * hashCode treat the two independently.
	 */
	@ProtoField(tag = 28, type = Message.Datatype.INT64)
	public final Long id;

	@ProtoField(tag = 29, type = Message.Datatype.INT32)
	public final Integer shard;

	/**
	 * Stores each argument unchanged, with no null checks and no defaulting. Parameters follow tag
	 * order 1 to 29, so swapping two neighbours of the same type, such as phone and mobile_phone,
	 * still compiles and silently mislabels the data.
	 */
	public Shop(String shopid, String shop_name, String reputation, Integer favorites,
			Integer reviews, String rating, String url, Integer shop_type, Integer sku_number,
			Integer sold, String location, String logo, String open_since, String slogan,
			Integer shop_status, String country, Integer platform, String contacts, String phone,
			String mobile_phone, String fax, String position, String email, String address,
			String shipment, Long mtime, ByteString extinfo, Long id, Integer shard) {
		this.shopid = shopid;
		this.shop_name = shop_name;
		this.reputation = reputation;
		this.favorites = favorites;
		this.reviews = reviews;
		this.rating = rating;
		this.url = url;
		this.shop_type = shop_type;
		this.sku_number = sku_number;
		this.sold = sold;
		this.location = location;
		this.logo = logo;
		this.open_since = open_since;
		this.slogan = slogan;
		this.shop_status = shop_status;
		this.country = country;
		this.platform = platform;
		this.contacts = contacts;
		this.phone = phone;
		this.mobile_phone = mobile_phone;
		this.fax = fax;
		this.position = position;
		this.email = email;
		this.address = address;
		this.shipment = shipment;
		this.mtime = mtime;
		this.extinfo = extinfo;
		this.id = id;
		this.shard = shard;
	}

	/**
	 * Used only by Builder.build(). It reads all 29 builder fields at the moment of the call, so
	 * later setter calls on the builder do not reach this message. setBuilder then passes the
	 * builder itself to the base class.
	 */
	private Shop(Builder builder) {
		this(builder.shopid, builder.shop_name, builder.reputation, builder.favorites,
				builder.reviews, builder.rating, builder.url, builder.shop_type, builder.sku_number,
				builder.sold, builder.location, builder.logo, builder.open_since, builder.slogan,
				builder.shop_status, builder.country, builder.platform, builder.contacts,
				builder.phone, builder.mobile_phone, builder.fax, builder.position, builder.email,
				builder.address, builder.shipment, builder.mtime, builder.extinfo, builder.id,
				builder.shard);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object object) {
		// Identity shortcut first. The instanceof test then also rejects null, because instanceof
		// is false for null.
		if (object == this)
			return true;
		if (!(object instanceof Shop))
			return false;
		Shop o = (Shop)object;
		// Compares the 29 fields in tag order with the inherited two-argument equals and stops at
		// the first mismatch. Nothing outside these fields takes part in the comparison.
		return equals(shopid, o.shopid) && equals(shop_name, o.shop_name)
				&& equals(reputation, o.reputation) && equals(favorites, o.favorites)
				&& equals(reviews, o.reviews) && equals(rating, o.rating) && equals(url, o.url)
				&& equals(shop_type, o.shop_type) && equals(sku_number, o.sku_number)
				&& equals(sold, o.sold) && equals(location, o.location) && equals(logo, o.logo)
				&& equals(open_since, o.open_since) && equals(slogan, o.slogan)
				&& equals(shop_status, o.shop_status) && equals(country, o.country)
				&& equals(platform, o.platform) && equals(contacts, o.contacts)
				&& equals(phone, o.phone) && equals(mobile_phone, o.mobile_phone)
				&& equals(fax, o.fax) && equals(position, o.position) && equals(email, o.email)
				&& equals(address, o.address) && equals(shipment, o.shipment)
				&& equals(mtime, o.mtime) && equals(extinfo, o.extinfo) && equals(id, o.id)
				&& equals(shard, o.shard);
	}

	@Override
	public int hashCode() {
		// hashCode is the base class's cached value, and 0 means not yet computed. If the sum
		// itself comes out 0, for example when every field is null, it is recomputed on each call
		// and gives the same result.
		int result = hashCode;
		if (result == 0) {
			// Each step multiplies by 37 and adds the next field's hash, with null counting as 0;
			// int overflow wraps silently. Example: with only shard set to 2, everything through
			// tag 28 sums to 0, then 0*37+2 = 2. With only shopid set, its hash is multiplied by
			// 37 twenty-eight times.
			result = shopid != null ? shopid.hashCode() : 0;
			result = result * 37 + (shop_name != null ? shop_name.hashCode() : 0);
			result = result * 37 + (reputation != null ? reputation.hashCode() : 0);
			result = result * 37 + (favorites != null ? favorites.hashCode() : 0);
			result = result * 37 + (reviews != null ? reviews.hashCode() : 0);
			result = result * 37 + (rating != null ? rating.hashCode() : 0);
			result = result * 37 + (url != null ? url.hashCode() : 0);
			result = result * 37 + (shop_type != null ? shop_type.hashCode() : 0);
			result = result * 37 + (sku_number != null ? sku_number.hashCode() : 0);
			result = result * 37 + (sold != null ? sold.hashCode() : 0);
			result = result * 37 + (location != null ? location.hashCode() : 0);
			result = result * 37 + (logo != null ? logo.hashCode() : 0);
			result = result * 37 + (open_since != null ? open_since.hashCode() : 0);
			result = result * 37 + (slogan != null ? slogan.hashCode() : 0);
			result = result * 37 + (shop_status != null ? shop_status.hashCode() : 0);
			result = result * 37 + (country != null ? country.hashCode() : 0);
			result = result * 37 + (platform != null ? platform.hashCode() : 0);
			result = result * 37 + (contacts != null ? contacts.hashCode() : 0);
			result = result * 37 + (phone != null ? phone.hashCode() : 0);
			result = result * 37 + (mobile_phone != null ? mobile_phone.hashCode() : 0);
			result = result * 37 + (fax != null ? fax.hashCode() : 0);
			result = result * 37 + (position != null ? position.hashCode() : 0);
			result = result * 37 + (email != null ? email.hashCode() : 0);
			result = result * 37 + (address != null ? address.hashCode() : 0);
			result = result * 37 + (shipment != null ? shipment.hashCode() : 0);
			result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
			result = result * 37 + (extinfo != null ? extinfo.hashCode() : 0);
			result = result * 37 + (id != null ? id.hashCode() : 0);
			result = result * 37 + (shard != null ? shard.hashCode() : 0);
			// Caching holds only because every field is final, so the sum cannot change after
			// construction.
			hashCode = result;
		}
		return result;
	}

	/**
	 * Mutable staging area for a Shop. Fields are public and may be assigned directly or through
	 * the chained setters, and nothing is validated before build().
	 */
	public static final class Builder extends Message.Builder<Shop> {

		public String shopid;
		public String shop_name;
		public String reputation;
		public Integer favorites;
		public Integer reviews;
		public String rating;
		public String url;
		public Integer shop_type;
		public Integer sku_number;
		public Integer sold;
		public String location;
		public String logo;
		public String open_since;
		public String slogan;
		public Integer shop_status;
		public String country;
		public Integer platform;
		public String contacts;
		public String phone;
		public String mobile_phone;
		public String fax;
		public String position;
		public String email;
		public String address;
		public String shipment;
		public Long mtime;
		public ByteString extinfo;
		public Long id;
		public Integer shard;

		/**
		 * All fields start null, so a build() right away yields a Shop whose 29 fields are all
		 * null.
		 */
		public Builder() {
		}

		/**
		 * Seeds the builder from an existing message so callers can copy it and change a few
		 * fields. With a null message only the base constructor runs, and every field stays null.
		 */
		public Builder(Shop message) {
			// Java requires the super call first, so it runs before the null check below.
			super(message);
			if (message == null)
				return;
			this.shopid = message.shopid;
			this.shop_name = message.shop_name;
			this.reputation = message.reputation;
			this.favorites = message.favorites;
			this.reviews = message.reviews;
			this.rating = message.rating;
			this.url = message.url;
			this.shop_type = message.shop_type;
			this.sku_number = message.sku_number;
			this.sold = message.sold;
			this.location = message.location;
			this.logo = message.logo;
			this.open_since = message.open_since;
			this.slogan = message.slogan;
			this.shop_status = message.shop_status;
			this.country = message.country;
			this.platform = message.platform;
			this.contacts = message.contacts;
			this.phone = message.phone;
			this.mobile_phone = message.mobile_phone;
			this.fax = message.fax;
			this.position = message.position;
			this.email = message.email;
			this.address = message.address;
			this.shipment = message.shipment;
			this.mtime = message.mtime;
			this.extinfo = message.extinfo;
			this.id = message.id;
			this.shard = message.shard;
		}

		/**
		 * Each setter stores its argument, null included, and returns this so calls can chain,
		 * e.g. new Builder().shopid(s).shard(2).build(). Passing null clears a field back to
		 * unset.
		 */
		public Builder shopid(String shopid) {
			this.shopid = shopid;
			return this;
		}

		public Builder shop_name(String shop_name) {
			this.shop_name = shop_name;
			return this;
		}

		public Builder reputation(String reputation) {
			this.reputation = reputation;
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

		public Builder shop_type(Integer shop_type) {
			this.shop_type = shop_type;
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

		public Builder location(String location) {
			this.location = location;
			return this;
		}

		public Builder logo(String logo) {
			this.logo = logo;
			return this;
		}

		public Builder open_since(String open_since) {
			this.open_since = open_since;
			return this;
		}

		public Builder slogan(String slogan) {
			this.slogan = slogan;
			return this;
		}

		public Builder shop_status(Integer shop_status) {
			this.shop_status = shop_status;
			return this;
		}

		public Builder country(String country) {
			this.country = country;
			return this;
		}

		public Builder platform(Integer platform) {
			this.platform = platform;
			return this;
		}

		public Builder contacts(String contacts) {
			this.contacts = contacts;
			return this;
		}

		public Builder phone(String phone) {
			this.phone = phone;
			return this;
		}

		public Builder mobile_phone(String mobile_phone) {
			this.mobile_phone = mobile_phone;
			return this;
		}

		public Builder fax(String fax) {
			this.fax = fax;
			return this;
		}

		public Builder position(String position) {
			this.position = position;
			return this;
		}

		public Builder email(String email) {
			this.email = email;
			return this;
		}

		public Builder address(String address) {
			this.address = address;
			return this;
		}

		public Builder shipment(String shipment) {
			this.shipment = shipment;
			return this;
		}

		public Builder mtime(Long mtime) {
			this.mtime = mtime;
			return this;
		}

		public Builder extinfo(ByteString extinfo) {
			this.extinfo = extinfo;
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

		/**
		 * Can be called repeatedly; each call creates a new Shop from the builder's current field
		 * values.
		 */
		@Override
		public Shop build() {
			return new Shop(this);
		}
	}

}
