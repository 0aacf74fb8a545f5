package com.dalveren.android.pluginchat

/** The magic effects' JSON: the template whose effects they belong to. */
object MagicJsonUtils {

    /** The template being used, as its preview page sets it. */
    @JvmStatic
    var templateId: String = ""
}
