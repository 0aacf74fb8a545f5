/*
 * Sets up the live wrapper module for the host app and hands it React Native and web bridge
 * packages. init brings up the runtime's storage, network, tracker and router. onPostLaunchTask
 * then, outside lite mode, syncs NTP time, fetches A/B config, may preload and may report
 * autofullscreen once; it also either prepares the live tab or preloads the service router. React
 * packages and view managers come in two parallel API flavours, and the web bridge modules bind to
 * a given activity. A pending live-tab context in LiveTabContextHolder is consumed once by
 * prepareLSTab.
 */
package com.dalveren.live.livewrapper.provider;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.garena.android.appkit.thread.ThreadManager;
import com.dalveren.base.BaseModule;
import com.dalveren.base.app.AppLifecycleListener;
import com.dalveren.base.react.ReactPackageProvider;
import com.dalveren.base.react.ReactPackageProviderV2;
import com.dalveren.base.react.ReactViewManagerProvider;
import com.dalveren.base.react.ReactViewManagerProviderV2;
import com.dalveren.base.web.WebBridgeProvider;
import com.dalveren.live.livewrapper.LiveWrapperRuntime;
import com.dalveren.live.livewrapper.abtest.AbTestConfig;
import com.dalveren.live.livewrapper.autofullscreen.AutoFullscreenConfig;
import com.dalveren.live.livewrapper.bridge.web.LiveRoomWebModule;
import com.dalveren.live.livewrapper.bridge.web.LiveWebNavigationModule;
import com.dalveren.live.livewrapper.bridge.web.TmsWebTrackingModule;
import com.dalveren.live.livewrapper.defaultlivetab.DefaultLiveTabState;
import com.dalveren.live.livewrapper.network.preload.LivePreloader;
import com.dalveren.live.livewrapper.rn.LiveReactPackage;
import com.dalveren.live.livewrapper.rn.LiveReactPackageV2;
import com.dalveren.live.livewrapper.rn.livevideo.LiveVideoViewManager;
import com.dalveren.live.livewrapper.rn.livevideo.LiveVideoViewManagerV2;
import com.dalveren.live.livewrapper.servicerouter.ServiceRouter;
import com.dalveren.live.livewrapper.szntp.NtpSyncManager;
import com.dalveren.live.livewrapper.szntp.NtpSyncWorker;
import com.dalveren.live.livewrapper.tracker.LiveTracker;
import com.dalveren.live.livewrapper.tracker.TrackingCompat;
import com.dalveren.live.livewrapper.utils.LiveEnvUtils;
import com.dalveren.live.livewrapper.utils.LiveSetupUtils;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.sztrackingkit.entity.UpLoadEventEntity;
import com.dalveren.web.sdk.bridge.internal.WebBridgeModule;
import com.dalveren.web.sdk.bridge.internal.WebBridgePackage;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveWrapperProvider extends BaseModule
	implements ReactPackageProvider, ReactPackageProviderV2, ReactViewManagerProvider, ReactViewManagerProviderV2,
	WebBridgeProvider, AppLifecycleListener {

	/**
	 * Optional hook checked at the top of most methods here; when it claims a call, the method
	 * returns the hook's result and skips its own body.
	 */
	public static IAFz3z perfEntry;

	@Override
	public void init(@NonNull Application application) {
		// When the hook takes over, init returns before super.init and all runtime setup below.
		if (ShPerfC.checkNotNull(perfEntry)
			&& ShPerfC.on(new Object[]{application}, this, perfEntry, false, 2, new Class[]{Application.class}, void.class)) {
			ShPerfC.perf(new Object[]{application}, this, perfEntry, false, 2, new Class[]{Application.class}, void.class);
			return;
		}
		super.init(application);
		String tag = LiveWrapperRuntime.TAG;
		// A null argument leaves any application already stored in the runtime in place instead of
		// clearing it.
		if (application != null) {
			LiveWrapperRuntime.application = application;
		}
		// provideReactPackages and provideReactPackagesV2 repeat these four calls, so those paths
		// set up the runtime even if init has not run.
		LiveWrapperRuntime.initStorage();
		LiveWrapperRuntime.initNetwork();
		LiveWrapperRuntime.initTracker();
		LiveWrapperRuntime.initRouter();
		// Only setup and warm-up are guarded; their failures go to printStackTrace and init still
		// returns normally, while the four init calls above can throw out of init.
		try {
			LiveSetupUtils.init();
			LiveWrapperRuntime.warmUp();
		} catch (Throwable e) {
			printStackTrace(e);
		}
	}

	@Override
	public void onAppInForeground() {
	}

	@Override
	public void onAppInBackground() {
		if (ShPerfC.checkNotNull(perfEntry)
			&& ShPerfC.on(new Object[0], this, perfEntry, false, 5, new Class[0], void.class)) {
			ShPerfC.perf(new Object[0], this, perfEntry, false, 5, new Class[0], void.class);
			return;
		}
		// The tab state has its own hook, so this step can be skipped even when this method's hook
		// did not claim the call.
		DefaultLiveTabState tabState = DefaultLiveTabState.INSTANCE;
		if (!ShPerfA.perf(new Object[0], tabState, DefaultLiveTabState.perfEntry, false, 6,
			new Class[0], void.class).on) {
			try {
				// A background time is stored only once the tab has an enter time: -1 skips the
				// write, 0 or more stores it. elapsedRealtime is monotonic, so wall-clock changes
				// don't affect it.
				if (tabState.getLastEnterTime() >= 0L) {
					LiveWrapperRuntime.getStorage().getLiveTabStore().setLastBackgroundTime(SystemClock.elapsedRealtime());
				}
			} catch (Throwable ignored) {
				// ignore
			}
		}
	}

	@Override
	public void onHomePageRendered() {
		// no-op
	}

	@Override
	public void onWarmUpHeavyObjects() {
		// Unlike most methods here, this reads the hook decision from the model returned by
		// ShPerfA.perf rather than calling checkNotNull first.
		if (ShPerfA.perf(new Object[0], this, perfEntry, false, 9, new Class[0], void.class).on) {
			return;
		}
		LiveWrapperRuntime.warmUp();
	}

	/**
	 * Prepares the live tab with the pending context, either directly on the calling thread or,
	 * when preloadService is true, posted through ThreadManager.
	 */
	private void prepareLSTab(boolean preloadService) {
		// The boolean argument is passed to the hook as a Byte of 1 or 0.
		if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{new Byte(preloadService ? (byte) 1 : (byte) 0)}, this,
			perfEntry, false, 10, new Class[]{boolean.class}, void.class)[0]) {
			return;
		}
		Reference contextRef = LiveTabContextHolder.contextRef;
		// The reference may be unset or its referent already cleared; both cases give a null
		// context.
		Context context = contextRef == null ? null : (Context) contextRef.get();
		// The pending context is consumed only once
		LiveTabContextHolder.contextRef = null;
		if (context == null) {
			return;
		}
		// Services are registered only when no router exists yet, and the router is read again
		// afterwards so a router created by registration is used.
		if (LiveWrapperRuntime.getServiceRouter() == null) {
			LiveSetupUtils.registerServices();
		}
		LiveSetupUtils.prepare();
		final ServiceRouter router = LiveWrapperRuntime.getServiceRouter();
		if (router == null) {
			return;
		}
		if (preloadService) {
			// The lambda captures router and context, which must stay effectively final for this
			// to compile.
			ThreadManager.getInstance().post(() -> prepareLiveTabOnThread(router, context));
		} else {
			router.prepareLiveTab(context);
		}
	}

	@Override
	public void onPostLaunchTask() {
		if (ShPerfC.checkNotNull(perfEntry)
			&& ShPerfC.on(new Object[0], this, perfEntry, false, 8, new Class[0], void.class)) {
			ShPerfC.perf(new Object[0], this, perfEntry, false, 8, new Class[0], void.class);
			return;
		}
		try {
			// Lite mode skips time sync, A/B fetching, preloading and the report, but the live-tab
			// step further down still runs.
			if (!LiveEnvUtils.isLiteMode()) {
				Application application = LiveWrapperRuntime.getApplication();
				if (application != null) {
					// The manager and the worker are both synced with the same application and a
					// true flag.
					NtpSyncManager.getInstance(application).sync(application, true);
					NtpSyncWorker.getInstance(application).sync(application, true);
				}
				// Config and experiments are fetched before isPreloadEnabled is read.
				AbTestConfig.fetchConfig();
				AbTestConfig.fetchExperiments();
				if (AbTestConfig.isPreloadEnabled()) {
					LivePreloader.preload();
				}

				boolean report_home_autofullscreen = false;
				// compareAndSet runs before the enabled check, so the first pass sets the flag
				// even when autofullscreen is off. First call disabled: flag set, no report. Later
				// call enabled: compareAndSet fails, still no report.
				if (hasReport.compareAndSet(false, true)
					&& AutoFullscreenConfig.isEnabled()) {
					report_home_autofullscreen = true;
				}
				if (report_home_autofullscreen) {
					final UpLoadEventEntity upLoadEventEntity = LiveTracker.createEvent("performance");
					upLoadEventEntity.setTarget_type("home_call_up_live_code");
					// The event is sent with an empty JSON payload.
					LiveTracker.report(upLoadEventEntity, new com.google.gson.JsonObject());
				}
			}
			// This only peeks at the pending context. With none, the service router preload is
			// posted; otherwise prepareLSTab(false) consumes the context and prepares the tab
			// synchronously.
			Reference contextRef = LiveTabContextHolder.contextRef;
			if ((contextRef == null ? null : (Context) contextRef.get()) == null) {
				ThreadManager.getInstance().post(() -> preloadServiceRouter());
			} else {
				prepareLSTab(false);
			}

		} catch (Throwable e) {
			printStackTrace(e);
		}
	}

	@NonNull
	@Override
	public List<ReactPackage> provideReactPackages() {
		if (ShPerfC.checkNotNull(perfEntry)
			&& ShPerfC.on(new Object[0], this, perfEntry, false, 11, new Class[0], List.class)) {
			return (List) ShPerfC.perf(new Object[0], this, perfEntry, false, 11, new Class[0], List.class);
		}
		// The runtime is initialised here as well, so the React package can be provided before or
		// without init.
		LiveWrapperRuntime.initStorage();
		LiveWrapperRuntime.initNetwork();
		LiveWrapperRuntime.initTracker();
		LiveWrapperRuntime.initRouter();
		ArrayList<ReactPackage> packages = new ArrayList<>();
		packages.add(new LiveReactPackage());
		return packages;
	}

	@NonNull
	@Override
	public List<com.facebook.shopee.react.ReactPackage> provideReactPackagesV2() {
		// The hook decision comes back as a model: on says the hook handled the call, and result
		// holds the list to return.
		AFz2aModel model = ShPerfA.perf(new Object[0], this, perfEntry, false, 12, new Class[0], List.class);
		if (model.on) {
			return (List) model.result;
		}
		LiveWrapperRuntime.initStorage();
		LiveWrapperRuntime.initNetwork();
		LiveWrapperRuntime.initTracker();
		LiveWrapperRuntime.initRouter();
		ArrayList<com.facebook.shopee.react.ReactPackage> packages = new ArrayList<>();
		packages.add(new LiveReactPackageV2());
		return packages;
	}

	@NonNull
	@Override
	public List<ViewManager<?, ?>> provideReactViewManagers(@NonNull ReactApplicationContext reactContext) {
		IAFz3z entry = perfEntry;
		if (entry != null) {
			// ShPerfB returns an array whose first element is the Boolean decision and whose
			// second is the result.
			Object[] result = ShPerfB.perf(new Object[]{reactContext}, this, entry, false, 13,
				new Class[]{ReactApplicationContext.class}, List.class);
			if ((Boolean) result[0]) {
				return (List) result[1];
			}
		}
		ArrayList<ViewManager<?, ?>> modules = new ArrayList<>();
		modules.add(new LiveVideoViewManager());

		return modules;
	}

	@NonNull
	@Override
	public List<com.facebook.shopee.react.uimanager.ViewManager<?, ?>>
	provideReactViewManagersV2(@NonNull com.facebook.shopee.react.bridge.ReactApplicationContext context) {
		if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{context}, this, perfEntry, false, 14,
			new Class[]{com.facebook.shopee.react.bridge.ReactApplicationContext.class}, List.class)) {
			return (List) ShPerfC.perf(new Object[]{context}, this, perfEntry, false, 14,
				new Class[]{com.facebook.shopee.react.bridge.ReactApplicationContext.class}, List.class);
		}
		ArrayList<com.facebook.shopee.react.uimanager.ViewManager<?, ?>> modules = new ArrayList<>();
		modules.add(new LiveVideoViewManagerV2());

		return modules;
	}

	@NonNull
	@Override
	public List<WebBridgePackage> provideWebBridgePackages(@NonNull Activity activity) {
		AFz2aModel model = ShPerfA.perf(new Object[]{activity}, this, perfEntry, false, 15, new Class[]{Activity.class},
			List.class);
		if (model.on) {
			return (List) model.result;
		}
		ArrayList<WebBridgePackage> packages = new ArrayList<>();
		// The anonymous package has its own static perfEntry, separate from the outer class's
		// field.
		packages.add(new WebBridgePackage() {
			public static IAFz3z perfEntry;

			@Override
			public List<WebBridgeModule> getModules() {
				IAFz3z entry = perfEntry;
				if (entry != null) {
					Object[] result = ShPerfB.perf(new Object[0], this, entry, false, 1, new Class[0], List.class);
					if ((Boolean) result[0]) {
						return (List) result[1];
					}
				}
				ArrayList<WebBridgeModule> modules = new ArrayList<>();
				// Each getModules call builds new modules bound to the captured activity.
				modules.add(new LiveRoomWebModule(activity));
				modules.add(new LiveWebNavigationModule(activity));

				boolean tmsTrackingAvailable = true;
				// When the TrackingCompat hook claims the call, its boolean decides alone whether
				// the TMS module is added.
				AFz2aModel trackingModel = ShPerfA.perf(new Object[]{activity}, null,
					TrackingCompat.perfEntry, true, 3, new Class[]{Context.class},
					boolean.class);
				if (trackingModel.on) {
					tmsTrackingAvailable = (Boolean) trackingModel.result;
				} else if (TrackingCompat.isTmsTrackingEnabled(activity)) {
					try {
						// Any Throwable from loading the class, not just ClassNotFoundException,
						// marks tracking unavailable.
						Class.forName("com.minghong.tmstracking.TMSTrackingManager");
					} catch (Throwable ignored) {
						tmsTrackingAvailable = false;
					}
				} else {
					tmsTrackingAvailable = false;
				}
				if (tmsTrackingAvailable) {
					modules.add(new TmsWebTrackingModule(activity));
				}

				return modules;
			}
		});

		return packages;
	}

	/**
	 * Runs on a ThreadManager post. It does nothing without a router, and any failure in preload
	 * is swallowed so it never reaches the posting thread.
	 */
	private static void preloadServiceRouter() {
		if (ShPerfA.perf(new Object[0], null, perfEntry, true, 3, new Class[0], void.class).on) {
			return;
		}
		try {
			ServiceRouter router = LiveWrapperRuntime.getServiceRouter();
			if (router != null) {
				router.preload();
			}
		} catch (Throwable ignored) {
			// ignore
		}
	}

	/**
	 * Runs on the thread ThreadManager posts to, with the router and context captured in
	 * prepareLSTab.
	 */
	private static void prepareLiveTabOnThread(ServiceRouter router, Context context) {
		IAFz3z entry = perfEntry;
		if (entry != null && (Boolean) ShPerfB.perf(new Object[]{router, context}, null, entry, true, 4,
			new Class[]{ServiceRouter.class, Context.class}, void.class)[0]) {
			return;
		}
		router.prepareLiveTab(context);
	}

	// Stack traces are intentionally suppressed
	public static void printStackTrace(Throwable t) {
	}

	/**
	 * Shared by every onPostLaunchTask call in the process; once set it is never cleared, so the
	 * autofullscreen report can be sent at most once.
	 */
	private static AtomicBoolean hasReport = new AtomicBoolean(false);
}
