/*
 * Bridges script location calls to a LocationHelper that the host installs with init and removes
 * with destroy or invalidate. getLocation moves to the UI thread and calls runGetLocation, which
 * parses the JSON options and asks the helper's locator for a location through a LocationCallback.
 * getCachedLocation answers directly from the locator's cached value. Both calls answer
 * LocationData2(status 0, errorCode 2) when no helper is installed, and onActivityResult forwards
 * activity results to the locator.
 */
package com.dalveren.app.dre.instantmodule

import android.content.Intent
import com.facebook.react.bridge.UiThreadUtil
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils
import com.dalveren.addon.location.proto.GetCachedLocationResponse
import com.dalveren.addon.location.proto.LocationData2
import com.dalveren.addon.location.proto.LocationRequest
import com.dalveren.addon.permissions.PermissionChecker
import com.dalveren.app.application.MainApplication
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.DRELocationSpec
import com.dalveren.leego.js.core.instantmodule.IActivityResult
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import com.dalveren.leego.js.core.instantmodule.PromiseResolver

@InstantModuleComponent("DRELocation")
class DRELocationModule(
    context: InstantModuleContext
) : DRELocationSpec(context), IActivityResult
{

    companion object {
        const val MODULE_NAME = "DRELocation"

        fun runGetLocation(
            promise: DREPromise?,
            options: String?,
            module: DRELocationModule
        ) {
            // The resolver goes to LocationCallback for the locator request, or is resolved
            // directly when no helper exists.
            val resolver = PromiseResolver<LocationData2?>(promise)
            val request: LocationRequest? = JsonUtils.fromJson(
                obj = options,
                type = LocationRequest::class.java
            )

            // request.let runs even when request is null, so this body always executes.
            request.let { locationRequest ->
                synchronized(DRELocationModule::class.java) {

                    // The helper is read once into a local under a lock on the class object, so
                    // the later steps all use that one value.
                    val locationHelper = module.helper
                    if (locationHelper != null) {
                        // The activity may be null here and is passed on to the locator without a
                        // check.
                        val trackerActivity = MainApplication.getInstance().component.activityTracker().activity
                        val callback = LocationCallback(resolver)
                        // Precise mode is asked for only when isPrecise is exactly true, so a null
                        // request or a null flag means non-precise. The second boolean is always
                        // false.
                        locationHelper.locator.requestLocation(
                            trackerActivity,
                            locationHelper.permissionChecker,
                            locationRequest?.isPrecise == true,
                            false,
                            callback
                        )

                    } else {
                        resolver.resolve(
                            LocationData2(
                                status = 0,
                                errorCode = 2
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Location helper bound to the permission checker passed to [init]
     */
    var helper: LocationHelper? = null

    /**
     * Clears the helper if it was created with the given permission checker
     * @param instance
     */
    @Synchronized
    fun destroy(instance: PermissionChecker) {
        // The helper is cleared only when it was built with an equal checker, so a destroy for an
        // older checker leaves a newer helper in place. With no helper, nothing happens.
        helper.let {
            if (it?.permissionChecker == instance) {
                helper = null
            }
        }
    }

    @Synchronized
    override fun getCachedLocation(options: String?, promise: DREPromise?) {
        val resolver = PromiseResolver<Any>(promise)

        // With no helper, the answer matches runGetLocation's no-helper result instead of a
        // BridgeResults value.
        if (helper == null) {
            resolver.resolve(LocationData2(status = 0, errorCode = 2))
            return
        }

        helper?.let {locationHelper->

            val location = locationHelper.locator.cachedLocation

            // A missing cached value still resolves as success, just with no payload.
            if (location == null) {
                resolver.resolve(BridgeResults.success())
            } else {
                // The cached location already has the GetCachedLocationResponse type, so it is
                // passed on without conversion.
                val response: GetCachedLocationResponse = location
                resolver.resolve(
                    BridgeResults.success(response)
                )
            }
        }
    }

    @Synchronized
    fun init(checker: PermissionChecker) {
        // Repeated init calls keep the first helper and ignore the new checker until destroy or
        // invalidate clears it.
        if (helper == null) {
            val locator =
                LocationHelper.locator
            helper = LocationHelper(locator, checker)
        }
    }

    @Synchronized
    override fun invalidate() {
        // Unlike destroy, this drops the helper no matter which checker created it.
        helper = null
    }

    @Synchronized
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        helper?.let {
            val trackerActivity = MainApplication.getInstance().component.activityTracker().activity

            // Activity results that arrive while no activity is tracked are dropped.
            if(trackerActivity!=null){
                it.locator.handleActivityResult(
                    trackerActivity,
                    requestCode,
                    resultCode
                )
            }

        }
    }

    override fun getLocation(
        options: Double,
        options2: String?,
        promise: DREPromise?
    ) {
        val pro = promise
        val opts = options2
        // The request is posted to the UI thread, so getLocation returns before the locator is
        // asked.
        UiThreadUtil.runOnUiThread { runGetLocation(pro, opts, this) }
    }
}
