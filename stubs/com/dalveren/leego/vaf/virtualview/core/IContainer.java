package com.dalveren.leego.vaf.virtualview.core;

import android.view.View;

import com.dalveren.impression.ImpressionManager;

/**
 * Stand-in for the VirtualView framework's container (see ViewBase): the Android view that hosts a
 * virtual view, and binds the impressions of that view again to a manager.
 */
public interface IContainer {
    void attachViews();

    void destroy();

    View getHolderView();

    int getType();

    ViewBase getVirtualView();

    void setVirtualView(ViewBase view);

    /** True when the container answered for the views under it. */
    boolean checkAndRebindImpression(ImpressionManager impressionManager);
}
