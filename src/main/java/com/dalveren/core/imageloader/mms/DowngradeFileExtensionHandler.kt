package com.dalveren.core.imageloader.mms

import android.content.Context
import com.dalveren.core.context.BaseContext

/**
 * Decides when media-service image URLs fall back to an older file format.
 */
interface DowngradeFileExtensionHandler {
    /**
     * The URL without its WebP extension where the config asks for it, or null to keep it.
     */
    fun removeWebPExtBasedOnConfig(url: String, context: Context, baseContext: BaseContext): String?
}
