/*
 * Hosts the notifications area as a tab view that starts with a single buyer page and can switch
 * to buyer and seller tabs once it is resumed for a logged-in seller whose status is not INACTIVE.
 * Construction injects dependencies, installs the single-tab adapter, registers the observer and
 * presenter, and starts component sync and background logging. onResume marks the view attached,
 * re-evaluates the tab mode, runs the presenter's interactor and launches the tab-state job once.
 * onPause hides the headers and the tooltip, and onDestroy unregisters the observer and cancels
 * the coroutine scope. Badge counts arrive through updateBadgeInfo, are posted to the UI thread
 * and written onto the two tab headers.
 */
package com.dalveren.app.ui.notification.actionbox2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.SellerStatus
import com.dalveren.app.data.store.SellerStatusDataStore
import com.dalveren.app.data.store.noti.NotiStore
import com.dalveren.app.data.viewmodel.noti.ActivityCounter
import com.dalveren.app.data.viewmodel.noti.NotiBadgeInfo
import com.dalveren.app.domain.interactor.noti.NotiInteractor
import com.dalveren.app.manager.noti.NotiComponentSyncManager
import com.dalveren.app.tracking.noti.actionbox.ActionBoxTabs
import com.dalveren.app.tracking.trackingv3.BiTracker
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.actionbar.ActionBarView
import com.dalveren.app.ui.base.PageLifecycle
import com.dalveren.app.ui.common.MaterialTabView
import com.dalveren.app.ui.common.TabHeader
import com.dalveren.app.ui.common.TabIndicator
import com.dalveren.app.ui.home.HomeComponent
import com.dalveren.app.ui.notification.NotiPage
import com.dalveren.app.ui.notification.NotiPageView
import com.dalveren.app.ui.notification.NotiTabCell
import com.dalveren.app.ui.notification.actionbox2.presenter.NotificationTabPresenter
import com.dalveren.app.ui.notification.unread.NotiUnreadConfig
import com.dalveren.app.ui.notification.utils.NotiLogFirst
import com.dalveren.app.ui.notification.utils.NotiLogSecond
import com.dalveren.app.util.ActivityComponentHolder
import com.dalveren.app.util.ConfigHelper
import com.dalveren.app.util.Navigator
import com.dalveren.app.util.ScopeManager
import com.dalveren.design.tooltip.Tooltip
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.androidannotations.api.BackgroundExecutor

class NotificationTab constructor(context: Context, attrs: AttributeSet?) : MaterialTabView(context, attrs, 0), PageLifecycle {

    companion object {
        @JvmStatic
        fun updateBadges(tab: NotificationTab, badges: NotiBadgeInfo) {
            val myNotiTabHeader = tab.tabHeaders[ActionBoxTab.MyNotification.index]
            val myNotiUnreadCount = badges.buyerUnreadCount.displayUnreadCount
            if(tab.notiUnreadConfigManager.get().isEnabled(NotiPage.HOME_BUYER.id)){
                myNotiTabHeader.numDot = myNotiUnreadCount
            } else {
                myNotiTabHeader.badgeNumber = myNotiUnreadCount
            }

            val sellerNotiTabHeader = tab.tabHeaders[ActionBoxTab.SellerNotification.index]
            val sellerNotiUnreadCount = badges.sellerUnreadCount.displayUnreadCount
            if(tab.notiUnreadConfigManager.get().isEnabled(NotiPage.HOME_SELLER.id)){
                sellerNotiTabHeader.numDot = sellerNotiUnreadCount
            } else {
                sellerNotiTabHeader.badgeNumber = sellerNotiUnreadCount
            }
        }

        const val defaultTabIndex = 0
    }

    @Inject
    lateinit var notificationTabPresenter: NotificationTabPresenter

    @Inject
    lateinit var actionBar: ActionBarView

    @Inject
    lateinit var activityCounter: ActivityCounter

    @Inject
    lateinit var notiPageStore: NotiStore

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var scope: ScopeManager

    @Inject
    lateinit var userInfo: UserInfo

    @Inject
    lateinit var sellerStatusDataStore: SellerStatusDataStore

    @Inject
    lateinit var componentSyncManager: NotiComponentSyncManager

    @Inject
    lateinit var featureToggleManager: ConfigHelper;

    @Inject
    lateinit var biTrackerV3: BiTracker;

    /**
     * Resolved on its first get(), which happens when badges are updated.
     */
    @Inject
    lateinit var notiUnreadConfigManager: Lazy<NotiUnreadConfig>

    @Inject
    lateinit var notiComponentSyncManager: Lazy<NotiComponentSyncManager>

    /**
     * Built on first access. showSingleTab's call to onInitialize already reaches it during
     * construction.
     */
    private val tabHeaders: List<TabHeader> by lazy {
        createTabHeaders(context)
    }
    /**
     * Created on first use. The cancel in onDestroy forces its creation if no job was ever
     * launched.
     */
    private val coroutineScope: CoroutineScope by lazy {
        createCoroutineScope()
    }

    private var tabTooltip: Tooltip? = null
    private var tabJob: Job? = null

    val tabCount = 1
    /**
     * True only while the two-tab adapter is installed. updateTabMode uses it to avoid rebuilding
     * that adapter.
     */
    private var twoTabsShown = false
    /**
     * Set in onResume and cleared in onPause. shouldShowTwoTabs requires it, so two tabs can only
     * be chosen while the view is resumed.
     */
    private var attached: Boolean = false;
    private val refreshRunnable = RefreshRunnable(this)

    private var pendingTabIndex = -1
    private var firstLayout = true
    private var scrollTargetIndex = -1

    private val actionBoxObserver: ActionBoxObserver

    init {
        ((context as ActivityComponentHolder).component() as HomeComponent).inject(this)
        // attached is still false here, so shouldShowTwoTabs returns false and the single-tab
        // layout is installed. updateTabMode in onResume can switch it later.
        if (shouldShowTwoTabs()) {
            showTwoTabs()
        } else {
            showSingleTab()
        }
        setShadowOffset(0)
        actionBoxObserver = ActionBoxObserver(this)
        actionBoxObserver.register()
        scope.attachPresenter(notificationTabPresenter)
        notificationTabPresenter.attachView(this)
        // toList copies the pages before the launch, so the sync works on the list as it was at
        // construction.
        val pages = notiPageStore.getPages().toList()
        componentSyncManager.coroutineScope().launch {
            componentSyncManager.syncNotiComponents(pages)
        }
        setTabChangeListener(TabChangeListener(this))
        val application = ShopeeApplication.get()
        if (application != null) {
            val logFirst = NotiLogFirst(application)
            val logSecond = NotiLogSecond(application)
            // Both log tasks run one after the other on a background thread. When the application
            // instance is null, neither runs.
            BackgroundExecutor.execute(Runnable {
                logFirst.run()
                logSecond.run()
            }, null, "noti-log-queue-id")
        }
    }

    override fun onResume() {
        // On the first resume, if the view has not been laid out or a layout is pending,
        // super.onResume and the tooltip check wait for the next layout change. The listener
        // removes itself, so the deferred work runs once.
        if (firstLayout &&
            (!ViewCompat.isLaidOut(this) || isLayoutRequested)) {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, ll: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, oR: Int, ob: Int) {
                        view.removeOnLayoutChangeListener(this)
                        super@NotificationTab.onResume()
                        if (selectedIndex == scrollTargetIndex) {
                            dismissTabTooltip()
                        }
                    }
                })
            } else {
                super.onResume()
                if (selectedIndex == scrollTargetIndex) {
                    dismissTabTooltip()
                }
            }
        firstLayout = false
        // This must be set before updateTabMode, since shouldShowTwoTabs returns false while
        // attached is false.
        attached = true

        updateTabMode()
        notificationTabPresenter.interactor.execute(NotiInteractor.Action())

        if (pendingTabIndex > -1) {
            selectTab(pendingTabIndex, false)
            pendingTabIndex = -1
        }

        // tabJob is never cleared, so the observing coroutine is launched only on the first
        // resume.
        if (tabJob == null) {
            tabJob = coroutineScope.launch {
                observeTabState()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        attached = false
        // The headers stay hidden until updateTabMode on a later resume shows them again when two
        // tabs apply.
        setTabsHidden(true)
        tabTooltip?.isVisible = false
    }

    override fun onInitialize() {
        super.onInitialize()
        tabHeaders.forEach {
            it.setOnClickListener(TabClickListener())
        }
    }

    fun shouldShowTwoTabs(): Boolean {
        // For example, a logged-in seller whose status is INACTIVE gets false, as does any user
        // while the view is paused or not yet resumed.
        return userInfo.isLoggedIn && userInfo.isSeller && attached && sellerStatusDataStore.sellerStatus != SellerStatus.INACTIVE
    }

    fun showSingleTab() {
        SpLoggerHelper.log(SpLoggerHelper.category, "[Noti Tab] Showing one tab")
        adapter = SingleTabAdapter()
        onInitialize()
        tabIndicator = null
        setScrollLock(true)
        twoTabsShown = false
    }

    /**
     * Its overrides return one NotiTabCell for the buyer page from g, 1 from d and null from h.
     * The cell's onFinishInflate is called by hand because the cell is built in code rather than
     * inflated.
     */
    class SingleTabAdapter : com.garena.android.uikit.tab.a() {
        override fun g(context: Context, pos: Int): com.garena.android.uikit.tab.cell.a? {
            return NotiTabCell(context, NotiPage.HOME_BUYER).apply { onFinishInflate() }
        }

        override fun d(): Int {
            return 1
        }

        override fun h(context: Context, pos: Int): com.garena.android.uikit.tab.cell.b? {
            return null
        }

        override fun e(context: Context) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in init.
        actionBoxObserver.unregister()
        coroutineScope.cancel()
    }

    val selectedNotiTabForTracking: String?
        get() = ActionBoxTab.fromIndex(selectedIndex)?.notiPage?.tabIdForTracking

    fun updateBadgeInfo(badges: NotiBadgeInfo) {
        // Make sure it's run on the UI thread
        post(UpdateBadgesTask(this, badges))
    }

    fun dismissTabTooltip() {
        // Takes the pager child at the selected index as the current page. The tooltip is
        // dismissed, keyed by the page id, only when that child is a NotiPageView.
        val view = viewPager.getChildAt(selectedIndex)
        if (view is NotiPageView) {
            view.presenter.apply { tooltip?.dismiss(page.id) }
        }
    }

    fun showTwoTabs() {
        SpLoggerHelper.log(SpLoggerHelper.category, "[Noti Tab] Showing two tabs")
        // Pages come from ActionBoxTab by position and headers from tabHeaders, and d returns
        // ActionBoxTab.count.
        val tabAdapter = object : com.garena.android.uikit.tab.a() {
            override fun d() = ActionBoxTab.count

            override fun g(context: Context, pos: Int): com.garena.android.uikit.tab.cell.a? {
                return ActionBoxTab.fromIndex(pos)?.getView(context)
            }

            override fun h(context: Context, pos: Int): com.garena.android.uikit.tab.cell.b? {
                return tabHeaders[pos]
            }
            override fun e(context: Context) {}
        }

        adapter = tabAdapter
        onInitialize()
        // The indicator and unlocked scrolling are set only here. showSingleTab clears the
        // indicator and locks scrolling.
        tabIndicator = TabIndicator(ActionBoxTab.count)
        setScrollLock(false)
        twoTabsShown = true
    }

    private suspend fun observeTabState() {
    }

    /**
     * Once two tabs are shown, a later false result only hides the headers, and the adapter is not
     * switched back to a single tab.
     */
    fun updateTabMode() {
        if (shouldShowTwoTabs()) {
            if (!twoTabsShown) {
                showTwoTabs()
            }
            setTabsHidden(false)
        } else {
            setTabsHidden(true)
        }
    }

    inner class TabClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Relies on each header's tag holding its Int position. Any other tag makes the cast
            // throw.
            val pos = v.tag as Int
            this@NotificationTab.viewPager.currentItem = pos
            // A position with no ActionBoxTab still moves the pager but records and tracks
            // nothing.
            ActionBoxTab.fromIndex(pos)?.let { it ->
                notiPageStore.setLastViewed(it.notiPage.id)

                biTrackerV3.track(
                    "main_tab", "",
                    com.google.gson.JsonObject().apply { addProperty("noti_tab", ActionBoxTabs.toTrackingValue(it.notiPage.id)) }, "notifications"
                )
            }
        }
    }

    /**
     * Holds the badge snapshot passed to updateBadgeInfo, so the posted run applies exactly those
     * counts.
     */
    private class UpdateBadgesTask(val view: NotificationTab, val badgeInfo: NotiBadgeInfo) : Runnable {
        override fun run() {
            updateBadges(view, badgeInfo)
        }
    }

    private class RefreshRunnable(val view: NotificationTab) : Runnable {
        override fun run() {
            val list = view.notiPageStore.getPages()

            // With tabCount 1, this visits selectedIndex-1 through selectedIndex+1. For example,
            // at selectedIndex 0 it tries -1, 0 and 1 and skips any index with no matching page.
            for (i in -view.tabCount..view.tabCount) {
                val index = i + view.selectedIndex

                val type = list.firstOrNull {
                    it.index == index
                } ?: continue

                initializeNotiPage(view.context, type, index)
            }
        }
    }
}
