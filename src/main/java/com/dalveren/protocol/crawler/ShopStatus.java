/*
 * Enumerates shop status codes 0 to 2 for the Wire runtime; getValue returns each constant's
 * integer.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum ShopStatus implements ProtoEnum {

	SHOPSTATUS_UNKNOWN(0),
	SHOPSTATUS_NORMAL(1),
	SHOPSTATUS_DELETED(2);

	private final int value;

	ShopStatus(int value) {
		this.value = value;
	}

	/**
	 * Return the constant's value.
	 */
	public int getValue() {
		return value;
	}
}
