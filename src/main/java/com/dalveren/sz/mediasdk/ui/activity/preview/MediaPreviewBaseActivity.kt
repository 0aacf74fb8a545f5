package com.dalveren.sz.mediasdk.ui.activity.preview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.media.SSZLocalMedia
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils2
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediasdk.util.track.MediaSelectionTracker
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.google.gson.JsonObject

/**
 * The album's full-screen preview: the media of [getPreviewMediaList], one a page, with a select
 * badge (the media's order in [getSelectedMediaList]) and a confirm button.
 *
 * Extras: `config` (the job's [SSZMediaGlobalConfig]) and `position` (the page shown first).
 * Back closes with RESULT_CANCELED, a confirmed selection with RESULT_OK; both carry the selection
 * under `preview_result_selected_list`.
 */
abstract class MediaPreviewBaseActivity : BaseActivity() {

    lateinit var globalConfig: SSZMediaGlobalConfig

    /** The media on screen. */
    @JvmField
    var currentMedia: SSZLocalMedia? = null

    /** The media the page opened on. */
    @JvmField
    var initialMedia: SSZLocalMedia? = null

    @JvmField
    val selectionTracker = MediaSelectionTracker()

    private lateinit var pager: ViewPager2
    private lateinit var selectView: TextView
    private lateinit var confirmView: TextView

    abstract fun getPreviewMediaList(): List<SSZLocalMedia>

    abstract fun getSelectedMediaList(): List<SSZLocalMedia>

    abstract fun getSelectedCount(): Int

    /** Drops selected media whose files are gone; true when any was dropped. */
    abstract fun removeMissingMedia(): Boolean

    abstract fun onMediaSelected(media: SSZLocalMedia)

    abstract fun deselectMedia(media: SSZLocalMedia)

    /** The confirm button: true when the selection goes on to its export. */
    abstract fun confirmSelection(): Boolean

    abstract fun onPreviewPositionChanged(position: Int)

    abstract fun onSelectionCleared()

    abstract fun initView()

    open fun getPageName(): String = "media_preview_page"

    override fun getJobId(): String = if (::globalConfig.isInitialized) globalConfig.jobId ?: "" else ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        globalConfig = intent.getParcelableExtra("config") ?: SSZMediaGlobalConfig()
        setContentView(R.layout.media_sdk_activity_media_preview)
        pager = findViewById(R.id.media_sdk_preview_pager)
        selectView = findViewById(R.id.media_sdk_preview_select)
        confirmView = findViewById(R.id.media_sdk_preview_confirm)

        val mediaList = getPreviewMediaList()
        val position = intent.getIntExtra("position", 0)
        initialMedia = mediaList.getOrNull(position)
        currentMedia = initialMedia
        pager.adapter = MediaPreviewAdapter(mediaList)
        pager.setCurrentItem(position, false)
        pager.registerOnPageChangeCallback(PreviewPageCallback(this))

        findViewById<View>(R.id.media_sdk_preview_back).setOnClickListener { onBackPressed() }
        selectView.setOnClickListener { onSelectClick() }
        confirmView.setOnClickListener { confirmSelection() }
        initView()
        refreshSelectedTips()
        updateConfirmButton()
        trackPageView()
    }

    override fun onResume() {
        super.onResume()
        if (removeMissingMedia()) {
            if (getSelectedCount() == 0) {
                onSelectionCleared()
            }
            refreshSelectedTips()
            updateConfirmButton()
        }
    }

    open fun trackPageView() {
        trackPageView(getJobId())
    }

    /** A page swiped to. */
    fun onPageShown(position: Int) {
        currentMedia = getPreviewMediaList().getOrNull(position)
        refreshSelectedTips()
        onPreviewPositionChanged(position)
    }

    private fun onSelectClick() {
        val media = currentMedia ?: return
        if (getMediaPosition(media.path) == -1) {
            onMediaSelected(media)
        } else {
            deselectMedia(media)
        }
    }

    /** The media's index in the selection, -1 when it is not selected. */
    fun getMediaPosition(path: String?): Int = getSelectedMediaList().indexOfFirst { it.path == path }

    fun getSelectionLimit(): Int = globalConfig.albumConfig.maxCount

    fun scrollToPosition(position: Int) {
        if (pager.currentItem != position) {
            pager.setCurrentItem(position, false)
        }
    }

    /** The badge of the media on screen: its order in the selection, empty when not selected. */
    fun updateSelectedCount(text: String) {
        selectView.text = text
        selectView.isSelected = text.isNotEmpty()
    }

    fun refreshSelectedTips() {
        val index = currentMedia?.let { getMediaPosition(it.path) } ?: -1
        updateSelectedCount(if (index == -1) "" else (index + 1).toString())
    }

    fun updateConfirmButton() {
        val count = getSelectedCount()
        val next = getString(R.string.media_sdk_btn_name_next)
        confirmView.text = if (count > 0) "$next ($count)" else next
    }

    fun getMediaTrackInfo(media: SSZLocalMedia): JsonObject = JsonObject().apply {
        addProperty("media_type", if (media.isImage) "photo" else "video")
        addProperty("duration", media.duration)
        addProperty("width", media.width)
        addProperty("height", media.height)
    }

    fun showErrorToast(message: String) {
        ToastUtils2.show(this, message, Toast.LENGTH_SHORT, false)
    }

    fun showMaxCountTip(maxCount: Int) {
        showErrorToast(ConfigCenter.getFormattedString(R.string.media_sdk_toast_select_max, maxCount))
    }

    fun showVideoErrorTip(errorCode: Int) {
        showErrorToast(ConfigCenter.getString(R.string.media_sdk_toast_video_unsupported))
    }

    /** The limits in milliseconds, shown in seconds. */
    fun showDurationTip(minDuration: Long, maxDuration: Long) {
        showErrorToast(
            ConfigCenter.getFormattedString(
                R.string.media_sdk_toast_video_duration_range, (minDuration / 1000).toInt(), (maxDuration / 1000).toInt()
            )
        )
    }

    /** Closes with the exported selection. */
    fun finishWithResult(mediaList: List<SSZLocalMedia>) {
        setResult(RESULT_OK, resultIntent(mediaList))
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        setResult(RESULT_CANCELED, resultIntent(getSelectedMediaList()))
        super.onBackPressed()
    }

    /** What a page adds to its result. */
    open fun putResultExtras(intent: Intent) {}

    private fun resultIntent(mediaList: List<SSZLocalMedia>): Intent =
        Intent().putParcelableArrayListExtra("preview_result_selected_list", ArrayList(mediaList))
            .also { putResultExtras(it) }
}
