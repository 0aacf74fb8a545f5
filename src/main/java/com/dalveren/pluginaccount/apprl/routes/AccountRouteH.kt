/*
 * Ties page path n/PLUGIN_PHONE_VERIFY_PAGE to PhoneVerifyActivity, started with any navigation
 * data.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteH : ApprlRoute("n/PLUGIN_PHONE_VERIFY_PAGE", "com.dalveren.pluginaccount.ui.changepassword.phoneverify.PhoneVerifyActivity")
