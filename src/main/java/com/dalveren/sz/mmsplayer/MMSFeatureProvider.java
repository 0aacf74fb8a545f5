/*
 * Plugs the media player feature into app startup. It initializes the player library, registers
 * the React Native packages, mirrors foreground and background state into a static flag, and
 * handles other lifecycle callbacks. Player-library initialization can be triggered from both init
 * and the SDK-init callback. The endpoint_fix_select_format flag, re-read in each, decides whether
 * sHasInit turns the second call into a no-op or whether the SDK-init callback only starts
 * EndpointService. initMmsPlayerLibrary reads more config flags, registers a cloud-config listener
 * that schedules a player-pool backup, and dispatches a task through the ANR-aware executor
 * policy.
 */
package com.dalveren.sz.mmsplayer;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;

import com.facebook.react.ReactPackage;
import com.garena.reactpush.util.ExecutorUtils;
import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy;
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread;
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors;
import com.dalveren.app.ui.home.native_home.cell.virtualview.PlayerPoolBackupTask;
import com.dalveren.base.BaseAppProvider;
import com.dalveren.base.app.AppLifecycleListener;
import com.dalveren.base.react.ReactProvider;
import com.dalveren.base.shopeesdk.ShopeeSdkListener;
import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.endpoint.endpointservice.EndpointService;
import com.dalveren.sz.endpoint.endpointservice.manager.EndpointServiceManager;
import com.dalveren.sz.loadtask.domainip.DomainIpLoader;
import com.dalveren.sz.mmsimagerender.view360_rn.View360ReactPackage;
import com.dalveren.sz.mmsimageurlrn.ImgUrlReactPackage;
import com.dalveren.sz.mmsplayer.models.DataRefreshListener;
import com.dalveren.sz.mmsplayer.player.exoplayer.ExoPlayerPool;
import com.dalveren.sz.mmsplayercommon.cloud.CloudConfigManager;
import com.dalveren.sz.mmsplayercommon.cloud.listener.CloudConfigListener;
import com.dalveren.sz.mmsplayercommon.util.LogUtil;
import com.dalveren.sz.mmsplayercommon.util.PlayerConfigUtil;
import com.dalveren.sz.szthreadkit.executor.ThreadExecutors;
import com.dalveren.video.feedvideolibrary.rn.FeedVideoReactPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class MMSFeatureProvider extends BaseAppProvider implements ReactProvider, AppLifecycleListener, ShopeeSdkListener {

    private static final String TAG = "MMSFeatureProvider";

    /**
     * Guards initMmsPlayerLibrary so it runs once across init and onShopeeSdkInit, including when
     * endpoint_fix_select_format changes between the two calls.
     */
    private static final AtomicBoolean sHasInit = new AtomicBoolean(false);


    @Override
    public void init(@NotNull Application application) {
        super.init(application);
        LogUtil.info(TAG, "init");
        // Sets the static EndpointService flag from config, defaulting to false; the SDK-init
        // callback overwrites it with a fresh read.
        EndpointService.selectFormatEnabled = Boolean.parseBoolean(PlayerConfigUtil.getString("endpoint_fix_select_format", "false"));
        // With the flag on, compareAndSet lets only the first of init and the SDK-init callback
        // run initialization. With it off, initialization runs here unconditionally and sHasInit
        // is set, so a later flag-on SDK-init callback skips it. Example: off here and on later
        // gives one run here; on here and off later gives one run here plus
        // EndpointService.start() later.
        if (EndpointService.selectFormatEnabled) {
            if (sHasInit.compareAndSet(false, true)) {
                initMmsPlayerLibrary();
            }
        } else {
            sHasInit.set(true);
            initMmsPlayerLibrary();
        }
    }

    @Override
    public void onAppInBackground() {
        try {
            Context appContext = MmsPlayerInitializer.appContext;
            // marks the app as in background
            androidx.viewpager2.a.k = false;
        } catch (Throwable e) {
            // Any Throwable is logged and not rethrown, so the lifecycle callback always returns
            // normally; the foreground handler below does the same.
            LogUtil.error(e, "onAppInBackground error");
        }
        Thread.currentThread().getName();
    }

    @Override
    public void onAppInForeground() {
        try {
            Context appContext = MmsPlayerInitializer.appContext;
            // marks the app as in foreground
            androidx.viewpager2.a.k = true;
        } catch (Throwable e) {
            LogUtil.error(e, "onAppInForeground error");

        }
        Thread.currentThread().getName();
    }

    @Override
    @NotNull
    public List<ReactPackage> provideReactPackages() {
        // Copied into an ArrayList so the returned list can grow, which the fixed-size
        // Arrays.asList view cannot.
        List<ReactPackage> pkgList = new ArrayList<>(Arrays.asList(
                new MmsPlayerReactPackage(),
                new FeedVideoReactPackage(),
                new ImgUrlReactPackage(),
                new View360ReactPackage()));
        return pkgList;
    }

    @Override
    public void onShopeeSdkInit() {
        Thread.currentThread().getName();
        EndpointService.selectFormatEnabled = Boolean.parseBoolean(PlayerConfigUtil.getString("endpoint_fix_select_format", "false"));
        if (EndpointService.selectFormatEnabled) {
            if (sHasInit.compareAndSet(false, true)) {
                initMmsPlayerLibrary();
            }
        } else {
            // With the flag off, this callback does not initialize the player library; it only
            // starts the endpoint service and logs any exception together with the SDK info.
            try {
                EndpointService.getInstance().start();
            } catch (Exception throwable) {
                LogUtil.error(throwable, "mms onShopeeSdkInit + " + MmsPlayerInitializer.getSdkInfo());
            }
        }
    }

    @Override
    public void onWarmUpHeavyObjects() {
        // A failure to register the refresh listener is swallowed, so DomainIpLoader still
        // initializes.
        try {
            EndpointServiceManager.getInstance().addDataRefreshListener(new DataRefreshListener());
        } catch (Throwable t) {
            // warm-up failures are ignored
        }
        DomainIpLoader.INSTANCE.init();
        Thread.currentThread().getName();
    }

    @Override
    public void onHomePageRendered() {

    }

    @Override
    public void onPostLaunchTask() {
        Thread.currentThread().getName();

    }

    private void initMmsPlayerLibrary() {
        MmsPlayerInitializer.init(app);
        // The flag is stored on MmsPlayerInitializer; when it is true, EndpointInitializer is not
        // run here.
        boolean initWithOpt = Boolean.parseBoolean(PlayerConfigUtil.getString("android_video_player_initwith_opt", "false"));
        MmsPlayerInitializer.initWithOpt = initWithOpt;

        if (!initWithOpt) {
            // The default -1, and any value of 0 or below, leave endpointFixEnabled false. The
            // flag is set before the EndpointInitializer.init call.
            int endpointFix = PlayerConfigUtil.getInt("mms_player_endpoint_fix", -1);
            EndpointInitializer.endpointFixEnabled = endpointFix > 0;
            EndpointInitializer.init(app);
        }

        ConcurrentHashMap<String, String> soPathMap = MmsSoInitializer.soPathMap;
        // Native libraries are initialized only when mms_player_init_so is positive; the default
        // of 0 skips this.
        if (PlayerConfigUtil.getInt("mms_player_init_so", 0) > 0) {
            MmsSoInitializer.initSo();
        }
        CloudConfigListener cloudConfigListener = () -> {
            ExoPlayerPool pool = ExoPlayerPool.getInstance();
            int buildOptiToggle = PlayerConfigUtil.getInt("mms_player_toggle_build_opti", 0);
            // hasPreparedPlayer is set before the task is submitted, so a later cloud-config
            // callback finds it set and takes the else branch.
            if (buildOptiToggle > 0 && !pool.hasPreparedPlayer) {
                pool.hasPreparedPlayer = true;
                LogUtil.info("PlayerPool", "backupPlayerListIfNeed, currentTime = " + System.currentTimeMillis());
                AbstractExecutorService service = ThreadExecutors.getDefaultExecutor();
                PlayerPoolBackupTask backupTask = new PlayerPoolBackupTask(pool, buildOptiToggle, 2);
                // The ANR policy chooses between the global executor and the default executor.
                if (AnrExecutionPolicy.useGlobalExecutor(backupTask, service)) {
                    GlobalExecutors.executor.submit(backupTask);
                } else {
                    service.submit(backupTask);
                }
            } else {
                LogUtil.info("PlayerPool", "backupPlayerListIfNeed, toggle is off or hasPreparedPlayer");
            }
        };
        CloudConfigManager.listeners.add(cloudConfigListener);
        LogUtil.info("CloudConfig", "init");

        // The task is dispatched in this order: to the global executor when the policy selects it;
        // otherwise, if the ANR looper thread is enabled and ready, as a post to its handler
        // wrapping the executor and task; otherwise by direct execution on this pool.
        ThreadPoolExecutor executorService = ExecutorUtils.getThreadPoolExecutor();
        Runnable task = com.facebook.appevents.suggestedevents.a.i;
        if (AnrExecutionPolicy.useGlobalExecutor(task, executorService)) {
            GlobalExecutors.executor.execute(task);
            return;
        }
        if (AnrLooperThread.isEnabled() && AnrLooperThread.isReady()) {
            try {
                HandlerThread looperThread = AnrLooperThread.looperThread;
                AnrLooperThread.handler.post(new AnrExecutionPolicy.AnrPostRunnable(executorService, task));
            } catch (Throwable throwable) {
                throwable.getMessage();
                HandlerThread looperThread = AnrLooperThread.looperThread;
                try {
                    if (AnrExecutionPolicy.useGlobalExecutor(task, executorService)) {
                        GlobalExecutors.executor.execute(task);
                        return;
                    }
                    executorService.execute(task);
                } catch (Throwable e) {
                    HandlerThread fallbackThread = AnrLooperThread.looperThread;
                    ApmLogger.getInstance().record(e);
                }
            }
            // Returning here skips the direct-execution block below, so the task is not submitted
            // a second time after the post or its fallback.
            return;
        }
        try {
            if (AnrExecutionPolicy.useGlobalExecutor(task, executorService)) {
                GlobalExecutors.executor.execute(task);
                return;
            }
            executorService.execute(task);
        } catch (Throwable throwable) {
            HandlerThread looperThread = AnrLooperThread.looperThread;
            ApmLogger.getInstance().record(throwable);
        }
    }
}
