// Stand-in for an obfuscated helper (com.alibaba.fastjson.serializer.y0) that no published library holds:
// c(sp, key, value) stores one string in the given preferences.
package com.alibaba.fastjson.serializer;

import android.content.SharedPreferences;

public final class y0 {
    public static void c(SharedPreferences sp, String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
