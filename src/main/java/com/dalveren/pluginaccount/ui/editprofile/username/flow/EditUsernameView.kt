package com.dalveren.pluginaccount.ui.editprofile.username.flow

import android.content.Intent
import com.google.android.play.core.splitinstall.l0
import com.dalveren.navigator.NavigationPath
import com.dalveren.plugins.accountfacade.data.param.EditUsernameParam
import com.dalveren.plugins.accountfacade.data.popdata.EditUsernamePopData

/**
 * How the edit-profile screen's username row is edited: each flow opens its own page, and a
 * USERNAME_CHANGED result from it shows the new username.
 */
abstract class EditUsernameView(protected val host: EditUsernameHost, private val flow: String, private val page: String) {
    var isAllowEditUserName = true

    fun allowEditUserName(): Boolean = isAllowEditUserName

    /** The username the profile is saved with. */
    fun getDisplayName(): String = host.getUsername()

    protected abstract fun param(): EditUsernameParam

    fun onUsernameClick() {
        if (!allowEditUserName()) return
        host.getViewModel().trackUsernameClick(flow, host.userInfo.isSeller)
        host.navigator.navigate(host.getActivity(), NavigationPath.of(page), param().toJson())
    }

    fun onEditEmailResult(data: Intent) {
        val result = runCatching { l0.E(data, EditUsernamePopData::class.java) }.getOrNull() ?: return
        if (result.action == "USERNAME_CHANGED") {
            host.setUsername(result.username)
        }
    }
}
