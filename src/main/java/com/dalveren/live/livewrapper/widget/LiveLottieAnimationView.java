/*
 * Wraps the Lottie animation view so that drawing, composition and animation-loading errors are
 * caught instead of crashing. When an A/B flag is on, it also retries a failed load up to twice.
 * Each setAnimation call records the asset name or raw resource it was given and reinstalls the
 * failure listener chosen from LiveAbTest.lottieRetryEnabled. The retry listener replays that
 * recorded source on a main-thread handler after 500 ms, and pending retries are dropped when the
 * view detaches.
 */
package com.dalveren.live.livewrapper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.dalveren.live.livewrapper.LiveWrapperConstants;
import com.dalveren.live.livewrapper.abtest.LiveAbTest;
import com.dalveren.live.livewrapper.servicerouter.LiveServiceRouter;

public class LiveLottieAnimationView extends LottieAnimationView {

    /**
     * Swallows the failure and is used when the retry flag is off; installing it replaces Lottie's
     * default failure handling.
     */
    public static final LottieListener ignoreFailureListener = new LottieListener() {
        @Override
        public void onResult(Object result) {
        }
    };
    public final LottieListener retryFailureListener = new LottieListener() {
        @Override
        public void onResult(Object result) {
            // There is nothing to retry once a drawable is loaded or after the view has left the
            // window.
            if (getDrawable() != null || !isAttachedToWindow())
                return;
            // retryCount starts at 0 and is not reset in this class, so across the view's life
            // only failures seen at counts 0 and 1 schedule a retry; at 2 the test fails.
            if (retryCount++ < 2) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Replays whichever source was set last, because each setAnimation clears
                        // the other field (name to null, resource id to 0).
                        if (animationName != null)
                            setAnimation(animationName);
                        else if (animationResId != 0)
                            setAnimation(animationResId);
                    }
                }, 500L);
            }
        }
    };
    public String animationName;
    public int animationResId;
    public int retryCount = 0;
    public Handler handler;

    public LiveLottieAnimationView(Context context) {
        super(context);
        handler = new Handler(Looper.getMainLooper());
        setFailureListener(getLottieListener());
    }

    public LiveLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper());
        setFailureListener(getLottieListener());
    }

    /**
     * The flag is read on every call, so a change takes effect at the next setAnimation.
     */
    private LottieListener<Throwable> getLottieListener() {
        if (LiveAbTest.lottieRetryEnabled)
            return retryFailureListener;
        else return ignoreFailureListener;
    }

    /**
     * A draw that throws leaves this frame unpainted instead of crashing the app.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any pending retry so that it cannot call setAnimation after the view is
        // detached.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setAnimation(String assetName) {
        try {
            // Clearing the resource id makes a later retry replay this asset name instead of an
            // older resource.
            animationResId = 0;
            this.animationName = assetName;
            setFailureListener(getLottieListener());
            super.setAnimation(assetName);
        } catch (Throwable e) {
            // After a failed load, LiveServiceRouter decides whether one more direct attempt is
            // made; a null router means no attempt, and a second failure is ignored.
            try {
                Context _context = getContext();
                LiveServiceRouter liveServiceRouter = LiveWrapperConstants.getLiveServiceRouter();
                boolean canUse = false;
                if (liveServiceRouter != null) {
                    canUse = liveServiceRouter.shouldRetryAnimation(_context);
                }
                if (canUse)
                    super.setAnimation(assetName);
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void setAnimation(int rawRes) {
        try {
            // Clearing the name makes a later retry replay this raw resource instead of an older
            // asset.
            animationName = null;
            this.animationResId = rawRes;
            setFailureListener(getLottieListener());
            super.setAnimation(rawRes);
        } catch (Throwable e) {
            try {
                Context _context = getContext();
                LiveServiceRouter liveServiceRouter = LiveWrapperConstants.getLiveServiceRouter();
                boolean canUse = false;
                if (liveServiceRouter != null) {
                    canUse = liveServiceRouter.shouldRetryAnimation(_context);
                }
                if (canUse)
                    super.setAnimation(rawRes);
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public void setComposition(@NonNull LottieComposition composition) {
        // A composition that fails to apply is dropped silently, and the view keeps its previous
        // state.
        try {
            super.setComposition(composition);
        } catch (Throwable e) {
        }
    }
}
