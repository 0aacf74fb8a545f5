package com.dalveren.sz.mediasdk.album.preview.chat

import android.view.View
import androidx.lifecycle.Observer
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.album.preview.viewmodel.PreviewViewModel
import java.lang.ref.WeakReference

/** The chat preview's callbacks: the marker's state goes to the business's panels. */

class UndoStateObserver(private val activity: SSZChatPreviewActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.previewViewModel.actionHandler?.dispatch("ACTION_UPDATE_UNDO_STATE", value)
    }
}

class BrushModeObserver(private val activity: SSZChatPreviewActivity) : Observer<PreviewViewModel.BrushMode> {
    override fun onChanged(value: PreviewViewModel.BrushMode) {
        activity.previewViewModel.actionHandler?.dispatch(
            "ACTION_UPDATE_BRUSH_MODE", value.isBrushMode, value.keptMedia, value.removedMedia
        )
    }
}

class BrushTypeObserver(private val activity: SSZChatPreviewActivity) : Observer<Int> {
    override fun onChanged(value: Int) {
        activity.previewViewModel.actionHandler?.dispatch("ACTION_UPDATE_BRUSH_TYPE", value)
    }
}

class BrushColorObserver(private val activity: SSZChatPreviewActivity) : Observer<Int> {
    override fun onChanged(value: Int) {
        activity.previewViewModel.actionHandler?.dispatch("ACTION_UPDATE_BRUSH_COLOR", value)
    }
}

/** While a colour is being picked, the tools step aside as they do while drawing. */
class ColorPickingObserver(private val activity: SSZChatPreviewActivity) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.toolContainer.setDrawing(value)
    }
}

/**
 * The painting board has drawn the media: the painting view now shows it, so the pager is hidden
 * and the marker is ready. Dropped when the holder's session has ended.
 */
class PaintingEventRunnable(
    private val holder: SSZChatPreviewActivity.ActivityHolder,
    activity: SSZChatPreviewActivity
) : Runnable {
    private val activityRef = WeakReference(activity)

    override fun run() {
        val activity = activityRef.get() ?: return
        if (holder.activityRef.get() !== activity || activity.previewViewModel.isBrushMode() != true) return
        activity.viewPager.visibility = View.INVISIBLE
    }
}

/** The last step of leaving brush mode, once the pager shows again: the painting view is hidden. */
class FinishBrushRunnable(activity: SSZChatPreviewActivity) : Runnable {
    private val activityRef = WeakReference(activity)

    override fun run() {
        activityRef.get()?.findViewById<View>(R.id.sz_mvp_painting_view)?.visibility = View.GONE
    }
}
