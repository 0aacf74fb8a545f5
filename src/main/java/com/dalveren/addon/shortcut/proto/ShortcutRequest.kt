package com.dalveren.addon.shortcut.proto

/**
 * A home-screen shortcut: [id] names it, [title] is its label and [url] the app link that it opens.
 */
class ShortcutRequest(val id: String? = null, val title: String? = null, val url: String? = null) {
    val isValid: Boolean
        get() = !id.isNullOrBlank() && !title.isNullOrBlank() && !url.isNullOrBlank()
}
