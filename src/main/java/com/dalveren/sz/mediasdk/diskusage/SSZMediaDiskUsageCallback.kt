/*
 * Lets DiskUsageManager manage the media SDK cache. It reports the cache root and cache
 * directories, and asks for active cleanup once the recorded total size reaches the maximum. On
 * any cleanup reason it trims the resource disk cache down to that maximum, and the trim results
 * are only logged.
 */
package com.dalveren.sz.mediasdk.diskusage

import com.dalveren.diskusagemanager.DiskUsageManager
import com.dalveren.diskusagemanager.data.CleanUpReason
import com.dalveren.sz.mediasdk.cache.utils.SSZMediaCacheUtils
import com.dalveren.sz.mediasdk.mediautils.cache.SSZMediaCacheManager
import com.dalveren.sz.mediasdk.mediautils.cache.callback.TrimCallback
import com.dalveren.sz.mediasdk.mediautils.cache.record.SSZMediaCacheTotalSizeRecord
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

class SSZMediaDiskUsageCallback :DiskUsageManager.DiskCleanUpCallback{
    private val TAG = "SSZMediaDiskUsageCallback"
    /**
     * Unlike the reason-based switch in the external callback, every reason leads to the same
     * trim.
     */
    override fun cleanup(reason: CleanUpReason) {
        Logger2.i("SSZMediaDiskUsageCallback: ", "cleanup(), reason: " + reason)
        //清除缓存

        val  cacheController = SSZMediaCacheManager.getInstance().cacheController
        // Example: a max of 500 becomes 500 × 1048576 = 524288000 bytes passed to trimToSize.
        val maxSize = SSZMediaCacheTotalSizeRecord.getInstance().getMaxSize()
        // max size is in MB, trimToSize takes bytes
        cacheController.resourceCache.diskCache.trimToSize(maxSize * 1048576f, true, object :TrimCallback  {
            override fun onSuccess() {
                Logger2.d(TAG,
                        " SSZMediaDiskUsageCallback cleanup trimToSize success cur size "+SSZMediaCacheTotalSizeRecord.getInstance().getCurrentTotalSize())
            }

            override fun onFailure() {
                Logger2.d(TAG,
                        " SSZMediaDiskUsageCallback cleanup trimToSize failed")
            }

        })

    }

    /**
     * Returns the path helper's root dir and its cache dir with both flags false, as a new mutable
     * list on each call.
     */
    override fun getDirectories(): MutableList<String> {
        val directories = SSZMediaCacheUtils.getPathHelper().let {
            listOf(
                    it.getRootDir(),
                    it.getCacheDir(
                            false,
                            false
                    )
            )
        }
        Logger2.i("SSZMediaDiskUsageCallback: ", "getDirectories() = " + directories)
        return directories.toMutableList()
    }

    override fun shouldCleanActively(): Boolean {
        var curTotleResSize = SSZMediaCacheTotalSizeRecord.getInstance().getCurrentTotalSize()
        var maxSize = SSZMediaCacheTotalSizeRecord.getInstance().getMaxSize()
        // Reaching the maximum counts too: 500 of 500 returns true, while 499 returns false.
        var ret = curTotleResSize >= maxSize
        Logger2.d(TAG,
                " shouldCleanActively curTotleResSize" +curTotleResSize+", maxSize: "+maxSize+" ret" +ret)
        return ret
    }

    override fun getName(): String {
        return "media_sdk"
    }

}
