package com.dalveren.pluginaccount.ui.editprofile.username.flow.v2

import com.dalveren.pluginaccount.ui.editprofile.username.flow.EditUsernameHost
import com.dalveren.pluginaccount.ui.editprofile.username.flow.EditUsernameView
import com.dalveren.plugins.accountfacade.data.param.EditUsernameParam

/** The new flow: the username page with tracking, and a seller's shop address preview. */
class EditUsernameViewV2(host: EditUsernameHost) : EditUsernameView(host, "v2", "n/PLUGIN_EDIT_USERNAME_PAGE") {
    override fun param() = EditUsernameParam(
        host.getUsername(),
        host.getUsername().isNotEmpty(),
        trackingEnabled = true,
        sellerFlag = host.userInfo.isSeller,
        shopUrlPreviewEnabled = host.userInfo.isSeller
    )
}
