package com.dalveren.leego.render.common.keys

/**
 * Renderer key table. The table of layout-only property keys belongs to the renderer,
 * which is not in the build; with no key known as layout-only, every data binding counts as a
 * full one, which is always safe for its callers.
 */
object GXKeyManager {

    @JvmStatic
    fun isLayoutOnly(keys: Set<Int>?): Boolean {
        return false
    }

    /** Event names of the templates; the binary template keys each by its name's hash code. */
    private val eventNames = listOf(
        "tap", "longpress", "onFocus", "onChange", "onSubmitEditing", "onBlur", "pan", "onTouchStart",
        "onTouchEnd", "richTextClick", "onHide", "onShow", "onViewableChanged", "onVideoIneligible",
        "onVideoEligible", "onVideoFinish", "onVideoPlay", "onVideoPause", "onError", "onFinish", "onPlay",
        "onUserAction", "onMuteButtonChange",
    ).associateBy { it.hashCode() }

    /** The name of a key: a name stays itself, a hashed event name is looked up; any other gives null. */
    @JvmStatic
    fun getGXName(key: Any?): String? = when (key) {
        is String -> key
        is Int -> eventNames[key]
        else -> null
    }

    private val trackingKeys = setOf("track", "ubt-impression", "ubt-click", "ads-impression").map { it.hashCode() }.toSet()
    private val animationKeys = setOf("animation").map { it.hashCode() }.toSet()
    private val jsonKeys = setOf("extend", "config").map { it.hashCode() }.toSet()

    /** A key whose value is a JSON object taken as it is, with no expression in it. */
    @JvmStatic
    fun isJSONKey(key: Int): Boolean = key in jsonKeys

    @JvmStatic
    fun isEvent(key: Int): Boolean = eventNames.containsKey(key)

    @JvmStatic
    fun isTrackingEvent(key: Int): Boolean = key in trackingKeys

    @JvmStatic
    fun isAnimation(key: Int): Boolean = key in animationKeys
}
