/*
 * Forwards product-item events from the script runtime to a FacebookTracker, which is built once
 * per module with the application instance.
 */
package com.dalveren.app.dre.instantmodule

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.tracking.FacebookTracker
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.instantmodule.DREFacebookTrackerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext

@InstantModuleComponent("DREFacebookTracker")
class DREFacebookTrackerModule(context: InstantModuleContext) : DREFacebookTrackerSpec(context) {
    private val facebookTracker = FacebookTracker(ShopeeApplication.instance)
    override fun trackAction(action: String?, data: String?) {
    }

    override fun logProductItem(data: String?) {
        // A null payload is dropped without calling the tracker, and there is no promise to report
        // it.
        if (data != null) {
            facebookTracker.logProductItem(data)
        }
    }
}
