/*
 * Pairs a feature name with the directory paths linked to it.
 */
package com.dalveren.diskusagemanager.data

data class Mapping(
    val featureName: String,
    val directories: List<String>,
)
