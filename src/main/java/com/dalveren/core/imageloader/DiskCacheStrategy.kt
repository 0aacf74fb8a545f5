/*
 * Five disk caching modes that request options can carry in diskCacheStrategy.
 */
package com.dalveren.core.imageloader

enum class DiskCacheStrategy {
    NONE,
    ALL,
    DATA,
    RESOURCE,
    DEFAULT
}
