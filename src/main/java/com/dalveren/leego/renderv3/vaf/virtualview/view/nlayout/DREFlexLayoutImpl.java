/*
 * Provides the native Android container behind a flex layout node. It holds its children directly.
 * When overflow switches to SCROLL, it moves them into a HorizontalScrollView that wraps a
 * NestedScrollView that wraps a content container, and it moves them back when overflow leaves
 * SCROLL. The addView overloads read the current overflow mode, so new children land in whichever
 * container is active; this is why overflowMode must already hold the new value while children are
 * being moved. Touch dispatch, behind a feature flag, feeds events to drawer children directly and
 * can withhold them when the touch falls in a forbidden area of a recycler child. The view
 * registers with a view-ability tracker on attach and posts eligibility events through the shared
 * VafContext.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Trace;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.core.widget.NestedScrollView;

import com.facebook.yoga.YogaOverflow;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDreViewAbilityConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.DRENativeDreViewAbility;
import com.dalveren.leego.renderv3.vaf.virtualview.view.DRESearchResultPlayingControllerConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXDrawerImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.IPointInForbiddenArea;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.SliderViewPager;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2.SliderViewPagerV2;

import java.util.ArrayList;
import java.util.List;

public class DREFlexLayoutImpl extends DRENativeLayoutImpl {
    public static final String TAG = "FlexLayoutImpl";
    /**
     * Starts as HIDDEN, so the constructor's switch to VISIBLE counts as a change and runs the
     * clipping setup. setOverflow compares against this field to skip repeated values.
     */
    public YogaOverflow overflowMode = YogaOverflow.HIDDEN;
    /**
     * Read by updateOverScroll and when the scroll views are built. Changing the field alone has
     * no effect until updateOverScroll runs, as setEnableOverScroll does.
     */
    public boolean overScrollEnabled = true;
    public boolean scrollIndicatorEnabled = true;

    /**
     * Created on the first switch to SCROLL and kept afterwards, so it is non-null in every later
     * scroll period. Children live here while in scroll mode.
     */
    public DREScrollContentContainer contentContainer;
    public NestedScrollView scrollView;
    public HorizontalScrollView horizontalScrollView;

    public Float elevation = null;
    public GXDreViewAbilityConfig viewAbilityMode = null;

    /**
     * Must be set before touch events or eligibility events arrive, because both paths dereference
     * it; DREFlexbox.createNativeView sets it.
     */
    public VafContext mContext;

    /**
     * Set only on ACTION_DOWN while a slider blocks propagation, from whether the down point lay
     * in the forbidden area. Later events of the same gesture read it.
     */
    public boolean isStartedForbidden = false;// 是否在一个手势的范围内

    public DREFlexLayoutImpl(Context context) {
        super(context);
        // VISIBLE differs from the HIDDEN field default, so this turns off child and canvas
        // clipping. Because the old mode is not SCROLL, no scroll views are built.
        setOverflow(YogaOverflow.VISIBLE);

        // 设置这样才能调用容器本身的onDraw
        setWillNotDraw(false);
        setClipToPadding(false);
    }


    /**
     * Recursively walks the whole subtree under view but returns only SliderViewPager and
     * SliderViewPagerV2 instances. They come in depth-first order, with each pager listed before
     * its own descendants. A view that is not a ViewGroup yields an empty list.
     */
    private List<View> getAllChildViews(View view) {
        List<View> allChildren = new ArrayList<>();
        if (view instanceof ViewGroup) {

            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View child = vp.getChildAt(i);
                if (child instanceof SliderViewPager) {
                    allChildren.add(child);
                }
                if (child instanceof SliderViewPagerV2) {
                    allChildren.add(child);
                }

                // Descends into every child, not just pagers, so nested sliders at any depth are
                // found.
                allChildren.addAll(getAllChildViews(child));
            }
        }
        return allChildren;
    }

    @Override
    public void addView(View child) {
        // The scroll wrapper itself must go into this view, not into contentContainer, which it
        // contains. Every other child follows the active mode, so in SCROLL it lands inside the
        // scrolling content.
        if (child == horizontalScrollView || !isScrollMode()) {
            super.addView(child);
        } else {
            contentContainer.addView(child);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gives drawer children a direct onTouchEvent call before normal dispatch, then finishes
        // with the regular ViewGroup dispatch unless the early return below fires. Failures while
        // probing children are reported through the context's exception callback instead of being
        // thrown.
        if (DRERenderSDK.INSTANCE.isFeatureOn("forbiddenAreaEnable")) {
            try {
                boolean ret = false;
                int action = 0;
                // 2、时候存在recycleview和drawer
                boolean hasRecyclView = false;
                boolean hasDrawe = false;
                try {
                    action = ev.getAction();

                    // 1、 判断有没有横滑
                    final List<View> childViews = getAllChildViews(this);
                    for (View item : childViews) {
                        if (item instanceof SliderViewPager) {
                            if (((SliderViewPager) item).hasStopPropagation()) {
                                ret = true;
                                ((SliderViewPager) item).updateRet(item);
                            }
                        } else if (item instanceof SliderViewPagerV2) {
                            if (((SliderViewPagerV2) item).hasStopPropagation()) {
                                ret = true;
                                ((SliderViewPagerV2) item).updateRet(item);
                            }
                        }
                    }

                    // Only direct children are checked. The recycler is matched by class-name text
                    // and the drawer by type, and the forbidden-area path runs only when both are
                    // present.
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        String name = child.getClass().getSimpleName();
                        if (name.contains("DRERecyclerViewFrameLayout")) {
                            hasRecyclView = true;
                        }
                        if (child instanceof GXDrawerImpl) {
                            hasDrawe = true;
                        }
                    }
                } catch (Throwable e) {
                    mContext.getExceptionCallback().onException(new Exception("DREFlexLayoutImpl dispatchTouchEvent recycleView and drawer", e));
                }

                if (hasRecyclView && hasDrawe) {
                    // 3、获取mRecyclerViewFrameLayout的子view
                    if (ret) { // 如果有横滑，判断滑动方向
                        // Example: with a blocking slider, a DOWN inside the forbidden area sets
                        // isStartedForbidden. Each later MOVE or UP then returns here, skipping
                        // both the drawer and the area check and leaving the event to normal
                        // dispatch.
                        if ((action & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN) { // 说明手势还没结束
                            if (isStartedForbidden) { // 一开始在recycleview上，直接让recycleview自己处理
                                return super.dispatchTouchEvent(ev);
                            }
                        }
                    }
                    // 触点在禁用区域内时，drawer不处理该事件
                    boolean dispatchToDrawer = true;
                    try {
                        // Looks only at the first recycler-frame child, and within it only at the
                        // first child of its first child. If that view is not an
                        // IPointInForbiddenArea, the drawer still receives the event.
                        for (int i = 0; i < getChildCount(); i++) {
                            View child = getChildAt(i);
                            String name = child.getClass().getName();
                            if (name.contains("DRERecyclerViewFrameLayout")) {
                                if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                                    View secondChild = ((ViewGroup) child).getChildAt(0);
                                    if (secondChild instanceof ViewGroup && ((ViewGroup) secondChild).getChildCount() > 0) {
                                        View thirdChild = ((ViewGroup) secondChild).getChildAt(0);
                                        if (thirdChild instanceof IPointInForbiddenArea) {
                                            IPointInForbiddenArea forbiddenView = (IPointInForbiddenArea) thirdChild;
                                            forbiddenView.firstTimeGetForbiddenArea(); //计算禁用区域
                                            // The event coordinates are cast to int and passed
                                            // unchanged, so the area is tested in this layout's
                                            // coordinate space.
                                            boolean result = forbiddenView.isInForbiddenArea((int) ev.getX(), (int) ev.getY());
                                            if (ret) { // 如果有横滑，处理，否则走原始逻辑
                                                // Only DOWN decides isStartedForbidden, so a gesture
                                                // that starts outside the area keeps feeding the
                                                // drawer even after it moves into the area.
                                                if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                                                    if (result) {
                                                        isStartedForbidden = true;
                                                    } else {
                                                        isStartedForbidden = false;
                                                    }
                                                }
                                                if (result && isStartedForbidden) {
                                                    dispatchToDrawer = false;
                                                }
                                            } else if (result) {
                                                dispatchToDrawer = false;
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    } catch (Throwable e) {
                        mContext.getExceptionCallback().onException(new Exception("DREFlexLayoutImpl dispatchTouchEvent forbiddenArea", e));
                    }
                    // Only the first drawer child gets the event here, whereas the other branches
                    // feed every drawer child.
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (child instanceof GXDrawerImpl && dispatchToDrawer) {
                            child.onTouchEvent(ev);
                            break;
                        }
                    }
                } else {
                    // 没有recycleview和drawer，走原始逻辑
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (child instanceof GXDrawerImpl) {
                            child.onTouchEvent(ev);
                        }
                    }
                }
            } catch (Throwable e) {
                mContext.getExceptionCallback().onException(new Exception("DREFlexLayoutImpl dispatchTouchEvent", e));
            }
        } else {
            // disabled所有的在recycleview上area逻辑
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof GXDrawerImpl) {
                    child.onTouchEvent(ev);
                }
            }
        }
        // The drawer call above does not consume the event. Children still receive it through
        // regular dispatch, whatever the drawer returned.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void addView(View child, int index) {
        if (child == horizontalScrollView || !isScrollMode()) {
            super.addView(child, index);
        } else {
            contentContainer.addView(child, index);
        }
    }

    /**
     * Returns the view that actually holds content children: contentContainer in scroll mode once
     * it exists, otherwise this.
     */
    public ViewGroup getContainerView() {
        if (contentContainer != null && isScrollMode()) {
            return contentContainer;
        } else {
            return this;
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (child == horizontalScrollView || !isScrollMode()) {
            super.addView(child, width, height);
        } else {
            contentContainer.addView(child, width, height);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (child == horizontalScrollView || !isScrollMode()) {
            super.addView(child, params);
        } else {
            contentContainer.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == horizontalScrollView || !isScrollMode()) {
            super.addView(child, index, params);
        } else {
            contentContainer.addView(child, index, params);
        }
    }

    /**
     * Falls back to 0 both when no config is set and when the config returns null, so callers can
     * unbox the result.
     */
    public Integer getVisiblePercentThreshold() {
        Integer visibleAreaPercentThreshold = 0;
        if (viewAbilityMode != null) {
            visibleAreaPercentThreshold = viewAbilityMode.getStartVisiblePercentValue();
        }
        if (visibleAreaPercentThreshold == null) {
            visibleAreaPercentThreshold = 0;
        }
        return visibleAreaPercentThreshold;
    }

    /**
     * Uses the same null handling as the threshold: 0 when there is no config or no value.
     */
    public Integer getMinimumViewTime() {
        Integer minimumViewTime = 0;
        if (viewAbilityMode != null) {
            minimumViewTime = viewAbilityMode.getMinimumViewTime();
        }
        if (minimumViewTime == null) {
            minimumViewTime = 0;
        }
        return minimumViewTime;
    }

    /**
     * Builds the event data at call time but emits it on a later UI-loop turn via post. Both
     * eligibility methods emit the same event id and differ only in the eligible flag.
     */
    public void onVideoEligible() {
        EventData eventData = EventData.obtainData(mContext, mView);
        eventData.paramMap.put("eligible", true);
        post(() -> emitVideoEligibleEvent(eventData));
    }

    public void onVideoIneligible() {
        EventData eventData = EventData.obtainData(mContext, mView);
        eventData.paramMap.put("eligible", false);
        post(() -> emitVideoIneligibleEvent(eventData));
    }

    private void emitVideoEligibleEvent(EventData eventData) {
        mContext.getEventManager().emitEvent(33, eventData);
    }

    private void emitVideoIneligibleEvent(EventData eventData) {
        mContext.getEventManager().emitEvent(33, eventData);

    }


    public GXDreViewAbilityConfig getViewAbilityMode() {
        return viewAbilityMode;
    }

    public VafContext getmContext() {
        return mContext;
    }

    /**
     * Stores the flag and immediately applies it to any scroll views that already exist.
     */
    public void setEnableOverScroll(boolean enableOverScroll) {
        overScrollEnabled = enableOverScroll;
        updateOverScroll();
    }

    @Override
    public void setOverflow(YogaOverflow overflow) {
        // The parent is updated even when the mode is unchanged. Only the local clipping and
        // scroll-view work is skipped for a repeated value.
        super.setOverflow(overflow);
        if (overflowMode == overflow) {
            return;
        }

        YogaOverflow oldOverflow = overflowMode;
        overflowMode = overflow;

        if (DREViewBase.DETAIL_TRACE) {
            Trace.beginSection("setOverflow: " + oldOverflow + " -> " + overflow);
        }

        // 为保证子View不越界，或者被裁减显示，这里进行设置
        // 当Scroll的时候，也裁减子View
        boolean isOverflowVisible = isOverflowVisible();
        // HIDDEN and SCROLL both clip; only VISIBLE lets children draw outside this view.
        setClipChildren(!isOverflowVisible);
        shouldClipCanvas = !isOverflowVisible;

        // overflowMode already holds the new value here, which the addView overloads rely on while
        // children are moved.
        updateOverflowScrollViews(overflow, oldOverflow);

        if (DREViewBase.DETAIL_TRACE) {
            Trace.endSection();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (horizontalScrollView == null || !isScrollMode()) {
            return;
        }

        // Forces the scroll wrapper to fill this view exactly, after the parent has laid out its
        // children.
        horizontalScrollView.layout(0, 0, getWidth(), getHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (horizontalScrollView == null || !isScrollMode()) {
            return;
        }

        // Remeasures the scroll wrapper at exactly this view's measured size, so it matches the
        // bounds used in onLayout.
        horizontalScrollView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration needs both the view-ability type and a config, while removal on detach
        // checks only the type.
        if ((mView instanceof DRENativeDreViewAbility) && (viewAbilityMode != null)) {
            DRESearchResultPlayingControllerConfig.collectViewAbility(this, mContext);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if ((mView instanceof DRENativeDreViewAbility)) {
            DRESearchResultPlayingControllerConfig.removeViewAbility(this, mContext);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 判断子View是否需要拦截滑动事件
        if (super.onInterceptTouchEvent(ev)) {
            return true;
        }

        // In scroll mode with an attached scroll wrapper, ancestors are asked not to intercept, so
        // the nested scroll views keep the gesture. This view itself still returns false.
        if (isScrollMode() && horizontalScrollView != null && horizontalScrollView.isAttachedToWindow()) {
            // 消耗滑动事件， 不向上层传递
            requestDisallowInterceptTouchEvent(true);
        }

        return false;
    }

    public boolean isOverflowVisible() {
        return overflowMode == YogaOverflow.VISIBLE;
    }

    public boolean isScrollMode() {
        return overflowMode == YogaOverflow.SCROLL;
    }

    /**
     * IF_CONTENT_SCROLLS shows overscroll effects only when content is larger than the viewport,
     * and NEVER turns them off. Either scroll view may be null before the first switch to SCROLL.
     */
    public void updateOverScroll() {
        if (horizontalScrollView != null) {
            horizontalScrollView.setOverScrollMode(overScrollEnabled ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
        }
        if (scrollView != null) {
            scrollView.setOverScrollMode(overScrollEnabled ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
        }
    }

    public void setScrollIndicatorEnabled(boolean enableIndicator) {
        scrollIndicatorEnabled = enableIndicator;

        // Scroll views made later read the stored value when they are created.
        if (horizontalScrollView == null && scrollView == null) {
            return;
        }

        if (horizontalScrollView != null) {
            horizontalScrollView.setHorizontalScrollBarEnabled(scrollIndicatorEnabled);
        }

        if (scrollView != null) {
            scrollView.setVerticalScrollBarEnabled(scrollIndicatorEnabled);
        }
    }

    /**
     * 从src中将所有子节点移到dst中
     */
    public void moveAllChildren(ViewGroup srcView, ViewGroup dstView) {
        // Always takes index 0, so the original order is kept in dst. The child is removed first
        // because a view may have only one parent. Adding to this goes through the overridden
        // addView, so where the child lands depends on overflowMode at that moment.
        while (srcView.getChildCount() > 0) {
            View child = srcView.getChildAt(0);
            srcView.removeView(child);
            dstView.addView(child);
        }
    }

    /**
     * Switching into SCROLL builds, on first use, the chain this, HorizontalScrollView,
     * NestedScrollView, contentContainer, then moves the current children into contentContainer.
     * Switching out of SCROLL removes the wrapper and moves the children back. Other transitions,
     * such as HIDDEN to VISIBLE, change nothing here.
     */
    public void updateOverflowScrollViews(YogaOverflow overflowMode, YogaOverflow oldOverflow) {
        if (overflowMode == YogaOverflow.SCROLL) {
            // A repeated SCROLL with the wrapper already built does nothing; if the wrapper was
            // never built, the setup below still runs.
            if (oldOverflow == YogaOverflow.SCROLL) {
                if (horizontalScrollView != null) {
                    return;
                }
            }

            if (horizontalScrollView == null) {
                horizontalScrollView = new HorizontalScrollView(getContext());
                horizontalScrollView.setHorizontalScrollBarEnabled(scrollIndicatorEnabled);
                horizontalScrollView.setVerticalScrollBarEnabled(false);
                ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                horizontalScrollView.setLayoutParams(params2);

                scrollView = new NestedScrollView(getContext());
                scrollView.setHorizontalScrollBarEnabled(false);
                scrollView.setVerticalScrollBarEnabled(scrollIndicatorEnabled);
                ViewGroup.LayoutParams params3 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                scrollView.setLayoutParams(params3);

                // Vertical scrolling sits inside horizontal scrolling, so content can scroll both
                // ways.
                horizontalScrollView.addView(scrollView);

                updateOverScroll();

                contentContainer = new DREScrollContentContainer(getContext());
                ViewGroup.LayoutParams params4 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                contentContainer.setLayoutParams(params4);
                // contentContainer is bound to the current virtual view only when it is created.
                contentContainer.setVirtualView(mView);
                scrollView.addView(contentContainer);
            }

            // 从子节点中移除所有子孙节点
            moveAllChildren(this, contentContainer);

            // 最后添加scrollview
            this.addView(horizontalScrollView);
            // If this view was already measured, the new wrapper is measured and laid out right
            // away at the current size, so content shows without waiting for the next pass. A zero
            // measured height skips this.
            if (this.getMeasuredHeight() != 0) {
                // 强制measure和layout
                int widthSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(), MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(this.getMeasuredHeight(), MeasureSpec.EXACTLY);
                horizontalScrollView.measure(widthSpec, heightSpec);
                horizontalScrollView.layout(0, 0, this.getWidth(), this.getHeight());
            }
        } else {
            // Only a switch away from SCROLL needs undoing. The wrapper is removed first, then
            // contentContainer's children return through the non-scroll addView path.
            if (oldOverflow == YogaOverflow.SCROLL) {
                // 先移除scrollview
                this.removeView(horizontalScrollView);

                // 从contentContainer中移除所有子节点，并放回this中
                moveAllChildren(contentContainer, this);
            }
        }
    }

    /**
     * Stores the view-ability config used by the threshold getters and by the registration on
     * attach.
     */
    public void setViewModel(GXDreViewAbilityConfig dreViewAbilityConfig) {
        viewAbilityMode = dreViewAbilityConfig;
    }

    public void setVafContext(VafContext vafContext) {
        mContext = vafContext;
    }
}
