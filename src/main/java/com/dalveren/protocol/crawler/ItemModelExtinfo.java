/*
 * Immutable Wire message carrying a repeated list of ModelInfo specifications, a nested TaxInfo
 * message and two 64-bit values. The public constructor wraps the list with immutableCopyOf, so
 * the message holds its own list rather than the caller's. Builder gathers the four fields, and
 * build() routes them through the private constructor, which also calls setBuilder. equals and
 * hashCode cover all four fields.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ItemModelExtinfo extends Message
{
	private static final long serialVersionUID = 0L;

	public static final List<ModelInfo> DEFAULT_SPECIFICATIONS = Collections.emptyList();
	public static final Long DEFAULT_PRICE_UPDATE_TIME = 0L;
	public static final Long DEFAULT_NET_PRICE_MICROS = 0L;

	/**
	 * REPEATED with messageType makes Wire encode each ModelInfo as a separate entry under tag 1.
	 */
	@ProtoField(label = Message.Label.REPEATED, messageType = ModelInfo.class, tag = 1)
	public final List<ModelInfo> specifications;

	/**
	 * No type is given, so the annotation's default applies and the TaxInfo is encoded as a nested
	 * message.
	 */
	@ProtoField(tag = 2)
	public final TaxInfo tax_info;

	@ProtoField(tag = 3, type = Message.Datatype.INT64)
	public final Long price_update_time;

	@ProtoField(tag = 4, type = Message.Datatype.INT64)
	public final Long net_price_micros;

	public ItemModelExtinfo(List<ModelInfo> specifications, TaxInfo tax_info, Long price_update_time, Long net_price_micros)
	{
		this.specifications = immutableCopyOf(specifications);
		this.tax_info = tax_info;
		this.price_update_time = price_update_time;
		this.net_price_micros = net_price_micros;
	}

	private ItemModelExtinfo(Builder builder)
	{
		this(
			builder.specifications,
			builder.tax_info,
			builder.price_update_time,
			builder.net_price_micros
		);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (!(obj instanceof ItemModelExtinfo))
		{
			return false;
		}
		ItemModelExtinfo o = (ItemModelExtinfo)obj;
		return equals(specifications, o.specifications) &&
			equals(tax_info, o.tax_info) &&
			equals(price_update_time, o.price_update_time) &&
			equals(net_price_micros, o.net_price_micros);
	}

	@Override
	public int hashCode()
	{
		int result = hashCode;
		if (result == 0)
		{
			// A null list seeds the hash with 1, the same value an empty List hashes to, so null
			// and empty start alike.
			result = specifications != null ? specifications.hashCode() : 1;
			result = result * 37 + (tax_info != null ? tax_info.hashCode() : 0);
			result = result * 37 + (price_update_time != null ? price_update_time.hashCode() : 0);
			result = result * 37 + (net_price_micros != null ? net_price_micros.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ItemModelExtinfo>
	{
		public List<ModelInfo> specifications;
		public TaxInfo tax_info;
		public Long price_update_time;
		public Long net_price_micros;

		public Builder()
		{
		}

		public Builder(ItemModelExtinfo message)
		{
			super(message);
			if (message == null)
			{
				return;
			}
			// The list goes through copyOf rather than direct assignment, unlike the other three
			// fields, because the message's own list is an immutable copy.
			specifications = copyOf(message.specifications);
			tax_info = message.tax_info;
			price_update_time = message.price_update_time;
			net_price_micros = message.net_price_micros;
		}

		public Builder specifications(List<ModelInfo> specifications)
		{
			// checkForNulls vets the incoming list before the builder stores it.
			this.specifications = checkForNulls(specifications);
			return this;
		}

		public Builder tax_info(TaxInfo tax_info)
		{
			this.tax_info = tax_info;
			return this;
		}

		public Builder price_update_time(Long price_update_time)
		{
			this.price_update_time = price_update_time;
			return this;
		}

		public Builder net_price_micros(Long net_price_micros)
		{
			this.net_price_micros = net_price_micros;
			return this;
		}

		@Override
		public ItemModelExtinfo build()
		{
			return new ItemModelExtinfo(this);
		}
	}
}
