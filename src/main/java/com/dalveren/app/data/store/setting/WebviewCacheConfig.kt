package com.dalveren.app.data.store.setting

/**
 * The default sizes are computed in Int and then widened to Long; 10 MiB × 55 / 100 gives 5767168.
 */
data class WebviewCacheConfig(
    val maxAppWebViewPackageStorageSize: Long = 10 * 1024 * 1024 * 55 / 100, // default to 55% of 10MiB
    val maxCacheWebViewStorageSize: Long = 10 * 1024 * 1024 / 2, // default to 10MiB/2
    val maxAppWebViewNoneStorageSize: Long = 10 * 1024 * 1024 / 4, // default to 10MiB/4
)
