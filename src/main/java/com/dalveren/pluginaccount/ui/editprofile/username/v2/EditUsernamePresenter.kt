/*
 * Validation and edit results both arrive as Int codes on the event bus, and code 0 takes the
 * success path. A submit first validates, and only a passing check starts the edit. The name sent
 * is remembered so the success result can hand it back. Code 1 shows the default-rule string, code
 * 2 the taken string, and any other code shows nothing.
 */
package com.dalveren.pluginaccount.ui.editprofile.username.v2

import com.google.gson.JsonObject
import com.dalveren.br.R
import com.dalveren.pluginaccount.domain.interactor.editusername.EditUsernameInteractor
import com.dalveren.pluginaccount.domain.interactor.editusername.UsernameValidationInteractor
import com.dalveren.pluginaccount.event.EventBus

/**
 * The username page's presenter: a typed username is checked, a refused one shows its error; a
 * submitted one is changed and handed back (USERNAME_CHANGED) to the page's caller.
 */
class EditUsernamePresenter(
    val eventBus: EventBus,
    val editUsernameInteractor: EditUsernameInteractor,
    val usernameValidationInteractor: UsernameValidationInteractor
) {
    var view: EditUsernameActivity? = null
    private var submitted = ""
    /**
     * Every validateUsername call overwrites this, and the validation handler clears it before
     * acting, so one result can submit at most once.
     */
    private var pendingSubmit: String? = null

    private val onValidated: (Any?) -> Unit = { error ->
        val name = pendingSubmit
        pendingSubmit = null
        if (error == 0 && name != null) {
            submitEditUsername(name)
        } else {
            // A check run without submit reaches here even with code 0, and showError then matches
            // no case and shows nothing.
            showError(error as Int)
        }
    }

    private val onEdited: (Any?) -> Unit = { error ->
        view?.let {
            // Loading is hidden on success and failure alike.
            it.uiHelper.hide()
            if (error == 0) {
                it.navigator.popWithData(it, JsonObject().apply {
                    addProperty("action", "USERNAME_CHANGED")
                    // This is the name last passed to submitEditUsername, not a value carried by
                    // the event.
                    addProperty("username", submitted)
                    addProperty("page", it.pageName)
                })
            } else {
                showError(error as Int)
            }
        }
    }

    fun attachView(view: EditUsernameActivity) {
        this.view = view
        eventBus.register(UsernameValidationInteractor.EVENT, onValidated)
        eventBus.register(EditUsernameInteractor.EVENT, onEdited)
    }

    /**
     * After the handlers are unregistered, results from earlier calls no longer reach the view.
     */
    fun detachView() {
        eventBus.unregister(onValidated)
        eventBus.unregister(onEdited)
        view = null
    }

    fun validateUsername(username: String, submit: Boolean) {
        pendingSubmit = if (submit) username else null
        usernameValidationInteractor.validate(username)
    }

    fun submitEditUsername(username: String) {
        submitted = username
        editUsernameInteractor.editUsername(username)
    }

    private fun showError(error: Int) {
        val view = view ?: return
        when (error) {
            1 -> view.showError(error, view.getString(R.string.pluginaccount_username_default_rule))
            2 -> view.showError(error, view.getString(R.string.pluginaccount_username_taken))
        }
    }
}
