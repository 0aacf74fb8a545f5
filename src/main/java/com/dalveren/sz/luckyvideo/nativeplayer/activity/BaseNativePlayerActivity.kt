package com.dalveren.sz.luckyvideo.nativeplayer.activity

import com.dalveren.sz.bizcommon.base.BaseActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** A feed player page: a short-video screen whose React page gets the navigation data it was opened with. */
open class BaseNativePlayerActivity : BaseActivity() {
    /** The navigation data of the opening intent (its `data` extra), empty when there is none. */
    fun getRnParams(): JsonObject =
        JsonParser.parseString(androidx.core.f.r(intent).toString()).asJsonObject
}
