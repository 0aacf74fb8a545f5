package com.dalveren.addon.widgetcheckin.proto.react

/** A request about a home-screen widget, naming the widget's type. */
class WidgetRequest(val type: String? = null) {
    companion object {
        /** The check-in widget's request. */
        @JvmField
        val checkIn = WidgetRequest("checkIn")
    }
}
