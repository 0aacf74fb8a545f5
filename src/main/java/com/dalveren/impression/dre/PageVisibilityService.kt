package com.dalveren.impression.dre

/**
 * Told when the page of a rendered view becomes visible or hidden.
 */
interface PageVisibilityService {

    fun onPageVisibilityChange(visible: Boolean)
}
