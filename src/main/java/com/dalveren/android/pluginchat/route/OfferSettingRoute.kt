package com.dalveren.android.pluginchat.route

import com.dalveren.navigator.routing.ApprlRoute

/**
 * The chat plugin's offer setting page.
 */
class OfferSettingRoute : ApprlRoute("n/PLUGIN_OFFER_SETTING_PAGE", "com.dalveren.android.pluginchat.ui.setting.offersetting.OfferSettingActivity")
