/*
 * Shows videos fetched from ShopeeVideoRepository in a three-column grid, lets the user select
 * them one by one, with select-all or from a preview screen, and opens the profile screen when the
 * import is quit. onCreate may install and load a dynamic feature package named in the intent,
 * then sets up the header texts, click listeners, adapter and intent extras, and starts
 * fetchVideos(1000). A successful non-empty fetch replaces videosFromShopee with its entries whose
 * video_url starts with "http", and hands that list to the adapter. videosFromShopee holds the
 * selection state: preview results are written back into it by position, and countSelected and
 * isAllSelected read from it.
 */
package com.dalveren.sz.luckyvideo.importer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.e
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesRegistry
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.plugin.PluginManager
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sdk.ui.LoadingDialog
import com.dalveren.sz.bizcommon.logger.Logger2
import com.dalveren.sz.bizcommon.utils.DeviceUtils
import com.dalveren.sz.bizcommon.utils.StringUtils
import com.dalveren.sz.bizcommon.utils.ToastUtils2
import com.dalveren.sz.luckyvideo.common.tracking.TrackingHelper
import com.dalveren.sz.luckyvideo.common.ui.BaseActivity2
import com.dalveren.sz.luckyvideo.mixtab2.impl.data.source.bubbletext.BubbleTextSource
import com.dalveren.sz.luckyvideo.profile.ShopeeVideoRepository
import com.dalveren.sz.luckyvideo.profile.activity.VideoPreviewActivity
import com.dalveren.sz.luckyvideo.profile.adapter.VideoGridAdapter
import com.dalveren.sz.luckyvideo.profile.model.ProfileParam
import com.dalveren.sz.luckyvideo.profile.model.ShopeeVideoEntity
import com.dalveren.sz.szhttp.SzHttpCallback
import com.dalveren.sz.szhttp.SzHttpError
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.util.ArrayList
import java.util.HashMap

class SyncShopeeVideoActivity : BaseActivity2 () {
    companion object {
        const val ZERO = 0
    }

    lateinit var adapter: VideoGridAdapter
    var isSyncIns = false
    var profileParam: ProfileParam? = null
    /**
     * Starts at 1 and is never reset. Each 10004 failure raises it before the next call, so only
     * requests for 1000, 500 and 250 are sent. The call for 125 sees 4 > 3 and only shows the
     * failure toast.
     */
    var retryCount = 1
    val pendingParams = HashMap<Any, Any>()
    /**
     * Replaced as a whole on each non-empty success. Adapter positions and preview results are
     * indexes into this list.
     */
    var videosFromShopee = ArrayList<ShopeeVideoEntity>()
    var fromSource: String? = ""

    val uiHelper = LoadingDialog(this)

    override fun isTrackingEnabled(): Boolean = true

    /**
     * is_back and is_initial are always opposite values, taken from the base class's
     * isInitialPageView. from_source is always "profile_set_up", whatever the fromSource field
     * holds.
     */
    override fun trackPageView() {
        val isFromBackPressed = !isInitialPageView
        val eventObject = JsonObject().apply {
            val commonObject = JsonObject()
            if (isFromBackPressed) {
                commonObject.addProperty("is_back", true)
                commonObject.addProperty("is_initial", false)
            } else {
                commonObject.addProperty("is_back", false)
                commonObject.addProperty("is_initial", true)
            }
            add("view_common", commonObject)
            addProperty("from_source", "profile_set_up")
        }
        TrackingHelper.track("import_video_from_source", eventObject)
    }

    fun fetchVideos(params: Int) {
        // This guard is what ends the halving retries. Any later call after the limit, even a
        // fresh one, also stops here, because retryCount is not reset.
        if (retryCount > 3) {
            ToastUtils2.show(this, ConfigCenter.string(R.string.lucky_video_net_request_failed))
            return
        }
        ShopeeVideoRepository.getInstance().fetchVideos(params).enqueue(object : SzHttpCallback<List<ShopeeVideoEntity>?>() {
            override fun onFailure(error: SzHttpError) {
                Logger2.error("SyncShopeeVideoActivity", "fetch video failed " + error.message())
                // Error 10004: retry with half the requested amount
                if (error.code() == 10004) {
                    // The count must go up before the recursive call so that the guard above sees
                    // it. The integer division halves the size, for example 1000 to 500.
                    retryCount++
                    fetchVideos(params / 2)
                } else {
                    ToastUtils2.show(this@SyncShopeeVideoActivity, ConfigCenter.string(R.string.lucky_video_net_request_failed))
                }
            }

            override fun validate() {}

            override fun onSuccess(result: List<ShopeeVideoEntity>?) {
                // A null or empty result keeps the current list and the grid as they are, so an
                // empty reply does not clear videos already shown.
                if (!result.isNullOrEmpty()) {
                    videosFromShopee = filterInvalidVideos(result)
                    adapter.setData(videosFromShopee)
                }
            }

            // Keeps the original order. Any scheme starting with "http", https included, passes.
            // Entries with an empty URL are dropped before startsWith is reached.
            private fun filterInvalidVideos(list: List<ShopeeVideoEntity>): ArrayList<ShopeeVideoEntity> {
                val result = ArrayList<ShopeeVideoEntity>()
                if (list.isNotEmpty()) {
                    for (entity in list) {
                        if (!StringUtils.isEmpty(entity.video_url) && entity.video_url.startsWith("http")) {
                            result.add(entity)
                        }
                    }
                }
                return result
            }
        })
    }

    /**
     * Counts the selected flags held on the entities themselves, so it reflects changes made both
     * in the grid and in the preview.
     */
    fun countSelected(): Int {
        return videosFromShopee.count { it.selected }
    }

    /**
     * Uses the source-aware profile opener only when the is_sync_ins extra was true. Either way it
     * tracks the quit and finishes this screen.
     */
    fun quitImport() {
        if (isSyncIns) {
            BubbleTextSource.openProfileWithSource(this, profileParam, fromSource)
        } else {
            BubbleTextSource.openProfile(this, profileParam)
        }
        TrackingHelper.trackAction(fromSource, "quit_import_video")
        finish()
    }

    /**
     * Width and height are stored on the entity before it is put into the intent, so the preview
     * gets them inside the model as well as in the separate extras. Request code 2 is the one
     * onActivityResult handles.
     */
    fun openPreview(position: Int, width: Int, height: Int) {
        val intent = Intent(this, VideoPreviewActivity::class.java)
        intent.putExtra("position", position)
        videosFromShopee[position].apply {
            this.width = width
            this.height = height
        }
        intent.putExtra("model", videosFromShopee[position])
        intent.putExtra("width", width)
        intent.putExtra("height", height)
        startActivityForResult(intent, 2)
    }

    /**
     * Kotlin's all returns true for an empty list, so with no videos loaded this reports every
     * video as selected.
     */
    fun isAllSelected(): Boolean {
        return videosFromShopee.all { it.selected }
    }

    /**
     * The selector image is shown only when selected is true. The select-all label text is set
     * again on every call.
     */
    fun updateSelectAll(isSelected: Boolean, cbSelectAll: TextView, ivSelector: ImageView) {
        ivSelector.visibility = if (isSelected) View.VISIBLE else View.GONE
        cbSelectAll.isSelected = isSelected
        findViewById<RobotoTextView>(R.id.tv_select_all)
            .text = ConfigCenter.string(R.string.lucky_video_import_select_all)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Runs right after super.attachBaseContext, then the application is refreshed.
        // onConfigurationChanged repeats both steps.
        e.i_2!!.manager.attach(this)
        ShopeeApplication.getInstance().refresh()
    }

    /**
     * Only request code 2 with RESULT_OK and non-null data is handled. The returned model's
     * selected flag is copied onto the entity at the returned position. Selecting turns select-all
     * on only if every entity is now selected. Deselecting always turns it off. The adapter then
     * gets the updated list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val position = data.getIntExtra("position", -1)
                val entity = data.getSerializableExtra("model")!! as ShopeeVideoEntity
                videosFromShopee[position].selected = entity.selected
                if (entity.selected) {
                    if (isAllSelected()) {
                        val cbSelectAll: TextView = findViewById(R.id.cb_select_all)
                        val ivSelector: ImageView = findViewById(R.id.iv_selector)
                        updateSelectAll(true, cbSelectAll, ivSelector)
                    }
                } else {
                    val cbSelectAll: TextView = findViewById(R.id.cb_select_all)
                    val ivSelector: ImageView = findViewById(R.id.iv_selector)
                    updateSelectAll(false, cbSelectAll, ivSelector)
                }
                adapter.setData(videosFromShopee)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Runs before super.onConfigurationChanged, the reverse of the order used in
        // attachBaseContext.
        e.i_2!!.manager.attach(this)
        ShopeeApplication.getInstance().refresh()
        super.onConfigurationChanged(newConfig)
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The named package is installed, loaded and the application refreshed before
        // super.onCreate and setContentView. This means the package is loaded before the layout is
        // inflated.
        if (intent != null && intent.getStringExtra("dfm_dependencies") != null) {
            val loadingPackage = intent.getStringExtra("dfm_dependencies")
            DynamicFeaturesRegistry.installer.install(listOf(loadingPackage), null)
            PluginManager.shared.load(this, loadingPackage)
            ShopeeApplication.getInstance().refresh()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lucky_video_activity_import_video)
        findViewById<ImageView>(R.id.iv_left).visibility = View.GONE
        // The back title gets 24dp left and start margins only when its layout params are
        // RelativeLayout.LayoutParams, because the safe cast yields null otherwise.
        findViewById<RobotoTextView>(R.id.btn_top_back)
            .layoutParams.let { lp ->
                val params = lp as? RelativeLayout.LayoutParams
                params?.leftMargin = DeviceUtils.dpToPx(this, 24f)
                params?.marginStart = DeviceUtils.dpToPx(this, 24f)
                findViewById<RobotoTextView>(R.id.btn_top_back).layoutParams = params
        }
        findViewById<RobotoTextView>(R.id.tv_right).visibility = View.GONE
        findViewById<RobotoTextView>(R.id.btn_top_back)
            .text = ConfigCenter.string(R.string.lucky_video_import_top_title)
        findViewById<RobotoTextView>(R.id.btn_top_back).visibility = View.VISIBLE
        findViewById<RobotoTextView>(R.id.tv_import_title)
            .text = ConfigCenter.string(R.string.lucky_video_import_title)
        findViewById<RobotoTextView>(R.id.tv_select_all)
            .text = ConfigCenter.string(R.string.lucky_video_import_select_all)
        findViewById<RobotoTextView>(R.id.tv_right_now)
            .text = ConfigCenter.string(R.string.lucky_video_import_right_now)
        findViewById<RobotoTextView>(R.id.tv_not_now)
            .text = ConfigCenter.string(R.string.lucky_video_import_not_now)

        // Each listener is given this activity, so selection, back, "not now" and "right now"
        // actions act on its shared state.
        findViewById<RelativeLayout>(R.id.rl_select_container).setOnClickListener(SelectAllClickListener(this, 0))
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(BackClickListener(this, 0))
        findViewById<RobotoTextView>(R.id.tv_not_now).setOnClickListener(NotNowClickListener(this))
        findViewById<RobotoTextView>(R.id.tv_right_now).setOnClickListener(RightNowClickListener(this))

        adapter = VideoGridAdapter(this)
        findViewById<RecyclerView>(R.id.rv_video).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_video).addItemDecoration(VideoGridAdapter.GridSpacingDecoration())
        // The adapter's listener is a PreloadTask bound to this activity.
        adapter.listener = PreloadTask(this)
        findViewById<RecyclerView>(R.id.rv_video).layoutManager = GridLayoutManager(this, 3)

        // These extras are read after the views are set up. They decide how quitImport opens the
        // profile, and they feed the tracked action source.
        isSyncIns = getIntent().getBooleanExtra("is_sync_ins", false)
        fromSource = getIntent().getStringExtra("fromSource")
        profileParam = getIntent().getSerializableExtra("key_rn_profile_param") as? ProfileParam
        // 1000 is the first request size. A 10004 error halves it on each retry.
        fetchVideos(1000)
    }

    /**
     * Records the quit action and returns true. Unlike quitImport, it opens no profile screen and
     * does not call finish here.
     */
    override fun onBackIntercepted(): Boolean {
        TrackingHelper.trackAction(fromSource, "quit_import_video")
        return true
    }
}
