package com.dalveren.leego.adapter.tracker

/**
 * A custom metric reported through the tracker adapter: its name, two dimensions and two values.
 */
class CustomReportData(val name: String) {
    var dimension1: String = ""
    var dimension2: String = ""
    var value0: Int = 0
    var value1: Int = 0
}
