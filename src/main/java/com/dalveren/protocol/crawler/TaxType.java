/*
 * Enumerates tax kinds with wire codes 0 to 3; getValue returns the code, while Tax.type stores a
 * plain Integer.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum TaxType implements ProtoEnum {

	UNKNOWN(0),
	IMPORT_DUTY(1),
	VALUE_ADDED_TAX(2),
	INCOME_TAX(3);

	private final int value;

	TaxType(int value) {
		this.value = value;
	}

	/**
	 * Return the constant's value.
	 */
	public int getValue() {
		return value;
	}
}
