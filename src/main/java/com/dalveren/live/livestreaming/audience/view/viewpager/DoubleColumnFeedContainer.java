/*
 * Builds a two-tab header screen. Tab 0 is a landing view. Tab 1 is a full-screen cube pager,
 * wrapped in a FullScreenPagerContainer when the A/B config asks for it. Both sit in a
 * TopTabsViewpager linked to an SSZLiveIndicator. init inflates and checks the layout, builds the
 * binding and opens tab 1. The flags showIndicator, showFirstTab and showOverlay record which
 * header icons are enabled, so restoreViews and updateForOrientation bring back only those after
 * hideTabs or landscape hid them. setStreamingMode passes mode and tracking data to both tabs and
 * logs an impression. showIncentiveBubble inflates a bubble once and anchors it under the
 * start-live icon.
 */
package com.dalveren.live.livestreaming.audience.view.viewpager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.LiveStreamingManager;
import com.dalveren.live.livestreaming.base.streamingmode.StreamingMode;
import com.dalveren.live.livestreaming.common.view.RoundCommonBubbleLayout;
import com.dalveren.live.livestreaming.common.view.RoundCommonBubbleView;
import com.dalveren.live.livestreaming.common.view.sharp.ArrowDirection;
import com.dalveren.live.livestreaming.databinding.LiveStreamingAudienceFullscreenDoublecolumnIndicatorBinding;
import com.dalveren.live.livestreaming.feature.incentive.IncentiveTaskInfo;
import com.dalveren.live.livestreaming.feature.indicator.SSZLiveIndicator;
import com.dalveren.live.livestreaming.feature.indicator.buildins.commonnavigator.CommonNavigator;
import com.dalveren.live.livestreaming.feature.tracking.TrackingEventHelper;
import com.dalveren.live.livestreaming.feature.tracking.TrackingReporter;
import com.dalveren.live.livestreaming.util.BackgroundUtils;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.StatusBarUtils;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class DoubleColumnFeedContainer extends ConstraintLayout {

    /**
     * Resolved once at class initialization. The order must match viewList in init: landing view
     * first, pager second.
     */
    public static final String[] TAB_TITLES = {ResourceUtils.getString(R.string.live_streaming_discover), ResourceUtils.getString(R.string.live_streaming_for_you)};
    public final ArrayList<String> tabTitles = new ArrayList<>(Arrays.asList(TAB_TITLES));
    public LiveStreamingAudienceFullscreenDoublecolumnIndicatorBinding binding;
    public int selectedTab = -1;
    public LandingPageTabView landingPageTabView;
    public FullScreenCubePager fullScreenCubePager;
    public FullScreenPagerContainer fullScreenParentView;
    /**
     * Each flag lets restoreViews and updateForOrientation show a header icon again. showIndicator
     * is set by showCreateStreaming and showFirstTab by setStreamingMode.
     */
    public boolean showIndicator = false;
    public boolean showFirstTab = false;
    public boolean showOverlay = false;
    /**
     * Null until getBubbleContainer inflates the stub. A ViewStub can be inflated only once, so
     * the result is cached here.
     */
    public RoundCommonBubbleLayout bubbleLayout = null;
    /**
     * Once set, later showIncentiveBubble calls do nothing, including after the bubble is
     * dismissed, because onDismiss only removes the view.
     */
    public RoundCommonBubbleView bubble;
    public StreamingMode streamingMode = StreamingMode.IN_HOMEPAGE;
    public JsonArray trackingParams = new JsonArray();
    /** Whether the feed tab (tab 0) shows. */
    public final FeedPageState feedState = new FeedPageState();
    /** Whether the close button takes the viewer back out of the room. */
    public boolean backEnabled;

    public DoubleColumnFeedContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleColumnFeedContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        init(context);
    }

    private RoundCommonBubbleLayout getBubbleContainer() {
        if (bubbleLayout == null) {
            bubbleLayout = (RoundCommonBubbleLayout) ((ViewStub) binding.vsDcBubbleIncentiveActivity).inflate();
        }
        return bubbleLayout;
    }

    /**
     * Shows nothing if the start-live icon is missing or not visible. The task is marked shown in
     * the data store only after the bubble has been created and anchored.
     */
    public final void showIncentiveBubble(IncentiveTaskInfo incentiveSpaceTaskInfo) {
        if (bubble == null) {
            RoundCommonBubbleLayout bubbleContainer = getBubbleContainer();
            ImageView mIvStartLive = (ImageView) binding.ivStartLive;
            ConstraintLayout mRootLayout = (ConstraintLayout) binding.rootLayout;
            if (bubbleContainer == null || mIvStartLive == null || mIvStartLive.getVisibility() != VISIBLE)
                return;
            bubble = bubbleContainer.createBubbleView(getContext());
            bubbleContainer.setVisibility(VISIBLE);
            bubble.getSharpViewProxy().setArrowDirection(ArrowDirection.TOP);
            bubble.setDefaultRightMargin((int) DensityUtils.dpToPx(4));
            // The task's reward value is placed into the formatted bubble text.
            bubble.setText(ResourceUtils.formatString(R.string.live_streaming_streamer_incentive_task_full_screen_bubble, incentiveSpaceTaskInfo.rewardValue));
            bubble.setPadding((int) DensityUtils.dpToPx(20), (int) DensityUtils.dpToPx(17), (int) DensityUtils.dpToPx(20), (int) DensityUtils.dpToPx(10));
            bubble.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            bubble.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            bubble.setSingleLine(true);
            bubble.setMaxLines(1);
            bubble.setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
            bubble.prepareShow();
            bubble.showAnchored(mRootLayout, mIvStartLive, new RoundCommonBubbleView.DismissListener() {
                @Override
                public void onDismiss() {
                    bubbleContainer.removeBubbleView(bubble);
                }
            });

            LiveStreamingManager.getInstance().getDataStore().markIncentiveBubbleShown(incentiveSpaceTaskInfo.taskId);
        }
    }

    private void init(Context context) {
        // Inflated with attachToRoot false and then added explicitly, so rootView is the layout's
        // own root rather than this container.
        final View rootView = LayoutInflater.from(getContext()).inflate(
                R.layout.live_streaming_audience_fullscreen_doublecolumn_indicator, this, false);
        addView(rootView);

        SSZLiveIndicator indicator = (SSZLiveIndicator) rootView.findViewById(R.id.indicator);
        ImageView ivLiveClose = (ImageView) rootView.findViewById(R.id.iv_live_close);
        ImageView ivLiveSearch = (ImageView) rootView.findViewById(R.id.iv_live_search);
        ImageView ivStartLive = (ImageView) rootView.findViewById(R.id.iv_start_live);
        TopTabsViewpager tabItemViewpager = (TopTabsViewpager) rootView.findViewById(R.id.tab_item_viewpager);
        ViewStub bubbleStub = (ViewStub) rootView.findViewById(R.id.vs_dc_bubble_incentive_activity);

        // report the first required view that is missing from the layout
        int missingId = 0;
        if (indicator == null) {
            missingId = R.id.indicator;
        } else if (ivLiveClose == null) {
            missingId = R.id.iv_live_close;
        } else if (ivLiveSearch == null) {
            missingId = R.id.iv_live_search;
        } else if (ivStartLive == null) {
            missingId = R.id.iv_start_live;
        } else if (tabItemViewpager == null) {
            missingId = R.id.tab_item_viewpager;
        } else if (bubbleStub == null) {
            missingId = R.id.vs_dc_bubble_incentive_activity;
        }
        if (missingId != 0) {
            String resourceName = rootView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        // rootLayout is passed twice, as the binding's root and as its rootLayout field.
        binding = new LiveStreamingAudienceFullscreenDoublecolumnIndicatorBinding(rootLayout, indicator, ivLiveClose,
                ivLiveSearch, ivStartLive, rootLayout, tabItemViewpager, bubbleStub);
        landingPageTabView = new LandingPageTabView(context);

        // Region 初始化 CubePager
        fullScreenCubePager = new FullScreenCubePager(context);
        fullScreenCubePager.setId(R.id.live_cubePager_for_doublecolumn);
        // The pager gets its background unless the A/B setting turns it off.
        if (!AbTestConfig.settings.disableCubePagerBackground()) {
            fullScreenCubePager.setBackground(BackgroundUtils.createPagerBackground());
        }
        View pagerView = fullScreenCubePager;
        // When forced or enabled, the pager sits inside a full-screen container and the container
        // becomes tab 1. Otherwise the bare pager is used.
        if (AbTestConfig.forceFullScreenContainer || AbTestConfig.isFullScreenContainerEnabled()) {
            fullScreenParentView = new FullScreenPagerContainer(context);
            fullScreenParentView.addView(fullScreenCubePager, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            fullScreenParentView.setFullScreenCubePager(fullScreenCubePager);
            pagerView = fullScreenParentView;
        }
        // endregion

        ArrayList<View> viewList = new ArrayList<>();
        // Index 0 is the landing view and index 1 the pager, matching the title order.
        viewList.add(landingPageTabView);
        viewList.add(pagerView);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(tabTitles, viewList);

        final CommonNavigator commonNavigator = new CommonNavigator(context);

        commonNavigator.setAdapter(new TabNavigatorAdapter(this));
        ((SSZLiveIndicator) binding.indicator).setNavigator(commonNavigator);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((SSZLiveIndicator) binding.indicator).getLayoutParams();

        // Pushes the indicator below the status bar.
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight(context, false);
        ((SSZLiveIndicator) binding.indicator).setLayoutParams(layoutParams);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        GradientDrawable gd = new GradientDrawable();
        // A 24dp by 1px drawable used as the gap between tab titles.
        gd.setSize((int) DensityUtils.dpToPx(24), 1); // DIVIDER_LENGTH
        titleContainer.setDividerDrawable(gd);

        ((TopTabsViewpager) binding.tabItemViewpager).setAdapter(pagerAdapter);
        ((SSZLiveIndicator) binding.indicator).setViewPager((TopTabsViewpager) binding.tabItemViewpager);
        ((TopTabsViewpager) binding.tabItemViewpager).setCurrentItem(1);

        fullScreenCubePager.setShowing(true);
        ((TopTabsViewpager) binding.tabItemViewpager).addOnPageChangeListener(new TabPageChangeListener(this, context));

        ((ImageView) binding.ivStartLive).setOnClickListener(v -> {
            // Only logs a click; no other action is taken here.
            TrackingReporter.trackEvent(context, "click", "streaming_top_tab_page",
                    "",
                    "create_streaming",
                    new JsonObject());
        });

        // Clicking search logs a search-entry click (false), while setStreamingMode logs its
        // impression (true).
        ShopeeSdk.setClickListener(binding.ivLiveSearch, v -> TrackingEventHelper.trackSearchEntry(context, false));

        ((TopTabsViewpager) binding.tabItemViewpager).setCubePageForSwipeInterceptor(fullScreenCubePager);
    }

    public CubePager getFullScreenCubePager() {
        return fullScreenCubePager;
    }

    public ViewGroup getFullScreenParentView() {
        return fullScreenParentView;
    }

    public LandingPageTabView getLandingPageTabView() {
        return landingPageTabView;
    }

    /**
     * Passes the callback through to the cube pager.
     */
    public void setDoubleColumnCubePagerCallback(DoubleColumnCubePagerCallback callback) {
        if (fullScreenCubePager != null) {
            fullScreenCubePager.setDoubleColumnCubePagerCallBack(callback);
        }
    }

    /**
     * The show flags are left unchanged, so restoreViews can bring back the icons that were
     * enabled.
     */
    public final void hideTabs() {
        ((TopTabsViewpager) binding.tabItemViewpager).setScrollable(false);
        ((SSZLiveIndicator) binding.indicator).setVisibility(GONE);
        ((ImageView) binding.ivStartLive).setVisibility(GONE);
        binding.ivLiveClose.setVisibility(GONE);
        binding.ivLiveSearch.setVisibility(GONE);
    }

    /**
     * False when there is no pager; otherwise the pager's ready flag.
     */
    public final boolean isCubePagerReady() {
        if (fullScreenCubePager != null) {
            return fullScreenCubePager.ready;
        }
        return false;
    }

    /**
     * Stores mode and tracking params, logs a top-tabs impression on every call, and passes both
     * values on to the landing view and the pager.
     */
    public final void setStreamingMode(StreamingMode mode, JsonArray tParams) {
        streamingMode = mode;
        trackingParams = tParams;
        Context context = getContext();
        // Homepage mode reports an empty page type; every other mode reports the top-tab page.
        String pageType = streamingMode == StreamingMode.IN_HOMEPAGE ? "" : "streaming_top_tab_page";
        JsonObject viewedObject = new JsonObject();
        viewedObject.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
        viewedObject.addProperty("ctx_from_source", LiveContextHolder.getInstance().getFromSource());
        JsonArray viewedObjects = new JsonArray();
        viewedObjects.add(viewedObject);
        TrackingReporter.trackEvent(context, "impression", pageType,
                "",
                "live_streaming_top_tabs",
                androidx.coordinatorlayout.widget.a.a("viewed_objects", viewedObjects));

        // With a search entry version above 0, the search icon is shown and showFirstTab is
        // recorded so the icon survives hide and restore.
        if (AbTestConfig.getSearchEntryVersion() > 0) {
            showFirstTab = true;
            binding.ivLiveSearch.setVisibility(VISIBLE);
            TrackingEventHelper.trackSearchEntry(getContext(), true);
        }
        if (landingPageTabView != null) {
            landingPageTabView.streamingMode = streamingMode;
            landingPageTabView.trackingParams = trackingParams;
        }
        if (fullScreenCubePager != null) {
            fullScreenCubePager.streamingMode = streamingMode;
        }
    }

    public final void updateForOrientation(Configuration newConfig) {
        // A null configuration is handled like portrait. Non-landscape restores the views the same
        // way restoreViews does, and landscape hides them the same way hideTabs does.
        if (newConfig == null
                || newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            ((TopTabsViewpager) binding.tabItemViewpager).setScrollable(true);
            ((SSZLiveIndicator) binding.indicator).setVisibility(VISIBLE);
            if (showIndicator) {
                ((ImageView) binding.ivStartLive).setVisibility(VISIBLE);
            }
            if (showFirstTab) {
                binding.ivLiveSearch.setVisibility(VISIBLE);
            }
            if (showOverlay) {
                binding.ivLiveClose.setVisibility(VISIBLE);
            }
        } else {
            ((TopTabsViewpager) binding.tabItemViewpager).setScrollable(false);
            ((SSZLiveIndicator) binding.indicator).setVisibility(GONE);
            ((ImageView) binding.ivStartLive).setVisibility(GONE);
            binding.ivLiveClose.setVisibility(GONE);
            binding.ivLiveSearch.setVisibility(GONE);
        }
    }

    public final void restoreViews() {
        ((TopTabsViewpager) binding.tabItemViewpager).setScrollable(true);
        ((SSZLiveIndicator) binding.indicator).setVisibility(VISIBLE);
        if (showIndicator) {
            ((ImageView) binding.ivStartLive).setVisibility(VISIBLE);
        }
        if (showFirstTab) {
            binding.ivLiveSearch.setVisibility(VISIBLE);
        }
        if (showOverlay) {
            binding.ivLiveClose.setVisibility(VISIBLE);
        }
    }

    /**
     * Records showIndicator so the icon reappears after restore, and logs a create-streaming
     * impression on every call.
     */
    public final void showCreateStreaming() {
        showIndicator = true;
        Context context = getContext();
        JsonObject viewedObject = new JsonObject();
        viewedObject.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
        viewedObject.addProperty("ctx_from_source", LiveContextHolder.getInstance().getFromSource());
        JsonArray viewedObjects = new JsonArray();
        viewedObjects.add(viewedObject);
        TrackingReporter.trackEvent(context, "impression", "streaming_top_tab_page",
                "",
                "create_streaming",
                androidx.coordinatorlayout.widget.a.a("viewed_objects", viewedObjects));
        ((ImageView) binding.ivStartLive).setVisibility(VISIBLE);
    }

    /**
     * Declares no methods.
     */
    public interface FeedContainerCallback {

    }
}
