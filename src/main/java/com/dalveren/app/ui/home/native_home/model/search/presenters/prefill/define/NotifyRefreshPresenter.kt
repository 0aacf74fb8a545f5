package com.dalveren.app.ui.home.native_home.model.search.presenters.prefill.define

/** A presenter that shows one prefill, the next one each time the home tab is shown again. */
interface NotifyRefreshPresenter : SearchPrefillPresenter {
    fun refresh()
}
