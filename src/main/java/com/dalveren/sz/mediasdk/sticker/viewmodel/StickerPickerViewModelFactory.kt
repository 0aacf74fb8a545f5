/*
 * Returns a new StickerPickerViewModel from its job id, prePage and config, whatever modelClass is
 * asked for.
 */
package com.dalveren.sz.mediasdk.sticker.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dalveren.sz.mediasdk.sticker.StickerLogicConfig

/** Makes the sticker picker's view model for a job. */
class StickerPickerViewModelFactory(
    private val jobId: String,
    private val prePage: String,
    private val stickerLogicConfig: StickerLogicConfig?
) : ViewModelProvider.Factory {
    /**
     * Under erasure this cast checks nothing, so a wrong class fails at the caller.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        StickerPickerViewModel(jobId, prePage, stickerLogicConfig) as T
}
