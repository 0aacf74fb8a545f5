/*
 * Names the category status numbers 0 to 2; getValue gives the number written to encoded data, so
 * these numbers must stay fixed.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum CategoryStatus
    implements ProtoEnum
{
    CATEGORYSTATUS_UNKNOWN(0),
    CATEGORYSTATUS_NORMAL(1),
    CATEGORYSTATUS_DELETED(2);

    private final int value;

    CategoryStatus(int value) {
        this.value = value;
    }

    /**
     * Return the constant's value.
     */
    public int getValue() {
        return value;
    }
}
