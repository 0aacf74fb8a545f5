package com.dalveren.pluginaccount.ui.editprofile.username.flow.v0

import com.dalveren.pluginaccount.ui.editprofile.username.flow.EditUsernameHost
import com.dalveren.pluginaccount.ui.editprofile.username.flow.EditUsernameView
import com.dalveren.plugins.accountfacade.data.param.EditUsernameParam

/** The plain flow: the username page itself, with the current username. */
class EditUsernameViewV0(host: EditUsernameHost) : EditUsernameView(host, "v0", "n/PLUGIN_EDIT_USERNAME_PAGE") {
    override fun param() = EditUsernameParam(host.getUsername(), host.getUsername().isNotEmpty())
}
