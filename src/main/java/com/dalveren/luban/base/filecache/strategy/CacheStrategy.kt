package com.dalveren.luban.base.filecache.strategy

/**
 * How many files a cache directory keeps; the oldest go first.
 */
class CacheStrategy(val maxFiles: Int) {
    companion object {
        @JvmStatic
        fun createDefault(): CacheStrategy = CacheStrategy(10)

        /** The traces dumped on demand: a few are kept. */
        @JvmStatic
        fun manualDump(): CacheStrategy = CacheStrategy(MANUAL_DUMP_FILES)

        /** The ANR reports and their folders. */
        @JvmStatic
        fun anr(): CacheStrategy = CacheStrategy(ANR_FILES)

        private const val MANUAL_DUMP_FILES = 5
        private const val ANR_FILES = 10
    }
}
