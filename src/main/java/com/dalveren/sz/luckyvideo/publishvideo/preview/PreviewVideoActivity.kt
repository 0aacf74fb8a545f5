/*
 * Shows a full-screen preview of a local video or image passed in the launching intent, and
 * reports page view, stay and quit events. Before the base setup runs, onCreate loads any dynamic
 * module named in the intent and refreshes resources. It then inflates the layout and picks the
 * video or image branch from the path extras. Views are reached through getCachedView, which
 * memoizes hits in viewCache. AppCallEvent messages delivered on the main thread toggle the
 * preview's mute state, and onDestroy releases the player after logging the quit event.
 */
package com.dalveren.sz.luckyvideo.publishvideo.preview

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.garena.android.appkit.thread.ThreadExecutor
import com.google.gson.JsonObject
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesRegistry
import com.dalveren.app.application.MainApplication
import com.dalveren.app.plugin.PluginInstaller
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.bizcommon.datatracking.CopyIPageFrom
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.luckyvideo.common.mixtab.preload.PreloadTask
import com.dalveren.sz.luckyvideo.common.tracking.TrackingHelper
import com.dalveren.sz.luckyvideo.common.ui.BaseActivity2
import com.dalveren.sz.luckyvideo.common.utils.ImageLoaderHelper
import com.dalveren.sz.luckyvideo.publishvideo.CloseClickListener
import com.dalveren.sz.luckyvideo.publishvideo.VideoClickListener
import com.dalveren.sz.luckyvideo.publishvideo.appcall.AppCallEvent
import com.dalveren.sz.luckyvideo.publishvideo.tracking.PublishTracker
import java.util.Collections
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreviewVideoActivity : BaseActivity2() {

    companion object {
        /**
         * Fallback for the width and height extras, so a missing size reaches adjustSize as 0.
         */
        private const val DEFAULT_VALUE = 0
    }

    private val viewCache by lazy { LinkedHashMap<Int, View>() }

    private var videoWidth = 0
    private var videoHeight = 0
    private var videoPath: String? = ""
    private var imagePath: String? = ""
    private val logTag = "PreviewVideoActivity"

    /**
     * Installs the language setup only after super has attached the new base context, then
     * refreshes the application's resources.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)

        val languageInterface = androidx.appcompat.e.i!!.getLanguageInterface()
        languageInterface.install(this)
        MainApplication.getInstance().updateResources()
    }


    /**
     * Repeats the language install and resource refresh from attachBaseContext before handing the
     * change to super.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val languageInterface = androidx.appcompat.e.i!!.getLanguageInterface()
        languageInterface.install(this)
        MainApplication.getInstance().updateResources()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Module loading runs before super.onCreate and setContentView, so the named module is loaded
     * and installed and resources are refreshed before the layout is inflated; without the extra
     * this step is skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // 加载依赖
        intent?.getStringExtra("dfm_dependencies")?.let {
            DynamicFeaturesRegistry.instance.loadModules(Collections.singletonList(it), null)
            PluginInstaller.instance.install(this, it)
            MainApplication.getInstance().updateResources()
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.lucky_video_activity_video_preview)
        (getCachedView(R.id.iv_close) as ImageView).setOnClickListener(CloseClickListener(this))
        (getCachedView(R.id.video_view) as PreviewWrapVideoView).setOnClickListener(VideoClickListener(this))
        videoWidth = intent.getIntExtra("width", DEFAULT_VALUE)
        videoHeight = intent.getIntExtra("height", DEFAULT_VALUE)
        videoPath = intent.getStringExtra("path")
        imagePath = intent.getStringExtra("image")


        // An empty or missing video path skips this branch and leaves the layout's own visibility
        // for both views.
        if (!TextUtils.isEmpty(videoPath)) {
            (getCachedView(R.id.iv_image) as ImageView).visibility = View.GONE
            (getCachedView(R.id.rl_video) as RelativeLayout).visibility = View.VISIBLE
            videoPath?.let {
                (getCachedView(R.id.video_view) as PreviewWrapVideoView).setVideoPath(it)
                (getCachedView(R.id.video_view) as PreviewWrapVideoView).adjustSize(videoWidth, videoHeight)
            }

        }

        if (!TextUtils.isEmpty(imagePath)) {
            (getCachedView(R.id.iv_image) as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.rl_video) as RelativeLayout).visibility = View.GONE
            // Load image
            ImageLoaderHelper.getImageLoader()
                    .with(this)
                    .asBitmap()
                    .load("file://" + imagePath)
                    .centerInside()
                    .into(PreviewImageTarget(this))
        }

        // The preload task starts 200 ms after creation instead of inside onCreate.
        ThreadExecutor.getInstance().postDelayed(PreloadTask(this), 200)
    }

    override fun onDestroy() {
        super.onDestroy()

        // The quit event is sent before the player is released; the video view is still reachable
        // through the cache after super.onDestroy.
        val params = JsonObject()
        params.addProperty("from_source", "add_caption")
        TrackingHelper.trackEvent("quit_preview_page", params)

        (getCachedView(R.id.video_view) as PreviewWrapVideoView).player.release(true)
    }

    override fun trackPageView() {
        val params = JsonObject()
        val viewCommon = JsonObject()
        // is_back is always the opposite of is_initial: the first view reports false/true and any
        // later view reports true/false.
        if (isInitialPageView) {
            viewCommon.addProperty("is_back", false)
            viewCommon.addProperty("is_initial", true)
        } else {
            viewCommon.addProperty("is_back", true)
            viewCommon.addProperty("is_initial", false)
        }
        params.add("view_common", viewCommon)
        params.addProperty("from_source", "add_caption")
        TrackingHelper.trackEvent("add_caption_preview_page_view", params)
    }

    override fun trackStayDuration(duration: Long) {
        // The page source pair matches prePage and currentPage below.
        PublishTracker.trackPageStay(CopyIPageFrom("add_caption_page", "video_preview_page"), duration)
    }

    override fun isTrackingEnabled(): Boolean {
        return true
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    fun onMessageEvent(message: AppCallEvent?) {
        Logger2.info(logTag, "receive message $message")
        // A null message is logged and then ignored.
        message ?: return
        // The message's muted flag is passed straight through, so a muted call mutes the preview
        // and an unmuted one unmutes it.
        setPlaybackEnabled(message.isMuted())
    }

    fun setPlaybackEnabled(isEnabled: Boolean) {
        if (isEnabled) (getCachedView(R.id.video_view) as PreviewWrapVideoView).setMuted(true)
        else (getCachedView(R.id.video_view) as PreviewWrapVideoView).setMuted(false)
    }

    override fun currentPage(): String {
        return "video_preview_page"
    }

    override fun prePage(): String {
        return "add_caption_page"
    }

    /**
     * Only views that are found get cached, so an id missing from the layout is searched again on
     * every call; once found, the same view is returned without another findViewById.
     */
    fun getCachedView(id: Int): View? {
        var cacheView = viewCache[id]
        if (cacheView == null) {
            cacheView = findViewById(id)
            cacheView?.let { viewCache[id] = cacheView }
        }
        return cacheView
    }
}
