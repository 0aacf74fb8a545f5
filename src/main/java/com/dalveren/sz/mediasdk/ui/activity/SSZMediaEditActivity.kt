/*
 * Sends an edit request on by its media count and hosts the one-media editor. Both start overloads
 * drop the request when a required argument is null. One media is opened here for result 105 with
 * its EditMediaParams, and other counts go to SSZMultipleEditActivity. onCreate reads the params
 * back and finishes at once when there are none; otherwise it builds the edit view, binds the
 * params and registers itself as the view's callback. handleFinishState releases the view and
 * clears the field, so later resume and back calls see null and do nothing.
 */
package com.dalveren.sz.mediasdk.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity
import com.dalveren.sz.mediasdk.editpage.SSZMultipleEditActivity
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams
import com.dalveren.sz.mediasdk.ui.view.EditMediaParams
import com.dalveren.sz.mediasdk.ui.view.edit.MediaPickMediaEditView
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder

/**
 * The single media editor: one photo or video of a job in the one-media edit view
 * ([MediaPickMediaEditView]), opened with the job's [EditMediaParams] as `pick_story` and its
 * `global_config`. Several media go on to the multiple edit page instead.
 */
class SSZMediaEditActivity : BaseActivity(), MediaPickMediaEditView.EditViewCallback {
    companion object {
        private const val TAG = "SSZMediaEditActivity"
        const val KEY_EDIT_PARAMS = "pick_story"

        /** The media taken: one opens here, several in the multiple edit page. */
        @JvmStatic
        fun start(activity: Activity?, params: EditMediaParams?, globalConfig: SSZMediaGlobalConfig?) {
            if (activity == null || params == null || globalConfig == null) return
            // Only exactly one media opens this page. Zero or several fall through to the copy
            // loop, so an empty list opens the multiple edit page with an empty list.
            if (params.mediaArrayList.size == 1) {
                open(activity, params, globalConfig)
                return
            }
            // Each entity is copied into a new SSZLocalMedia that carries only path, picture type
            // and duration; its other fields keep their defaults.
            val media = ArrayList<SSZLocalMedia>()
            for (entity in params.mediaArrayList) {
                val local = SSZLocalMedia()
                local.path = entity.path
                local.pictureType = entity.pictureType
                local.duration = entity.duration
                media.add(local)
            }
            SSZMultipleEditActivity.start(activity, media, globalConfig, null, params.routeSubPageName ?: "")
        }

        /** The media picked, with the trim chosen and the music: one opens here, several in the multiple edit page. */
        @JvmStatic
        fun start(activity: Activity?, media: ArrayList<SSZLocalMedia>?, globalConfig: SSZMediaGlobalConfig?,
                  trimVideoParams: TrimVideoParams?, musicInfo: MusicInfo?, subPageName: String) {
            if (activity == null || media == null || globalConfig == null) return
            // An empty list also goes to the multiple edit page here, and the music is passed
            // along with it.
            if (media.size != 1) {
                SSZMultipleEditActivity.start(activity, media, globalConfig, musicInfo, subPageName)
                return
            }
            // The limits and process type come from the global config, and fromSource marks the
            // album as the origin.
            val params = EditMediaParams()
            params.jobId = globalConfig.jobId
            params.fromSource = "media_library"
            params.minDuration = globalConfig.albumConfig.minDuration
            params.maxDuration = globalConfig.albumConfig.maxDuration
            params.processType = globalConfig.exportConfig.processType
            params.routeSubPageName = subPageName
            var trims: List<SSZTrimmerEntity>? = null
            // One trim entity is built from the chosen span. For example, chooseLeftTime 2000 and
            // chooseRightTime 8000 give start 2000 and end 8000. Without params, no trims are
            // passed.
            if (trimVideoParams != null) {
                val trimmer = SSZTrimmerEntity()
                trimmer.trimVideoParams = trimVideoParams
                trimmer.videoStartTime = trimVideoParams.chooseLeftTime
                trimmer.videoEndTime = trimVideoParams.chooseRightTime
                trims = listOf(trimmer)
            }
            params.setMediaData(activity, media, trims, null, false)
            // The music attaches to the first entry, the one media given, only after setMediaData
            // has built the list.
            params.mediaArrayList[0].musicInfo = musicInfo
            open(activity, params, globalConfig)
        }

        private fun open(activity: Activity, params: EditMediaParams, globalConfig: SSZMediaGlobalConfig) {
            val intent = Intent(activity, SSZMediaEditActivity::class.java)
            // The params go in as a Serializable and the config as a Parcelable. onCreate reads
            // them back with the matching getters under the same keys.
            intent.putExtra(KEY_EDIT_PARAMS, params)
            intent.putExtra("global_config", globalConfig)
            intent.putExtra(BaseActivity.EXTRA_PRE_SUB_PAGE_NAME, params.routeSubPageName ?: "")
            // The take page closes with the edit page's OK result (105), as from the multiple edit page.
            activity.startActivityForResult(intent, 105)
        }
    }

    @JvmField
    var editView: MediaPickMediaEditView? = null
    @JvmField
    var editMediaParams: EditMediaParams? = null
    @JvmField
    var globalConfig: SSZMediaGlobalConfig? = null
    /**
     * Set once onResume has run. The first resume reports the page enter with false, and later
     * ones with true.
     */
    private var entered = false

    override fun getJobId(): String = editMediaParams?.jobId ?: globalConfig?.jobId ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        globalConfig = intent.getParcelableExtra("global_config")
        // The as? cast gives null for a missing or wrongly typed extra. That case, like an empty
        // media list, closes the page before any view exists.
        val params = intent.getSerializableExtra(KEY_EDIT_PARAMS) as? EditMediaParams
        if (params == null || params.mediaArrayList.isEmpty()) {
            Logger2.info(TAG, "onCreate : no media to edit")
            finish()
            return
        }
        editMediaParams = params
        val view = MediaPickMediaEditView(this, null)
        editView = view
        setContentView(view)
        view.setMediaEditView(this)
        view.setBITrack(BiTrackHolder.instance)
        view.applyAdaptRegion(androidx.appcompat.resources.a.b(this, NotchProperty()), false)
        view.bindParams(params, this)
    }

    override fun onResume() {
        super.onResume()
        // Returns early when onCreate finished without making a view, or after handleFinishState
        // released it.
        val view = editView ?: return
        view.reportPageEnter(entered)
        view.reportPageShow()
        entered = true
    }

    /** Back closes an open panel first; otherwise an edited media (or a game-score job) asks before leaving. */
    override fun isBackKeyConsumed(): Boolean {
        val view = editView ?: return false
        // The checks run in order: music panel, then text edit, then tool panel. The first one
        // that closes consumes back, and the rest are left as they are.
        if (view.dismissMusicPanel() || view.dismissTextEdit() || view.dismissToolPanel()) {
            return true
        }
        // With no panel open, the view handles back first. A game-score job then shows the give-up
        // dialog whether or not anything was edited.
        view.onBackPressed()
        if (globalConfig?.generalConfig?.passBizMap?.containsKey("game_score") == true) {
            view.showGiveUpDialog()
            return true
        }
        if (view.hasEdit()) {
            view.showBackDialog()
            return true
        }
        return false
    }

    override fun onDismiss() {
        finish()
    }

    override fun onSubmit() {}

    /**
     * delayRelease is not read. The view is released at once and the field is nulled, so onResume
     * and back do nothing afterwards.
     */
    override fun handleFinishState(delayRelease: Boolean) {
        editView?.release()
        editView = null
    }
}
