/*
 * Shows the end-of-session page in the audience viewer, with ending text, an auto-skip countdown,
 * a close button and a background image loaded from a URL. Leaving the session goes through
 * finishSession, which acts only when pendingExit is set and isTouching is clear. The countdown
 * runnable sets pendingExit when it runs out, and touch release and pager idle clear isTouching
 * and retry. An exit requested mid-gesture therefore waits until the finger lifts or the slide
 * animation ends. Detaching from the window arms pendingExit and drops any queued countdown steps.
 */
package com.dalveren.live.livestreaming.audience.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalveren.addon.biometricauth.impl.CloseLayoutAction;
import com.dalveren.br.R;
import com.dalveren.live.livestreaming.ImageLoaderHolder;
import com.dalveren.live.livestreaming.audience.activity.AudienceBaseActivity;
import com.dalveren.live.livestreaming.audience.fragment.AudienceSessionFragment;
import com.dalveren.live.livestreaming.audience.fragment.SessionFragment;
import com.dalveren.live.livestreaming.audience.perf.PerfTracker;
import com.dalveren.live.livestreaming.audience.view.viewpager.BaseViewPager;
import com.dalveren.live.livestreaming.util.ResourceUtils;
import com.dalveren.live.livestreaming.util.ScreenUtils;
import com.dalveren.monitor.trace.TraceMonitor;
import com.dalveren.sz.image.base.ImageScaleType;
import com.dalveren.sz.image.ImageRequestBuilder;
import com.dalveren.sz.image.transform.ImageTransformation;
import com.dalveren.sz.livelogreport.UrlUtils;
import com.dalveren.video.feedvideolibrary.upload.util.DensityUtils;

public class LiveSessionOverLayer extends RelativeLayout
    implements com.dalveren.live.livestreaming.audience.view.viewpager.BaseViewPager.SlidePageListener {

  public static final int DEFAULT_VALUE = 0;

  public ImageView mCloseButton;
  public TextView mAutoSkipText;

  public SessionOverListener sessionListener;

  /**
   * Set on finger down or move, and kept set while the pager's slide animation runs after release;
   * while it is set, finishSession does nothing.
   */
  public boolean isTouching;

  /**
   * Consulted on ACTION_UP; when null, releasing a touch clears isTouching and tries to finish
   * right away.
   */
  public BaseViewPager viewPager;

  /**
   * Id passed to the host when the layer finishes from the countdown, a touch release or pager
   * idle.
   */
  public long sessionEndTime;

  /**
   * Image target for setBackground(String): the loaded drawable becomes the layer's background,
   * and the other two drawable callbacks fall back to defaultDrawable.
   */
  public final android.support.v4.media.b backgroundTarget = new android.support.v4.media.b() {
    @Override
    public void u(Object target, Object drawable) {
      LiveSessionOverLayer.this.setBackground((Drawable) drawable);
    }

    @Override
    public void A(Object target, Drawable placeHolder) {
      LiveSessionOverLayer.this.setBackground(defaultDrawable);
    }

    @Override
    public void F(Object target, Drawable errorDrawable) {
      LiveSessionOverLayer.this.setBackground(defaultDrawable);
    }

    @Override
    public void k() {

    }
  };

  /**
   * Used as the background by the placeholder and error callbacks of backgroundTarget; null until
   * setDefaultDrawable is called.
   */
  public Drawable defaultDrawable = null;

  /**
   * Armed by the expired countdown and by detaching; finishSession clears it after acting, so one
   * request yields at most one host call.
   */
  public boolean pendingExit = false;

  /**
   * Bound to the main looper so countdown steps update the views on the UI thread.
   */
  public Handler handler = new Handler(Looper.getMainLooper());

  /**
   * Seconds left on the auto-skip countdown; each run of countDownRunnable lowers it by one.
   */
  public int countDown = 3;

  public Runnable countDownRunnable = new Runnable() {
    @Override
    public void run() {
      // Tracing is recorded only for runs on the main thread.
      boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
      if (isMainThread) {
        TraceMonitor.begin("run",
            "com/dalveren/live/livestreaming/audience/view/LiveSessionOverLayer$2", "runnable");
      }
      // Starting from 3, successive runs show 2, 1 and 0 one second apart; the fourth run takes it
      // to -1, which stops reposting and requests the exit.
      countDown--;
      if (countDown >= 0) {
        setSkipCountDownText(countDown);
        handler.postDelayed(countDownRunnable, 1000);
      }

      // If the user is touching at that moment, the exit stays pending until a later release or
      // pager idle.
      if (countDown < 0) {
        pendingExit = true;
        finishSession(sessionEndTime);
      }
      if (isMainThread) {
        TraceMonitor.end("run",
            "com/dalveren/live/livestreaming/audience/view/LiveSessionOverLayer$2", "runnable");
      }
    }
  };

  public LiveSessionOverLayer(Context context, AttributeSet attrs) {
    // Inflates the page into this layout, defers the close layout set-up to an idle moment via
    // PerfTracker, and paints black until a background image arrives; being clickable lets the
    // layer consume taps itself.
    super(context, attrs, 0);
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.live_streaming_layout_live_session_over, this, true);
    mCloseButton = view.findViewById(R.id.iv_page_close);
    FrameLayout mCloseLayout = view.findViewById(R.id.close_layout);

    PerfTracker.INSTANCE.runOnIdle(context, new CloseLayoutAction(this, mCloseLayout, context, 4));
    TextView tvSessionOver = view.findViewById(R.id.tv_session_over);
    tvSessionOver.setText(ResourceUtils.getString(R.string.live_streaming_viewer_slide_ending_page));
    mAutoSkipText = view.findViewById(R.id.tv_auto_skip_session);
    setFocusable(true);
    setClickable(true);
    setBackgroundColor(ContextCompat.getColor(context, R.color.black));
  }

  public interface SessionOverListener {
  }

  public void setCloseBtnClickListener(OnClickListener listener) {
    mCloseButton.setOnClickListener(listener);
  }

  public final void finishSession(long id) {
    // Both gates must pass; if either fails, pendingExit keeps its value so a later call can
    // retry.
    if (!isTouching && pendingExit) {
      if (sessionListener != null) {
        // The listener carries the hosting session fragment.
        SessionFragment fragment =
            (AudienceSessionFragment) ((com.facebook.appevents.ml.c) sessionListener).b_4;
        AudienceBaseActivity activity = fragment.sessionActivity;
        if (activity != null) {
          activity.onSessionOver(id, fragment.sessionData, 0L, 0L, false);
        }
      }
      // Cleared even when no listener or activity was found, so the request is dropped rather than
      // retried.
      pendingExit = false;
    }
  }

  /** The pager came to rest: a session that ended while it moved may now finish. */
  public final void onPageIdle(long sessionId) {
    isTouching = false;
    // Finishes with the stored sessionEndTime rather than the sessionId argument.
    finishSession(sessionEndTime);
  }

  public final void endSessionAfterTouch(long id) {
    isTouching = false;
    finishSession(id);
  }

  public void setDefaultDrawable(Drawable defaultDrawable) {
    this.defaultDrawable = defaultDrawable;
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent ev) {
    // Any press or drag marks a gesture in progress, so a pending exit cannot fire under the
    // finger.
    if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
      isTouching = true;
    }

    if (ev.getAction() == MotionEvent.ACTION_UP) {
      if (viewPager != null) {
        boolean isSlideAnimRunning =
            viewPager.slideAnimator != null
                && (viewPager.slideAnimator.isRunning() || viewPager.slideAnimator.isStarted());
        // The page is still sliding after release, so the exit waits for onPageIdle.
        if (isSlideAnimRunning) {
          isTouching = true;
        } else {
          isTouching = false;
          finishSession(sessionEndTime);
        }
      } else {
        isTouching = false;
        finishSession(sessionEndTime);
      }
    }
    // The event is always passed on, so children such as the close button still receive it.
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Arms the exit and cancels queued countdown steps, so the next finishSession call that passes
    // the touch gate leaves the session.
    pendingExit = true;
    handler.removeCallbacksAndMessages(null);
  }

  public void setBackground(String url) {
    // Null or empty URLs are ignored, leaving the current background in place.
    if (!TextUtils.isEmpty(url)) {
      ImageRequestBuilder requestBuilder =
          ImageLoaderHolder.getImageLoader().with(getContext()).load(UrlUtils.toImageUrl(url));
      // Requests a 360x640dp image scaled to the screen by ScreenUtils, center-cropped and
      // delivered to backgroundTarget.
      requestBuilder.resize(
          ScreenUtils.scaledWidth(getContext(), (int) DensityUtils.dpToPx(360.0F)),
          ScreenUtils.scaledHeight(getContext(), (int) DensityUtils.dpToPx(640.0F)));
      requestBuilder.transformation = new ImageTransformation(getContext().getApplicationContext());
      requestBuilder.scaleType = ImageScaleType.CENTER_CROP;
      requestBuilder.into(backgroundTarget);
    }
  }

  public void setSkipCountDownText(int count) {
    // Fills the auto-slide string resource with the seconds left.
    mAutoSkipText.setText(ResourceUtils.formatString(R.string.live_streaming_streaming_room_auto_slide, count));
  }

  public void setSkipCountDownVisibility(int visibility) {
    mAutoSkipText.setVisibility(visibility);
  }
}
