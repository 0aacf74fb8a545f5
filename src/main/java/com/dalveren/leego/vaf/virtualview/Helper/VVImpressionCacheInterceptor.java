package com.dalveren.leego.vaf.virtualview.Helper;

import com.dalveren.impression.interceptor.ImpressionCacheInterceptor;

/**
 * The impression cache of the virtual views of a list: cleared so that its views are reported again.
 */
public class VVImpressionCacheInterceptor extends ImpressionCacheInterceptor {
    public void clearImpressionCache() {
        getCache().clear();
    }
}
