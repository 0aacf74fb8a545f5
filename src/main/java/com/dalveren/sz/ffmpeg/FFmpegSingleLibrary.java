/*
 * Loads the "ffmpegsz" native library once per process, gated by a volatile enabled switch that
 * callers set. Calls from the main thread, and the async entry points, hand the work to the CPU
 * executor. Background callers, the delayed scheduled task and loadSoSync run the synchronized
 * loadSoInternal directly. That method sets soLoaded only after a successful load, so a failure
 * leaves isAvailable false and a later call tries again.
 */
package com.dalveren.sz.ffmpeg;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.os.SystemClock;

import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy;
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread;
import com.dalveren.app.asm.fix.loadlibrary.SoLoadFallback;
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors;
import com.dalveren.app.network.util.SharedRunnables;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;
import com.dalveren.sz.cpu.executor.CpuExecutorProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class FFmpegSingleLibrary {
    private static final String TAG = "FFmpegSingleLibrary";

    private volatile static boolean enabled = false;

    private static void execute(ExecutorService executorService, final Runnable runnable) {
        // With the ANR looper proxy on and its handler ready, the task is wrapped and posted
        // there. If posting throws, the code falls back to direct dispatch.
        if (AnrLooperThread.isProxyEnabled() && AnrLooperThread.isHandlerReady()) {
            try {
                AnrLooperThread.handler.post(new AnrExecutionPolicy.AnrPostRunnable(executorService, runnable));
            } catch (Throwable t) {
                t.getMessage();
                try {
                    // shouldUseGlobalExecutor picks between the shared global pool and the given
                    // executor. Dispatch errors are reported, not rethrown, so the task may never
                    // run.
                    if (AnrExecutionPolicy.shouldUseGlobalExecutor(runnable, executorService)) {
                        GlobalExecutors.SHARED.execute(runnable);
                    } else {
                        executorService.execute(runnable);
                    }
                } catch (Throwable e) {
                    ApmLogger.getInstance().report(e);
                }
            }
        } else {
            try {
                if (AnrExecutionPolicy.shouldUseGlobalExecutor(runnable, executorService)) {
                    GlobalExecutors.SHARED.execute(runnable);
                } else {
                    executorService.execute(runnable);
                }
            } catch (Throwable t1) {
                ApmLogger.getInstance().report(t1);
            }
        }
    }

    @SuppressLint("LogNotTimber")
    private static void loadLibrary(String libName) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable t) {
            if (SoLoadFallback.isEnabled()) {
                SoLoadFallback.load(libName);
            } else {
                throw t;
            }
        }
    }

    /**
     * Volatile so the lock-free reads in loadSo and isAvailable see the value written under the
     * class lock.
     */
    private volatile static boolean soLoaded = false;

    public static void loadSo() {
        // This unlocked check is only a cheap filter. loadSoInternal checks again under the lock,
        // so concurrent callers load once.
        if (isEnable() && !soLoaded) {
            // Keeps the library load off the main thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                loadSoAsync();
            } else {
                loadSoInternal();
            }
        }
    }

    public static void loadSoAsync() {
        if (isEnable() && !soLoaded) {
            execute(CpuExecutorProvider.getExecutor(), SharedRunnables.LOAD_SO_TASK);
        }
    }

    /**
     * The static synchronized method locks on the class, which makes the soLoaded check and set
     * atomic with the load.
     */
    private synchronized static void loadSoInternal() {
        try {
            if (soLoaded) {
                return;
            }
            loadLibrary("ffmpegsz");
            soLoaded = true;
        } catch (Throwable e) {
            e.toString();
        }
    }

    public static void loadSo(int delayMs) {
        if (isEnable() && !soLoaded) {
            final ExecutorService executorService = CpuExecutorProvider.getExecutor();
            // Only a ScheduledExecutorService can honour delayMs.
            if (executorService instanceof ScheduledExecutorService) {
                ((ScheduledExecutorService) executorService).schedule(new Runnable() {
                    @Override
                    public void run() {
                        // trace main-thread runs and record the thread CPU time of the load
                        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                        if (onMainThread) {
                            TraceLogger.begin("run", "com/dalveren/sz/ffmpeg/FFmpegSingleLibrary$1", "runnable");
                        }
                        long startThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        loadSoInternal();
                        CpuAsmEntry.asmRunnableEntry(startThreadTimeMillis,
                                "java/lang/Object-com/dalveren/sz/ffmpeg/FFmpegSingleLibrary$1");
                        if (onMainThread) {
                            TraceLogger.end("run", "com/dalveren/sz/ffmpeg/FFmpegSingleLibrary$1", "runnable");
                        }
                    }
                }, delayMs, TimeUnit.MILLISECONDS);
            } else {
                // Without scheduling support, delayMs is ignored and a preset task is dispatched
                // right away.
                execute(CpuExecutorProvider.getExecutor(), com.facebook.appevents.iap.a.e);
            }
        }
    }

    public static void loadSoSync() {
        // Skips the enabled check and loads on the caller's thread.
        loadSoInternal();
    }

    // return false if load failed
    public static boolean isAvailable() {
        return soLoaded;
    }

    public static boolean isEnable() {
        return enabled;
    }

    public static void setEnable(boolean enabled) {
        // Only gates later load calls. It neither unloads the library nor resets soLoaded.
        FFmpegSingleLibrary.enabled = enabled;
    }
}
