/*
 * Holds two nullable Long durations, one for time-slot checks and one for low-balance checks.
 * Callers must handle either being null.
 */
package com.dalveren.live.livestreaming.feature.ads.net

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
data class PollConfig(val time_slot_check_duration: Long?, val low_balance_check_duration: Long?): BaseBean(), Serializable
