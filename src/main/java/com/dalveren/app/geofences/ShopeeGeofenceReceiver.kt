/*
 * Handles geofence broadcasts when a feature flag is on and the event carries no error. For an
 * enter transition with a positive user id, it wraps the triggering geofences, user id and API
 * holder in a GeofenceWork. That work runs on the ANR looper thread's handler when the thread is
 * ready, and otherwise on the background executor. Each stage logs under the same tag, and every
 * other case returns without doing anything.
 */
package com.dalveren.app.geofences

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread
import com.dalveren.logger.manager.LoggerManager
import org.androidannotations.api.BackgroundExecutor

class ShopeeGeofenceReceiver : BroadcastReceiver() {

    @SuppressLint("LogNotTimber")
    override fun onReceive(context: Context?, intent: Intent?) {
        // The flag gates the whole receiver; with it off, nothing is parsed or logged.
        if (!ShopeeApplication.get().appComponent!!.featureFlags()
            .isEnabled("d39298252f03f70c94cfd87473b8750a065d65ea30b8982e1def2e96c1435ef1")
        ) {
            return
        }

        // A null intent, or an intent that yields no event, ends the call silently.
        val geofencingEvent: GeofencingEvent =
            GeofencingEvent.fromIntent(intent ?: return) ?: return

        LoggerManager.getInstance()
            .log(ShopeeApplication.get().appContext, "geofence_log_tag", "Received geofence event")

        // On error only the readable status string is logged, and no work is scheduled.
        if (geofencingEvent.hasError()) {
            val errorMessage = GeofenceStatusCodes
                .getStatusCodeString(geofencingEvent.errorCode)
            LoggerManager.getInstance()
                .log(ShopeeApplication.get().appContext, "geofence_log_tag", errorMessage)
            return
        }

        // Get the transition type.
        val geofenceTransition = geofencingEvent.geofenceTransition

        // Test that the reported transition was of interest.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            LoggerManager.getInstance()
                .log(
                    ShopeeApplication.get().appContext,
                    "geofence_log_tag",
                    "Received geofence enter event"
                )
            val triggeringGeofences = geofencingEvent.triggeringGeofences

            val userId =
                ShopeeApplication.get().appComponent!!.userStore().getAppUser().getUserId()
            val apiHolder = ShopeeApplication.get().appComponent!!.apiHolder()

            // Only positive user ids with a non-null context get work; zero or negative ids stop
            // here.
            if (userId > 0 && context != null) {
                LoggerManager.getInstance().log(
                    ShopeeApplication.get().appContext,
                    "geofence_log_tag",
                    triggeringGeofences.toString()
                )
                val geofenceWork = GeofenceWork(triggeringGeofences, userId, apiHolder)
                // The looper thread is used only when its handler exists and its thread has
                // started. A successful post returns, so the work is not also queued on the
                // executor.
                if (AnrLooperThread.isHandlerReady() && AnrLooperThread.isThreadStarted()) {
                    try {
                        AnrLooperThread.handler.post(
                            AnrExecutionPolicy.WrappedRunnable(geofenceWork)
                        )
                        return
                    } catch (t: Throwable) {
                        // If posting throws, the exception is dropped and control falls through to
                        // the background executor, so the work still runs once.
                        t.message
                    }
                }
                // Reached when the looper is not ready or posting failed.
                BackgroundExecutor.execute(geofenceWork)
            }
        }
    }

    companion object {
        const val RESULT_NONE = 0
    }
}
