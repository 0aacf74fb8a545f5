package com.dalveren.leego.renderv3.vaf.virtualview.template.gaia

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.a
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXTrackBinding

/**
 * The context a template's nodes are built and bound in: the page's [VafContext], and the tracking values of
 * its nodes for the data bound last (kept until [resetDataCache]).
 */
class GXTemplateContext(val vafContext: VafContext) {
    private val trackerCache = HashMap<String, JSONObject?>()

    fun getTrackerBindingCacheValue(nodeId: String, trackBinding: GXTrackBinding?, data: Any?): JSONObject? {
        trackBinding ?: return null
        if (trackerCache.containsKey(nodeId)) {
            return trackerCache[nodeId]
        }
        val arguments = (data as? JSONObject)?.let { if (it is a) it else a().apply { putAll(it) } }
        val value = trackBinding.track.value(arguments) as? JSONObject
        trackerCache[nodeId] = value
        return value
    }

    fun resetDataCache() {
        trackerCache.clear()
    }

    companion object {
        @JvmStatic
        fun createContext(vafContext: VafContext): GXTemplateContext = GXTemplateContext(vafContext)
    }
}
