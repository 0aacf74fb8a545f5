package com.dalveren.app.ui.home.native_home.model.search.presenters.prefill.define

/** A presenter whose prefills take turns in the bar's banner, from the first. */
interface AutoPlayPresenter : SearchPrefillPresenter {
    fun start()
}
