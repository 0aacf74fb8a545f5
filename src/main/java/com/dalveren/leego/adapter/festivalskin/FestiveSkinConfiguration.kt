/*
 * Holds one festival skin entry and says whether it is live now.
 */
package com.dalveren.leego.adapter.festivalskin

class FestiveSkinConfiguration {
    var id: Int = 0
    var start: Long = 0
    var end: Long = 0
    var visibility: Boolean = false
    var name: String = ""
    var status: String = ""
    var navbar: NavbarConfig? = null

    fun isValid(): Boolean {
        val timeNowInSec = System.currentTimeMillis().div(1000)
        // Half-open window in seconds: for example, start=100 and end=200 are valid from 100
        // through 199, and never without a navbar.
        return navbar != null && (start <= timeNowInSec) && (timeNowInSec < end)
    }
}
