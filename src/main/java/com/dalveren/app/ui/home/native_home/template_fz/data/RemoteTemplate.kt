package com.dalveren.app.ui.home.native_home.template_fz.data

/**
 * A home template that the app's server offers. The one picked is kept as JSON in the home store's
 * preferences (`homepage_online_template`).
 */
data class RemoteTemplate(
    val name: String?,
    val tagName: String?,
)
