/*
 * Ties page path n/PLUGIN_PHONE_ASK_PAGE to PhoneAskActivity, started with any navigation data.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteG : ApprlRoute("n/PLUGIN_PHONE_ASK_PAGE", "com.dalveren.pluginaccount.ui.changepassword.phoneask.PhoneAskActivity")
