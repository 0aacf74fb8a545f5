package com.dalveren.app.js

import com.dalveren.app.js.presenter.wrappedpresenter.DailyDiscoverPresenter

/** The app's presenters of the home page's scripted sections, by name. */
object PresenterManager {
    private val presenters = mapOf<String, Any>("DailyDiscoverPresenter" to DailyDiscoverPresenter)

    /** The presenter of that name, or null. */
    @JvmStatic
    fun getPresenter(name: String): Any? = presenters[name]
}
