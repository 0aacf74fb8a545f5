package com.dalveren.leego.renderv3.vaf.framework;

import com.dalveren.leego.renderv3.vaf.virtualview.core.ViewBase;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A page's cache of built virtual views by key, so a view built once is found again instead of
 * being built anew.
 */
public class ViewBaseCacheManager {

    private final ConcurrentHashMap<String, ViewBase> cache = new ConcurrentHashMap<>();

    public ViewBase getViewBaseFromCache(String key) {
        if (key == null) {
            return null;
        }
        return cache.get(key);
    }

    /**
     * A null view removes the key's entry.
     */
    public void saveViewBaseToCache(String key, ViewBase viewBase) {
        if (key == null) {
            return;
        }
        if (viewBase == null) {
            cache.remove(key);
        } else {
            cache.put(key, viewBase);
        }
    }
}
