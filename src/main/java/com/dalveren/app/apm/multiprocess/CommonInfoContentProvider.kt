/*
 * Answers cross-process requests through ContentProvider.call. It can return the current and
 * previous page ids from ApmManager's page-time manager, or the device id and user id from the
 * application's user session, or it can write an apt log line. Each overridden entry point first
 * offers its arguments to hook calls through the companion's perfEntry. When a hook reports that
 * it handled the call, its result is returned and the body is skipped. Otherwise query, getType,
 * insert, delete and update only record a LaunchTypeMonitor component event and return null or 0.
 */
package com.dalveren.app.apm.multiprocess

import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.app.apm.ApmManager
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.startup.BaseContentProvider
import com.dalveren.luban.module.launch2.launchtype.LaunchTypeEvents
import com.dalveren.luban.module.launch2.launchtype.LaunchTypeMonitor
import com.dalveren.monitor.trace.ComponentTracer
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

/**
 * Callers reach this through ContentResolver.call with a method name, and each reply Bundle stores
 * its value under that same name as the key.
 */
class CommonInfoContentProvider : BaseContentProvider() {

    override fun onCreate(): Boolean {
        // When perfEntry is set and ShPerfC.on accepts the empty argument list, ShPerfC.perf runs
        // with the same arguments and its Boolean becomes the result, which skips the tracing.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 5, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType)) {
            return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 5, arrayOf<Class<*>>(), Boolean::class.javaPrimitiveType) as Boolean
        }
        // Trace markers around the provider's creation
        ComponentTracer.begin("onCreate", "com/dalveren/app/apm/multiprocess/CommonInfoContentProvider", "provider")
        ComponentTracer.end("onCreate", "com/dalveren/app/apm/multiprocess/CommonInfoContentProvider", "provider")
        // Returning true reports the provider as loaded, and no state is prepared here.
        return true
    }

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        // Performance hooks may supply the result instead of the method body.
        val entry = perfEntry
        // The hook returns a two-slot array: slot 0 says whether it handled the call and slot 1
        // holds the Bundle to return.
        if (entry != null) {
            val hooked = ShPerfB.perf(arrayOf<Any?>(method, arg, extras), this, entry, false, 1, arrayOf<Class<*>>(String::class.java, String::class.java, Bundle::class.java), Bundle::class.java)
            if (hooked[0] as Boolean) {
                return hooked[1] as Bundle?
            }
        }
        val staticEntry = perfEntry
        if (staticEntry != null) {
            // This second variant passes the provider as the first argument rather than as the
            // receiver, with a null receiver and the flag set to true.
            val hooked = ShPerfB.perf(arrayOf<Any?>(this, method, arg, extras), null, staticEntry, true, 568519, arrayOf<Class<*>>(CommonInfoContentProvider::class.java, String::class.java, String::class.java, Bundle::class.java), Bundle::class.java)
            if (hooked[0] as Boolean) {
                return hooked[1] as Bundle?
            }
        }
        // The event is recorded before the third hook check, so a call that the third hook answers
        // is still counted.
        LaunchTypeMonitor.record(LaunchTypeEvents.componentEvent(this, "call"))
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(method, arg, extras), this, perfEntry, false, 568520, arrayOf<Class<*>>(String::class.java, String::class.java, Bundle::class.java), Bundle::class.java)) {
            return ShPerfC.perf(arrayOf<Any?>(method, arg, extras), this, perfEntry, false, 568520, arrayOf<Class<*>>(String::class.java, String::class.java, Bundle::class.java), Bundle::class.java) as Bundle?
        }
        // Any Throwable raised while building the reply becomes a null result, so the calling
        // process sees the same answer as for an unknown method.
        return try {
            when (method) {
                "currentPageId" -> Bundle().apply {
                    putString(
                        "currentPageId",
                        ApmManager.getInstance().getPageTimeManager().pageId
                    )
                }
                "fromPageId" -> Bundle().apply {
                    putString(
                        "fromPageId",
                        ApmManager.getInstance().getPageTimeManager().getFromPageId()
                    )
                }
                "deviceId" -> Bundle().apply {
                    putString(
                        "deviceId",
                        ShopeeApplication.getInstance().userSession.deviceStore().deviceId
                    )
                }
                "userId" -> Bundle().apply {
                    // The userId is stored with putLong, so callers must read it with getLong,
                    // while the other ids are strings.
                    putLong(
                        "userId",
                        ShopeeApplication.getInstance().userSession.loginStore().getUserInfo().userId
                    )
                }
                "aptlog" -> Bundle().apply {
                    // This logs arg, or an empty string when arg is null, and replies with an
                    // empty Bundle, which lets a caller tell success apart from the null of an
                    // error or an unknown method.
                    ApmManager.aptLog(arg ?: "")
                }
                else -> {
                    // Unrecognised method names get null.
                    null
                }
            }
        } catch (t: Throwable) {
            null
        }
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // ShPerfA.perf returns a model whose on flag tells whether a hook handled the query, and
        // its result is then cast to Cursor.
        val model = ShPerfA.perf(arrayOf<Any?>(uri, projection, selection, selectionArgs, sortOrder), this, perfEntry, false, 6, arrayOf<Class<*>>(Uri::class.java, Array<String>::class.java, String::class.java, Array<String>::class.java, String::class.java), Cursor::class.java)
        if (model.on) {
            return model.result as Cursor?
        }
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(this, uri, projection, selection, selectionArgs, sortOrder), null, perfEntry, true, 568514, arrayOf<Class<*>>(CommonInfoContentProvider::class.java, Uri::class.java, Array<String>::class.java, String::class.java, Array<String>::class.java, String::class.java), Cursor::class.java)) {
            return ShPerfC.perf(arrayOf<Any?>(this, uri, projection, selection, selectionArgs, sortOrder), null, perfEntry, true, 568514, arrayOf<Class<*>>(CommonInfoContentProvider::class.java, Uri::class.java, Array<String>::class.java, String::class.java, Array<String>::class.java, String::class.java), Cursor::class.java) as Cursor?
        }
        LaunchTypeMonitor.record(LaunchTypeEvents.componentEvent(this, "query"))
        // No rows are served, so every caller that gets this far receives a null Cursor.
        return null
    }

    override fun getType(uri: Uri): String? {
        val model = ShPerfA.perf(arrayOf<Any?>(uri), this, perfEntry, false, 3, arrayOf<Class<*>>(Uri::class.java), String::class.java)
        if (model.on) {
            return model.result as String?
        }
        val staticModel = ShPerfA.perf(arrayOf<Any?>(this, uri), null, perfEntry, true, 568515, arrayOf<Class<*>>(CommonInfoContentProvider::class.java, Uri::class.java), String::class.java)
        if (staticModel.on) {
            return staticModel.result as String?
        }
        LaunchTypeMonitor.record(LaunchTypeEvents.componentEvent(this, "getType"))
        // No MIME type is declared for any Uri that reaches this point.
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val entry = perfEntry
        if (entry != null) {
            val hooked = ShPerfB.perf(arrayOf<Any?>(uri, values), this, entry, false, 4, arrayOf<Class<*>>(Uri::class.java, ContentValues::class.java), Uri::class.java)
            if (hooked[0] as Boolean) {
                return hooked[1] as Uri?
            }
        }
        val staticEntry = perfEntry
        if (staticEntry != null) {
            val hooked = ShPerfB.perf(arrayOf<Any?>(this, uri, values), null, staticEntry, true, 568516, arrayOf<Class<*>>(CommonInfoContentProvider::class.java, Uri::class.java, ContentValues::class.java), Uri::class.java)
            if (hooked[0] as Boolean) {
                return hooked[1] as Uri?
            }
        }
        LaunchTypeMonitor.record(LaunchTypeEvents.componentEvent(this, "insert"))
        // Nothing is stored, and null signals that no new row Uri exists.
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(uri, selection, selectionArgs), this, perfEntry, false, 2, arrayOf<Class<*>>(Uri::class.java, String::class.java, Array<String>::class.java), Int::class.javaPrimitiveType)) {
            return ShPerfC.perf(arrayOf<Any?>(uri, selection, selectionArgs), this, perfEntry, false, 2, arrayOf<Class<*>>(Uri::class.java, String::class.java, Array<String>::class.java), Int::class.javaPrimitiveType) as Int
        }
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(this, uri, selection, selectionArgs), null, perfEntry, true, 568517, arrayOf<Class<*>>(CommonInfoContentProvider::class.java, Uri::class.java, String::class.java, Array<String>::class.java), Int::class.javaPrimitiveType)) {
            return ShPerfC.perf(arrayOf<Any?>(this, uri, selection, selectionArgs), null, perfEntry, true, 568517, arrayOf<Class<*>>(CommonInfoContentProvider::class.java, Uri::class.java, String::class.java, Array<String>::class.java), Int::class.javaPrimitiveType) as Int
        }
        LaunchTypeMonitor.record(LaunchTypeEvents.componentEvent(this, "delete"))
        // Zero rows are reported as deleted.
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        val entry = perfEntry
        if (entry != null) {
            val hooked = ShPerfB.perf(arrayOf<Any?>(uri, values, selection, selectionArgs), this, entry, false, 7, arrayOf<Class<*>>(Uri::class.java, ContentValues::class.java, String::class.java, Array<String>::class.java), Int::class.javaPrimitiveType)
            if (hooked[0] as Boolean) {
                return hooked[1] as Int
            }
        }
        // Unlike the first check, this one uses the ShPerfA model form, reading on and result
        // instead of array slots.
        val model = ShPerfA.perf(arrayOf<Any?>(this, uri, values, selection, selectionArgs), null, perfEntry, true, 568518, arrayOf<Class<*>>(CommonInfoContentProvider::class.java, Uri::class.java, ContentValues::class.java, String::class.java, Array<String>::class.java), Int::class.javaPrimitiveType)
        if (model.on) {
            return model.result as Int
        }
        LaunchTypeMonitor.record(LaunchTypeEvents.componentEvent(this, "update"))
        // Zero rows are reported as updated.
        return 0
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
