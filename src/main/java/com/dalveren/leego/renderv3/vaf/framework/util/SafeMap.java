package com.dalveren.leego.renderv3.vaf.framework.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * A map that threads share: reads and writes need no lock of their own.
 */
public class SafeMap<K, V> extends ConcurrentHashMap<K, V> {

    /**
     * The value of key, made by creator and kept when the key has none; two threads asking at once
     * get the same value.
     */
    public V safeGetOrCreate(K key, Function<? super K, ? extends V> creator) {
        return computeIfAbsent(key, creator);
    }
}
