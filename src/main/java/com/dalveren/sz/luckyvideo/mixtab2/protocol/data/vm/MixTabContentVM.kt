/*
 * Holds mixed-tab content: the source, the default tab, a reuse key and a model, plus tabs and
 * data.
 */
package com.dalveren.sz.luckyvideo.mixtab2.protocol.data.vm

import androidx.annotation.Keep
import com.google.gson.JsonArray
import com.google.gson.JsonObject

@Keep
class MixTabContentVM {
    var fromSource: String? = null
    var defaultTab: String? = null
    /**
     * The tabs and data fields are kept as raw Gson trees, so their shape is not fixed by this
     * class.
     */
    var tabs: JsonArray? = null
    var reuseKey: String? = null
    var model: String? = null
    var data: JsonObject? = null
}
