package com.dalveren.sz.mediasdk.editpage.menu

import com.dalveren.sz.mediasdk.util.JobUtils

/**
 * The "enhance is off" hint shows for a job whose business has enhance, when it starts off.
 */
class TooltipEnhanceOffAction(private val jobId: String?) : TooltipAction {
    override fun shouldShow(): Boolean =
        JobUtils.getEnhanceConfig(jobId ?: "") != null && JobUtils.getConfig(jobId ?: "")?.isEnhanceDefault != true
}
