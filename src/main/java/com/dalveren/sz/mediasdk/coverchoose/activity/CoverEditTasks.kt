package com.dalveren.sz.mediasdk.coverchoose.activity

import android.app.Dialog
import android.os.Bundle
import androidx.lifecycle.Observer
import com.dalveren.sz.mediasdk.data.SSZArtTextTransYData
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediauicomponent.dialog.CommonDialog
import com.dalveren.sz.sszplayer.listeners.PlayerListener
import com.dalveren.sz.sszplayer.listeners.PlayerStateListener
import java.lang.ref.WeakReference

private const val TAG = "SSZMediaCoverEditActivity"

/** Logs the cover player's states and events. */
class CoverPlayerListener : PlayerListener {
    override fun onPlayStateChanged(playState: Int) {
        MediaLogger.d(TAG, "cover player state $playState")
    }

    override fun onPlayEvent(event: Int, bundle: Bundle?) {
        MediaLogger.d(TAG, "cover player event $event")
    }
}

/** Until the page is set up, the player's states are only logged. */
class InitialPlayerCallback(activity: SSZMediaCoverEditActivity) : PlayerStateListener {
    private val activityRef = WeakReference(activity)

    override fun onStateChanged(state: Int) {
        MediaLogger.d(TAG, "initial player state $state, page alive: ${activityRef.get() != null}")
    }

    override fun onPlayEvent(event: Int, bundle: Bundle?) {}
}

/** The frame the player shows is the cover's time: the view model follows the player's position. */
class CoverPlayerCallback(activity: SSZMediaCoverEditActivity) : PlayerStateListener {
    private val activityRef = WeakReference(activity)

    override fun onStateChanged(state: Int) {}

    override fun onPlayEvent(event: Int, bundle: Bundle?) {
        val activity = activityRef.get() ?: return
        val player = activity.player ?: return
        val viewModel = activity.getViewModel()
        viewModel.currentTimeMillis = player.currentPosition
        if (viewModel.durationMillis > 0L) {
            viewModel.progress = (viewModel.currentTimeMillis * 1.0f / viewModel.durationMillis).coerceIn(0f, 1f)
        }
    }
}

/** The keyboard of a text shrinks the player, or gives it back its size. */
class ScalePlayerContainerObserver(activity: SSZMediaCoverEditActivity) : Observer<Boolean?> {
    private val activityRef = WeakReference(activity)

    override fun onChanged(value: Boolean?) {
        activityRef.get()?.composeView?.scaleVideoContainer(value == true)
    }
}

/** The keyboard of a text moves the player up, or back. */
class TransPlayerContainerObserver(activity: SSZMediaCoverEditActivity) : Observer<Boolean?> {
    private val activityRef = WeakReference(activity)

    override fun onChanged(value: Boolean?) {
        activityRef.get()?.composeView?.animateTransY(value == true)
    }
}

/** An art text's own shift for the player. */
class TransArtTextObserver(activity: SSZMediaCoverEditActivity) : Observer<SSZArtTextTransYData?> {
    private val activityRef = WeakReference(activity)

    override fun onChanged(value: SSZArtTextTransYData?) {
        value?.let { activityRef.get()?.composeView?.updateArtTextTransY(it) }
    }
}

/** A page event ends the page with the event's result code. */
class PageEventObserver(activity: SSZMediaCoverEditActivity) : Observer<Int?> {
    private val activityRef = WeakReference(activity)

    override fun onChanged(value: Int?) {
        value?.let { activityRef.get()?.coverController?.finishWithResult(it) }
    }
}

/** Leaving with an edited cover: confirming drops the edits and closes the page. */
class ExitDialogListener(activity: SSZMediaCoverEditActivity) : CommonDialog.ActionCallback {
    private val activityRef = WeakReference(activity)

    override fun onPositive(dialog: Dialog?) {
        activityRef.get()?.finish()
    }

    override fun onNegative(dialog: Dialog?) {}

    override fun onDismiss() {}
}
