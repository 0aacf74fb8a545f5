/*
 * Hosts a virtual DREViewBase tree inside a native FrameLayout. setVirtualView binds the view
 * whose computed sizes steer onMeasure, and after each layout pass onLayout sends mount events
 * through the bound view's inner tree. Touch dispatch and a keyboard global-layout listener turn
 * native input into events sent through ICallEventEmitter. setMotionEventTypeList sets which touch
 * actions are reported and an optional per-action throttle, and registerKeyboardStatusChange
 * switches keyboard reporting on or off. Many methods first pass the call to the ShPerf helpers
 * with perfEntry and return early when the helper reports the call as handled.
 */
package com.dalveren.leego.render.v3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.facebook.yoga.YogaUnit;
import com.dalveren.app.asm.fix.androidx.GlobalLayoutListenerChecker;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.render.common.ICallEventEmitter;
import com.dalveren.leego.render.utility.DPUtil;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;
import com.dalveren.leego.renderv3.vaf.virtualview.view.itemcard.DRENativeItermCard;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DREFrameLayout extends FrameLayout implements IContainer<DREViewBase> {
    /**
     * Static hook shared by every instance; the methods that consult it may be taken over in place
     * of their own bodies.
     */
    public static IAFz3z perfEntry;
    private DREViewBase viewBase;
    /**
     * Fallback sizes from setHintSize. onMeasure uses them only when the bound view is a
     * DRETemplateView whose computed and inner sizes are both zero; the default of 0 turns the
     * fallback off.
     */
    private int hintWidth;
    private int hintHeight;
    /**
     * Created on the first registration and reused on later ones.
     */
    private KeyboardHeightOnGlobalLayoutListener keyboardHeightOnGlobalLayoutListener;

    public DREFrameLayout(@NonNull Context context) {
        super(context);
    }

    public DREFrameLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DREFrameLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DREFrameLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // 经GlobalLayoutListenerChecker检查后再添加GlobalLayout监听
    public static void addGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // When perfEntry is set and ShPerfC.on accepts these arguments, ShPerfC.perf runs instead
        // of the body and the method returns; the other hooked methods follow the same shape
        // through ShPerfA or ShPerfB.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{viewTreeObserver, listener}, null, perfEntry, true, 569543, new Class[]{ViewTreeObserver.class, ViewTreeObserver.OnGlobalLayoutListener.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{viewTreeObserver, listener}, null, perfEntry, true, 569543, new Class[]{ViewTreeObserver.class, ViewTreeObserver.OnGlobalLayoutListener.class}, Void.TYPE);
            return;
        }
        // The add path and the remove path both hand the listener to the checker before touching
        // the observer.
        GlobalLayoutListenerChecker.INSTANCE.check(listener);
        viewTreeObserver.addOnGlobalLayoutListener(listener);
    }

    // 经GlobalLayoutListenerChecker检查后再移除GlobalLayout监听
    public static void removeGlobalLayoutListener(ViewTreeObserver viewTreeObserver, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (ShPerfA.perf(new Object[]{viewTreeObserver, listener}, null, perfEntry, true, 569544, new Class[]{ViewTreeObserver.class, ViewTreeObserver.OnGlobalLayoutListener.class}, Void.TYPE).on) {
            return;
        }
        GlobalLayoutListenerChecker.INSTANCE.check(listener);
        viewTreeObserver.removeOnGlobalLayoutListener(listener);
    }

    @Override
    public void setVirtualView(DREViewBase view) {
        // A null value makes onMeasure fall back to plain FrameLayout measuring, turns off touch
        // notifications, and makes the debug properties return null.
        this.viewBase = view;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{Byte.valueOf(changed ? (byte) 1 : (byte) 0), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, perfEntry, false, 14, new Class[]{boolean.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{Byte.valueOf(changed ? (byte) 1 : (byte) 0), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)}, this, perfEntry, false, 14, new Class[]{boolean.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Children are laid out first, so mount events are sent only after native positions are
        // set.
        super.onLayout(changed, left, top, right, bottom);

        try {
            // The toggle is read on every layout pass, so turning it off stops mount events from
            // then on.
            if (!ToggleManager.INSTANCE.getDreOnMountEvent()) {
                return;
            }
            if (viewBase != null) {
                DREViewBase innerDreBase = null;
                // Only these two wrapper types supply an inner view; any other bound view leaves
                // innerDreBase null, and no event is sent.
                if (viewBase instanceof DRETemplateView) {
                    innerDreBase = ((DRETemplateView) viewBase).getInnerDREViewBase();
                }else if (viewBase instanceof DRENativeItermCard) {
                    innerDreBase = ((DRENativeItermCard) viewBase).getInnerDREViewBase();
                }
                if ((innerDreBase != null) && innerDreBase.getSendOnMountEvent()) {
                    innerDreBase.sendOnMountEventOfWholeTree();
                }
            }

        } catch (Exception e) {
            // Failures while sending mount events are reported instead of thrown, so the layout
            // pass still completes.
            ExceptionReporter.INSTANCE.report(e);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ShPerfA.perf(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, perfEntry, false, 15, new Class[]{int.class, int.class}, void.class).on) {
            return;
        }
        if (viewBase == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        boolean widthTrigger = false, heightTrigger = false;
        int nativeWidth, nativeHeight;
        // Under EXACTLY the parent's size wins. For example, a parent size of 300 with a computed
        // width of 280 and a POINT yoga width sets widthTrigger; with any other unit it is only
        // recorded as nativeWidth.
        if (widthMode == MeasureSpec.EXACTLY) {
            if (viewBase.mLayoutParams.yogaNode.getWidth().unit == YogaUnit.POINT && widthSize != viewBase.getComMeasuredWidth()) {
                widthTrigger = true;
            }
            nativeWidth = widthSize;
        } else {
            // Under AT_MOST or UNSPECIFIED the parent size is ignored, and the virtual tree's
            // computed width is used instead.
            nativeWidth = viewBase.getComMeasuredWidth();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            if (viewBase.mLayoutParams.yogaNode.getHeight().unit == YogaUnit.POINT && heightSize != viewBase.getComMeasuredHeight()) {
                heightTrigger = true;
            }
            nativeHeight = heightSize;
        } else {
            nativeHeight = viewBase.getComMeasuredHeight();
        }
        // Lays the virtual tree out again at the parent's exact size, then measures with the specs
        // left unchanged.
        if (widthTrigger || heightTrigger) {
            // 父控件以EXACTLY模式给出的尺寸与当前测量结果不一致时, 按该尺寸重新layout
            viewBase.doLayout(nativeWidth, nativeHeight);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Otherwise the computed size is forced as an exact spec. For example, AT_MOST 500
            // with a computed width of 280 becomes EXACTLY 280, so children are measured at the
            // virtual tree's size.
            if (viewBase != null && viewBase.getComMeasuredWidth() > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewBase.getComMeasuredWidth(), MeasureSpec.EXACTLY);
            } else if (viewBase instanceof DRETemplateView) {
                DRETemplateView templateView = (DRETemplateView) viewBase;
                if (templateView.getInnerViewMeasuredWidth() == 0 && hintWidth > 0) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(hintWidth, MeasureSpec.EXACTLY);
                }
            }
            if (viewBase != null && viewBase.getComMeasuredHeight() > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(viewBase.getComMeasuredHeight(), MeasureSpec.EXACTLY);
            } else if (viewBase instanceof DRETemplateView) {
                DRETemplateView templateView = (DRETemplateView) viewBase;
                if (templateView.getInnerViewMeasuredHeight() == 0 && hintHeight > 0) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(hintHeight, MeasureSpec.EXACTLY);
                }
            }
            // Passes the native size back to the virtual view before the final measure.
            viewBase.setExternalLayoutParams(nativeWidth, nativeHeight);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Empty: this container has nothing of its own to release.
     */
    @Override
    public void destroy() {

    }

    /**
     * Empty: children are not attached through this method.
     */
    @Override
    public void attachViews() {

    }

    /**
     * Always returns null; this container exposes no separate holder view.
     */
    @Override
    public View getHolderView() {
        return null;
    }

    @Override
    public DREViewBase getVirtualView() {
        return viewBase;
    }

    @Override
    public boolean checkAndRebindImpression(@NonNull com.dalveren.impression.dre.ImpressionRebindable impressionLocator) {
        // Always reports that no impression was rebound.
        return false;
    }

    @Override
    public void requestLayout() {
        // Only the hook can skip the call; otherwise it goes straight to FrameLayout.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 17, new Class[0], Void.TYPE)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 17, new Class[0], Void.TYPE);
            return;
        }
        super.requestLayout();
    }

    /**
     * A null throttle, or a value of 0 or less, means every matching touch action is reported; a
     * positive value is the minimum gap in milliseconds between reports of the same action.
     */
    private Long throttleTime = null;
    private List<Integer> touchNotifyMotionEventTypeList;
    private Map<Integer, Long> touchThrottleTimeMap;
    public void setMotionEventTypeList(List<Integer> motionEventTypeList, Long throttle) {
        if (perfEntry != null && ((Boolean) ShPerfB.perf(new Object[]{motionEventTypeList, throttle}, this, perfEntry, false, 19, new Class[]{List.class, Long.class}, void.class)[0]).booleanValue()) {
            return;
        }
        // A null or empty list turns touch notifications off and clears the throttle state.
        if (motionEventTypeList == null || motionEventTypeList.isEmpty()) {
            this.touchNotifyMotionEventTypeList = null;
            this.touchThrottleTimeMap = null;
            this.throttleTime = null;
        } else {
            // The given list object itself is stored, and dispatchTouchEvent reads it on each
            // touch.
            this.touchNotifyMotionEventTypeList = motionEventTypeList;
            // Old timestamps are dropped, so a new setup starts its throttle windows fresh.
            if (this.touchThrottleTimeMap != null) {
                this.touchThrottleTimeMap.clear();
            }
            this.throttleTime = throttle;
            // Each action is seeded with 0, so its first occurrence always passes the throttle.
            // With a null throttle the map is left empty.
            if (this.throttleTime != null) {
                if (this.touchThrottleTimeMap == null) this.touchThrottleTimeMap = new HashMap<>();
                for (int i=0; i<this.touchNotifyMotionEventTypeList.size(); i++) {
                    this.touchThrottleTimeMap.put(this.touchNotifyMotionEventTypeList.get(i), 0L);
                }
            }
        }
    }

    private boolean notifyKeyboardStatus = false;
    public void registerKeyboardStatusChange(boolean registerOrNot) {
        if (perfEntry != null && ((Boolean) ShPerfB.perf(new Object[]{Byte.valueOf(registerOrNot ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 16, new Class[]{Boolean.TYPE}, Void.TYPE)[0]).booleanValue()) {
            return;
        }
        // Repeating the current state does nothing, so the listener is never added or removed
        // twice in a row.
        if (registerOrNot == notifyKeyboardStatus) {
            return;
        }
        if (registerOrNot) {
            if (keyboardHeightOnGlobalLayoutListener == null) {
                // Needs setVirtualView to have run first, because the listener takes its
                // VafContext from the bound view.
                keyboardHeightOnGlobalLayoutListener = new KeyboardHeightOnGlobalLayoutListener(viewBase.getContext(), this);
            }
            addGlobalLayoutListener(getViewTreeObserver(), keyboardHeightOnGlobalLayoutListener);
        } else {
            if (keyboardHeightOnGlobalLayoutListener != null) {
                removeGlobalLayoutListener(getViewTreeObserver(), keyboardHeightOnGlobalLayoutListener);
            }
        }
        // onGlobalLayout also reads this flag, so a listener still attached after unregistering
        // stays silent.
        notifyKeyboardStatus = registerOrNot;
    }

    public void setHintSize(int width, int height) {
        this.hintWidth = width;
        this.hintHeight = height;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{ev}, this, perfEntry, false, 8, new Class[]{MotionEvent.class}, boolean.class)) {
            return ((Boolean) ShPerfC.perf(new Object[]{ev}, this, perfEntry, false, 8, new Class[]{MotionEvent.class}, boolean.class)).booleanValue();
        }
        // Matches the raw getAction value, so pointer actions that carry index bits must be listed
        // with those bits to match.
        if (touchNotifyMotionEventTypeList != null && touchNotifyMotionEventTypeList.contains(ev.getAction()) && viewBase != null) {
            VafContext vafContext = viewBase.getContext();
            if (vafContext!=null) {
                ICallEventEmitter emitter = vafContext.getService(ICallEventEmitter.class);
                if (emitter != null) {
                    boolean isTrigger = true;
                    // Timestamps are per action. For example, with a throttle of 500, a last
                    // report at 1000 and now at 1300, the event is skipped and 1000 is kept; at
                    // 1600 it fires and 1600 is stored. Skipped events never move the window.
                    if (throttleTime != null && throttleTime > 0) {
                        Long last = touchThrottleTimeMap.get(ev.getAction());
                        long now = System.currentTimeMillis();
                        if (last == null || (now - last) < throttleTime) {
                            isTrigger = false;
                        } else {
                            touchThrottleTimeMap.put(ev.getAction(), now);
                        }
                    }
                    if (isTrigger) {
                        Map<String, Object> args = new HashMap<>();
                        args.put("pageId", vafContext.pageContext.getPageId());
                        // Only DOWN and UP get an eventType; other listed actions are sent with
                        // pageId alone.
                        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                            args.put("eventType", "DOWN");
                        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                            args.put("eventType", "UP");
                        }
                        emitter.callEventEmitter("onTouchNotify", args);
                    }
                }
            }
        }

        // The notification never consumes the event; normal dispatch always follows.
        return super.dispatchTouchEvent(ev);
    }

    // DRE布局节点树
    @ViewDebug.ExportedProperty(category = "DRE")
    public String getLayoutInfo() {
        // ShPerfB returns a pair: a handled flag, then the value to return.
        if (perfEntry != null) {
            Object[] result = (Object[]) ShPerfB.perf(new Object[0], this, perfEntry, false, 10, new Class[0], String.class);
            if (((Boolean) result[0]).booleanValue()) {
                return (String) result[1];
            }
        }
        // ExportedProperty makes these strings visible in view-hierarchy debugging tools.
        return viewBase == null ? null : viewBase.getLayoutInfo();
    }

    // DRE节点数量
    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodeCount() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], this, perfEntry, false, 11, new Class[0], String.class))
            return (String) ShPerfC.perf(new Object[0], this, perfEntry, false, 11, new Class[0], String.class);
        // The count comes from the bound view's VafContext, formatted as, for example, "nodeCount:
        // 42".
        return viewBase == null ? null : "nodeCount: " + viewBase.getContext().totalNodeCount;
    }

    // DRE节点树的路径
    @ViewDebug.ExportedProperty(category = "DRE")
    public String getNodePath() {
        AFz2aModel result = ShPerfA.perf(new Object[0], this, perfEntry, false, 12, new Class[]{}, String.class);
        if (result.on) return (String) result.result;
        return viewBase == null ? null : viewBase.getNodePath();
    }

    /**
     * Listens to global layouts of the root frame and emits keyboardStatusChangeEvent only when
     * the inferred keyboard state changes.
     */
    public static class KeyboardHeightOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public static IAFz3z perfEntry;
        public VafContext vafContext;
        public int lastKeyboardStatus = -1; // -1: 默认值，2: 显示，4: 隐藏
        public DREFrameLayout rootView;

        public KeyboardHeightOnGlobalLayoutListener(VafContext vafContext, DREFrameLayout rootView) {
            this.vafContext = vafContext;
            this.rootView = rootView;
        }

        @Override
        public void onGlobalLayout() {
            if (perfEntry != null && ((Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], Void.TYPE)[0]).booleanValue()) {
                return;
            }
            // The root's flag, not whether the listener is attached, decides if anything is
            // reported.
            if (!rootView.notifyKeyboardStatus) return;

            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);

            // Uses the root view's own height as the screen height, so the gap below the visible
            // frame is measured against this view.
            int screenHeight = rootView.getHeight();
            int keyboardHeight = screenHeight - r.bottom;

            int keyboardStatus = 4; // 默认是隐藏
            // 键盘高度大于屏高15%，认为是键盘弹出了
            if (keyboardHeight > screenHeight * 0.15) {
                keyboardStatus = 2;
            }

            // The first pass always reports, because -1 matches neither 2 nor 4.
            if (keyboardStatus == lastKeyboardStatus) return; // 与上次状态不同才进行后续处理

            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("pageId", this.vafContext.pageContext.getPageId());
            hashMap.put("status", keyboardStatus);
            // Height is reported in dp, converted from the pixel gap.
            hashMap.put("height", DPUtil.px2dp(this.vafContext.pageContext.getCurActivity(), keyboardHeight));
            this.vafContext.pageContext.getServiceManager().getService(ICallEventEmitter.class).callEventEmitter("keyboardStatusChangeEvent", hashMap);

            // Recorded only after a successful emit; if the emit throws, the same state is tried
            // again on the next layout.
            lastKeyboardStatus = keyboardStatus;
        }

        /**
         * Returns to the initial state, so the next layout reports whatever state it finds even if
         * nothing changed.
         */
        public void reset() {
            this.lastKeyboardStatus = -1;
        }
    }
}
