/*
 * Ties page path n/PLUGIN_SET_NEW_PASSWORD_PAGE to SetNewPasswordActivity, started with any
 * navigation data.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteJ : ApprlRoute("n/PLUGIN_SET_NEW_PASSWORD_PAGE", "com.dalveren.pluginaccount.ui.changepassword.setnewpassword.SetNewPasswordActivity")
