/*
 * Listeners that link the voice-over activity to its player, tool panel, trim component and top
 * bar. Each one holds the activity and works on its shared state: whether recordHelper has a take,
 * the player, the view model's span, lastSeekPosition and the voiceOverData flags. A take can end
 * from a second record tap, progress reaching the span's end, the trim component's end, playback
 * completing or the done button, and every one of these goes through stopRecording.
 */
package com.dalveren.sz.mediasdk.voiceover

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import com.dalveren.sz.mediasdk.data.SSZMediaVoiceoverData
import com.dalveren.sz.mediasdk.trim.MediaTrimHighlightView
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView
import com.dalveren.sz.mediasdk.voiceover.compat.VoiceOverTrimComponent
import com.dalveren.sz.mediasdk.voiceover.extension.toHighlightData
import com.dalveren.sz.mediasdk.voiceover.view.SSZVoiceOverToolPanel
import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog
import com.dalveren.sz.player.base.BaseVideoView
import com.dalveren.sz.player.business.listeners.VideoBusinessListener
import com.dalveren.sz.player.component.PlayerControlEvent
import com.dalveren.sz.sszplayer.SSZPlayerConfig
import com.dalveren.sz.sszplayer.listeners.PlayerListener

/**
 * The player's progress on the page: the strip's play line and record button follow it, and a take
 * ends when playback reaches the end of the span.
 */
internal fun SSZMediaVoiceOverActivity.onPlayerProgress(position: Long) {
    // The return skips the panel update, so the strip is not redrawn from the position that ended
    // the take.
    if (recordHelper.isRecording() && isPlaybackFinished(position)) {
        stopRecording(position)
        return
    }
    // The panel learns the position, whether a voice-over covers it, and whether the player is
    // playing.
    toolPanel.onProgressUpdate(position, findVoiceoverData(position) != null, player?.isPlaying == true)
}

/** The span of each voice-over on the strip, as parts of its width. */
class DataListObserver(private val activity: SSZMediaVoiceOverActivity) : Observer<List<SSZMediaVoiceoverData>> {
    override fun onChanged(value: List<SSZMediaVoiceoverData>) {
        // Spans become fractions of the page's span: with start 1000 and end 11000, a voice-over
        // from 3000 to 6000 becomes 0.2 to 0.5. One that begins before start clamps to 0, and one
        // that ends past end clamps to 1.
        val start = activity.viewModel.startPosition
        val duration = (activity.viewModel.endPosition - start).toFloat()
        // With no session, start and end are both 0. An empty or reversed span leaves the strip as
        // it was and avoids dividing by zero.
        if (duration <= 0) {
            return
        }
        activity.toolPanel.setVoiceOverList(value.map {
            MediaTrimHighlightView.Pair2((it.startMillTime - start).coerceAtLeast(0) / duration,
                (it.endMillTime - start).coerceAtMost(duration.toLong()) / duration)
        })
        activity.toolPanel.applyIdleState(activity.buildToolPanelState())
    }
}

class PlayerControlListener(private val activity: SSZMediaVoiceOverActivity) : PlayerControlEvent.PlayerControlEventListener {
    override fun onPlayerTimeChange(view: PlayerControlEvent, time: Long) = activity.onPlayerProgress(time)

    /**
     * True only after onSeek has stored a time and until onSeekEnd sets it back to -1.
     */
    override fun isFrameViewScrollable() = activity.lastSeekPosition >= 0
}

class TrimComponentCallback(private val activity: SSZMediaVoiceOverActivity) : VoiceOverTrimComponent.Callback {
    /**
     * Reaching the end stops a take at that position; with no take running, playback just pauses.
     */
    override fun onReachEnd(position: Long) {
        if (activity.recordHelper.isRecording()) {
            activity.stopRecording(position)
        } else {
            activity.player?.pause()
        }
    }
}

/** Close goes back as the back key does; done saves the voice-overs. */
class TrimTopCallback(private val activity: SSZMediaVoiceOverActivity) : MediaTrimTopView.TopViewCallback {
    override fun close() = activity.handleBackAction()

    override fun onNext() {
        // A running take is stopped at the player's position, or at 0 with no player, before the
        // result is built; the result is null without a repository.
        if (activity.recordHelper.isRecording()) {
            activity.stopRecording(activity.player?.currentPosition ?: 0L)
        }
        activity.saveAndFinish(activity.viewModel.buildResult())
    }
}

class ToolPanelEventListener(private val activity: SSZMediaVoiceOverActivity) : SSZVoiceOverToolPanel.EventListener {
    override fun onKeepOriginalCheckedChanged(isChecked: Boolean) {
        // Writes only on a real change, so observers are not notified of the same value again.
        if (activity.viewModel.keepVoiceData.value != isChecked) {
            activity.viewModel.keepVoiceData.value = isChecked
        }
    }
}

class ToolPanelItemClickListener(private val activity: SSZMediaVoiceOverActivity) : SSZVoiceOverToolPanel.ItemClickListener {

    /** Starts a take where the video stands, the video playing muted under it; a second tap ends it. */
    override fun onRecordBtnClick() {
        val player = activity.player
        val position = player?.currentPosition ?: 0L
        // A tap during a take ends it at the current position.
        if (activity.recordHelper.isRecording()) {
            activity.stopRecording(position)
            return
        }
        // No take starts at or past the end of the span.
        if (activity.isPlaybackFinished(position)) {
            return
        }
        // false means no permission or no microphone, and the panel and player are left untouched.
        if (!activity.recordHelper.startRecording(position) { activity.toolPanel.appendWavePoint(it) }) {
            return
        }
        activity.toolPanel.applyRecordingState(SSZVoiceOverToolPanel.RecordingState(position))
        player?.setMute(true)
        player?.start()
        activity.voiceOverData.playedVideo = true
    }

    override fun onDisableRecordBtnClick() {
        activity.player?.pause()
    }

    /** The last voice-over in force is undone and leaves the player. */
    override fun onUndoBtnClick() {
        val viewModel = activity.viewModel
        // Without a repository or data source nothing is undone and nothing else changes.
        viewModel.repository?.dataSource()?.undo() ?: return
        val list = viewModel.voiceOverList()
        activity.player?.let {
            // The player's config list is rebuilt from the list left after the undo.
            val highlights = (it.config as SSZPlayerConfig).voiceOverDataList
            highlights.clear()
            list.mapTo(highlights) { data -> data.toHighlightData() }
            // The rebuilt list reaches the live player only while it is attached; otherwise it
            // stays in the config.
            if (it.playerWrapper.isAttached(it)) {
                it.playerWrapper.player.setVoiceOverList(highlights)
            }
        }
        // Posting the list runs observers such as DataListObserver, which redraw the strip's
        // spans.
        viewModel.voiceOverListData.value = list
    }

    override fun onKeepVideoViewClick() {}
}

/** Dragging the strip's play line seeks the video, which plays on afterwards if it played before. */
class ToolPanelFrameViewListener(private val activity: SSZMediaVoiceOverActivity) :
    SSZVoiceoverMediaFrameView.VoiceoverMediaFrameViewListener {

    override fun onSeekBegin() {
        // The play state before the drag is kept on the panel before the player pauses.
        activity.toolPanel.playStateWhenDrag = activity.player?.isPlaying == true
        activity.player?.pause()
        activity.voiceOverData.movedSlider = true
    }

    override fun onSeek(time: Long) {
        activity.lastSeekPosition = time
        activity.player?.seekTo(time)
        // The player was paused in onSeekBegin, so the panel is told it is not playing.
        activity.toolPanel.onProgressUpdate(time, activity.findVoiceoverData(time) != null, false)
    }

    override fun onSeekEnd() {
        // -1 marks the end of the drag, so isFrameViewScrollable turns false.
        activity.lastSeekPosition = -1
        if (activity.toolPanel.isPlaying()) {
            activity.player?.start()
        }
    }
}

class ToolPanelDataFetcher(private val activity: SSZMediaVoiceOverActivity) : SSZVoiceOverToolPanel.DataFetcher {
    override fun isRecording() = activity.recordHelper.isRecording()

    override fun getStartPosition() = activity.viewModel.startPosition

    override fun getEndPosition() = activity.viewModel.endPosition
}

class PlayerEventListener(private val activity: SSZMediaVoiceOverActivity) : PlayerListener {
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            BaseVideoView.STATE_PLAYING -> activity.voiceOverData.playedVideo = true
            // A pause counts as stopping the video only outside a take.
            BaseVideoView.STATE_PAUSED -> if (!activity.recordHelper.isRecording()) activity.voiceOverData.stoppedVideo = true
        }
    }

    override fun onPlayEvent(event: Int, bundle: Bundle?) {}
}

class PlayerBusinessListener(private val activity: SSZMediaVoiceOverActivity) : VideoBusinessListener {
    override fun onProgress(position: Long, duration: Long) = activity.onPlayerProgress(position)

    /** The multi-clip strip's frames are made once the render's size is known. */
    override fun onRenderSizeChanged(width: Int, height: Int, rotation: Int) {
        // Only the multi-clip strip builds its frames from the render size, and this runs again on
        // each size change.
        if (activity.viewModel.isMultipleVideoFeatures) {
            activity.toolPanel.startThumbnailShoot(activity.viewModel, width, height)
        }
    }

    override fun onFirstFrame() {}

    override fun onComplete() {
        if (activity.recordHelper.isRecording()) {
            // Completion ends a take at the span's end rather than at the player's position.
            activity.stopRecording(activity.viewModel.endPosition)
        }
    }

    override fun onLifecycleEvent(event: Lifecycle.Event?) {}

    override fun onRelease() {}

    override fun onVideoSizeChanged(width: Int, height: Int, rotation: Int) {}
}

/** Leaving with unsaved voice-overs: yes drops them. */
class ConfirmCallback(private val activity: SSZMediaVoiceOverActivity) : ConfirmDialog.Listener {
    /**
     * Finishing without building a result drops the unsaved voice-overs.
     */
    override fun onYesClick() = activity.finish()

    override fun onDismiss() {}
}
