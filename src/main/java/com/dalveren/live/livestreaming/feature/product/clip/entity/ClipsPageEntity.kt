package com.dalveren.live.livestreaming.feature.product.clip.entity

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

/**
 * item_clips can be null; treat it as an empty page and rely on has_more for paging.
 */
@Keep
data class ClipsPageEntity (
    /**
     * Clip item list
     */
    val item_clips: List<ClipItem>?,
    /**
     * has more page
     * false -> no more data
     * true -> has more data
     */
    val has_more: Boolean,

    val total: Int
) : BaseBean()
