/*
 * Virtual-view node for a horizontal pager slider. It gets its native view by reusing one
 * registered for its node path, taking one from the async view creator, or building a new one, and
 * then hands that view the adapter, the slider config and the parent layer's touch settings. The
 * chosen page is kept in sliderIndex, shifted by a centering offset when infinite scrolling is on,
 * and pushed to the native view on refresh. The nested page-change listener follows drag state to
 * forward touch down and up, emit an event when scrolling ends, and feed the edge-cancel check.
 * Page resume and stop notifications, registered on refresh, resume and stop auto-scroll.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider;

import android.content.Context;
import android.os.Trace;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.render.common.IVVCallback;
import com.dalveren.leego.render.common.VVNotifyCenter;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXIExpression;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXSliderConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;
import com.dalveren.leego.renderv3.vaf.virtualview.template.gaia.template.GXDataBinding;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer;

import java.util.Map;
import java.util.Objects;

public class GXSliderNew extends GXContainer<GXSliderConfig, GXPagerAdapterNew> implements IGXSlider {

    public static final String TAG = "GXSlider";

    /**
     * -1 means no index is chosen yet. parseContainerConfig only fills it while it is -1, and
     * updateNodeValue overwrites it or puts it back to -1; in infinite mode it includes the
     * centering offset.
     */
    public int sliderIndex = -1;

    /**
     * Null until registerEventManager runs, and null again after unRegisterEventManager; null
     * doubles as the "not registered" flag, so each listener is added at most once.
     */
    public IVVCallback pageResumeVVICallback;

    public IVVCallback pageStopVVICallback;

    public GXSliderImplNew mNative;
    /**
     * Created once per node so the same instance can be attached to whichever native view is set,
     * and so stopInfinityScrollIfNeeded can read its lastPosition, lastOffset and isUserScroll.
     */
    public SliderOnPageChangeListener onPageChangeListener = new SliderOnPageChangeListener();

    public GXSliderNew(VafContext context, DREViewCache viewCache) {
        super(context, viewCache);
        this.needCalculateFirstChild = true;
    }

    /**
     * Reads the parent template layer into the pager. stopPropagation is taken from the layer,
     * then replaced by the data-binding extend expression keyed 405361793 when that evaluates to
     * non-null, because it is written second. Needs mNative to be set; any throwable is passed to
     * the SDK exception callback.
     */
    private void init() {
        try {
            if (getParent() != null && getParent().getTemplateNodeInfo() != null && getParent().getTemplateNodeInfo().getLayer() != null) {
                try {
                    String stopPropagation = getParent().getTemplateNodeInfo().getLayer().getStopPropagation();
                    if (stopPropagation != null && !TextUtils.isEmpty(stopPropagation)) {
                        mNative.getViewPager().stopPropagation = stopPropagation;
                    }
                    GXDataBinding dataBinding = getParent().getTemplateNodeInfo().getDataBinding();
                    if (dataBinding != null) {
                        Map<Integer, GXIExpression> extend = dataBinding.getExtend();
                        if (extend != null && extend.get(405361793) != null) {
                            Object o = getParent()
                                .getTemplateNodeInfo()
                                .getDataBinding()
                                .getExtend()
                                .get(405361793)
                                .value(null);
                            if (o != null) {
                                String s = o.toString();
                                mNative.getViewPager().stopPropagation = s;
                            }
                        }
                    }
                } catch (Throwable e) {
                    if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                        DRERenderSDK.INSTANCE.getExceptionCallback().onException(new Exception("GXSliderNew#init stopPropagation", e));
                    }
                }
                boolean forbidClickable = getParent().getTemplateNodeInfo().getLayer().getClickable();
                mNative.getViewPager().forbidClickable = forbidClickable;
                // 引用方可以通过禁用掉slider的超链能力来使其失效，所有点击直接透传到上级容器
                if (forbidClickable) {
                    mNative.getViewPager().setClickable(false);
                    mNative.getViewPager().setLongClickable(false);
                }
            }
        } catch (Throwable e) {
            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                DRERenderSDK.INSTANCE.getExceptionCallback().onException(new Exception("GXSliderNew#init", e));
            }
        }
    }

    @Override
    public void createNativeView(Context context) {
        if (null != templateNodeInfo) {
            // Reuse by node path is only tried when template info exists.
            mNative = (GXSliderImplNew)mContext.getViewManager().getNativeView(getNodePath());
        }
        if (mNative == null) {
            mNative = (GXSliderImplNew) getContext().getViewManager().getViewFactory().getAsyncViewCreator().getView(GXSliderImplNew.class);
        }
        if (mNative == null) {
            // The trace section wraps only the constructor, so its cost shows on its own in a
            // systrace.
            if (DETAIL_TRACE) {
                Trace.beginSection("new GXSliderImpl");
            }
            mNative = new GXSliderImplNew(context);
            if (DETAIL_TRACE) {
                Trace.endSection();
            }
        }

        // Runs on the calling thread. Attaching the listener and calling init are posted below, so
        // they happen on the UI thread even when creation runs elsewhere.
        mNative.setVirtualViewOnly(this);

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNative.setOnPageChangeListener(onPageChangeListener);
                init();
            }
        });
    }

    @Override
    public ViewGroup getActualContainerView() {
        // Returns null if no native view has been created or set yet.
        GXSliderImplNew nativeView = (GXSliderImplNew) getNativeView();
        if (nativeView == null) {
            return null;
        }
        return nativeView.getActualContainerView();
    }

    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        // Applied again after parsing so the pager picks up layer and binding values that the
        // parse may have changed.
        init();
    }

    @Override
    public boolean parseContainerConfig() {
        // Objects.equals also treats two null configs as equal, so an unchanged config returns
        // false and the rest is skipped.
        GXSliderConfig newConfig = templateNodeInfo.getFinalSliderConfig();
        if (Objects.equals(containerConfig, newConfig)) {
            return false;
        }
        containerConfig = newConfig;
        if (sliderIndex == -1 && newConfig != null) {
            // Example: infinite with 5 items gives an offset of 5 * 200 / 2 = 500, so selected
            // index 2 becomes 502, and 502 % 5 maps back to item 2. With no adapter yet, the
            // offset is 0.
            int offset = newConfig.getInfinite() && bindingAdapter != null ? bindingAdapter.getDataCount() * 200 / 2 : 0;
            sliderIndex = newConfig.getSelectedIndex() + offset;
        }
        return true;
    }

    @Override
    public void setAdapterToNative() {
        // The adapter is set on every call, but the config only when it changed, after which the
        // edge-cancel check runs against the new config.
        mNative.setAdapter(bindingAdapter);
        if (containerConfigChanged) {
            mNative.setConfig(containerConfig);
            stopInfinityScrollIfNeeded();
        }
    }

    @Override
    public void prepareBindingAdapter() {
        // Skips the base preparation when the data is unchanged, so the existing adapter and its
        // view holders are kept.
        if (!containerDataChanged) {
            return;
        }
        super.prepareBindingAdapter();
    }

    /**
     * Overridden as a no-op so the base container's version of this step does not run for the
     * slider.
     */
    @Override
    public void setLayoutManager() {
        // DO NOTHING
    }

    @Override
    public void setPaddingAndSpacing() {
        // DO NOTHING
    }

    @Override
    public void reset(boolean isCreated) {
        super.reset(isCreated);
        // Posted to the UI thread. Listeners are dropped only when the native view is detached, so
        // a slider that is still attached keeps its resume and stop handling after a reset.
        mContext.getThreadManager().enqueueTaskForUiThread(new Runnable() {
            @Override
            public void run() {
                // 视图已脱离窗口时注销监听者
                if (mNative != null && !mNative.isAttachedToWindow()) {
                    unRegisterEventManager();
                }
            }
        });
    }

    @Override
    public void setNativeView(View view) {
        // Same setup as createNativeView but done at once on the calling thread; a null view
        // clears mNative and skips the setup.
        this.mNative = (GXSliderImplNew) view;
        if (mNative != null) {
            mNative.setVirtualViewOnly(this);
            mNative.setOnPageChangeListener(onPageChangeListener);
            init();
        }
    }

    public GXSliderConfig getContainerConfig() {
        return this.containerConfig;
    }

    @Override
    public View getNativeView() {
        return mNative;
    }

    @Override
    public int getDirection() {
        // Always horizontal, whatever the config says.
        return RecyclerView.HORIZONTAL;
    }

    @Override
    public void updateViewForNode() {
        super.updateViewForNode();
    }

    @Override
    public void onVirtualNodeBindFinished(boolean isContainer) {
        super.onVirtualNodeBindFinished(isContainer);
    }

    @Override
    public void updateNodeValue(PropertyMap prop) {
        super.updateNodeValue(prop);
        try {
            // Unlike parseContainerConfig, this overwrites sliderIndex every time. It applies the
            // same offset, so infinite mode with 4 items and value 1 gives 1 + 400 = 401, and a
            // missing property resets it to -1.
            Integer selectedIndex = prop.getInteger(-1009138292);
            if (selectedIndex != null) {
                int offset = containerConfig != null && ((GXSliderConfig) containerConfig).getInfinite() &&
                        bindingAdapter != null ? bindingAdapter.getDataCount() * 200 / 2 : 0;
                sliderIndex = selectedIndex + offset;

            } else {
                sliderIndex = -1;
            }
        } catch (Throwable e) {
            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                DRERenderSDK.INSTANCE.getExceptionCallback().onException(new Exception("GXSliderNew#updateNodeValue", e));
            }
        }
    }

    @Override
    public GXPagerAdapterNew createAdapter() {
        return new GXPagerAdapterNew(this);
    }

    @Override
    public void onParseValueFinished(boolean isRefresh) {
        super.onParseValueFinished(isRefresh);
        if (null != mNative) {
            mNative.onParseValueFinished(isRefresh);
            if (isRefresh) {
                // Only a refresh pushes the index and registers page listeners; registration adds
                // nothing when the callbacks already exist.
                mNative.setIndex(sliderIndex);
                mNative.resetIndex();

                registerEventManager();
            }
        }
    }

    /**
     * Each callback acts only when args[0] is a Long equal to this page's id, so other pages'
     * events are ignored. An empty args array throws inside the try and is reported, not
     * propagated.
     */
    private void registerEventManager() {
        VVNotifyCenter vvNotifyCenter = mContext.getService(VVNotifyCenter.class);
        if (vvNotifyCenter != null) {
            if (this.pageResumeVVICallback == null) {
                this.pageResumeVVICallback = new IVVCallback() {
                    @Override
                    public Object call(Object... args) {
                        try {
                            if (args[0] instanceof Long) {
                                Long pageId = (Long) args[0];
                                if (mContext.pageContext.getPageId() == pageId) {
                                    if (mNative != null) {
                                        mNative.resumeAutoScroll();
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                                DRERenderSDK.INSTANCE.getExceptionCallback()
                                        .onException(new Exception("GXSliderNew#pageResumeVVICallback", e));
                            }
                        }
                        return null;
                    }
                };
                vvNotifyCenter.addEventListener("pageResume", this.pageResumeVVICallback);
            }

            if (this.pageStopVVICallback == null) {
                this.pageStopVVICallback = new IVVCallback() {
                    @Override
                    public Object call(Object... args) {
                        try {
                            if (args[0] instanceof Long) {
                                Long pageId = (Long) args[0];
                                if (mContext.pageContext.getPageId() == pageId) {
                                    if (mNative != null) {
                                        mNative.stopAutoScroll();
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            if (DRERenderSDK.INSTANCE.getExceptionCallback() != null) {
                                DRERenderSDK.INSTANCE.getExceptionCallback()
                                        .onException(new Exception("GXSliderNew#pageResumeVVICallback", e));
                            }
                        }
                        return null;
                    }
                };
                vvNotifyCenter.addEventListener("pageStop", this.pageStopVVICallback);
            }
        }
    }

    /**
     * Clears both fields after removal so a later registerEventManager adds fresh listeners.
     */
    private void unRegisterEventManager() {
        VVNotifyCenter vvNotifyCenter = mContext.getService(VVNotifyCenter.class);
        if (vvNotifyCenter != null) {
            if (this.pageResumeVVICallback != null) {
                vvNotifyCenter.removeEventListener("pageResume", this.pageResumeVVICallback);
                this.pageResumeVVICallback = null;
            }
            if (this.pageStopVVICallback != null) {
                vvNotifyCenter.removeEventListener("pageStop", this.pageStopVVICallback);
                this.pageStopVVICallback = null;
            }
        }
    }

    /**
     * Acts only during a user drag on a non-infinite slider. Example: 5 items, lastPosition 9
     * gives 9 % 5 = 4; a positive lastOffset there cancels the touch, as does a negative offset at
     * item 0. An offset of 0 does nothing, and with no data position stays unreduced and is
     * compared with -1.
     */
    public void stopInfinityScrollIfNeeded() {
        // 非无限滚动时，在首尾项继续拖动则取消本次触摸
        if (mNative != null && containerConfig != null && !containerConfig.getInfinite()
            && onPageChangeListener.isUserScroll && bindingAdapter != null) {
            int dataCount = bindingAdapter.getDataCount();
            int position = onPageChangeListener.lastPosition;
            if (dataCount != 0) {
                position %= dataCount;
            }
            int offset = onPageChangeListener.lastOffset;
            if (offset > 0) {
                // 滑到了最后一项
                if (position == dataCount - 1) {
                    mNative.getViewPager().cancelCurrentTouch();
                }
            } else if (offset < 0) {
                // 滑到了第一项
                if (position == 0) {
                    mNative.getViewPager().cancelCurrentTouch();
                }
            }
        }
    }

    /**
     * State is shared across callbacks: isUserScroll is true from a drag until the next idle, and
     * lastOffset holds the last non-zero pixel offset of the current scroll.
     */
    public class SliderOnPageChangeListener implements CustomizedViewPager.OnPageChangeListener {

        public int lastState = 0;
        public int lastPosition = 0;
        public int lastOffset = 0;
        public int flingStartOffset = 0;
        public boolean isUserScroll = false;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Zero offsets are ignored so that settling exactly on a page does not erase the last
            // movement used for delta and the edge checks.
            if (positionOffsetPixels != 0) {
                lastOffset = positionOffsetPixels;
            }
            lastPosition = position;
        }

        @Override
        public void onPageSelected(int position) {
            lastPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == RecyclerView.SCROLL_STATE_IDLE) { //执行了过渡效果 再检查上报
                checkImpressionWhenViewStateChange();
            }
            // 滚动了
            if (lastState == RecyclerView.SCROLL_STATE_IDLE && state == RecyclerView.SCROLL_STATE_DRAGGING) {
                MotionEvent motionEvent = mNative.getLastTouchEvent();
                // 将down事件透传出去
                if (motionEvent != null) {
                    onDRETouch(mNative, true, motionEvent.getX(), motionEvent.getY());
                }
            }
            if (lastState == RecyclerView.SCROLL_STATE_DRAGGING && state == RecyclerView.SCROLL_STATE_SETTLING) {
                // Marks where the fling began, so delta at idle counts only the settle movement:
                // released at 120 px and last seen at 300 px gives a delta of 180.
                flingStartOffset = lastOffset;
                MotionEvent motionEvent = mNative.getLastTouchEvent();
                // 将up事件透传出去
                if (motionEvent != null) {
                    onDRETouch(mNative, false, motionEvent.getX(), motionEvent.getY());
                }
            }

            // 滚动停止，发送位移信息
            if (lastState != RecyclerView.SCROLL_STATE_IDLE && state == RecyclerView.SCROLL_STATE_IDLE) {
                // Any move from a non-idle state into idle counts as the end of a scroll, whether
                // it ended by drag or by settle.
                int offset = lastOffset - flingStartOffset;
                flingStartOffset = 0;
                // 滚动完毕，发送消息
                if (null != bindingAdapter) {
                    int dataCount = bindingAdapter.getDataCount();
                    int position = lastPosition;
                    if (dataCount != 0) {
                        // Reduces the infinite-mode position to a data index, for example 502 with
                        // 5 items reports currentIndex 2.
                        position %= dataCount;
                    }
                    EventData eventData = EventData.obtainData(mContext, GXSliderNew.this);
                    eventData.paramMap.put("currentIndex", position);
                    eventData.paramMap.put("total", bindingAdapter.getDataCount());
                    // Read before isUserScroll is reset below, so isGesture reflects the scroll
                    // that just ended.
                    eventData.paramMap.put("isGesture", isUserScroll);
                    eventData.paramMap.put("delta", offset);
                    mContext.getEventManager().emitEvent(13,
                        eventData);
                }
            }
            // These resets come after the event above so the emitted values describe the finished
            // scroll.
            if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                isUserScroll = true;
            } else if (state == RecyclerView.SCROLL_STATE_IDLE) {
                isUserScroll = false;
                lastOffset = 0;
            }
            // Updated last so every transition check above compares against the previous state.
            lastState = state;
        }
    }

    @Override
    public void swapNativeView(DREViewBase sourceNode) {
        super.swapNativeView(sourceNode);
        // Behind the memory toggle, cached view holders move from the source adapter to this one
        // and the source map is cleared, so they are not kept in two places. sourceNode must be a
        // GXSliderNew or the cast throws.
        if (DRERuntimeSwitch.INSTANCE.isLifeCycleToggleOn("dre_memory_opt")) {
            GXSliderNew gxSliderNew = (GXSliderNew) sourceNode;
            GXPagerAdapterNew sourceAdapter = (GXPagerAdapterNew) gxSliderNew.bindingAdapter;
            // 当前节点尚无适配器时先创建
            if (bindingAdapter == null) {
                // prepareBindingAdapter returns early when the data did not change, so the adapter
                // may still be null; the check below covers that.
                prepareBindingAdapter();
            }
            if (sourceAdapter != null) {
                Map sourceViewHolder = sourceAdapter.viewHolder;
                if (sourceViewHolder != null && bindingAdapter != null) {
                    ((GXPagerAdapterNew) bindingAdapter).viewHolder.putAll(sourceViewHolder);
                    sourceViewHolder.clear();
                }
            }
        }
    }
}
