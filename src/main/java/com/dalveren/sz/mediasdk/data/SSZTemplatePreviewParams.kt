package com.dalveren.sz.mediasdk.data

import android.os.Parcelable
import com.dalveren.sz.mediasdk.template.SSZMediaTemplateCategory
import kotlinx.parcelize.Parcelize

/**
 * What a template preview page is opened with: the template's slots (each its rule and the media filling it), the
 * template and its media type, and the counts and duration the tracking and the SSP preview read.
 */
@Parcelize
data class SSZTemplatePreviewParams(
    var templateEntityList: ArrayList<SSZMediaTemplateEntity>? = null,
    var templateId: String = "",
    var mediaType: Int = 0,
    var templateCategory: SSZMediaTemplateCategory? = null,
    var templateConfig: SSZTemplateConfig? = null,
    var selectMediaCnt: Int = 0,
    var needMediaCnt: Int = 0,
    var templateDuration: Int = 0,
    var previewType: Int = 0,
    var hashTags: ArrayList<String>? = null,
) : Parcelable
