/*
 * Holds one product record as an immutable Wire protobuf message with 34 optional fields, each
 * bound to a tag number for encoding. Values are gathered in the nested Builder through chained
 * setters, and build() passes them positionally into the public constructor, which copies them
 * into final fields. Any field may be null, meaning unset. equals compares every field
 * null-safely, and hashCode folds the same fields in the same order, caching the result in the
 * hashCode field inherited from Message. A Builder can be seeded from an existing message to
 * produce an edited copy.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class BukalapakProduct extends Message {

	/**
	 * Fixed serialization version; changing it makes instances serialized with Java serialization
	 * under the old value unreadable.
	 */
	private static final long serialVersionUID = 0L;

	/**
	 * Per-field default values: zero for numbers, empty string for text, false for the flag and an
	 * empty ByteString for the byte field. A field whose instance value is null is unset, which is
	 * not the same thing as holding one of these values.
	 */
	public static final Long    DEFAULT_ITEMID = 0L;
	public static final Integer DEFAULT_SHOPID = 0;
	public static final String  DEFAULT_TITLE = "";
	/**
	 * The description field is BYTES, so its default is an empty ByteString rather than an empty
	 * String.
	 */
	public static final ByteString DEFAULT_DESCRIPTION = ByteString.EMPTY;
	public static final String  DEFAULT_URL = "";
	public static final String  DEFAULT_CATEGORY = "";
	public static final String  DEFAULT_IMAGE = "";
	public static final String  DEFAULT_PRICE = "";
	public static final String  DEFAULT_ORIGINAL_PRICE = "";
	public static final String  DEFAULT_RATING = "";
	public static final Integer DEFAULT_REVIEWS = 0;
	public static final Integer DEFAULT_SOLD = 0;
	public static final Float   DEFAULT_DISCOUNT = 0.0f;
	public static final String  DEFAULT_SHOP_NAME = "";
	public static final String  DEFAULT_SHOP_URL = "";
	public static final String  DEFAULT_PLATFORM = "";
	public static final String  DEFAULT_CURRENCY = "";
	public static final String  DEFAULT_COUNTRY = "";
	public static final String  DEFAULT_CAT1 = "";
	public static final String  DEFAULT_CAT2 = "";
	public static final String  DEFAULT_CAT3 = "";
	public static final Integer DEFAULT_VIEWS = 0;
	public static final Integer DEFAULT_PRODUCT_STATUS = 0;
	public static final Integer DEFAULT_FAVORITES = 0;
	public static final String  DEFAULT_OFFICIAL_BRAND = "";
	public static final Long 	DEFAULT_WEIGHT_MICROS = 0L;
	public static final String  DEFAULT_ITEM_CONDITION = "";
	public static final Integer DEFAULT_DELISTED_STATUS = 0;
	public static final Long 	DEFAULT_PRICE_MTIME = 0L;
	public static final Long    DEFAULT_CTIME = 0L;
	public static final Long 	DEFAULT_MTIME = 0L;
	public static final Integer DEFAULT_STOCK = 0;
	public static final Boolean DEFAULT_IS_PRE_ORDER = false;
	public static final Integer DEFAULT_SHOP_TYPE = 0;
	
	
	
	/**
	 *	PRODUCT INFO 
	 */
	@ProtoField(tag = 1, type = Message.Datatype.INT64)
	public final Long       itemid;

	/**
	 * The tag number, not the field name or declaration position, identifies each value on the
	 * wire. Title is tag 2 and shopid is tag 3 even though the defaults list them the other way
	 * round. Renumbering an existing tag makes previously encoded data decode into the wrong
	 * field.
	 */
	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String 	title;
	
	@ProtoField(tag = 3, type = Message.Datatype.INT32)
	public final Integer    shopid;
	
	/**
	 * Kept as raw bytes in a ByteString, so no character decoding is applied to this value when it
	 * is stored or compared.
	 */
	@ProtoField(tag = 4, type = Message.Datatype.BYTES)
	public final ByteString description;
	
	@ProtoField(tag = 5, type = Message.Datatype.STRING)
	public final String     url;
	
	@ProtoField(tag = 6, type = Message.Datatype.STRING)
	public final String     category;
	
	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public final String     image;
	
	/**
	 * Price and original_price are stored as text, so nothing here parses them as numbers. equals
	 * therefore compares them as strings, and "10" and "10.0" count as different values.
	 */
	@ProtoField(tag = 8, type = Message.Datatype.STRING)
	public final String     price;
	
	@ProtoField(tag = 9, type = Message.Datatype.STRING)
	public final String     original_price;
	
	@ProtoField(tag = 10, type = Message.Datatype.INT32)
	public final Integer    reviews;
	
	@ProtoField(tag = 11, type = Message.Datatype.INT32)
	public final Integer    sold;
	
	@ProtoField(tag = 12, type = Message.Datatype.STRING)
	public final String     rating;
	
	@ProtoField(tag = 13, type = Message.Datatype.STRING)
	public final String     shop_name;
	
	@ProtoField(tag = 14, type = Message.Datatype.STRING)
	public final String     shop_url;
	
	@ProtoField(tag = 15, type = Message.Datatype.STRING)
	public final String     platform;
	
	@ProtoField(tag = 16, type = Message.Datatype.STRING)
	public final String     currency;
	
	@ProtoField(tag = 17, type = Message.Datatype.STRING)
	public final String     country;
	
	@ProtoField(tag = 18, type = Message.Datatype.STRING)
	public final String     cat1;
	
	@ProtoField(tag = 19, type = Message.Datatype.STRING)
	public final String     cat2;
	
	@ProtoField(tag = 20, type = Message.Datatype.STRING)
	public final String     cat3;
	
	/**
	 * discount is a boxed Float compared with Float.equals, which matches bit patterns. Two NaN
	 * values count as equal, while 0.0f and -0.0f count as different in equals and hashCode.
	 */
	@ProtoField(tag = 21, type = Message.Datatype.FLOAT)
	public final Float      discount;
	
	@ProtoField(tag = 22, type = Message.Datatype.STRING)
	public final String     item_condition;

	@ProtoField(tag = 23, type = Message.Datatype.INT32)
	public final Integer    views;
	
	@ProtoField(tag = 24, type = Message.Datatype.INT32)
	public final Integer    product_status;
	
	@ProtoField(tag = 25, type = Message.Datatype.STRING)
	public final String     official_brand;

	@ProtoField(tag = 26, type = Message.Datatype.INT64)
	public final Long 		weight_micros;
	
	@ProtoField(tag = 27, type = Message.Datatype.INT32)
	public final Integer    favorites;
	
	@ProtoField(tag = 28, type = Message.Datatype.INT64)
	public final Long 		price_mtime;
	
	@ProtoField(tag = 29, type = Message.Datatype.INT64)
	public final Long 		ctime;
	
	@ProtoField(tag = 30, type = Message.Datatype.INT64)
	public final Long 		mtime;
	
	@ProtoField(tag = 31, type = Message.Datatype.INT32)
	public final Integer    delisted_status;
	
	@ProtoField(tag = 32, type = Message.Datatype.INT32)
	public final Integer    stock;
	
	/**
	 * A null is_pre_order is unset and is distinct from Boolean.FALSE: equals treats the two as
	 * different, and they feed 0 versus false's own hash into hashCode.
	 */
	@ProtoField(tag = 33, type = Message.Datatype.BOOL)
	public final Boolean    is_pre_order;
	
	@ProtoField(tag = 34, type = Message.Datatype.INT32)
	public final Integer    shop_type;
	
	/**
	 * Takes all 34 values positionally with no checks, so nulls are stored as-is. Many
	 * neighbouring parameters share a type, for example the run of Strings from shop_name to cat3,
	 * so swapping two arguments still compiles and silently stores values in the wrong fields. The
	 * call in the Builder-based constructor must keep exactly this order.
	 */
	public BukalapakProduct(
			Long 	  	   itemid,
			String 		   title,
			Integer    	   shopid,
			ByteString     description,
			String     	   url,
			String     	   category,
			String 		   image,
			String 		   price,
			String 		   original_price,
			Integer    	   reviews,
			Integer    	   sold,
			String 		   rating,
			String 		   shop_name,
			String 		   shop_url,
			String 		   platform,
			String 		   currency,
			String 		   country,
			String 		   cat1,
			String 		   cat2,
			String 		   cat3,
			Float          discount,
			String         item_condition,
			Integer        views,
			Integer 	   product_status,
			String		   official_brand,
			Long 		   weight_micros,
			Integer		   favorites,
			Long 		   price_mtime,
			Long    	   ctime,
			Long 		   mtime,
			Integer 	   delisted_status,
			Integer 	   stock,
			Boolean 	   is_pre_order,
			Integer 	   shop_type
	) {
		this.itemid     = itemid;
		this.title      = title;
		this.shopid     = shopid;
		this.description = description;
		this.url        = url;
		this.category   = category;
		this.image      = image;
		this.price      = price;
		this.original_price = original_price;
		this.reviews    = reviews;
		this.sold       = sold;
		this.rating     = rating;
		this.shop_name  = shop_name;
		this.shop_url   = shop_url;
		this.platform   = platform;
		this.currency   = currency;
		this.country    = country;
		this.cat1       = cat1;
		this.cat2       = cat2;
		this.cat3       = cat3;
		this.discount   = discount;
		this.item_condition = item_condition;
		this.views      = views;
		this.product_status  = product_status;
		this.official_brand  = official_brand;
		this.weight_micros 	 = weight_micros;
		this.favorites       = favorites;
		this.price_mtime     = price_mtime;
		this.ctime           = ctime;
		this.mtime           = mtime;
		this.delisted_status = delisted_status;
		this.stock     		 = stock;
		this.is_pre_order    = is_pre_order;
		this.shop_type       = shop_type;
	}
	
	/**
	 * Reached only through Builder.build(). It forwards each builder field in the public
	 * constructor's parameter order, so adding a field means editing both argument lists in step.
	 */
	private BukalapakProduct(Builder builder) {
		this(builder.itemid, builder.title, builder.shopid, builder.description, builder.url, builder.category,
			 builder.image,builder.price,builder.original_price,builder.reviews,builder.sold,builder.rating,builder.shop_name,
			 builder.shop_url,builder.platform,builder.currency,builder.country,builder.cat1,builder.cat2,builder.cat3,builder.discount,builder.item_condition,
			 builder.views,builder.product_status,builder.official_brand,builder.weight_micros,builder.favorites,
			 builder.price_mtime,builder.ctime,builder.mtime,builder.delisted_status,builder.stock,builder.is_pre_order,builder.shop_type
		 );
		// Runs after every field is assigned, handing the builder to the Message base class so any
		// state that class keeps from the builder travels with the new message.
		setBuilder(builder);
	}
	
	@Override
	public boolean equals(Object obj) {
		// The identity check short-circuits the comparison. A null argument fails the instanceof
		// test on the next line, so equals(null) returns false.
		if (obj == this) return true;
		if (!(obj instanceof BukalapakProduct)) return false;
		BukalapakProduct o = (BukalapakProduct) obj;
		// Message's two-argument equals helper is null-safe: two nulls match, and a null and a
		// non-null do not. Every field is compared, and the list must stay in step with hashCode
		// so that equal messages always hash equally.
		return equals(itemid, o.itemid) &&
			   equals(title, o.title) &&
			   equals(shopid, o.shopid) &&
			   equals(description, o.description) &&
			   equals(url, o.url) &&
			   equals(category, o.category) &&
			   equals(image, o.image) &&
			   equals(price, o.price) &&
			   equals(original_price, o.original_price) &&
			   equals(reviews, o.reviews) &&
			   equals(sold, o.sold) &&
			   equals(rating, o.rating) &&
			   equals(shop_name, o.shop_name) &&
			   equals(shop_url, o.shop_url) &&
			   equals(platform, o.platform) &&
			   equals(currency, o.currency) &&
			   equals(country, o.country) &&
			   equals(cat1, o.cat1) &&
			   equals(cat2, o.cat2) &&
			   equals(cat3, o.cat3) &&
			   equals(discount, o.discount) &&
			   equals(item_condition, o.item_condition) &&
			   equals(views, o.views) &&
			   equals(product_status, o.product_status) &&
			   equals(official_brand, o.official_brand) &&
			   equals(weight_micros, o.weight_micros) &&
			   equals(favorites, o.favorites) &&
			   equals(price_mtime, o.price_mtime) &&
			   equals(ctime, o.ctime) &&
			   equals(mtime, o.mtime) &&
			   equals(delisted_status, o.delisted_status) &&
			   equals(stock, o.stock) &&
			   equals(is_pre_order, o.is_pre_order) && 
			   equals(shop_type, o.shop_type);
	}
	
	@Override
	public int hashCode() {
		// The inherited hashCode field holds 0 until the first computation. A message whose fields
		// genuinely hash to 0 therefore recomputes on every call, but still returns the same value
		// each time.
		int result = hashCode;
		if (result == 0) {
			// Each step multiplies the running value by 37 and adds the next field's hash, with
			// null contributing 0. For example, itemid 1L gives 1, then an empty title adds 0 to
			// give 37, and a null shopid gives 1369. Int overflow simply wraps, which is harmless
			// for hashing.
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
			result = result * 37 + (shop_name != null ? shop_name.hashCode() : 0);
			result = result * 37 + (shop_url != null ? shop_url.hashCode() : 0);
			result = result * 37 + (platform != null ? platform.hashCode() : 0);
			result = result * 37 + (currency != null ? currency.hashCode() : 0);
			result = result * 37 + (country != null ? country.hashCode() : 0);
			result = result * 37 + (cat1 != null ? cat1.hashCode() : 0);
			result = result * 37 + (cat2 != null ? cat2.hashCode() : 0);
			result = result * 37 + (cat3 != null ? cat3.hashCode() : 0);
			result = result * 37 + (discount != null ? discount.hashCode() : 0);
			result = result * 37 + (item_condition != null ? item_condition.hashCode() : 0);
			result = result * 37 + (views != null ? views.hashCode() : 0);
			result = result * 37 + (product_status != null ? product_status.hashCode() : 0);
			result = result * 37 + (official_brand != null ? official_brand.hashCode() : 0);
			result = result * 37 + (weight_micros != null ? weight_micros.hashCode() : 0);
			result = result * 37 + (favorites != null ? favorites.hashCode() : 0);
			result = result * 37 + (price_mtime != null ? price_mtime.hashCode() : 0);
			result = result * 37 + (ctime != null ? ctime.hashCode() : 0);
			result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
			result = result * 37 + (delisted_status != null ? delisted_status.hashCode() : 0);
			result = result * 37 + (stock != null ? stock.hashCode() : 0);
			result = result * 37 + (is_pre_order != null ? is_pre_order.hashCode() : 0);
			result = result * 37 + (shop_type != null ? shop_type.hashCode() : 0);
			// Caching is sound because every input field is final. Two threads racing here both
			// compute the same number, so a repeated computation only costs time.
			hashCode = result;
		}
		return result;
	}
	
	/**
	 * Mutable staging area for building a BukalapakProduct. Fields start as null (unset) and may
	 * be written directly or through the chained setters below.
	 */
	public static final class Builder extends Message.Builder<BukalapakProduct> {
		
		/**
		 * Public and non-final, so callers may assign these directly instead of using the setters.
		 * build() reads whatever is present at the moment it is called.
		 */
		public Long   	   itemid;
		public String 	   title;
		public Integer     shopid;
		public ByteString  description;
		public String  	   url;
		public String      category;
		public String      image;
		public String      price;
		public String      original_price;
		public Integer     reviews;
		public Integer     sold;
		public String      rating;
		public String      shop_name;
		public String      shop_url;
		public String      platform;
		public String      currency;
		public String      country;
		public String      cat1;
		public String      cat2;
		public String      cat3;
		public Float       discount;
		public String      item_condition;
		public Integer     views;
		public Integer 	   product_status;
		public String      official_brand;
		public Long 	   weight_micros;
		public Integer 	   favorites;
		public Long 	   price_mtime;
		public Long 	   ctime;
		public Long 	   mtime;
		public Integer 	   delisted_status;
		public Integer 	   stock;
		public Boolean     is_pre_order;
		public Integer 	   shop_type;

		
		public Builder() {}
	
		/**
		 * Seeds a builder from an existing message so a few fields can be changed and a new
		 * message built. super(message) runs first so the base builder can take its own state from
		 * the message.
		 */
		public Builder(BukalapakProduct message) {
			super(message);
			// A null message yields an empty builder with every field unset, the same as the
			// no-argument constructor.
			if (message == null) return;
			// Copies references only. String, ByteString and the boxed numbers are immutable, so
			// later edits to this builder never alter the source message.
			this.itemid         = message.itemid;
			this.title          = message.title;
			this.shopid         = message.shopid;
			this.description    = message.description;
			this.url            = message.url;
			this.category       = message.category;
			this.image          = message.image;
			this.price          = message.price;
			this.original_price = message.original_price;
			this.reviews        = message.reviews;
			this.sold           = message.sold;
			this.rating         = message.rating;
			this.shop_name      = message.shop_name;
			this.shop_url       = message.shop_url;
			this.platform       = message.platform;
			this.currency       = message.currency;
			this.country        = message.country;
			this.cat1           = message.cat1;
			this.cat2           = message.cat2;
			this.cat3           = message.cat3;
			this.discount       = message.discount;
			this.item_condition = message.item_condition;
			this.views          = message.views;
			this.product_status = message.product_status;
			this.official_brand = message.official_brand;
			this.weight_micros  = message.weight_micros;
			this.favorites      = message.favorites;
			this.price_mtime    = message.price_mtime;
			this.ctime          = message.ctime;
			this.mtime          = message.mtime;
			this.delisted_status = message.delisted_status;
			this.stock          = message.stock;
			this.is_pre_order   = message.is_pre_order;
			this.shop_type      = message.shop_type;
			

		}

		/**
		 * Each setter stores its argument unchanged and returns this so calls can be chained.
		 * Passing null clears the field back to unset.
		 */
		public Builder itemid(Long val) {
			this.itemid = val;
			return this;
		}

		public Builder title(String val) {
			this.title = val;
			return this;
		}

		public Builder shopid(Integer val) {
			this.shopid = val;
			return this;
		}
	
		public Builder description(ByteString val) {
			this.description = val;
			return this;
		}

		public Builder url(String val) {
			this.url = val;
			return this;
		}

		public Builder category(String val) {
			this.category = val;
			return this;
		}

		public Builder image(String val) {
			this.image = val;
			return this;
		}

		/**
		 * Accepts any string, including one that is not a number; no format is enforced for price
		 * values.
		 */
		public Builder price(String val) {
			this.price = val;
			return this;
		}

		public Builder original_price(String val) {
			this.original_price = val;
			return this;
		}

		public Builder reviews(Integer val) {
			this.reviews = val;
			return this;
		}

		public Builder sold(Integer val) {
			this.sold = val;
			return this;
		}

		public Builder rating(String val) {
			this.rating = val;
			return this;
		}

		public Builder shop_name(String val) {
			this.shop_name = val;
			return this;
		}

		public Builder shop_url(String val) {
			this.shop_url = val;
			return this;
		}

		public Builder platform(String val) {
			this.platform = val;
			return this;
		}

		public Builder currency(String val) {
			this.currency = val;
			return this;
		}

		public Builder country(String val) {
			this.country = val;
			return this;
		}

		public Builder cat1(String val) {
			this.cat1 = val;
			return this;
		}

		public Builder cat2(String val) {
			this.cat2 = val;
			return this;
		}

		public Builder cat3(String val) {
			this.cat3 = val;
			return this;
		}

		/**
		 * A null argument leaves discount unset, which is distinct from DEFAULT_DISCOUNT's 0.0f.
		 */
		public Builder discount(Float val) {
			this.discount = val;
			return this;
		}

		public Builder item_condition(String val) {
			this.item_condition = val;
			return this;
		}

		public Builder views(Integer val) {
			this.views = val;
			return this;
		}

		public Builder product_status(Integer val) {
			this.product_status = val;
			return this;
		}

		public Builder official_brand(String val) {
			this.official_brand = val;
			return this;
		}

		public Builder weight_micros(Long val) {
			this.weight_micros = val;
			return this;
		}

		public Builder favorites(Integer val) {
			this.favorites = val;
			return this;
		}

		public Builder price_mtime(Long val) {
			this.price_mtime = val;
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

		public Builder delisted_status(Integer val) {
			this.delisted_status = val;
			return this;
		}

		public Builder stock(Integer val) {
			this.stock = val;
			return this;
		}

		/**
		 * Setting Boolean.FALSE records an explicit false, which is not equal to leaving the field
		 * null.
		 */
		public Builder is_pre_order(Boolean val) {
			this.is_pre_order = val;
			return this;
		}

		public Builder shop_type(Integer val) {
			this.shop_type = val;
			return this;
		}
		
		/**
		 * Each call creates a new message from the builder's current values. The builder stays
		 * usable afterwards, so repeated build() calls with edits in between yield independent
		 * messages.
		 */
		@Override
		public BukalapakProduct build() {
			return new BukalapakProduct(this);
		}
	}
}
