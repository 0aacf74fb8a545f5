package com.dalveren.sdk.util;

import com.squareup.wire.Wire;

/**
 * 缓存 Wire 对象
 */
public final class WireHolder {
    /**
     * One Wire instance shared by every caller through this static field.
     */
    public static Wire wire = new Wire();
}
