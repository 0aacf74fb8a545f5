/*
 * Offers static entry points that mostly forward to DynamicRenderingEngineSDK, with preload wiring
 * added on top. init must run first: after SDK setup it installs a PreloadManager creator that
 * returns DREPreloaderImpl, so later PreloadManager.preload calls build that type. preload fetches
 * the search bundle's asset and either preloads at once or waits for a matching asset update.
 * clearEngines empties the engine pool's cache and reports the counts.
 */
package com.dalveren.leego;

import android.content.Context;
import android.os.Trace;

import androidx.annotation.NonNull;

import com.dalveren.leego.adapter.packagermanager.model.DREAsset;
import com.dalveren.leego.context.DREContext;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.context.jsc.JSCDREContext;
import com.dalveren.leego.debug.DRETestController;
import com.dalveren.leego.debug.plugin.IHermesDebugger;
import com.dalveren.leego.debug.plugin.IV8Debugger;
import com.dalveren.leego.js.core.util.DebugUtil;
import com.dalveren.leego.packagemanager.AssetUpdateListener;
import com.dalveren.leego.packagemanager.BaseAssetUpdateListener;
import com.dalveren.leego.packagemanager.DREAssetManager;
import com.dalveren.leego.pool.DREEnginePool;
import com.dalveren.leego.render.style.DRELayout;
import com.dalveren.leego.utils.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DynamicRenderingEngine {

    private static boolean isShowTag;

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, DREConfig dreConfig) {
        DynamicRenderingEngineSDK.init(context, dreConfig);
        //设置预加载器构造器
        PreloadManager.INSTANCE.setPreloaderCreator(new PreloadManager.PreloaderCreator() {
            @NonNull
            @Override
            public DREPreloader create(Context context, @NonNull String name) {
                return new DREPreloaderImpl(context, name);
            }
        });
        DRETestController.INSTANCE.initIfNeed(context);
    }

    public static boolean isSupport(Context context, int jsEngineType) {
        return DynamicRenderingEngineSDK.isSupport(context, jsEngineType);
    }

    public static void setJsEngine(int jsEngineType) {
        DynamicRenderingEngineSDK.setJsEngine(jsEngineType);
    }

    public static void initHermesDebugger(IHermesDebugger hermesDebugger) {
        DynamicRenderingEngineSDK.initHermesDebugger(hermesDebugger);
    }

    public static void initHermesDebugger(IHermesDebugger hermesDebugger, int reportPort) {
        DynamicRenderingEngineSDK.initHermesDebugger(hermesDebugger, reportPort);
    }

    public static void initV8Debugger(IV8Debugger v8Debugger) {
        DynamicRenderingEngineSDK.initV8Debugger(v8Debugger);
    }

    public static void initHummerComponents(DREEngine dreEngine) {
    }

    public static IV8Debugger getV8Debugger() {
        return DynamicRenderingEngineSDK.getV8Debugger();
    }

    public static IHermesDebugger getHermesDebugger() {
        return DynamicRenderingEngineSDK.getHermesDebugger();
    }

    /**
     * Tags are shown whenever the build is not public, and in a public build only when isShow is
     * true. For isPublic true and isShow false, the flag becomes false.
     */
    public static void setEnvFlag(boolean isPublic,boolean isShow){
        isShowTag = !isPublic||isShow;
        DebugUtil.setForPublic(isPublic);
    }

    public static boolean isShowTag(){
        return isShowTag;
    }

    public static DREContext createContext(DRELayout layout, String templateStr, DREAsset dreAsset,
                                           DREEngine dreEngine) {
        // Always builds a JSCDREContext, whatever JS engine type was chosen through setJsEngine.
        return new JSCDREContext(layout, templateStr, dreAsset, dreEngine);
    }

    public static void preload() {
        preloadSinglePage("searchModule", "PRE_SEARCH");
    }

    public static void release() {
        DynamicRenderingEngineSDK.release();
    }

    private static void preloadSinglePage(String bundleName, String nativeScene) {
        // When the asset is already available, the preload runs inside this callback. Otherwise a
        // listener is added that starts it on a later successful update whose module name matches
        // the bundle name ignoring case, so "SearchModule" also matches.
        DREAssetManager.INSTANCE.fetchAsset(bundleName, false, new Function1<DREAsset, Unit>() {

            @Override
            public Unit invoke(DREAsset dreAsset) {
                if (dreAsset != null) {
                    // The systrace section wraps only the PreloadManager call. It is opened and
                    // closed only in debuggable builds, which keeps begin and end paired.
                    if (DebugUtil.isDebuggable()) {
                        Trace.beginSection("DRE preload");
                    }

                    PreloadManager.INSTANCE.preload(bundleName);

                    if (DebugUtil.isDebuggable()) {
                        Trace.endSection();
                    }
                } else {
                    ToastUtils.showIfNotPublic("DRE preload waiting remote bundle");
                    DREAssetManager.INSTANCE.addAssetUpdateListener(new BaseAssetUpdateListener() {

                        @Override
                        public void onAssetUpdateSuccess(@NonNull DREAsset dreAsset, AssetUpdateListener.UpdateSuccessParam updateSuccessParam) {
                            // Updates for other modules are ignored, and each matching success
                            // calls PreloadManager.preload again.
                            if (bundleName.equalsIgnoreCase(dreAsset.getModuleName())) {
                                if (DebugUtil.isDebuggable()) {
                                    Trace.beginSection("DRE preload");
                                }

                                PreloadManager.INSTANCE.preload(bundleName);

                                if (DebugUtil.isDebuggable()) {
                                    Trace.endSection();
                                }
                            }
                        }
                    });
                }

                // Returning null is how this Java callback satisfies the Kotlin Unit return type.
                return null;
            }
        });
    }

    public static void clearEngines() {
        DREEnginePool dreEnginePool = DREEnginePool.INSTANCE;
        // The counts taken before and after clearCachedEngines show how many engines the clear
        // removed. For example, 5 before and 2 now means three were dropped.
        int engineCountBefore = dreEnginePool.getEngineCount();
        dreEnginePool.clearCachedEngines();
        int engineCountAfter = dreEnginePool.getEngineCount();
        ToastUtils.showIfNotPublic("clear: count before " + engineCountBefore + " -> now " + engineCountAfter);
    }

}
