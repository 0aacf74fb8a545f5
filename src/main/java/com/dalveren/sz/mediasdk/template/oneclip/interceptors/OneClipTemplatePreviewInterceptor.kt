package com.dalveren.sz.mediasdk.template.oneclip.interceptors

import com.dalveren.android.pluginchat.MagicJsonUtils
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig
import com.dalveren.sz.mediasdk.editpage.entity.SSZSingleMediaTrimEntity
import com.dalveren.sz.mediasdk.template.TemplateDataSourceFactory
import com.dalveren.sz.mediasdk.template.oneclip.SSZOneClipParams
import com.dalveren.sz.mediasdk.template.oneclip.TemplateStatus
import com.dalveren.sz.mediasdk.util.MediaSdkUtils
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

/**
 * Previews the opened template on the page's player: the template's slots and duration go to its [status],
 * and the player plays the template with the media in its slots (the status's trims, the edit page's trim of
 * the first media for the initial template), the video's sound at the model's volume unless it is muted.
 * Without a player or a status it fails with -4.
 */
class OneClipTemplatePreviewInterceptor(
    globalConfig: SSZMediaGlobalConfig,
    dispatcher: AbsOneClipDispatcher?,
    private val player: SSZBusinessVideoPlayer?,
    private val playerConfig: SSZBusinessPlayerConfig?,
    private val modelAdapter: EditPageDataAdapter?,
    private val status: TemplateStatus?,
    private val editPageTrimEntity: SSZSingleMediaTrimEntity?
) : AbsOneClipInterceptor(globalConfig, dispatcher) {

    override fun process(params: SSZOneClipParams): Int {
        val player = player ?: return -4
        val status = status ?: return -4
        status.realInputMediaEntities = params.realInputMediaEntities
        status.templateInputSlotList = params.templateInputSlotList
        status.templateDuration = params.templateDuration
        playerConfig?.let { player.setPlayerConfig(it) }
        player.replaceMediaList(
            TemplateDataSourceFactory.create(
                MagicJsonUtils.getTemplateDir(status.data?.templateId),
                MediaSdkUtils.getTemplateRootPath(),
                params.realInputMediaEntities,
                true,
                status.slotTrimParams,
                editPageTrimEntity
            )
        )
        val adapter = modelAdapter
        if (adapter != null) {
            val volume = if (!adapter.isMuted() && adapter.hasVideoSound()) adapter.getVideoVolume() else 0f
            player.setTrackVolume(0, volume)
            player.setVolume("TRACK_VIDEO", volume)
        }
        player.resume()
        return 0
    }
}
