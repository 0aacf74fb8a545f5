package com.dalveren.sz.mediasdk.magicedit.biz.onevideo

import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectBiz
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectPresenter
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectView
import com.dalveren.sz.mediasdk.magicedit.track.MagicEffectTracker

/** The magic page's logic for one video. */
class OneVideoPresenter(
    activity: EditPageBaseActivity,
    view: MagicEffectView,
    biz: MagicEffectBiz,
    tracker: MagicEffectTracker
) : MagicEffectPresenter(activity, view, biz, tracker)
