package com.dalveren.sz.mediasdk.editpage.menu

import com.dalveren.sz.mediasdk.util.JobUtils

/**
 * Keys of the edit page's hints: each business keeps its own, so a hint shown in one business
 * still shows once in another.
 */
object EditPageTooltips {
    fun keyPrefix(jobId: String?): String = "edit_page_" + JobUtils.getBusinessId(jobId ?: "") + "_"
}
