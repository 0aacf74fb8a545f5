/*
 * Builds and drives a bottom navigation bar: one child view per tab, each of which is also a
 * ChooseCoverArtCallback. setData picks one of eight tab view classes per entry from three tests:
 * a video-tab key check, the new-bottom-tab preference and whether AbstractInflater is enabled. It
 * binds each view, adds it to the layout and records it in tabViews. tabViews order is the shared
 * index used by the click handler, the active/inactive setters, the badge-gated animation and the
 * colour modes. A tab click is routed to the owning HomeView, which handles selection, login
 * gating, animation and tip cleanup, and a navigation click tracking event.
 */
package com.dalveren.app.ui.home.native_home.view.bottomtab

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import com.airbnb.lottie.LottieAnimationView
import com.google.gson.JsonObject
import com.dalveren.alpha.alphastart.aspect.PerfTraceLogger
import com.dalveren.app.apm.launch.HomepageLaunchInfo
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.application.shopeetask.ShopeeTaskPrefsProvider
import com.dalveren.app.asyncinflate.AbstractInflater
import com.dalveren.app.data.store.BottomTabStore
import com.dalveren.app.liveservice.LiveServiceUtils
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.tracking.trackingv3.model.TrackingEvent
import com.dalveren.app.tracking.trackingv3.model.UserActionV3
import com.dalveren.app.ui.home.HomeView
import com.dalveren.app.ui.home.mall.TabContainerView
import com.dalveren.app.ui.home.native_home.dynamic.tabmanager.DynamicTabManager
import com.dalveren.app.ui.home.native_home.model.bottomtab.BottomTabInfo
import com.dalveren.app.ui.home.tracking.HomeTabTracker
import com.dalveren.br.R
import com.dalveren.design.badgeview.BadgeView
import com.dalveren.leego.util.TangramViewMetrics
import com.dalveren.szconfigurationcenter.ConfigCenter
import kotlin.math.roundToInt
import org.jetbrains.annotations.NotNull

/**
 * Registers itself as the click and long-click listener of every tab view it creates, so all tab
 * input passes through onClick and onLongClick below.
 */
class BottomTabLayout(@NotNull context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    View.OnClickListener, View.OnLongClickListener {
    /**
     * Tab views in the order setData added them. A view's index here is the location passed to
     * HomeView and used by setActive, setInactive and animateTab.
     */
    var tabViews: ArrayList<View> = ArrayList()
    /**
     * When null, onClick returns at once and tab clicks do nothing.
     */
    var navItemClickListener: NavItemClickListener? = null
    /**
     * Badge count per tab index. This class only reads it: any positive count for an index makes
     * animateTab skip that tab.
     */
    val badgeCounts: HashMap<Int, Int> = HashMap()

    init {
        // Lets child tab views draw beyond their own bounds instead of being clipped to them.
        setClipChildren(false)
    }

    /**
     * Returns null, rather than throwing, for an index outside tabViews or for a view that is not
     * a ChooseCoverArtCallback. For example, index 5 with five tabs (lastIndex 4) gives null, so
     * callers using ?. just skip it.
     */
    fun getTabItem(index: Int): ChooseCoverArtCallback? {
        if (index in 0..tabViews.lastIndex) {
            return tabViews[index] as? ChooseCoverArtCallback
        }
        return null
    }

    /**
     * Resets the bar to light mode: a white background from ConfigCenter, and setLightMode on
     * every tab view that implements the callback.
     */
    fun refreshTabs() {
        setBackgroundColor(ConfigCenter.getColor(R.color.white))
        for (i in tabViews.indices) {
            getTabItem(i)?.setLightMode()
        }
    }

    /**
     * Does nothing for an unknown index or when the tab has a positive badge count. Otherwise it
     * schedules the animation rather than running it inline.
     */
    fun animateTab(index: Int, isViewable: Boolean) {
        getTabItem(index)?.let { bottomTabItem ->
            if (context == null) {
                return
            }
            // A missing entry counts as zero, so a tab never given a badge count is still
            // animated.
            val count = badgeCounts[index] ?: 0
            if (count > 0) {
                return
            }
            if (bottomTabItem is View) {
                // post queues the TabAnimator on the tab view's message queue, so it runs after
                // the current call returns, not during it.
                bottomTabItem.post(TabAnimator(bottomTabItem, this, isViewable))
            }
        }
    }

    /**
     * Negative indices are ignored, and views that are not ChooseCoverArtCallback are skipped by
     * the safe cast. setInactive below follows the same rules with false.
     */
    fun setActive(index: Int) {
        if (index >= 0) {
            (tabViews[index] as? ChooseCoverArtCallback)?.setActive(true)
        }
    }

    fun setInactive(index: Int) {
        if (index >= 0) {
            (tabViews[index] as? ChooseCoverArtCallback)?.setActive(false)
        }
    }

    /**
     * Each call appends one view per entry to both this layout and tabViews, and nothing already
     * present is removed. Rendering is wrapped in a "Bottom_Tab_Render" trace section opened here
     * and closed at the end, after the tab counts are saved.
     */
    fun setData(bottomTabInfos: Array<BottomTabInfo>) {
        // Launch tracing: bottom tab render start
        if (HomepageLaunchInfo.instance == null) {
            HomepageLaunchInfo.instance = HomepageLaunchInfo()
        }
        // Opens the trace section that the traceEnd call at the end of this method closes under
        // the same name.
        PerfTraceLogger.traceBegin(
            "Bottom_Tab_Render",
            "com/dalveren/app/apm/launch/HomepageLaunchInfo#onBottomTabRenderStart"
        )
        // The tab width is the screen width in dp divided by the tab count, rounded. For example,
        // 1080 px at density 3.0 with 5 tabs gives 360 / 5 = 72.
        val displayMetrics = ShopeeApplication.get().resources.displayMetrics
        // 添加bottom tab
        val width = (displayMetrics.widthPixels / displayMetrics.density / bottomTabInfos.size).roundToInt()
        // Every tab shares this fixed height taken from the dimension resource.
        val height = resources.getDimensionPixelOffset(R.dimen.home_navi_tab_view_height)
        // Counts of non-video and video tabs built in this call, saved to BottomTabStore after the
        // loop.
        var bottomTabCount = 0
        var videoTabCount = 0
        for (data in bottomTabInfos) {
            // The same object is held twice: as a View for layout and listeners, and as a
            // ChooseCoverArtCallback for bindData. Every branch below assigns both.
            val view: View
            val bottomTabItem: ChooseCoverArtCallback
            // A tab takes the video path when its key is the literal video key or when h.h accepts
            // the key. All other keys take the regular path at the else below.
            if (data.tabKey == "shopee_video" || androidx.constraintlayout.widget.h.h(data.tabKey)) {
                videoTabCount++
                if (ShopeeTaskPrefsProvider.getInstance(ShopeeApplication.get()).isNewBottomTabEnabled()) {
                    // Within each path, the new-bottom-tab preference and the AbstractInflater
                    // flag together choose one of four view classes.
                    if (AbstractInflater.instance.isEnabled()) {
                        // The avatar variant gets the v2 wrapper layout inflated into itself. Its
                        // child views, including avatar, avatar badge, Lottie icon and old
                        // wrapper, are then looked up by id and assigned to its fields.
                        val avatarTabItemView = AvatarTabItemView(context)
                        view = avatarTabItemView
                        bottomTabItem = avatarTabItemView

                        if (AbstractInflater.instance.isEnabled()) {
                            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                            // inflateWithAttach with true attaches the inflated layout inside
                            // avatarTabItemView, so the findViewById lookups below run on the
                            // inflated tree.
                            val itemView = AbstractInflater.instance.inflateWithAttach(
                                context, R.layout.bottom_sv_tab_item_wrapper_v2, avatarTabItemView, true, params
                            )
                            avatarTabItemView.iconView = itemView.findViewById<ImageView>(com.facebook.R.id.icon)
                            avatarTabItemView.mPinnedIcon = itemView.findViewById<ImageView>(R.id.pinned_icon)
                            avatarTabItemView.titleView = itemView.findViewById<TextView>(com.facebook.R.id.title)
                            avatarTabItemView.badgeView = itemView.findViewById<TabBadgeView>(R.id.badge)
                            avatarTabItemView.mLottieIcon =
                                itemView.findViewById<LottieAnimationView>(R.id.tab_lottie_animation_icon)
                            avatarTabItemView.viewOldWrapper = itemView.findViewById<View>(R.id.old_wrapper)
                            avatarTabItemView.layoutAvatar = itemView.findViewById<View>(R.id.layout_avatar)
                            avatarTabItemView.avatarView = itemView.findViewById<ImageView>(R.id.imAvatar)
                            avatarTabItemView.badgeAvatar = itemView.findViewById<BadgeView>(R.id.badgeAvatar)
                        }
                    } else {
                        val svRowItemView = SvRowItemView(context)
                        view = svRowItemView
                        bottomTabItem = svRowItemView

                        // The view is constructed in code, not inflated from XML, so Android never
                        // calls onFinishInflate on it. The explicit call runs that setup by hand.
                        svRowItemView.onFinishInflate()
                    }
                } else {
                    if (AbstractInflater.instance.isEnabled()) {
                        // Old-style video tab: same wiring as the avatar variant but with the
                        // non-v2 wrapper, plus the guideline and tab_item root view.
                        val plainTabContentView = SvPlainTabItemView(context)
                        view = plainTabContentView
                        bottomTabItem = plainTabContentView

                        if (AbstractInflater.instance.isEnabled()) {
                            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                            val itemView = AbstractInflater.instance.inflateWithAttach(
                                context, R.layout.bottom_sv_tab_item_wrapper, plainTabContentView, true, params
                            )
                            plainTabContentView.iconView = itemView.findViewById<ImageView>(com.facebook.R.id.icon)
                            plainTabContentView.mPinnedIcon = itemView.findViewById<ImageView>(R.id.pinned_icon)
                            plainTabContentView.titleView = itemView.findViewById<TextView>(com.facebook.R.id.title)
                            plainTabContentView.badgeView = itemView.findViewById<TabBadgeView>(R.id.badge)
                            plainTabContentView.mGuideline = itemView.findViewById<Guideline>(R.id.guideline)
                            plainTabContentView.rootView = itemView.findViewById<ViewGroup>(R.id.tab_item)
                            plainTabContentView.mLottieIcon =
                                itemView.findViewById<LottieAnimationView>(R.id.tab_lottie_animation_icon)
                            plainTabContentView.viewOldWrapper = itemView.findViewById<View>(R.id.old_wrapper)
                            plainTabContentView.layoutAvatar = itemView.findViewById<View>(R.id.layout_avatar)
                            plainTabContentView.avatarView = itemView.findViewById<ImageView>(R.id.imAvatar)
                            plainTabContentView.badgeAvatar = itemView.findViewById<BadgeView>(R.id.badgeAvatar)
                        }
                    } else {
                        // Fallback video tab when the inflater is off; onFinishInflate is called
                        // manually for the same reason as above.
                        val svSimpleTabItemView = SvSimpleTabItemView(context)
                        view = svSimpleTabItemView
                        bottomTabItem = svSimpleTabItemView

                        svSimpleTabItemView.onFinishInflate()
                    }
                }
            } else {
                // Regular, non-video tab path, counted under the bottom_tab_item_wrapper key.
                bottomTabCount++
                if (ShopeeTaskPrefsProvider.getInstance(ShopeeApplication.get()).isNewBottomTabEnabled()) {
                    if (AbstractInflater.instance.isEnabled()) {
                        val plainTabContentView = PreloadTask(context)
                        view = plainTabContentView
                        bottomTabItem = plainTabContentView

                        if (AbstractInflater.instance.isEnabled()) {
                            // -1 is FrameLayout.LayoutParams.MATCH_PARENT; the height is a fixed
                            // 48 dp converted to pixels.
                            val params = FrameLayout.LayoutParams(-1, TangramViewMetrics.dp2px(48.0f))
                            // Uses inflate rather than inflateWithAttach, with the tab view passed
                            // as the parent. Fields are wired from the returned tree, and
                            // initViews runs only after every field is set.
                            val itemView = AbstractInflater.instance.inflate(
                                context, R.layout.bottom_tab_header_item_view_v2, plainTabContentView, params
                            )
                            plainTabContentView.iconView = itemView.findViewById<ImageView>(com.facebook.R.id.icon)
                            plainTabContentView.mPinnedIcon = itemView.findViewById<ImageView>(R.id.pinned_icon)
                            plainTabContentView.titleView = itemView.findViewById<TextView>(com.facebook.R.id.title)
                            plainTabContentView.badgeView = itemView.findViewById<TabBadgeView>(R.id.badge)
                            plainTabContentView.mLottieIcon =
                                itemView.findViewById<LottieAnimationView>(R.id.tab_lottie_animation_icon)
                            plainTabContentView.initViews()
                        }
                    } else {
                        // RowItemView needs both the manual onFinishInflate and initTabViews, in
                        // that order.
                        val rowItemView = RowItemView(context)
                        view = rowItemView
                        bottomTabItem = rowItemView

                        rowItemView.onFinishInflate()
                        rowItemView.initTabViews()
                    }
                } else {
                    if (AbstractInflater.instance.isEnabled()) {
                        // Wires the guideline and tab_item root, then applies the border
                        // background to that root, so rootView must be assigned first.
                        val plainTabContentView = PlainTabItemView(context)
                        view = plainTabContentView
                        bottomTabItem = plainTabContentView

                        if (AbstractInflater.instance.isEnabled()) {
                            val params = FrameLayout.LayoutParams(-1, TangramViewMetrics.dp2px(48.0f))
                            val itemView = AbstractInflater.instance.inflate(
                                context, R.layout.bottom_tab_item_wrapper, plainTabContentView, params
                            )
                            plainTabContentView.iconView = itemView.findViewById<ImageView>(com.facebook.R.id.icon)
                            plainTabContentView.mPinnedIcon = itemView.findViewById<ImageView>(R.id.pinned_icon)
                            plainTabContentView.titleView = itemView.findViewById<TextView>(com.facebook.R.id.title)
                            plainTabContentView.badgeView = itemView.findViewById<TabBadgeView>(R.id.badge)
                            plainTabContentView.mGuideline = itemView.findViewById<Guideline>(R.id.guideline)
                            plainTabContentView.mLottieIcon =
                                itemView.findViewById<LottieAnimationView>(R.id.tab_lottie_animation_icon)
                            plainTabContentView.rootView = itemView.findViewById<ViewGroup>(R.id.tab_item)
                            plainTabContentView.setBackgroundBorderDrawable(plainTabContentView.rootView)
                        }
                    } else {
                        // The simple fallback applies the border background to its rootView after
                        // onFinishInflate has run.
                        val simpleTabItemView = SimpleTabItemView(context)
                        view = simpleTabItemView
                        bottomTabItem = simpleTabItemView

                        simpleTabItemView.onFinishInflate()
                        simpleTabItemView.setBackgroundBorderDrawable(simpleTabItemView.rootView)
                    }
                }
            }

            // Weight 1 on every tab makes any leftover space in the bar be shared equally among
            // the tabs.
            var layoutParams =
                LinearLayout.LayoutParams(width, height, 1f)
            view.setOnClickListener(this)
            // bindData also receives the total tab count, not only this tab's info.
            bottomTabItem.bindData(data, bottomTabInfos.size)
            addView(view, layoutParams)
            view.setOnLongClickListener(this)
            // Added after addView, so tabViews order matches child order for views added by this
            // method.
            tabViews.add(view)
        }
        // Saves the regular and video tab counts from this call under layout-named keys. apply
        // writes them asynchronously, and the whole chain is skipped if sharedPreferences is null.
        BottomTabStore(context).sharedPreferences?.edit()
            ?.putInt("bottom_tab_item_wrapper", bottomTabCount)
            ?.putInt("bottom_sv_tab_item_wrapper", videoTabCount)
            ?.apply()

        // Launch tracing: bottom tab render end
        if (HomepageLaunchInfo.instance == null) {
            HomepageLaunchInfo.instance = HomepageLaunchInfo()
        }
        // Closes the trace section begun at the start of setData, after all views and counts are
        // in place.
        PerfTraceLogger.traceEnd(
            "Bottom_Tab_Render",
            "com/dalveren/app/apm/launch/HomepageLaunchInfo#onBottomTabRenderEnd",
            null,
            null
        )
    }

    /**
     * Handles clicks only from views implementing ChooseCoverArtCallback. Other views, a hidden
     * bar or a missing listener make it a no-op.
     */
    override fun onClick(view: View) {
        if (visibility != View.VISIBLE) return
        val listener = navItemClickListener ?: return
        if (view is ChooseCoverArtCallback) {
            // indexOf gives -1 for a view not held in tabViews.
            val location: Int = tabViews.indexOf(view)
            // The navigation listener is backed by the home view that owns this bar
            val homeView = (listener as com.appsflyer.internal.a).a as HomeView
            // onTabClick runs before any selection, animation or tracking handling below.
            homeView.onTabClick(location)
            val tab = homeView.tabController.getTab(location)
            val animationHandler = homeView.animationHandler
            var animationExtra: JsonObject? = null
            val hasAnimation: Boolean
            // Animation extras are collected only when the clicked tab is the one the animation
            // handler is animating. This branch is the only place hasAnimation becomes true.
            if (animationHandler != null && location == animationHandler.animationTabIndex) {
                // Tabs accepted by h.g record bubble type, animation type and id. The animation
                // title is added even when animationData is null.
                if (androidx.constraintlayout.widget.h.g(tab.tabInfo.type)) {
                    animationExtra = JsonObject()
                    val animationData = animationHandler.animationData
                    if (animationData != null) {
                        animationExtra.addProperty("animation_bubble_type", animationData.bubbleType)
                        animationExtra.addProperty("animation_type", animationData.animationType)
                        animationExtra.addProperty("animation_id", animationData.animationId)
                    }
                    animationExtra.addProperty("animation_title", animationHandler.animationTitle)
                } else if (tab.tabInfo.type == "video") {
                    animationExtra = JsonObject()
                    animationExtra.addProperty("has_video_animation", true)
                    val animationData = animationHandler.animationData
                    if (animationData != null) {
                        animationExtra.addProperty("animation_type", animationData.animationType)
                        animationExtra.addProperty("animation_id", animationData.animationId)
                    }
                    animationExtra.addProperty("animation_title", animationHandler.animationTitle)
                } else if (tab.tabInfo.type != "Live" && tab.tabInfo.type != "live_streaming") {
                    if (tab.tabInfo.type == "NewArrival") {
                        animationExtra = JsonObject()
                        val animationData = animationHandler.animationData
                        if (animationData != null) {
                            animationExtra.addProperty("animation_id", animationData.animationId)
                        }
                        animationExtra.addProperty("animation_title", animationHandler.animationTitle)
                    }
                } else {
                    // Live tabs also log the recommendation content when the animation data
                    // carries one.
                    animationExtra = JsonObject()
                    val animationData = animationHandler.animationData
                    if (animationData != null) {
                        animationExtra.addProperty("animation_type", animationData.animationType)
                        animationExtra.addProperty("animation_id", animationData.animationId)
                        val recommendation = animationData.extra?.recommendation
                        if (recommendation != null) {
                            animationExtra.addProperty("recommendation_info", recommendation.content)
                        }
                    }
                    animationExtra.addProperty("animation_title", animationHandler.animationTitle)
                }
                // Marks a home tab click as in progress and stops the animation. The final line of
                // this method resets the state to false.
                LiveServiceUtils.setHomeTabClickState(homeView.context, true)
                animationHandler.stopAnimation(true)
                hasAnimation = true
            } else {
                hasAnimation = false
            }
            val tipHandler = homeView.tipHandler
            // Hides the tip only when it belongs to the clicked tab.
            if (tipHandler != null && location == tipHandler.tipTabIndex) {
                tipHandler.hideTip()
            }
            // Compared with the container's current selection. The selected tab sends
            // homeTabReselected with its index, and any other tab sends homeTabSelected with its
            // tab id.
            val isSelectedTab = (homeView.tabContainer as TabContainerView).selectedIndex == location
            if (isSelectedTab) {
                val reselectEvent = homeView.eventBus.getEvents().homeTabReselected
                reselectEvent.data = location
                reselectEvent.send()
            } else {
                val selectEvent = homeView.eventBus.getEvents().homeTabSelected
                selectEvent.data = homeView.tabController.getTab(location).tabId
                selectEvent.send()
            }
            // The second argument is true only when the clicked tab differs from the selected one.
            homeView.onTabSelected(location, !isSelectedTab)
            val tabInfo = tab.tabInfo
            if (tabInfo != null) {
                // Copies the view's video-avatar state into the tab info, so the "video" branch
                // below logs the current value.
                tabInfo.hasVideoAvatar = view.hasVideoAvatar()
                // If no animation data was collected for a tab that h.h accepts, the event still
                // gets has_video_animation set to false.
                if (!hasAnimation && androidx.constraintlayout.widget.h.h(tabInfo.type)) {
                    animationExtra = JsonObject()
                    animationExtra.addProperty("has_video_animation", false)
                }
                val tracker = homeView.tracker
                val tabInfos = homeView.tabController.getTabInfos()
                val tabTitle = homeView.getTabTitle(tab)
                val animationTitle = ConfigCenter.getString(R.string.sp_home_tab_animation_title)
                val params = JsonObject()
                // Read before being cleared further down, so only the first tracked click logs
                // true.
                params.addProperty("is_first_click", tracker.isFirstClick)
                params.addProperty("location", location)
                params.addProperty("tab_name", tracker.getTabName(tabInfo))
                params.addProperty("has_animation", hasAnimation)
                // 1 only when a "home" tab's title equals the configured animation title string;
                // any other tab gives 0.
                params.addProperty(
                    "destination_section",
                    if (tabInfo.type == "home" && tabTitle == animationTitle) 1 else 0
                )
                // Optional fields are added only when present: notification content, the red dot
                // id for this tab type, the unread count for "notification" and the avatar flag
                // for "video".
                val notiContent = tracker.getNotiContent(tabInfo)
                if (notiContent != null) {
                    params.addProperty("noti_content", notiContent)
                }
                val redDotIdentifier = tracker.redDotIdentifiers[tabInfo.type]
                if (redDotIdentifier != null) {
                    params.addProperty("reddot_identifier", redDotIdentifier)
                }
                if (tabInfo.type == "notification") {
                    params.addProperty("noti_unread_count", HomeTabTracker.unreadNotiCount)
                }
                if (tabInfo.type == "video") {
                    params.addProperty("has_video_avatar", tabInfo.hasVideoAvatar)
                }
                params.addProperty("bottom_tab_layout_id", tabInfo.layoutId)
                if (animationExtra != null) {
                    // Merge the animation details into the click event data
                    for (key in animationExtra.keySet()) {
                        // Gson's JsonObject.add replaces an existing member, so an animation key
                        // matching a key already in params would overwrite it.
                        params.add(key, animationExtra.get(key))
                    }
                }
                // Builds the navigation-bar click event with an empty target type and the merged
                // params as data.
                val builder = Info.InfoBuilder.builder().withTargetType("")
                    .withOperation("action_click_navigation_bar_button").withData(params)
                val event = TrackingEvent("", builder.build())
                // The tracker gets the current tab infos before the event is logged.
                tracker.setTabInfos(tabInfos)
                UserActionV3.create(event).log()
                if (tracker.isFirstClick) {
                    tracker.isFirstClick = false
                }
            }
            // A tab that disallows guests, clicked while logged out, is not selected. Its id is
            // kept in pendingTabId and the login screen opens instead.
            val isGuestAllowed = homeView.tabController.getTab(location).tabInfo.isGuestAllowed
            val loggedIn = homeView.loginStore.isLoggedIn()
            if (!isGuestAllowed && !loggedIn) {
                homeView.pendingTabId = homeView.tabController.getTab(location).tabId
                homeView.navigator.goToLogin()
            } else {
                (homeView.tabContainer as TabContainerView).select(location, false)
            }
            // Runs after either outcome of the login check: the tab's red dot and badge are
            // cleared, the dynamic tab manager is told, and the tab is refreshed.
            homeView.clearRedDot(tab.tabId)
            homeView.clearBadge(tab.tabId)
            DynamicTabManager.getInstance().onBottomTabClick()
            DynamicTabManager.bottomTabClicked = true
            homeView.refreshTab(tab.tabId, false)
            // Always resets the click state, including when it was never set to true above.
            LiveServiceUtils.setHomeTabClickState(homeView.context, false)
        }
    }

    /**
     * Returning true consumes every long press, so Android does not follow it with a click and a
     * long press never switches tabs.
     */
    override fun onLongClick(view: View): Boolean {
        return true
    }

    fun setOnNavItemClickListener(listener: NavItemClickListener?) {
        navItemClickListener = listener
    }

    /**
     * Black background; only the tab at pos gets setDarkMode(true). A pos outside the tab range
     * leaves every tab false.
     */
    fun setDarkMode(pos: Int) {
        setBackgroundColor(ConfigCenter.getColor(R.color.black))
        for (i in tabViews.indices) {
            getTabItem(i)?.setDarkMode(i == pos)
        }
    }

    /**
     * Same per-tab rule as setDarkMode, but the bar's own background is fully transparent.
     */
    fun setTransparentMode(pos: Int) {
        setBackgroundColor(Color.TRANSPARENT)
        for (i in tabViews.indices) {
            getTabItem(i)?.setDarkMode(i == pos)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
