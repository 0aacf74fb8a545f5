/*
 * Enumerates two catalog kinds, each carrying the fixed protobuf integer that getValue returns for
 * encoding.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum CatalogType implements ProtoEnum {
	CATALOGTYPE_DEFAULT  (0),
	CATALOGTYPE_HOT_LIST    (1);
	
	private final int value;

	private CatalogType(int value) {
		this.value = value;
	}
	
	@Override
	public int getValue() {
		return value;
	}
}
