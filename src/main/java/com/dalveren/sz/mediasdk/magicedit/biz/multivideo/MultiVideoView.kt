package com.dalveren.sz.mediasdk.magicedit.biz.multivideo

import android.view.View
import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectView

/** The magic page's views for a job of several videos: the media plays whole. */
class MultiVideoView(activity: EditPageBaseActivity, rootView: View) : MagicEffectView(activity, rootView)
