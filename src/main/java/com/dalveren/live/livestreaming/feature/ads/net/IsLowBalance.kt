/*
 * Carries one non-null low-balance flag. Unlike its siblings, it extends neither BaseBean nor
 * Serializable.
 */
package com.dalveren.live.livestreaming.feature.ads.net

import androidx.annotation.Keep

@Keep
data class IsLowBalance(val is_low_balance: Boolean)
