/*
 * Declares what a page context of the v3 renderer exposes beyond BaseVafContext. It covers the DRE
 * bundle's name, path, page key and versions, and the page's event, task, thread, video, view and
 * exposure managers. It also gives the image loader and a registry of services keyed by their
 * class. Callers reach this page-wide state through the one context object instead of holding each
 * manager themselves.
 */
package com.dalveren.leego.renderv3.vaf.framework;

import android.app.Activity;
import android.content.Context;
import com.dalveren.leego.render.common.BaseVafContext;
import com.dalveren.leego.render.common.VVExceptionCallback;
import com.dalveren.leego.renderv3.vaf.framework.cm.ContainerService;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventManager;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VideoManager;
import com.dalveren.leego.renderv3.vaf.virtualview.task.ItemTaskManager;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.ExposureAreaMonitor;

/** What a page context of the v3 renderer offers beyond the renderer-neutral {@link BaseVafContext}. */
public interface ExtendBaseVafContext extends BaseVafContext {
    String getBundleVersion();

    VVExceptionCallback getExceptionCallback();

    Context forViewConstruction();

    Context getApplicationContext();

    String getBizId();

    ContainerService getContainerService();

    String getDreBundleName();

    String getDreBundlePath();

    String getDrePageKey();

    int getDreVersionCode();

    String getEngineVersion();

    EventManager getEventManager();

    ExposureAreaMonitor getExposureAreaMonitor();

    IImageLoader getImageLoader();

    long getPageId();

    /**
     * Boxed, so callers must allow for null; the setter takes a primitive long, so this interface
     * offers no way to set it back to null.
     */
    Long getPageUbtImpressionDelay();

    <S> S getService(Class<S> type);

    ItemTaskManager getTaskManager();

    ThreadManager getThreadManager();

    VideoManager getVideoManager();

    ViewManager getViewManager();

    boolean isCachedTemplate();

    boolean isFeatureOn(String key);

    <S> void registerService(Class<S> type, S service);

    void setCurActivity(Activity curActivity);

    void setPageUbtImpressionDelay(long ubtImpressionDelay);
}
