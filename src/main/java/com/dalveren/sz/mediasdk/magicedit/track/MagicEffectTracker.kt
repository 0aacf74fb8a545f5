package com.dalveren.sz.mediasdk.magicedit.track

import android.app.Activity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.dalveren.sz.mediasdk.magic.MagicEffectSelectView
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectBiz
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder

/** The magic page's events, reported through the SDK's analytics with the page's media index. */
abstract class MagicEffectTracker(val activity: Activity, val biz: MagicEffectBiz) {

    /** The page as its events name it. */
    interface PageInfo {
        fun getJobId(): String
        fun getPageName(): String
    }

    /** The select view the events read the picked magic from. */
    var view: MagicEffectSelectView? = null

    abstract val pageName: String

    val pageInfo: PageInfo = object : PageInfo {
        override fun getJobId(): String = biz.jobId
        override fun getPageName(): String = pageName
    }

    val reporter = Reporter()

    inner class Reporter {
        fun reportEnter(jobId: String, pageName: String) {
            BiTrackHolder.instance.trackPageEnter(jobId, biz.resourceIndex)
        }

        fun reportBack() {
            BiTrackHolder.instance.trackBackPress(biz.jobId, biz.resourceIndex)
        }

        fun reportExit() {
            BiTrackHolder.instance.trackPageExit(biz.jobId, magicParams(), biz.resourceIndex)
        }
    }

    /** [{"magic_id": picked magic's uuid}], "" without one. */
    fun magicParams(): JsonArray {
        val params = JsonObject()
        params.addProperty("magic_id", view?.editSelectMagic?.uuid ?: "")
        return JsonArray().apply { add(params) }
    }
}
