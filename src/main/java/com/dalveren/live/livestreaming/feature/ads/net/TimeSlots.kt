/*
 * Wraps a nullable list of TimeSlot entries, each of which is itself Serializable.
 */
package com.dalveren.live.livestreaming.feature.ads.net

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
data class TimeSlots(val time_slots: List<TimeSlot>?): BaseBean(), Serializable
