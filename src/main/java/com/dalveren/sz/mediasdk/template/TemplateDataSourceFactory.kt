package com.dalveren.sz.mediasdk.template

import com.dalveren.sz.mediasdk.editpage.entity.SSZSingleMediaTrimEntity
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource
import com.dalveren.sz.mediasdk.mediautils.bean.media.SSZTemplateMediaSource
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateSlotTrimParams
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity
import java.io.File

/**
 * Makes the template player's source: the template's folder and one clip per slot, in slot order,
 * each starting where the user trimmed it (a slot's trim params, else its trimmer entity; a
 * one-clip edit's first slot may start at the edit page's trim).
 */
object TemplateDataSourceFactory {

    fun create(
        templateDirPath: String?,
        templateRootPath: String?,
        mediaList: List<MediaEditBottomBarEntity>?,
        isOneClip: Boolean,
        userTrimParamsMap: List<SSZTemplateSlotTrimParams>?,
        editPageTrimEntity: SSZSingleMediaTrimEntity?,
    ): MediaSource {
        val source = SSZTemplateMediaSource()
        // A template id names its folder under the root; a full path stands as it is.
        val templatePath = when {
            templateDirPath.isNullOrEmpty() -> templateRootPath ?: ""
            File(templateDirPath).isAbsolute || templateRootPath.isNullOrEmpty() -> templateDirPath
            else -> File(templateRootPath, templateDirPath).absolutePath
        }
        source.templatePath = templatePath
        source.url = templatePath
        source.mediaType = if (isOneClip) "one_clip_template" else "template"
        val trims = userTrimParamsMap?.associateBy { it.index } ?: emptyMap()
        source.clipInfoList = mediaList.orEmpty().mapIndexed { index, media ->
            MediaSource(media.path, 0f).apply {
                mediaType = media.pictureType
                startPosition = when {
                    trims[index] != null -> (trims.getValue(index).originalStartTime * 1000).toLong()
                    media.trimmerEntity != null -> media.trimmerEntity.videoStartTime
                    index == 0 && editPageTrimEntity != null -> (editPageTrimEntity.clipLeftTime * 1000).toLong()
                    else -> 0L
                }
            }
        }
        return source
    }
}
