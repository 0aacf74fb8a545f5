/*
 * Ties page path n/PLUGIN_IDENTITY_INFORMATION_PAGE to IdentityInformationActivity, started with
 * any navigation data.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteE : ApprlRoute("n/PLUGIN_IDENTITY_INFORMATION_PAGE", "com.dalveren.pluginaccount.ui.editprofile.identity.IdentityInformationActivity")
