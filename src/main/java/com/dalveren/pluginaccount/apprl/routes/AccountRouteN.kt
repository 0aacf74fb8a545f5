/*
 * Ties page path n/PLUGIN_LINE_AUTH_PAGE to LineAuthProxyActivity, opened through createIntent.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteN : ApprlRoute("n/PLUGIN_LINE_AUTH_PAGE", "com.dalveren.pluginaccount.socialmedia.line.LineAuthProxyActivity")
