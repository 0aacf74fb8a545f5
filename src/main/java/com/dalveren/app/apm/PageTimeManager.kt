package com.dalveren.app.apm

/**
 * Keeps the id of the page now shown; setting a new one keeps the one it replaces as the page the
 * user came from.
 */
class PageTimeManager {
    @Volatile
    private var fromPageId: String? = null

    @Volatile
    var pageId: String? = null
        set(value) {
            fromPageId = field
            field = value
        }

    fun getFromPageId(): String? = fromPageId
}
