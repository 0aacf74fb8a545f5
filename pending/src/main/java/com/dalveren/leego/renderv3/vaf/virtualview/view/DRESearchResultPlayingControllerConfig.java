package com.dalveren.leego.renderv3.vaf.virtualview.view;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLayoutImpl;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** The view-ability views of each page (by its context), which decide what the search results play. */
public final class DRESearchResultPlayingControllerConfig {
    private static final Map<VafContext, Set<DREFlexLayoutImpl>> VIEWS = new WeakHashMap<>();

    private DRESearchResultPlayingControllerConfig() {
    }

    public static synchronized void collectViewAbility(DREFlexLayoutImpl view, VafContext context) {
        Set<DREFlexLayoutImpl> views = VIEWS.get(context);
        if (views == null) {
            views = Collections.newSetFromMap(new WeakHashMap<>());
            VIEWS.put(context, views);
        }
        views.add(view);
    }

    public static synchronized void removeViewAbility(DREFlexLayoutImpl view, VafContext context) {
        Set<DREFlexLayoutImpl> views = VIEWS.get(context);
        if (views != null) {
            views.remove(view);
        }
    }
}
