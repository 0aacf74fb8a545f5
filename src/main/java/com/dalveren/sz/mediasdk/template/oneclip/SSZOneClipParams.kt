package com.dalveren.sz.mediasdk.template.oneclip

import com.dalveren.sz.mediasdk.config.SSZMediaTemplateModel
import com.dalveren.sz.mediasdk.data.SSZMediaTemplateEntity
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity

/**
 * What a one-clip chain (the template switch page's preview or export) works on: the chosen media and the
 * products, the online template, the media filling its slots, their trims and the duration (ms); an export's
 * chain ends with the [resultTemplateParams] the edit page takes.
 */
class SSZOneClipParams(val mediaList: ArrayList<SSZLocalMedia>, val products: ArrayList<String>?) {
    var onlineTemplateModel: SSZMediaTemplateModel? = null
    var realInputMediaEntities: ArrayList<MediaEditBottomBarEntity>? = null
    var templateInputSlotList: ArrayList<SSZMediaTemplateEntity>? = null
    var templateDuration: Int = 0
    var mediaCategories: ArrayList<String>? = null
    var isBackupTemplateUsed: Boolean = false
    /** The params the page was opened with, handed on as they are when the initial template is not edited. */
    var originalTemplateParams: SSZTemplateOneClipParams? = null
    var slotTrimParams: List<SSZTemplateSlotTrimParams>? = null
    var resultTemplateParams: SSZTemplateOneClipParams? = null
    /** The edit page drops its own trim of the media (a template other than the initial one was chosen). */
    var needToClearTrimInfo: Boolean = false
}
