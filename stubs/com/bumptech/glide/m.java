/*
 * Stand-in for the image library's obfuscated com.bumptech.glide.m, which no published Glide holds:
 * b(key) answers the drawable that the loader's memory cache holds under the key (a cover the feed
 * preloaded), or null. The served Glide keeps its memory cache to itself, so it holds only what the
 * app puts in a. a(url) answers the local file the app keeps for an image URL (the pages' image
 * cache, app.util.ImageCacheHolder), or null.
 */
package com.bumptech.glide;

import android.graphics.drawable.Drawable;

import com.dalveren.app.util.ImageCacheHolder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class m {
    public static final Map<String, Drawable> a = new ConcurrentHashMap<>();

    public static Drawable b(String key) {
        return key == null ? null : a.get(key);
    }

    public static String a(String url) {
        if (url == null) {
            return null;
        }
        synchronized (ImageCacheHolder.lock) {
            return ImageCacheHolder.cache.get(url);
        }
    }
}
