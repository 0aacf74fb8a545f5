/*
 * Ties page path n/PLUGIN_LANGUAGE_SETTING_PAGE to LanguageSettingActivity, started with any
 * navigation data.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteM : ApprlRoute("n/PLUGIN_LANGUAGE_SETTING_PAGE", "com.dalveren.pluginaccount.ui.setting.language.LanguageSettingActivity")
