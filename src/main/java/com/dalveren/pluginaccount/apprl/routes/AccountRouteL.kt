/*
 * Ties page path n/PLUGIN_SOCIAL_ACCOUNTS_PAGE to SocialAccountsActivity, started with any
 * navigation data.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteL : ApprlRoute("n/PLUGIN_SOCIAL_ACCOUNTS_PAGE", "com.dalveren.pluginaccount.ui.socialaccounts.SocialAccountsActivity")
