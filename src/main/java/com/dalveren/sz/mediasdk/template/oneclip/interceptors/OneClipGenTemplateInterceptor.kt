package com.dalveren.sz.mediasdk.template.oneclip.interceptors

import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.template.oneclip.SSZOneClipParams
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateOneClipParams

/**
 * Makes the template params the edit page takes from an export: an unedited initial template hands on the
 * params the page was opened with; otherwise new params of the chosen media, the template, its slots and
 * duration, the slots' trims (when [applyTrimConfig]), the user flow and the [musicInfo]. A template other than
 * the initial one asks the edit page to drop its own trim. Without a template it fails with -6.
 */
class OneClipGenTemplateInterceptor(
    globalConfig: SSZMediaGlobalConfig,
    dispatcher: AbsOneClipDispatcher?,
    private val userFlow: Int,
    private val routeSubPageName: String,
    private val isInitialTemplate: Boolean,
    private val isEdited: Boolean,
    private val applyTrimConfig: Boolean,
    private val musicInfo: MusicInfo?
) : AbsOneClipInterceptor(globalConfig, dispatcher) {

    override fun process(params: SSZOneClipParams): Int {
        val original = params.originalTemplateParams
        params.needToClearTrimInfo = !isInitialTemplate
        if (!isEdited && original != null) {
            params.resultTemplateParams = original
            return 0
        }
        val template = params.onlineTemplateModel ?: return -6
        val result = SSZTemplateOneClipParams()
        result.selectedMediaList.addAll(params.mediaList)
        result.templateModel = template
        result.products = params.products
        result.mediaCategories = params.mediaCategories
        result.isBackupTemplateUsed = params.isBackupTemplateUsed
        result.realInputMediaEntities = params.realInputMediaEntities
        result.templateInputSlotList = params.templateInputSlotList
        result.templateDuration = params.templateDuration
        if (applyTrimConfig) {
            result.slotTrimParams = params.slotTrimParams?.let { ArrayList(it) }
        }
        result.userFlowType = userFlow
        result.musicInfo = musicInfo
        params.resultTemplateParams = result
        Logger2.info(
            "OneClipGenTemplateInterceptor",
            "template ${template.templateId} made for job $jobId from $routeSubPageName, edited = $isEdited"
        )
        return 0
    }
}
