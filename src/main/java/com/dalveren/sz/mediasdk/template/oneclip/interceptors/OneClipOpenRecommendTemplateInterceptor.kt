package com.dalveren.sz.mediasdk.template.oneclip.interceptors

import com.dalveren.android.pluginchat.MagicJsonUtils
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.SSZMediaTemplateEntity
import com.dalveren.sz.mediasdk.template.TemplateProcessorHolder
import com.dalveren.sz.mediasdk.template.oneclip.SSZOneClipParams
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import java.io.File

/**
 * Opens the recommended template of the params: its downloaded folder becomes the template session's (the
 * holder's id and resource path), and the chosen media fill its slots in order, the template lasting as long
 * as they do. With [keepFilledSlots], slots the params already hold stay. A template that is not downloaded
 * fails with -3.
 */
class OneClipOpenRecommendTemplateInterceptor(
    globalConfig: SSZMediaGlobalConfig,
    dispatcher: AbsOneClipDispatcher?,
    private val keepFilledSlots: Boolean
) : AbsOneClipInterceptor(globalConfig, dispatcher) {

    override fun process(params: SSZOneClipParams): Int {
        val templateId = params.onlineTemplateModel?.templateId
        val dir = MagicJsonUtils.getTemplateDir(templateId)
        if (dir.isEmpty() || !File(dir).isDirectory) {
            return -3
        }
        TemplateProcessorHolder.templateId = templateId.orEmpty()
        TemplateProcessorHolder.resourcePath = dir
        TemplateProcessorHolder.released = false
        if (keepFilledSlots && !params.realInputMediaEntities.isNullOrEmpty()) {
            return 0
        }
        val entities = ArrayList<MediaEditBottomBarEntity>()
        val slots = ArrayList<SSZMediaTemplateEntity>()
        var duration = 0L
        params.mediaList.forEachIndexed { index, media ->
            entities.add(MediaEditBottomBarEntity().apply {
                path = media.path
                pictureType = media.pictureType
                position = index
                jobId = this@OneClipOpenRecommendTemplateInterceptor.jobId
                setDuration(media.duration)
            })
            slots.add(SSZMediaTemplateEntity(null, media))
            duration += media.duration
        }
        params.realInputMediaEntities = entities
        params.templateInputSlotList = slots
        params.templateDuration = duration.toInt()
        return 0
    }
}
