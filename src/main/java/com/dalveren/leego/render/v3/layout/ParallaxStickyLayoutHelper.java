/*
 * A sticky layout helper that shifts its view upward while the list scrolls, once the view has
 * become sticky, at a rate set by mScrollScale. The constructor installs a sticky listener:
 * onSticky sets isStickyNow and adds one scroll listener to the view's RecyclerView, which adjusts
 * translationY, and onUnSticky resets it. onClear posts the superclass clear to the front of the
 * main queue. layoutViews runs any clear still pending first, so the clear happens once, whichever
 * comes first.
 */
package com.dalveren.leego.render.v3.layout;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.dre.vlayout.LayoutManagerHelper;
import com.dalveren.leego.dre.vlayout.VirtualLayoutManager;
import com.dalveren.leego.dre.vlayout.layout.LayoutChunkResult;
import com.dalveren.leego.dre.vlayout.layout.StickyLayoutHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

public class ParallaxStickyLayoutHelper extends StickyLayoutHelper {
  public static final String TAG = "SlideOutStickyLayout";
  /**
   * Multiplier from scroll distance to view movement. setScrollScale accepts only positive values.
   */
  public float mScrollScale = 0.5f;
  public boolean isStickyNow;
  /**
   * At most one is registered at a time. It is created on the first onSticky and removed and
   * nulled in onClear.
   */
  public RecyclerView.OnScrollListener listener;

  /**
   * Clear posted by onClear that has not run yet; null when none is waiting.
   */
  public Runnable clearRunnable = null;

  public ParallaxStickyLayoutHelper() {
    this(true);
  }

  public ParallaxStickyLayoutHelper(boolean m) {
    super(m);
    setStickyListener(new StickyLayoutHelper.StickyListener() {
      @Override
      public void onSticky(final int pos, final View view) {
        final RecyclerView recycler;
        try {
          // If the parent is not a RecyclerView, or the view is null, the exception is caught and
          // the callback returns without marking the view sticky.
          recycler = (RecyclerView)view.getParent();
        } catch (Exception e) {
          return;
        }
        isStickyNow = true;

        if (listener == null) {
          listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
              if (!isStickyNow) {
                return;
              }

              // At the very top of the list with no vertical movement, the view snaps back to no
              // offset.
              if (recyclerView.computeVerticalScrollOffset() == 0 && dy == 0) {
                view.setTranslationY(0);
                return;
              }

              float value = view.getTranslationY() - dy * mScrollScale;
              // Clamped to between minus the view's height and zero. Example: translationY -10, dy
              // 40, scale 0.5 gives -30, which is kept for a height of 100. Scrolling back moves
              // the view down but never below 0.
              float max = Math.min(Math.max(value, -view.getMeasuredHeight()), 0);
              view.setTranslationY(max);
            }
          };
          // Added only when no listener exists, so repeated onSticky calls do not stack listeners.
          recycler.addOnScrollListener(listener);
        }
      }

      @Override
      public void onUnSticky(int pos, View view) {
        isStickyNow = false;
        // The scroll listener stays attached but does nothing while isStickyNow is false.
        view.setTranslationY(0);
      }
    });
  }


  @Override
  public void layoutViews(RecyclerView.Recycler recycler, RecyclerView.State state, VirtualLayoutManager.LayoutStateWrapper layoutState, LayoutChunkResult result, LayoutManagerHelper helper) {
    // A clear still pending from onClear runs now, before layout, and is dropped from the field so
    // it cannot block a later clear.
    if (clearRunnable != null) {
      clearRunnable.run();
      clearRunnable = null;
    }
    super.layoutViews(recycler, state, layoutState, result, helper);
  }

  @Override
  public void onClear(LayoutManagerHelper helper) {
    Runnable runnable = new Runnable() {
      // Makes the runnable one-shot, whether it runs from layoutViews or from the main queue.
      public boolean done;

      @Override
      public void run() {
        // performance tracing hooks around the runnable body
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
          TraceLogger.enter("run", "com/dalveren/leego/render/v3/layout/ParallaxStickyLayoutHelper$2", "runnable");
        }
        long startTime = SystemClock.currentThreadTimeMillis();
        // The field is cleared only if it still holds this runnable, so a newer one from a later
        // onClear stays pending.
        if (clearRunnable == this) {
          clearRunnable = null;
        }
        if (done) {
          CpuAsmEntry.asmRunnableEntry(startTime, "java/lang/Object-com/dalveren/leego/render/v3/layout/ParallaxStickyLayoutHelper$2");
          if (isMainThread) {
            TraceLogger.exit("run", "com/dalveren/leego/render/v3/layout/ParallaxStickyLayoutHelper$2", "runnable");
          }
          return;
        }
        RecyclerView recyclerView = helper.getRecyclerView();
        // The superclass clear is skipped when the RecyclerView is gone or detached, but done is
        // still set, so it is never retried.
        if (recyclerView != null && recyclerView.isAttachedToWindow()) {
          ParallaxStickyLayoutHelper.super.onClear(helper);
        }
        done = true;
        CpuAsmEntry.asmRunnableEntry(startTime, "java/lang/Object-com/dalveren/leego/render/v3/layout/ParallaxStickyLayoutHelper$2");
        if (isMainThread) {
          TraceLogger.exit("run", "com/dalveren/leego/render/v3/layout/ParallaxStickyLayoutHelper$2", "runnable");
        }
      }
    };
    clearRunnable = runnable;

    // Runs ahead of the other messages already queued on the main thread. The scroll listener
    // below is removed right away, not deferred.
    ThreadUtils.Main.postAtFrontOfQueue(runnable);
    if (listener != null) {
      helper.getRecyclerView().removeOnScrollListener(listener);
      listener = null;
    }
  }

  public void setScrollScale(float scale) {
    // Zero or negative values are ignored and the previous scale is kept.
    if (scale > 0) mScrollScale = scale;
  }
}
