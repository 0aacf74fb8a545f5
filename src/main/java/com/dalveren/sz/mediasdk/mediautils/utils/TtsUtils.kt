package com.dalveren.sz.mediasdk.mediautils.utils

import android.content.Context

/**
 * Text-to-speech voices are numbered 1 to 4. The voice the user last picked is kept on the device
 * and is the default of the next text.
 */
object TtsUtils {
    private const val PREFS = "media_sdk_tts"
    private const val KEY_DEFAULT = "default_tts"

    @JvmStatic
    fun getDefaultTts(context: Context): Int =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_DEFAULT, 1)

    @JvmStatic
    fun setDefaultTts(context: Context, tts: Int) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_DEFAULT, tts).apply()
    }
}
