/*
 * Turns pooled rendering nodes from the page's ViewManager into native container Views and hands
 * them back on recycle. Each getContainer variant ends in ViewManager.getView
 * (getContainerOfItemCardView uses getItemCardView). The node's native view is then created if
 * needed, cast to IContainer, bound to the node and told to attach its views. A failed lookup is
 * reported as a DREVVException with code 80005 and yields null.
 */
package com.dalveren.leego.renderv3.vaf.framework.cm;

import android.view.View;

import com.dalveren.leego.render.common.DREVVException;
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.framework.ViewManager;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.core.IContainer;

public class ContainerService {
    private static final String TAG = "VV-ContainerService";
    private VVPageContext pageContext;
    private ViewManager mVM;

    public static final int CONTAINER_TYPE_NORMAL = 0;
    @Deprecated
    public static final int CONTAINER_TYPE_SURFACE = 1;
    public static final int MAX_CONTAINER_MRG_COUNT = 20;

    public ContainerService(VVPageContext pageContext) {
        this.pageContext = pageContext;
        // The ViewManager is taken from the page context once, so every container of this page is
        // pooled in that page's ViewManager.
        this.mVM = pageContext.getViewManager();
    }

    /**
     * Delegates with type 0 (CONTAINER_TYPE_NORMAL), useCache true and a null VafContext.
     */
    public View getContainer(String viewType) {
        // 统一从cache取
        return getContainer(viewType, 0);
    }

    public View getContainerOfItemCardView(
        String viewType, String templateId, String templateVersion, String data,
        VafContext vafContext) {
        // 统一从cache取
        DREViewBase view = mVM.getItemCardView(viewType, templateId, templateVersion, data, vafContext);
        // A null node, for instance when no item-card factory exists for the template, is reported
        // with code 80005 and "<viewType> create fail" instead of throwing.
        if (view == null) {
            final DREVVException exc =
                new DREVVException(80005, viewType + " create fail");
            DRERenderSDK.INSTANCE.reportException(exc);
            return null;
        }
        return prepareContainerForViewBase(view);
    }

    /**
     * The native view must implement IContainer or the cast throws ClassCastException; a null
     * native view is returned as null without binding.
     */
    public View prepareContainerForViewBase(DREViewBase viewBase) {
        viewBase.createNativeViewIfNeeded();
        IContainer container = (IContainer) viewBase.getNativeView();
        if (container != null) {
            container.setVirtualView(viewBase);
            // The virtual view is set before attachViews, so the container is bound to its node
            // when it attaches its views.
            container.attachViews();
        }
        return (View) container;
    }

    public void recycle(IContainer container) {
        recycle(container, true);
    }

    public View getContainer(String viewType, int type) {
        return getContainer(viewType, type, true, null);
    }

    public void recycle(IContainer container, boolean needRecycle) {
        if (container == null) {
            return;
        }

        // Nothing happens when the container has no node or needRecycle is false; otherwise the
        // node goes through ViewManager.recycle with its size limit enforced.
        DREViewBase node = container.getVirtualView();
        if (node != null && needRecycle) {
            mVM.recycle(node);
        }
    }

    public View getContainer(String viewType, boolean useCache, VafContext vafContext) {
        return getContainer(viewType, 0 /* CONTAINER_TYPE_NORMAL */, useCache,
            vafContext);
    }

    public View getContainer(
        String viewType,
        int type,
        boolean useCache,
        VafContext vafContext) {
        // One Page, One VM
        DREViewBase view = mVM.getView(viewType, vafContext);
        if (view == null) {
            final DREVVException exc = new DREVVException(
                80005,
                viewType + " create fail");
            DRERenderSDK.INSTANCE.reportException(exc);
            return null;
        }
        return prepareContainerForViewBase(view);
    }

    public void destroy() {
        // Only the reference is dropped; the ViewManager belongs to the page context and is not
        // destroyed here.
        mVM = null;
    }
}
