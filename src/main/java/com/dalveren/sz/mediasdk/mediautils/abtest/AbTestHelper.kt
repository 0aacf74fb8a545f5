package com.dalveren.sz.mediasdk.mediautils.abtest

import android.content.Context
import com.dalveren.sz.endpoint.endpointservice.schedule.EndpointScheduler

/**
 * The user's A/B groups by experiment, as the app keeps them (preferences "ab_tests"); an experiment
 * never assigned, or no context, is in no group (0).
 */
object AbTestHelper {
    private fun group(key: String): String? =
        EndpointScheduler.context?.getSharedPreferences("ab_tests", Context.MODE_PRIVATE)?.getString(key, null)

    @JvmStatic
    fun isHitGroup(key: String, group: String): Boolean = group(key) == group

    @JvmStatic
    fun getGroup(key: String): Int = group(key)?.trim()?.toIntOrNull() ?: 0
}
