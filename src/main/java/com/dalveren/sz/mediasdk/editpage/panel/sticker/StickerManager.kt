package com.dalveren.sz.mediasdk.editpage.panel.sticker

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.sticker.StickerCallback
import com.dalveren.sz.mediasdk.sticker.StickerComponent2
import com.dalveren.sz.mediasdk.sticker.StickerContainer
import com.dalveren.sz.mediasdk.sticker.StickerPickerController
import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponent
import com.dalveren.sz.mediasdk.sticker.StickerType
import com.dalveren.sz.mediasdk.sticker.framwork.ComponentConfig
import com.dalveren.sz.mediasdk.sticker.framwork.ComponentOwner
import com.dalveren.sz.mediasdk.sticker.framwork.StickerComponentHost
import com.dalveren.sz.mediasdk.sticker.framwork.StickerEditor
import com.dalveren.sz.mediasdk.sticker.framwork.common.component.StickerComponentHolder
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.sticker.framwork.plugin.imageplugin.ImageStickerComponent
import com.dalveren.sz.mediasdk.sticker.framwork.plugin.imageplugin.ImageStickerVm
import com.dalveren.sz.mediasdk.sticker.framwork.stickerpicker.StickerIcon
import com.dalveren.sz.mediasdk.sticker.view.SSZStickerPickerDialogV2
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.mediasdk.ui.view.edit.text.TextStickerComponentV2

/**
 * The stickers placed on the edit page, in the order they were added (the sticker layer of a
 * sticker container wrapper: their views go into the callback's container), and the controller
 * that lays out their views.
 */
class StickerManager(context: Context, callback: StickerCallback) : StickerComponent2(context, callback) {
    val allStickers: List<StickerVm>
        get() = getStickers()
    val stickerController = StickerController()
    val stickerEditor = StickerEditor(stickerController)

    /** The sticker settings a sticker picker opens with; the page sets none yet. */
    var stickerConfig: Any? = null

    /** Further hearers of each sticker added (a page's own store of its stickers). */
    private val containers = ArrayList<(StickerVm) -> Unit>()

    fun registerContainer(container: (StickerVm) -> Unit) {
        containers.add(container)
    }

    fun getStickerCountByType(type: Int): Int = allStickers.count { it.type == type }

    fun getStickerCount(type: Int): Int = getStickerCountByType(type)

    fun getStickerList(): List<StickerVm> = getStickers()

    /** The sticker's view is drawn over the others. */
    fun bringToFront(stickerVm: StickerVm) {
        stickerVm.stickerView?.bringToFront()
    }

    /**
     * Opens the sticker picker for the job (once: not while it shows). A sticker picked there lands
     * on this layer and closes the picker.
     */
    fun showStickerPanel(picker: StickerPickerController?, fragmentManager: FragmentManager, jobId: String) {
        if (picker?.isShowing() == true) {
            return
        }
        val dialog = SSZStickerPickerDialogV2()
        dialog.arguments = bundleOf("key_jobId" to jobId, "key_prePage" to (picker?.trackPageName ?: ""))
        val listener = object : SSZStickerPickerDialogV2.DialogListener {
            override fun onStickerSelected(stickerIcon: StickerIcon) {
                addPickedSticker(stickerIcon)
                dialog.dismissAllowingStateLoss()
            }
        }
        dialog.addDialogListener(listener)
        picker?.pickerDialog = dialog
        picker?.dialogListener = listener
        dialog.show(fragmentManager, "SSZStickerPickerDialogV2")
    }

    /**
     * An image or GIF sticker from the picker is added to the layer with its image view; the other
     * kinds (hashtag, effect text) have editors of their own and are not added here.
     */
    fun addPickedSticker(stickerIcon: StickerIcon): StickerVm? {
        val type = stickerIcon.stickerType
        if (type != StickerType.Image && type != StickerType.Gif) {
            Logger2.info("StickerManager", "picked sticker of type $type is not an image")
            return null
        }
        val vm = ImageStickerVm().apply {
            this.type = type.code
            id = stickerIcon.imageId
            url = stickerIcon.stickIconUrl.ifEmpty { stickerIcon.path }
            tabInfo = stickerIcon.tabInfo
            position = stickerIcon.index
            isUploadSticker = stickerIcon.tabInfo?.tabId == -100L
        }
        val component = ImageStickerComponent(ComponentConfig(context))
        component.onBind(vm)
        vm.bindComponent(component)
        addSticker(vm)
        return vm
    }

    /** A text sticker coming to the layer for the first time gets its text view there. */
    override fun addSticker(stickerVm: StickerVm) {
        if (stickerVm is TextEditInfo && stickerVm.component == null) {
            val component = TextStickerComponentV2(StickerComponentHost(context, stickerEditor), false)
            component.onBind(stickerVm)
            @Suppress("UNCHECKED_CAST")
            stickerVm.bindComponent(component as StickerComponentHolder<StickerVm>)
        }
        super.addSticker(stickerVm)
        containers.forEach { it(stickerVm) }
    }

    inner class StickerController : ComponentOwner() {
        /** The page's callback, told of the layer's sticker touches. */
        @JvmField
        val listener: StickerCallback = callback

        /** The sticker layer the views go in. */
        fun getEditLayout(): StickerContainer = callback.stickerContainer

        /** A bound sticker's view takes the size the player measured, once that is known. */
        fun onStickerBound(stickerVm: StickerVm) {
            if (stickerVm.measuredWidth > 0 && stickerVm.measuredHeight > 0) {
                updateStickerSize(stickerVm)
            }
        }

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
        override fun selectSticker(stickerVm: StickerVm, stickerView: View) {
            stickerView.isSelected = true
            stickerView.bringToFront()
        }
    }
}
