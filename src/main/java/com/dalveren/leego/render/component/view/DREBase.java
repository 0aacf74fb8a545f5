/*
 * Binds an Android View to a Yoga layout node: the constructor builds the view through the
 * subclass's createViewInstance, builds a YogaNode, stores the view as the node's data and
 * installs YogaLayout.ViewMeasureFunction so Yoga sizes the node by measuring that view. Because
 * createViewInstance runs inside this constructor, it executes before the subclass's own field
 * initializers and must not depend on them; only dreContext is set by then.
 */
package com.dalveren.leego.render.component.view;

import android.content.Context;
import android.os.Trace;
import android.view.View;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaNodeFactory;
import com.facebook.yoga.android.YogaLayout;
import com.dalveren.leego.context.DREContext;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;

import java.lang.reflect.Modifier;

public abstract class DREBase<T extends View> {
    public static IAFz3z perfEntry;

    public T mTargetView;
    public YogaNode DRENode;
    public DREContext dreContext;

    public DREBase(DREContext dreContext) {
        this.dreContext = dreContext;
        mTargetView = createView(dreContext.getContext());
        DRENode = createYogaNode();
        // ViewMeasureFunction reads the view back from the node's data, so this must be in place
        // before any layout pass.
        DRENode.setData(mTargetView);
        DRENode.setMeasureFunction(new YogaLayout.ViewMeasureFunction());
    }

    private final T createView(Context context) {
        // 性能插桩钩子，可直接返回结果
        IAFz3z perfEntry = DREBase.perfEntry;
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{context}, this, perfEntry, false, 1,
                    new Class[]{Context.class}, View.class);
            if ((Boolean) perfResult[0]) {
                return (T) perfResult[1];
            }
        }
        Trace.beginSection("createView: " + this.getClass().getSimpleName() + " ");
        T targetView = createViewInstance(context);
        Trace.endSection();
        // Checked after endSection so the trace section is closed before the exception is thrown.
        if (targetView == null) {
            throw new RuntimeException("createViewInstance must return a view");
        }
        return targetView;
    }

    public abstract T createViewInstance(Context context);

    public YogaNode createYogaNode() {
        // Unlike createView, the hook is consulted even when perfEntry is null, and its on flag
        // decides whether its result replaces the node built below.
        AFz2aModel perfModel = ShPerfA.perf(new Object[0], this, perfEntry, false, 3, new Class[0], YogaNode.class);
        if (perfModel.on) {
            return (YogaNode) perfModel.result;
        }
        YogaNode node = null;
        if ((YogaNode.class.getModifiers() & Modifier.ABSTRACT) != 0) {
            node = YogaNodeFactory.create();
        } else {
            try {
                // Reflection is used only when YogaNode is concrete; any failure is ignored and
                // null is returned.
                node = YogaNode.class.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
            }
        }
        return node;
    }

    public T getView() {
        return mTargetView;
    }

    public YogaNode getYogaNode() {
        return DRENode;
    }


}
