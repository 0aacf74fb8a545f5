package com.dalveren.chat.sdk.ui.base

/**
 * A screen's presenters, added by its views, so the screen hands them its lifecycle.
 */
interface PresenterHost {
    fun addPresenter(presenter: BasePresenter<*>)
}
