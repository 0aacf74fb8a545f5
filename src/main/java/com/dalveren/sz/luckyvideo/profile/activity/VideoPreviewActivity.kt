/*
 * Shows a translucent, full-screen preview of one video passed in by intent and lets the user
 * toggle whether it is selected. It can first load a feature module named by an extra. It then
 * reads the size, the position and a VideoEntity from the intent, points the PreviewWrapVideoView
 * at the entity's path and sizes it. Playback follows onResume, onPause and onDestroy, views are
 * looked up once and cached by id, and every selection update is written back to the entity.
 */
package com.dalveren.sz.luckyvideo.profile.activity

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesRegistry
import com.dalveren.app.application.MainApplication
import com.dalveren.app.plugin.PluginInstaller
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.common.ui.BaseActivity2
import com.dalveren.sz.luckyvideo.interactivetext.mention.IndexedClickListener
import com.dalveren.sz.luckyvideo.profile.model.VideoEntity
import com.dalveren.sz.luckyvideo.publishvideo.preview.PreviewWrapVideoView
import java.util.Collections

class VideoPreviewActivity : BaseActivity2() {
    var videoPath: String = ""
    var position: Int = -1
    var previewWidth: Int = 0
    var previewHeight: Int = 0
    lateinit var entity: VideoEntity
    /**
     * Maps a view id to the view found for it, so the lookups repeated in lifecycle callbacks skip
     * findViewById after the first hit.
     */
    val viewCache = LinkedHashMap<Int, View>()

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        androidx.appcompat.e.i_2!!.getInstaller().installActivity(this)
        MainApplication.get().updateResources()
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        androidx.appcompat.e.i_2!!.getInstaller().installActivity(this)
        MainApplication.get().updateResources()
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val modulePkg = "dfm_dependencies"
        var dfmName = ""
        // Module loading, plugin install and the resource update all run before super.onCreate and
        // setContentView, so the layout is inflated only after they finish; without the extra none
        // of this runs.
        if (intent != null && intent.getStringExtra(modulePkg) != null) {
            dfmName = intent.getStringExtra(modulePkg) ?: ""
            DynamicFeaturesRegistry.instance.loadModules(Collections.singletonList(dfmName), null)
            PluginInstaller.instance.install(this, dfmName)
            MainApplication.get().updateResources()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lucky_video_activity_video_import_preview)
        // Missing extras fall back to DEFAULT_FLAG (0), so an absent position becomes 0 rather
        // than the field's initial -1.
        previewWidth = intent.getIntExtra("width", DEFAULT_FLAG)
        previewHeight = intent.getIntExtra("height", DEFAULT_FLAG)
        position = intent.getIntExtra("position", DEFAULT_FLAG)
        // Throws if the "model" extra is missing or is not a VideoEntity; entity is lateinit and
        // is read and written by updateSelection below.
        entity = intent.getSerializableExtra("model") as VideoEntity
        videoPath = entity.path
        (findViewCached(R.id.video_view) as PreviewWrapVideoView).setVideoPath(videoPath)
        (findViewCached(R.id.video_view) as PreviewWrapVideoView).adjustSize(previewWidth, previewHeight)
        (findViewCached(R.id.iv_left_arrow) as ImageView).setOnClickListener(IndexedClickListener(this, 1))
        (findViewCached(R.id.cb_preview_select) as TextView).setOnClickListener(PreviewSelectClickListener(this))
        val isSelected = entity.selected
        updateSelection(isSelected,  (findViewCached(R.id.cb_preview_select) as TextView) , (findViewCached(R.id.iv_preview_selector) as ImageView))
    }

    override fun onResume() {
        super.onResume()
        (findViewCached(R.id.video_view) as PreviewWrapVideoView).resumePlayback()
    }

    override fun onPause() {
        super.onPause()
        (findViewCached(R.id.video_view) as PreviewWrapVideoView).pausePlayback()
    }

    override fun onDestroy() {
        super.onDestroy()
        (findViewCached(R.id.video_view) as PreviewWrapVideoView).player.release(true)
    }

    fun findViewCached(viewId: Int): View? {
        // When findViewById gives null, the non-local return exits this method with null before
        // getOrPut stores anything, so a later call searches for that id again.
        return viewCache.getOrPut(viewId) { findViewById<View>(viewId) ?: return null }
    }

    fun updateSelection(isSelected: Boolean, cbPreviewSelector: TextView, ivPreviewSelector: ImageView) {
        // The flag is stored in the entity before the views change, so the entity and the views
        // always show the same state.
        entity.selected = isSelected
        if (isSelected) {
            ivPreviewSelector.visibility = View.VISIBLE
            cbPreviewSelector.isSelected = true
        } else {
            ivPreviewSelector.visibility = View.GONE
            cbPreviewSelector.isSelected = false
        }
    }
}
