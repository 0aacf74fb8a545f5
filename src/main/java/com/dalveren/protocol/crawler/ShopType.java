/*
 * Enumerates shop type codes 0 to 6 for the Wire runtime; getValue returns each constant's
 * integer, which matches its declaration position.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum ShopType implements ProtoEnum {

	SHOP_UNKNOWN(0),
	SHOP_SELF(1),
	SHOP_OFFICIAL(2),
	SHOP_TAOBAO(3),
	SHOP_GOLD(4),
	SHOP_REGULAR(5),
	SHOP_GLOBAL(6);

	private final int value;

	ShopType(int value) {
		this.value = value;
	}

	/**
	 * Return the constant's value.
	 */
	public int getValue() {
		return value;
	}
}
