/*
 * Stand-in for the image library's disk-cache holder (obfuscated com.bumptech.glide.load.engine.cache.c,
 * which no published Glide holds): a, the process's disk LRU cache once the loader has made one, and
 * b, the share of its maximum that a trim leaves. The served Glide keeps its disk cache to itself,
 * so a stays unset unless the app sets it.
 */
package com.bumptech.glide.load.engine.cache;

import java.io.File;
import java.util.LinkedHashMap;

public final class c {
    public static volatile DiskLru a;
    public static volatile double b;

    /** A disk cache of one file per key, in least-recently-used order, with its total bytes. */
    public static final class DiskLru {
        public final long maxSize;
        public long size;
        public final LinkedHashMap<String, File> lruEntries = new LinkedHashMap<>(16, 0.75f, true);

        public DiskLru(long maxSize) {
            this.maxSize = maxSize;
        }

        /** Drops the entry and deletes its file. */
        public synchronized boolean remove(String key) {
            File file = lruEntries.remove(key);
            if (file == null) {
                return false;
            }
            size -= file.length();
            return file.delete();
        }
    }
}
