/*
 * Stand-in for the image library's obfuscated com.bumptech.glide.m, which no published Glide holds:
 * b(key) answers the drawable that the loader's memory cache holds under the key (a cover the feed
 * preloaded), or null. The served Glide keeps its memory cache to itself, so it holds only what the
 * app puts in a.
 */
package com.bumptech.glide;

import android.graphics.drawable.Drawable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class m {
    public static final Map<String, Drawable> a = new ConcurrentHashMap<>();

    public static Drawable b(String key) {
        return key == null ? null : a.get(key);
    }
}
