package com.dalveren.sz.mediasdk.editpage.utils

import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageMediaEntity
import com.dalveren.sz.mediasdk.effects.SSZTransitionEffectData
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource
import com.dalveren.sz.mediasdk.player.SSZFilterInfo
import com.dalveren.sz.mediasdk.ui.view.edit.sticker.StickerCompressEntity
import com.dalveren.sz.player.bean.MediaDuetEntity
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo
import com.dalveren.videorecorder.videoengine.renderable.RenderInfoGroup
import com.dalveren.videorecorder.videoengine.renderable.SSZCrossPlatformExtraInfo
import com.dalveren.videorecorder.videoengine.renderable.StickerInfo
import com.dalveren.videorecorder.videoengine.renderable.StickerListInfo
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

    /** The stickers of the job's compose entity behind the adapter, which the page's snapshots show. */
    @JvmStatic
    fun buildSnapshotConfig(adapter: com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter?): List<StickerCompressEntity> =
        (adapter?.getSourceData() as? com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity)
            ?.mediaRenderEntity?.stickerCompressEntityList ?: emptyList()

    /** The stickers of a media edited from the bottom bar, which carries none of the edit page's. */
    @JvmStatic
    fun collectStickers(entity: com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity?): List<StickerCompressEntity> =
        emptyList()

    /** The player's source of the media's file; null for no media or a media without a file. */
    @JvmStatic
    fun toMediaSource(entity: SSZEditPageMediaEntity?): MediaSource? {
        val path = entity?.path
        if (path.isNullOrEmpty()) return null
        return MediaSource().apply { url = path }
    }

    /** A GIF (moving) sticker lies over the media. */
    @JvmStatic
    fun hasDynamicSticker(entity: com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity?): Boolean =
        entity?.mediaRenderEntity?.stickerCompressEntityList?.any { it.isGif } ?: false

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
    fun getEffects(adapter: EditPageDataAdapter): TransitionGroupInfo =
        toTransitionGroup((adapter.sourceData as? SSZEditPageComposeEntity)?.transitionEffectList)

    private fun toTransitionGroup(transitions: List<SSZTransitionEffectData>?) =
        TransitionGroupInfo(transitions.orEmpty().map<_, RenderInfo> {
            TransitionEffectInfo(it.effectEntity?.effectPath.orEmpty(), it.startMillTime, it.endMillTime, it.videoStartMillTime)
        })

    /**
     * What the player draws over a page, as one group: the stickers given (type 6; none when null, and left out
     * when cross-platform stickers are hidden), the duet's video over the whole frame (type 17, only when it can be
     * used) and the transitions (type 8). The magic entity carries no effect file, so it adds nothing; the player
     * sizes its canvas from the render size itself. With lazyInitEffect the player takes the group without pushing
     * its timeline at once.
     */
    @JvmStatic
    fun buildRenderable(
        stickers: List<RenderInfo>?,
        duet: MediaDuetEntity?,
        magicEffect: SSZMediaMagicEffectEntity?,
        transitions: List<SSZTransitionEffectData>?,
        lazyInitEffect: Boolean,
        hiddenCrossPlatformSticker: Boolean,
        renderSize: IntArray?
    ): RenderInfoGroup {
        val renders = ArrayList<RenderInfo>()
        if (stickers != null && !hiddenCrossPlatformSticker) renders.add(StickerListInfo(6, stickers))
        if (duet != null && duet.canUse()) {
            renders.add(StickerInfo(17, 0L, -1L, duet.duetVideoPath, null, 0).apply {
                regionInfo = floatArrayOf(0.5f, 0.5f, 1f, 1f, 0.5f, 0.5f)
            })
        }
        renders.add(toTransitionGroup(transitions))
        return RenderInfoGroup(renders).apply { skipUpdate = lazyInitEffect }
    }

    /**
     * A sticker's drawn copy in the player (gif 13, image 12) shown from [startTime] to [endTime] (ms), its
     * place the sticker's own.
     */
    @JvmStatic
    fun buildPlayRange(entity: StickerCompressEntity, startTime: Long, endTime: Long): StickerInfo {
        val type = if (entity.isGif) 13 else 12
        return StickerInfo(type, startTime, endTime, entity.path, SSZCrossPlatformExtraInfo(), 1).apply {
            extraInfo.id = entity.stickerVm?.objectId ?: ""
            extraInfo.stickerType = type
            extraInfo.actionType = 1
            extraInfo.rectInfo = entity.stickerVm?.rectInfo
        }
    }

    /** The music's volume factor of the model; 1 when it has none. */
    @JvmStatic
    fun getBgmVolume(adapter: EditPageDataAdapter): Float =
        (adapter.sourceData as? SSZEditPageComposeEntity)?.audioAttribute?.bgmVolume ?: 1f
}
