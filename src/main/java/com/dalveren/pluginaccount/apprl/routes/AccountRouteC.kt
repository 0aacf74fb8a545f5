/*
 * Ties page path n/PLUGIN_EDIT_USERNAME_PAGE to the v2 EditUsernameActivity, opened through
 * createIntent.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteC : ApprlRoute("n/PLUGIN_EDIT_USERNAME_PAGE", "com.dalveren.pluginaccount.ui.editprofile.username.v2.EditUsernameActivity")
