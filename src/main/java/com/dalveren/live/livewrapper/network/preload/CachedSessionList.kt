/*
 * Pairs a list of session ids with a single last_ts value.
 */
package com.dalveren.live.livewrapper.network.preload

import androidx.annotation.Keep

@Keep
data class CachedSessionList(val session_ids: List<Long>, val last_ts: Long) {}
