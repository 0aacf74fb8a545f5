package com.dalveren.app.ui.home.native_home.cell.dre

/**
 * Times the DRE pop-up's largest contentful paint from the application's onCreate.
 */
object DREPopUpLCPTracker {
    @JvmField
    @Volatile
    var applicationOnCreateTime = 0L

    @JvmStatic
    fun setApplicationOnCreateTime(time: Long) {
        applicationOnCreateTime = time
    }
}
