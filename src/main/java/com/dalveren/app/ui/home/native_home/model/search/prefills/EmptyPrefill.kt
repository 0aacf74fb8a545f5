/*
 * Returned by the presenters' getPrefill when an index has no prefill: every text and icon getter
 * gives null and the icon size is 0.
 */
package com.dalveren.app.ui.home.native_home.model.search.prefills

import com.google.gson.JsonObject

/** The prefill of a bar that has none: no text or icon. */
class EmptyPrefill : Prefill {
    override fun getText(): String? = null

    override fun getIcon(): String? = null

    override fun getTextColor(): String? = null

    override fun getFontWeight(): String? = null

    override fun getHintText(): String? = null

    override fun getHintColor(): String? = null

    override fun getIconUrl(): String? = null

    override fun getIconSize(): Int = 0

    /**
     * A new empty object on each call, so a caller that adds to one changes no other.
     */
    override fun getTrackInfo(): JsonObject = JsonObject()

    override fun getRouteParams(): JsonObject = JsonObject()
}
