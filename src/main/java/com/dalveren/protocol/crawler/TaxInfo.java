/*
 * Wraps a repeated list of Tax messages under tag 1. The constructor stores the list through the
 * inherited immutableCopyOf. The Builder's setter runs its argument through checkForNulls.
 * Equality and the hash come from the list itself.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TaxInfo extends Message {

	public static final List<Tax> DEFAULT_TAXES = Collections.emptyList();

	private static final long serialVersionUID = 0L;

	@ProtoField(tag = 1, messageType = Tax.class, label = Message.Label.REPEATED)
	public final List<Tax> taxes;

	public TaxInfo(List<Tax> taxes) {
		this.taxes = immutableCopyOf(taxes);
	}

	private TaxInfo(Builder builder) {
		this(builder.taxes);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object object) {
		if (object == this)
			return true;
		if (!(object instanceof TaxInfo))
			return false;
		TaxInfo o = (TaxInfo)object;
		return equals(taxes, o.taxes);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null list hashes to 1. A non-null list uses List.hashCode, which is 1 for an empty
			// list and 31+h for a single element whose hash is h.
			result = taxes != null ? taxes.hashCode() : 1;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<TaxInfo> {

		public List<Tax> taxes;

		public Builder() {
		}

		public Builder(TaxInfo message) {
			super(message);
			if (message == null)
				return;
			this.taxes = copyOf(message.taxes);
		}

		public Builder taxes(List<Tax> taxes) {
			this.taxes = checkForNulls(taxes);
			return this;
		}

		@Override
		public TaxInfo build() {
			return new TaxInfo(this);
		}
	}

}
