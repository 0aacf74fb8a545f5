package com.dalveren.sz.mediasdk.magicedit.biz.multivideo

import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectBiz
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectPresenter
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectView
import com.dalveren.sz.mediasdk.magicedit.track.MagicEffectTracker

/** The magic page's logic for a job of several videos. */
class MultiVideoPresenter(
    activity: EditPageBaseActivity,
    view: MagicEffectView,
    biz: MagicEffectBiz,
    tracker: MagicEffectTracker
) : MagicEffectPresenter(activity, view, biz, tracker)
