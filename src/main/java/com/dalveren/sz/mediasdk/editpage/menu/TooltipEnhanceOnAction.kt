package com.dalveren.sz.mediasdk.editpage.menu

import com.dalveren.sz.mediasdk.util.JobUtils

/**
 * The "enhance is on" hint shows for a job whose business has enhance, when it starts on.
 */
class TooltipEnhanceOnAction(private val jobId: String?) : TooltipAction {
    override fun shouldShow(): Boolean =
        JobUtils.getEnhanceConfig(jobId ?: "") != null && JobUtils.getConfig(jobId ?: "")?.isEnhanceDefault == true
}
