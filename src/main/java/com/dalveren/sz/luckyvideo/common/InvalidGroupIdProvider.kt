package com.dalveren.sz.luckyvideo.common

import com.dalveren.sdk.util.JsonUtils
import com.dalveren.sz.luckyvideo.common.utils.LuckyVideoConfig

/** The media groups whose unsent posts are dropped: a JSON list of ids in the module's publish config. */
object InvalidGroupIdProvider {
    @JvmStatic
    fun getGroupIds(): List<String>? {
        val json = LuckyVideoConfig.get().moduleStorage.getJsonConfig("szspv_video_publish_info", "invalid_group_ids")
        return JsonUtils.GsonUtils2.fromJson(json, Array<String>::class.java)?.toList()
    }
}
