/*
 * Stand-in for an obfuscated helper class that no published library holds (named by the code as
 * com.alibaba.fastjson.serializer.h0): what its callers use of it, a colour written as text.
 */
package com.alibaba.fastjson.serializer;

public final class h0 {
    private h0() {
    }

    /** The colour as "#AARRGGBB". */
    public static String w(int color) {
        return String.format("#%08X", color);
    }
}
