/*
 * Runs the magic effect edit page as one of two MVP stacks, multi-video or single-video, chosen by
 * the is_multi_video intent extra (false when the extra is absent). initView builds the biz,
 * tracker, view and presenter for that kind, links them together and hands the intent to the biz.
 * After super.onCreate, onCreate passes on the page id, reports entry and fires the presenter
 * callback. Window focus, back presses and player config are forwarded to the presenter. The
 * finish handler releases the presenter and drops it, after which these forwarded calls do
 * nothing.
 */
package com.dalveren.sz.mediasdk.magicedit.activity

import android.os.Bundle
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig
import com.dalveren.sz.mediasdk.magicedit.biz.multivideo.MultiVideoBiz
import com.dalveren.sz.mediasdk.magicedit.biz.multivideo.MultiVideoPresenter
import com.dalveren.sz.mediasdk.magicedit.biz.multivideo.MultiVideoTracker
import com.dalveren.sz.mediasdk.magicedit.biz.multivideo.MultiVideoView
import com.dalveren.sz.mediasdk.magicedit.biz.onevideo.OneVideoBiz
import com.dalveren.sz.mediasdk.magicedit.biz.onevideo.OneVideoPresenter
import com.dalveren.sz.mediasdk.magicedit.biz.onevideo.OneVideoTracker
import com.dalveren.sz.mediasdk.magicedit.biz.onevideo.OneVideoView
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectBiz
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectPresenter
import com.dalveren.sz.mediasdk.magicedit.mvp.MagicEffectView
import com.dalveren.sz.mediasdk.magicedit.track.MagicEffectTracker

class SSZMagicEffectEditNewActivity : EditPageBaseActivity() {

    companion object {
        private const val TAG = "SSZMagicEffectEditNewActivity"
    }

    private var presenter: MagicEffectPresenter? = null

    override fun initView() {
        setContentView(R.layout.media_sdk_activity_magic_effect_edit)
        val rootView = window.decorView
        val isMultiVideo = intent.getBooleanExtra("is_multi_video", false)
        androidx.appcompat.d.f("create, isMultiVideo: ", isMultiVideo, "MagicEffectEditFactory")
        // All four parts are chosen by the same flag, so the biz, tracker, view and presenter
        // always belong to one kind.
        val biz: MagicEffectBiz = if (isMultiVideo) {
            MultiVideoBiz()
        } else {
            OneVideoBiz()
        }
        val tracker: MagicEffectTracker = if (isMultiVideo) {
            MultiVideoTracker(this, biz)
        } else {
            OneVideoTracker(this, biz)
        }
        val view: MagicEffectView = if (isMultiVideo) {
            MultiVideoView(this, rootView)
        } else {
            OneVideoView(this, rootView)
        }
        val presenter: MagicEffectPresenter = if (isMultiVideo) {
            MultiVideoPresenter(this, view, biz, tracker)
        } else {
            OneVideoPresenter(this, view, biz, tracker)
        }
        // The tracker and view exist before the presenter, so their links are set afterwards: the
        // tracker gets the view's track view, and the view gets the presenter.
        tracker.view = view.trackView
        view.presenter = presenter


        // The intent reaches the biz only after the links are in place, and the presenter is
        // stored last.
        presenter.biz.handleIntent(intent)
        this.presenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every step here is skipped while presenter is still null.
        presenter?.editPageId = editPageId // 把 id 透传到 presenter
        presenter?.let {
            with(it.tracker) {
                reporter.reportEnter(pageInfo.getJobId(), pageInfo.getPageName())
            }
            it.callback?.onCreated()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Forwarded to the presenter before the base class handles the change.
        presenter?.onWindowFocusChanged(hasFocus) // 窗口焦点变化时
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Releasing and then clearing the field turns the later safe calls into no-ops. For example,
     * getPlayerConfig then returns null.
     */
    override fun handleFinishState(isPausedReleased: Boolean) {
        androidx.appcompat.d.f("doReleaseResource: isPausedReleased = ", isPausedReleased, TAG)
        presenter?.release()
        presenter = null
    }

    override fun shouldInterceptBack(): Boolean {
        return false
    }

    /**
     * Returns true even when presenter is null, so the back press is always consumed here.
     */
    override fun handleBackPress(): Boolean {
        presenter?.handleBack()
        return true
    }

    override fun getPlayerConfig(): SSZBusinessPlayerConfig? {
        return presenter?.getPlayerConfig()
    }
}
