/*
 * Describes one campaign's time window as three nullable Longs: the campaign id, the start time
 * and the end time.
 */
package com.dalveren.live.livestreaming.feature.ads.net

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
data class TimeSlot(val campaign_id: Long?, val start_time: Long?, val end_time: Long?) : BaseBean(), Serializable
