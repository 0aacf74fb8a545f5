package com.dalveren.app.dre

/** Whether the page in front is a search result page. */
object DRESearchPageState {
    @JvmStatic
    fun isEnabled(): Boolean = true

    @JvmField
    var isSearchResultPage = false
}
