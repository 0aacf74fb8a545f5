package com.dalveren.leego;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;

import com.dalveren.leego.adapter.navigator.NavPage;
import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.dalveren.leego.adapter.tracker.DRETrackerUtilsKt;
import com.dalveren.leego.context.DREContext;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.js.core.engine.JSValue;
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager;
import com.dalveren.leego.packagemanager.DREAssetManager;
import com.dalveren.leego.pool.DREEnginePool;
import com.dalveren.leego.render.common.DreViewStateHooker;
import com.dalveren.leego.render.utility.FocusUtil;
import com.dalveren.leego.tools.ThreadUtils;

import java.io.Serializable;

import kotlin.Unit;

/**
 * Runs a rendered page for its host (an activity, a fragment or a view): reads the page the host
 * was opened with, fetches the page's bundle, makes the page context in the host's container,
 * has the engine render the page, and forwards the host's lifecycle, back presses, results and
 * intents to the page.
 */
public class DREActivityDelegate {

    /**
     * The intent extra (and fragment argument) that holds the NavPage to open.
     */
    public static final String PAGE_MODEL = "PAGE_MODEL";

    private final DRERenderHost host;

    public NavPage page;

    public DREContext dreContext;

    private DREAsset asset;

    /**
     * No code-push run reports to a delegate here, so this stays null.
     */
    private Pair<String, Boolean> codePushResult;

    /**
     * A page hosted by a view (a home tab) renders on the view's first show; until then this is true.
     */
    public boolean mTabShouldInit = true;

    /**
     * Set once the host is destroyed, so that a bundle fetched later makes no context.
     */
    private boolean destroyed;

    public DREActivityDelegate(DRERenderHost host) {
        this.host = host;
    }

    /**
     * Reads the page from the host's intent. A host without one (a fragment) sets page itself.
     */
    public void initData() {
        Intent intent = host.getHostIntent();
        if (intent == null) {
            return;
        }
        Serializable model = intent.getSerializableExtra(PAGE_MODEL);
        if (model instanceof NavPage) {
            page = (NavPage) model;
        }
    }

    public NavPage getPageInfo() {
        return page;
    }

    /**
     * Renders the page at once when the engine pool holds its bundle, else once the bundle is
     * fetched; the host is told of a failure when there is no page or no bundle.
     */
    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
        if (page == null) {
            host.onPageRenderFailed(new RuntimeException("page is null"));
            return;
        }
        final String moduleName = page.getModuleName();
        DREAsset pooled = DREEnginePool.INSTANCE.getAsset(moduleName);
        if (pooled != null) {
            initHummer(pooled);
            renderHummer(pooled);
            return;
        }
        DREAssetManager.INSTANCE.fetchAsset(moduleName, true, fetched -> {
            ThreadUtils.runOnUiThread(() -> {
                if (destroyed) {
                    return Unit.INSTANCE;
                }
                if (fetched == null) {
                    host.onPageRenderFailed(new RuntimeException("no bundle for " + moduleName));
                } else {
                    initHummer(fetched);
                    renderHummer(fetched);
                }
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    /**
     * Makes the page's context in the host's container, on the bundle's engine; with no bundle (a fetch
     * that found none) the host is told and no context is made.
     */
    public void initHummer(DREAsset asset) {
        if (asset == null) {
            host.onPageRenderFailed(new RuntimeException("no bundle for the page"));
            return;
        }
        this.asset = asset;
        dreContext = DynamicRenderingEngine.createContext(host.getDREContainer(), page != null ? page.url : null,
                asset, null);
        final DREContext context = dreContext;
        context.setRenderCallback(new DREContext.RenderCallback() {
            @Override
            public void onSucceed(JSValue jsPage) {
                host.onPageRenderSucceed(context, jsPage);
            }

            @Override
            public void onFailed(Exception e) {
                host.onPageRenderFailed(e);
            }
        });
        host.initDRERegister(context);
    }

    /**
     * Has the engine run the bundle and render the page in the context, under the context's page id.
     */
    public void renderHummer(DREAsset asset) {
        if (dreContext == null) {
            initHummer(asset);
        }
        if (dreContext == null) {
            return;
        }
        if (page == null && host instanceof DREFragment) {
            page = ((DREFragment) host).page;
        }
        DREEngine engine = dreContext.getMEngine();
        if (page == null || engine == null) {
            host.onPageRenderFailed(new RuntimeException("no page or engine to render"));
            return;
        }
        page.pageId = dreContext.getPageId();
        // The bundle's script runs first (once per engine), then the page is rendered by its registry.
        engine.loadBusinessJs(DREEngine.FROM_DRE_PAGE);
        engine.render(page, dreContext);
    }

    /**
     * The page did not render in time: it is tracked and the host is told.
     */
    public void renderTimeOut() {
        DRETrackerUtilsKt.trackRenderTimeout(page, asset);
        host.onPageRenderFailed(new RuntimeException("render timeout"));
    }

    public DREContext getDREContext() {
        return dreContext;
    }

    public long getDREPageId() {
        return dreContext != null ? dreContext.getPageId() : -1L;
    }

    public DreViewStateHooker getDreViewStateHooker() {
        return dreContext != null ? dreContext.getViewStateHooker() : null;
    }

    /**
     * Whether the host shows its skeleton while the page loads: the page's "useSkeleton" param.
     */
    public boolean useSkeleton() {
        return page != null && page.params != null && Boolean.TRUE.equals(page.params.get("useSkeleton"));
    }

    public Pair<String, Boolean> getCodePushResult() {
        return codePushResult;
    }

    /**
     * The page's scripts handle the back press when their onBack returns true.
     */
    public boolean onBackPressed() {
        JSValue jsPage = dreContext != null ? dreContext.getJsPage() : null;
        if (jsPage == null) {
            return false;
        }
        return Boolean.TRUE.equals(jsPage.syncCallFunction("onBack"));
    }

    /**
     * Nothing is left to do when the host finishes: the page's context goes in onDestroy.
     */
    public void finish() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        InstantModuleManager modules = instantModules();
        if (modules != null) {
            modules.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        InstantModuleManager modules = instantModules();
        if (modules != null) {
            modules.onNewIntent(intent);
        }
    }

    /**
     * A touch down takes the focus (and the keyboard) from the focused view.
     */
    public void onTouchEvent(MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            FocusUtil.clearFocus(host.getHostContext());
        }
    }

    /**
     * Renders the page of the host's intent, on the first show of the view that hosts it.
     */
    public void tryInitializeTab() {
        mTabShouldInit = false;
        initData();
        onCreate(null);
    }

    /**
     * The home screen shows the page again: the page starts and resumes.
     */
    public void homePageAppear() {
        onStart();
        onResume();
    }

    /**
     * The home screen hides the page: the page pauses and stops.
     */
    public void homePageDisappear() {
        onPause();
        onStop();
    }

    public void onStart() {
        if (dreContext != null) {
            dreContext.onStart();
        }
    }

    public void onResume() {
        if (dreContext != null) {
            dreContext.onResume();
        }
    }

    public void onPause() {
        if (dreContext != null) {
            dreContext.onPause();
        }
    }

    public void onStop() {
        if (dreContext != null) {
            dreContext.onStop();
        }
    }

    public void onAppInBackground() {
        if (dreContext != null) {
            dreContext.onAppInBackground();
        }
    }

    public void onAppInForeground() {
        if (dreContext != null) {
            dreContext.onAppInForeground();
        }
    }

    public void onDestroy() {
        destroyed = true;
        if (dreContext != null) {
            dreContext.onDestroy();
            dreContext = null;
        }
    }

    private InstantModuleManager instantModules() {
        DREEngine engine = dreContext != null ? dreContext.getMEngine() : null;
        return engine != null ? engine.getInstantModuleManager() : null;
    }
}
