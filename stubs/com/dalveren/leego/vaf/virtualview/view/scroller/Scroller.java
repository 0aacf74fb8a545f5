package com.dalveren.leego.vaf.virtualview.view.scroller;

import com.dalveren.leego.vaf.framework.VafContext;
import com.dalveren.leego.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.vaf.virtualview.core.ViewCache;

/**
 * Stand-in for the VirtualView framework's scrolling list view (see core/ViewBase): the type the
 * leego list decorations are made for.
 */
public class Scroller extends ViewBase {
    public Scroller(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }
}
