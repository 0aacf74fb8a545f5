package com.dalveren.shopeetracker.mmp

/**
 * One row of the vivo attribution provider, under its column names; code alone when nothing could be read.
 */
data class VivoReferrerModel(
    val pkg: String? = null,
    val source_type: String? = null,
    val preload_id: String? = null,
    val install_referrer: String? = null,
    val click_time: Int? = null,
    val down_time: Int? = null,
    val finish_time: Int? = null,
    val install_version: String? = null,
    val code: Int? = null
)
