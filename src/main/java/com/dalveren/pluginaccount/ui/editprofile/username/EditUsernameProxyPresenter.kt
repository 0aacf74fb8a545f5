package com.dalveren.pluginaccount.ui.editprofile.username

import com.dalveren.navigator.NavigationPath
import com.dalveren.plugins.accountfacade.data.param.EditUsernameParam

/**
 * Opens the username edit page for the proxy, with the username it was given; the page's result
 * comes back to the proxy.
 */
internal class EditUsernameProxyPresenter {
    lateinit var view: EditUsernameProxyActivity

    fun bind(view: EditUsernameProxyActivity) {
        this.view = view
    }

    fun proceedEditUsername() {
        val param = EditUsernameParam(view.username, view.hasUsername, view.isUsernameLocked)
        view.navigator.navigate(view, NavigationPath.of("n/PLUGIN_EDIT_USERNAME_PAGE"), param.toJson())
    }

    fun retryProceedEditUsername() {
        proceedEditUsername()
    }
}
