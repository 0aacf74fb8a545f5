/*
 * Makes a snapshot the cover of the compose entity's first media. The bitmap is written as a JPEG
 * into the cache directory, and its path becomes the media's cover path only if the write
 * succeeded; the player component gets the bitmap either way.
 */
package com.dalveren.sz.mediasdk.editpage.multimediafiles

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.trim.view.SnapshotComponent
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.sz.player.component.PlayerComponent
import java.io.File
import java.io.FileOutputStream

/**
 * The one-media page's snapshot becomes its media's cover: written to the cache, set as the media's
 * cover path and shown by the player component.
 */
class SnapshotListener(
    private val fragment: Fragment,
    private val composeEntity: SSZEditPageComposeEntity,
    private val playerComponent: PlayerComponent
) : SnapshotComponent.Listener {

    override fun onSnapshot(bitmap: Bitmap, stickers: List<StickerCompressEntity>) {
        val context = fragment.context ?: return
        val media = composeEntity.medias.firstOrNull() ?: return
        // The file is named by the hash of the media's path, so a later snapshot of the same media
        // overwrites this file.
        val file = File(context.cacheDir, "edit_snapshot_${media.path.hashCode()}.jpg")
        // An exception while opening or writing counts as not written, as does compress returning
        // false.
        val written = runCatching {
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }.getOrDefault(false)
        if (written) {
            media.coverPath = file.absolutePath
        }
        playerComponent.setCoverBitmap(bitmap)
    }
}
