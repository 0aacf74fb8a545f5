/*
 * Ties page path n/EDIT_USERNAME_PAGE to EditUsernameProxyActivity, a different screen from the
 * PLUGIN_ one.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteD : ApprlRoute("n/EDIT_USERNAME_PAGE", "com.dalveren.pluginaccount.ui.editprofile.username.EditUsernameProxyActivity")
