package com.dalveren.leego.renderv3.vaf.framework;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.leego.render.common.BaseVafContext;
import com.dalveren.leego.render.common.VVExceptionCallback;
import com.dalveren.leego.renderv3.vaf.framework.cm.ContainerService;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventManager;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VideoManager;
import com.dalveren.leego.renderv3.vaf.virtualview.task.ItemTaskManager;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.ExposureAreaMonitor;

/**
 * What the views of a v3 page reach through their context: the page and bundle they belong to,
 * the page's managers, and the services registered for the page.
 */
public interface ExtendBaseVafContext extends BaseVafContext {

    String getBundleVersion();

    VVExceptionCallback getExceptionCallback();

    /**
     * The context that native views are built with.
     */
    Context forViewConstruction();

    Context getApplicationContext();

    void setCurActivity(Activity curActivity);

    String getBizId();

    String getDreBundleName();

    String getDreBundlePath();

    String getDrePageKey();

    int getDreVersionCode();

    String getEngineVersion();

    long getPageId();

    Long getPageUbtImpressionDelay();

    void setPageUbtImpressionDelay(long ubtImpressionDelay);

    boolean isCachedTemplate();

    boolean isFeatureOn(String key);

    ContainerService getContainerService();

    EventManager getEventManager();

    ExposureAreaMonitor getExposureAreaMonitor();

    IImageLoader getImageLoader();

    ItemTaskManager getTaskManager();

    ThreadManager getThreadManager();

    VideoManager getVideoManager();

    ViewManager getViewManager();

    <S> S getService(@NonNull Class<S> type);

    <S> void registerService(@NonNull Class<S> type, @NonNull S service);
}
