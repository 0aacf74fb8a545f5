// Stand-in for an obfuscated helper (com.alibaba.fastjson.serializer.y0) that no published library holds:
// c(sp, key, value) stores one string in the given preferences; a is the pool task that the home
// search bar runs after its impressions, whose work its one caller does not show: it does nothing;
// f(text, value, tag) logs the text and the value under the tag.
package com.alibaba.fastjson.serializer;

import android.content.SharedPreferences;

public final class y0 {
    public static final com.dalveren.threadpool.ThreadTask<Object> a = new com.dalveren.threadpool.ThreadTask<Object>() {
        @Override
        public Object onDoTask() {
            return null;
        }
    };

    public static void f(String text, String value, String tag) {
        android.util.Log.i(tag, text + value);
    }

    public static void c(SharedPreferences sp, String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
