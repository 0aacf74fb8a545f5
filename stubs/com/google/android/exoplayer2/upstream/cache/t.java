/*
 * Stand-in for com.google.android.exoplayer2.upstream.cache.t, an R8 name of the product's build that
 * no published ExoPlayer holds: a media cache whose index c_4 lists its keys (a) and whose e(key)
 * removes a key's content; it hands on to an ExoPlayer Cache.
 */
package com.google.android.exoplayer2.upstream.cache;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class t {
    private final Cache cache;

    public final Index c_4 = new Index();

    public t(Cache cache) {
        this.cache = cache;
    }

    public void e(String key) {
        cache.removeResource(key);
    }

    /** The cache's index: its keys, each to its cached spans. */
    public final class Index {
        public final Map<String, Object> a = new AbstractMap<String, Object>() {
            @Override
            public Set<Entry<String, Object>> entrySet() {
                List<Entry<String, Object>> entries = new ArrayList<>();
                for (String key : cache.getKeys()) {
                    entries.add(new SimpleImmutableEntry<>(key, cache.getCachedSpans(key)));
                }
                return new AbstractSet<Entry<String, Object>>() {
                    @Override
                    public Iterator<Entry<String, Object>> iterator() {
                        return entries.iterator();
                    }

                    @Override
                    public int size() {
                        return entries.size();
                    }
                };
            }
        };
    }
}
