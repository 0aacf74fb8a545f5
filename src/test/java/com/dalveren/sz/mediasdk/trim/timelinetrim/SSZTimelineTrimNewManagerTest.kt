/*
 * Two Robolectric tests cover clip splitting and undo/redo on the trim timeline. The first drives
 * SSZTimelineTrimNewManager through its real layout: it loads one 10 s video, scrolls the timeline
 * to 4 s, taps split, then taps undo. The Page listener records each hand-back of clip ranges for
 * the checks. The second drives SSZEditorGovernor directly. A local split helper records an undo
 * command for each accepted split, and a message-channel subscription applies each restored model
 * and logs the asset count. tearDown closes whatever activity a test left in the controller field.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.trim.timelinetrim.command.SSZMediaTrimCommand
import com.dalveren.sz.mediasdk.trim.timelinetrim.command.SSZMediaTrimCommandModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.const_.SSZTrimConstants
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorGovernor
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorState
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.SSZEditorUpdater
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZMessageChannel
import com.dalveren.sz.mediasdk.trim.listener.DeleteListener
import com.dalveren.sz.mediasdk.trim.listener.SeekListener
import com.dalveren.sz.mediasdk.trim.listener.TrimListener
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.SSZAssetType
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZMainTrackAsset
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.utils.SSZTimelineUtils
import com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.widget.SSZHorizontalScrollView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SSZTimelineTrimNewManagerTest {

    /** The page's side: the clips' ranges each time the timeline hands its assets back. */
    private class Page : SeekListener, TrimListener, DeleteListener {
        /**
         * One entry per hand-back: each clip's start and end, in timeline order.
         */
        val handedBack = mutableListOf<List<Pair<Double, Double>>>()

        override fun onTrim(assets: List<SSZAsset>) {
            handedBack.add(assets.map { it.clipStart to it.clipEnd })
        }

        /**
         * Partial trims are recorded the same way as full ones.
         */
        override fun onPartialTrim(assets: List<SSZAsset>) = onTrim(assets)

        /**
         * The remaining callbacks are not checked by these tests and do nothing.
         */
        override fun onTrim(asset: SSZAsset, direction: Int, isUp: Boolean) {}

        override fun onSeek(time: Double, isSeeking: Boolean, isFling: Boolean, isReachedRight: Boolean, isReachedLeft: Boolean) {}

        override fun onPlayClick() {}

        override fun onAssetDeleted(asset: SSZAsset) {}

        override fun onVideoPlayStateChanged(play: Boolean) {}
    }

    /**
     * Kept in a field so tearDown can close the activity; it stays null if a test fails before
     * building one.
     */
    private var controller: ActivityController<FragmentActivity>? = null

    @After
    fun tearDown() {
        // Runs the lifecycle in order: pause, then stop, then destroy.
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * Advances the main looper clock by one second, so delayed posts such as scroll handling and
     * redraws run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * The menu's split cuts the 10 s clip at the playhead (4 s) and the manager hands both pieces back;
     * the undo button, lit by that edit, brings back and hands back the whole clip, and lights redo.
     */
    @Test
    fun aClipCutAtThePlayheadIsHandedBackAndUndoneWhole() {
        // Only created here, so the layout is set before the activity is started, resumed and made
        // visible.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
        this.controller = controller
        val activity = controller.get()
        activity.setContentView(R.layout.media_sdk_layout_timeline_trim_new)
        controller.start().resume().visible()
        val page = Page()
        val manager = SSZTimelineTrimNewManager(activity, page, page, page, null, null, SSZTimelineTrimConfig(),
            "trimmer_edit_page", "", "video_edit_page", listOf(0.5, 1.0, 2.0))
        manager.loadProject(listOf(SSZMainTrackAsset(0, "/sdcard/clip.mp4", SSZAssetType.Video, 10.0)), mapOf(0L to 5), 0.1, 200)
        idle()

        // Converts 4 s at scale 1.0 to a pixel offset for scrollTo. Pixels are whole numbers, so
        // the expected split point is converted back from that offset rather than assumed to be
        // exactly 4.0.
        val cut = SSZTimelineUtils.time2Width(4.0, 1.0)
        activity.findViewById<SSZHorizontalScrollView>(R.id.timeline_scroll_view).scrollTo(cut, 0)
        idle()
        activity.findViewById<View>(R.id.tv_split).performClick()
        idle()
        val at = SSZTimelineUtils.width2time(cut, 1.0)
        // The last hand-back holds two pieces that meet at the playhead: 0 to the split point and
        // the split point to 10.
        assertEquals(listOf(0.0 to at, at to 10.0), page.handedBack.last())
        assertEquals(2, manager.getAssetsCount())

        val undo = activity.findViewById<View>(R.id.iv_undo)
        // The undo button's selected state is what marks it usable after an edit.
        assertTrue(undo.isSelected)
        undo.performClick()
        idle()
        assertEquals(listOf(0.0 to 10.0), page.handedBack.last())
        assertEquals(1, manager.getAssetsCount())
        // With the only edit undone, undo is off and redo is lit.
        assertFalse(undo.isSelected)
        assertTrue(activity.findViewById<View>(R.id.iv_redo).isSelected)
    }

    /**
     * The undo list keeps the last edits up to its limit; an undo then a new edit leaves nothing to redo, and
     * a cut closer than the shortest clip to an edge is refused and kept nowhere.
     */
    @Test
    fun theUndoListKeepsTheLastEditsUpToItsLimitAndANewEditDropsTheRedo() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        this.controller = controller
        // SINGLE_MIN_DURATION is a shared static; the refused split below relies on this 0.1 s
        // minimum.
        SSZTrimConstants.SINGLE_MIN_DURATION = 0.1
        val state = SSZEditorState()
        val governor = SSZEditorGovernor()
        governor.loadProject(SSZEditorUpdater(state), listOf(SSZMainTrackAsset(0, "/sdcard/clip.mp4", SSZAssetType.Video, 10.0)))
        // The test treats 2 as the undo list's limit. With splits at 2, 4 and 6 s, only the splits
        // at 4 and 6 remain undoable.
        governor.generateTrimCommandMgr(2, controller.get())
        // Snapshots the model before the split and records a command from that snapshot to the new
        // model. A refused split returns false and records nothing.
        fun split(at: Double): Boolean {
            val from = governor.getCurrentTrimCommandModel()
            if (!governor.splitAsset(at)) return false
            governor.addUndoCommand(SSZMediaTrimCommand().apply { initWith(from, governor.getCurrentTrimCommandModel()) })
            return true
        }
        val undone = mutableListOf<Int>()
        // Undo and redo deliver the model to restore as the message's arg1. This handler applies
        // it to the governor and logs the resulting asset count.
        val subscription = SSZMessageChannel.subscribe(18) {
            val model = it.arg1 as SSZMediaTrimCommandModel
            governor.updateAllAssets(model.getAssets())
            undone.add(governor.assets.size)
        }
        try {
            assertTrue(split(2.0))
            assertTrue(split(4.0))
            assertTrue(split(6.0))
            // 6.05 is only 0.05 s from the cut at 6.0, below the 0.1 s minimum, so it is refused
            // and adds no command.
            assertFalse(split(6.05))
            repeat(3) { governor.exeUndoAction() }
            // Four assets become 3 after undoing the 6 s split and 2 after undoing the 4 s split.
            // The third undo finds nothing left, since the 2 s split fell outside the limit.
            assertEquals(listOf(3, 2), undone)
            assertFalse(governor.isDataChange())

            // Redo reapplies the 4 s split, giving three clips.
            governor.exeRedoAction()
            assertEquals(3, governor.assets.size)
            governor.exeUndoAction()
            // After undoing back to two clips, the new split at 5 s drops the pending redo. The
            // redo that follows changes nothing, leaving 0 to 2, 2 to 5 and 5 to 10.
            assertTrue(split(5.0))
            governor.exeRedoAction()
            assertEquals(listOf(0.0 to 2.0, 2.0 to 5.0, 5.0 to 10.0), governor.assets.map { it.clipStart to it.clipEnd })
        } finally {
            // Done in finally so the handler and editor state do not outlive a failed assertion.
            subscription.dispose()
            state.destroy()
        }
    }
}
