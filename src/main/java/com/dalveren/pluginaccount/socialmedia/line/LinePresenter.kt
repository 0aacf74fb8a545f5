/*
 * Call attach before a token exchange can answer or onCancel runs, because view is lateinit and
 * both use it. The exchange runs through SocialAccountInteractor, and its callback picks how the
 * page closes.
 */
package com.dalveren.pluginaccount.socialmedia.line

import com.dalveren.br.R
import com.dalveren.pluginaccount.domain.interactor.socialaccount.SocialAccountInteractor
import com.dalveren.szconfigurationcenter.ConfigCenter
import kotlinx.coroutines.Job

/** The LINE re-authorisation's presenter: the token exchange closes the page, or shows why it failed. */
class LinePresenter(private val interactor: SocialAccountInteractor) {
    private lateinit var view: LineReAuthActivity

    fun attach(view: LineReAuthActivity) {
        this.view = view
    }

    fun exchangeLineToken(accessToken: String): Job? = interactor.exchangeLineToken(accessToken) { error ->
        if (error == null) {
            view.dismissAndFinish()
        } else {
            // If the server's message is empty, the app-open error text is shown instead, so the
            // error is not blank.
            view.showErrorAndFinish(error.ifEmpty { ConfigCenter.string(R.string.pluginaccount_reauth_line_app_open_error) })
        }
    }

    fun onCancel() {
        view.dismissAndFinish()
    }
}
