package com.dalveren.addon.thirdpartyutility.impl

import android.content.Intent

/** Shows the back button on the screen in front; tapping it starts [intent]. */
fun interface ThirdPartyUtilityDelegate {
    fun showBackButton(title: String, intent: Intent, callback: (String?) -> Unit)
}
