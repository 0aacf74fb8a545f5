/*
 * Holds the ads display and poll settings. Either one may be null, so callers must handle its
 * absence.
 */
package com.dalveren.live.livestreaming.feature.ads.net

import androidx.annotation.Keep
import com.dalveren.sdk.bean.BaseBean
import java.io.Serializable

@Keep
data class AdsConfig(val display_config: DisplayConfig?, val poll_config: PollConfig?): BaseBean(), Serializable
