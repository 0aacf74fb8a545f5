/*
 * Forwards tracking calls from the rendering engine to the tracker provider, which both methods
 * cast to FirebaseTrackerImpl before use; setScreenName parses a JSON screen payload and needs the
 * host activity, while trackAction passes the name and raw data on unparsed.
 */
package com.dalveren.app.dre.instantmodule.mepage

import com.dalveren.addon.common.GsonHolder
import com.dalveren.addon.firebasetracker.FirebaseTrackerProvider
import com.dalveren.addon.firebasetracker.proto.ScreenNameProto
import com.dalveren.addon.firebasetracker.proto.TrackActionProto
import com.dalveren.app.apm.ApmLogger
import com.dalveren.app.react.modules.app.tracker.FirebaseTrackerImpl
import com.dalveren.leego.annotation.InstantModuleComponent
import com.dalveren.leego.js.core.instantmodule.DREFirebaseTrackerSpec
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext

@InstantModuleComponent("DREFirebaseTracker")
class DREFirebaseTrackerModule(
    private val instantModuleContext: InstantModuleContext?,
    private val firebaseTrackerProvider: FirebaseTrackerProvider?,
) : DREFirebaseTrackerSpec(instantModuleContext) {
    override fun setScreenName(tag: Double, data: String?) {
        try {
            // Parsing comes before the activity check, so malformed JSON is reported even when no
            // activity is attached.
            val screenNameProto = GsonHolder.gson.fromJson(data, ScreenNameProto::class.java)
            val activity = instantModuleContext?.dreActivity ?: return
            firebaseTrackerProvider ?: return
            val firebaseTrackerProviderImpl = firebaseTrackerProvider as FirebaseTrackerImpl
            firebaseTrackerProviderImpl.trackScreen(activity, screenNameProto)
        } catch (e: Exception) {
            ApmLogger.getInstance().reportException(e)
        }
    }

    override fun trackAction(name: String?, data: String?) {
        // Unlike setScreenName this has no try block, so an exception from the cast or the send
        // reaches the caller instead of being reported.
        firebaseTrackerProvider ?: return
        val trackActionProto = TrackActionProto(name, data)
        val firebaseTrackerProviderImpl = firebaseTrackerProvider as FirebaseTrackerImpl
        firebaseTrackerProviderImpl.sendAction(trackActionProto)
    }
}
