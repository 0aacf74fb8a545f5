package com.dalveren.sz.mediasdk.album.preview

import com.dalveren.sz.mediasdk.media.MediaState
import java.util.LinkedList

/**
 * The painting drafts of the preview's marker, kept per job (oldest first), and the brush each
 * job used last.
 */
object PaintingDraftCache {
    /** The colour and preset last chosen in a job; null until one is chosen. */
    class BrushSetting {
        var brushColor: Int? = null
        var brushType: Int? = null
    }

    val cachedStates = HashMap<String, LinkedList<MediaState>>()
    private val brushSettings = HashMap<String?, BrushSetting>()

    fun getBrushSetting(jobId: String?): BrushSetting = brushSettings.getOrPut(jobId) { BrushSetting() }
}
