package com.dalveren.sz.mediasdk.album.preview.activity

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.dalveren.sz.mediasdk.album.preview.PreviewActionHandler
import com.dalveren.sz.mediasdk.album.preview.repo.PreviewRepository
import com.dalveren.sz.mediasdk.album.preview.utils.BackGestureHelper

// The preview screen's callbacks, each bound to the screen (or handler) it works for.

/** Hides the toast once its time is up. */
class HideToastTask(private val activity: SSZBasePreviewActivity) : Runnable {
    override fun run() {
        activity.binding.tvToast.visibility = View.GONE
    }
}

/** Closes the screen after the back action's exit transition. */
class BackActionRunnable(private val activity: SSZBasePreviewActivity) : Runnable {
    override fun run() = activity.finishActivity()
}

/** Closes the screen after a back press's exit transition. */
class BackPressRunnable(private val activity: SSZBasePreviewActivity) : Runnable {
    override fun run() = activity.finishActivity()
}

/** With the bottom panel hidden, "next" selects the page shown and leaves through back. */
class NextPageAction(private val activity: SSZBasePreviewActivity) : Runnable {
    override fun run() = activity.onBackPressed()
}

/** "Next" goes on to the business once the page shown is selected. */
class NextPageCallbackAction(private val actionHandler: PreviewActionHandler) : Runnable {
    override fun run() = actionHandler.sendAction("ACTION_NEXT")
}

/** The view model asks for a page to be shown. */
class PageChangeObserver(private val activity: SSZBasePreviewActivity) : Observer<Int> {
    override fun onChanged(value: Int) {
        activity.viewPager.setCurrentItem(value, false)
    }
}

/** The view model's actions for the screen. */
class ActionObserver(private val activity: SSZBasePreviewActivity) : Observer<Pair<String, Array<out Any?>>> {
    override fun onChanged(value: Pair<String, Array<out Any?>>) {
        activity.dispatchAction(value.first, *value.second)
    }
}

/** Reports the selection of the page already shown, which the pager does not report again. */
class ScrollToCurrentRunnable(private val activity: SSZBasePreviewActivity) : Runnable {
    override fun run() = activity.onPageSelected(activity.viewPager.currentItem)
}

class PageChangeCallback(private val activity: SSZBasePreviewActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) = activity.onPageSelected(position)
}

/** The repository's media are ready: the pager takes them. */
class RepoListener(private val activity: SSZBasePreviewActivity) : PreviewRepository.Listener {
    override fun onDataReady() = activity.syncPagerState()
}

/** A back swipe leaves with the selection, as back does. */
class GestureCallback(private val activity: SSZBasePreviewActivity) : BackGestureHelper.Callback {
    override fun onBackGesture() {
        activity.prepareResult()
        activity.finishActivity()
    }
}

/** The tips' backdrop keeps every touch from the preview below; a tap on it is a click. */
class ViewTouchListener(private val activity: SSZBasePreviewActivity) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            v.performClick()
        }
        return true
    }
}

/** A tap beside the tips closes them. */
class PreviewClickListener(private val activity: SSZBasePreviewActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.hideEducationTips()
}

/** The tips panel keeps its touches from the backdrop behind it. */
object EducationTipsTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean = true
}

/** After the exit transition the content shows again, for a screen that stays. */
class CompleteCallback(private val activity: SSZBasePreviewActivity) : Runnable {
    override fun run() {
        activity.binding.container.alpha = 1f
    }
}

/** Runs the work that waited for the exit transition. */
class ExitAnimationCallback(private val runnable: Runnable?, private val activity: SSZBasePreviewActivity) : Runnable {
    override fun run() {
        runnable?.run()
    }
}
