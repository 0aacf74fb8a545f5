/*
 * Ties page path n/PLUGIN_CHECK_PASSWORD_PAGE to CheckPasswordActivity, started with any
 * navigation data.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteF : ApprlRoute("n/PLUGIN_CHECK_PASSWORD_PAGE", "com.dalveren.pluginaccount.ui.changepassword.checkpassword.CheckPasswordActivity")
