/*
 * Opens a URL from script as an ACTION_VIEW intent on the tracked activity. The outcome goes back
 * through the promise: it resolves to true on success and is rejected for an empty URL or any
 * failure while building or starting the intent.
 */
package com.dalveren.app.dre.instantmodule

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.facebook.react.bridge.JSApplicationIllegalArgumentException
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DRELinkingSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext

@InstantModuleComponent("DRELinking")
class DRELinkingModule(context: InstantModuleContext) : DRELinkingSpec(context) {

    override fun openURL(url: String?, promise: DREPromise?) {

        // Null and empty URLs are rejected before any intent is built.
        if(url.isNullOrEmpty()){
            promise?.reject(JSApplicationIllegalArgumentException("Invalid URL: $url"))
            return
        }

        try {

            val activity : Activity? = ShopeeApplication.getInstance().userSession.activityTracker().activity
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url).normalizeScheme())
            // Links that resolve outside this app are started in a new task
            if (ShopeeApplication.getInstance().packageName != (intent.resolveActivity(
                    ShopeeApplication.getInstance().packageManager
                )?.packageName ?: "")
            ) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            // A null tracked activity throws here, and the catch turns that into a rejection
            // carrying the exception message.
            activity!!.startActivity(intent)
            promise?.resolve(true)
        } catch (ex: Exception) {
            promise?.reject(JSApplicationIllegalArgumentException("Could not open URL '" + url+"': "+ex.message))
        }
    }
}
