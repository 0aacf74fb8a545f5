/*
 * Sets up the media SDK entirely inside the constructor of the application object. Logging is
 * initialised first. The process-lifecycle observer then gets a fresh empty listener list, and its
 * registration is queued on a background thread. After that the application context is handed to
 * several static holders, and reporter, key-event and media-utils hooks are assigned to static
 * fields, so all of them are in place once construction returns.
 */
package com.dalveren.sz.mediasdk

import android.content.Context
import androidx.annotation.Keep
import androidx.biometric.b0
import com.garena.android.appkit.thread.ThreadManager
import com.dalveren.app.camera.ContextRunnable
import com.dalveren.luban.core.LubanCore
import com.dalveren.sdk.application.BaseApplication
import com.dalveren.sz.log.LogManager
import com.dalveren.sz.mediasdk.keyevent.KeyEventHandler
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import com.dalveren.sz.mediasdk.mediautils.utils.MediaUtilsConfig
import com.dalveren.sz.mediasdk.report.download.DownloadReporter
import com.dalveren.sz.videoengine.consts.VideoEngineConsts

@Keep
open class MediaSDKSupportApplication(application: Context) : BaseApplication(application) {
    @JvmField
    val mContext: Context = application

    init {
        LogManager.init(mContext)

        val observer = MediaSDKProcessLifecycleObserver.Holder.INSTANCE
        // Replacing the list before registration is queued drops any listeners the shared observer
        // held before.
        observer.listeners = ArrayList()
        ThreadManager.getInstance().execute(ObserverRegistrationTask(observer))
        com.facebook.util.ContextProvider.setContext(mContext)
        // Stores the application context of the given Context, not the Context itself.
        AppContextHolder.appContext = mContext.applicationContext

        bolts.k.c(ContextRunnable(mContext.applicationContext, 1))

        VideoEngineConsts.sdkVersion = "1.55.3"
        android.support.v4.media.a.b_4 = DownloadReporter()
        KeyEventHandler.callback = androidx.constraintlayout.widget.h()
        MediaUtilsConfig.provider = b0()

        bolts.k.c(LubanCore.initTask)
    }

    /**
     * Returns the constructor's Context as given, which may differ from its applicationContext.
     */
    open val applicationContext: Context
        get() = mContext
}
