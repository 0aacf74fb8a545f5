package com.dalveren.sz.luckyvideo.nativeplayer.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import com.dalveren.core.imageloader.target.SimpleTarget
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.nativeplayer.NativePlayer
import com.dalveren.sz.luckyvideo.nativeplayer.data.MediaItem
import com.dalveren.sz.luckyvideo.nativeplayer.data.PlayerData
import com.dalveren.sz.luckyvideo.publishvideo.publish.view.ListLoadingView

/** The data of the last feed page that was prepared before it opened, for the promotion's start. */
object ParamsCache {
    @JvmStatic
    var cachedData: PlayerData? = null

    @JvmStatic
    var cachedParams: com.google.gson.JsonObject? = null

    @JvmStatic
    var cachedCover: Bitmap? = null

    @JvmStatic
    fun clear() {
        cachedData = null
        cachedParams = null
        cachedCover = null
    }
}

/** Posted by the list's first scroll down, once the native container is hidden. */
class ScrollHideRunnable(private val listener: Any?) : Runnable {
    override fun run() {
        Logger2.info("NativePlayerActivity", "list scrolled, native container hidden by $listener")
    }
}

/** When the React list has not taken over in time, the page shows it anyway. */
class LoadTimeoutRunnable(private val activity: NativePlayerActivity) : Runnable {
    override fun run() {
        activity.hideLoadingView()
        activity.updateContainerVisibility(true)
    }
}

/** When no frame or image has shown in the first seconds, the native container gives way. */
class StartupTimeoutRunnable(private val activity: NativePlayerActivity, private val kind: Int) : Runnable {
    override fun run() {
        if (!activity.firstFrameReady && !activity.alternateReady) {
            activity.updateContainerVisibility(true)
        }
    }
}

/** The end of the cover's fade: the container lets its cover go. */
class CoverFadeEndRunnable(private val activity: NativePlayerActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.releaseNativeContainer()
    }
}

/** The first resume after a promotion's cover: playback starts. */
class ResumeCoverRunnable(private val activity: NativePlayerActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.startPlayback()
    }
}

/** The mix page's bottom loading view: with no room left under the feed, it is hidden. */
class LoadingHeightRunnable(private val view: ListLoadingView, private val height: Int) : Runnable {
    override fun run() {
        if (height <= 0) {
            view.visibility = View.GONE
        }
    }
}

/** Touches on the native container go through to the React list under it. */
class NativeContainerTouchListener private constructor() : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean = false

    companion object {
        @JvmField
        val INSTANCE = NativeContainerTouchListener()
    }
}

/** An image item counts as ready to show once it is prepared. */
class ImagePrepareListener(private val activity: NativePlayerActivity) : NativePlayer.PrepareListener {
    override fun onPrepared(data: MediaItem?) {
        activity.playReady = true
        activity.updateContainerVisibility(false)
    }

    override fun onPrepareError() {
        activity.updateContainerVisibility(true)
    }
}

/** An image item shown stands for the video's first frame. */
class ImagePlayListener(private val activity: NativePlayerActivity) : NativePlayer.ImagePlayListener {
    override fun onImageShown(data: MediaItem?) {
        activity.alternateReady = true
        activity.updateContainerVisibility(false)
    }
}

/** The promotion's cover, loaded: shown cropped to the container. */
class CoverBitmapTarget(private val activity: NativePlayerActivity) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap) {
        activity.showCoverBitmap(resource, true)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        Logger2.info("NativePlayerActivity", "cover failed to load")
    }
}
