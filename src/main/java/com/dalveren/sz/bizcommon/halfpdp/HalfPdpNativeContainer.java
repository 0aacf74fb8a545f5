/*
 * Implements the draggable half-screen sheet that holds the React product page. The constructor
 * turns the screen height into five zero-or-negative offsets, kept static so the activity's
 * opening animation can read them. A mostly vertical move is intercepted when it should drag the
 * sheet rather than scroll the inner ReactScrollView. onTouchEvent then updates currentOffset,
 * applyTranslation shifts the sheet and a fixed bottom view, and dispatchScrollEvent reports the
 * stage and distance to React. On release the sheet snaps to full height, the middle stage or
 * collapsed, based on position and fling speed, and a collapse finishes the hosting activity.
 */
package com.dalveren.sz.bizcommon.halfpdp;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.NativeGestureUtil;
import com.facebook.react.uimanager.util.ReactFindViewUtil;
import com.facebook.react.views.scroll.ReactScrollView;
import com.dalveren.sz.bizcommon.halfpdp.event.CollapseEvent;
import com.dalveren.sz.bizcommon.halfpdp.event.ScrollEvent;
import com.dalveren.sz.bizcommon.logger.Logger2;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class HalfPdpNativeContainer extends FrameLayout {
    public View bottomFixView;
    public ReactScrollView scrollView;
    public View drawerView;

    /**
     * Replaced in the constructor by the screen height in pixels, which also scales the animation
     * duration in animateTo.
     */
    public int containerHeight = 800;

    /**
     * The offsets are static, so every instance shares them and the last one constructed sets
     * them. They run from 0, the untranslated fully open position, down to collapsedOffset
     * (-containerHeight); more negative means lower on screen.
     */
    public static float stageTopOffset;
    public static float stageMiddleOffset;
    public static float stageLowOffset;
    public static float stageBottomOffset;
    public static float collapsedOffset;

    public float lastTouchX;
    public float lastTouchY;
    public boolean isDragging;
    public float downY;

    /**
     * The sheet's position: 0 at the top, negative further down; the view is translated by the
     * negation of this value.
     */
    public float currentOffset;
    /**
     * While true, move events are not intercepted for dragging, and findChildViews looks for the
     * drawer view.
     */
    public boolean drawerOpen;

    // react
    public WeakReference<HalfPdpView> eventTargetRef;

    // velocity
    public VelocityTracker velocityTracker = null;

    public HalfPdpNativeContainer(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        //获取屏幕的高度
        containerHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // 计算各个stage的实际像素值
        Context viewContext = getContext();
        // Inside HalfPdpActivity, the stage fractions come from rnParams keys B to E; for example,
        // a 2000 px screen with C = 0.28 gives stageMiddleOffset -560. In any other context, fixed
        // fractions are used.
        if (viewContext instanceof HalfPdpActivity){
            HalfPdpActivity activity = (HalfPdpActivity)viewContext;
            stageTopOffset = activity.rnParams.getFloat("B") * -containerHeight;
            stageMiddleOffset = activity.rnParams.getFloat("C") * -containerHeight;
            stageLowOffset = activity.rnParams.getFloat("D") * -containerHeight;
            stageBottomOffset = activity.rnParams.getFloat("E") * -containerHeight;
            collapsedOffset = -containerHeight * 1.0f;
        }else{
            stageTopOffset = -containerHeight * 0.15f;
            stageMiddleOffset = -containerHeight * 0.28f;
            stageLowOffset = -containerHeight * 0.54f;
            stageBottomOffset = -containerHeight * 0.65f;
            collapsedOffset = -containerHeight * 1.0f;
        }

        // 初始化当前偏移量
        currentOffset = stageMiddleOffset;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Maps currentOffset to a stage from 5, nearest the top, down to 1. With the default fractions
     * on a 2000 px screen, -100 is stage 5, -400 is stage 4, -800 is stage 3, -1200 is stage 2,
     * and -1300 or lower is stage 1.
     */
    private int getCurrentLocateStage() {
        int stage = 1;
        if (currentOffset > stageTopOffset && currentOffset <= 0) {
            stage = 5;
        } else if (currentOffset > stageMiddleOffset && currentOffset <= stageTopOffset) {
            stage = 4;
        } else if (currentOffset > stageLowOffset && currentOffset <= stageMiddleOffset) {
            stage = 3;
        } else if (currentOffset > stageBottomOffset && currentOffset <= stageLowOffset) {
            stage = 2;
        }
        return stage;
    }

    /**
     * Moves at one container height per 300 ms; for example, 560 px on a 2000 px screen takes 84
     * ms. A call with notifyChanged set is skipped entirely while a drag is in progress.
     */
    public final void animateTo(float start, float end, boolean notifyChanged, Runnable endActions) {
        if (isDragging && notifyChanged) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setInterpolator(new LinearInterpolator());
        final float diff = Math.abs(end - start);
        animator.setDuration((long)(diff / containerHeight * 300.0f));
        animator.addUpdateListener(new HalfPdpContainerUpdater(this, notifyChanged, animator, endActions, diff, start));
        // endActions runs when the animation ends or is cancelled.
        animator.addListener(new RunnableListener(endActions));
        animator.start();
    }

    /**
     * 查找RN子视图，并同步当前偏移量
     */
    public final void findChildViews(boolean isAnimating) {
        // Each React child is looked up by its native ID only while its field is still null. The
        // bottom view is not searched during animation, and once found it is shifted by
        // currentOffset to line up with the sheet.
        if (bottomFixView == null && !isAnimating) {
            bottomFixView = ReactFindViewUtil.findView(this, "lvPdpBottomFixView");
            Objects.toString(bottomFixView);
            if (bottomFixView != null) {
                bottomFixView.setTranslationY(currentOffset);
            }
        }

        if (scrollView == null) {
            View reactScrollView = ReactFindViewUtil.findView(this, "lvPDPScrollView");
            Objects.toString(reactScrollView);
            if (reactScrollView instanceof ReactScrollView) {
                scrollView = (ReactScrollView) reactScrollView;
            } else {
                if (reactScrollView != null) {
                    Logger2.log("SszHalfPdp reactScrollView wrong type =" + reactScrollView);
                }
            }
        }

        // The drawer is searched only while it is open. Its parent, not the drawer itself, is
        // shifted by currentOffset, and setOpenDrawer(false) clears the field so the next open
        // searches again.
        if (drawerView == null && drawerOpen) {
            drawerView = ReactFindViewUtil.findView(this, "drawerContainer");

            if (drawerView != null) {
                View parent = (View) drawerView.getParent();
                parent.setTranslationY(currentOffset);
            }
            Objects.toString(drawerView);
        }
    }

    /**
     * With no scroll view found, the content counts as being at the top, so vertical drags move
     * the sheet directly.
     */
    public final boolean isScrolledToTop() {
        if (scrollView == null) {
            return true;
        }

        return scrollView.getScrollY() == 0 && !scrollView.canScrollVertically(-1);
    }

    /**
     * The sheet moves by the negated offset and bottomFixView by the offset itself, so the two
     * cancel and that view stays still on screen; for example, offset -560 puts the sheet 560 px
     * down and the bottom view at -560 inside it. With isScroll, scrollDiff is used instead of
     * currentOffset and is not stored.
     */
    public final void applyTranslation(boolean isScroll, float scrollDiff) {
        if (isScroll) {
            setTranslationY(-scrollDiff);
            if (bottomFixView != null) {
                bottomFixView.setTranslationY((int)scrollDiff);
            }

            dispatchScrollEvent(scrollDiff);
        } else {
            setTranslationY(-currentOffset);
            if (bottomFixView != null) {
                bottomFixView.setTranslationY((int)currentOffset);
            }

            dispatchScrollEvent(currentOffset);
        }
    }

    public final void dispatchScrollEvent(float offset) {
        if (eventTargetRef == null) {
            return;
        }

        HalfPdpView target = eventTargetRef.get();
        if (target == null) {
            return;
        }
        int curStage = getCurrentLocateStage();
        // The distance is measured from the middle stage and divided by the target's density, and
        // positive values mean below the middle. For example, offset -100 with the middle at -560
        // and density 2 reports -230. The stage always comes from currentOffset, not from the
        // offset argument.
        float stageDistance = stageMiddleOffset - offset;
        EventDispatcher dispatcher = HalfPdpView.eventDispatcher;
        if (dispatcher != null) {
            dispatcher.dispatchEvent(new ScrollEvent(target.getId(), stageDistance / target.density, curStage));
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchX = ev.getRawX();
                lastTouchY = ev.getRawY();

                downY = ev.getRawY(); // 记录按下时的 Y 坐标
                // A tracker is obtained on the first down seen here and cleared for each new
                // gesture; onTouchEvent adds moves to it and recycles it on release.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.clear();
                velocityTracker.addMovement(ev);

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!drawerOpen) {
                    float currentX = ev.getRawX();
                    float currentY = ev.getRawY();

                    float dx = Math.abs(currentX - lastTouchX);
                    float dy = Math.abs(currentY - lastTouchY);
                    float diff = currentY - lastTouchY;

                    this.lastTouchY = currentY;
                    this.lastTouchX = currentX;

                    // Takes the gesture only when the move is at least as vertical as it is
                    // horizontal, and then only if the sheet is below the top or the content is at
                    // its top with the finger moving down. For example, dx 3 and dy 10 downward
                    // with the content at its top is intercepted, while an upward move with the
                    // sheet at 0 is left to the scroll view.
                    if (dy > 0 && dx <= dy && (currentOffset != 0 || (isScrolledToTop() && diff >= 0))) {
                        try {
                            if (this.scrollView != null) {
                                // Tells React Native that a native gesture has started on the
                                // scroll view; any failure here is ignored.
                                NativeGestureUtil.notifyNativeGestureStarted(this.scrollView, ev);
                            }
                        } catch (Throwable e) {
                        }
                        this.isDragging = true;
                        return true;
                    }
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                this.lastTouchX = 0f;
                this.lastTouchY = 0f;
            }
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 在ACTION_DOWN事件中初始化lastTouchY和lastTouchX
                lastTouchX = ev.getRawX();
                lastTouchY = ev.getRawY();

                downY = ev.getRawY(); // 记录按下时的 Y 坐标
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getRawX();
                float currentY = ev.getRawY();
                velocityTracker.addMovement(ev);
                // 计算Y轴和X轴的位移
                float diffX = Math.abs(currentX - lastTouchX);
                float diffY = Math.abs(currentY - lastTouchY);
                float diff = currentY - lastTouchY;

                lastTouchY = currentY;
                lastTouchX = currentX;
                // Mostly horizontal moves go to the default handling and leave the sheet where it
                // is.
                if (diffX > diffY) {
                    return super.onTouchEvent(ev);
                }

                // A positive diff, with the finger moving down, lowers the sheet once the content
                // is at its top; until then, it scrolls the content back toward the top.
                if (diff > 0) { // 下滑
                    if (isScrolledToTop()) {
                        currentOffset -= diff;
                        applyTranslation(false, 0f);
                    } else {
                        // 执行scrollView的smoothscroll
                        if (scrollView != null) {
                            scrollView.smoothScrollBy(0, -(int) diff);
                        }
                    }
                } else {
                    // 还在上滑中
                    if (currentOffset < 0) {
                        // An upward move raises the sheet and is clamped at 0; for example, offset
                        // -10 with diff -25 would reach 15, so it becomes 0. Once the sheet is at
                        // 0, further upward moves scroll the content.
                        currentOffset -= diff;

                        if (currentOffset > 0) {
                            currentOffset = 0;
                        }
                        applyTranslation(false, 0f);
                    } else {
                        // 执行scrollView的smoothscroll
                        if (scrollView != null) {
                            scrollView.smoothScrollBy(0, -(int) diff);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // 触摸事件结束,重置lastTouchY和lastTouchX
                lastTouchX = 0;
                lastTouchY = 0;

                // 由于已经实时处理了比例的变化，这里只需处理吸附逻辑
                if (eventTargetRef != null) {
                    // Dispatches an event for the target React view before the snap destination is
                    // chosen.
                    HalfPdpView target = eventTargetRef.get();
                    if (target != null) {
                        EventDispatcher dispatcher = HalfPdpView.eventDispatcher;
                        if (dispatcher != null) {
                            dispatcher.dispatchEvent(new com.reactnativecommunity.picker.a(target.getId()));
                        }
                    }
                }

                this.isDragging = false;

                float prevOffset = currentOffset;

                // The snap is first chosen from position: stage 5 opens fully (destination 1,
                // handled by the default branch below), stages 2 to 4 return to the middle, and
                // stage 1 keeps the default of 4, which collapses.
                int targetStage = getCurrentLocateStage();

                int destination = 4;
                switch (targetStage) {
                    case 5:
                        destination = 1;
                        break;
                    case 4:
                    case 3:
                    case 2:
                        destination = 3;
                        break;
                }

                // Velocity is in pixels per second; the tracker is then recycled and nulled, so
                // the next gesture obtains a new one.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = Math.abs(velocityTracker.getYVelocity());
                if (velocityTracker != null) {
                    velocityTracker.clear();
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // A fling faster than 300 px/s overrides the position rule, using the direction
                // from the down point. An upward fling from stage 4 or 5 opens fully, and a
                // downward one from those stages goes to the middle. A downward fling from stages
                // 1 to 3 collapses, so releasing at stage 3 after a quick downward flick closes
                // the sheet.
                if (velocity > 300) {
                    float totalDiff = ev.getRawY() - downY;

                    int curStage = getCurrentLocateStage();

                    if (totalDiff < 0) {
                        // 上滑
                        switch (curStage) {
                            case 5:
                            case 4:
                                destination = 1;
                                break;
                        }
                    } else {
                        // 下划
                        switch (curStage) {
                            case 5:
                            case 4:
                                destination = 3;
                                break;
                            default:
                                destination = 4;
                                break;
                        }
                    }
                }

                if (destination == 2) {
                    applyTranslation(false, 0f);
                } else {
                    final float start = prevOffset;
                    float end = 0;
                    Runnable endActions = null;

                    switch (destination) {
                        case 4:
                            // Collapsing animates even during a drag, because notifyChanged is
                            // false. It finishes the activity when the animation ends or is
                            // cancelled, and sends a CollapseEvent to the React view.
                            currentOffset = collapsedOffset;
                            endActions = new Runnable() {
                                @Override
                                public void run() {
                                    // 收起动画结束后关闭承载页面
                                    Context hostContext = getContext();
                                    if (hostContext instanceof HalfPdpActivity) {
                                        ((HalfPdpActivity) hostContext).finish();
                                    }
                                }
                            };
                            end = currentOffset;
                            animateTo(start, end, false, endActions);
                            if (eventTargetRef != null) {
                                HalfPdpView target = eventTargetRef.get();
                                if (target != null) {
                                    EventDispatcher dispatcher = HalfPdpView.eventDispatcher;
                                    if (dispatcher != null) {
                                        dispatcher.dispatchEvent(new CollapseEvent(target.getId()));
                                    }
                                }
                            }
                            break;
                        case 3:
                            // currentOffset is set to the target before animating, so stage
                            // queries during the animation already report the destination.
                            currentOffset = stageMiddleOffset;
                            end = currentOffset;
                            animateTo(start, end, true, endActions);
                            break;
                        default:
                            currentOffset = 0;
                            end = currentOffset;
                            animateTo(start, end, true, endActions);
                            break;
                    }
                }
                break;
        }

        return super.onTouchEvent(ev);
    }

    public void setOpenDrawer(boolean openDrawer) {
        this.drawerOpen = openDrawer;
        if (!openDrawer) {
            drawerView = null;
        }
    }

    /**
     * Distance in pixels from the fully open position; for example, 560 at the middle stage of a
     * 2000 px screen.
     */
    public float getContainerTopMargin() {
        return Math.abs(currentOffset);
    }

    /**
     * Pairs the current stage with the pixel distance below the middle stage; these are the values
     * dispatchScrollEvent sends, but without the density scaling.
     */
    public Pair<Integer, Float> getCurrentScrollInfo() {
        return new Pair<>(getCurrentLocateStage(), stageMiddleOffset - currentOffset);
    }
}
