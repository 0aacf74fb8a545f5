package com.dalveren.sz.mediasdk.trim.view

import android.graphics.Bitmap
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.sz.player.controller.ControllerComponent
import com.dalveren.sz.player.controller.ControllerHost

/**
 * The controller component that takes a snapshot of the player's frame when the page pauses (once,
 * until reset; each time while a moving sticker lies over the video) and hands it, with the
 * stickers drawn on that media, to its listener.
 */
class SnapshotComponent(private val tag: String) : ControllerComponent {

    fun interface Listener {
        fun onSnapshot(bitmap: Bitmap, stickers: List<StickerCompressEntity>)
    }

    private var host: ControllerHost? = null
    private var snapshotData: List<StickerCompressEntity> = emptyList()
    private var listener: Listener? = null
    private var snapshot: Bitmap? = null

    fun setSnapshotData(data: List<StickerCompressEntity>) {
        snapshotData = data
    }

    /** The stickers drawn on the media the snapshots are taken of. */
    fun setSnapshotConfig(stickers: List<StickerCompressEntity>) = setSnapshotData(stickers)

    /** A new snapshot of the current frame, now: the cover after the first clip's start moved. */
    fun takeCoverSnapshot() = resetSnapshot()

    /** The time (ms) of the frame the snapshot shows: the trimmer's chosen start. */
    var snapshotTime = 0L

    /** The file a snapshot is saved to; none is saved here. */
    var snapshotPath = ""

    /** A moving (GIF) sticker lies over the video: each pause shows another frame of it. */
    var hasDynamicSticker = false

    fun setSnapshotListener(listener: Listener?) {
        this.listener = listener
    }

    /** The snapshot taken is dropped and a new one is taken from the current frame. */
    fun resetSnapshot() {
        snapshot = null
        takeSnapshot()
    }

    private fun takeSnapshot() {
        val bitmap = host?.player?.snapshot() ?: return
        Logger2.info(tag, "snapshot taken")
        snapshot = bitmap
        listener?.onSnapshot(bitmap, snapshotData)
    }

    override fun bindHost(host: ControllerHost?) {
        this.host = host
    }

    override fun onLifecycleEvent(event: Lifecycle.Event?) {
        if (event == Lifecycle.Event.ON_PAUSE && (snapshot == null || hasDynamicSticker)) {
            takeSnapshot()
        }
    }

    override fun onRelease() {
        snapshot = null
        host = null
    }

    override fun onBufferingStart() {
    }

    override fun onPlayEvent(event: Int, bundle: Bundle?) {
    }
}
