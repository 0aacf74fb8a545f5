package com.dalveren.sz.bizcommon.halfpdp;

import android.content.Context;
import android.view.ViewParent;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.common.UIManagerType;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.view.ReactViewGroup;

import java.lang.ref.WeakReference;

/**
 * The page's smooth container, LuckyVideoSmoothContainer: once attached inside the half product
 * page's sheet it receives the sheet's events, and the page opens its drawer or closes the sheet
 * through it.
 */
public class HalfPdpView extends ReactViewGroup {
    /** Where the sheet's events go: the dispatcher of the last page that made one. */
    public static EventDispatcher eventDispatcher;

    public final float density;

    private int rootTag = -1;

    public HalfPdpView(ThemedReactContext context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        eventDispatcher = UIManagerHelper.getEventDispatcher(context, UIManagerType.DEFAULT);
    }

    public int getRootTag() {
        return rootTag;
    }

    public void setRootTag(int rootTag) {
        this.rootTag = rootTag;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HalfPdpNativeContainer container = container();
        if (container != null) {
            container.eventTargetRef = new WeakReference<>(this);
        }
    }

    public void setOpenDrawer(boolean openDrawer) {
        HalfPdpNativeContainer container = container();
        if (container != null) {
            container.setOpenDrawer(openDrawer);
        }
    }

    /** Slides the sheet down and closes the page once it is out of sight. */
    public void close() {
        HalfPdpNativeContainer container = container();
        if (container == null) {
            return;
        }
        float start = container.currentOffset;
        container.currentOffset = HalfPdpNativeContainer.collapsedOffset;
        container.animateTo(start, HalfPdpNativeContainer.collapsedOffset, false, () -> {
            Context host = container.getContext();
            if (host instanceof HalfPdpActivity) {
                ((HalfPdpActivity) host).finish();
            }
        });
    }

    private HalfPdpNativeContainer container() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof HalfPdpNativeContainer) {
                return (HalfPdpNativeContainer) parent;
            }
        }
        return null;
    }
}
