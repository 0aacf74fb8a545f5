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
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchListener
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
abstract class EditPageBaseActivity : BaseActivity(), NotchListener {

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

    /** This edit page's own id, handed to the parts that work for it. */
    val editPageId: String by lazy { java.util.UUID.randomUUID().toString() }

    /** The job, its global config and data adapter under the names an edit page written against them reads. */
    val mJobId: String
        get() = pageJobId

    val mediaConfig: SSZMediaGlobalConfig?
        get() = globalConfig

    val mDataAdapter: EditPageDataAdapter?
        get() = dataAdapter

    override fun getJobId(): String = pageJobId

    override fun needUploadPageView(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullScreenMode()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        handleIntentData()
        initPreviewData()
        initViews()
        editPageRoot = findViewById(android.R.id.content)
        initPlayer()
        initListeners()
        initData()
        if (shouldUseNotchLayout()) {
            onNotchAdapted(NotchProperty())
        }
    }

    /** A page's own reading of its jump, after [handleIntentData] and before its views. */
    open fun initPreviewData() {}

    /** False for a page that waits for the measured notch instead of laying out at once. */
    open fun shouldUseNotchLayout(): Boolean = true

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

    /** A page's views: built in [initView], or its content view, then its effect views. */
    open fun initViews() {
        initView()
        setupContentView()
        initEffectView()
    }

    open fun initView() {}

    open fun setupContentView() {}

    open fun initEffectView() {}

    /** Whether the page hides the status bar. */
    open fun isFullScreenMode(): Boolean = false

    override fun onResume() {
        super.onResume()
        KeyEventHandler.page = javaClass.simpleName
    }

    /** Makes the business player from [buildPlayerConfig] and ties it to the page's lifecycle. */
    open fun initPlayer() {
        setPlayerTag()
        val player = SSZBusinessVideoPlayer(this, intent.getStringExtra("KEY_PLAYER_TAG") ?: businessId)
        player.setPlayerConfig(buildPlayerConfig())
        lifecycle.addObserver(player)
        videoPlayer = player
        onPlayerSetupDone()
    }

    /** Tags the page's player (the extra KEY_PLAYER_TAG) in its intent before the player is made. */
    open fun setPlayerTag() {}

    open fun buildPlayerConfig(): SSZBusinessPlayerConfig = createPlayerConfig() ?: SSZBusinessPlayerConfig.Builder().build()

    /** The player config of a page that names it so; [buildPlayerConfig] takes it. */
    open fun createPlayerConfig(): SSZBusinessPlayerConfig? = getPlayerConfig()

    /** The player config a page gives under this name; none by default. */
    open fun getPlayerConfig(): SSZBusinessPlayerConfig? = null

    /** The page's player is made and set up. */
    open fun onPlayerSetupDone() {}

    open fun initListeners() {
        bindListeners()
        bindPlayerListeners()
    }

    open fun bindListeners() {}

    open fun bindPlayerListeners() {}

    open fun initData() {}

    override fun onNotchAdapted(notchProperty: NotchProperty) {
        applyNotchMargin(notchProperty)
    }

    open fun applyNotchMargin(property: NotchProperty) {
        applyNotchRegion(property)
    }

    open fun applyNotchRegion(notchProperty: NotchProperty) {}

    /** True when the page handled the back key itself. */
    override fun isBackKeyConsumed(): Boolean = shouldInterceptBack() || handleBackPress()

    /** True to swallow the back key before the page sees it. */
    open fun shouldInterceptBack(): Boolean = false

    /** The page's own back handling; true when it took the key. */
    open fun handleBackPress(): Boolean = false

    override fun onBackKeyPressed(): Boolean = isBackKeyConsumed()

    override fun onBackPressed() {
        onBackRequested()
    }

    open fun onBackRequested() {
        if (!isBackKeyConsumed()) {
            super.onBackPressed()
        }
    }

    open fun releaseResources(forceRelease: Boolean) {
        unobserveExportResult(forceRelease)
    }

    /** Stops hearing an export that outlives the page. */
    open fun unobserveExportResult(isExport: Boolean) {}

    override fun doReleaseResource(onEvent: Boolean): Boolean {
        releaseResources(onEvent)
        handleFinishState(onEvent)
        videoPlayer?.release()
        return true
    }
}
