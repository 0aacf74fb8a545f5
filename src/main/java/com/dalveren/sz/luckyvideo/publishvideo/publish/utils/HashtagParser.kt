package com.dalveren.sz.luckyvideo.publishvideo.publish.utils

import com.google.gson.JsonParser

/**
 * The hashtags a new post starts with: those of the opener's JSON list, then those the editor hands
 * on, each as "#tag" once. None gives null.
 */
object HashtagParser {
    @JvmStatic
    fun parse(localHashtagsJson: String?, shareHashtags: List<String>?): List<String>? {
        val tags = LinkedHashSet<String>()
        if (!localHashtagsJson.isNullOrEmpty()) {
            for (element in JsonParser.parseString(localHashtagsJson).asJsonArray) {
                if (element.isJsonPrimitive) tags.add(asTag(element.asString))
            }
        }
        shareHashtags?.forEach { tags.add(asTag(it)) }
        tags.remove("#")
        return if (tags.isEmpty()) null else ArrayList(tags)
    }

    private fun asTag(text: String): String = if (text.startsWith("#")) text.trim() else "#" + text.trim()
}
