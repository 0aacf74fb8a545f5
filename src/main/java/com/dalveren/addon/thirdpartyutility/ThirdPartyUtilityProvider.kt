package com.dalveren.addon.thirdpartyutility

import com.dalveren.addon.thirdpartyutility.proto.ThirdPartyBackButtonRequest

/**
 * Helps a page opened from another app: shows a button that leads back to it. The callback gets
 * null when the button shows, else why not.
 */
interface ThirdPartyUtilityProvider {
    fun showThirdPartyBackButton(request: ThirdPartyBackButtonRequest?, callback: (String?) -> Unit)
}
