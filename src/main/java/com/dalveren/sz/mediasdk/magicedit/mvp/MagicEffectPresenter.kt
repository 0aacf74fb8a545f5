package com.dalveren.sz.mediasdk.magicedit.mvp

import android.app.Activity
import android.content.Intent
import com.dalveren.sz.mediasdk.editpage.base.EditPageBaseActivity
import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig
import com.dalveren.sz.mediasdk.magicedit.track.MagicEffectTracker
import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog

/**
 * The magic page's logic: done keeps the picked magic on the job's edit and hands the edit page
 * whether it changed ("has_edit") with the media ("magic_entity"); back asks before it drops the pick.
 */
abstract class MagicEffectPresenter(
    val activity: EditPageBaseActivity,
    val view: MagicEffectView,
    val biz: MagicEffectBiz,
    val tracker: MagicEffectTracker
) {

    /** Told once the page is made. */
    interface Callback {
        fun onCreated()
    }

    var callback: Callback? = null

    /** The edit page instance the page belongs to. */
    var editPageId: String = ""

    open fun onWindowFocusChanged(hasFocus: Boolean) {}

    /** The page's player: played once, not looped. */
    open fun getPlayerConfig(): SSZBusinessPlayerConfig? = SSZBusinessPlayerConfig.Builder().build()

    fun done() {
        val changed = view.hasChanged()
        if (changed) {
            biz.applyMagic(view.getSelectedMagic())
        }
        tracker.reporter.reportExit()
        val data = Intent()
        data.putExtra("has_edit", changed)
        data.putExtra("magic_entity", biz.bottomBarEntity)
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }

    fun handleBack() {
        tracker.reporter.reportBack()
        ConfirmDialog().show(activity, object : ConfirmDialog.Listener {
            override fun onYesClick() {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }

            override fun onDismiss() {}
        })
    }

    open fun release() {
        view.release()
    }
}
