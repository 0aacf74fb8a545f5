package com.dalveren.navigator

object NavigatorConstants {
    /** The result a page is given when the page it opened left none. */
    const val DEFAULT_RESULT = "{}"
}
