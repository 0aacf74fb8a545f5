/*
 * A bottom panel with two volume sliders, one for the clip's own (original) audio and one for the
 * background music. Slider changes from the inflated MusicVolumePanelView arrive through the
 * Callback methods; they are stored in originalVolume and musicVolume and forwarded to
 * musicEditPanelCallback. updateVolumes lets the caller push ratios and enabled states into the
 * sliders. Each setVisibility(VISIBLE) arms a one-shot tracking report, and the next call with any
 * other visibility sends both volumes as percentages through TrackReporter.
 */
package com.dalveren.sz.mediasdk.ui.view.edit.music

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.appsflyer.internal.interfaces.IAFz3z
import com.garena.android.appkit.tools.StringTools
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.sz.mediasdk.bgm.panel.MusicVolumePanelView
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.editpage.ComposeEntityStore
import com.dalveren.sz.mediasdk.editpage.panel.music.MusicEditPanel
import com.dalveren.sz.mediasdk.editpage.panel.music.SSZMusicPanelViewModel
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Helper
import com.dalveren.sz.mediasdk.util.track.ReportRunnable
import com.dalveren.sz.mediasdk.util.track.TrackReportPrecondition
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/**
 * Implements MusicVolumePanelView.Callback so the inner slider view can report to this panel; init
 * registers it with setMusicVolumePanelCallback.
 */
class SSZMusicVolumePanelV3(context: Context, attrs: android.util.AttributeSet?) : RelativeLayout(context, attrs), MusicVolumePanelView.Callback {
    var musicEditPanelCallback: MusicEditPanel? = null
    var viewModel: SSZMusicPanelViewModel? = null

    var volumePanel: MusicVolumePanelView? = null

    private var doneContainer: View? = null
    private var volumeDoneButton: RobotoTextView? = null
    /**
     * Starts at 1, so the hide-time report shows "100%" for the asset volume until a slider change
     * or updateVolumes sets it.
     */
    private var originalVolume = 1f
    private var musicVolume = 1f
    private var dirty = false
    /**
     * Set on show and cleared after the report, so repeated hide calls without a new show send
     * nothing.
     */
    private var pendingTrack = false
    /**
     * Does nothing, but setting any click listener makes the done container clickable, so taps on
     * it are absorbed instead of reaching views behind the panel.
     */
    private val ConsumeClickListener = OnClickListener { }

    init {
        // Inflated with attachToRoot true, so root is this panel and the findViewById calls search
        // its new children.
        val root = LayoutInflater.from(context).inflate(R.layout.media_sdk_volume_panel_v3, this, true)
        volumeDoneButton = root.findViewById(R.id.volume_done)
        volumeDoneButton?.text = StringTools.getString(R.string.media_sdk_btn_done)
        volumePanel = root.findViewById(R.id.volume_panel)
        doneContainer = root.findViewById(R.id.done_cl)

        // The done, container and slider listeners are attached only when perfEntry is null or its
        // hook result is not true.
        if ((perfEntry?.let {
                ShPerfB.perf(
                    arrayOf(),
                    this, it, false, 16,
                    arrayOf(),
                    Void.TYPE
                )[0] as Boolean
            }) != true
        ) {
            volumeDoneButton?.let {
                it.setOnClickListener(
                    DoneClickListener(
                        this
                    )
                )
            }
            doneContainer?.let { it.setOnClickListener(ConsumeClickListener) }
            volumePanel?.let { it.setMusicVolumePanelCallback(this) }
        }
    }

    /**
     * Setting GONE goes through the overridden setVisibility, so tapping done also sends the
     * pending volume report.
     */
    private class DoneClickListener(val view: SSZMusicVolumePanelV3) : View.OnClickListener {
        override fun onClick(v: View?) {
            view.visibility = View.GONE
        }
    }

    /**
     * Drag events are ignored; only the changed callbacks update the stored values.
     */
    override fun onOriginalVolumeDrag(value: Float) {

    }

    override fun onOriginalVolumeChanged(value: Float, fromUser: Boolean) {
        if (ShPerfA.perf(
                arrayOf(value, if (fromUser) 1.toByte() else 0.toByte()),
                this, perfEntry, false, 12,
                arrayOf(
                    Float::class.java,
                    Boolean::class.java
                ),
                Void.TYPE
            ).on
        ) {
            return
        }
        originalVolume = value
        // The first argument tells the edit panel which track changed: true here for the original
        // audio, false in onMusicVolumeChanged.
        musicEditPanelCallback?.onVolumeChanged(true, value, fromUser)
    }

    override fun onMusicVolumeDrag(value: Float) {

    }

    override fun onMusicVolumeChanged(value: Float, fromUser: Boolean) {
        if ((perfEntry?.let {
                ShPerfB.perf(
                    arrayOf(value, if (fromUser) 1.toByte() else 0.toByte()),
                    this, it, false, 10,
                    arrayOf(
                        Float::class.java,
                        Boolean::class.java
                    ),
                    Void.TYPE
                )[0] as Boolean
            }) == true
        ) {
            return
        }
        musicVolume = value
        musicEditPanelCallback?.onVolumeChanged(false, value, fromUser)
    }

    /**
     * resetWhenNoBgm takes priority and returns before the other arguments are read; otherwise
     * hasBgm decides the original slider and info decides the music slider. With hasBgm false and
     * info null, both stored values become 0.5 and setVolume is never called.
     */
    fun updateVolumes(
        info: MusicInfo?,
        hasBgm: Boolean,
        originalRatio: Float,
        musicRatio: Float,
        forceUseNull: Boolean,
        resetWhenNoBgm: Boolean,
    ) {
        if (ShPerfA.perf(
                arrayOf(
                    info,
                    if (hasBgm) 1.toByte() else 0.toByte(),
                    originalRatio,
                    musicRatio,
                    if (forceUseNull) 1.toByte() else 0.toByte(),
                    if (resetWhenNoBgm) 1.toByte() else 0.toByte()
                ),
                this, perfEntry, false, 21,
                arrayOf(
                    MusicInfo::class.java,
                    Boolean::class.java,
                    Float::class.java,
                    Float::class.java,
                    Boolean::class.java,
                    Boolean::class.java
                ),
                Void.TYPE
            ).on
        ) {
            return
        }
        if (resetWhenNoBgm) {
            // Both values are set to 0.5 even though originalRatio and musicRatio are ignored on
            // this path.
            originalVolume = 0.5f
            musicVolume = 0.5f
            volumePanel?.setSeekDisable(true)
            volumePanel?.setSeekDisable(false)
            return
        }

        if (!hasBgm) {
            originalVolume = 0.5f
            volumePanel?.setSeekDisable(false)
        } else {
            volumePanel?.setSeekEnable(false)
            originalVolume = originalRatio
            volumePanel?.setVolume(originalRatio, false)
        }

        // No music selected: the music slider is disabled and its stored value is 0.5, though the
        // report zeroes it when viewModel has no current music.
        if (info == null) {
            musicVolume = 0.5f
            volumePanel?.setSeekDisable(true)
        } else {
            volumePanel?.setSeekEnable(true)
            musicVolume = musicRatio
            volumePanel?.setVolume(musicRatio, true)
        }
        if (info != null) {
            volumePanel?.setSeekEnable(true)
        }
    }

    override fun setVisibility(visibility: Int) {
        if ((perfEntry?.let {
                ShPerfB.perf(
                    arrayOf(visibility),
                    this, it, false, 19,
                    arrayOf(Int::class.javaPrimitiveType!!),
                    Void.TYPE
                )[0] as Boolean
            }) == true
        ) return
        dirty = false
        super.setVisibility(visibility)
        // A show only arms the report; sending happens on a later non-visible call.
        if (visibility == View.VISIBLE) {
            pendingTrack = true
        } else if (pendingTrack) {
            // A null viewModel or jobId is looked up as an empty job id.
            val composeEntity = ComposeEntityStore.getInstance().getComposeEntity(viewModel?.jobId ?: "")
            // For a multi-photo post, both volumes are reported as 0 whatever the sliders held.
            if(composeEntity !=null && composeEntity.isMultiPhotoPost()) {
                originalVolume = 0.0f
                musicVolume = 0.0f
            }

            val currentBGM = viewModel?.curUsedMusicInfo
            if (currentBGM == null) {
                musicVolume = 0.0f
            }
            val bgmMusicId = currentBGM?.musicId
            // Float to percent with truncation, e.g. 0.25f gives 25.0, toInt 25, so "25%".
            val bgmVolume = "${(musicVolume * 100).toInt()}%"
            val assetVolume = "${(originalVolume * 100).toInt()}%"

            val sloc = TrackV3Helper.getSloc(viewModel?.jobId, viewModel?.subPageName)
            // Falls back to "SSZMediaEditActivity" as the page name when viewModel or its pageName
            // is null.
            val pageName = (viewModel?.pageName ?: "SSZMediaEditActivity")
            val scene = TrackV3Helper.getScene(pageName)
            val reporter = TrackReporter.getInstance()
            // Defaults to 0 when viewModel or businessId is null.
            val bizId = viewModel?.businessId?.toInt() ?: 0
            val jobId = viewModel?.jobId

            // The report goes through reportIfAllowed only when TrackReporter's own perfEntry is
            // null or its hook result is not true; the TrackReportPrecondition passed in is then
            // checked before the ReportRunnable.
            if (TrackReporter.perfEntry == null || !(ShPerfB.perf(
                    arrayOf(bizId, scene, sloc, jobId, bgmMusicId, assetVolume, bgmVolume),
                    reporter, TrackReporter.perfEntry, false, 88,
                    arrayOf(
                        Int::class.javaPrimitiveType!!,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java
                    ),
                    Void.TYPE
                )[0] as Boolean)
            ) {
                reporter.reportIfAllowed(
                    TrackReportPrecondition(reporter),
                    ReportRunnable(
                        reporter,
                        bizId,
                        scene,
                        sloc,
                        jobId,
                        bgmMusicId,
                        assetVolume,
                        bgmVolume
                    )
                )
            }
            // Cleared whether or not the report was actually sent.
            pendingTrack = false
        }
    }

    /**
     * Null unless set elsewhere; every hooked method in this class checks it first and returns
     * early when its hook result is true.
     */
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
