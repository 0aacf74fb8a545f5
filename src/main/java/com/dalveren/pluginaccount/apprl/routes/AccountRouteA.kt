/*
 * Ties page path n/PLUGIN_EDIT_BIO_PAGE to screen EditProfileBioActivity, opened through
 * createIntent.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteA : ApprlRoute("n/PLUGIN_EDIT_BIO_PAGE", "com.dalveren.pluginaccount.ui.editprofile.bio.EditProfileBioActivity")
