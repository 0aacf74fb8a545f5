package com.dalveren.luban.faststack

import androidx.annotation.Keep
import com.dalveren.luban.base.logger.LLog

/**
 * The native frame graph profiler. Its library is loaded on the first [initResult]; a load that
 * fails gives -3 (as FastStack's), and the first result is kept for all later calls. [dump] writes
 * the frame graph of the config's tag and durations to its JSON file (and systrace files when given).
 */
@Keep
object FastProfile {
    private const val TAG = "FastProfile"
    private const val SO_NAME = "fastprofile"

    @Volatile
    private var result: Int? = null

    @Keep
    private external fun nativeInit(): Int

    @Keep
    private external fun nativeDump(
        jsonPath: String, systracePath: String?, tracePath: String?, tag: String?, ts: String?,
        durationInBackground: Long, duration: Long, gfxData: String?
    ): Boolean

    @JvmStatic
    @Synchronized
    fun initResult(): Int = result ?: try {
        System.loadLibrary(SO_NAME)
        nativeInit()
    } catch (t: Throwable) {
        LLog.e(TAG, "load $SO_NAME failed", t)
        -3
    }.also { result = it }

    @JvmStatic
    fun dump(config: FastProfileConfig): Boolean {
        val json = config.dstReleaseJsonPath ?: return false
        if (initResult() != 0) return false
        val builder = config.builder ?: FastProfileConfig.Builder()
        return nativeDump(
            json.path, config.systraceFile?.path, config.systraceSavFile?.path, builder.tag, builder.ts,
            builder.durationInBackground ?: 0L, builder.duration ?: 0L, builder.gfxData
        )
    }
}
