package com.dalveren.leego.renderv3.vaf.virtualview.view;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLayoutImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DREVideoImpl;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The view-ability views and the videos of each page (by its context), which decide what the search
 * results play.
 */
public final class DRESearchResultPlayingControllerConfig {
    private static final Map<VafContext, Set<DREFlexLayoutImpl>> VIEWS = new WeakHashMap<>();
    private static final Map<VafContext, Set<DREVideoImpl>> VIDEOS = new WeakHashMap<>();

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

    public static synchronized void collect(DREVideoImpl video, VafContext context) {
        Set<DREVideoImpl> videos = VIDEOS.get(context);
        if (videos == null) {
            videos = Collections.newSetFromMap(new WeakHashMap<>());
            VIDEOS.put(context, videos);
        }
        videos.add(video);
    }

    public static synchronized void remove(DREVideoImpl video, VafContext context) {
        Set<DREVideoImpl> videos = VIDEOS.get(context);
        if (videos != null) {
            videos.remove(video);
        }
    }
}
