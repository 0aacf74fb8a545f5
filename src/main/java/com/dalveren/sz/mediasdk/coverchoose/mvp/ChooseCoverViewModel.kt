package com.dalveren.sz.mediasdk.coverchoose.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * What the cover choosing page shows: the video (path, length, size), the film strip's frames and
 * where the chosen frame starts on it, and whether the page's texts are art texts. The presenter
 * fills it from the page's Intent; every part of the page reads the page's one instance.
 */
class ChooseCoverViewModel : ViewModel() {
    var artEnabled = false
    var videoPath: String? = null
    var durationMs = 0L
    var width = 0
    var height = 0
    var thumbnailCount = 12
    var thumbnailWidth = 0
    var thumbnailHeight = 0
    var defaultDragPercentage = 0f

    object Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ChooseCoverViewModel() as T
    }
}
