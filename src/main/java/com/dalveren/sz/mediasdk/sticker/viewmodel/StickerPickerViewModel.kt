package com.dalveren.sz.mediasdk.sticker.viewmodel

import androidx.lifecycle.ViewModel
import com.dalveren.sz.mediasdk.sticker.StickerListener
import com.dalveren.sz.mediasdk.sticker.StickerLogicConfig
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerPickerRepository
import com.dalveren.sz.mediasdk.sticker.model.SSZStickerTabModel

/**
 * The sticker picker's state for a job, kept across the picker's openings in the activity: its
 * repository (tabs and stickers loaded so far), the tab last shown and the picker's switches, which
 * the repository follows.
 */
class StickerPickerViewModel(
    val jobId: String,
    val prePage: String,
    val stickerLogicConfig: StickerLogicConfig?
) : ViewModel() {
    private val repository = SSZStickerPickerRepository(jobId, stickerLogicConfig)

    var lastSelectedTabId: Long = 0

    var allowHashTag: Boolean
        get() = repository.getAllowHashTag()
        set(value) = repository.setAllowHashTag(value)

    var allowUploadLocal: Boolean
        get() = repository.getAllowUploadLocal()
        set(value) = repository.setAllowUploadLocal(value)

    var addEffectText: Boolean
        get() = repository.getAddEffectText()
        set(value) = repository.setAddEffectText(value)

    var allowLiveUploadLocal: Boolean
        get() = repository.getAllowLiveUploadLocal()
        set(value) = repository.setAllowLiveUploadLocal(value)

    var showLiveUploadSticker: Boolean
        get() = repository.getShowLiveUploadSticker()
        set(value) = repository.setShowLiveUploadSticker(value)

    fun getRepository(): SSZStickerPickerRepository = repository

    /** The repository keeps the tabs' stickers: it adds and removes the uploaded ones. */
    val stickerManager: SSZStickerPickerRepository
        get() = repository

    /** The url of the sticker picked last. */
    var selectedStickerUrl: String? = null
        private set

    /** Loads a tab's stickers (a fresh list with renew); the listener gets them under the tab's id. */
    fun loadStickers(tabId: Long, renew: Boolean, listener: StickerListener) {
        repository.getStickerList(tabId, renew, listener)
    }

    /** The index the tab's next sticker takes: the size of its list, its add button included. */
    fun getSelectedIndex(tabId: Long): Int = repository.getStickerListSize(tabId) ?: 0

    fun selectSticker(url: String?) {
        selectedStickerUrl = url
    }

    fun getTabCount(): Int = repository.getTabListSize()

    fun getTabModel(index: Int): SSZStickerTabModel = repository.getTabByIndex(index)

    override fun onCleared() {
        repository.clear()
    }
}
