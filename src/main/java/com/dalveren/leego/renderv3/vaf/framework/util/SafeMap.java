package com.dalveren.leego.renderv3.vaf.framework.util;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

/** A thread-safe map whose missing values are created on first request, once per key. */
public class SafeMap<K, V> extends ConcurrentHashMap<K, V> {

    public V safeGetOrCreate(K key, Function0<? extends V> creator) {
        V value = get(key);
        if (value == null) {
            V created = creator.invoke();
            value = putIfAbsent(key, created);
            if (value == null) {
                value = created;
            }
        }
        return value;
    }
}
