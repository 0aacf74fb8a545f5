/*
 * Contract that judges a cache entry from its size, path and name.
 */
package com.dalveren.sz.mediasdk.cache.internal;

import org.jetbrains.annotations.NotNull;

public interface CacheValidator {
    boolean validateEntry(int totalSize, @NotNull String videoPath, @NotNull String videoName);
}
