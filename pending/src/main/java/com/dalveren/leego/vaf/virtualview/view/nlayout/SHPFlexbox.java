/*
 * Virtual flexbox container that shows a JSON array of cells as child views, with a
 * NativeLayoutImpl as the real Android view behind it. setData picks the array out of its input
 * and passes it to refreshViewsByData. That method recycles every current child through
 * recycleViews, then for each cell gets a container for the cell's type, binds the cell, adds the
 * child, attaches it, emits an exposure event and calls ready. Layout goes either to the native
 * view or, once flattened, to the inherited flex logic. Most overridden methods first offer the
 * call to the static perfEntry hook, which can handle it and return early.
 */
package com.dalveren.leego.vaf.virtualview.view.nlayout;

import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.core.os.q;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.libra.d;
import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.framework.cm.ContainerService;
import com.dalveren.leego.vaf.virtualview.Helper.VVFlattenABHelper;
import com.dalveren.leego.vaf.virtualview.core.IContainer;
import com.dalveren.leego.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.vaf.virtualview.core.ViewCache;
import com.dalveren.leego.vaf.virtualview.event.EventData;
import com.dalveren.leego.vaf.virtualview.layout.FlexLayoutInside;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.c;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHPFlexbox extends FlexLayoutInside implements INativeLayout {

    /**
     * Real view that holds the child containers. It is created once per instance and returned by
     * getNativeView, so measure, layout and child attachment all act on this same object.
     */
    private final NativeLayoutImpl mNative;

    public SHPFlexbox(VafContext c, ViewCache viewCache) {
        super(c, viewCache);
        // The native layout is built from c.forViewConstruction() rather than from c itself.
        mNative = new NativeLayoutImpl(c.forViewConstruction());
    }

    /**
     * Clears both child lists: virtual sub views first, then native children, which go back to the
     * container service before being removed.
     */
    private void recycleViews() {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 13, new Class[0], Void.TYPE)[0]) {
            return;
        }
        // Iterates over a copy, so removeView can change mSubViews without disturbing the loop.
        for (ViewBase v : new ArrayList<>(mSubViews)) {
            removeView(v);
        }
        final ContainerService containerService = mContext.getContainerService();
        // Each native child is cast to IContainer, so only containers may be added to mNative.
        // Without a container service, children are still removed but are not recycled.
        int count = mNative.getChildCount();
        for (int i = 0; i < count; i += 1) {
            IContainer container = (IContainer) mNative.getChildAt(i);
            if (containerService != null) {
                containerService.recycle(container);
            }
        }
        // Runs after the recycle loop, so getChildAt still finds every child while recycle is
        // called.
        mNative.removeAllViews();
    }

    /**
     * A null array only clears the children. Each cell needs a non-empty "type", and the service
     * must return a container for it, otherwise the cell is skipped. For example,
     * [{"type":"a"},{},{"type":"b"}] yields at most two children, in array order.
     */
    private void refreshViewsByData(JSONArray array) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{array}, this, perfEntry, false, 14, new Class[]{JSONArray.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{array}, this, perfEntry, false, 14, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }
        q.a scope = q.a;
        scope.a("SHPFlexbox.refreshViewsByData");
        // Old children are always dropped first, so a refresh replaces the content and never
        // appends to it.
        recycleViews();
        if (array != null) {
            final ContainerService containerService = mContext.getContainerService();
            if (containerService != null) {
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    try {
                        JSONObject cell = array.getJSONObject(i);
                        String type = cell.optString("type");
                        if (!TextUtils.isEmpty(type)) {
                            View container = containerService.getContainer(type);

                            if (container != null) {
                                ViewBase v = ((IContainer) container).getVirtualView();
                                // The cell object is bound before addView, so the child already
                                // has its data when it joins the layout.
                                v.setVData(cell);
                                // addView runs here, on the calling thread, so the child is in
                                // place before attachViews, the exposure event and ready() below.
                                new Runnable() {
                                    public static IAFz3z perfEntry;

                                    @Override
                                    public void run() {
                                        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, perfEntry, false, 1, new Class[0], Void.TYPE)[0]) {
                                            return;
                                        }
                                        long startTime = SystemClock.currentThreadTimeMillis();
                                        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                                        if (onMainThread) {
                                            c.a("run", "com/dalveren/leego/vaf/virtualview/view/nlayout/SHPFlexbox$1", "runnable");
                                        }
                                        // Set before addView on each added child, so it is true
                                        // whenever at least one cell produced a view.
                                        hasChildViewByRefresh = true;
                                        addView(v);
                                        if (onMainThread) {
                                            c.b("run", "com/dalveren/leego/vaf/virtualview/view/nlayout/SHPFlexbox$1", "runnable");
                                        }
                                        CpuAsmEntry.asmRunnableEntry(startTime, "java/lang/Object-com/dalveren/leego/vaf/virtualview/view/nlayout/SHPFlexbox$1");
                                    }
                                }.run();

                                // When template flattening is enabled for this view type,
                                // attachViews is skipped for every cell.
                                if (!VVFlattenABHelper.INSTANCE.isTemplateEnable(getViewType())) {
                                    mNative.attachViews();
                                }

                                // Exposure fires once per added child, after attachment and before
                                // ready().
                                if (v.supportExposure()) {
                                    mContext.getEventManager().emitEvent(1, EventData.obtainData(mContext, v));
                                }
                                v.ready();
                            }
                        }
                    } catch (JSONException e) {
                        // A cell that is not a JSONObject is skipped here, and the loop continues
                        // with the next index.
                        e.toString();
                    }
                }
            }
        }
        // Reached after the loop unless something other than a JSONException is thrown.
        scope.b();
    }

    @Override
    public void comDraw(Canvas canvas) {
        // Do nothing
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        if (ShPerfC.checkNotNull(perfEntry) && (ShPerfC.on(new Object[]{new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, perfEntry, false, 2, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE))) {
            ShPerfC.perf(new Object[]{new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, perfEntry, false, 2, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Bounds and draw origin are stored before either layout branch runs, so both branches see
        // the new position.
        setLTRB(l, t, r, b);
        mDrawLeft = l;
        mDrawTop = t;

        // Flattened views use the inherited flex layout through onLayoutLayout. Otherwise the
        // native view lays out its real children.
        if (hasBeenFlatten()) {
            onLayoutLayout(true, l, t, r, b);
        } else {
            mNative.layout(l, t, r, b);
        }
        // Runs after every non-hooked layout, so impression checks see the final bounds.
        checkImpressionWhenViewStateChange();
    }

    @Override
    public View getNativeView() {
        if (perfEntry != null) {
            // result[0] tells whether the hook handled the call, and result[1] holds the value it
            // returns.
            Object[] result = ShPerfB.perf(new Object[0], this, perfEntry, false, 4, new Class[0], View.class);
            if ((Boolean) result[0]) {
                return (View) result[1];
            }
        }
        return getNativeView_2();
    }

    @Override
    public void initAfterCreate(ViewCache viewCache) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{viewCache}, this, perfEntry, false, 5, new Class[]{ViewCache.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{viewCache}, this, perfEntry, false, 5, new Class[]{ViewCache.class}, Void.TYPE);
            return;
        }
        super.initAfterCreate(viewCache);

        // Links the native view back to this virtual view after the inherited initialisation has
        // finished.
        mNative.setVirtualViewOnly(this);
    }

    @Override
    public boolean isContainer() {
        return true;
    }

    @Override
    public void layoutDraw(Canvas canvas) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{canvas}, this, perfEntry, false, 7, new Class[]{Canvas.class}, Void.TYPE)[0]) {
            return;
        }
        // Calls the inherited comDraw directly, because this class overrides comDraw with a no-op.
        super.comDraw(canvas);
    }

    @Override
    public void onComDraw(Canvas canvas) {
        // do nothing
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        if (ShPerfA.perf(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, perfEntry, false, 9, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).on) {
            return;
        }
        // The onCom* callbacks are forwarded to the native view, while the onLayout* pair below
        // reaches the inherited flex code.
        mNative.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, perfEntry, false, 10, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)[0]) {
            return;
        }
        mNative.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayoutLayout(boolean changed, int l, int t, int r, int b) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, perfEntry, false, 11, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, perfEntry, false, 11, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Any exception from the inherited layout is swallowed, so a failing flex pass leaves the
        // previous child positions in place.
        try {
            super.onComLayout(changed, l, t, r, b);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLayoutMeasure(int wMeasureSpec, int hMeasureSpec) {
        if (ShPerfA.perf(new Object[]{new Integer(wMeasureSpec), new Integer(hMeasureSpec)}, this, perfEntry, false, 12, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).on) {
            return;
        }
        super.onComMeasure(wMeasureSpec, hMeasureSpec);
    }

    @Override
    public boolean setAttribute(int key, int value) {
        if (perfEntry != null) {
            Object[] result = ShPerfB.perf(new Object[]{new Integer(key), new Integer(value)}, this, perfEntry, false, 16, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            if ((Boolean) result[0]) {
                return (Boolean) result[1];
            }
        }
        // Inherited attributes take priority. Only keys the superclass rejects reach the switch
        // below, and unknown keys return false.
        boolean done = super.setAttribute(key, value);
        if (!done) {
            done = true;
            switch (key) {
                // shadow color
                case 1616798838:
                    mNative.setShadowColor(value);
                    break;
                default:
                    done = false;
                    break;
            }
        }

        return done;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        AFz2aModel perf = ShPerfA.perf(new Object[]{new Integer(key), new Float(value)}, this, perfEntry, false, 15, new Class[]{Integer.TYPE, Float.TYPE}, Boolean.TYPE);
        if (perf.on) {
            return ((Boolean) perf.result).booleanValue();
        }
        // Same pattern as the int overload. For example, a float shadow radius of 4.0 that the
        // superclass does not handle goes to mNative.setShadowRadius(4.0) and returns true.
        boolean done = super.setAttribute(key, value);
        if (!done) {
            done = true;
            switch (key) {
                // shadow radius
                case -1002579489:
                    mNative.setShadowRadius(value);
                    break;
                default:
                    done = false;
                    break;
            }
        }
        return done;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if (ShPerfC.checkNotNull(perfEntry) && (ShPerfC.on(new Object[]{new Integer(key), value}, this, perfEntry, false, 17, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE))) {
            return ((Boolean) ShPerfC.perf(new Object[]{new Integer(key), value}, this, perfEntry, false, 17, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        // String forms of the two shadow keys are stored in mViewCache, not applied at once, when
        // d.b(value) returns true. The key still counts as handled even when d.b returns false and
        // nothing is stored.
        boolean done = super.setAttribute(key, value);
        if (!done) {
            done = true;
            switch (key) {
                // shadow radius
                case -1002579489:
                    if (d.b(value)) {
                        mViewCache.put(this, -1002579489, value, 1);
                    }
                    break;
                // shadow color
                case 1616798838:
                    if (d.b(value)) {
                        mViewCache.put(this, 1616798838, value, 3);
                    }
                    break;
                default:
                    done = false;
                    break;
            }
        }
        return done;
    }

    @Override
    public void setData(Object data) {
        if (ShPerfA.perf(new Object[]{data}, this, perfEntry, false, 18, new Class[]{Object.class}, Void.TYPE).on) {
            return;
        }
        // The inherited setData always runs before the cell array is extracted.
        super.setData(data);
        JSONArray array = null;
        if (data instanceof JSONObject) {
            JSONObject jo = (JSONObject) data;
            // A JSONObject without the data tag returns without touching the current children. If
            // the tag is present but its value is not an array, optJSONArray gives null, and
            // refreshViewsByData clears all children.
            if (!jo.has(getDataTag())) {
                return;
            }

            array = jo.optJSONArray(getDataTag());
        } else if (data instanceof JSONArray) {
            array = (JSONArray) data;
        } else if (data != null) {
            return;
        }

        refreshViewsByData(array);
    }

    /**
     * Returns mNative directly and never consults the hook, unlike getNativeView.
     */
    public NativeLayoutImpl getNativeView_2() {
        return mNative;
    }

    public static class Builder implements ViewBase.IBuilder {
        public static IAFz3z perfEntry;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            if (perfEntry != null) {
                Object[] result = ShPerfB.perf(new Object[]{context, viewCache}, this, perfEntry, false, 1, new Class[]{VafContext.class, ViewCache.class}, ViewBase.class);
                if ((Boolean) result[0]) {
                    return (ViewBase) result[1];
                }
            }
            return new SHPFlexbox(context, viewCache);
        }
    }

    /**
     * Hook entry shared by all instances. Methods that test it directly skip the hook when it is
     * null.
     */
    public static IAFz3z perfEntry;
}
