package com.dalveren.sz.mediasdk.productclip

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The remote preview's clips, its current page and the album selection that it changes. */
class RemotePreviewViewModel : ViewModel() {
    var jobId = ""
    var mediaList = MediaList(emptyList())
    var initialPosition = 0
    var currentPosition = 0

    private val state = MutableLiveData<Int>()

    /** Tells the selection's size each time the preview changes it. */
    fun stateLiveData(): LiveData<Int> = state

    fun currentMedia(): SSZMediaRemoteMedia? = mediaList[currentPosition]

    fun isSelected(media: SSZMediaRemoteMedia?): Boolean =
        media != null && MediaListHolder.selectedMediaList.contains(media)

    fun removeMedia(position: Int) {
        MediaListHolder.selectedMediaList.remove(mediaList[position] ?: return)
        state.value = MediaListHolder.selectedMediaList.size
    }
}
