package com.dalveren.impression.interceptor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the impressions already reported, so each is reported once until the cache is cleared.
 */
public class ImpressionCacheInterceptor implements ImpressionInterceptor {
    private final Set<String> cache = new CopyOnWriteArraySet<>();

    public Set<String> getCache() {
        return cache;
    }
}
