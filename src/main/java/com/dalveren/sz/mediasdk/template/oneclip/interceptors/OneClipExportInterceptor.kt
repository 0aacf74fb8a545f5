package com.dalveren.sz.mediasdk.template.oneclip.interceptors

import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.template.oneclip.SSZOneClipParams
import com.dalveren.sz.mediasdk.template.oneclip.SSZTemplateSlotTrimParams

/**
 * Readies an edited template for its export: the slots' trims go with the params, and each trimmed slot's media
 * takes its trim. Without media in the template's slots it fails with -5.
 */
class OneClipExportInterceptor(
    globalConfig: SSZMediaGlobalConfig,
    dispatcher: AbsOneClipDispatcher?,
    private val trimParams: List<SSZTemplateSlotTrimParams>?
) : AbsOneClipInterceptor(globalConfig, dispatcher) {

    override fun process(params: SSZOneClipParams): Int {
        val entities = params.realInputMediaEntities
        if (entities.isNullOrEmpty()) {
            return -5
        }
        params.slotTrimParams = trimParams
        trimParams?.forEach { trim ->
            val trimInfo = trim.trimInfo ?: return@forEach
            entities.getOrNull(trim.index)?.trimmerEntity = trimInfo
        }
        return 0
    }
}
