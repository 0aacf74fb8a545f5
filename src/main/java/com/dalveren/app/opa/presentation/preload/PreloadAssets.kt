package com.dalveren.app.opa.presentation.preload

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.br.R

/** The landing page's cards' shared art, loaded once: the video icon that a video product's cover shows. */
class PreloadAssets {
    /** The video icon, or null when it cannot be loaded. */
    fun get(): Drawable? = runCatching {
        ContextCompat.getDrawable(ShopeeApplication.get(), R.drawable.opa_ic_video)
    }.getOrNull()

    companion object {
        @JvmField
        val instance = PreloadAssets()
    }
}
