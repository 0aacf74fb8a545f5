/*
 * Lists delisting outcomes as wire numbers 0 to 6, with 0 for unknown and 1 for still listed.
 * getValue returns the number, so existing values must keep their numbers.
 */
package com.dalveren.protocol.crawler;

import com.squareup.wire.ProtoEnum;

public enum DelistedStatus
    implements ProtoEnum
{
    DELISTED_STATUS_UNKNOWN(0),
    DELISTED_STATUS_LISTED(1),
    DELISTED_STATUS_REDIRECT_HOMEPAGE(2),
    DELISTED_STATUS_404(3),
    DELISTED_STATUS_STORE_INACTIVE(4),
    DELISTED_STATUS_LAZADA_502(5),
    DELISTED_STATUS_PRODUCT_INVALID(6);

    private final int value;

    DelistedStatus(int value) {
        this.value = value;
    }

    /**
     * Return the constant's value.
     */
    public int getValue() {
        return value;
    }
}
