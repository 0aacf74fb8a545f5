package com.dalveren.sz.mediasdk

import android.content.Context
import androidx.annotation.Keep

/**
 * The media SDK's one application object, made at the app's start (launch task `mediaSdk`) and
 * reached from anywhere through get().
 */
@Keep
class MediaSDKSupportLibrary(application: Context) : MediaSDKSupportApplication(application) {

    init {
        instance = this
    }

    companion object {
        private lateinit var instance: MediaSDKSupportLibrary

        @JvmStatic
        fun get(): MediaSDKSupportLibrary = instance

        /** Makes the application object from the context's application when the start has not. */
        @JvmStatic
        @Synchronized
        fun initWith(context: Context?) {
            if (!::instance.isInitialized && context != null) {
                MediaSDKSupportLibrary(context.applicationContext)
            }
        }
    }
}
