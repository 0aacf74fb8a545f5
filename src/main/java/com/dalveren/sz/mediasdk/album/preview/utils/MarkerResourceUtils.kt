package com.dalveren.sz.mediasdk.album.preview.utils

import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import java.io.File

/**
 * Files of the preview's marker.
 */
object MarkerResourceUtils {
    /** The brush file handed to the painting board (a place holder: the board draws plain strokes). */
    val placeHolderFilePath: String
        get() = File(AppContextHolder.appContext.filesDir, "media_sdk_marker/brush_place_holder").path
}
