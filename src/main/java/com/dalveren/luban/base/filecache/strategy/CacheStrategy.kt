package com.dalveren.luban.base.filecache.strategy

/**
 * How many files a cache directory keeps; the oldest go first.
 */
class CacheStrategy(val maxFiles: Int) {
    companion object {
        @JvmStatic
        fun createDefault(): CacheStrategy = CacheStrategy(10)
    }
}
