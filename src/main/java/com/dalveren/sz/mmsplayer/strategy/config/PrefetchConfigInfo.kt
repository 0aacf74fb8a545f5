package com.dalveren.sz.mmsplayer.strategy.config

/**
 * How a scene prefetches videos: task counts, when to pause prepares and caches around playback, and
 * the durations and sizes to load (ms, bytes).
 */
class PrefetchConfigInfo(
    val maxConcurrentCacheTaskCount: Int,
    val maxConcurrentPrepareTaskCount: Int,
    val shouldPausePrepareWhenPlayStart: Boolean,
    val shouldPauseCacheWhenPlayStart: Boolean,
    val loadDurationForPlayToStartPrepare: Long,
    val loadDurationForPlayToStartCache: Long,
    val loadDurationForPrepareToStartCache: Long,
    val loadDurationForPrepareToPause: Long,
    val loadDurationForCacheToPause: Long,
    val loadSizeForCacheToPause: Long,
    val shouldPauseSuspendWhenWhenSwipeOff: Boolean,
    val appendDurationForPrepare: Long,
    val appendSizeForCache: Long,
    val appendDurationForCache: Long,
    val maxLoadDurationForPrepare: Long,
    val maxLoadDurationForCache: Long,
    val maxLoadSizeForCache: Long,
    val maxCacheTaskCount: Int,
    var scenes: List<Int>?
) {
    var loadDurationForPlayToStop: Long = 0
}
