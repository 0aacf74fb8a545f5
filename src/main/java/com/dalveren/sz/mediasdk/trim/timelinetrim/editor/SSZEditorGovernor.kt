package com.dalveren.sz.mediasdk.trim.timelinetrim.editor

import android.app.Activity
import android.view.Choreographer
import android.widget.Toast
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.trim.timelinetrim.command.SSZMediaTrimCommand
import com.dalveren.sz.mediasdk.trim.timelinetrim.command.SSZMediaTrimCommandModel
import com.dalveren.sz.mediasdk.trim.timelinetrim.const_.SSZTrimConstants
import com.dalveren.sz.mediasdk.trim.timelinetrim.editor.action.SSZAction
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZMessageChannel
import com.dalveren.sz.mediasdk.trim.timelinetrim.message.SSZTimeLineMessageHelper
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZAsset
import com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset.SSZMainTrackAsset
import java.lang.ref.WeakReference

/**
 * Holds the project's assets and applies the edits (trims, splits, speeds, adds, deletes) to them; with
 * its command list made, it keeps the edits to undo and redo.
 */
class SSZEditorGovernor {

    private var updater: SSZEditorUpdater? = null

    val assets: MutableList<SSZAsset> = mutableListOf()

    /** The length of the project: the sum of the assets' played ranges, in seconds. */
    val projectDuration: Double
        get() = assets.sumOf { it.duration }

    private val undoCommands = ArrayList<SSZMediaTrimCommand>()
    private val redoCommands = ArrayList<SSZMediaTrimCommand>()
    private var maxCommandCount = 0
    private var canUseUndoRedo = true
    private var undoTipsSent = false
    private var toastActivity: WeakReference<Activity>? = null

    fun loadProject(updater: SSZEditorUpdater, assetList: List<SSZAsset>) {
        this.updater = updater
        assets.clear()
        assets.addAll(assetList)
        notifyChanged()
    }

    fun getAsset(id: Long): SSZAsset? = assets.firstOrNull { it.id == id }

    /** The asset that plays at [time] (seconds of the project); the last one at its end, null when empty. */
    fun getAssetByTime(time: Double): SSZAsset? {
        var end = 0.0
        for (asset in assets) {
            end += asset.duration
            if (time < end) return asset
        }
        return assets.lastOrNull()
    }

    fun findIndexByAssert(asset: SSZAsset): Int = assets.indexOfFirst { it.id == asset.id }

    /** The sources' lengths together, in seconds. */
    fun getProjectTotalOriDuration(): Double = assets.sumOf { it.oriDuration }

    /** The sources' lengths together, a source cut into several clips counted once. */
    fun getProjectTotalOriDurationFilterSame(): Double = assets.distinctBy { it.path }.sumOf { it.oriDuration }

    /** Sets an asset's played range (seconds, within its source); false when it is not in the project. */
    fun trimAsset(id: Long, clipStart: Double, clipEnd: Double): Boolean {
        val asset = getAsset(id) ?: return false
        asset.clipStart = clipStart
        asset.clipEnd = clipEnd
        notifyChanged()
        return true
    }

    /**
     * Cuts the clip that plays at [time] (seconds of the project) in two there; false when no clip is
     * there or a piece would be shorter than [SSZTrimConstants.SINGLE_MIN_DURATION].
     */
    fun splitAsset(time: Double): Boolean {
        val asset = getAssetByTime(time) ?: return false
        val index = assets.indexOf(asset)
        val offset = time - assets.take(index).sumOf { it.duration }
        if (offset < SSZTrimConstants.SINGLE_MIN_DURATION || asset.duration - offset < SSZTrimConstants.SINGLE_MIN_DURATION) return false
        val cut = asset.clipStart + offset * asset.speed
        val second = asset.copyWith(nextId())
        second.clipStart = cut
        asset.clipEnd = cut
        assets.add(index + 1, second)
        notifyChanged()
        return true
    }

    /** Plays an asset at [speed]; false when it is not in the project. */
    fun changeSpeed(id: Long, speed: Double): Boolean {
        val asset = getAsset(id) ?: return false
        asset.speed = speed
        notifyChanged()
        return true
    }

    fun handleAction(action: SSZAction) {
        when (action) {
            is SSZAction.SSZDeleteAssetAction -> {
                if (assets.removeAll { it.id == action.assetId }) notifyChanged()
            }
            is SSZAction.SSZAddAssetAction -> {
                val at = getAssetByTime(action.startTime)
                var index = if (at == null) assets.size else assets.indexOf(at) + 1
                for (info in action.clipInfos) {
                    val asset = SSZMainTrackAsset(nextId(), info.path, info.type, info.oriDuration)
                    asset.clipStart = info.startTime
                    asset.clipEnd = info.startTime + info.selectDuration
                    assets.add(index++, asset)
                }
                notifyChanged()
            }
        }
    }

    /** Puts [assetList] (copies of it) in place of the project's assets. */
    fun updateAllAssets(assetList: List<SSZAsset>) {
        assets.clear()
        assetList.mapTo(assets) { it.clone() }
        notifyChanged()
    }

    /** Runs [block] at the next frame, once the views stand for the last edit. */
    fun postFrameCallback(block: () -> Unit) {
        Choreographer.getInstance().postFrameCallback { block() }
    }

    /** The timeline as it stands, for an undo command. */
    fun getCurrentTrimCommandModel(): SSZMediaTrimCommandModel =
        updater?.currentTrimCommandModel() ?: SSZMediaTrimCommandModel().also { model ->
            assets.mapTo(model.getAssets()) { it.clone() }
        }

    /** Starts the undo list: at most [maxCount] edits kept; [activity] shows their toasts. */
    fun generateTrimCommandMgr(maxCount: Int, activity: Activity) {
        maxCommandCount = maxCount
        toastActivity = WeakReference(activity)
        undoCommands.clear()
        redoCommands.clear()
        sendUndoRedoState()
    }

    fun setCanUseUndoRedo(canUse: Boolean) {
        canUseUndoRedo = canUse
    }

    /** Records an edit; the oldest drops out past the limit, and nothing is left to redo. */
    fun addUndoCommand(command: SSZMediaTrimCommand) {
        if (!canUseUndoRedo || maxCommandCount <= 0) return
        undoCommands.add(command)
        while (undoCommands.size > maxCommandCount) undoCommands.removeAt(0)
        redoCommands.clear()
        if (!undoTipsSent) {
            undoTipsSent = true
            SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packUndoTipsMsg())
        }
        sendUndoRedoState()
    }

    /** Brings back the timeline before the last edit. */
    fun exeUndoAction() {
        val command = undoCommands.removeLastOrNull() ?: return
        redoCommands.add(command)
        execute(command.fromModel)
    }

    /** Brings back the last edit undone. */
    fun exeRedoAction() {
        val command = redoCommands.removeLastOrNull() ?: return
        undoCommands.add(command)
        execute(command.toModel)
    }

    private fun execute(model: SSZMediaTrimCommandModel) {
        val activity = toastActivity?.get()
        if (activity != null && !model.toastStr.isNullOrEmpty()) {
            ToastUtils2.showToast(activity, model.toastStr, Toast.LENGTH_SHORT, false)
        }
        SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packExeTrimCommandMsg(model))
    }

    /** An undo or redo has been laid out: the buttons follow what is left. */
    fun undoOrRedoAssets() {
        sendUndoRedoState()
    }

    /** How many of the edits to undo took a clip away. */
    fun getDeleteCommandCount(): Int = undoCommands.count { it.isDelete }

    /** Whether an edit is left to undo. */
    fun isDataChange(): Boolean = undoCommands.isNotEmpty()

    private fun sendUndoRedoState() {
        SSZMessageChannel.sendMessage(SSZTimeLineMessageHelper.packUndoRedoStateMsg(undoCommands.isNotEmpty(), redoCommands.isNotEmpty()))
    }

    private var lastId = -1L

    private fun nextId(): Long = (maxOf(lastId, assets.maxOfOrNull { it.id } ?: -1L) + 1).also { lastId = it }

    private fun SSZAsset.copyWith(id: Long): SSZAsset =
        SSZMainTrackAsset(id, path, type, oriDuration).also {
            it.clipStart = clipStart
            it.clipEnd = clipEnd
            it.speed = speed
            it.tag = tag
        }

    private fun notifyChanged() {
        updater?.update(assets.toList())
    }
}
