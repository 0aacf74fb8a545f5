/*
 * Holds one tax entry as a Wire message with two nullable fields, an INT32 type code and a FLOAT
 * rate. Values go in through the constructor or through Builder.build(). equals and hashCode read
 * both fields, and the hash is cached in the inherited hashCode field.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Tax extends Message {

	public static final Integer DEFAULT_TYPE = 0;
	public static final Float DEFAULT_RATE = 0F;

	private static final long serialVersionUID = 0L;

	/**
	 * A plain Integer, so any int is accepted here, not only the TaxType codes.
	 */
	@ProtoField(tag = 1, type = Message.Datatype.INT32)
	public final Integer type;

	@ProtoField(tag = 2, type = Message.Datatype.FLOAT)
	public final Float rate;

	public Tax(Integer type, Float rate) {
		this.type = type;
		this.rate = rate;
	}

	private Tax(Builder builder) {
		this(builder.type, builder.rate);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object object) {
		if (object == this)
			return true;
		if (!(object instanceof Tax))
			return false;
		Tax o = (Tax)object;
		return equals(type, o.type) && equals(rate, o.rate);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Example: type 1 with rate null gives 1*37+0 = 37. Type 0 with rate 0F hashes to 0,
			// so the cache never holds a value and the sum is recomputed on each call.
			result = type != null ? type.hashCode() : 0;
			result = result * 37 + (rate != null ? rate.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<Tax> {

		public Integer type;
		public Float rate;

		public Builder() {
		}

		public Builder(Tax message) {
			super(message);
			if (message == null)
				return;
			this.type = message.type;
			this.rate = message.rate;
		}

		public Builder type(Integer type) {
			this.type = type;
			return this;
		}

		public Builder rate(Float rate) {
			this.rate = rate;
			return this;
		}

		@Override
		public Tax build() {
			return new Tax(this);
		}
	}

}
