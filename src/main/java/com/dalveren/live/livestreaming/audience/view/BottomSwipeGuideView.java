/*
 * Shows a bottom swipe guide at most once per user id, then hides it after a fixed time. Two gates
 * must both be open first: canShow, set from outside, and delayElapsed, set when showRunnable runs
 * and retries showIfEligible. That method also refuses in full-screen mode, in landscape, while an
 * input dialog, expanded voucher mode or thumbnail is showing, or when the guide is already
 * visible. On success it stores the shown flag, tracks an impression, animates in and schedules
 * the hide on the main-thread handler; hideGuide cancels all of this and closes both gates.
 */
package com.dalveren.live.livestreaming.audience.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.biometric.a0;

import com.facebook.appevents.codeless.f;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.ImageLoader;
import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.cache.AudienceReplayCache;
import com.dalveren.live.livestreaming.base.streamingmode.StreamingMode;
import com.dalveren.live.livestreaming.common.store.LiveStore;
import com.dalveren.live.livestreaming.feature.tracking.TrackingHelper2;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.UserIdUtils;
import com.dalveren.monitor.trace.TraceMonitor;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class BottomSwipeGuideView extends LinearLayout {

   /**
    * Cleared when the timed hide starts, so the guide stays down until outside code sets it again.
    */
   public boolean canShow = false;
   /**
    * Updated through setInputDialogShowing; while true, showIfEligible returns early.
    */
   public boolean inputDialogShowing = false;
   public long lastTime = 0L;
   public ValueAnimator fadeInAnimator;
   public ValueAnimator fadeOutAnimator;
   /**
    * Bound to the main looper, so the timed hide runs on the UI thread, and hideGuide clears every
    * message posted to it.
    */
   public Handler handler = new Handler(Looper.getMainLooper());
   public boolean delayElapsed = false;
   public Runnable showRunnable = new Runnable() {
      @Override
      public final void run() {
         // Trace markers are written only when running on the main thread.
         boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
         if (onMainThread) {
            TraceMonitor.begin("run",
                  "com/dalveren/live/livestreaming/audience/view/BottomSwipeGuideView$1", "runnable");
         }
         delayElapsed = true;
         showIfEligible();
         if (onMainThread) {
            TraceMonitor.end("run",
                  "com/dalveren/live/livestreaming/audience/view/BottomSwipeGuideView$1", "runnable");
         }
      }
   };

   public BottomSwipeGuideView(
         Context context,
         AttributeSet attrs) {
      super(context, attrs, 0);
      inflate(context, R.layout.live_streaming_bottom_swipe_guide, this);
   }

   public final void showIfEligible() {
      AudienceBaseActivity activity = ListUtils.getAudienceActivity(getContext());
      // Both gates must be open; if canShow is already true when the delay has not yet elapsed,
      // showRunnable calls this method again later.
      if (!canShow || !delayElapsed) {
         return;
      }
      if (activity != null && activity.isStreamingModeEnabled(StreamingMode.FULL_SCREEN_MODE)) {
         return;
      }

      // Defaults used when no audience activity is found: expanded voucher mode counts as on, so
      // with a null activity the check below always returns and the guide never shows.
      boolean isInExpandVoucherMode = true;
      boolean isThumbnailShowing = false;
      int swipeLocation = 0;
      if (activity != null) {
         isInExpandVoucherMode = activity.isInExpandVoucherMode();
         isThumbnailShowing = activity.isThumbnailShowing();
         swipeLocation = activity.getSwipeLocationTrack();
      }

      boolean isPortrait = true;
      if (getContext() != null && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
         isPortrait = false;
      }

      if (inputDialogShowing || !isPortrait || isInExpandVoucherMode || isThumbnailShowing) {
         return;
      }
      // An already visible guide is not shown or tracked a second time.
      if (getVisibility() == VISIBLE) {
         return;
      }

      // The guide is only shown once per key
      LiveStore store = ImageLoader.getInstance().getStore();
      String key = UserIdUtils.getUserId();
      boolean alreadyShown;
      // A failing read of the stored flag counts as not shown.
      try {
         Boolean shown = store.swipeGuideShown.get(key);
         alreadyShown = shown != null && shown;
      } catch (Throwable e) {
         alreadyShown = false;
      }
      if (alreadyShown) {
         return;
      }

      // Drops a still-pending showRunnable, since the guide is being shown now.
      handler.removeCallbacks(showRunnable);

      // The flag is stored before the animation starts, so a guide interrupted by hideGuide still
      // counts as shown; a failed write is ignored and lets the guide show again later.
      LiveStore markStore = ImageLoader.getInstance().getStore();
      String markKey = UserIdUtils.getUserId();
      try {
         markStore.swipeGuideShown.put(markKey, Boolean.TRUE);
      } catch (Throwable ignore) {
      }

      Context context = getContext();
      JsonObject params = new JsonObject();
      params.addProperty("ctx_streaming_id", LiveContextHolder.getInstance().streamingId);
      params.addProperty("ctx_from_source", LiveContextHolder.getInstance().getFromSource());
      a0.f(params, "ls_pass_through_params", AudienceReplayCache.Holder.INSTANCE.getParams().getLsPassThroughParams(), swipeLocation, "location");
      AudienceReplayCache cache = AudienceReplayCache.Holder.INSTANCE;
      params.addProperty("recommendation_algorithm", cache.getParams().getRecommendationAlgorithm());
      params.addProperty("recommendation_info", cache.getParams().getRecommendationInfo());
      JsonElement viewedObjects = f.a(LiveContextHolder.getInstance().streamerId, params, "streamer_id", params);
      JsonObject data = new JsonObject();
      data.add("viewed_objects", viewedObjects);
      TrackingHelper2.trackImpression(context, "swiping_guide", "", data);

      setVisibility(VISIBLE);
      // Animates from 1 px to 54 dp over 300 ms; hideGuide resets the height to the same 1 px.
      fadeInAnimator = ValueAnimator.ofFloat(1.0F, DensityUtils.dpToPx(54.0F));
      fadeInAnimator.addUpdateListener(new GuideShowUpdateListener(this));
      fadeInAnimator.setDuration(300L);
      fadeInAnimator.start();
      // Fires 4000 ms after the fade-in starts, so the guide stays fully out for about 3.7 s
      // before its 300 ms fade-out.
      handler.postDelayed(new Runnable() {
         @Override
         public final void run() {
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
               TraceMonitor.begin("run",
                     "com/dalveren/live/livestreaming/audience/view/BottomSwipeGuideView$2", "runnable");
            }
            canShow = false;
            fadeOutAnimator = ValueAnimator.ofFloat(DensityUtils.dpToPx(54.0F), 1.0F);
            fadeOutAnimator.addUpdateListener(new GuideHideUpdateListener(BottomSwipeGuideView.this));
            fadeOutAnimator.addListener(new GuideHideEndListener(BottomSwipeGuideView.this));
            fadeOutAnimator.setDuration(300L);
            fadeOutAnimator.start();
            if (onMainThread) {
               TraceMonitor.end("run",
                     "com/dalveren/live/livestreaming/audience/view/BottomSwipeGuideView$2", "runnable");
            }
         }
      }, 4000L);
   }

   /**
    * Cancels both animators and every pending handler message, including showRunnable and the
    * timed hide, then collapses the view to 1 px and closes both gates, so a new show needs
    * canShow set again and the delay to elapse again.
    */
   public final void hideGuide() {
      handler.removeCallbacksAndMessages(null);
      if (fadeInAnimator != null) {
         fadeInAnimator.cancel();
      }
      if (fadeOutAnimator != null) {
         fadeOutAnimator.cancel();
      }
      ViewGroup.LayoutParams params = getLayoutParams();
      if (params != null) {
         params.height = 1;
         setLayoutParams(params);
      }
      setVisibility(GONE);
      canShow = false;
      delayElapsed = false;
   }

   public void setInputDialogShowing(boolean showing) {
      this.inputDialogShowing = showing;
   }
}
