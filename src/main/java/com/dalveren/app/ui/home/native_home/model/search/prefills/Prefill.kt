package com.dalveren.app.ui.home.native_home.model.search.prefills

import com.google.gson.JsonObject

/**
 * One search prefill of the home search bar: the text the bar shows (with its inline icon, colour
 * and weight), the hint of the plain bar, the search icon, and what its tracking and the search
 * page it opens are given.
 */
interface Prefill {
    fun getText(): String?

    fun getIcon(): String?

    fun getTextColor(): String?

    fun getFontWeight(): String?

    fun getHintText(): String?

    fun getHintColor(): String?

    fun getIconUrl(): String?

    fun getIconSize(): Int

    fun getTrackInfo(): JsonObject

    fun getRouteParams(): JsonObject
}
