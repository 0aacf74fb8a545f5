package com.dalveren.live.livestreaming.feature.product.clip.entity

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean

/**
 * Keep stops the shrinker from renaming or removing these snake_case fields.
 */
@Keep
data class ClipsInfo(

    /**
     * MMS info
     */
    val mms_data: String = "",

    /**
     * clip id
     */
    val clip_id: Long = 0,

    /**
     * start time
     */
    var start_time: Long,


    /**
     * end time
     */
    var end_time: Long
): BaseBean()
