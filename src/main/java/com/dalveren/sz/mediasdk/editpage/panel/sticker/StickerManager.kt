package com.dalveren.sz.mediasdk.editpage.panel.sticker

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.StickerCallback
import com.dalveren.sz.mediasdk.sticker.StickerComponent2
import com.dalveren.sz.mediasdk.sticker.StickerPickerController
import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm

/**
 * The stickers placed on the edit page, in the order they were added (the sticker layer of a
 * sticker container wrapper: their views go into the callback's container), and the controller
 * that lays out their views.
 */
class StickerManager(context: Context, callback: StickerCallback) : StickerComponent2(context, callback) {
    val allStickers: List<StickerVm>
        get() = getStickers()
    val stickerController = StickerController()

    /** The sticker settings a sticker picker opens with; the page sets none yet. */
    var stickerConfig: Any? = null

    fun getStickerCountByType(type: Int): Int = allStickers.count { it.type == type }

    fun getStickerCount(type: Int): Int = getStickerCountByType(type)

    fun getStickerList(): List<StickerVm> = getStickers()

    /** The sticker's view is drawn over the others. */
    fun bringToFront(stickerVm: StickerVm) {
        stickerVm.stickerView?.bringToFront()
    }

    /**
     * Opens the sticker picker for the job. The picker's dialog (`sticker/view/SSZStickerPickerDialogV2`)
     * is not in the build, so the request is only logged.
     */
    fun showStickerPanel(picker: StickerPickerController?, fragmentManager: FragmentManager, jobId: String) {
        Logger2.debug("StickerManager", "showStickerPanel: jobId = $jobId, picker dialog not in the build")
    }

    class StickerController {
        /** Gives the sticker's view the vm's measured size. */
        fun updateStickerSize(stickerVm: StickerVm) {
            val view = (stickerVm.component as? StickerComponent<*>)?.stickerView ?: return
            val params = view.layoutParams ?: return
            params.width = stickerVm.measuredWidth
            params.height = stickerVm.measuredHeight
            view.layoutParams = params
        }

        // For SSZEditPanelContainerView (a sticker named by the art text editor)
        /** The sticker's view shows as the selected one, drawn above the others. */
        fun selectSticker(stickerVm: StickerVm, stickerView: View) {
            stickerView.isSelected = true
            stickerView.bringToFront()
        }
    }
}
