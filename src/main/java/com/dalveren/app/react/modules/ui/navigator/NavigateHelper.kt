package com.dalveren.app.react.modules.ui.navigator

import android.app.Activity
import android.content.Intent
import com.dalveren.app.dre.DRESinglePageActivityComponent

/** The navigator helper of a DRE page screen, from the screen's component. */
class NavigateHelper(component: DRESinglePageActivityComponent) : NavigatorHelper(component.activity) {

    /** The data a popped page left, as its "popData" extra. */
    class PopData(val data: String?)

    companion object {
        @JvmStatic
        fun parsePopData(activity: Activity, data: Intent): PopData? =
            data.getStringExtra("popData")?.let { PopData(it) }
    }
}
