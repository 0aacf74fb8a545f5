/*
 * Implements three video prefetch operations on values that arrive as the engine binding types
 * DREArray and DREMap. Each method hands its body to ThreadManager.runOnIOPoolThread and sends its
 * result to the PrefetchStrategyManager singleton, so none of them returns anything or reports a
 * failure to the caller. addPrefetchVideoList converts each map into an MMSPrefetchVideoModel
 * through a Gson round trip. setPrefetchABTestGroupingValue passes on truncated integer bounds.
 * setPrefetchStrategyInfo reads a strategy map key by key, replaces missing or out-of-range values
 * with defaults, builds a PrefetchConfigInfo and stores it under a scene number.
 */
package com.dalveren.leego.instantmodule

import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREMap
import com.dalveren.leego.js.core.instantmodule.DREVideoManagerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.util.HMGsonUtil
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager
import com.dalveren.sz.mmsplayer.strategy.PrefetchStrategyManager
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigInfo
import com.dalveren.sz.mmsplayer.strategy.model.MMSPrefetchVideoModel

/**
 * The annotation uses MODULE_NAME, the constant in the companion object, so renaming that constant
 * changes the name the module is declared under.
 */
@InstantModuleComponent(DREVideoManagerModule.MODULE_NAME)
class DREVideoManagerModule(context: InstantModuleContext) : DREVideoManagerSpec(context) {


    /**
     * A null array produces no models, so the empty-list check below skips the manager call.
     * Elements that are not DREMap are still serialized and parsed as they are.
     */
    override fun addPrefetchVideoList(array: DREArray?) {
        // Conversion and the manager call run on the IO pool, not on the caller's thread, so the
        // caller cannot see when the videos have been added.
        ThreadManager.runOnIOPoolThread {
            val dataList = arrayListOf<MMSPrefetchVideoModel>()

            array?.forEach { element ->
                // Move the nested mmsData map to mmsDataObj before serializing
                if (element is DREMap) {
                    element.containsKey("mmsData")
                    val mmsData = element.remove("mmsData")
                    // Only a map value is copied back under the new key. Any other mmsData value
                    // is still removed from the element, so it never reaches the model.
                    if (mmsData is DREMap) {
                        element.putMap("mmsDataObj", mmsData)
                    }
                }
                // Converting to JSON and back maps the DREMap keys onto MMSPrefetchVideoModel's
                // fields by name, so keys must match that model's serialized field names to be
                // picked up.
                val jsonStr = HMGsonUtil.gson().toJson(element)
                // A null JSON string is skipped, so that element adds nothing to the list.
                jsonStr?.let { json ->
                    val videoInfo: MMSPrefetchVideoModel = HMGsonUtil.gson().fromJson(
                        json,
                        MMSPrefetchVideoModel::class.java
                    )
                    dataList.add(videoInfo)
                }
            }
            // Nothing is passed on when the list is empty
            if (dataList.size > 0) {
                // All collected models go to the manager in a single vararg call, in the order
                // they appeared in the array.
                PrefetchStrategyManager.getInstance().addPrefetchVideos(*dataList.toTypedArray())
            }
        }
    }

    /**
     * The bounds arrive as Double and are truncated toward zero before use. For example, 10.9 and
     * 49.2 become 10 and 49.
     */
    override fun setPrefetchABTestGroupingValue(lowerBound: Double, higherBound: Double) {
        ThreadManager.runOnIOPoolThread {
            PrefetchStrategyManager.getInstance().setABTestGroupingValue(lowerBound.toInt(), higherBound.toInt())
        }
    }

    /**
     * Every numeric field below is resolved the same way: use the map value if the key exists and
     * passes its range check, otherwise use the default. Count and most size or duration fields
     * need a value above 0, so a zero falls back. The three loadDurationFor…ToStart… fields accept
     * 0 and fall back only on negatives. Boolean fields are taken as given whenever the key
     * exists.
     */
    override fun setPrefetchStrategyInfo(strategy: DREMap?, scenesDouble: Double) {
        ThreadManager.runOnIOPoolThread {
            // A null strategy returns from the lambda before anything is stored, so any config
            // already held for that scene stays in place.
            if (strategy == null) return@runOnIOPoolThread
            // Kotlin's Double.toInt truncates toward zero, so scenesDouble 3.7 is stored under
            // scene 3.
            val scenes = scenesDouble.toInt()

            val maxCacheTaskCountKey = "maxCacheTaskCount"
            val maxCacheTaskCountDef = 5
            // Example: a value of 0 or -2 falls back to 5, while 8 is kept. A missing key also
            // gives 5.
            val maxCacheTaskCount = if (strategy.containsKey(maxCacheTaskCountKey)) {
                val v = strategy.getInt(maxCacheTaskCountKey)
                if (v > 0) v else maxCacheTaskCountDef
            } else {
                maxCacheTaskCountDef
            }

            val maxConcurrentCacheTaskCountKey = "maxConcurrentCacheTaskCount"
            val maxConcurrentCacheTaskCountDef = 2
            // Example: 0 falls back to 2, while 3 is kept.
            val maxConcurrentCacheTaskCount = if (strategy.containsKey(maxConcurrentCacheTaskCountKey)) {
                val v = strategy.getInt(maxConcurrentCacheTaskCountKey)
                if (v > 0) v else maxConcurrentCacheTaskCountDef
            } else {
                maxConcurrentCacheTaskCountDef
            }

            val maxConcurrentPrepareTaskCountKey = "maxConcurrentPrepareTaskCount"
            val maxConcurrentPrepareTaskCountDef = 1
            val maxConcurrentPrepareTaskCount = if (strategy.containsKey(maxConcurrentPrepareTaskCountKey)) {
                strategy.getInt(maxConcurrentPrepareTaskCountKey).let {
                    if (it > 0) it else maxConcurrentPrepareTaskCountDef
                }
            } else {
                maxConcurrentPrepareTaskCountDef
            }

            val shouldPausePrepareWhenPlayStartKey = "shouldPausePrepareWhenPlayStart"
            val shouldPausePrepareWhenPlayStartDef = false
            // A present key is read with getBoolean, even when it holds a non-boolean value. The
            // default false applies only when the key is absent.
            val shouldPausePrepareWhenPlayStart = if (strategy.containsKey(shouldPausePrepareWhenPlayStartKey)) {
                strategy.getBoolean(shouldPausePrepareWhenPlayStartKey)
            } else {
                shouldPausePrepareWhenPlayStartDef
            }

            val shouldPauseCacheWhenPlayStartKey = "shouldPauseCacheWhenPlayStart"
            val shouldPauseCacheWhenPlayStartDef = false
            val shouldPauseCacheWhenPlayStart = if (strategy.containsKey(shouldPauseCacheWhenPlayStartKey)) {
                strategy.getBoolean(shouldPauseCacheWhenPlayStartKey)
            } else {
                shouldPauseCacheWhenPlayStartDef
            }

            val loadDurationForPlayToStartPrepareKey = "loadDurationForPlayToStartPrepare"
            val loadDurationForPlayToStartPrepareDef = 0L
            // The check is >= 0, so an explicit 0 is kept. Since the default is also 0, a negative
            // value such as -100 ends up as 0 as well.
            val loadDurationForPlayToStartPrepare = if (strategy.containsKey(loadDurationForPlayToStartPrepareKey)) {
                strategy.getLong(loadDurationForPlayToStartPrepareKey).let {
                    if (it >= 0) it else loadDurationForPlayToStartPrepareDef
                }
            } else {
                loadDurationForPlayToStartPrepareDef
            }

            val loadDurationForPlayToStartCacheKey = "loadDurationForPlayToStartCache"
            val loadDurationForPlayToStartCacheDef = 5000L
            // The check is >= 0, so 0 is kept, while -1 falls back to 5000.
            val loadDurationForPlayToStartCache = if (strategy.containsKey(loadDurationForPlayToStartCacheKey)) {
                strategy.getLong(loadDurationForPlayToStartCacheKey).let {
                    if (it >= 0) it else loadDurationForPlayToStartCacheDef
                }
            } else {
                loadDurationForPlayToStartCacheDef
            }

            val loadDurationForPrepareToStartCacheKey = "loadDurationForPrepareToStartCache"
            val loadDurationForPrepareToStartCacheDef = 5000L
            val loadDurationForPrepareToStartCache = if (strategy.containsKey(loadDurationForPrepareToStartCacheKey)) {
                strategy.getLong(loadDurationForPrepareToStartCacheKey).let {
                    if (it >= 0) it else loadDurationForPrepareToStartCacheDef
                }
            } else {
                loadDurationForPrepareToStartCacheDef
            }

            val loadDurationForPrepareToPauseKey = "loadDurationForPrepareToPause"
            val loadDurationForPrepareToPauseDef = 5000L
            // Unlike the ToStart durations above, this check is > 0, so an explicit 0 falls back
            // to 5000.
            val loadDurationForPrepareToPause = if (strategy.containsKey(loadDurationForPrepareToPauseKey)) {
                strategy.getLong(loadDurationForPrepareToPauseKey).let {
                    if (it > 0) it else loadDurationForPrepareToPauseDef
                }
            } else {
                loadDurationForPrepareToPauseDef
            }

            val loadDurationForCacheToPauseKey = "loadDurationForCacheToPause"
            val loadDurationForCacheToPauseDef = 5000L
            val loadDurationForCacheToPause = if (strategy.containsKey(loadDurationForCacheToPauseKey)) {
                strategy.getLong(loadDurationForCacheToPauseKey).let {
                    if (it > 0) it else loadDurationForCacheToPauseDef
                }
            } else {
                loadDurationForCacheToPauseDef
            }

            val loadSizeForCacheToPauseKey = "loadSizeForCacheToPause"
            val loadSizeForCacheToPauseDef = 400000L
            // Example: 0 falls back to 400000, while 250000 is kept.
            val loadSizeForCacheToPause = if (strategy.containsKey(loadSizeForCacheToPauseKey)) {
                strategy.getLong(loadSizeForCacheToPauseKey).let {
                    if (it > 0) it else loadSizeForCacheToPauseDef
                }
            } else {
                loadSizeForCacheToPauseDef
            }

            val shouldPauseSuspendWhenWhenSwipeOffKey = "shouldPauseSuspendWhenWhenSwipeOff"
            val shouldPauseSuspendWhenWhenSwipeOffDef = true
            // This boolean defaults to true, unlike the other boolean fields here, which default
            // to false.
            val shouldPauseSuspendWhenWhenSwipeOff = if (strategy.containsKey(shouldPauseSuspendWhenWhenSwipeOffKey)) {
                strategy.getBoolean(shouldPauseSuspendWhenWhenSwipeOffKey)
            } else {
                shouldPauseSuspendWhenWhenSwipeOffDef
            }

            val appendDurationForPrepareKey = "appendDurationForPrepare"
            val appendDurationForPrepareDef = 5000L
            val appendDurationForPrepare = if (strategy.containsKey(appendDurationForPrepareKey)) {
                strategy.getLong(appendDurationForPrepareKey).let {
                    if (it > 0) it else appendDurationForPrepareDef
                }
            } else {
                appendDurationForPrepareDef
            }

            val appendSizeForCacheKey = "appendSizeForCache"
            val appendSizeForCacheDef = 400000L
            val appendSizeForCache = if (strategy.containsKey(appendSizeForCacheKey)) {
                strategy.getLong(appendSizeForCacheKey).let {
                    if (it > 0) it else appendSizeForCacheDef
                }
            } else {
                appendSizeForCacheDef
            }

            val appendDurationForCacheKey = "appendDurationForCache"
            val appendDurationForCacheDef = 5000L
            val appendDurationForCache = if (strategy.containsKey(appendDurationForCacheKey)) {
                strategy.getLong(appendDurationForCacheKey).let {
                    if (it > 0) it else appendDurationForCacheDef
                }
            } else {
                appendDurationForCacheDef
            }

            val maxLoadDurationForPrepareKey = "maxLoadDurationForPrepare"
            val maxLoadDurationForPrepareDef = 10000L
            val maxLoadDurationForPrepare = if (strategy.containsKey(maxLoadDurationForPrepareKey)) {
                strategy.getLong(maxLoadDurationForPrepareKey).let {
                    if (it > 0) it else maxLoadDurationForPrepareDef
                }
            } else {
                maxLoadDurationForPrepareDef
            }

            val maxLoadDurationForCacheKey = "maxLoadDurationForCache"
            val maxLoadDurationForCacheDef = 10000L
            val maxLoadDurationForCache = if (strategy.containsKey(maxLoadDurationForCacheKey)) {
                strategy.getLong(maxLoadDurationForCacheKey).let {
                    if (it > 0) it else maxLoadDurationForCacheDef
                }
            } else {
                maxLoadDurationForCacheDef
            }

            val maxLoadSizeForCacheKey = "maxLoadSizeForCache"
            val maxLoadSizeForCacheDef = 800000L
            val maxLoadSizeForCache = if (strategy.containsKey(maxLoadSizeForCacheKey)) {
                strategy.getLong(maxLoadSizeForCacheKey).let {
                    if (it > 0) it else maxLoadSizeForCacheDef
                }
            } else {
                maxLoadSizeForCacheDef
            }

            // The arguments are positional, so their order must match PrefetchConfigInfo's
            // constructor exactly. maxCacheTaskCount is passed near the end, after
            // maxLoadSizeForCache, and not in the order it was read. Because several neighbouring
            // parameters share the type Long, a swap would still compile.
            val strategyConfigInfo = PrefetchConfigInfo(
                maxConcurrentCacheTaskCount,
                maxConcurrentPrepareTaskCount,
                shouldPausePrepareWhenPlayStart,
                shouldPauseCacheWhenPlayStart,
                loadDurationForPlayToStartPrepare,
                loadDurationForPlayToStartCache,
                loadDurationForPrepareToStartCache,
                loadDurationForPrepareToPause,
                loadDurationForCacheToPause,
                loadSizeForCacheToPause,
                shouldPauseSuspendWhenWhenSwipeOff,
                appendDurationForPrepare,
                appendSizeForCache,
                appendDurationForCache,
                maxLoadDurationForPrepare,
                maxLoadDurationForCache,
                maxLoadSizeForCache,
                maxCacheTaskCount,
                null
            ).apply {
                // loadDurationForPlayToStop is always set to 0 here, because the strategy map has
                // no key for it.
                loadDurationForPlayToStop = 0
                // The qualifier this is needed because the local val scenes shadows the property.
                // The scene number is used only as the prefetchConfigs key, and the property on
                // the config itself is set to null.
                this.scenes = null
            }

            // The config is filed under the truncated scene integer, and this write is the only
            // output of the method.
            PrefetchStrategyManager.getInstance().prefetchConfigs.put(
                scenes,
                strategyConfigInfo
            )
        }
    }


    companion object {
        /**
         * This is the module name used by the InstantModuleComponent annotation on this class.
         */
        const val MODULE_NAME = "DREVideoManager"
    }


}
