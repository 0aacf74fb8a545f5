/*
 * Names the one-video magic page's events magic_select_page, where the multi-video tracker uses
 * multi_video_magic_select_page; everything else comes from MagicEffectTracker.
 */
package com.dalveren.sz.mediasdk.magicedit.biz.onevideo

import android.app.Activity
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectBiz
import com.dalveren.sz.mediasdk.magicedit.track.MagicEffectTracker

/** The magic page's events for one video. */
class OneVideoTracker(activity: Activity, biz: MagicEffectBiz) : MagicEffectTracker(activity, biz) {
    override val pageName: String = "magic_select_page"
}
