package com.dalveren.commonbase.tracking.model

/** The common part of a tracked view event: whether it is an impression or a click, its page section and target. */
data class ViewCommon(val isImpression: Boolean, val isClick: Boolean, val pageSection: String, val targetType: String)
