/*
 * Holds the settings of one render container and forwards most environment queries to a shared
 * bundle-level context (`vvBundleContext`) or a shared page-level context (`pageContext`). The
 * constructor builds this container's own task manager, event manager and view cache, and
 * registers the instance in the page's container list. It also fills the static touch slop once.
 * Nearly every method first offers the call to the static `perfEntry` hook through `ShPerfA`,
 * `ShPerfB` or `ShPerfC`; if the hook reports it handled the call, the hook's value is returned
 * and the normal body is skipped. The instance keeps its own translation string and hash, list
 * calculation helper and view cache, while activity, services, scroll state and page id live on
 * the page context.
 */
package com.dalveren.leego.renderv3.vaf.framework;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.render.common.BaseVVPageContext;
import com.dalveren.leego.render.common.VVExceptionCallback;
import com.dalveren.leego.renderv3.vaf.framework.cm.ContainerService;
import com.dalveren.leego.renderv3.vaf.framework.list.ListCalculateHelper;
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK;
import com.dalveren.leego.renderv3.vaf.virtualview.core.ViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventManager;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadManager;
import com.dalveren.leego.renderv3.vaf.virtualview.helper.VideoManager;
import com.dalveren.leego.renderv3.vaf.virtualview.loader.StringLoader;
import com.dalveren.leego.renderv3.vaf.virtualview.task.ItemTaskManager;
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.ExposureAreaMonitor;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * !!!NOTICE: 该类存放的是和当前包render页面本身相关的设置
 */
public class VafContext implements ExtendBaseVafContext {
    /**
     * Static hook shared by every instance. The `ShPerfB` and `ShPerfC` paths test it for null
     * before use, while the `ShPerfA` calls pass it along without a check here.
     */
    public static IAFz3z perfEntry;
    private static final String TAG = "VV-PageContext";

    /**
     * Scaled touch slop in pixels, shared by all instances; 0 means not yet computed. The first
     * constructor that sees 0 fills it from `ViewConfiguration`, or sets 8 if that lookup throws,
     * so later constructions skip the lookup.
     */
    public static int SLOP = 0;
    /**
     * 当前模板级别的 context，每套模板都有自己的实现
     */
    public final VVBundleContext vvBundleContext;
    /**
     * 页面级别的 context，每个页面都有自己的 render 实现，每个页面下的模板都可以拿到
     */
    public final VVPageContext pageContext;

    /**
     * Created with this context in the constructor and destroyed in `onDestroy`.
     */
    private ItemTaskManager itemTaskManager;

    public boolean isScrolling;

    /**
     * Atomic so that count updates made from several threads are not lost.
     */
    public final AtomicInteger totalNodeCount = new AtomicInteger();

    /**
     * Created lazily: `getCalculateHelper` builds it with 10 columns, `initCalculateHelper` with
     * at least 4, and whichever runs first fixes the column count for the life of this instance.
     */
    private ListCalculateHelper calculateHelper;

    private EventManager mEventManager;

    /**
     * Built in the constructor. `getViewBaseFromCache` returns null and `saveViewBaseToCache` does
     * nothing when it is null.
     */
    private ViewBaseCacheManager viewBaseCacheManager = null;

    /**
     * Volatile, so a write from one thread is visible to readers on other threads without locking.
     */
    public volatile int currentLocation = 0;

    /**
     * Written only by `updateTranslate`, which also recomputes `curTranslateHash` from it. The
     * hash is 0 for a null or empty string, otherwise the string's `hashCode()`.
     */
    private volatile String translate = null;
    private volatile int curTranslateHash = 0;

    /**
     * Managers are built before the instance is added to the page's container list, so anything
     * reading that list finds this context with its task, event and cache managers already set.
     */
    public VafContext(VVBundleContext vvBundleContext, VVPageContext pageContext) {
        this.vvBundleContext = vvBundleContext;
        this.pageContext = pageContext;
        this.itemTaskManager = new ItemTaskManager(this);
        this.viewBaseCacheManager = new ViewBaseCacheManager();
        mEventManager = new EventManager();
        // The addition runs under the `pageContext` monitor, so code that also locks `pageContext`
        // while touching the list never sees a half-finished add.
        synchronized (pageContext) {
            pageContext.getContainerContextList().add(this);
        }

        try {
            // Only the first construction that finds `SLOP` at 0 queries the application context,
            // for example 0 becomes a device value such as 24. If that query fails, 8 is stored,
            // and since it is nonzero no later construction retries.
            if (SLOP == 0) {
                SLOP = ViewConfiguration.get(vvBundleContext.getAppContext()).getScaledTouchSlop();
            }
        } catch (Exception e) {
            SLOP = 8;
        }
    }

    /**
     * Shares the source's bundle and page contexts but gets fresh task, event and cache managers
     * and its own `translate` state. It is registered in the page list as a separate entry.
     */
    public VafContext(VafContext vafContext) {
        this(vafContext.vvBundleContext, vafContext.pageContext);
    }

    @Override
    public final String getBundleVersion() {
        // Returns the bundle version code as text through string concatenation, for example a code
        // of 305 gives "305".
        AFz2aModel perf = ShPerfA.perf(new Object[]{}, this, perfEntry, false, 6, new Class[]{}, String.class);
        if (perf.on) {
            return (String) perf.result;
        }
        return "" + vvBundleContext.getDreVersionCode();
    }

    /**
     * Creates the helper on first use with 10 columns if `initCalculateHelper` has not already
     * created one. Later calls return the same object.
     */
    public ListCalculateHelper getCalculateHelper() {
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{}, this, perfEntry, false, 7, new Class[]{}, ListCalculateHelper.class);
            if ((Boolean) perf[0]) {
                return (ListCalculateHelper) perf[1];
            }
        }
        if (calculateHelper == null) {
            calculateHelper = new ListCalculateHelper(this, 10);
        }
        return calculateHelper;
    }

    @NonNull
    @Override
    public VVExceptionCallback getExceptionCallback() {
        // When the hook does not handle the call, the SDK-wide callback from `DRERenderSDK` is
        // preferred, and a lambda is built only when that is null.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, this, perfEntry, false, 17, new Class[]{}, VVExceptionCallback.class)) {
            return (VVExceptionCallback) ShPerfC.perf(new Object[]{}, this, perfEntry, false, 17, new Class[]{}, VVExceptionCallback.class);
        }
        VVExceptionCallback cb = DRERenderSDK.INSTANCE.getExceptionCallback();
        if (cb == null) {
            // Fallback callback: only passes the exception to the perf hook
            cb = e -> ShPerfA.perf(new Object[]{e}, null, perfEntry, true, 36, new Class[]{Exception.class}, void.class);
        }
        return cb;
    }

    public ViewBase getViewBaseFromCache(String key) {
        AFz2aModel perf = ShPerfA.perf(new Object[]{key}, this, perfEntry, false, 30, new Class[]{String.class}, ViewBase.class);
        if (perf.on) {
            return (ViewBase) perf.result;
        }
        if (viewBaseCacheManager == null) {
            return null;
        }
        return viewBaseCacheManager.getViewBaseFromCache(key);
    }

    /**
     * Sets the column count only when no helper exists yet, and raises counts below 4 to 4. For
     * example, 2 gives 4 and 6 gives 6. It must run before the first `getCalculateHelper` call to
     * have any effect.
     */
    public void initCalculateHelper(int columnCount) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{columnCount}, this, perfEntry, false, 32, new Class[]{int.class}, void.class)) {
            ShPerfC.perf(new Object[]{columnCount}, this, perfEntry, false, 32, new Class[]{int.class}, void.class);
            return;
        }
        if (calculateHelper == null) {
            int cnt = columnCount;
            if (cnt < 4) {
                cnt = 4;
            }
            calculateHelper = new ListCalculateHelper(this, cnt);
        }
    }

    @Override
    public void onDestroy() {
        // `EventData.clear()` is a static call, not scoped to this instance, and it runs before
        // the task manager is destroyed. This context is not removed from the page's container
        // list here.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{}, this, perfEntry, false, 37, new Class[]{}, void.class)[0]) {
            return;
        }
        EventData.clear();
        itemTaskManager.destroy();
    }

    public void onResume(int onResumePositionAfterStop) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{onResumePositionAfterStop}, this, perfEntry, false, 38, new Class[]{int.class}, void.class)) {
            ShPerfC.perf(new Object[]{onResumePositionAfterStop}, this, perfEntry, false, 38, new Class[]{int.class}, void.class);
            return;
        }
        // A negative position means there is nothing to restore. For 0 or more, the bundle's
        // string loader is moved to that page, and the step is skipped if no string loader exists.
        if (onResumePositionAfterStop > -1) {
            StringLoader stringLoader = vvBundleContext.getBinaryLoader().getStringLoader();
            if (stringLoader != null) {
                stringLoader.setCurPage(onResumePositionAfterStop);
            }
        }
    }

    public void saveViewBaseToCache(String key, ViewBase viewBase) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{key, viewBase}, this, perfEntry, false, 41, new Class[]{String.class, ViewBase.class}, void.class)) {
            ShPerfC.perf(new Object[]{key, viewBase}, this, perfEntry, false, 41, new Class[]{String.class, ViewBase.class}, void.class);
            return;
        }
        if (viewBaseCacheManager == null) {
            return;
        }
        viewBaseCacheManager.saveViewBaseToCache(key, viewBase);
    }

    /**
     * When the hook does not handle the call, the string and its hash are updated together. For
     * example, null or "" gives hash 0, and "abc" gives 96354. A non-empty string whose hash
     * happens to be 0 cannot be told apart from an empty one by `getCurTranslateHash`.
     */
    public void updateTranslate(String translate) {
        if (ShPerfA.perf(new Object[]{translate}, this, perfEntry, false, 45, new Class[]{String.class}, void.class).on) {
            return;
        }
        this.translate = translate;
        if (TextUtils.isEmpty(this.translate)) {
            curTranslateHash = 0;
        } else {
            curTranslateHash = this.translate.hashCode();
        }
    }

    /**
     * @return 取得视图构造时的Context
     */
    @Override
    public final Context forViewConstruction() {
        // Returns the bundle's application context, the same object `getApplicationContext`
        // returns, not the current Activity.
        AFz2aModel perf = ShPerfA.perf(new Object[]{}, this, perfEntry, false, 3, new Class[]{}, Context.class);
        if (perf.on) {
            return (Context) perf.result;
        }
        return vvBundleContext.getAppContext();
    }

    /**
     * @return 取得全局使用的Context
     */
    @Override
    public final Context getApplicationContext() {
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{}, this, perfEntry, false, 4, new Class[]{}, Context.class);
            if ((Boolean) perf[0]) {
                return (Context) perf[1];
            }
        }
        return vvBundleContext.getAppContext();
    }

    @Override
    public String getBizId() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, this, perfEntry, false, 5, new Class[]{}, String.class)) {
            return (String) ShPerfC.perf(new Object[]{}, this, perfEntry, false, 5, new Class[]{}, String.class);
        }
        // Business id comes from the bundle context, so all containers built from the same bundle
        // report the same id.
        return vvBundleContext.getBizId();
    }

    /**
     * 返回包裹 Render 容器本身的上下文
     */
    @Override
    public final ContainerService getContainerService() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, this, perfEntry, false, 8, new Class[]{}, ContainerService.class)) {
            return (ContainerService) ShPerfC.perf(new Object[]{}, this, perfEntry, false, 8, new Class[]{}, ContainerService.class);
        }
        // The container service is stored on the page context and shared by every container on
        // that page.
        return pageContext.getContainerService();
    }

    /**
     * 返回上下文最上层的 Activity
     */
    @Override
    public final Activity getCurActivity() {
        AFz2aModel perf = ShPerfA.perf(new Object[]{}, this, perfEntry, false, 9, new Class[]{}, Activity.class);
        if (perf.on) {
            return (Activity) perf.result;
        }
        // The Activity is read from the page context, so `setCurActivity` on any container of the
        // page changes what every container returns.
        return pageContext.getCurActivity();
    }

    /**
     * Compare this int instead of the string to detect a change of translation cheaply; 0 means no
     * translation is set.
     */
    public int getCurTranslateHash() {
        return curTranslateHash;
    }

    @Override
    public String getDreBundleName() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, this, perfEntry, false, 11, new Class[]{}, String.class)) {
            return (String) ShPerfC.perf(new Object[]{}, this, perfEntry, false, 11, new Class[]{}, String.class);
        }
        return vvBundleContext.getDreBundleName();
    }

    @Override
    public String getDreBundlePath() {
        AFz2aModel perf = ShPerfA.perf(new Object[]{}, this, perfEntry, false, 12, new Class[]{}, String.class);
        if (perf.on) {
            return (String) perf.result;
        }
        return vvBundleContext.getDreBundlePath();
    }

    @Override
    public String getDrePageKey() {
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{}, this, perfEntry, false, 13, new Class[]{}, String.class);
            if ((Boolean) perf[0]) {
                return (String) perf[1];
            }
        }
        // The page key comes from the page context, while the bundle name, path and version come
        // from the bundle context.
        return pageContext.getPageKey();
    }

    @Override
    public int getDreVersionCode() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, this, perfEntry, false, 14, new Class[]{}, int.class)) {
            return (Integer) ShPerfC.perf(new Object[]{}, this, perfEntry, false, 14, new Class[]{}, int.class);
        }
        return vvBundleContext.getDreVersionCode();
    }

    @Override
    public String getEngineVersion() {
        AFz2aModel perf = ShPerfA.perf(new Object[]{}, this, perfEntry, false, 15, new Class[]{}, String.class);
        if (perf.on) {
            return (String) perf.result;
        }
        return vvBundleContext.getEngineVersion();
    }

    @Override
    public final EventManager getEventManager() {
        return mEventManager;
    }

    @Override
    public ExposureAreaMonitor getExposureAreaMonitor() {
        AFz2aModel perf = ShPerfA.perf(new Object[]{}, this, perfEntry, false, 18, new Class[]{}, ExposureAreaMonitor.class);
        if (perf.on) {
            return (ExposureAreaMonitor) perf.result;
        }
        // The exposure monitor belongs to the page, so visibility tracking is shared across all
        // containers on the page.
        return pageContext.getExposureAreaMonitor();
    }

    /**
     * 拿到页面传入进来的id然后进行返回
     *
     * @return image bizId
     */
    public int getImageBizId() {
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{}, this, perfEntry, false, 19, new Class[]{}, int.class);
            if ((Boolean) perf[0]) {
                return (Integer) perf[1];
            }
        }
        // Image business id is supplied by the page, not by the bundle.
        return pageContext.getImageBizId();
    }

    @Override
    public IImageLoader getImageLoader() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, this, perfEntry, false, 20, new Class[]{}, IImageLoader.class)) {
            return (IImageLoader) ShPerfC.perf(new Object[]{}, this, perfEntry, false, 20, new Class[]{}, IImageLoader.class);
        }
        return vvBundleContext.getImageLoader();
    }

    @Override
    public BaseVVPageContext getPageContext() {
        return pageContext;
    }

    @Override
    public long getPageId() {
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{}, this, perfEntry, false, 22, new Class[]{}, long.class);
            if ((Boolean) perf[0]) {
                return (Long) perf[1];
            }
        }
        return pageContext.getPageId();
    }

    @Override
    public Long getPageUbtImpressionDelay() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, this, perfEntry, false, 23, new Class[]{}, Long.class)) {
            return (Long) ShPerfC.perf(new Object[]{}, this, perfEntry, false, 23, new Class[]{}, Long.class);
        }
        return pageContext.getUbtImpressionDelay();
    }

    /**
     * The service lookup is delegated to the page's service manager. The hook result is cast to
     * `S` unchecked, so a hook returning the wrong type fails only at the caller's use site.
     */
    @Override
    public <S> S getService(@NonNull Class<S> type) {
        AFz2aModel perf = ShPerfA.perf(new Object[]{type}, this, perfEntry, false, 24, new Class[]{Class.class}, Object.class);
        if (perf.on) {
            return (S) perf.result;
        }
        // Services registered through any container of the same page are visible here, because
        // they share one service manager.
        return pageContext.getServiceManager().getService(type);
    }

    @Override
    public final ItemTaskManager getTaskManager() {
        return itemTaskManager;
    }

    @Override
    public ThreadManager getThreadManager() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, this, perfEntry, false, 26, new Class[]{}, ThreadManager.class)) {
            return (ThreadManager) ShPerfC.perf(new Object[]{}, this, perfEntry, false, 26, new Class[]{}, ThreadManager.class);
        }
        return vvBundleContext.getThreadManager();
    }

    public String getTranslate() {
        return translate;
    }

    @Override
    public VideoManager getVideoManager() {
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{}, this, perfEntry, false, 28, new Class[]{}, VideoManager.class);
            if ((Boolean) perf[0]) {
                return (VideoManager) perf[1];
            }
        }
        return pageContext.getVideoManager();
    }

    public ViewBaseCacheManager getViewBaseCacheManager() {
        return viewBaseCacheManager;
    }

    @Override
    public final ViewManager getViewManager() {
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{}, this, perfEntry, false, 31, new Class[]{}, ViewManager.class);
            if ((Boolean) perf[0]) {
                return (ViewManager) perf[1];
            }
        }
        return pageContext.getViewManager();
    }

    @Override
    public boolean isCachedTemplate() {
        AFz2aModel perf = ShPerfA.perf(new Object[]{}, this, perfEntry, false, 33, new Class[]{}, boolean.class);
        if (perf.on) {
            return (Boolean) perf.result;
        }
        // Cached-template mode is just the global feature flag "dre_preload_template" read through
        // `isFeatureOn`.
        return isFeatureOn("dre_preload_template");
    }

    @Override
    public boolean isFeatureOn(String key) {
        if (perfEntry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{key}, this, perfEntry, false, 34, new Class[]{String.class}, boolean.class);
            if ((Boolean) perf[0]) {
                return (Boolean) perf[1];
            }
        }
        // Feature flags are global to the SDK, not per page or per bundle.
        return DRERenderSDK.INSTANCE.isFeatureOn(key);
    }

    public boolean isInScroll() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{}, this, perfEntry, false, 35, new Class[]{}, boolean.class)) {
            return (Boolean) ShPerfC.perf(new Object[]{}, this, perfEntry, false, 35, new Class[]{}, boolean.class);
        }
        // Scroll state is kept on the page context, so it is a page-wide value rather than
        // per-container state.
        return pageContext.getInScroll();
    }

    public boolean optRender() {
        AFz2aModel perf = ShPerfA.perf(new Object[]{}, this, perfEntry, false, 39, new Class[]{}, boolean.class);
        if (perf.on) {
            return (Boolean) perf.result;
        }
        // The render optimisation switch is read from the global `ToggleManager` on each call, not
        // cached here.
        return ToggleManager.INSTANCE.getOptDRERender();
    }

    @Override
    public <S> void registerService(@NonNull Class<S> type, @NonNull S service) {
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{type, service}, this, perfEntry, false, 40, new Class[]{Class.class, Object.class}, void.class)[0]) {
            return;
        }
        // Registration goes to the page-level service manager, so the service becomes visible to
        // every container sharing this page context.
        pageContext.getServiceManager().register(type, service);
    }

    @Override
    public void setCurActivity(Activity curActivity) {
        if (ShPerfA.perf(new Object[]{curActivity}, this, perfEntry, false, 42, new Class[]{Activity.class}, void.class).on) {
            return;
        }
        // Updates the page-wide Activity that `getCurActivity` reads on every container of the
        // page.
        pageContext.setCurActivity(curActivity);
    }

    public void setInScroll(boolean inScroll) {
        // The flag is boxed as a `Byte`, 1 for true and 0 for false, when passed to the hook,
        // though the hook's parameter type is given as `boolean.class`.
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{Byte.valueOf(inScroll ? (byte) 1 : (byte) 0)}, this, perfEntry, false, 43, new Class[]{boolean.class}, void.class)[0]) {
            return;
        }
        pageContext.setInScroll(inScroll);
    }

    @Override
    public void setPageUbtImpressionDelay(long ubtImpressionDelay) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{Long.valueOf(ubtImpressionDelay)}, this, perfEntry, false, 44, new Class[]{long.class}, void.class)) {
            ShPerfC.perf(new Object[]{Long.valueOf(ubtImpressionDelay)}, this, perfEntry, false, 44, new Class[]{long.class}, void.class);
            return;
        }
        // The delay is stored on the page context and read back by `getPageUbtImpressionDelay`
        // from any container of the page.
        pageContext.setUbtImpressionDelay(ubtImpressionDelay);
    }
}
