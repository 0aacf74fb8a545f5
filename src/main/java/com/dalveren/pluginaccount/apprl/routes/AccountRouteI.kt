/*
 * Ties page path n/PLUGIN_MAIL_SETTING_PAGE to MailSettingActivity, started with any navigation
 * data.
 */
package com.dalveren.pluginaccount.apprl.routes

import com.dalveren.navigator.routing.ApprlRoute

class AccountRouteI : ApprlRoute("n/PLUGIN_MAIL_SETTING_PAGE", "com.dalveren.pluginaccount.ui.changepassword.mailsetting.MailSettingActivity")
