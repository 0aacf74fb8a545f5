package com.dalveren.sz.mediasdk.sticker.view

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.sticker.StickerListener
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The live upload tab's first load: on the page's main thread (failures to [handler]) the loading
 * view goes, and a list with stickers besides the add entry replaces the empty tab's prompt; results
 * of another tab are dropped.
 */
class StickerLoadCallback(
    private val fragment: SSZLiveUploadStickerFragment,
    private val handler: CoroutineExceptionHandler
) : StickerListener {
    override fun onStickerListResult(models: List<StickerIcon>?, tabId: Long) {
        fragment.lifecycleScope.launch(handler + Dispatchers.Main) {
            if (tabId != fragment.currentRequestId) return@launch
            val view = fragment.view ?: return@launch
            view.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
            if (models != null && models.size > 1) {
                view.findViewById<View>(R.id.no_sticker_tip_container)?.visibility = View.GONE
                fragment.recyclerView?.visibility = View.VISIBLE
                fragment.onStickersLoaded(models)
            }
        }
    }
}
