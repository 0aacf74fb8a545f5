/*
 * Module manager tied to the engine's global object instead of a per-business scope, with the
 * timer module registered by default. The base constructor calls the overridden init before this
 * class's constructor body runs. At that point the scheduler and sharing flag are already set, but
 * the caches assigned below are not. Native setup is queued on the JS executor, and it happens
 * only when context sharing is on. The caches are fresh concurrent maps returned as they are by
 * the overrides, so neither is built from a suggested-module list.
 */
package com.dalveren.leego.js.core.instantmodule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy;
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread;
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors;
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler;
import com.dalveren.leego.js.core.instantmodule.innermodule.DRETimer;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class EngineGlobalIMManager extends InstantModuleManager {

    // Routes the runnable through the ANR handler thread when available, otherwise straight to an executor
    public static void executeViaProxy(final Executor executor, final Runnable runnable) {
        // With the ANR looper thread enabled and ready, the runnable and its target executor are
        // wrapped together and posted to that thread's handler instead of being executed directly.
        if (AnrLooperThread.isEnabled() && AnrLooperThread.isReady()) {
            try {
                HandlerThread anrHandlerThread = AnrLooperThread.handlerThread;
                Handler anrHandler = AnrLooperThread.handler;
                AnrExecutionPolicy.AnrPostRunnable anrPostRunnable = new AnrExecutionPolicy.AnrPostRunnable(executor, runnable);
                boolean posted = anrHandler.post(anrPostRunnable);
            } catch (Throwable postError) {
                // If posting throws, the task falls back to direct execution, exactly as in the
                // branch below.
                String message = postError.getMessage();
                HandlerThread handlerThread = AnrLooperThread.handlerThread;

                try {
                    // The policy chooses between the process-wide shared executor and the caller's
                    // executor.
                    boolean useGlobalExecutor = AnrExecutionPolicy.shouldUseGlobalExecutor(runnable, executor);
                    if (useGlobalExecutor) {
                        GlobalExecutors.sharedExecutor.execute(runnable);
                    } else {
                        executor.execute(runnable);
                    }
                } catch (Throwable executeError) {
                    HandlerThread fallbackHandlerThread = AnrLooperThread.handlerThread;
                    // Execution failures are reported to APM and swallowed, so callers never see
                    // the exception.
                    ApmLogger.getInstance().reportError(executeError);
                }
            }
        } else {
            try {
                boolean useGlobalExecutor = AnrExecutionPolicy.shouldUseGlobalExecutor(runnable, executor);
                if (useGlobalExecutor) {
                    GlobalExecutors.sharedExecutor.execute(runnable);
                } else {
                    executor.execute(runnable);
                }
            } catch (Throwable executeError) {
                HandlerThread handlerThread = AnrLooperThread.handlerThread;
                ApmLogger.getInstance().reportError(executeError);
            }
        }

    }

    @Override
    public void init() {
        // With sharing off, no native manager is created here and nativePointer is not assigned.
        if(supportJSContextShare ) {
            executeViaProxy(jsScheduler.getExecutor(), new Runnable() {
                @Override
                public void run() {
                    // Computed once so the end trace below runs only when the begin trace did.
                    final boolean isRunningMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (isRunningMainThread) {
                        TraceLogger.beginTrace("run", "com/dalveren/leego/js/core/instantmodule/EngineGlobalIMManager$1", "runnable");
                    }

                    long startThreadTime = SystemClock.currentThreadTimeMillis();
                    // -1 is ENGINE_GLOBAL_VALUE, so the manager is installed on the engine's
                    // global rather than a named scope; the base initModuleManager forwards only
                    // the context and this value to the runtime.
                    nativePointer = initModuleManager(jsContext, -1, jsScheduler.getNativePointer(), instantModuleScheduler.getNativePointer());

                    // Reports the thread CPU time spent since startThreadTime.
                    CpuAsmEntry.asmRunnableEntry(startThreadTime, "java/lang/Object-com/dalveren/leego/js/core/instantmodule/EngineGlobalIMManager$1");
                    if (isRunningMainThread) {
                        TraceLogger.endTrace("run", "com/dalveren/leego/js/core/instantmodule/EngineGlobalIMManager$1", "runnable");
                    }
                }
            });
        }

    }

    @Override
    public InstantModule getModule(String name) {
        return super.getModule(name);
    }

    public EngineGlobalIMManager(long jsContext , boolean supportJSContextShare , DREScheduler jsScheduler , DREScheduler timerScheduler) {
        // No business name or suggested-module list is given, and the timer scheduler becomes the
        // instant-module scheduler.
        super(jsContext, supportJSContextShare, null, jsScheduler , timerScheduler , null);
        // The getters below return these maps directly, so the base class never builds its
        // registry caches lazily for this manager.
        providerCache = new ConcurrentHashMap<>();
        moduleTypeCache = new ConcurrentHashMap<>();
        // Goes into the fresh type cache, which lets getModule create the timer module on demand.
        registerModule(DRETimer.class);
    }

    @Override
    public Map<String, Class<? extends InstantModule>> getModuleTypeCache() {
        return moduleTypeCache;
    }

    @Override
    public Map<String, Provider> getProviderCache() {
        return providerCache;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
