package com.dalveren.diskusagemanager.data

/**
 * The feature-to-directories mappings as they are stored.
 */
data class StoredData(
    val mappings: List<Mapping>,
)
