/*
 * Enumerates three item-type codes, 0 to 2, for the Wire runtime; getValue returns each constant's
 * code.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum TikiItemType implements ProtoEnum {

	TIKIITEMTYPE_UNKNOWN(0),
	TIKIITEMTYPE_TIKINOW(1),
	TIKIITEMTYPE_NONTIKINOW(2);

	private final int value;

	TikiItemType(int value) {
		this.value = value;
	}

	/**
	 * Return the constant's value.
	 */
	public int getValue() {
		return value;
	}
}
