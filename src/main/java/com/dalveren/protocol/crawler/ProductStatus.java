/*
 * Enumerates three product states, each with the integer it carries on the wire, which getValue
 * returns.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum ProductStatus implements ProtoEnum {
    PRODUCTSTATUS_UNKNOWN(0),
    PRODUCTSTATUS_NORMAL(1),
    PRODUCTSTATUS_DELETED(2);

    private final int value;

    private ProductStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
