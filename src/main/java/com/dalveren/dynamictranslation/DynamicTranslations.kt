package com.dalveren.dynamictranslation

import android.content.Context

/** The app's texts by string resource; no downloaded translation is held here, so each is the app's own. */
class DynamicTranslations(private val context: Context) {
    fun translate(resId: Int): String = context.getString(resId)
}
