package com.dalveren.app.data.store.setting

/**
 * A disk threshold the server sets for the app versions from [startVersion] on (every version when it is null): when
 * the app's storage has fewer than [threshold] free bytes, the disk-usage monitor cleans.
 */
data class ThresholdConfig(
    val startVersion: Int? = null,
    val threshold: Long = 0,
)
