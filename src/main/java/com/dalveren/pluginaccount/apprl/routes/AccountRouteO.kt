/*
 * Ties page path n/PLUGIN_LINE_REAUTH_PAGE to LineReAuthActivity, opened through createIntent.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteO : ApprlRoute("n/PLUGIN_LINE_REAUTH_PAGE", "com.dalveren.pluginaccount.socialmedia.line.LineReAuthActivity")
