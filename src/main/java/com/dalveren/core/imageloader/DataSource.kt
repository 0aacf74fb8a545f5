/*
 * Five origins a loaded image can be reported as coming from.
 */
package com.dalveren.core.imageloader

enum class DataSource {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE
}
