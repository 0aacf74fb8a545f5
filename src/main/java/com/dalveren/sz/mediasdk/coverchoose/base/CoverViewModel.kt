package com.dalveren.sz.mediasdk.coverchoose.base

import android.graphics.Bitmap
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.appsflyer.internal.interfaces.IAFz3z
import com.google.gson.JsonObject
import com.dalveren.sz.mediasdk.cover.CoverCallback
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.editpage.BaseEditPageViewModel
import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm
import com.dalveren.sz.mediasdk.util.track.TrackReporter
import com.dalveren.sz.sspeditor.SSPEditorThumbnailGenerator
import com.dalveren.sz.sspeditor.SSPEditorTimeline
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer
import java.io.File

/**
 * The cover page's view model, made by `EditPageViewModelFactory` like the other edit pages'.
 */
class CoverViewModel(pageName: String, subPageName: String, globalConfig: SSZMediaGlobalConfig) :
    BaseEditPageViewModel(pageName, subPageName, globalConfig) {

    /** Whether the cover's sticker layer takes every touch (while a text is edited). */
    val forceIntercept = MutableLiveData<Boolean>()

    /** How many frames the cover page's film strip shows. */
    val thumbnailCount: Int = 12

    /** Where the chosen frame sits along the film strip, 0 to 1. */
    var dragPercentage: Float = 0f

    /** The chosen cover frame. */
    val coverLiveData = MutableLiveData<Bitmap?>()

    /** Whether a text is being edited on the cover. */
    val textStateLiveData = MutableLiveData<Boolean>()

    /** Told the video's width and height, to lay the stickers out over it. */
    var stickerRegionCallback: ((Int, Int) -> Unit)? = null

    /** Told the screen's adapt region, to lay the stickers out in it. */
    var adaptRegionCallback: ((AdaptRegion) -> Unit)? = null

    /** The page the cover page was opened from. */
    var prePage: String = ""

    /** The video the cover is taken from, its timeline and its usable length (s, and ms). */
    var videoPath: String? = null
    val editor = SSPEditorTimeline()
    var duration: Double = 0.0
    var durationMillis: Long = 0L

    /** The cover frame's time as the page opened, and now (ms); [progress] is now over the length. */
    var initTimeMillis: Long = 0L
    var currentTimeMillis: Long = 0L
    var progress: Float = 0f

    /** The compressed cover and text-cover files, as handed in and as read here. */
    var coverPath: String? = null
    var textCoverPath: String? = null
    var originCoverPath: String? = null
    var originTextCoverPath: String? = null

    var coverCallback: CoverCallback? = null

    /** The file the page's compose entity is cached in. */
    var composeCachePath: String = ""

    /** Each sticker as the page opened, by object id, to tell later whether it was edited. */
    var stickerSnapshots: HashMap<String, StickerVm>? = null

    var videoWidth: Int = 0
    var videoHeight: Int = 0

    /** Page events for the page to act on. */
    val pageEventState = MutableLiveData<Int>()

    /** The film strip's frames are made on their own thread and handed to the main one. */
    val thumbnailThread = HandlerThread("cover_thumbnail").apply { start() }
    val thumbnailHandler = Handler(thumbnailThread.looper)
    val mainHandler = Handler(Looper.getMainLooper())
    var thumbnailGenerator: SSPEditorThumbnailGenerator? = null
    var thumbnailCallback: ((Int, Bitmap?) -> Unit)? = null

    private var coverPlayer: SSZBusinessVideoPlayer? = null
    override val player: SSZBusinessVideoPlayer? get() = coverPlayer

    fun setPlayer(player: SSZBusinessVideoPlayer?) {
        coverPlayer = player
    }

    private var region: AdaptRegion? = null
    override val adaptRegion: AdaptRegion? get() = region

    /** The screen's region; the page lays its stickers out in it. */
    fun setAdaptRegion(adaptRegion: AdaptRegion) {
        region = adaptRegion
        adaptRegionCallback?.invoke(adaptRegion)
    }

    /** A path as the page reads it: a file:// url gives its file path; an empty one gives null. */
    fun convertPath(path: String?): String? {
        if (path.isNullOrEmpty()) {
            return null
        }
        return if (path.startsWith("file://")) File(path.removePrefix("file://")).path else path
    }

    fun reportButtonImpression(buttonName: String) {
        TrackReporter.getInstance().report(jobId, "button_impression", JsonObject().apply {
            addProperty("page", pageName)
            addProperty("button_name", buttonName)
        })
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
