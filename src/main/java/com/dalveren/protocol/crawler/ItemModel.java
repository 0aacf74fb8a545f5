/*
 * Immutable Wire protobuf message holding one item-model record of nineteen nullable fields
 * (strings, 64- and 32-bit integers and two raw byte blobs), each bound to a fixed tag by
 * @ProtoField. Instances come from the public all-fields constructor or from Builder, whose
 * build() passes its public fields through the private constructor, which then registers the
 * builder with the Message base class via setBuilder. Builder(ItemModel) seeds a builder from an
 * existing message so single fields can be changed and rebuilt. equals and hashCode both walk all
 * nineteen fields in declaration order, and the hash is cached in the inherited hashCode field.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class ItemModel extends Message
{
	private static final long serialVersionUID = 0L;

	/**
	 * These are protobuf zero values, but neither constructor applies them: a field left unset
	 * stays null, so a reader wanting a non-null value must fall back to the matching constant
	 * itself.
	 */
	public static final String DEFAULT_ITEMID = "";
	public static final String DEFAULT_MODELID = "";
	public static final String DEFAULT_TITLE = "";
	public static final String DEFAULT_IMAGE = "";
	public static final Long DEFAULT_PRICE_MICROS = 0L;
	public static final Long DEFAULT_ORIGINAL_PRICE_MICROS = 0L;
	public static final String DEFAULT_CURRENCY = "";
	public static final String DEFAULT_SHOPID = "";
	public static final String DEFAULT_URL = "";
	public static final String DEFAULT_BRAND = "";
	/**
	 * ByteString.EMPTY serves as the zero value for the two bytes fields, modelinfo and extinfo.
	 */
	public static final ByteString DEFAULT_MODELINFO = ByteString.EMPTY;
	public static final Long DEFAULT_MTIME = 0L;
	public static final Integer DEFAULT_ITEM_MODEL_STATUS = 0;
	public static final Integer DEFAULT_PLATFORM = 0;
	public static final Integer DEFAULT_STOCK = 0;
	public static final ByteString DEFAULT_EXTINFO = ByteString.EMPTY;
	public static final String DEFAULT_COUNTRY = "";
	public static final Long DEFAULT_ID = 0L;
	public static final Integer DEFAULT_SHARD = 0;

	/**
	 * Tags 1 to 19 are the wire field numbers; renumbering or reusing one makes previously encoded
	 * data decode into the wrong field.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public final String itemid;

	@ProtoField(tag = 2, type = Message.Datatype.STRING)
	public final String modelid;

	@ProtoField(tag = 3, type = Message.Datatype.STRING)
	public final String title;

	@ProtoField(tag = 4, type = Message.Datatype.STRING)
	public final String image;

	/**
	 * Both price fields are boxed Longs, so null (unset) stays distinct from an explicit 0.
	 */
	@ProtoField(tag = 5, type = Message.Datatype.INT64)
	public final Long price_micros;

	@ProtoField(tag = 6, type = Message.Datatype.INT64)
	public final Long original_price_micros;

	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public final String currency;

	@ProtoField(tag = 8, type = Message.Datatype.STRING)
	public final String shopid;

	@ProtoField(tag = 9, type = Message.Datatype.STRING)
	public final String url;

	@ProtoField(tag = 10, type = Message.Datatype.STRING)
	public final String brand;

	/**
	 * Held as opaque bytes; this class neither parses nor validates their content.
	 */
	@ProtoField(tag = 11, type = Message.Datatype.BYTES)
	public final ByteString modelinfo;

	@ProtoField(tag = 12, type = Message.Datatype.INT64)
	public final Long mtime;

	@ProtoField(tag = 13, type = Message.Datatype.INT32)
	public final Integer item_model_status;

	@ProtoField(tag = 14, type = Message.Datatype.INT32)
	public final Integer platform;

	@ProtoField(tag = 15, type = Message.Datatype.INT32)
	public final Integer stock;

	@ProtoField(tag = 16, type = Message.Datatype.BYTES)
	public final ByteString extinfo;

	@ProtoField(tag = 17, type = Message.Datatype.STRING)
	public final String country;

	@ProtoField(tag = 18, type = Message.Datatype.INT64)
	public final Long id;

	@ProtoField(tag = 19, type = Message.Datatype.INT32)
	public final Integer shard;

	/**
	 * Stores every argument as given, nulls included, with no defaulting or validation; okio's
	 * ByteString is immutable, so sharing the two byte fields cannot let the caller alter the
	 * message afterwards.
	 */
	public ItemModel(String itemid, String modelid, String title, String image, Long price_micros, Long original_price_micros, String currency, String shopid, String url, String brand, ByteString modelinfo, Long mtime, Integer item_model_status, Integer platform, Integer stock, ByteString extinfo, String country, Long id, Integer shard)
	{
		this.itemid = itemid;
		this.modelid = modelid;
		this.title = title;
		this.image = image;
		this.price_micros = price_micros;
		this.original_price_micros = original_price_micros;
		this.currency = currency;
		this.shopid = shopid;
		this.url = url;
		this.brand = brand;
		this.modelinfo = modelinfo;
		this.mtime = mtime;
		this.item_model_status = item_model_status;
		this.platform = platform;
		this.stock = stock;
		this.extinfo = extinfo;
		this.country = country;
		this.id = id;
		this.shard = shard;
	}

	/**
	 * Reached through Builder.build(); the this(...) argument order must track the public
	 * constructor exactly, because many neighbouring parameters share a type (String, Long or
	 * Integer) and a swap would still compile.
	 */
	private ItemModel(Builder builder)
	{
		this(
			builder.itemid,
			builder.modelid,
			builder.title,
			builder.image,
			builder.price_micros,
			builder.original_price_micros,
			builder.currency,
			builder.shopid,
			builder.url,
			builder.brand,
			builder.modelinfo,
			builder.mtime,
			builder.item_model_status,
			builder.platform,
			builder.stock,
			builder.extinfo,
			builder.country,
			builder.id,
			builder.shard
		);
		// Runs only after every field has been assigned, handing the builder to the Message base
		// class.
		setBuilder(builder);
	}

	/**
	 * Returns true at once for the same instance. Otherwise the other object must be an ItemModel
	 * and all nineteen fields must match under the base class's two-argument equals, checked in
	 * declaration order and stopping at the first mismatch.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (!(obj instanceof ItemModel))
		{
			return false;
		}
		ItemModel o = (ItemModel)obj;
		return equals(itemid, o.itemid) &&
			equals(modelid, o.modelid) &&
			equals(title, o.title) &&
			equals(image, o.image) &&
			equals(price_micros, o.price_micros) &&
			equals(original_price_micros, o.original_price_micros) &&
			equals(currency, o.currency) &&
			equals(shopid, o.shopid) &&
			equals(url, o.url) &&
			equals(brand, o.brand) &&
			equals(modelinfo, o.modelinfo) &&
			equals(mtime, o.mtime) &&
			equals(item_model_status, o.item_model_status) &&
			equals(platform, o.platform) &&
			equals(stock, o.stock) &&
			equals(extinfo, o.extinfo) &&
			equals(country, o.country) &&
			equals(id, o.id) &&
			equals(shard, o.shard);
	}

	/**
	 * Uses the inherited hashCode field as a cache, with 0 meaning not yet computed. Each step
	 * multiplies by 37 and adds the next field's hash, with null counting as 0, in the same order
	 * equals uses. Example: with only itemid set, hashing to h, the result is h times 37 to the
	 * 18th, wrapping on int overflow. If every field is null the result is 0, so nothing sticks in
	 * the cache and the computation reruns on each call.
	 */
	@Override
	public int hashCode()
	{
		int result = hashCode;
		if (result == 0)
		{
			result = itemid != null ? itemid.hashCode() : 0;
			result = result * 37 + (modelid != null ? modelid.hashCode() : 0);
			result = result * 37 + (title != null ? title.hashCode() : 0);
			result = result * 37 + (image != null ? image.hashCode() : 0);
			result = result * 37 + (price_micros != null ? price_micros.hashCode() : 0);
			result = result * 37 + (original_price_micros != null ? original_price_micros.hashCode() : 0);
			result = result * 37 + (currency != null ? currency.hashCode() : 0);
			result = result * 37 + (shopid != null ? shopid.hashCode() : 0);
			result = result * 37 + (url != null ? url.hashCode() : 0);
			result = result * 37 + (brand != null ? brand.hashCode() : 0);
			result = result * 37 + (modelinfo != null ? modelinfo.hashCode() : 0);
			result = result * 37 + (mtime != null ? mtime.hashCode() : 0);
			result = result * 37 + (item_model_status != null ? item_model_status.hashCode() : 0);
			result = result * 37 + (platform != null ? platform.hashCode() : 0);
			result = result * 37 + (stock != null ? stock.hashCode() : 0);
			result = result * 37 + (extinfo != null ? extinfo.hashCode() : 0);
			result = result * 37 + (country != null ? country.hashCode() : 0);
			result = result * 37 + (id != null ? id.hashCode() : 0);
			result = result * 37 + (shard != null ? shard.hashCode() : 0);
			// Concurrent callers may both compute the hash, but each derives the same value from
			// final fields, so whichever write lands last stores the same number.
			hashCode = result;
		}
		return result;
	}

	/**
	 * Mutable counterpart with public fields. Setters assign and return this for chaining, nothing
	 * is checked before build(), and build() can be called repeatedly to produce separate messages
	 * from the current state.
	 */
	public static final class Builder extends Message.Builder<ItemModel>
	{
		public String itemid;
		public String modelid;
		public String title;
		public String image;
		public Long price_micros;
		public Long original_price_micros;
		public String currency;
		public String shopid;
		public String url;
		public String brand;
		public ByteString modelinfo;
		public Long mtime;
		public Integer item_model_status;
		public Integer platform;
		public Integer stock;
		public ByteString extinfo;
		public String country;
		public Long id;
		public Integer shard;

		public Builder()
		{
		}

		/**
		 * A null message leaves an empty builder once the base constructor has run. Otherwise each
		 * field reference is copied across, so reassigning a builder field never changes the
		 * source message.
		 */
		public Builder(ItemModel message)
		{
			super(message);
			if (message == null)
			{
				return;
			}
			itemid = message.itemid;
			modelid = message.modelid;
			title = message.title;
			image = message.image;
			price_micros = message.price_micros;
			original_price_micros = message.original_price_micros;
			currency = message.currency;
			shopid = message.shopid;
			url = message.url;
			brand = message.brand;
			modelinfo = message.modelinfo;
			mtime = message.mtime;
			item_model_status = message.item_model_status;
			platform = message.platform;
			stock = message.stock;
			extinfo = message.extinfo;
			country = message.country;
			id = message.id;
			shard = message.shard;
		}

		/**
		 * Every setter accepts null, which returns that field to unset.
		 */
		public Builder itemid(String itemid)
		{
			this.itemid = itemid;
			return this;
		}

		public Builder modelid(String modelid)
		{
			this.modelid = modelid;
			return this;
		}

		public Builder title(String title)
		{
			this.title = title;
			return this;
		}

		public Builder image(String image)
		{
			this.image = image;
			return this;
		}

		public Builder price_micros(Long price_micros)
		{
			this.price_micros = price_micros;
			return this;
		}

		public Builder original_price_micros(Long original_price_micros)
		{
			this.original_price_micros = original_price_micros;
			return this;
		}

		public Builder currency(String currency)
		{
			this.currency = currency;
			return this;
		}

		public Builder shopid(String shopid)
		{
			this.shopid = shopid;
			return this;
		}

		public Builder url(String url)
		{
			this.url = url;
			return this;
		}

		public Builder brand(String brand)
		{
			this.brand = brand;
			return this;
		}

		public Builder modelinfo(ByteString modelinfo)
		{
			this.modelinfo = modelinfo;
			return this;
		}

		public Builder mtime(Long mtime)
		{
			this.mtime = mtime;
			return this;
		}

		public Builder item_model_status(Integer item_model_status)
		{
			this.item_model_status = item_model_status;
			return this;
		}

		public Builder platform(Integer platform)
		{
			this.platform = platform;
			return this;
		}

		public Builder stock(Integer stock)
		{
			this.stock = stock;
			return this;
		}

		public Builder extinfo(ByteString extinfo)
		{
			this.extinfo = extinfo;
			return this;
		}

		public Builder country(String country)
		{
			this.country = country;
			return this;
		}

		public Builder id(Long id)
		{
			this.id = id;
			return this;
		}

		public Builder shard(Integer shard)
		{
			this.shard = shard;
			return this;
		}

		/**
		 * Takes a snapshot of the builder's current fields; setter calls made after this do not
		 * affect the returned message.
		 */
		@Override
		public ItemModel build()
		{
			return new ItemModel(this);
		}
	}
}
