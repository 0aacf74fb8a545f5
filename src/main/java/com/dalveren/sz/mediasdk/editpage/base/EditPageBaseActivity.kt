package com.dalveren.sz.mediasdk.editpage.base

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig
import com.dalveren.sz.mediasdk.editpage.EditPageManager
import com.dalveren.sz.mediasdk.editpage.dataadapter.ComposeDataAdapter
import com.dalveren.sz.mediasdk.editpage.dataadapter.EditPageDataAdapter
import com.dalveren.sz.mediasdk.editpage.entity.SSZBusinessPlayerConfig
import com.dalveren.sz.mediasdk.keyevent.KeyEventHandler
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity
import com.dalveren.sz.mediasdk.util.JobUtils
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer

/**
 * What the edit pages share: the job, its global config and data adapter read from the jump, the
 * business player built from the page's config, and one order of setup (intent data, views, player,
 * listeners, data, notch). Back goes through [isBackKeyConsumed]; resources are released once, through
 * [releaseResources].
 */
abstract class EditPageBaseActivity : BaseActivity() {

    open val pageName: String = "edit_page"

    /** The sub page the jump came from. */
    val sourceName: String
        get() = intent.getStringExtra("pre_sub_page_name") ?: ""

    var businessId: String = ""

    var globalConfig: SSZMediaGlobalConfig? = null

    var dataAdapter: EditPageDataAdapter? = null

    var editPageRoot: ViewGroup? = null

    var videoPlayer: SSZBusinessVideoPlayer? = null

    val player: SSZBusinessVideoPlayer?
        get() = videoPlayer

    val currentActivity: Activity
        get() = this

    private var pageJobId: String = ""

    override fun getJobId(): String = pageJobId

    override fun needUploadPageView(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullScreenMode()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        handleIntentData()
        initViews()
        editPageRoot = findViewById(android.R.id.content)
        initPlayer()
        initListeners()
        initData()
        onNotchAdapted(NotchProperty())
    }

    /**
     * The job from the jump (or from the global config it carries); its global config from the jump or, when the jump carries none, from the
     * job; the data adapter over the job's stored compose entity.
     */
    open fun handleIntentData() {
        val jumpConfig: SSZMediaGlobalConfig? = intent.getParcelableExtra("global_config")
        pageJobId = intent.getStringExtra("jobId") ?: jumpConfig?.jobId ?: ""
        globalConfig = jumpConfig ?: JobUtils.getGlobalConfig(pageJobId)
        businessId = globalConfig?.generalConfig?.businessId ?: ""
        EditPageManager.getInstance().getComposeEntity(pageJobId)?.let {
            dataAdapter = ComposeDataAdapter(it, 0)
        }
    }

    abstract fun initViews()

    /** Whether the page hides the status bar. */
    open fun isFullScreenMode(): Boolean = false

    override fun onResume() {
        super.onResume()
        KeyEventHandler.page = javaClass.simpleName
    }

    /** Makes the business player from [buildPlayerConfig] and ties it to the page's lifecycle. */
    open fun initPlayer() {
        val player = SSZBusinessVideoPlayer(this, businessId)
        player.setPlayerConfig(buildPlayerConfig())
        lifecycle.addObserver(player)
        videoPlayer = player
    }

    abstract fun buildPlayerConfig(): SSZBusinessPlayerConfig

    abstract fun initListeners()

    abstract fun initData()

    abstract fun onNotchAdapted(property: NotchProperty)

    /** True when the page handled the back key itself. */
    abstract override fun isBackKeyConsumed(): Boolean

    override fun onBackKeyPressed(): Boolean = isBackKeyConsumed()

    override fun onBackPressed() {
        onBackRequested()
    }

    open fun onBackRequested() {
        if (!isBackKeyConsumed()) {
            super.onBackPressed()
        }
    }

    abstract fun releaseResources(forceRelease: Boolean)

    override fun doReleaseResource(onEvent: Boolean): Boolean {
        releaseResources(onEvent)
        videoPlayer?.release()
        return true
    }
}
