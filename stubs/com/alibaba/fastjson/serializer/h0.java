// Stand-in for an obfuscated helper (com.alibaba.fastjson.serializer.h0) that no published library holds:
// w(color) writes a colour as "#AARRGGBB".
package com.alibaba.fastjson.serializer;

public final class h0 {
    private h0() {
    }

    public static String w(int color) {
        return String.format("#%08X", color);
    }
}
