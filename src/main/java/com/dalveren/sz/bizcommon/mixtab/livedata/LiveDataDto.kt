package com.dalveren.sz.bizcommon.mixtab.livedata

import com.google.gson.JsonObject

/**
 * The mix tab's feed as the tab hands it on to the video side: the feed answer's JSON (`list`,
 * `tab_list`, `default_tab`, ...), from which the first video is warmed up or prefetched.
 */
class LiveDataDto(@JvmField val data: JsonObject?)
