/*
 * Ties page path n/PLUGIN_EDIT_PROFILE_NICKNAME_PAGE to EditNicknameActivity; createIntent sets
 * its class and data extra.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteB : ApprlRoute("n/PLUGIN_EDIT_PROFILE_NICKNAME_PAGE", "com.dalveren.pluginaccount.ui.editprofile.nickname.EditNicknameActivity")
