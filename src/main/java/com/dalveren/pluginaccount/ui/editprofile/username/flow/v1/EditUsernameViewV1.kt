package com.dalveren.pluginaccount.ui.editprofile.username.flow.v1

import com.dalveren.pluginaccount.ui.editprofile.username.flow.EditUsernameHost
import com.dalveren.pluginaccount.ui.editprofile.username.flow.EditUsernameView
import com.dalveren.plugins.accountfacade.data.param.EditUsernameParam

/** The sellers' flow: the username proxy, which reminds them before the username page. */
class EditUsernameViewV1(host: EditUsernameHost) : EditUsernameView(host, "v1", "n/EDIT_USERNAME_PAGE") {
    override fun param() = EditUsernameParam(host.getUsername(), host.getUsername().isNotEmpty())
}
