package com.dalveren.navigator

/**
 * The push data a screen's result is read as when it carries none.
 */
object NavigatorData {
    const val DEFAULT_PUSH_DATA = "{}"
}
