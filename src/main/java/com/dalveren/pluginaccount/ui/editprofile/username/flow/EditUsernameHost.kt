/*
 * EditUsernameView reads the username, user info, navigator and activity from this host to open
 * its flow's page, and writes a username handed back by that page through setUsername.
 */
package com.dalveren.pluginaccount.ui.editprofile.username.flow

import com.dalveren.navigator.Navigator
import com.dalveren.pluginaccount.ui.base.BaseActivity2
import com.dalveren.pluginaccount.ui.editprofile.EditProfileComponent
import com.dalveren.pluginaccount.ui.editprofile.username.EditUsernameTracker
import com.dalveren.plugins.accountfacade.data.model.UserInfo

/** The screen that shows the username row, as the username flows see it. */
interface EditUsernameHost {
    var navigator: Navigator
    var userInfo: UserInfo
    var editProfileComponent: EditProfileComponent

    fun getUsername(): String

    fun setUsername(username: String?)

    fun reloadProfile()

    fun getActivity(): BaseActivity2

    fun allowsBackNavigation(): Boolean

    /**
     * Not a view model: the returned tracker records the flow's username click before the page
     * opens.
     */
    fun getViewModel(): EditUsernameTracker

    fun showLoading()

    fun hideLoading()
}
