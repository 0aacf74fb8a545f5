/*
 * Maps competitor names to wire numbers 0 and 1, with 0 as the unknown value; getValue returns
 * that number.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum Competitor
    implements ProtoEnum
{
    COMPETITOR_UNKNOWN(0),
    COMPETITOR_LAZADA(1);

    private final int value;

    Competitor(int value) {
        this.value = value;
    }

    /**
     * Return the constant's value.
     */
    public int getValue() {
        return value;
    }
}
