package com.dalveren.react.sdk.bridge.protocol

/** A popup a page asks for: its title, message and button texts (at most three). */
class PopupData(
    val title: String? = null,
    val message: String? = null,
    val buttons: List<String>? = null,
)
