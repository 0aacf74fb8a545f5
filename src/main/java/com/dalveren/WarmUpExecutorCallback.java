/*
 * Signals the end of the plugin install that MMCPlayerSDKProvider.checkInternal starts. onComplete
 * hands runnableWarmUpDone to the CPU executor through executeSafely. Its routing matches
 * MMCPlayerSDKProvider.executeOnAnrThread: the ANR looper handler when that is enabled and ready,
 * else the executor chosen by AnrExecutionPolicy.shouldRedirect, with any failure reported to
 * ApmLogger.
 */
package com.dalveren;

import android.os.HandlerThread;

import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy;
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread;
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors;
import com.dalveren.liveplayersdk.LivePlayerCallback;
import com.dalveren.sz.cpu.executor.CpuExecutorProvider;

import java.util.concurrent.ExecutorService;

public final class WarmUpExecutorCallback implements LivePlayerCallback {

    public static void executeSafely(ExecutorService executorService, Runnable runnable) {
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

    @Override
    public final void onComplete() {
        // Dispatching keeps the queued callbacks, which block waiting for pool loopers, off the
        // thread that calls onComplete. If dispatch fails, the failure is only reported and this
        // call runs no queued callbacks.
        executeSafely(CpuExecutorProvider.getExecutor(), MMCPlayerSDKProvider.runnableWarmUpDone);
    }
}
