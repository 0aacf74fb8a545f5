package com.dalveren.app.react.sync

import android.os.IBinder
import com.dalveren.app.tracking.ReactTrackingManager
import com.garena.reactpush.ReactPushConfig
import com.garena.reactpush.track.TrackHandler
import com.garena.reactpush.v0.SyncListener
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/** The React push SDK's log lines, in the service's log. */
class LogCallback(private val service: NewBundleSyncService) : ReactPushConfig.LogHandler {
    override fun log(message: String) = service.log(message)
}

/** The sync's states, in the service's log. */
class StateCallback(private val service: NewBundleSyncService) : ReactPushConfig.StateHandler {
    override fun onStateChanged(state: String) = service.log("state: $state")
}

/** The SDK's events, in the service's log and to the React tracking. */
class TrackCallback(private val service: NewBundleSyncService) : TrackHandler {
    override fun track(event: String, data: Map<String, String>) {
        service.log("track: $event")
        ReactTrackingManager.tracker.track(event, data)
    }
}

/** A sync's end, with or without an update, lets the service stop once no sync runs. */
open class SyncCallback(private val service: NewBundleSyncService) : SyncListener {
    open val name = "sync"

    override fun onStart() = service.log("$name start")

    override fun onError(e: Exception) {
        service.log("$name error: $e")
        service.stopIfIdle()
    }

    override fun onResult(hasUpdate: Boolean) {
        service.log("$name result, hasUpdate: $hasUpdate")
        service.stopIfIdle()
    }
}

class ForceSyncCallback(service: NewBundleSyncService) : SyncCallback(service) {
    override val name = "forceSync"
}

/** The main app's cookies, sent with each request to their domain; cookies the server sets are kept. */
class CookieJarImpl(private val cookies: MutableList<Cookie>) : CookieJar {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val now = System.currentTimeMillis()
        synchronized(this.cookies) {
            this.cookies.removeAll { old ->
                old.expiresAt() < now || cookies.any {
                    it.name() == old.name() && it.domain() == old.domain() && it.path() == old.path()
                }
            }
            this.cookies.addAll(cookies.filter { it.expiresAt() >= now })
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        synchronized(cookies) { cookies.filter { it.matches(url) } }
}

/** The main app's process died: the service no longer reads its state. */
class ServiceDeathRecipient(private val service: NewBundleSyncService) : IBinder.DeathRecipient {
    override fun binderDied() {
        service.mainService = null
    }
}
