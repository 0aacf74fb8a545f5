/*
 * Ties page path n/PLUGIN_EDIT_PROFILE_PAGE to EditProfileActivity, opened through createIntent.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRoutePage : ApprlRoute("n/PLUGIN_EDIT_PROFILE_PAGE", "com.dalveren.pluginaccount.ui.editprofile.EditProfileActivity")
