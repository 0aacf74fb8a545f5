/*
 * Keeps at most one media-store observer in observer: register swaps a new one in and unregister
 * takes it out. Changes arrive on the main thread and reach the listener only when isScreenshot
 * accepts the changed address.
 */
package com.dalveren.addon.screenshot.impl

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.dalveren.addon.screenshot.ScreenshotListener
import com.dalveren.addon.screenshot.ScreenshotProvider

/**
 * Watches the device's images: a new image whose name or folder says "screenshot" is a
 * screenshot (the address itself is read when the media store gives no name).
 */
class ScreenshotProviderImpl(context: Context) : ScreenshotProvider {
    private val resolver = context.applicationContext.contentResolver
    private var observer: ContentObserver? = null

    override fun register(listener: ScreenshotListener): Boolean {
        // The earlier observer is dropped first, so only the newest listener is told of
        // screenshots.
        unregister()
        val watcher = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                if (uri != null && isScreenshot(uri)) listener.onScreenshot(uri)
            }
        }
        // With descendants included, changes to single images below the collection are reported
        // too.
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, watcher)
        observer = watcher
        return true
    }

    override fun unregister(): Boolean {
        val watcher = observer ?: return false
        resolver.unregisterContentObserver(watcher)
        observer = null
        return true
    }

    private fun isScreenshot(uri: Uri): Boolean {
        val name = try {
            // The path and name columns are joined with "/", a null column as empty:
            // ".../Screenshots/a.png" and "a.png" give ".../Screenshots/a.png/a.png", which
            // matches.
            resolver.query(uri, arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) (0 until it.columnCount).joinToString("/") { i -> it.getString(i).orEmpty() } else null }
        } catch (e: RuntimeException) {
            // A failed query counts like no row, so the address text is checked instead.
            null
        }
        return (name ?: uri.toString()).contains("screenshot", ignoreCase = true)
    }
}
