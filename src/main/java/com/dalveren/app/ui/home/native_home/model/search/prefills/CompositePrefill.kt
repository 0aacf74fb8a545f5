package com.dalveren.app.ui.home.native_home.model.search.prefills

import android.text.TextPaint
import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * A prefill read from one item of the search bar's data: {"text", "icon", "text_color",
 * "font_weight", "search_icon", "search_icon_size", "track_info": {…}, "route_params": {…},
 * "segments": ["…", "…"]}. An item of two segments is shown as both, the first shortened to fit.
 */
open class CompositePrefill(private val item: JSONObject) : Prefill {
    private val payload = Payload(item)

    fun getPayload(): Payload = payload

    /** The two segments' text in width: the first shortened so that the second shows whole. */
    fun buildText(width: Int, paint: TextPaint): CharSequence? {
        val segments = payload.getSegmentInfo()?.getSegments() ?: return getText()
        if (segments.size != 2) return getText()
        val second = " " + segments[1]
        val room = width - paint.measureText(second)
        return TextUtils.ellipsize(segments[0], paint, room.coerceAtLeast(0f), TextUtils.TruncateAt.END).toString() + second
    }

    override fun getText(): String? = item.optString("text")

    override fun getIcon(): String? = item.optString("icon")

    override fun getTextColor(): String? = item.optString("text_color")

    override fun getFontWeight(): String? = item.optString("font_weight")

    override fun getHintText(): String? = item.optString("text")

    override fun getHintColor(): String? = item.optString("text_color")

    override fun getIconUrl(): String? = item.optString("search_icon")

    override fun getIconSize(): Int = item.optInt("search_icon_size")

    override fun getTrackInfo(): JsonObject = objectOf("track_info")

    override fun getRouteParams(): JsonObject = objectOf("route_params")

    private fun objectOf(key: String): JsonObject =
        item.optJSONObject(key)?.let { JsonParser.parseString(it.toString()).asJsonObject } ?: JsonObject()

    /** The item's segments, when it has any. */
    class Payload(private val item: JSONObject) {
        fun getSegmentInfo(): SegmentInfo? = item.optJSONArray("segments")?.let { array ->
            SegmentInfo((0 until array.length()).map { array.optString(it) })
        }
    }

    class SegmentInfo(private val segments: List<String>) {
        fun getSegments(): List<String> = segments
    }
}
