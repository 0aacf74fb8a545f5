package com.dalveren.sz.mediasdk.magicedit.biz.multivideo

import android.app.Activity
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectBiz
import com.dalveren.sz.mediasdk.magicedit.track.MagicEffectTracker

/** The magic page's events for a job of several videos. */
class MultiVideoTracker(activity: Activity, biz: MagicEffectBiz) : MagicEffectTracker(activity, biz) {
    override val pageName: String = "multi_video_magic_select_page"
}
