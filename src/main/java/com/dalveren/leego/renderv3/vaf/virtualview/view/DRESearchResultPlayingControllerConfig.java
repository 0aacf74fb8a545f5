package com.dalveren.leego.renderv3.vaf.virtualview.view;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLayoutImpl;
import com.dalveren.leego.renderv3.vaf.virtualview.view.video.DREVideoImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * The search results' playing controllers, one of each kind a page (by its id): the highlight videos' module, which
 * plays them on the page's events, and the view-ability module, which tells its views when they are seen enough.
 */
public final class DRESearchResultPlayingControllerConfig {
    private static final Map<Long, DREViewAbilityOfDreSearchResultModule> VIEW_ABILITY_MODULES = new HashMap<>();
    private static final Map<Long, DREHighLightVideoModule> VIDEO_MODULES = new HashMap<>();

    private DRESearchResultPlayingControllerConfig() {
    }

    public static synchronized void collectViewAbility(DREFlexLayoutImpl view, VafContext context) {
        DREViewAbilityOfDreSearchResultModule module = VIEW_ABILITY_MODULES.get(context.getPageId());
        if (module == null) {
            module = new DREViewAbilityOfDreSearchResultModule(context.getPageId(), context);
            VIEW_ABILITY_MODULES.put(context.getPageId(), module);
        }
        module.collectViewAbility(view);
    }

    public static synchronized void removeViewAbility(DREFlexLayoutImpl view, VafContext context) {
        DREViewAbilityOfDreSearchResultModule module = VIEW_ABILITY_MODULES.get(context.getPageId());
        if (module != null) {
            module.removeViewAbility(view);
        }
    }

    /** Drops a destroyed page's view-ability module. */
    public static synchronized void removePlayingController(long pageId) {
        DREViewAbilityOfDreSearchResultModule module = VIEW_ABILITY_MODULES.remove(pageId);
        if (module != null) {
            module.release();
        }
    }

    public static synchronized void collect(DREVideoImpl video, VafContext context) {
        DREHighLightVideoModule module = VIDEO_MODULES.get(context.getPageId());
        if (module == null) {
            module = new DREHighLightVideoModule(context.getPageId(), context);
            VIDEO_MODULES.put(context.getPageId(), module);
        }
        module.collect(video);
    }

    public static synchronized void remove(DREVideoImpl video, VafContext context) {
        DREHighLightVideoModule module = VIDEO_MODULES.get(context.getPageId());
        if (module != null) {
            module.remove(video);
        }
    }

    /** Drops a destroyed page's highlight-video module, destroying its players. */
    public static synchronized void removeDREHighLightVideoModuleController(long pageId) {
        DREHighLightVideoModule module = VIDEO_MODULES.remove(pageId);
        if (module != null) {
            module.release();
        }
    }
}
