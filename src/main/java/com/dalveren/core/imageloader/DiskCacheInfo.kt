/*
 * Immutable pair of disk cache name and size in bytes, built through Builder. Builder starts with
 * a null name and DEFAULT_DISK_CACHE_SIZE, which is 250 × 1024 × 1024 = 262,144,000 bytes.
 * DEFAULT_DISK_CACHE_DIR is declared alongside, but Builder never applies it to the name.
 */
package com.dalveren.core.imageloader

data class DiskCacheInfo(
    val diskCacheName: String?,
    val diskCacheSize: Long
) {
    class Builder {
        private var diskCacheName: String? = null
        private var diskCacheSize: Long = DEFAULT_DISK_CACHE_SIZE

        /**
         * Calling build() several times gives equal data objects, and the builder can keep
         * changing between calls.
         */
        fun build(): DiskCacheInfo {
            return DiskCacheInfo(diskCacheName, diskCacheSize)
        }

        fun withDiskCacheName(name: String): Builder {
            this.diskCacheName = name
            return this
        }

        fun withDiskCacheSize(diskCacheSize: Long): Builder {
            this.diskCacheSize = diskCacheSize
            return this
        }
    }
}

const val DEFAULT_DISK_CACHE_DIR = "image_manager_disk_cache"
const val DEFAULT_DISK_CACHE_SIZE = 250L * 1024 * 1024
