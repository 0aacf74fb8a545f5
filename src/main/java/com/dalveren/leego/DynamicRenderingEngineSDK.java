package com.dalveren.leego;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.dalveren.leego.debug.plugin.IHermesDebugger;
import com.dalveren.leego.debug.plugin.IV8Debugger;
import com.dalveren.leego.dre.base.bean.DREImpressionData;
import com.dalveren.leego.dre.base.DREHelper;
import com.dalveren.leego.instantmodule.DREInstantModuleRegister;
import com.dalveren.leego.js.core.instantmodule.InstantModuleRegistry;
import com.dalveren.leego.packagemanager.DREAssetManager;
import com.dalveren.leego.packagemanager.DREAssetsConstants;
import com.dalveren.leego.packagemanager.DREHermesAdapter;
import com.dalveren.leego.pool.DREEnginePool;
import com.dalveren.leego.render.RenderDelegate;

/**
 * The engine's process-wide set-up: the application context, the host's config and the bundle
 * (asset) manager, which starts fetching and installing the bundles the config names.
 */
public class DynamicRenderingEngineSDK {

    public static Context appContext;

    /**
     * Impressions counted on the native side (and by the bridge) for each page id, compared with
     * the script's own count when an engine is destroyed.
     */
    public static final Map<String, DREImpressionData> impressionEventMap = new ConcurrentHashMap<>();

    /**
     * Registers the config (the default namespace's when none is given), points the bundle cache at
     * its bundleCachePath (the app's files dir "dre" when unset), hands the asset manager the
     * config's data provider, downloader and item-card parser, and starts it; adds the engine's
     * instant modules to the registry.
     */
    public static void init(Context context, DREConfig dreConfig) {
        appContext = context.getApplicationContext();
        DREHelper.INSTANCE.init(appContext);
        DREConfigManager.INSTANCE.setAppContext(appContext);
        DREConfigManager.addHummerConfig(dreConfig);
        DREConfig config = dreConfig != null ? dreConfig : DREConfigManager.getHummerConfig(null);
        if (TextUtils.isEmpty(config.bundleCachePath)) {
            config.bundleCachePath = appContext.getFilesDir().getAbsolutePath() + "/dre";
        }
        DREAssetsConstants.INSTANCE.setBundleCachePath(config.bundleCachePath);
        DREHermesAdapter.setHermesAdapter(config.getHermesAdapter());
        DREAssetManager.INSTANCE.setDREAssetDataProvider(config.getAssetDataProvider());
        DREAssetManager.INSTANCE.setDREAssetDownloader(config.getAssetDownloader());
        DREAssetManager.INSTANCE.setItemCardAssetParser(config.getItemCardAssetParser());
        DREAssetManager.INSTANCE.startUp((Application) appContext);
        DREEnginePool.INSTANCE.registerAppLifecycle(appContext);
        InstantModuleRegistry.INSTANCE.addInstantModuleRegister(DREInstantModuleRegister.INSTANCE);
        RenderDelegate.getRenderFactory().init(appContext, config);
    }

    /** Starts the engine with the default config unless it has been started already. */
    public static void init(Context context) {
        if (appContext == null) {
            init(context, new DREConfig.Builder().build());
        }
    }

    private static int jsEngineType;
    private static IHermesDebugger hermesDebugger;
    private static int hermesDebuggerReportPort;
    private static IV8Debugger v8Debugger;

    /** Every engine type runs here: scripts go to the JVM runtime that stands for the native engines. */
    public static boolean isSupport(Context context, int jsEngineType) {
        return true;
    }

    public static void setJsEngine(int jsEngineType) {
        DynamicRenderingEngineSDK.jsEngineType = jsEngineType;
    }

    public static void initHermesDebugger(IHermesDebugger debugger) {
        hermesDebugger = debugger;
    }

    public static void initHermesDebugger(IHermesDebugger debugger, int reportPort) {
        hermesDebugger = debugger;
        hermesDebuggerReportPort = reportPort;
    }

    public static void initV8Debugger(IV8Debugger debugger) {
        v8Debugger = debugger;
    }

    public static IHermesDebugger getHermesDebugger() {
        return hermesDebugger;
    }

    public static IV8Debugger getV8Debugger() {
        return v8Debugger;
    }

    /** Releases every engine the pool holds and forgets the pages' impression counts. */
    public static void release() {
        DREEnginePool.INSTANCE.clearCachedEngines();
        impressionEventMap.clear();
    }
}
