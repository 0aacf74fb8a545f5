package com.dalveren.addon.datapoint.proto

import androidx.annotation.Keep

/** The kinds of data a page asks for. */
@Keep
data class DataPointRequest(val contentTypes: List<String>?)
