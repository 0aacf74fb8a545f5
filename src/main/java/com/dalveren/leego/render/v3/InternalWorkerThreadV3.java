/*
 * Runs a dedicated looper thread whose handler executes posted runnables one at a time. The
 * constructor starts the thread itself, through startSafely, and only then builds the handler on
 * the thread's looper, so a new instance is ready for posting at once. Each posted runnable is
 * wrapped so a throwable is logged instead of ending the thread, and the wrapper reports CPU time
 * afterwards. quit drops all pending work before stopping the looper.
 */
package com.dalveren.leego.render.v3;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.app.apm.ApmManager;
import com.dalveren.app.asm.fix.androidx.ThreadFixer;
import com.dalveren.app.ui.home.native_home.engine.EngineErrorLogger;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.monitor.trace.TraceLogger;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;

class InternalWorkerThreadV3 extends HandlerThread {
    public static IAFz3z perfEntry;

    /**
     * Built in the constructor after the thread starts; postRunnableGuarded and quit share it.
     */
    private Handler mHandler;

    public InternalWorkerThreadV3(String name) {
        super(name);
        InternalWorkerThreadV3.startSafely(this);
        // HandlerThread.getLooper waits until the started thread has prepared its looper, so the
        // handler is created only after startSafely has called start.
        mHandler = new Handler(getLooper());
    }

    public static void startSafely(InternalWorkerThreadV3 enhancedWorkerThreadV3) {
        IAFz3z perfEntry = InternalWorkerThreadV3.perfEntry;
        if (perfEntry != null && (Boolean) ShPerfB.perf(new Object[]{enhancedWorkerThreadV3}, null, perfEntry, true, 569527,
                new Class[]{InternalWorkerThreadV3.class}, void.class)[0]) {
            return;
        }
        try {
            // A failure in the thread fixer is reported and ignored, and the thread is still
            // started below.
            if (ThreadFixer.isFixEnabled()) {
                ThreadFixer.fix(enhancedWorkerThreadV3);
            }
        } catch (Throwable t) {
            ApmManager.getInstance().reportException(t);
        }
        enhancedWorkerThreadV3.start();
    }

    public void postRunnableGuarded(final Runnable runnable) {
        IAFz3z outerPerfEntry = perfEntry;
        if (outerPerfEntry != null && (Boolean) ShPerfB.perf(new Object[]{runnable}, this, outerPerfEntry, false, 1,
                new Class[]{Runnable.class}, void.class)[0]) {
            return;
        }
        // A null runnable is ignored silently.
        if (runnable == null) {
            return;
        }
        // If the thread has stopped, the runnable is dropped without running and without any
        // error.
        if (mHandler != null && isAlive()) {
            mHandler.post(new Runnable() {
                public static IAFz3z perfEntry;

                @Override
                public void run() {
                    IAFz3z runPerfEntry = perfEntry;
                    if (runPerfEntry != null && (Boolean) ShPerfB.perf(new Object[0], this, runPerfEntry, false, 1,
                            new Class[0], void.class)[0]) {
                        return;
                    }
                    String anchor = "java/lang/Object-com/dalveren/leego/render/v3/InternalWorkerThreadV3$1";
                    long startTime = 0;
                    // Thread CPU time, not wall-clock time, is recorded and passed to the CPU
                    // entry point after the runnable finishes.
                    startTime = SystemClock.currentThreadTimeMillis();
                    // The handler runs on this worker's looper, so this check is false here and
                    // the trace calls are skipped.
                    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        TraceLogger.beginTrace("run", "com/dalveren/leego/render/v3/InternalWorkerThreadV3$1", "runnable");
                    }
                    try {
                        // Catching Throwable keeps one failing task from ending the looper thread,
                        // so later posts still run.
                        runnable.run();
                    } catch (Throwable throwable) {
                        // 这是兜底
                        EngineErrorLogger.logError("DREAnimationModule#postRunnableGuarded unexpected internal error", throwable, ExceptionReporter.INSTANCE);
                    }
                    if (onMainThread) {
                        TraceLogger.endTrace("run", "com/dalveren/leego/render/v3/InternalWorkerThreadV3$1", "runnable");
                    }
                    com.dalveren.luban.module.cpu.business.CpuAsmEntry.asmRunnableEntry(startTime, anchor);
                }
            });
        }
    }

    @Override
    public boolean quit() {
        if (ShPerfC.checkNotNull(perfEntry)
                && ShPerfC.on(new Object[0], this, perfEntry, false, 2, new Class[0], boolean.class)) {
            return (Boolean) ShPerfC.perf(new Object[0], this, perfEntry, false, 2, new Class[0], boolean.class);
        }
        if (mHandler != null) {
            // Pending runnables are removed before quitting, so queued work that has not started
            // never runs.
            mHandler.removeCallbacksAndMessages(null);
        }
        return super.quit();
    }
}
