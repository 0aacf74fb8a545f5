// Stand-in for the live-chat SDK's chat core (no registry serves it): the application's foreground observer, holding the callback told of it.
package com.dalveren.livechat.chatcore.util

import android.app.Application
import com.dalveren.livechat.chatcore.AppStateCallback

class AppLifecycleObserver(val application: Application) {
    var callback: AppStateCallback? = null
}
