/*
 * Runs a one-shot preload of a named bundle. preload moves the state from INITIAL to STARTED, then
 * either fails at once on a missing asset or runs preloadSync, which builds the page record,
 * obtains a pooled engine, asks it to load script and reports success. onSuccess and onFail act
 * only from STARTED, so the first of them to run decides the outcome and later calls are ignored.
 * The result is delivered on the UI thread to the listener registered through
 * setPreloadResultListener, and the listener is then cleared.
 */
package com.dalveren.leego;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.leego.adapter.navigateMode.DRENavigatePatternMode;
import com.dalveren.leego.adapter.navigator.NavPage;
import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.dalveren.leego.adapter.tracker.DRETrackerUtilsKt;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch;
import com.dalveren.leego.packagemanager.DREAssetManager;
import com.dalveren.leego.packagemanager.util.DREAssetsUtilKt;
import com.dalveren.leego.pool.DREEnginePool;
import com.dalveren.leego.render.RenderDelegate;
import com.dalveren.leego.tools.ThreadUtils;
import com.dalveren.leego.utils.ToastUtils;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public class DREPreloader {

    public static final String TAG = "DREPreloader";

    public DREEngine dreEngine;

    public Context context;

    public String bundleName;

    public NavPage page;

    public volatile State state = State.INITIAL;

    public PreloadFinishListener preloadFinishListener;

    public enum State {
        INITIAL, STARTED, SUCCESS, FAIL
    }

    public DREPreloader(Context context, @NonNull String bundleName) {
        this.context = context;
        this.bundleName = bundleName;
    }

    public String getNamespace() {
        return "_HUMMER_SDK_NAMESPACE_DEFAULT_";
    }

    /**
     * Under the runtime toggle, marks as currently used every navigate pattern of the asset's
     * module whose version code equals the asset's. For patterns at versions 3 and 4 and an asset
     * at version 4, only the second is marked and the first is left unchanged.
     */
    private void setPreparedPattern(DREAsset dreAsset) {
        if (DRERuntimeSwitch.INSTANCE.isRuntimeToggleOn("dre_router_optimization_navigate_path")) {
            ConcurrentHashMap<String, ArrayList<DRENavigatePatternMode>> businessPatternMap = DREAssetManager.INSTANCE.getBusinessPatternMap();
            if (businessPatternMap.containsKey(dreAsset.getModuleName())) {
                ArrayList<DRENavigatePatternMode> patternModes = businessPatternMap.get(dreAsset.getModuleName());
                if (patternModes != null) {
                    for (DRENavigatePatternMode patternMode : patternModes) {
                        if (patternMode.getVersionCode() == dreAsset.getVersionCode()) {
                            patternMode.setCurrentUsed(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the page record that renderHummer reads. For bundle name "home" the URL becomes
     * "dre/home", with empty params and the preload flag set.
     */
    public void initData() {
        String url = "dre/" + bundleName;
        page = new NavPage();
        page.url = url;
        page.params = new HashMap<>();
        page.startPreload = true;
    }

    /**
     * Pattern marking runs only when the pooled engine carries bundle info with an asset, and
     * prefetchSDPTemplate returns early on a null engine.
     */
    public void initHummer(DREAsset dreAsset) {
        dreEngine = DREEnginePool.INSTANCE.getOrCreateDREEngine(DREAssetsUtilKt.getBundleInfo(dreAsset), false);

        if (dreEngine != null && dreEngine.getBundleInfo() != null && dreEngine.getBundleInfo().getDreAsset() != null) {
            setPreparedPattern(dreEngine.getBundleInfo().getDreAsset());
        }

        if (PreloadManager.INSTANCE.enablePrefetchSDPTemplateInHome()) {
            prefetchSDPTemplate();
        }
    }

    /**
     * Synchronized with onSuccess so the STARTED check and the state change happen together. On
     * failure the engine goes back to the pool and the bundle is dropped from PreloadManager
     * before the listener is told.
     */
    public synchronized void onFail() {
        if (state != State.STARTED) {
            return;
        }

        state = State.FAIL;
        if (dreEngine != null) {
            DREEnginePool.INSTANCE.releaseEngine(bundleName, dreEngine);
        }
        PreloadManager.remove(bundleName);

        // The listener is read and cleared on the UI thread. The trace section is opened only when
        // that thread is the main looper's.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    TraceLogger.begin("run", "com/dalveren/leego/DREPreloader$2", "runnable");
                }
                long startThreadTime = SystemClock.currentThreadTimeMillis();
                if (preloadFinishListener != null) {
                    preloadFinishListener.onPreloadFinish(bundleName, false);
                }
                preloadFinishListener = null;
                CpuAsmEntry.asmRunnableEntry(startThreadTime,
                        "java/lang/Object-com/dalveren/leego/DREPreloader$2");
                if (isMainThread) {
                    TraceLogger.end("run", "com/dalveren/leego/DREPreloader$2", "runnable");
                }
            }
        });
    }

    /**
     * Unlike onFail, this path does not release the engine and does not remove the bundle from
     * PreloadManager.
     */
    public synchronized void onSuccess() {
        if (state != State.STARTED) {
            return;
        }

        state = State.SUCCESS;

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    TraceLogger.begin("run", "com/dalveren/leego/DREPreloader$1", "runnable");
                }
                long startThreadTime = SystemClock.currentThreadTimeMillis();
                if (preloadFinishListener != null) {
                    preloadFinishListener.onPreloadFinish(bundleName, true);
                }
                preloadFinishListener = null;
                CpuAsmEntry.asmRunnableEntry(startThreadTime,
                        "java/lang/Object-com/dalveren/leego/DREPreloader$1");
                if (isMainThread) {
                    TraceLogger.end("run", "com/dalveren/leego/DREPreloader$1", "runnable");
                }
            }
        });
    }

    /**
     * 预取模板
     */
    public void prefetchSDPTemplate() {
        if (dreEngine == null) {
            return;
        }

        RenderDelegate.getRenderFactory().prefetchTemplate(dreEngine.getViewBundleContext());
    }

    public void preload(DREAsset dreAsset) {
        // Setting STARTED before any work is what lets onFail or onSuccess take effect. A second
        // call finds a non-INITIAL state and returns.
        if (state != State.INITIAL) {
            return;
        }
        state = State.STARTED;

        if (dreAsset == null) {
            DRETrackerUtilsKt.trackExecuteBegin(true, null);
            ToastUtils.showIfNotPublic("DRE preload failed: " + bundleName + " bundle not exist");
            onFail();
            DRETrackerUtilsKt.trackExecuteAssetNull(true, null);
            return;
        }

        preloadSync(dreAsset);
    }

    /**
     * Order matters: renderHummer reads the page set by initData, and render needs the engine from
     * initHummer. onSuccess runs even if no engine was obtained. When this method is called
     * directly, without preload, the state is not STARTED, so onSuccess does nothing.
     */
    public void preloadSync(DREAsset dreAsset) {
        ToastUtils.showIfNotPublic("DRE preload start");
        initData();
        initHummer(dreAsset);
        renderHummer();
        onSuccess();
    }

    public void render(String script, String name) {
        // The script and name values only gate the call. The engine is asked to load business
        // script with argument 1 whichever URL was passed.
        if (TextUtils.isEmpty(script) || dreEngine == null) {
            return;
        }

        dreEngine.loadBusinessJs(1);
    }

    public void renderHummer() {
        if (page == null || TextUtils.isEmpty(page.url)) {
            return;
        }
        renderWithFile(page.url);
    }

    /**
     * For example "/assets/a.js" becomes "assets/a.js" and "/data/x.js" is kept. The "dre/..." URL
     * built by initData has no leading slash and passes through unchanged.
     */
    public void renderWithFile(String url) {
        // Strip the leading slash unless the path lies under /data.
        if (url.startsWith("/") && !url.startsWith("/data")) {
            url = url.substring(1);
        }
        render(url, url);
    }

    /**
     * In INITIAL or STARTED the listener is stored for onSuccess or onFail to call once. In FAIL
     * it is called at once with false, because the failure notice has already been sent.
     */
    public void setPreloadResultListener(PreloadFinishListener listener) {
        switch (state) {
            case INITIAL:
            case STARTED:
                preloadFinishListener = listener;
                break;
            case SUCCESS:
                break;
            case FAIL:
                listener.onPreloadFinish(bundleName, false);
                break;
            default:
                Objects.toString(state);
                break;
        }
    }

    public State getState() {
        return state;
    }

    public boolean isReady() {
        return state == State.SUCCESS;
    }

    public interface PreloadFinishListener {
        public void onPreloadFinish(String bundleName, boolean isSuccess);
    }
}
