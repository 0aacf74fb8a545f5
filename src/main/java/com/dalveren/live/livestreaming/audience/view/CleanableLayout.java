/*
 * Hosts a set of registered views that can be faded out into a clean mode, with cleanView shown in
 * their place, and faded back in; it also tints its background, loads a landscape background image
 * and detects leftward horizontal swipes. enterCleanMode and exitCleanMode animate between the two
 * states through createCleanAnimator, while enterCleanModeImmediately jumps to clean mode without
 * animation. The cleaning and isClearMode flags record which state is active so
 * onConfigurationChanged can replay it after rotation. The clean paths set
 * PriorityManager.cleanMode and use the bubble callback, which is always cast to
 * SessionCleanBubbleCallback.
 */
package com.dalveren.live.livestreaming.audience.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.serializer.h0;
import com.google.gson.JsonObject;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.fragment.SessionCleanBubbleCallback;
import com.dalveren.live.livestreaming.audience.fragment.SessionFragment;
import com.dalveren.live.livestreaming.base.streamingmode.StreamingMode;
import com.dalveren.live.livestreaming.common.bubble.BubbleInfo;
import com.dalveren.live.livestreaming.common.bubble.BubbleManager;
import com.dalveren.live.livestreaming.common.priority.PriorityManager;
import com.dalveren.live.livestreaming.feature.tracking.TrackingEventHelper;
import com.dalveren.live.livestreaming.feature.tracking.TrackingLogger;
import com.dalveren.live.livestreaming.log.LiveLogger;
import com.dalveren.live.livestreaming.util.ListUtils;
import com.dalveren.live.livestreaming.util.LiveContextHolder;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.ScreenUtils;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.sz.image.ImageRequestBuilder;
import com.dalveren.sz.image.base.ImageScaleType;
import com.dalveren.sz.image.transform.ImageTransformation;
import com.dalveren.sz.livelogreport.UrlUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class CleanableLayout extends ConstraintLayout {

   public static final int DEFAULT_FLAGS = 0;

   /**
    * Passed as the target of the landscape background request: the override receiving a drawable
    * as its second argument installs it as the background, and the two overrides that fall back
    * install defaultDrawable, which may be null.
    */
   public final android.support.v4.media.b backgroundCallback = new android.support.v4.media.b() {
      @Override
      public void k() {
         LiveLogger.info("CleanableLayout onPrepareLoad");
      }

      @Override
      public void u(Object o, Object o2) {
         Drawable drawable = (Drawable) o2;
         CleanableLayout.this.setBackground(drawable);
      }

      @Override
      public void A(Object o, Drawable drawable) {
         CleanableLayout.this.setBackground(CleanableLayout.this.defaultDrawable);
      }

      @Override
      public void F(Object o, Drawable drawable) {
         CleanableLayout.this.setBackground(CleanableLayout.this.defaultDrawable);
      }
   };
   /**
    * Drawn across the whole view in onDraw with LIGHTEN blending.
    */
   public Paint maskPaint;
   /**
    * Holds the views added with addCleanableView, duplicates included; while it is empty the
    * clean-mode methods update their flags and return before touching any view.
    */
   public ArrayList cleanableViews;
   /**
    * Never assigned in this class; it must be set before clean mode is entered with registered
    * views, since the animator and enterCleanMode use it without a null check.
    */
   public View cleanView;
   public ValueAnimator cleanAnimator;
   public float touchSlop;
   /**
    * Recorded on ACTION_DOWN in dispatchTouchEvent, before any child or handler sees the event, so
    * interception and onTouchEvent measure from the same origin.
    */
   public float downRawX;
   public float downRawY;
   /**
    * Shift applied to fully hidden views; onConfigurationChanged sets it to the current screen
    * width.
    */
   public float pageSize;
   public boolean cleaning;
   public CleanBubbleCallback bubbleCallback;
   public Drawable defaultDrawable = null;
   public boolean needBackground = true;
   public String landBackgroundUrl = "";
   /**
    * Set only by enterCleanModeImmediately and left true by exitCleanMode, so a later rotation
    * while cleaning replays the immediate path.
    */
   public boolean isClearMode = false;
   /**
    * Turned on when the immediate mode is entered while the animated clean mode is already active.
    */
   public boolean originCleanMode = false;
   /**
    * Cleared at every ACTION_DOWN, so once found the activity is looked up at most once per
    * gesture.
    */
   public AudienceBaseActivity audienceActivityCache = null;

   public CleanableLayout(Context context, AttributeSet attrs) {
      this(context, attrs, DEFAULT_FLAGS);
   }

   public CleanableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, 0);
      cleanableViews = new ArrayList();
      maskPaint = new Paint();
      maskPaint.setColor(ResourceUtils.getColor(R.color.color_live_streaming_blur_cover_light));
      maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
      touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
   }

   public final boolean isCleanableEmpty() {
      return cleanableViews.isEmpty();
   }

   public boolean getOriginCleanMode() {
      return originCleanMode;
   }

   public void setOriginCleanMode(boolean originCleanMode) {
      this.originCleanMode = originCleanMode;
   }

   /**
    * Null until setResumeLayoutLayoutParams has looked the button up.
    */
   public View getResumeBtn() {
      return resumeButton;
   }

   public void setDefaultDrawable(Drawable drawable) {
      defaultDrawable = drawable;
   }

   public void setLiveRoomDrawable(Drawable drawable) {
      setBackground(drawable);
   }

   public void setNeedBackground(boolean needBackground) {
      this.needBackground = needBackground;
   }

   public void setLandBackground(String url) {
      landBackgroundUrl = url;
      loadLandBackground();
   }

   public final void loadLandBackground() {
      // Does nothing while needBackground is false or no URL is set; turning needBackground on
      // later does not reload a URL set earlier.
      if (needBackground && !TextUtils.isEmpty(landBackgroundUrl)) {
         ImageRequestBuilder config = ImageLoaderHolder.getImageLoader().with(getContext()).load(UrlUtils.toImageUrl(landBackgroundUrl));
         // Size comes from ScreenUtils, with 360 dp and 640 dp passed as the second arguments, and
         // the image is center-cropped.
         config.resize(ScreenUtils.getScreenWidth(getContext(), (int) DensityUtils.dpToPx(360.0F)),
               ScreenUtils.getScreenHeight(getContext(), (int) DensityUtils.dpToPx(640.0F)));
         config.transformation = new ImageTransformation(getContext().getApplicationContext());
         config.scaleType = ImageScaleType.CENTER_CROP;
         config.into(backgroundCallback);
      }

   }

   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         downRawX = event.getRawX();
         downRawY = event.getRawY();
         audienceActivityCache = null;
      }

      return super.dispatchTouchEvent(event);
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Width changes with orientation, so pageSize is refreshed before replaying the state;
      // cleanView is hidden first and each branch below decides whether it shows again.
      setPageSize(ScreenUtils.getScreenWidth(getContext().getApplicationContext(), 0));
      if (cleanView != null) {
         cleanView.setVisibility(GONE);
      }

      if (cleaning) {
         /* Keep all states like temporary clean ,and just change the view after orientation changed*/
         if (isClearMode) {
            enterCleanModeImmediately();
         } else {
            // Re-entering without animation also logs the clear-mode tracking event again.
            enterCleanMode(false);
         }
      } else {
         exitCleanMode();
      }
   }

   @Override
   @SuppressLint("DrawAllocation")
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // A ViewGroup runs onDraw before drawing its children, so the tint lies over the background
      // but under the child views.
      canvas.drawRect(0.0F, 0.0F, (float) getMeasuredWidth(), (float) getMeasuredHeight(), maskPaint);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      // A move counts when it goes left, travels more than touchSlop, and is more horizontal than
      // vertical: with a slop of 24 px, dx = -40 and dy = 10 qualifies, while dx = -20 does not.
      // The activity must then be in FULL_SCREEN_IN_HOMEPAGE mode or the AbTestConfig flag must be
      // on, and canInterceptSwipe must agree.
      switch (event.getAction()) {
         case MotionEvent.ACTION_MOVE:
            float moveX = event.getRawX() - downRawX;
            float moveY = event.getRawY() - downRawY;
            if (moveX < 0) {
               float distance = Math.abs(moveX);
               if (distance > touchSlop && distance > Math.abs(moveY)) {
                  AudienceBaseActivity activity = getAudienceActivity();
                  if (activity != null) {
                     if (activity.isStreamingModeEnabled(StreamingMode.FULL_SCREEN_IN_HOMEPAGE) || AbTestConfig.enableSwipeToCloseInFullScreenMode) {
                        ;
                     } else {
                        break;
                     }
                  } else {
                     break;
                  }

                  if (canInterceptSwipe()) {
                     return true;
                  }
               }
            }
            break;
      }

      return super.onInterceptTouchEvent(event);
   }

   /**
    * Requires a found activity, swiping enabled for this context, and no panel, dialog or
    * interaction lock.
    */
   public final boolean canInterceptSwipe() {
      AudienceBaseActivity activity = getAudienceActivity();
      return activity != null
              && ListUtils.isSwipeEnabled(getContext())
              && !activity.isPanelShowing()
              && !activity.isDialogShowing()
              && !activity.isInteractionLocked();
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
         case MotionEvent.ACTION_MOVE:
            float moveX = event.getRawX() - downRawX;
            float moveY = event.getRawY() - downRawY;
            if (moveX < 0) {
               float distance = Math.abs(moveX);
               if (distance > touchSlop && distance > Math.abs(moveY)) {
                  AudienceBaseActivity activity = getAudienceActivity();
                  if (activity != null) {
                     if (activity.isStreamingModeEnabled(StreamingMode.FULL_SCREEN_IN_HOMEPAGE) || AbTestConfig.enableSwipeToCloseInFullScreenMode) {
                        ;
                     } else {
                        break;
                     }
                  } else {
                     break;
                  }

                  if (canInterceptSwipe()) {
                     return true;
                  }
               }
            }
            break;
         // Repeats the move tests on release; when they pass, the result is true only if the
         // callback's fragment is in a full-screen room, and false otherwise or when no callback
         // is set.
         case MotionEvent.ACTION_UP:
            moveX = event.getRawX() - downRawX;
            moveY = event.getRawY() - downRawY;
            if (moveX < 0) {
               float distance = Math.abs(moveX);
               if (distance > touchSlop && distance > Math.abs(moveY)) {
                  AudienceBaseActivity activity = getAudienceActivity();
                  if (activity != null) {
                     if (activity.isStreamingModeEnabled(StreamingMode.FULL_SCREEN_IN_HOMEPAGE) || AbTestConfig.enableSwipeToCloseInFullScreenMode) {
                        ;
                     } else {
                        break;
                     }
                  } else {
                     break;
                  }

                  if (canInterceptSwipe()) {
                     if (bubbleCallback != null) {
                        SessionCleanBubbleCallback callback = (SessionCleanBubbleCallback) bubbleCallback;
                        Float transX = SessionFragment.translationX;
                        boolean inFullScreen = callback.fragment.isInFullScreenRoom();
                        h0.c(callback.fragment.getContext(), inFullScreen ? "scroll" : "");
                        if (inFullScreen) {
                            return true;
                        }
                     }
                     return false;
                  }
               }
            }
            break;
      }

      return super.onTouchEvent(event);
   }

   private AudienceBaseActivity getAudienceActivity() {
      // A null lookup is not cached, so a missing activity is searched for again on each call.
      if (audienceActivityCache == null) {
         audienceActivityCache = ListUtils.getAudienceActivity(getContext());
      }
      return audienceActivityCache;
   }

   private void setCleanableViewsAlpha(float alpha) {
      // Values outside 0..1 are ignored; the decelerate interpolator keeps animator values inside
      // that range, so no frame is dropped.
      if (alpha < 0 || alpha > 1) {
         return;
      }

      Iterator iterator = cleanableViews.iterator();
      while (iterator.hasNext()) {
         View next = (View) iterator.next();
         next.setAlpha(alpha);
         // Fully hidden views are shifted by one page; otherwise they are moved back into place
         if (alpha == 0.0f) {
            next.setTranslationX(pageSize);
         } else {
            // Only positive shifts are cleared, so a negative translation set elsewhere is kept;
            // the first fade-in frame above 0 already brings hidden views back.
            if (next.getTranslationX() > 0) {
               next.setTranslationX(0);
            }
         }
      }
   }

   public static void resetCleanableAlpha(CleanableLayout layout) {
      layout.setCleanableViewsAlpha(0.0f);
   }

   public final ValueAnimator createCleanAnimator(final float from, final float to) {
      cleanAnimator = ValueAnimator.ofFloat(from, to);
      cleanAnimator.addUpdateListener(animation -> {
         float value = (float) animation.getAnimatedValue();
         setCleanableViewsAlpha(value);
         // Fading out (1 to 0), cleanView fades in as from − value, so value 0.25 gives alpha
         // 0.75, and at the final value 0 both popups are dismissed and bubble type 4 is submitted
         // and dispatched. Fading in (0 to 1), cleanView alpha is to − value and it is hidden once
         // value reaches 1.
         if (to < from) {
            cleanView.setVisibility(VISIBLE);
            cleanView.setAlpha(from - value);
            if (value <= 0) {
               if (bubbleCallback != null) {
                  SessionCleanBubbleCallback callback = (SessionCleanBubbleCallback) bubbleCallback;
                  if (callback.fragment.primaryPopup != null) {
                     callback.fragment.primaryPopup.dismiss();
                  }
                  if (callback.fragment.secondaryPopup != null) {
                     callback.fragment.secondaryPopup.dismiss();
                  }
                  BubbleManager.getInstance().submit(new BubbleInfo(4));
                  BubbleManager.getInstance().dispatch();
               }
            }
         } else {
            cleanView.setAlpha(to - value);
            if (value >= 1) {
               cleanView.setVisibility(GONE);
            }
         }
      });
      cleanAnimator.setInterpolator(new DecelerateInterpolator());
      // setDuration returns the same animator, so the caller gets cleanAnimator.
      return cleanAnimator.setDuration(200L);
   }

   public void setResumeLayoutLayoutParams(int margin) {
      try {
         if (resumeButton == null) {
            resumeButton = findViewById(R.id.iv_resume_btn);
         }
         // Only the margin on the existing params object is changed; it applies at the next layout
         // pass. A missing button or params without margins throws, and the throw is swallowed.
         ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) resumeButton.getLayoutParams();
         params.bottomMargin = margin;
      } catch (Throwable ignore) {
      }
   }

   public View resumeButton;

   public final void enterCleanMode(boolean animation) {
      // cleaning is set and the tracking event logged even when no views are registered, but
      // PriorityManager.cleanMode is then left unchanged.
      cleaning = true;
      Context context = getContext();
      JsonObject params = new JsonObject();
      long streamingId = LiveContextHolder.getInstance().streamingId;
      params.addProperty("ctx_streaming_id", streamingId);
      Boolean isSlide = Boolean.FALSE;
      params.addProperty("is_slide", isSlide);
      Boolean clearMode = Boolean.TRUE;
      params.addProperty("is_clear_mode", clearMode);
      String message = TrackingEventHelper.buildMessage("streaming_room_clear_mode_click", ": ", streamingId, ",",
            isSlide, ",", clearMode);
      TrackingLogger.logEvent(context, "streaming_room_clear_mode_click", 0, params);
      LiveLogger.info("AudienceUploadDataHelper %s" + message);
      if (isCleanableEmpty()) {
         return;
      }
      if (cleanAnimator != null) {
         if (cleanAnimator.isRunning()) {
            cleanAnimator.cancel();
         }
      }
      if (animation) {
         this.cleanAnimator = this.createCleanAnimator(1.0F, 0.0F);
         this.cleanAnimator.start();
         // Only the animated path disables clicks on the layout; exitCleanMode restores them.
         this.setClickable(false);
      } else {
         // Without animation, cleanView appears at its current alpha and the views are zeroed and
         // shifted in a posted task.
         this.cleanView.setVisibility(View.VISIBLE);
         this.post(() -> resetCleanableAlpha(CleanableLayout.this));
      }

      PriorityManager.cleanMode = true;
   }


   public final void enterCleanModeImmediately() {
      if (cleaning && !isClearMode) {
         originCleanMode = true;
      }
      cleaning = true;
      isClearMode = true;
      if (isCleanableEmpty()) {
         return;
      }
      if (cleanAnimator != null && cleanAnimator.isRunning()) {
         cleanAnimator.cancel();
      }
      // Unlike enterCleanMode, cleanView is hidden here, pending priority items are cleared and
      // the bubble callback is told; any exception from that callback is swallowed.
      resetCleanableAlpha(CleanableLayout.this);
      cleanView.setVisibility(View.GONE);
      PriorityManager.clearPending();
      PriorityManager.cleanMode = true;

      try {
         if (bubbleCallback != null) {
            ((SessionCleanBubbleCallback) bubbleCallback).onEnterCleanMode(true);
         }
      } catch (Exception ignore) {
      }
   }


   public final void exitCleanMode() {
      // Clickability is restored and the flag cleared even with no registered views.
      cleaning = false;
      this.setClickable(true);
      if (isCleanableEmpty()) {
         return;
      }
      // Type 4 is the value passed to BubbleInfo when a fade-out completes, so only that bubble is
      // dismissed here.
      if (bubbleCallback != null && ((SessionCleanBubbleCallback) bubbleCallback).fragment.primaryPopup != null
            && ((SessionCleanBubbleCallback) bubbleCallback).fragment.primaryPopup.getType() == 4) {
         ((SessionCleanBubbleCallback) bubbleCallback).fragment.primaryPopup.dismiss();
      }
      if (cleanAnimator != null) {
         if (cleanAnimator.isRunning()) {
            cleanAnimator.cancel();
         }

      }

      // Always starts from alpha 0: if a fade-out is cancelled at 0.6, the views jump to 0 and
      // then fade in over 200 ms.
      cleanAnimator = createCleanAnimator(0.0F, 1.0F);
      cleanAnimator.start();
      PriorityManager.cleanMode = false;
      PriorityManager.resume(null, 1);
   }

   public void setOnShowCleanBubbleCallback(CleanBubbleCallback callback) {
      bubbleCallback = callback;
   }

   public void setPageSize(float pageSize) {
      this.pageSize = pageSize;
   }

   public final void addCleanableView(View view) {
      cleanableViews.add(view);
   }

   /**
    * Declares no methods; every implementation passed to setOnShowCleanBubbleCallback must be a
    * SessionCleanBubbleCallback, or the casts in this class throw ClassCastException.
    */
   public interface CleanBubbleCallback {
   }
}
