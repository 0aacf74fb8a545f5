/*
 * Runs the audience side of a live-stream room. It turns the launch intent into
 * AudiencePageParams, picks one of three layouts and the PagerContainer (the pusher field) that
 * pages through sessions, then wires up session, login, refresh, preload and tracking components.
 * Most host callbacks go to the pusher and its current SessionManager, and they answer with a
 * neutral default when either is absent. Picture-in-picture runs across onUserLeaveHint (checks
 * and entry), onPictureInPictureModeChanged (pause or resume), onResume and onStop (flag resets
 * and the close event) and finish (task restore). Lifecycle hooks share flags such as isStopped,
 * leaveSessionId, pipActive and pipEntered, and onDestroy clears the process-wide caches and
 * singletons that onCreate filled.
 */
package com.dalveren.live.livestreaming.audience.activity;

import android.app.Application;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Rational;
import android.view.View;
import android.widget.FrameLayout;

import androidx.biometric.a0;
import androidx.biometric.d0;
import androidx.biometric.u;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.garena.android.appkit.thread.ThreadManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalveren.app.apm.ApmManager;
import com.dalveren.app.asm.anr.threadpool.AnrGuardState;
import com.dalveren.app.asm.anr.threadpool.AnrThreadPoolUtil;
import com.dalveren.app.asm.fix.threadpool.global.GlobalThreadPool;
import com.dalveren.app.js.i0;
import com.dalveren.app.ui.chat2.l1;
import com.dalveren.br.R;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.live.livestreaming.ImageLoader;
import com.dalveren.live.livestreaming.anchor.c0;
import com.dalveren.live.livestreaming.audience.AudiencePreloadManager;
import com.dalveren.live.livestreaming.audience.ReportFilter;
import com.dalveren.live.livestreaming.audience.WatchIdGenerator;
import com.dalveren.live.livestreaming.audience.asyn.AsyncInitializer;
import com.dalveren.live.livestreaming.audience.cache.AudienceReplayCache;
import com.dalveren.live.livestreaming.audience.entity.LeaderBoardPropsData;
import com.dalveren.live.livestreaming.audience.entity.param.AudiencePageParams;
import com.dalveren.live.livestreaming.audience.entity.param.AudienceReplayPageParams;
import com.dalveren.live.livestreaming.audience.floatwindow.FloatWindowManager;
import com.dalveren.live.livestreaming.audience.fragment.AudienceSessionFragment;
import com.dalveren.live.livestreaming.audience.fragment.ReplaySessionFragment;
import com.dalveren.live.livestreaming.audience.fragment.SessionContainerFragment;
import com.dalveren.live.livestreaming.audience.fragment.SessionFragment;
import com.dalveren.live.livestreaming.audience.perf.PerfConfig;
import com.dalveren.live.livestreaming.audience.rnpage.RnPageManager;
import com.dalveren.live.livestreaming.audience.view.viewpager.BaseCubeContainer;
import com.dalveren.live.livestreaming.audience.view.viewpager.BaseViewPager;
import com.dalveren.live.livestreaming.audience.view.viewpager.CubePager;
import com.dalveren.live.livestreaming.audience.view.viewpager.CubePagerContainer;
import com.dalveren.live.livestreaming.audience.view.viewpager.DoubleColumnFeedContainer;
import com.dalveren.live.livestreaming.audience.view.viewpager.ExploreCubePager;
import com.dalveren.live.livestreaming.audience.view.viewpager.FeedPageState;
import com.dalveren.live.livestreaming.audience.view.viewpager.LiveContainer;
import com.dalveren.live.livestreaming.audience.view.viewpager.PageItem;
import com.dalveren.live.livestreaming.audience.view.viewpager.PagerContainer;
import com.dalveren.live.livestreaming.audience.view.viewpager.RefreshViewPagerContainer;
import com.dalveren.live.livestreaming.audience.view.viewpager.VerticalViewPager;
import com.dalveren.live.livestreaming.audience.viewmodel.AudienceSessionViewModel;
import com.dalveren.live.livestreaming.audience.viewmodel.AudienceViewModel;
import com.dalveren.live.livestreaming.audience.viewmodel.PreloadSessionViewModel;
import com.dalveren.live.livestreaming.base.LiveContext;
import com.dalveren.live.livestreaming.base.LiveDialog;
import com.dalveren.live.livestreaming.base.delegate.DelegateHost;
import com.dalveren.live.livestreaming.base.streamingmode.StreamingMode;
import com.dalveren.live.livestreaming.common.db.dao.block.BlockCache;
import com.dalveren.live.livestreaming.common.store.LiveStore;
import com.dalveren.live.livestreaming.feature.ad.entity.AdMapEntity;
import com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuEntity;
import com.dalveren.live.livestreaming.feature.floatwindow.service.FloatVideoService;
import com.dalveren.live.livestreaming.feature.like.LikeManager;
import com.dalveren.live.livestreaming.feature.login.LoginViewModel;
import com.dalveren.live.livestreaming.feature.lptab.SessionListLiveNewManager;
import com.dalveren.live.livestreaming.feature.lptab.api.DefaultLpTabHost;
import com.dalveren.live.livestreaming.feature.lptab.api.LpTabLiveManager;
import com.dalveren.live.livestreaming.feature.lptab.api.LpTabManager;
import com.dalveren.live.livestreaming.feature.lptab.api.SessionManager;
import com.dalveren.live.livestreaming.feature.lptab.entity.TabPosition;
import com.dalveren.live.livestreaming.feature.lptab.repository.LpTabRepository;
import com.dalveren.live.livestreaming.feature.luckydraw.vm.LuckyDrawViewModel;
import com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity;
import com.dalveren.live.livestreaming.feature.refreshsession.network.RefreshSessionViewModel;
import com.dalveren.live.livestreaming.feature.share.SharePanel;
import com.dalveren.live.livestreaming.feature.tracking.PerfTrackingManager;
import com.dalveren.live.livestreaming.feature.tracking.TrackingEventHelper;
import com.dalveren.live.livestreaming.feature.tracking.TrackingReporter;
import com.dalveren.live.livestreaming.feature.tracking.TrackingLogger;
import com.dalveren.live.livestreaming.feature.voucher.VoucherCache;
import com.dalveren.live.livestreaming.feature.voucher.manager.VoucherManager;
import com.dalveren.live.livestreaming.log.LiveLogger;
import com.dalveren.live.livestreaming.network.rx.RxUtils;
import com.dalveren.live.livestreaming.route.LiveRouter;
import com.dalveren.live.livestreaming.route.param.RoutePageParam;
import com.dalveren.live.livestreaming.util.FloatPlayerUtils;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.ScreenUtils;
import com.dalveren.live.livestreaming.util.SourceSessionHelper;
import com.dalveren.live.livestreaming.util.TrackingManager;
import com.dalveren.live.livestreaming.util.UserIdUtils;
import com.dalveren.live.livestreaming.util.download.LiveDownloader;
import com.dalveren.live.livestreaming.util.entity.FilterInfo;
import com.dalveren.live.livestreaming.util.shopee.RegionUtils;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.live.livewrapper.utils.PageTracker;
import com.dalveren.livetechtrackreport.TrackReportReceiver;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.util.JsonUtils;
import com.dalveren.shopeexlog.config.ExecutorConfig;
import com.dalveren.sz.serviceinterface.TrafficPopupService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Implements both the audience host callbacks used by session fragments and the view pager
 * callback. Many fields it uses (pusher, pageParams, rnPageManager, floatWindowManager,
 * pipSuppressed, isFirstResume) are inherited from AudienceBaseActivity.
 */
public class LiveStreamingAudienceActivity extends AudienceBaseActivity implements AudienceHost, BaseViewPager.Callback {
   public static final int DEFAULT_FLAG;
   /**
    * Battery-change broadcast receiver. It is non-null only while registered, and each unregister
    * path nulls it so the receiver is never unregistered twice.
    */
   public TrackReportReceiver trackReporter;
   public AudienceViewModel viewModel;
   public LoginViewModel loginViewModel;
   /**
    * The pending background load started by loadLiveParams. It is disposed before each new load
    * and in onDestroy, so only the latest load can deliver its result.
    */
   public Disposable requestDisposable;
   /**
    * Created in onCreate only when the launch params do not need the buy-in live source; otherwise
    * it stays null and getSessionViewModel always returns null.
    */
   public AudienceSessionViewModel sessionManager;
   /**
    * Exists only when AbTestConfig.refreshSessionEnabled was on in onCreate, so every use checks
    * it for null first.
    */
   public RefreshSessionViewModel refreshSessionManager;
   /**
    * Set when the window enters picture-in-picture; finish reads and clears it to decide whether
    * the task must be restored after finishing.
    */
   public boolean pipActive;
   public boolean loginState = false;
   public boolean isSwiping = false;
   /**
    * One-shot flag: when it is set, the next onActivityResult clears it and tells the current
    * audience fragment it has been returned to.
    */
   public boolean needRefreshAfterResult = false;
   /**
    * Lets setCubePagerBackground paint the pager background at most once per activity.
    */
   public boolean cubeBackgroundPending = true;
   /**
    * One-shot token: consumeBuyInLiveSource hands out true once, and disableBuyInSource and
    * onDestroy withdraw it early.
    */
   public boolean buyInSourceAvailable = true;
   /**
    * Result of the last enterPictureInPictureMode call. It is reset in onResume and onDestroy, so
    * a true value in onStop means the activity stopped while still in picture-in-picture.
    */
   public boolean pipEntered = false;
   /**
    * Observes the whole process lifecycle only while picture-in-picture is in use; it is added
    * just before entering and removed in onResume and onDestroy.
    */
   public final ApplicationObserver appObserver = new ApplicationObserver(this);
   /**
    * Session id waiting to be reported when the activity stops; 0 means nothing is waiting.
    */
   public long leaveSessionId = 0L;
   /**
    * Starts true, so recordLeaveSession refuses ids until the first onStart.
    */
   public boolean isStopped = true;
   /**
    * Taken from the launch params only when the store allows the guide for the current region;
    * cleared once the guide is shown or when a fragment asks for it.
    */
   public boolean showSwipeUpGuide = false;
   /**
    * True only when the double-column full-screen layout was chosen in onCreate. It drives
    * isStreamingModeEnabled and one of the picture-in-picture conditions.
    */
   public boolean fullScreenRoom = false;
   public boolean pendingRestore = false;
   public long lastSessionTime = 0L;

   static {
      DEFAULT_FLAG = 0;
   }

   @Override
   public final boolean isSessionPlaying() {
      if (getCurrentSessionManager() instanceof LpTabManager) {
         return ((LpTabManager) getCurrentSessionManager()).isPlaying();
      }
      return false;
   }

   @Override
   public final void setSessionIds(List<Long> previousSessionIds) {
      if (getCurrentLpTabManager() != null) {
         getCurrentLpTabManager().setSessionIds(previousSessionIds);
      }
   }

   @Override
   public final void onBackNavigation() {
      if (floatWindowManager.isShowing) {
         return;
      }
      SessionFragment sessionFragment = getCurrentFragment();
      if (sessionFragment instanceof ReplaySessionFragment) {
         LiveStreamingReplayActivity.openReplay(this, reopenRequested, LiveStreamingAudienceActivity.class);
      }

      if (sessionFragment instanceof AudienceSessionFragment) {
         if (reopenRequested) {
            Intent intent = new Intent(this, LiveStreamingAudienceActivity.class);
            // SINGLE_TOP with CLEAR_TOP brings an existing instance of this activity to the front
            // and hands it the intent through onNewIntent instead of creating another. The
            // cart_panel_showing extra is the marker onNewIntent checks.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("cart_panel_showing", true);
            startActivity(intent);
         } else if (shouldShowFullCart()) {
            ((AudienceSessionFragment) sessionFragment).showCartPanel(true);
         } else {
            ((AudienceSessionFragment) sessionFragment).showCartPanel(false);
         }
      }
   }

   @Override
   public final void handleProductStatus(String data) {
      try {
         SessionFragment currentView = getCurrentFragment();
         if (currentView != null && !TextUtils.isEmpty(data)) {
            JsonObject jsonValue = JsonParser.parseString(data).getAsJsonObject();
            int status = jsonValue.get("status").getAsInt();
            ProductInfoEntity entity = JsonUtils.GSON.fromJson(jsonValue.get("item").getAsString(), ProductInfoEntity.class);
            // Status 0 records the product in the store's cart set for the current streaming id,
            // adds a danmaku built from the entity and notifies the fragment. Status 2 only
            // removes the product from the store. Any other status is ignored.
            switch (status) {
            case 0:
               DanmakuEntity danmaku = d0.H(entity);
               ImageLoader.getInstance().getStore()
                  .addCartProduct(entity.getItem_id(), entity.getShop_id(), LiveContextHolder.getInstance().streamingId);
               currentView.addDanmaku(danmaku);
               currentView.onProductAdded(entity.getItem_id(), entity.getShop_id());
               break;
            case 2:
               LiveStore store = ImageLoader.getInstance().getStore();
               long itemId = entity.getItem_id();
               entity.getShop_id();
               store.removeCartProduct(itemId, LiveContextHolder.getInstance().streamingId);
               break;
            }
         }
      } catch (Throwable ignored) {
      }
   }

   @Override
   public final void switchToMiddleTab() {
      if (getCurrentSessionManager() instanceof SessionListLiveNewManager) {
         SessionListLiveNewManager manager = (SessionListLiveNewManager) getCurrentSessionManager();
         manager.switchTab(TabPosition.MIDDLE, false, false, true);
      }
   }

   @Override
   public final boolean recordLeaveSession(long sessionId) {
      if (isStopped) {
         return false;
      }
      leaveSessionId = sessionId;
      return true;
   }

   @Override
   public final boolean isInFullScreenRoom() {
      SessionFragment f = getCurrentFragment();
      if (f instanceof AudienceSessionFragment) {
         return f.isInFullScreenRoom();
      }
      return false;
   }

   @Override
   public final AudienceSessionViewModel getSessionViewModel(long sessionId) {
      AudienceSessionViewModel sessionManager = this.sessionManager;
      if (sessionManager != null && sessionManager.matchesSession(sessionId)) {
         return this.sessionManager;
      }
      return null;
   }

   @Override
   public final boolean consumeBuyInLiveSource() {
      AudiencePageParams params = pageParams;
      if (params != null && params.isNeedBuyInLiveSource() && buyInSourceAvailable) {
         buyInSourceAvailable = false;
         return true;
      }
      return false;
   }

   @Override
   public final void scheduleCubePagerRefresh() {
      if (PerfConfig.isOptimizeEnabled()) {
         CubePager cubePager = pusher.getCurrentCubePager();
         if (cubePager != null) {
            ThreadManager.getInstance().post(new com.facebook.appevents.suggestedevents.b(cubePager, 14));
         }
      }
   }

   @Override
   public final void setPagerSwipeEnabled(boolean enabled) {
      PagerContainer pusher = this.pusher;
      if (pusher != null && pusher.getCurrentCubePager() instanceof ExploreCubePager) {
         if (getCurrentSessionManager() instanceof LpTabLiveManager) {
            ((LpTabLiveManager) getCurrentSessionManager())
               .onSessionLeave(LiveContextHolder.getInstance().streamingId, LiveContextHolder.getInstance().streamerId);
         }

         ((ExploreCubePager) this.pusher.getCurrentCubePager()).setScrollEnabled(enabled);
      }
   }

   @Override
   public final void refreshSession() {
      RefreshSessionViewModel refreshSessionManager = this.refreshSessionManager;
      if (refreshSessionManager != null) {
         refreshSessionManager.refresh();
      }
   }

   @Override
   public final void setCubePagerBackground() {
      if (cubeBackgroundPending) {
         cubeBackgroundPending = false;
         PagerContainer pusher = this.pusher;
         if (pusher != null && pusher.getCurrentCubePager() != null) {
            this.pusher.getCurrentCubePager()
               .setBackgroundColor(ResourceUtils.getColor(R.color.color_live_streaming_cube_pager_bg));
         }
      }
   }

   @Override
   public final boolean isInPipMode() {
      if (Build.VERSION.SDK_INT >= 26) {
         return isInPictureInPictureMode();
      }
      return false;
   }

   @Override
   public final void routeToLiveStreaming(RoutePageParam livePageParam) {
      if (AbTestConfig.rnCartEnabled && AbTestConfig.rnPanel.isEnabled() && !isLeaving && !streamingEnded) {
         LiveRouter.openRnPage(this, livePageParam, new g(this));
      }
   }

   @Override
   public final void onSessionsEmpty() {
      if (pusher instanceof CubePagerContainer) {
         SessionManager manager = getCurrentSessionManager();
         if (manager != null && manager.getSessionCount() <= 0) {
            finish();
            return;
         }
      }

      if (pusher instanceof LiveContainer) {
         SessionManager manager = getCurrentSessionManager();
         if (manager != null && manager.getSessionCount() <= 0) {
            if (pusher.isSinglePage()) {
               finish();
            } else {
               setPagerSwipeEnabled(false);
            }
         }
      }
   }

   @Override
   public final void markSessionChanged(long sessionId, boolean isBuyerLive) {
      AudiencePageParams params = pageParams;
      if (params != null && params.isNeedPdpCallbackSource()
         && (isBuyerLive && pageParams.sessionId == sessionId || !isBuyerLive && pageParams.sessionId != sessionId)) {
         pageParams.isSessionChangeForBuyInLive = true;
      }
   }

   @Override
   public final boolean isDoubleColumnShowing() {
      DoubleColumnFeedContainer container = this.doubleColumnContainer;
      if (container != null) {
         return container.isCubePagerReady();
      }
      return false;
   }

   @Override
   public final void onSessionOver(long buyerId, long streamerId, long sessionId, long playbackId, boolean isFirst) {
      if (isFirst) {
         if (pusher instanceof CubePagerContainer) {
            SessionManager manager = getCurrentSessionManager();
            if (manager != null && manager.getSessionCount() <= 1) {
               finish();
               return;
            }
         }

         if (pusher instanceof LiveContainer) {
            SessionManager manager = getCurrentSessionManager();
            if (manager != null && manager.getSessionCount() <= 1) {
               if (pusher.isSinglePage()) {
                  finish();
               } else {
                  setPagerSwipeEnabled(false);
               }
               // A LiveContainer that handled the last session returns without calling super, both
               // when it finishes and when it disables swiping.
               return;
            }
         }
      }

      super.onSessionOver(buyerId, streamerId, sessionId, playbackId, isFirst);
   }

   @Override
   public final void handlePlayState(String data) {
      SessionFragment sessionFragment = getCurrentFragment();
      if (sessionFragment instanceof AudienceSessionFragment) {
         JsonObject jsonValue = JsonParser.parseString(data).getAsJsonObject();
         boolean play = jsonValue.get("play").getAsBoolean();
         String source = "";
         try {
            source = jsonValue.get("source").getAsString();
         } catch (Throwable ignored) {
         }
         ((AudienceSessionFragment) sessionFragment).onPlayStateChanged(play, source);
      }
   }

   @Override
   public final void enterFullScreenMode() {
      try {
         if (isStreamingModeEnabled(StreamingMode.FULL_SCREEN_MODE)) {
            cartPanelOpen = false;
            SessionFragment fragment = getCurrentFragment();
            if (fragment != null) {
               fragment.setScreenMode(4);
            }

            FloatWindowManager floatWindow = floatWindowManager;
            if (floatWindow != null) {
               floatWindow.dismiss();
            }
         }
      } catch (Throwable ignored) {
      }
   }

   @Override
   public final boolean isSessionChangeForBuyIn() {
      AudiencePageParams params = pageParams;
      if (params != null) {
         return params.isSessionChangeForBuyInLive;
      }
      return false;
   }

   @Override
   public final void finish() {
      boolean pipActive = this.pipActive;
      boolean needRestore = false;
      if (pipActive) {
         this.pipActive = false;
         needRestore = ListUtils.shouldRestoreTask(this);
      }

      super.finish();
      AudiencePageParams liveParam = pageParams;
      // For a full leaderboard entry, the delegate host gets the pusher's instream id plus one. If
      // onCreate set the pusher to 6 from a leaderboard instream_id of 5 and it did not change,
      // the delegate receives 7.
      if (liveParam != null && !TextUtils.isEmpty(liveParam.leaderBoardPropsData)
         && !TextUtils.isEmpty(pageParams.leaderBoardData) && pageParams.is_full) {
         DelegateHost delegate = ListUtils.getDelegateHost();
         if (delegate != null) {
            delegate.setInstreamId(pusher.getCurInstreamId() + 1);
         }
      }

      if (needRestore) {
         ListUtils.restoreTask(this);
      }
   }

   @Override
   public final long getBuyInLiveSessionId() {
      AudiencePageParams params = pageParams;
      if (params != null && params.isNeedPdpCallbackSource()) {
         return pageParams.buyInLiveOriginSessionId;
      }
      return 0L;
   }

   @Override
   public final int getListType() {
      AudiencePageParams liveParam = getLiveParams();
      return liveParam != null && liveParam.recordId != 0L ? 2 : 1;
   }

   @Override
   public final AudiencePageParams getLiveParams() {
      return getCurrentSessionManager() != null && getCurrentSessionManager().getParams() instanceof AudiencePageParams
         ? (AudiencePageParams) getCurrentSessionManager().getParams()
         : AudiencePageParams.createEmptyObject();
   }

   @Override
   public final LpTabLiveManager getLpTabLiveManager() {
      if (getCurrentSessionManager() != null) {
         return (LpTabLiveManager) getCurrentSessionManager().getLpTabManager();
      }
      LiveLogger.exception(new Exception("getLpTabLiveManager is null"), "getLpTabLiveManager is null");
      return new SessionListLiveNewManager("", AudiencePageParams.createEmptyObject(), new DefaultLpTabHost(this));
   }

   @Override
   public final AudienceReplayPageParams getReplayParams() {
      AudiencePageParams liveParam = getLiveParams();
      if (liveParam != null) {
         AudienceReplayPageParams replayParams = new AudienceReplayPageParams(
            liveParam.uid,
            liveParam.sessionId,
            liveParam.shareUrl,
            liveParam.recordId,
            liveParam.endPageUrl,
            liveParam.getSource(),
            liveParam.getRecordUrl(),
            liveParam.productItemId,
            liveParam.productShopId,
            liveParam.getLsPassThroughParams(),
            liveParam.isShouldJumpToLandingPage()
         );
         replayParams.setPreSource(liveParam.getPreSource());
         replayParams.setLp_tab_name(liveParam.getLp_tab_name());
         replayParams.setLp_tab_id(liveParam.getLp_tab_id());
         replayParams.setLp_tab_location(liveParam.getLp_tab_location());
         return replayParams;
      }
      return null;
   }

   @Override
   public final int getRnProductPanelReactTag() {
      RnPageManager rnPageManager = this.rnPageManager;
      return rnPageManager != null ? rnPageManager.getReactTag() : 0;
   }

   @Override
   public final boolean isStreamingModeEnabled(StreamingMode mode) {
      boolean tabsEnabled;
      switch (mode) {
      case FULL_SCREEN_MODE:
      case FULL_SCREEN_IN_LIVE_AUDIENCE:
         return fullScreenRoom;
      case TOP_TABS_MODE:
         return fullScreenRoom;
      case IN_LIVE_AUDIENCE:
         return true;
      // After the nested checks tabsEnabled equals fullScreenRoom, so these two modes are on
      // exactly in a full-screen room.
      case FULL_SCREEN_WITH_TOP_TABS_MODE:
      case FULL_SCREEN_WITH_TOP_TABS_MODE_IN_LIVE_AUDIENCE:
         tabsEnabled = false;
         if (fullScreenRoom) {
            tabsEnabled = false;
            if (fullScreenRoom) {
               tabsEnabled = true;
            }
         }
         break;
      case FULL_SCREEN_WITHOUT_TOP_TABS_MODE_IN_LIVE_AUDIENCE:
      case FULL_SCREEN_WITHOUT_TOP_TABS_MODE:
         tabsEnabled = false;
         if (fullScreenRoom) {
            tabsEnabled = false;
            if (!fullScreenRoom) {
               tabsEnabled = true;
            }
         }
         break;
      default:
         return false;
      }

      return tabsEnabled;
   }

   @Override
   public final Object getCachedParams() {
      AudienceReplayCache cache = AudienceReplayCache.Holder.INSTANCE;
      if (cache.params != null) {
         return cache.getParams();
      }
      return getLiveParams();
   }

   @Override
   public final void updateRnProductPanel() {
      RnPageManager rnPageManager = this.rnPageManager;
      if (rnPageManager != null) {
         if (rnPageView != null) {
            dismissRnPage();
         } else {
            rnPageManager.show(anchorState);
         }
      }
   }

   @Override
   public final void setCartPanelClosed(String data) {
      cartPanelOpen = !JsonParser.parseString(data).getAsJsonObject().get("close").getAsBoolean();
   }

   @Override
   public final boolean isLpTabReady() {
      if (getCurrentSessionManager() instanceof LpTabManager) {
         return ((LpTabManager) getCurrentSessionManager()).isReady();
      }
      return false;
   }

   @Override
   public final boolean isFeedVisible() {
      DoubleColumnFeedContainer container = this.doubleColumnContainer;
      boolean visible = false;
      if (container != null) {
         FeedPageState feedState = container.feedState;
         if (feedState != null) {
            visible = feedState.shown;
         }
      }
      return visible;
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
      pipSuppressed = false;
      super.onActivityResult(requestCode, resultCode, intent);
      if (needRefreshAfterResult) {
         needRefreshAfterResult = false;
         // The audience fragment may be the page item itself or sit inside a
         // SessionContainerFragment; both cases get onReturnFromActivity.
         PageItem item = getCurrentPageItem();
         if (item instanceof AudienceSessionFragment) {
            ((AudienceSessionFragment) item).onReturnFromActivity();
         }

         if (item instanceof SessionContainerFragment) {
            SessionFragment inner = ((SessionContainerFragment) item).getCurrentSessionFragment();
            if (inner instanceof AudienceSessionFragment) {
               ((AudienceSessionFragment) inner).onReturnFromActivity();
            }
         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Flags are initialised before the many AbTestConfig reads further down.
      AbTestConfig.init();
      BlockCache.reset(0L);
      TrackingManager.getInstance().enabled = true;
      // Parsing falls back to an empty params object, so the later dereferences of
      // audiencePageParams have a value even for a bare intent.
      AudiencePageParams audiencePageParams = parseIntentParams(getIntent(), AudiencePageParams.class, AudiencePageParams.createEmptyObject());
      new AsyncInitializer().run();
      if (audiencePageParams != null) {
         initSourceInfo(audiencePageParams.getSource(), audiencePageParams.shopId);
      }

      // Explore mode needs both the global flag and the param.
      isExplore = AbTestConfig.exploreEnabled && audiencePageParams != null && audiencePageParams.is_explore;
      // The replay cache is read here before this activity overwrites it further down, so the
      // pre-source comes from whatever an earlier room left in the cache.
      if ("pdp_teaser_banner_live_entry".equals(audiencePageParams.getSource())) {
         audiencePageParams.setPreSource(AudienceReplayCache.Holder.INSTANCE.getParams().getPreSource());
      }

      // fullScreenType 1 also inherits from the cached earlier params, but it takes their source
      // as this room's pre-source.
      if (audiencePageParams.fullScreenType == 1) {
         audiencePageParams.setPreSource(AudienceReplayCache.Holder.INSTANCE.getParams().getSource());
      }

      // Captures the launch session as the buy-in origin; getBuyInLiveSessionId returns it later.
      if (audiencePageParams.isNeedPdpCallbackSource()) {
         audiencePageParams.buyInLiveOriginSessionId = audiencePageParams.sessionId;
      }

      // The per-region store setting overrides the param: in a region without the guide,
      // showSwipeUpGuide stays false whatever the intent says.
      boolean swipeGuideEnabled = ImageLoader.getInstance().getStore().isSwipeGuideEnabled(RegionUtils.getRegion());
      if (swipeGuideEnabled) {
         showSwipeUpGuide = audiencePageParams.showSwipeUpGuide;
      } else {
         showSwipeUpGuide = false;
      }

      topTabsType = TrackingLogger.getTopTabsType(audiencePageParams.is_top_tabs);
      String searchKeyword = audiencePageParams.searchKeyword;
      String searchKeywordType = audiencePageParams.searchKeywordType;
      String searchSessionId = audiencePageParams.searchSessionId;
      String searchRequestId = audiencePageParams.searchRequestId;
      int searchLocation = audiencePageParams.searchLocation;
      long productItemId = audiencePageParams.productItemId;
      String globalSessionId = audiencePageParams.globalSessionId;
      String searchEntrance = audiencePageParams.searchEntrance;
      String searchMid = audiencePageParams.searchMid;
      // Search context fields from the params are gathered into one JSON object that
      // getLiveInSearchJson later returns.
      JsonObject searchInfo = u.b("search_keyword", searchKeyword, "search_keyword_type", searchKeywordType);
      searchInfo.addProperty("search_session_id", searchSessionId);
      a0.f(searchInfo, "request_id", searchRequestId, searchLocation, "location");
      u.g(productItemId, searchInfo, "itemid", "global_session_id", globalSessionId);
      searchInfo.addProperty("search_entrance", searchEntrance);
      searchInfo.addProperty("search_mid", searchMid);
      liveInSearchJson = searchInfo;
      // pageParams is assigned only here, after the adjustments above, so calls made before this
      // point through isCurrentSession or markSessionChanged see no params.
      pageParams = audiencePageParams;
      shareUserId = audiencePageParams.shareUserId;
      boolean isHomeTab = "home_tab".equals(audiencePageParams.getSource());
      // Home-tab entries open without a transition animation.
      if (isHomeTab) {
         overridePendingTransition(0, 0);
      }

      WatchIdGenerator.generate(this, pageParams.sessionId);
      // A non-empty source session id goes to this activity, to the repository's static field and
      // to SourceSessionHelper, and the pusher receives it in setup below.
      if (!TextUtils.isEmpty(audiencePageParams.source_session_id)) {
         String sourceId = audiencePageParams.source_session_id;
         sourceSessionId = sourceId;
         LpTabRepository.sourceSessionId = sourceId;
         SourceSessionHelper.register(sourceSessionId, this);
      }

      boolean isYMLSource = "pdp_ymal_live_card".equals(audiencePageParams.getSource());
      // LiveContextHolder is a process-wide singleton, so a non-YMAL entry resets every YMAL
      // field; otherwise values from a previous YMAL room would carry over.
      if (isYMLSource) {
         LiveContextHolder.getInstance().sourceCtx = audiencePageParams.source_ctx;
         LiveContextHolder.getInstance().ymalLocation = audiencePageParams.ymalLocation;
         LiveContextHolder.getInstance().ymalItemId = audiencePageParams.ymalItemId;
         LiveContextHolder.getInstance().ymalShopId = audiencePageParams.ymalShopId;
         LiveContextHolder.getInstance().setYmalPreUpStreamSequence(audiencePageParams.ymalPreUpStreamSequence);
         LiveContextHolder.getInstance().fromYmal = true;
         audiencePageParams.setRecommendationInfo(audiencePageParams.ymalLivestreamAlgoInfo);
      } else {
         LiveContextHolder.getInstance().sourceCtx = "";
         LiveContextHolder.getInstance().ymalLocation = 0;
         LiveContextHolder.getInstance().ymalShopId = 0L;
         LiveContextHolder.getInstance().ymalItemId = 0L;
         LiveContextHolder.getInstance().setYmalPreUpStreamSequence(null);
         LiveContextHolder.getInstance().fromYmal = false;
      }

      // The window background is removed so only the room's own views draw behind the content.
      if (AbTestConfig.isBackgroundOptimized()) {
         getWindow().setBackgroundDrawable(null);
      }

      // Exactly one of three layouts is chosen, and each branch assigns pusher: the double-column
      // full-screen room, the left-right or explore container, or the default cube pager.
      if (audiencePageParams.isFullScreenRoomInLiveAudience() && AbTestConfig.fullScreenRoomEnabled) {
         fullScreenRoom = true;
         setContentView(R.layout.live_streaming_activity_audience_new_doubleraw);
         doubleColumnContainer = (DoubleColumnFeedContainer) findViewById(R.id.doublecolumn_container);
         doubleColumnContainer.setVisibility(View.VISIBLE);
         if (doubleColumnContainer != null) {
            // In the double-column layout the pusher wraps the container's full-screen cube pager,
            // and that pager also handles pull-to-refresh from the root container.
            pusher = new CubePagerContainer(doubleColumnContainer.getFullScreenCubePager(), this);
            RefreshViewPagerContainer refreshViewPagerContainer = (RefreshViewPagerContainer) findViewById(R.id.live_root_container);
            refreshViewPagerContainer.setRefreshListener(doubleColumnContainer.getFullScreenCubePager());
            mainHandler = doubleColumnContainer.getLandingPageTabView();
            mainHandler.setActivity(this);
            doubleColumnContainer.setDoubleColumnCubePagerCallback(new com.facebook.login.j(this, 8));
            DoubleColumnFeedContainer container = doubleColumnContainer;
            com.facebook.login.i backListener = new com.facebook.login.i(this);
            // Enables back handling on the container, logs an impression for the top-tab page's
            // back button with the current streaming id and source, then shows the close button
            // wired to the back listener.
            container.backEnabled = true;
            Context context = container.getContext();
            JsonObject viewedObject = new JsonObject();
            viewedObject.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
            viewedObject.addProperty("ctx_from_source", LiveContextHolder.getInstance().getFromSource());
            JsonArray viewedObjects = new JsonArray();
            viewedObjects.add(viewedObject);
            TrackingReporter.trackEvent(context, "impression", "streaming_top_tab_page", "",
               "back_button", androidx.coordinatorlayout.widget.a.a("viewed_objects", viewedObjects));
            container.binding.ivLiveClose.setVisibility(View.VISIBLE);
            container.binding.ivLiveClose.setOnClickListener(new com.dalveren.app.util.performance.a(container, backListener, 1));
            // The text form of previousSessionIds is parsed again as a JSON array, so it must
            // print as one; a list of longs prints as [11, 12] and becomes a two-element array.
            doubleColumnContainer.setStreamingMode(StreamingMode.IN_LIVE_AUDIENCE,
               JsonParser.parseString(audiencePageParams.previousSessionIds.toString()).getAsJsonArray());
         }
      } else if (AbTestConfig.leftRightSwipeEnabled || AbTestConfig.exploreEnabled) {
         setContentView(R.layout.live_streaming_activity_audient_left_right_live);
         pusher = (PagerContainer) findViewById(R.id.left_right_container);
         if (AbTestConfig.isBackgroundOptimized()) {
            findViewById(R.id.live_root_container).setBackground(null);
            findViewById(R.id.left_right_container).setBackground(null);
         }
      } else {
         setContentView(R.layout.live_streaming_activity_audience_new);
         pusher = new CubePagerContainer((CubePager) findViewById(R.id.cube_pager), this);
         if (AbTestConfig.isBackgroundOptimized()) {
            findViewById(R.id.live_root_container).setBackground(null);
         }
      }

      // anchorState is the frame that RN pages are shown in, hidden from and preloaded into.
      anchorState = (FrameLayout) findViewById(R.id.global_rn_controller);
      // setup has to follow the layout branches, since each branch creates the pusher it
      // configures.
      pusher.setup(getSupportFragmentManager(), sourceSessionId, audiencePageParams, this);
      // A full leaderboard entry starts the instream id one past the leaderboard's, e.g.
      // instream_id 5 gives 6, and records the leaderboard as source and avatar. A parse failure
      // keeps the defaults.
      if (!TextUtils.isEmpty(audiencePageParams.leaderBoardPropsData) && audiencePageParams.is_full) {
         try {
            LeaderBoardPropsData leaderBoardPropsData = JsonUtils.GSON.fromJson(audiencePageParams.leaderBoardPropsData, LeaderBoardPropsData.class);
            if (leaderBoardPropsData != null) {
               int instream_id = leaderBoardPropsData.instream_id;
               pusher.setCurInstreamId(instream_id + 1);
               pusher.setCurInstreamSource("streamer_leaderboard");
               pusher.setBackPagerAvatarFromFull(leaderBoardPropsData.avatar);
            }
         } catch (Throwable ignored) {
         }
      } else if (ListUtils.getDelegateHost() != null && LiveContextHolder.getInstance().getInstreamIdNumber() != 0) {
         pusher.setCurInstreamId(LiveContextHolder.getInstance().getInstreamIdNumber());
      }

      // Publishes these params process-wide for getCachedParams and for the next room's onCreate;
      // onDestroy nulls it.
      AudienceReplayCache.Holder.INSTANCE.params = audiencePageParams;
      LikeManager.INSTANCE.reset();
      AudiencePreloadManager.preload(audiencePageParams);
      PerfTrackingManager.updateFirstFrameEntryWithUrl(false, !TextUtils.isEmpty(audiencePageParams.playParams));
      if (!audiencePageParams.isNeedBuyInLiveSource()) {
         Long sessionId = audiencePageParams.sessionId;
         // A preloader that already has a cached result is dropped and not marked reused; one that
         // is only prepared for this session is marked reused. Preloading also needs a positive
         // window and a positive session id.
         if (AbTestConfig.preloadEnabled && AbTestConfig.preloadWindowMs > 0L && sessionId != null && sessionId > 0L) {
            PreloadSessionViewModel preloader = AudiencePreloadManager.getPreloader(sessionId);
            if (preloader.getCachedResult(false, false) != null) {
               preloader = null;
            }
            if (preloader != null && preloader.isPrepared(sessionId, false)) {
               preloader.reused = true;
            }
         }
         Application application = getApplication();
         sessionManager = AudienceSessionViewModel.Companion.create(application, this, this, audiencePageParams);
      }

      SessionFragment currentFragment = getCurrentFragment();
      // activeCount is clamped at zero before the increment, so a count left at -1 becomes 0 and
      // then 1. onDestroy's decrement pairs with this increment.
      ReportFilter.getInstance().onEnter(audiencePageParams, currentFragment != null ? currentFragment.roomCover : null);
      ReportFilter.activeCount = Math.max(ReportFilter.activeCount, 0);
      ++ReportFilter.activeCount;
      // Cover setup runs on a background pool when the perf flag is set
      if ((PerfConfig.getFlags() & 8) == 8) {
         ThreadPoolExecutor executor = ExecutorConfig.getIoExecutor();
         l1 task = new l1(this, currentFragment, 3);
         // The task goes to the global pool when AnrThreadPoolUtil selects it, otherwise to the
         // ANR guard's handler when that is enabled, otherwise straight to the IO executor. If
         // posting to the handler throws, the same pool choice is retried, and a final failure is
         // reported to APM instead of thrown.
         if (AnrThreadPoolUtil.shouldUseGlobalPool(task, executor)) {
            GlobalThreadPool.getRemovedCachedThreadPool().execute(task);
         } else if (AnrGuardState.isEnabled() && AnrGuardState.shouldPostToHandler()) {
            try {
               AnrGuardState.getHandler().post(new AnrThreadPoolUtil.ServiceRunnable(executor, task));
            } catch (Throwable e) {
               e.getMessage();
               try {
                  if (AnrThreadPoolUtil.shouldUseGlobalPool(task, executor)) {
                     GlobalThreadPool.getRemovedCachedThreadPool().execute(task);
                  } else {
                     executor.execute(task);
                  }
               } catch (Throwable fallbackError) {
                  ApmManager.getInstance().reportException(fallbackError);
               }
            }
         } else {
            try {
               if (AnrThreadPoolUtil.shouldUseGlobalPool(task, executor)) {
                  GlobalThreadPool.getRemovedCachedThreadPool().execute(task);
               } else {
                  executor.execute(task);
               }
            } catch (Throwable e) {
               ApmManager.getInstance().reportException(e);
            }
         }
      } else {
         // Without the flag, the cover is shown synchronously on the main thread.
         ReportFilter.getInstance().showCover(pusher.getCurrentCubePager(), currentFragment != null ? currentFragment.roomCover : null, getLiveRoomBgDrawable());
      }

      viewModel = new ViewModelProvider(this).get(AudienceViewModel.class);
      loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
      // The login check is started before its status is observed; LiveData delivers the latest
      // value to the new observer.
      loginViewModel.checkLogin();
      loginViewModel.loginStatus.observe(this, new com.dalveren.live.livestreaming.anchor.l(this, 2));
      // The receiver is registered once per activity and unregistered in onStop when finishing,
      // or in onDestroy otherwise.
      if (trackReporter == null) {
         trackReporter = new TrackReportReceiver();
         IntentFilter intentFilter = new IntentFilter();
         intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
         registerReceiver(trackReporter, intentFilter);
      }

      // The pager background is painted only while no cover is showing; otherwise the one-time
      // call is left for later.
      if (!ReportFilter.getInstance().isCoverShowing()) {
         setCubePagerBackground();
      }

      // Voucher state is cleared on both entry and destroy, so rooms never share it.
      VoucherManager.INSTANCE.clear();
      LuckyDrawViewModel.drawResult.observe(this, new com.dalveren.live.livestreaming.anchor.q(this, 2));
      viewModel.dataLoader.load();
      if (AbTestConfig.refreshSessionEnabled) {
         refreshSessionManager = new ViewModelProvider(this).get(RefreshSessionViewModel.class);
         refreshSessionManager.bind(this);
      }

      PageTracker.setPage("audience");
      // The weak reference lets the static field point to this activity without keeping it alive
      // after destroy; onResume sets it again when the room returns to the front.
      ImageLoader.currentActivity = new WeakReference<>(this);
      // With the perf optimization the pager keeps no offscreen pages, gets a scroll callback and
      // has a task posted 5000 ms later.
      if (PerfConfig.isOptimizeEnabled()) {
         VerticalViewPager currentCubePager = pusher.getCurrentCubePager();
         if (currentCubePager != null) {
            currentCubePager.setOffscreenPageLimit(0);
            currentCubePager.scrollCallback = new c0(this, currentCubePager);
            ThreadManager.getInstance().postDelayed(new com.facebook.login.g(currentCubePager, 13), 5000);
         }
      }
   }

   @Override
   public final void onDestroy() {
      // Runs first, while the shared ReportFilter instance still exists; it is nulled further
      // down.
      ReportFilter.getInstance().onLeave(LiveContextHolder.getInstance().streamingId);
      super.onDestroy();
      ImageLoader.getInstance().getStore().onAudienceDestroy();
      RxUtils.dispose(requestDisposable);
      if (getCurrentSessionManager() instanceof SessionListLiveNewManager) {
         ((SessionListLiveNewManager) getCurrentSessionManager()).release();
      }

      // The leave event is sent only if an audience session, not a replay, was on screen.
      if (getCurrentSessionManager() instanceof LpTabLiveManager && getCurrentFragment() instanceof AudienceSessionFragment) {
         ((LpTabLiveManager) getCurrentSessionManager())
            .onSessionLeave(LiveContextHolder.getInstance().streamingId, LiveContextHolder.getInstance().streamerId);
      }

      pipEntered = false;
      if (AbTestConfig.isPipEnabled()) {
         ProcessLifecycleOwner.get().getLifecycle().removeObserver(appObserver);
      }

      buyInSourceAvailable = false;
      // Unregisters the receiver when onStop did not already do so on finishing.
      TrackReportReceiver receiver = trackReporter;
      if (receiver != null) {
         unregisterReceiver(receiver);
         trackReporter = null;
      }
      FloatPlayerUtils.clear();
      viewModel.taskHolder.clear();
      RefreshSessionViewModel refreshSessionManager = this.refreshSessionManager;
      if (refreshSessionManager != null) {
         refreshSessionManager.destroy();
      }

      AudienceReplayCache.Holder.INSTANCE.params = null;
      VoucherManager.INSTANCE.clear();
      ImageLoader.getInstance().getStore().clearSessionCache();
      ImageLoader.getInstance().getStore().clearProductCache();
      if (ReportFilter.instance != null) {
         ReportFilter.instance = null;
      }
      AudiencePreloadManager.clear();
      LiveDownloader.cancelAll();
      VoucherCache.cache.clear();
      // Filter info is stored per activity instance, keyed by this activity's hashCode.
      LiveContextHolder holder = LiveContextHolder.getInstance();
      int hashCode = hashCode();
      HashMap<Integer, FilterInfo> filterInfos = holder.pluginFilterInfos;
      if (filterInfos != null) {
         filterInfos.remove(Integer.valueOf(hashCode));
      }

      LiveStore store = ImageLoader.getInstance().getStore();
      // Drops expired ads and empty entries from the cached ad map
      try {
         // iterator.remove edits the map returned by the cache, so the map is put back only when
         // an entry had expired ads or became empty. For example, an entry with two ads of which
         // one expired is kept and written back, while an entry whose ads all expired is removed.
         Map<Long, AdMapEntity> adMap = store.adMapCache.get();
         Iterator<Map.Entry<Long, AdMapEntity>> iterator = adMap.entrySet().iterator();
         boolean changed = false;
         while (iterator.hasNext()) {
            Map.Entry<Long, AdMapEntity> entry = iterator.next();
            if (entry.getValue().cleanExpiredAdEntity()) {
               changed = true;
            }
            if (entry.getValue().adEntityList.isEmpty()) {
               iterator.remove();
               changed = true;
            }
         }
         if (changed) {
            store.adMapCache.put(adMap);
         }
      } catch (Throwable ignored) {
      }

      try {
         PerfTrackingManager.firstFrameFieldSub = null;
      } catch (Throwable e) {
         LiveLogger.error(androidx.appcompat.f.b("#clearNonFullScreenFirstFrameSession: ", e));
      }
      // Pairs with the increment in onCreate.
      ReportFilter.activeCount--;
   }

   @Override
   public final void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      SessionFragment sessionFragment = getCurrentFragment();
      if (sessionFragment instanceof AudienceSessionFragment) {
         if (intent == null || !intent.getBooleanExtra("cart_panel_showing", false)) {
            try {
               AudiencePageParams liveParams = parseIntentParams(intent, AudiencePageParams.class, AudiencePageParams.createEmptyObject());
               if (AbTestConfig.exploreEnabled && liveParams != null && liveParams.is_explore && !liveParams.is_full_screen_mode) {
                  topTabsType = TrackingLogger.getTopTabsType(liveParams.is_top_tabs);
                  jumpToExploreReplay(liveParams);
                  return;
               }
               // Parse or load failures are swallowed, and control then falls through to the
               // replay check below.
               loadLiveParams(liveParams);
               return;
            } catch (Throwable ignored) {
            }
         } else {
            ((AudienceSessionFragment) sessionFragment).showCartPanel(false);
         }
      }

      // A replay fragment handles the extra by showing the SDK cart module's panel instead.
      if (sessionFragment instanceof ReplaySessionFragment && intent != null && intent.getBooleanExtra("cart_panel_showing", false)) {
         ShopeeSdk.instance.cartModule.showCartPanel(this);
      }
   }

   @Override
   public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
      super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
      if (isInPictureInPictureMode) {
         pipActive = true;
         ReportFilter reportFilter = ReportFilter.getInstance();
         if (AbTestConfig.pipReportEnabled) {
            reportFilter.pipMode = true;
         }

         // pauseAllPlayback returns false only when it throws, so the cached fragment is tried
         // only after the current one failed; resumePlayback below works the same way.
         if (!pauseAllPlayback(getCurrentFragment())) {
            pauseAllPlayback(getCachedFragment());
         }
      } else {
         if (!resumePlayback(getCurrentFragment())) {
            resumePlayback(getCachedFragment());
         }

         LiveContext liveContext = this.liveContext;
         long streamerId = LiveContextHolder.getInstance().streamerId;
         JsonObject properties = new JsonObject();
         com.facebook.login.k.c(LiveContextHolder.getInstance().streamingId, properties, "ctx_streaming_id", streamerId,
            "streamer_id");
         TrackingReporter.trackEvent(liveContext, "action_streaming_pip_mode_reopen", "streaming_room", "", "", properties);
         try {
            TrafficPopupService service = ServiceRouter.INSTANCE.getService(TrafficPopupService.class);
            if (service != null) {
               service.resume();
            }
         } catch (Throwable ignored) {
         }
      }
   }

   @Override
   public final void onResume() {
      // Coming back to the front clears both PiP flags, so onStop no longer treats the next stop
      // as a PiP close.
      pipEntered = false;
      pipSuppressed = false;
      super.onResume();
      if (AbTestConfig.isPipEnabled()) {
         ProcessLifecycleOwner.get().getLifecycle().removeObserver(appObserver);
      }

      ImageLoader.currentActivity = new WeakReference<>(this);
      // isFirstResume is cleared only at the end of this block, and onStart runs before onResume,
      // so onStart still sees it true on the first start.
      if (isFirstResume) {
         Object liveParams = getCachedParams();
         if (liveParams instanceof AudiencePageParams) {
            AudiencePageParams audience = (AudiencePageParams) liveParams;
            com.alibaba.fastjson.serializer.h0.I(this, audience.uid, getSwipeLocationTrack(), audience.sessionId,
               audience.getSource(), audience.getLsPassThroughParams());
         }

         // The RN page is preloaded only when the RN panel is off but preloading is on; the
         // manager is created lazily.
         if (!AbTestConfig.rnPanel.isEnabled() && AbTestConfig.rnPreloadEnabled) {
            if (rnPageManager == null) {
               rnPageManager = new RnPageManager();
            }

            rnPageManager.preload(anchorState, this);
         }

         isFirstResume = false;
      }
   }

   @Override
   public final void onStart() {
      super.onStart();
      // Once started, recordLeaveSession accepts ids.
      isStopped = false;
      // The room is counted once, at its first start; onDestroy uncounts it.
      if (isFirstResume) {
         ImageLoader.getInstance().getStore().onAudienceStart();
      }
      RefreshSessionViewModel refreshSessionManager = this.refreshSessionManager;
      if (refreshSessionManager != null) {
         refreshSessionManager.start();
      }
   }

   @Override
   public final void onStop() {
      super.onStop();
      // The session recorded while started is reported once, then cleared.
      if (leaveSessionId != 0L) {
         ReportFilter.getInstance().report(leaveSessionId, this, false);
         leaveSessionId = 0L;
      }

      isStopped = true;
      RefreshSessionViewModel refreshSessionManager = this.refreshSessionManager;
      if (refreshSessionManager != null) {
         // Polling stops only when a float window manager exists and is not showing; while the
         // float window shows, polling goes on.
         FloatWindowManager floatWindow = floatWindowManager;
         if (floatWindow != null && !floatWindow.isShowing) {
            refreshSessionManager.isPolling = false;
            refreshSessionManager.handler.removeCallbacks(refreshSessionManager.pollRunnable);
         }
      }

      // pipEntered is still true only if no onResume came after entering PiP, so a stop here
      // counts as the PiP window closing.
      if (pipEntered) {
         LiveContext liveContext = this.liveContext;
         long streamerId = LiveContextHolder.getInstance().streamerId;
         JsonObject properties = new JsonObject();
         com.facebook.login.k.c(LiveContextHolder.getInstance().streamingId, properties, "ctx_streaming_id", streamerId,
            "streamer_id");
         TrackingReporter.trackEvent(liveContext, "action_streaming_pip_mode_close", "streaming_room", "", "", properties);
         onPipClosed();
      }

      // The receiver registered in onCreate is released here when the activity is really
      // finishing, and the field is nulled so it is never unregistered twice.
      if (isFinishing()) {
         // The float window and its service are torn down only when the activity is really going
         // away.
         floatWindowManager.dismiss();
         stopService(new Intent(this, FloatVideoService.class));
         TrackReportReceiver receiver = trackReporter;
         if (receiver != null) {
            unregisterReceiver(receiver);
            trackReporter = null;
         }
      }
   }

   @Override
   public final void onUserLeaveHint() {
      super.onUserLeaveHint();

      try {
         // Every condition must hold: the feature flag, the region, API 26 or later, not blocked,
         // device support for PiP, not suppressed, stream not ended, and, in a full-screen room,
         // the double-column pager ready.
         if (AbTestConfig.isPipEnabled()
            && !ImageLoader.getInstance().getStore().isPipDisabled(RegionUtils.getRegion())
            && Build.VERSION.SDK_INT >= 26 && !AbTestConfig.isPipBlocked()
            && getPackageManager().hasSystemFeature("android.software.picture_in_picture") && !pipSuppressed
            && !this.streamingEnded && (!fullScreenRoom || isDoubleColumnShowing())) {
            LiveContext liveContext = this.liveContext;
            boolean canEnterPip = false;
            int width = ScreenUtils.getScreenWidth(liveContext, 0);
            int height = ScreenUtils.getScreenHeight(this.liveContext);
            SessionFragment sessionFragment = getCurrentFragment();
            if (sessionFragment instanceof AudienceSessionFragment) {
               AudienceSessionFragment audienceFragment = (AudienceSessionFragment) sessionFragment;
               // PiP needs a playing stream, a share panel that exists and is hidden (a null panel
               // also blocks it), no visible dialog, a stream state other than -1 and a ready
               // player.
               if (audienceFragment.getLiveStatus().isPlaying()) {
                  SharePanel sharePanel = audienceFragment.roomContext.shareHelper.sharePanel;
                  if (sharePanel != null && !sharePanel.isShowing) {
                     LiveDialog dialog = audienceFragment.activeDialog;
                     if ((dialog == null || !dialog.isShowing) && audienceFragment.streamState != -1 && audienceFragment.playerReady) {
                        canEnterPip = true;
                     }
                  }
               }

               if (canEnterPip) {
                  // Portrait or square video keeps the screen width and height as the ratio.
                  // Landscape video uses its own size: 1920x1080 gives 1920:1080, while 2560x1000
                  // is 2.56 and becomes 2:1.
                  if ((int) audienceFragment.roomContext.player.getVideoWidth()
                     > (int) audienceFragment.roomContext.player.getVideoHeight()) {
                     width = (int) audienceFragment.roomContext.player.getVideoWidth();
                     height = (int) audienceFragment.roomContext.player.getVideoHeight();
                     // Very wide videos fall back to a 2:1 window
                     if (width > 0 && height > 0 && (float) width / height >= 2.39F) {
                        width = 2;
                        height = 1;
                     }
                  }

                  Rational ratio = new Rational(width, height);
                  PictureInPictureParams param = new PictureInPictureParams.Builder().setAspectRatio(ratio).build();
                  // Playback is paused and the process observer added before entering PiP; if
                  // entry is refused, playback resumes at once.
                  if (!pauseAllPlayback(getCurrentFragment())) {
                     pauseAllPlayback(getCachedFragment());
                  }

                  if (AbTestConfig.isPipEnabled()) {
                     ProcessLifecycleOwner.get().getLifecycle().addObserver(appObserver);
                  }

                  if (!(pipEntered = enterPictureInPictureMode(param))) {
                     if (!resumePlayback(getCurrentFragment())) {
                        resumePlayback(getCachedFragment());
                     }
                  } else {
                     TrackingEventHelper.trackPipEnter(this.liveContext);
                  }
               }
            }
         }
      } catch (Throwable e) {
         // Any failure while checking or entering PiP resumes playback so the room is not left
         // paused.
         if (!resumePlayback(getCurrentFragment())) {
            resumePlayback(getCachedFragment());
         }
      }
   }

   @Override
   public final boolean isCubePagerAtEnd() {
      CubePager pager = getCurrentCubePager();
      if (pager != null) {
         return pager.hasDragged;
      }
      return true;
   }

   @Override
   public final void dismissRnPage() {
      RnPageManager rnPageManager = this.rnPageManager;
      // Clearing rnPageView is what isRnPageShowing and updateRnProductPanel use to know the page
      // is gone.
      if (rnPageManager != null && rnPageView != null) {
         rnPageManager.hide(anchorState);
         rnPageView = null;
      }
   }

   @Override
   public final void onPageSelectedChanged(int position) {
      SessionFragment fragment = getCurrentFragment();
      if (fragment != null) {
         fragment.onPageSelected(position);
      }
   }

   @Override
   public final void sendRnEvent(String eventName, JsonObject params) {
      try {
         if (rnPageManager == null) {
            rnPageManager = new RnPageManager();
         }

         if (AbTestConfig.rnPanel.isEnabled() && rnPageView != null) {
            rnPageManager.shownByEvent = true;
            LiveRouter.postRnEvent(1, params);
            rnPageView.setVisibility(View.VISIBLE);
            rnPageView.show();
         } else {
            super.sendRnEvent(eventName, params);
         }
      } catch (Throwable ignored) {
      }
   }

   @Override
   public final void scheduleFirstFrameUpload() {
      if (PerfConfig.isOptimizeEnabled()) {
         CubePager cubePager = pusher.getCurrentCubePager();
         if (cubePager != null) {
            // The upload task is delayed 3000 ms on low-end devices and 1000 ms otherwise.
            int delay = PerfConfig.isLowEndDevice() ? 3000 : 1000;
            ThreadManager.getInstance().postDelayed(new androidx.room.o(cubePager, 11), delay);
         }
      }
   }

   @Override
   public final void setLpTabItemAvatar(String url) {
      // Only the first LP tab, index 0, takes the avatar; setLpTabItemCover below has the same
      // rule.
      if (getCurrentSessionManager() instanceof LpTabManager && getCurrentSessionManager().getTabIndex() == 0) {
         getCurrentSessionManager().setLpTabItemAvatar(url);
      }
   }

   @Override
   public final void setLpTabItemCover(String url) {
      if (getCurrentSessionManager() instanceof LpTabManager && getCurrentSessionManager().getTabIndex() == 0) {
         getCurrentSessionManager().setLpTabItemCover(url);
      }
   }

   /**
    * Steps that ran before an exception stay applied; false tells the caller to try the cached
    * fragment.
    */
   public final boolean pauseAllPlayback(PageItem item) {
      try {
         PagerContainer pusher = this.pusher;
         if (pusher != null) {
            pusher.onEnterPip();
         }

         DoubleColumnFeedContainer container = this.doubleColumnContainer;
         if (container != null) {
            container.hideTabs();
         }

         if (item instanceof AudienceSessionFragment) {
            ((AudienceSessionFragment) item).onEnterPip();
         }

         return true;
      } catch (Throwable e) {
         return false;
      }
   }

   @Override
   public final void setCurrentPage(int position, boolean deferUpdate) {
      PagerContainer pusher = this.pusher;
      if (pusher != null) {
         pusher.updatePosition(position, deferUpdate);
      }

      PagerContainer container = this.pusher;
      if (container != null) {
         container.notifyPosition(position, deferUpdate);
      }
   }

   public final LpTabManager getCurrentLpTabManager() {
      PagerContainer pusher = this.pusher;
      if (pusher != null && pusher.getCurrentSessionManager() != null) {
         return this.pusher.getCurrentSessionManager().getLpTabManager();
      }
      return null;
   }

   @Override
   public final boolean shouldShowSwipeGuide() {
      if (showSwipeUpGuide && pusher != null) {
         LiveStore store = ImageLoader.getInstance().getStore();
         String currentId = UserIdUtils.getUserId();
         boolean currentIsGuideShowed = true;
         try {
            currentIsGuideShowed = TextUtils.equals(currentId, store.swipeGuideUser.get());
         } catch (Throwable ignored) {
         }

         if (!currentIsGuideShowed) {
            pusher.showSwipeGuide();
            showSwipeUpGuide = false;
            return true;
         }
      }
      return false;
   }

   /**
    * Needs an ExploreCubePager with a pager callback, which is cast to DefaultPagerCallback. The
    * current real fragment detaches its session before the container switches to the new params.
    * The leave event is sent only when the switch happened.
    */
   public final boolean jumpToExploreReplay(AudiencePageParams liveParams) {
      PagerContainer pusher = this.pusher;
      boolean result = false;
      if (pusher != null && pusher.getCurrentCubePager() instanceof ExploreCubePager) {
         BaseCubeContainer.PagerCallback pagerCallback = ((ExploreCubePager) this.pusher.getCurrentCubePager()).pagerCallback;
         if (pagerCallback != null) {
            BaseCubeContainer.DefaultPagerCallback callback = (BaseCubeContainer.DefaultPagerCallback) pagerCallback;
            if (callback.container.getRealFragment() != null) {
               callback.container.getRealFragment().detachSession();
            }
            BaseCubeContainer.switchParams(callback.container, liveParams);
            result = true;
         }

         if (result && getCurrentSessionManager() instanceof LpTabLiveManager) {
            ((LpTabLiveManager) getCurrentSessionManager())
               .onSessionLeave(LiveContextHolder.getInstance().streamingId, LiveContextHolder.getInstance().streamerId);
         }
      }

      return result;
   }

   @Override
   public final void onLsPassThroughReport() {
      Object cacheLiveParams = getCachedParams();
      if (cacheLiveParams instanceof AudiencePageParams) {
         com.alibaba.fastjson.serializer.h0.H(this, ((AudiencePageParams) cacheLiveParams).getLsPassThroughParams());
      }
   }

   public final void loadLiveParams(AudiencePageParams audiencePageParams) {
      // The previous load is disposed first, so an older, slower result never reaches the main
      // thread after a newer one. The callable runs on the single executor and the result is
      // handled on the main thread.
      RxUtils.dispose(requestDisposable);
      Observable observable = Observable.fromCallable(new i0(audiencePageParams, 1));
      ThreadPoolExecutor executor = ExecutorConfig.getSingleExecutor();
      requestDisposable = observable.subscribeOn(Schedulers.from(executor))
         .observeOn(AndroidSchedulers.mainThread())
         .subscribe(new h(this, audiencePageParams, 0), com.dalveren.feeds.mediapick.external.b.c);
   }

   /**
    * Like pauseAllPlayback, it returns false only when a step throws.
    */
   public final boolean resumePlayback(PageItem item) {
      try {
         if (item instanceof AudienceSessionFragment) {
            ((AudienceSessionFragment) item).onExitPip();
         }

         DoubleColumnFeedContainer container = this.doubleColumnContainer;
         if (container != null) {
            container.restoreViews();
         }

         return true;
      } catch (Throwable e) {
         return false;
      }
   }

   @Override
   public final boolean needShowSwipeGuide() {
      return showSwipeUpGuide;
   }

   @Override
   public final void onLiveSessionEnded(long sessionId) {
      getLpTabLiveManager().onLiveSessionEnded(sessionId);
   }

   @Override
   public final void disableBuyInSource() {
      buyInSourceAvailable = false;
   }

   @Override
   public final boolean isTopTabsEnabled() {
      return AbTestConfig.topTabsEnabled;
   }

   @Override
   public final void updateSession(long sessionId, long streamerId) {
      getLpTabLiveManager().updateSession(sessionId, streamerId);
   }

   @Override
   public final void setTopTabs(boolean isTopTabs) {
      topTabsType = TrackingLogger.getTopTabsType(isTopTabs);
   }

   @Override
   public final String getFragmentSource(Fragment fragment) {
      PagerContainer pusher = this.pusher;
      return pusher != null ? pusher.getFragmentSource(fragment) : "";
   }

   @Override
   public final int getFragmentPosition(Fragment fragment) {
      PagerContainer pusher = this.pusher;
      return pusher != null ? pusher.getFragmentPosition(fragment) : 0;
   }

   @Override
   public final boolean isSwipeEnabled() {
      PagerContainer pusher = this.pusher;
      return pusher != null && !pusher.isSinglePage();
   }

   @Override
   public final boolean isBuyInSourceAvailable() {
      return buyInSourceAvailable;
   }

   @Override
   public final void suppressPip() {
      pipSuppressed = true;
   }

   @Override
   public final void onSessionStarted(long sessionId) {
      getLpTabLiveManager().onSessionStarted(sessionId);
   }

   @Override
   public final boolean isFeatureSwitchOn() {
      return AbTestConfig.featureSwitchOn;
   }

   @Override
   public final String getPageSource() {
      return "audience_page";
   }

   @Override
   public final boolean hasMoreSessions() {
      PagerContainer pusher = this.pusher;
      // Reports hasMore from the pusher's current session manager, or false without a pusher.
      return pusher != null ? pusher.getCurrentSessionManager().hasMore().booleanValue() : false;
   }

   @Override
   public final String getBackPagerAvatar() {
      PagerContainer pusher = this.pusher;
      return pusher != null ? pusher.getBackSessionAvatar() : "";
   }

   @Override
   public final long getCurrentSessionId() {
      PagerContainer pusher = this.pusher;
      return pusher != null ? pusher.getCurrentSessionId() : 0L;
   }

   @Override
   public final int getInstreamId() {
      PagerContainer pusher = this.pusher;
      return pusher != null ? pusher.getCurInstreamId() : 0;
   }

   @Override
   public final String getInstreamSource() {
      PagerContainer pusher = this.pusher;
      return pusher != null ? pusher.getCurInstreamSoure() : "";
   }

   @Override
   public final String getItemBagFromSource() {
      return "rn_item_bag_audience";
   }

   @Override
   public final JsonObject getLiveInSearchJson() {
      return liveInSearchJson;
   }

   @Override
   public final boolean getLoginState() {
      return loginState;
   }

   @Override
   public final boolean isSwiping() {
      return isSwiping;
   }

   @Override
   public final void updateSessionState(long sessionId, long streamerId, boolean isLive) {
      getLpTabLiveManager().updateSessionState(sessionId, isLive);
   }

   @Override
   public final boolean isPipFeatureEnabled() {
      return AbTestConfig.isPipEnabled();
   }

   @Override
   public final void onSessionSwitched(long sessionId, long streamerId) {
      getLpTabLiveManager().onSessionSwitched(sessionId, streamerId);
   }

   @Override
   public final boolean isPagerIdle() {
      PagerContainer pusher = this.pusher;
      // With no pusher the pager counts as idle.
      return pusher == null || pusher.isPagerIdle();
   }

   @Override
   public final ArrayList<Long> getSessionIds(int type) {
      // An empty list is returned when there is no LP tab manager.
      return getCurrentLpTabManager() == null ? new ArrayList<>() : getCurrentLpTabManager().getSessionIds(type);
   }

   @Override
   public final void onSessionSelected(long sessionId) {
      getLpTabLiveManager().onSessionSelected(sessionId);
   }

   @Override
   public final void setNeedShowDDGestureGuild(boolean bNeed) {
      showSwipeUpGuide = false;
   }

   @Override
   public final void setSwiping(boolean swiping) {
      this.isSwiping = swiping;
   }

   @Override
   public final boolean isCurrentSession(long sessionId) {
      AudiencePageParams params = pageParams;
      return params != null && params.sessionId == sessionId;
   }

   @Override
   public final boolean isLpTabLive() {
      return getLpTabLiveManager().isLive();
   }

   public final SessionManager getCurrentSessionManager() {
      PagerContainer pusher = this.pusher;
      return pusher != null ? pusher.getCurrentSessionManager() : null;
   }

   @Override
   public final boolean isRnPageShowing() {
      return rnPageView != null;
   }

   @Override
   public final void onSessionEntered(long sessionId) {
      getLpTabLiveManager().onSessionEntered(sessionId);
   }

   @Override
   public final boolean isStreamingEnded() {
      return streamingEnded;
   }
}
