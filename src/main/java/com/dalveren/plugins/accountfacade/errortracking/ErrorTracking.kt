package com.dalveren.plugins.accountfacade.errortracking

import android.util.Log

/** Records a step of an account flow with its error code and message (the tracking server is not rebuilt: logged). */
class ErrorTracking {
    fun track(flow: ErrorTrackingFlow, step: ErrorTrackingStep, errorCode: Int?, message: String) {
        Log.i("AccountErrorTracking", "$flow $step $errorCode $message")
    }

    /** Records an error of a scene with its type, code and message. */
    fun trackError(scene: TrackingScene, type: TrackingErrorType, errorCode: Int?, message: String?) {
        Log.i("AccountErrorTracking", "$scene $type $errorCode $message")
    }
}
