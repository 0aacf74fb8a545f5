/*
 * Supplies live video views per Android context, keeping state keyed by context.hashCode(): a
 * pre-built LiveNativeView, the source string and whether init already ran. init builds and caches
 * one view per context. createVideoNativeView hands that view out once if its swipe setting
 * matches the extra data, and otherwise builds a new one. unInit destroys the cached view's
 * container host and clears every entry for the context. getRequestParams drains the page's stored
 * interaction JSON into one string. Contexts with equal hash codes share entries.
 */
package com.dalveren.sz.luckyvideo.liveservice

import android.content.Context
import android.text.TextUtils
import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesRegistry
import com.dalveren.sdk.modules.SdkModules
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.LuckyVideoProvider
import com.dalveren.sz.luckyvideo.common.utils.DynamicSdkUtils
import com.dalveren.sz.luckyvideo.common.utils.InstallStatusCallback
import com.dalveren.sz.luckyvideo.liveservice.view.LiveNativeView
import com.dalveren.sz.serviceinterface.LiveServiceProvider
import com.dalveren.sz.serviceinterface.live.LiveContainerProxy
import com.dalveren.sz.serviceinterface.video.VideoNativeView
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Keep
class LiveVideoProvider : LiveServiceProvider {

    /**
     * Held per provider instance, whereas fromSourceMap and contextInitSet live in the companion
     * and are shared by all instances.
     */
    private val cacheViewMap: MutableMap<Int, LiveNativeView> = HashMap(4)

    companion object {
        private const val TAG = "LiveVideoProvider"

        private val fromSourceMap: MutableMap<Int, String?> = HashMap(4)
        private val contextInitSet: MutableSet<Int> = HashSet(4)

        @JvmStatic
        fun preloadVideoPlugin(modules: SdkModules?) {
            Logger2.info(TAG, "preloadVideoPlugin")
            val provider = LuckyVideoProvider.Companion
            if (provider.hasInit) {
                Logger2.info(TAG, "provider has init")
                return
            }
            val preloadCallback = PreloadCallback(provider)
            // Locks on the DynamicSdkUtils class object, so this check is serialized with any
            // other code that locks that object. Any throwable is logged rather than passed to the
            // caller.
            synchronized(DynamicSdkUtils::class.java) {
                Logger2.info("DynamicSdkUtils", "checkInstallStatus pluginName=dfpluginshopee16 fromSource=Live")
                try {
                    val featuresProvider = DynamicFeaturesRegistry.provider
                    featuresProvider.checkInstallStatus(Collections.singletonList("dfpluginshopee16"),
                            InstallStatusCallback(preloadCallback))
                } catch (e: Throwable) {
                    Logger2.error(e, "checkInstallStatus")
                }
            }
        }

        @JvmStatic
        fun updateFromSourceMap(context: Context, fromSource: String?) {
            // Null or empty sources are ignored, so any earlier entry for the context stays in
            // place.
            if (TextUtils.isEmpty(fromSource)) {
                return
            }
            fromSourceMap[context.hashCode()] = fromSource
        }

        @JvmStatic
        fun getFromSource(context: Context): String? {
            return fromSourceMap[context.hashCode()]
        }
    }

    override fun init(context: Context, isCreateNative: Boolean, fromSource: String?, extraData: Map<String, Any?>?): Boolean {
        Logger2.info(TAG, "init context=$context")
        // A context is set up only once. createVideoNativeView removes the cached view but this
        // set keeps the key, so a later init does not rebuild the view and the next
        // createVideoNativeView builds a fresh one.
        if (contextInitSet.contains(context.hashCode())) {
            Logger2.info(TAG, "context has been init")
            return true
        }
        val cacheView = LiveNativeView(context)
        cacheViewMap[context.hashCode()] = cacheView
        fromSourceMap[context.hashCode()] = fromSource
        cacheView.initialize(fromSource, isCreateNative, extraData)
        contextInitSet.add(context.hashCode())
        return true
    }

    override fun unInit(context: Context, fromSource: String?): Boolean {
        Logger2.info(TAG, "unInit context=$context")
        val cacheView = cacheViewMap[context.hashCode()]
        // Only a view still in the cache has its container host destroyed here; a view already
        // handed out by createVideoNativeView is no longer in the map.
        cacheView?.containerHost?.onDestroy()

        cacheViewMap.remove(context.hashCode())
        fromSourceMap.remove(context.hashCode())
        val pageInfo = RnInteractPageInfo.getInstance()
        val key = context.hashCode()
        if (pageInfo.pageInfoMap.containsKey(key)) {
            pageInfo.pageInfoMap.remove(key)
        }

        contextInitSet.remove(context.hashCode())
        return true
    }

    override fun createVideoNativeView(context: Context, isCreateNative: Boolean, iContainerProxy: LiveContainerProxy?, extraData: Map<String, Any?>?): VideoNativeView? {
        var view = cacheViewMap[context.hashCode()]
        // Example: extraData {disableSwipeLeft=true} does not match a cached view whose
        // disableSwipeLeft is false, so the cached view stays in the map and a new one is built
        // with the stored source. On a match the cached view is removed, so it is returned only
        // once.
        if (view != null && !checkMatchExtra(extraData, view)) {
            Logger2.info(TAG, "get cache view context=$context but extra not match")
            view = null
        } else if (view != null) {
            Logger2.info(TAG, "get cache view success context=$context")
            cacheViewMap.remove(context.hashCode())
        }
        if (view == null) {
            Logger2.info(TAG, "create new native view context=$context")
            view = LiveNativeView(context)
            val fromSource = fromSourceMap[context.hashCode()]
            view.initialize(fromSource, isCreateNative, extraData)
        }
        view.setLiveContainer(iContainerProxy)
        return view
    }

    override fun getRequestParams(context: Context): String? {
        Logger2.info(TAG, "getRequestParams context=$context")
        val pageInfo = RnInteractPageInfo.getInstance()
        val key = context.hashCode()
        if (pageInfo.pageInfoMap.containsKey(key)) {
            val info = pageInfo.pageInfoMap[key] as RnInteractPageInfo.PageInfo
            if (info.interactInfos.isEmpty()) {
                Logger2.info("RnInteractPageInfo", "interact infos is empty")
            } else {
                // each row is reported only once per page
                val iterator = info.interactInfos.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (info.usedRowIds.contains(entry.key)) {
                        Logger2.info("RnInteractPageInfo", "rowId=${entry.key} has use before, drop it")
                        iterator.remove()
                    }
                }
                if (info.interactInfos.isNotEmpty()) {
                    val list = ArrayList<JsonObject>()
                    for (rowId in info.interactInfos.keys) {
                        // Row ids are marked used before the empty check, so a row with empty JSON
                        // is never reported later either. A non-empty value must parse to a JSON
                        // object, or parsing throws.
                        info.usedRowIds.add(rowId)
                        val json = info.interactInfos[rowId]
                        if (TextUtils.isEmpty(json)) {
                            continue
                        }
                        list.add(JsonParser.parseString(json).asJsonObject)
                    }
                    info.interactInfos.clear()
                    val result = info.gson.toJson(RnInteractPageInfo.PageInfo.VideoLiveRcmdInfo(list))
                    Logger2.info("RnInteractPageInfo", "return videoLiveRcmdInfo=$result")
                    return result
                }
                Logger2.info("RnInteractPageInfo", "interact infos is empty after filter")
            }
        }
        // An empty string, not null, is returned when there is no page info or nothing is left to
        // report.
        return ""
    }

    private fun checkMatchExtra(extraData: Map<String, Any?>?, view: LiveNativeView): Boolean {
        // The result is false when androidx.cardview.a.y(extraData) is true or the key is missing.
        // A value that is present but not a Boolean makes the cast throw.
        val isNoSwipe = if (androidx.cardview.a.y(extraData) || extraData?.get("disableSwipeLeft") == null) {
            false
        } else extraData?.get("disableSwipeLeft") as Boolean
        return isNoSwipe == view.disableSwipeLeft
    }

}
