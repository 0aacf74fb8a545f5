/*
 * Holds two nullable Long display timings, the end duration and the bubble gap.
 */
package com.dalveren.live.livestreaming.feature.ads.net

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
data class DisplayConfig(val end_duration: Long?, val bubble_gap: Long?): BaseBean(), Serializable
