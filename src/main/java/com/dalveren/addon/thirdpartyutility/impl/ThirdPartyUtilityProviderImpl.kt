package com.dalveren.addon.thirdpartyutility.impl

import android.content.Intent
import android.net.Uri
import com.dalveren.addon.thirdpartyutility.ThirdPartyUtilityProvider
import com.dalveren.addon.thirdpartyutility.proto.ThirdPartyBackButtonRequest

/**
 * The back button leads to the route's deep link, `scheme://action` with the route's extra as its
 * query; with no delegate to show it, the page is told so.
 */
class ThirdPartyUtilityProviderImpl(private val deps: ThirdPartyDeps) : ThirdPartyUtilityProvider {

    override fun showThirdPartyBackButton(request: ThirdPartyBackButtonRequest?, callback: (String?) -> Unit) {
        val route = request?.route ?: return callback("Route is required")
        val delegate = deps.delegate ?: return callback("Third party back button is not supported")
        val link = Uri.Builder().scheme(route.scheme).authority(route.action)
            .apply { route.extra?.let { encodedQuery(it) } }.build()
        val intent = Intent(Intent.ACTION_VIEW, link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        delegate.showBackButton(request.title?.takeIf { it.isNotBlank() } ?: "Back", intent, callback)
    }
}
