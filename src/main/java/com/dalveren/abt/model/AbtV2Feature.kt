/*
 * Wraps a single mutable feature value string with no other fields.
 */
package com.dalveren.abt.model

data class AbtV2Feature(
    var featureValue: String
)
