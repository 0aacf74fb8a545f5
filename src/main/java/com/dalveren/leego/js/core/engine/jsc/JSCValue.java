/*
 * Wraps a native JS value, identified by a context handle plus a value handle, and routes property
 * access and calls through an ObjectOperator built from that pair. Reads and syncCallFunction run
 * on the caller's thread. set, callFunction and release are handed to runOnExecutor for the
 * value's executor, which by default runs work inline. Each queued runnable records main-thread
 * trace enter/exit and thread CPU time around its work. Release unprotects the native value once
 * and marks the wrapper released as soon as the work is handed off.
 */
package com.dalveren.leego.js.core.engine.jsc;

import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;

import androidx.annotation.NonNull;

import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy;
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread;
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors;
import com.dalveren.leego.js.core.engine.JSValue;
import com.dalveren.leego.js.core.engine.base.IObjectOperator;
import com.dalveren.leego.js.core.engine.jsc.base.ObjectOperator;
import com.dalveren.leego.js.core.engine.jsc.jni.TypeConvertor;
import com.dalveren.leego.js.core.util.DebugUtil;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

import java.util.concurrent.Executor;

public class JSCValue implements JSValue {

    /**
     * Changing this through attachContext affects equals, getJSContext and release, but
     * objectOperator keeps the context it was built with.
     */
    public long context;

    public long value;

    /**
     * Set by release; both this class and JSCContext check it to make a second release a no-op.
     */
    public boolean isReleased = false;

    @NonNull
    public Executor executor;

    private IObjectOperator objectOperator;

    public JSCValue(long context, long value) {
        this(context, value, JSThreadManager.IMMEDIATELY_EXECUTOR);
    }

    public JSCValue(long context, long value, Executor executor) {
        this.context = context;
        this.value = value;
        this.objectOperator = new ObjectOperator(context, value);
        // A null executor becomes the inline executor, so the @NonNull field is always set after
        // construction.
        if (executor == null) {
            this.executor = JSThreadManager.IMMEDIATELY_EXECUTOR;
        } else {
            this.executor = executor;
        }
    }


    public void attachContext(long context) {
        this.context = context;
    }

    public void attachExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof JSCValue)) {
            return false;
        }
        JSCValue object = (JSCValue) obj;
        // Two wrappers are equal only when both the context and value handles match.
        return object.context == this.context && object.value == this.value;
    }

    public static JSCValue wrapper(long context, long value) {
        return new JSCValue(context, value);
    }

    /**
     * Posts through the ANR looper when it is enabled and active, otherwise runs on the
     * global executor or the given one; failures are reported.
     */
    public static void runOnExecutor(Executor executor, Runnable runnable) {
        if (AnrLooperThread.isEnabled() && AnrLooperThread.isActive()) {
            try {
                AnrLooperThread.handler.post(new AnrExecutionPolicy.AnrPostRunnable(executor, runnable));
            } catch (Throwable e) {
                e.getMessage();
                try {
                    // If posting to the ANR looper throws, this repeats the global-or-given choice
                    // from the branch below, so the task still gets an executor.
                    if (AnrExecutionPolicy.shouldUseGlobal(runnable, executor)) {
                        GlobalExecutors.globalExecutor.execute(runnable);
                    } else {
                        executor.execute(runnable);
                    }
                } catch (Throwable throwable) {
                    ApmLogger.getInstance().report(throwable);
                }
            }
        } else {
            try {
                // shouldUseGlobal sends the task to the shared global pool instead of the given
                // executor. Any exception from execute is reported rather than thrown, and the
                // task is then not run.
                if (AnrExecutionPolicy.shouldUseGlobal(runnable, executor)) {
                    GlobalExecutors.globalExecutor.execute(runnable);
                } else {
                    executor.execute(runnable);
                }
            } catch (Throwable throwable) {
                ApmLogger.getInstance().report(throwable);
            }
        }
    }


    @Override
    public void callFunction(String name, Object... params) {
        runOnExecutor(executor, new Runnable() {
            @Override
            public void run() {
                // Trace enter/exit is recorded only when the runnable runs on the main looper's
                // thread.
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceLogger.enter("run", "com/dalveren/leego/js/core/engine/jsc/JSCValue$2", "runnable");
                }
                // Thread CPU time is read before the work and passed to CpuAsmEntry with a label
                // naming this runnable.
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                if (DebugUtil.isDebuggable()) {
                    Trace.beginSection("callJsFunction." + name);
                }
                // Any value returned by the call is discarded; syncCallFunction returns the result
                // instead.
                objectOperator.callFunction(name, params);
                if (DebugUtil.isDebuggable()) {
                    Trace.endSection();
                }
                CpuAsmEntry.asmRunnableEntry(currentThreadTimeMillis,
                        "java/lang/Object-com/dalveren/leego/js/core/engine/jsc/JSCValue$2");
                if (onMainThread) {
                    TraceLogger.exit("run", "com/dalveren/leego/js/core/engine/jsc/JSCValue$2", "runnable");
                }
            }
        });
    }

    /**
     * Getters bypass the executor. With a non-inline executor, a get can run before an earlier set
     * that is still queued and read the old value.
     */
    @Override
    public boolean getBoolean(String s) {
        return objectOperator.getBoolean(s);
    }

    @Override
    public double getDouble(String s) {
        return objectOperator.getDouble(s);
    }

    @NonNull
    public Executor getExecutor() {
        return executor;
    }

    @Override
    public long getIdentify() {
        return this.value;
    }

    @Override
    public int getInt(String s) {
        return objectOperator.getInt(s);
    }

    @Override
    public long getJSContext() {
        return this.context;
    }

    @Override
    public JSValue getJSValue(String s) {
        return objectOperator.getJSValue(s);
    }

    @Override
    public long getLong(String s) {
        return objectOperator.getLong(s);
    }

    @Override
    public String getString(String s) {
        return objectOperator.getString(s);
    }

    @Override
    public void set(String s, Object o) {
        // The property write is asynchronous unless the executor runs inline.
        runOnExecutor(executor, new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceLogger.enter("run", "com/dalveren/leego/js/core/engine/jsc/JSCValue$1", "runnable");
                }
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                objectOperator.set(s, o);
                CpuAsmEntry.asmRunnableEntry(currentThreadTimeMillis,
                        "java/lang/Object-com/dalveren/leego/js/core/engine/jsc/JSCValue$1");
                if (onMainThread) {
                    TraceLogger.exit("run", "com/dalveren/leego/js/core/engine/jsc/JSCValue$1", "runnable");
                }
            }
        });
    }

    @Override
    public Object syncCallFunction(String name, Object... params) {
        // Runs on the calling thread and returns the operator's result directly.
        return objectOperator.syncCallFunction(name, params);
    }

    @Override
    public void release() {
        if (isReleased) {
            return;
        }
        // The unprotect runs on the value's executor, using the context and value fields as they
        // are when the runnable executes.
        runOnExecutor(executor, new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceLogger.enter("run", "com/dalveren/leego/js/core/engine/jsc/JSCValue$3", "runnable");
                }
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                TypeConvertor.JSValueUnProtect(context, value);
                CpuAsmEntry.asmRunnableEntry(currentThreadTimeMillis,
                        "java/lang/Object-com/dalveren/leego/js/core/engine/jsc/JSCValue$3");
                if (onMainThread) {
                    TraceLogger.exit("run", "com/dalveren/leego/js/core/engine/jsc/JSCValue$3", "runnable");
                }
            }
        });
        // Marked released immediately after hand-off, so a repeated call returns at the guard even
        // if the unprotect has not run yet.
        isReleased = true;
    }
}
