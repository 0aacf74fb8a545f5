/*
 * Sets up the player SDK's warm-up inside an Android app provider. init stores the application
 * context for later, and onWarmUpHeavyObjects schedules a native library load 5 s later. Callers
 * pass work to checkAndRunWarmup, which either returns true at once or, through the ANR-aware
 * dispatcher, queues the work in callbackMap under the class lock. The first queued call loads
 * FFmpeg, sizes MMCHandlerThreadPool from an experiment value and installs a plugin whose
 * completion runs runnableWarmUpDone. That runs every queued callback, each waiting for the pool
 * threads' loopers before the caller's work, and then sets warmStatus to DONE.
 */
package com.dalveren;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.velviria.player.utils.MMCHandlerThreadPool;
import com.velviria.player.utils.MMCSPABTestUtilsV2;
import com.velviria.player.utils.MMCStatus;
import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy;
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread;
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors;
import com.dalveren.base.BaseAppProvider;
import com.dalveren.base.app.AppLifecycleListener;
import com.dalveren.core.context.BaseContext;
import com.dalveren.liveplayersdk.LivePlayerLoader;
import com.dalveren.sz.cpu.executor.CpuExecutorProvider;
import com.dalveren.sz.ffmpeg.FFmpegSingleLibrary;
import com.dalveren.sz.ffmpeg.FfmpegLibrary;
import com.dalveren.sz.loguploader.LogUploaderConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@Keep
public class MMCPlayerSDKProvider extends BaseAppProvider implements AppLifecycleListener {
    private static final String TAG = "MMCPlayerSDKProvider";

    // warm up
    public static final Map<Runnable, Boolean> callbackMap = new HashMap<>();
    /**
     * Run by WarmUpExecutorCallback.onComplete once the plugin install finishes.
     */
    public static final Runnable runnableWarmUpDone = () -> runAllCallbacks();
    /**
     * Status values are ordered so that the >= DOWNLOADING checks also cover DONE.
     */
    private static final int WARMUP_STATUS_NONE = 0;
    private static final int WARMUP_STATUS_DOING = 1;
    private static final int WARMUP_STATUS_DOWNLOADING = 2;
    private static final int WARMUP_STATUS_DONE = 3;

    /**
     * Bit masks tested against both the warmUp flags and the experiment value read in
     * checkInternal.
     */
    private static final int ENABLE_FFMPEG_OPT = 0x1;
    private static final int ENABLE_DYNAMIC_INSTALL_OPT = 0x2;
    private static final int ENABLE_FFMPEG_EXT_OPT = 0x4;
    private static final int ENABLE_THREAD_POOL_OPT = 0x8;
    /**
     * Volatile so the unlocked fast path in checkAndRunWarmup sees updates made under the class
     * lock.
     */
    public static volatile int warmStatus = WARMUP_STATUS_NONE;

    public static Application sApp;

    private static boolean isInited = false;

    public static synchronized void initWith(Application app, BaseContext baseContext) {
        if (!LogUploaderConfig.initialized) {
            app.getApplicationContext();
            synchronized (LogUploaderConfig.class) {
                try {
                    LogUploaderConfig.initialized = true;
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @Override
    public void init(@NonNull Application application) {
        super.init(application);

        Context context = application.getApplicationContext();
        // The stored context is what waitThreadGetLooper later passes to MMCStatus.init; if init
        // has not run, it stays null and that step is skipped.
        synchronized (AppContextHolder.class) {
            try {
                AppContextHolder.context = context;
            } catch (Throwable ignored) {
            }
        }
        sApp = application;
        isInited = true;
        if (!LogUploaderConfig.initialized) {
            application.getApplicationContext();
            getPluginContext();
            synchronized (LogUploaderConfig.class) {
                try {
                    LogUploaderConfig.initialized = true;
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @Override
    public void onWarmUpHeavyObjects() {
        // Relies on CpuExecutorProvider.getExecutor returning a ScheduledExecutorService, or the
        // cast throws ClassCastException. The plugin so files then load 5000 ms later, off the
        // calling thread.
        MMCStatus.initThread();
        // run after 5s
        ((ScheduledExecutorService) CpuExecutorProvider.getExecutor())
                .schedule(MMCPlayerSDKProvider::loadSoFiles, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * Same as the two-argument form with manually false, so a status of DOWNLOADING already counts
     * as ready.
     */
    public static boolean checkAndRunWarmup(Runnable runnable) {
        return checkAndRunWarmup(runnable, false);
    }


    /**
     * When the ANR looper is enabled and ready, posts the task to its handler, wrapped in
     * AnrPostRunnable with the target executor. If the post throws, or the looper is not usable,
     * the task goes to GlobalExecutors.executor when AnrExecutionPolicy.shouldRedirect says so,
     * and to the given executor otherwise. A failure there is reported to ApmLogger and swallowed,
     * so the task does not run and the caller is not told.
     */
    public static void executeOnAnrThread(ExecutorService executorService, Runnable runnable) {
        if (AnrLooperThread.isEnabled() && AnrLooperThread.isReady()) {
            try {
                HandlerThread thread = AnrLooperThread.handlerThread;
                AnrLooperThread.handler.post(new AnrExecutionPolicy.AnrPostRunnable(executorService, runnable));
            } catch (Throwable t1) {
                t1.getMessage();
                HandlerThread thread = AnrLooperThread.handlerThread;

                try {
                    if (AnrExecutionPolicy.shouldRedirect(runnable, executorService)) {
                        GlobalExecutors.executor.execute(runnable);
                    } else {
                        executorService.execute(runnable);
                    }
                } catch (Throwable t2) {
                    HandlerThread looperThread = AnrLooperThread.handlerThread;
                    ApmLogger.getInstance().report(t2);
                }
            }
        } else {
            try {
                if (AnrExecutionPolicy.shouldRedirect(runnable, executorService)) {
                    GlobalExecutors.executor.execute(runnable);
                } else {
                    executorService.execute(runnable);
                }
            } catch (Throwable throwable) {
                HandlerThread thread = AnrLooperThread.handlerThread;
                ApmLogger.getInstance().report(throwable);
            }
        }
    }

    /**
     * True means runnable was neither run nor queued here, because warm-up is already far enough.
     * False means it will run later on a worker thread, after warm-up and the looper wait. With
     * manually true, only DONE short-circuits.
     */
    public static boolean checkAndRunWarmup(Runnable runnable, boolean manually) {
        if (warmStatus == WARMUP_STATUS_DONE
                || (!manually && warmStatus >= WARMUP_STATUS_DOWNLOADING)) {
            return true;
        }

        // The state is checked again in checkInternal because it may change before the posted task
        // runs.
        executeOnAnrThread(CpuExecutorProvider.getExecutor(), () -> checkInternal(runnable, manually));
        return false;
    }

    /**
     * @param force whether to queue the callback even when the warm up has reached the downloading stage
     */
    private static synchronized void checkInternal(Runnable runnable, boolean force) {
        // Wrapping makes every queued or direct run first block until the pool threads have
        // loopers.
        Runnable callback = () -> waitLooperAndRun(runnable);
        // Repeats the fast-path test under the class lock, so the callback either runs here or is
        // queued before runAllCallbacks drains the map; it cannot be lost between the two.
        if (warmStatus == WARMUP_STATUS_DONE || (!force && warmStatus >= WARMUP_STATUS_DOWNLOADING)) {
            callback.run();
            return;
        }

        // queue the callback until the warm up is done
        callbackMap.put(callback, force);
        // Only the first queued call starts warm-up; later calls while DOING just add to the map.
        if (warmStatus == WARMUP_STATUS_NONE) {
            warmStatus = WARMUP_STATUS_DOING;
            FFmpegSingleLibrary.setEnable(true);
            FFmpegSingleLibrary.loadSo();
            int internalConfig = MMCSPABTestUtilsV2.getExperimentValueForKeyByCacheV2("android_preload_mmcplayer", 0);
            boolean isThreadPoolEnabled = (internalConfig & ENABLE_THREAD_POOL_OPT) == ENABLE_THREAD_POOL_OPT;
            MMCHandlerThreadPool.setPoolEnabled(true);
            // Example: internalConfig 0x3208 has bit 3 set, so coreSize = (0x3208 >> 8) & 0xF = 2
            // and maxSize = (0x3208 >> 12) & 0xF = 3. With bit 3 clear the sizes are 2 and 5, and
            // a zero nibble also falls back to 2 or 5.
            int coreSize = isThreadPoolEnabled ? (internalConfig >> 8) & 0xF : 2;
            int maxSize = isThreadPoolEnabled ? (internalConfig >> 12) & 0xF : 5;
            MMCHandlerThreadPool.getInstance().setProps(coreSize <= 0 ? 2 : coreSize, maxSize <= 0 ? 5 : maxSize);
            // The callback's onComplete is what leads to runAllCallbacks; until it fires, queued
            // callbacks stay in the map.
            LivePlayerLoader.installPlugin("dfpluginlivetech", new WarmUpExecutorCallback());
        }
    }

    public static boolean isInited() {
        return isInited;
    }

    /**
     * Runs each callback on the current thread while holding the class lock, in HashMap order, so
     * a checkInternal on another thread waits until this finishes. Status becomes DONE only after
     * the map is cleared, and later checkInternal calls then run directly.
     */
    private static synchronized void runAllCallbacks() {
        Iterator<Runnable> iterator = callbackMap.keySet().iterator();
        while (iterator.hasNext()) {
            Runnable r = iterator.next();
            r.run();
        }
        callbackMap.clear();
        warmStatus = WARMUP_STATUS_DONE;
    }

    /**
     * Blocks until every pool thread has a looper.
     */
    private static void waitThreadGetLooper() {
        Context context = AppContextHolder.context;
        if (context != null) {
            MMCStatus.init(context);
        }
        MMCHandlerThreadPool.getInstance().waitAllThreadGetLooper();
    }

    /**
     * @param flags bit 0: ENABLE_FFMPEG, bit 1: ENABLE_DYNAMIC_INSTALL, bit 2: ENABLE_FFMPEG_EXT,
     *              bit 3: ENABLE_THREAD_POOL, bits 4-7: value for the ffmpeg so loading,
     *              bits 8-11 and 12-15: thread pool props (0 means default 2 and 5)
     */
    public static void warmUp(final int flags) {
        // Example: flags 0x25 sets bits 0 and 2, so loadSo gets ((0x25 >> 4) & 0xF) * 100 = 200
        // and loadSoAsync gets 2. Bits 1 and 3 are clear, so there is no dynamic install and no
        // pool change. Unlike checkInternal, this does not touch warmStatus or callbackMap.
        if ((flags & ENABLE_FFMPEG_OPT) == ENABLE_FFMPEG_OPT) {
            // lv1
            FFmpegSingleLibrary.setEnable(true);
            FFmpegSingleLibrary.loadSo(((flags >> 4) & 0xF) * 100);
        }

        if ((flags & ENABLE_DYNAMIC_INSTALL_OPT) == ENABLE_DYNAMIC_INSTALL_OPT) {
            // lv2
            LivePlayerLoader.dynamicInstall(0L);
        }
        if ((flags & ENABLE_FFMPEG_EXT_OPT) == ENABLE_FFMPEG_EXT_OPT) {
            // lv3
            FfmpegLibrary.loadSoAsync((flags >> 4) & 0xF);
        }
        if ((flags & ENABLE_THREAD_POOL_OPT) == ENABLE_THREAD_POOL_OPT) {
            MMCHandlerThreadPool.setPoolEnabled(true);
            int coreSize = (flags >> 8) & 0xF;
            int maxSize = (flags >> 12) & 0xF;
            MMCHandlerThreadPool.getInstance().setProps(coreSize <= 0 ? 2 : coreSize, maxSize <= 0 ? 5 : maxSize);
        }
    }

    /**
     * A null runnable returns before the looper wait.
     */
    private static void waitLooperAndRun(Runnable afterRunnable) {
        if (afterRunnable == null) {
            return;
        }
        waitThreadGetLooper();
        afterRunnable.run();
    }

    public static void loadSoFiles(){
        LivePlayerLoader.loadSoFiles("dfpluginlivetech", null);
    }


    @Override
    public void onPostLaunchTask() {
        // intend to do nothing here
    }

    @Override
    public void onHomePageRendered() {
        // intend to do nothing here
    }

    @Override
    public void onAppInBackground() {
        // intend to do nothing here
    }

    @Override
    public void onAppInForeground() {
        // intend to do nothing here
    }
}
