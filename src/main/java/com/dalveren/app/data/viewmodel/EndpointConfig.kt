/*
 * Groups path, params and method strings, each empty by default; data-class equality compares all
 * three.
 */
package com.dalveren.app.data.viewmodel

data class EndpointConfig(
    val path: String = "",
    val params: String = "",
    val method: String = ""
)
