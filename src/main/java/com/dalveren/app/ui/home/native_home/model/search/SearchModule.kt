package com.dalveren.app.ui.home.native_home.model.search

import com.dalveren.app.ui.home.native_home.model.search.presenters.prefill.define.SearchPrefillPresenter

/** What the home search bar shows now: its presenter, and whether it shows the combined data. */
object SearchModule {
    @JvmStatic
    var isCombinedPrefill = false

    @JvmStatic
    var currentPresenter: SearchPrefillPresenter? = null
}
