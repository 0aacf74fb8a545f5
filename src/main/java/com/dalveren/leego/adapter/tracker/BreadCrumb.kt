package com.dalveren.leego.adapter.tracker

/**
 * One step a script recorded before an error (what happened, when, of which kind), sent along
 * with the error report.
 */
data class BreadCrumb(
    var category: String? = null,
    var message: String? = null,
    var level: String? = null,
    var timestamp: String? = null,
    var data: Map<String, Any?>? = null
)
