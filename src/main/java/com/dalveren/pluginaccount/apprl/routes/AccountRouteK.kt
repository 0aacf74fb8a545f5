/*
 * Ties page path n/PLUGIN_CHANGE_PASSWORD_PAGE to IsAuthProxyActivity, not to a password screen
 * directly.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteK : ApprlRoute("n/PLUGIN_CHANGE_PASSWORD_PAGE", "com.dalveren.pluginaccount.ui.changepassword.IsAuthProxyActivity")
