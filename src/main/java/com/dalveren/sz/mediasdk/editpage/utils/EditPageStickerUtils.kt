package com.dalveren.sz.mediasdk.editpage.utils

import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource
import com.dalveren.sz.mediasdk.player.SSZFilterInfo
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo
import com.dalveren.videorecorder.videoengine.renderable.TransitionEffectInfo
import com.dalveren.videorecorder.videoengine.renderable.TransitionGroupInfo

/** The stickers the player draws and how: the model's stickers, whether the effects load lazily, whether
 * cross-platform stickers are hidden and whether stickers are drawn at all. */
class StickerConfig(
    @JvmField val stickers: List<StickerCompressEntity>,
    @JvmField val lazyInitEffect: Boolean,
    @JvmField val hiddenCrossPlatformSticker: Boolean,
    @JvmField val stickerEnable: Boolean
)

/**
 * Turns the edit pages' media entities into what the player and the stickers take.
 */
object EditPageStickerUtils {

    /** The player's source of the media's file; null for no media or a media without a file. */
    @JvmStatic
    fun toMediaSource(entity: SSZEditPageMediaEntity?): MediaSource? {
        val path = entity?.path
        if (path.isNullOrEmpty()) return null
        return MediaSource().apply { url = path }
    }

    /** A one-media page plays its media's file alone. */
    @JvmStatic
    fun getMediaList(entity: SSZEditPageMediaEntity?): MediaSource? = toMediaSource(entity)

    /** The stickers drawn onto a snapshot of the page's media. */
    @JvmStatic
    fun getSnapshotData(adapter: EditPageDataAdapter): List<StickerCompressEntity> =
        adapter.renderEntity?.stickerCompressEntityList ?: emptyList()

    @JvmStatic
    fun getStickerConfig(
        adapter: EditPageDataAdapter?,
        lazyInitEffect: Boolean,
        hiddenCrossPlatformSticker: Boolean,
        stickerEnable: Boolean
    ): StickerConfig = StickerConfig(
        adapter?.renderEntity?.stickerCompressEntityList ?: emptyList(),
        lazyInitEffect,
        hiddenCrossPlatformSticker,
        stickerEnable
    )

    /** The player takes the filter as chosen; no filter (or one without a file) is none. */
    @JvmStatic
    fun toFilterData(filter: SSZFilterInfo?): SSZFilterInfo? = filter?.takeIf { it.path.isNotEmpty() }

    /** The model's transitions as the player's transition group (type 8). */
    @JvmStatic
    fun getEffects(adapter: EditPageDataAdapter): TransitionGroupInfo {
        val transitions = (adapter.sourceData as? SSZEditPageComposeEntity)?.transitionEffectList.orEmpty()
        return TransitionGroupInfo(transitions.map<_, RenderInfo> {
            TransitionEffectInfo(it.effectEntity?.effectPath.orEmpty(), it.startMillTime, it.endMillTime, it.videoStartMillTime)
        })
    }

    /** The music's volume factor of the model; 1 when it has none. */
    @JvmStatic
    fun getBgmVolume(adapter: EditPageDataAdapter): Float =
        (adapter.sourceData as? SSZEditPageComposeEntity)?.audioAttribute?.bgmVolume ?: 1f
}
