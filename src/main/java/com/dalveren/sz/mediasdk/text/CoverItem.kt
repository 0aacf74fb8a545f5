package com.dalveren.sz.mediasdk.text

/**
 * One text's span on the art duration timeline, from startX to endX in pixels, with the text, its
 * padding and whether it is spoken (tts). Items sort by where they start.
 */
class CoverItem(
    val objectId: String,
    var startX: Int,
    var endX: Int,
    val text: String,
    val padding: Int,
    var hasTts: Boolean,
    var zIndex: Int
) : Comparable<CoverItem>, Cloneable {
    var start: Int
        get() = startX
        set(value) { startX = value }

    var end: Int
        get() = endX
        set(value) { endX = value }

    val isVoice: Boolean
        get() = hasTts

    override fun compareTo(other: CoverItem): Int = startX.compareTo(other.startX)

    public override fun clone(): CoverItem = CoverItem(objectId, startX, endX, text, padding, hasTts, zIndex)
}
