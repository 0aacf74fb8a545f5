/*
 * Lists four field-type codes, 0 through 3, as a Wire ProtoEnum; getValue returns the integer
 * given in each constant's constructor call.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum SingleFieldType implements ProtoEnum {

	SINGLE_FIELD_TYPE_UNKNOWN(0),
	SINGLE_FIELD_TYPE_PDP_BASIC(1),
	SINGLE_FIELD_TYPE_PDP_PRICE(2),
	SINGLE_FIELD_TYPE_PDP_OTHER(3);

	private final int value;

	SingleFieldType(int value) {
		this.value = value;
	}

	/**
	 * Return the constant's value.
	 */
	public int getValue() {
		return value;
	}
}
