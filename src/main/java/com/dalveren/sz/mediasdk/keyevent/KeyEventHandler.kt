package com.dalveren.sz.mediasdk.keyevent

/**
 * Handler of the media SDK's key events; the SDK's start hands it the callback they go to.
 */
object KeyEventHandler {
    @JvmField
    @Volatile
    var callback: Any? = null

    /** When the album last went on to the edit page. */
    @JvmField
    var jumpEditStartTime = 0L

    /** Notes a key event; [flush] writes the noted ones (through [KeyEventReporter]). */
    fun record(event: String) = KeyEventReporter.addEvent(event)

    /** Notes a key event with its arguments, space-separated. */
    fun sendEvent(event: String, vararg args: String?) = record(listOf(event, *args).joinToString(" "))

    fun report(event: String, step: String, result: String) = KeyEventReporter.addEvent("$event $step $result")

    fun flush() = KeyEventReporter.report()

    /** Notes a typed key event (9: a template exported) with how long it took, in ms, and its details. */
    fun report(type: Int, duration: Long = 0, extra: Any? = null) =
        KeyEventReporter.addEvent("$type $duration ${extra ?: ""}".trim())

    /** Notes how a load ended (5: the sticker tabs, 6: a tab's stickers): 0 loaded, 9998 empty, 9999 failed with [errCode]. */
    @JvmOverloads
    fun reportEvent(type: Int, result: Int, errCode: Int = 0) = KeyEventReporter.addEvent("$type $result $errCode")

    /** The page now showing, as the edit pages set it when they resume. */
    @JvmField
    @Volatile
    var page: String? = null

    fun currentPage(): String? = page

    /** Notes a typed key event (7: a page opened from the camera, 8: from the library) with its details. */
    fun record(type: Int, step: Int, result: Int, page: String?, details: com.google.gson.JsonArray?, extra: Any?) =
        KeyEventReporter.addEvent("$type $step $result $page ${details ?: ""} ${extra ?: ""}".trim())
}
