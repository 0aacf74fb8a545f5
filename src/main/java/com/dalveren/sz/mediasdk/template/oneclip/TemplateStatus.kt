package com.dalveren.sz.mediasdk.template.oneclip

import com.dalveren.sz.mediasdk.config.SSZMediaTemplateModel
import com.dalveren.sz.mediasdk.data.SSZMediaTemplateEntity
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity

/**
 * One recommended template of the template switch page: its model, its download state (0 not downloaded,
 * 1 downloading, 2 in the cache), whether it is the chosen one, and the slots, duration (ms) and trims its
 * preview filled it with.
 */
class TemplateStatus(val data: SSZMediaTemplateModel?, var downloadStatus: Int) {
    var isSelected: Boolean = false
    var realInputMediaEntities: ArrayList<MediaEditBottomBarEntity>? = null
    var templateInputSlotList: ArrayList<SSZMediaTemplateEntity>? = null
    var templateDuration: Int = 0
    var slotTrimParams: List<SSZTemplateSlotTrimParams>? = null
}
