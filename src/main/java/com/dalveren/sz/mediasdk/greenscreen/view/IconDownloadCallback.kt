package com.dalveren.sz.mediasdk.greenscreen.view

import com.dalveren.sz.mediasdk.greenscreen.model.SSZGreenScreenBgIcon
import com.dalveren.sz.mediasdk.mediautils.utils.ImageDownloadTarget
import java.lang.ref.WeakReference

/**
 * A background's download: done, the background gets its file and is chosen again through the
 * panel; failed, it goes back to idle.
 */
class IconDownloadCallback(
    private val position: Int,
    private val entity: SSZGreenScreenBgIcon,
    panel: SSZGreenScreenPanel
) : ImageDownloadTarget.Listener {
    private val panelRef = WeakReference(panel)

    override fun onDownloaded(path: String?) {
        val panel = panelRef.get() ?: return
        if (path.isNullOrEmpty()) {
            panel.adapter?.updateDownloadState(position, 0)
            return
        }
        entity.setPath(path)
        entity.setDownloadState(0)
        if (panel.adapter?.selection?.selectedId == entity.getObjectId()) {
            panel.onItemSelect(entity, position)
        } else {
            panel.adapter?.updateDownloadState(position, 4)
        }
    }
}
