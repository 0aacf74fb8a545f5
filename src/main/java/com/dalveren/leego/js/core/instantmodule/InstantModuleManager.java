/*
 * Creates, caches and tears down script-accessible modules for one JS context, and installs itself
 * in that context through the runtime. Construction queues native setup on the JS executor. With
 * context sharing on, the manager lives in a scope global named after the business; otherwise it
 * lives on the engine global. getModule resolves names lazily through the registry, using type and
 * provider caches that are themselves built on first use from the suggested-module list. Activity
 * callbacks go to the cached modules. onDestroy queues separate tasks: one releases native state,
 * one invalidates the modules and releases the module scheduler, and one removes the scope global.
 */
package com.dalveren.leego.js.core.instantmodule;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Keep;

import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.anr.threadpool.AnrExecutionPolicy;
import com.dalveren.app.asm.anr.threadpool.AnrLooperThread;
import com.dalveren.app.asm.fix.threadpool.global.GlobalExecutors;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.log.LogUtils;
import com.dalveren.leego.js.core.engine.jsc.JSCValue;
import com.dalveren.leego.js.core.engine.jsc.jni.BaseNativeObject;
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler;
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class InstantModuleManager extends BaseNativeObject {

    /**
     * Passed as the scope-global handle when the manager belongs to the engine's global object.
     */
    public static final int ENGINE_GLOBAL_VALUE  = -1;

    public static final String TAG = "InstantModuleManager";

    public final long jsContext;

    /**
     * Null until first read, when getProviderCache builds it from the suggested modules;
     * subclasses may assign it up front.
     */
    public Map<String, Provider> providerCache = null;

    /**
     * Follows the same lazy rule as providerCache, built by getModuleTypeCache.
     */
    public Map<String, Class<? extends InstantModule>> moduleTypeCache = null;

    /**
     * Names that failed to create map to NULL_MODULE, because ConcurrentHashMap cannot store null
     * values.
     */
    public Map<String, InstantModule> moduleCache = new ConcurrentHashMap<>();

    public InstantModuleContext instantModuleContext;

    /**
     * Destroyed on the instant-module executor during onDestroy when it has been set.
     */
    private WorkletModule workletModule = null;

    public DREScheduler jsScheduler;

    /**
     * Runs module invalidation during onDestroy, and is released right afterwards on its own
     * executor.
     */
    public DREScheduler instantModuleScheduler;

    /**
     * Handed to the registry to build both caches; it may be null, as the engine-global subclass
     * passes.
     */
    private final List<String> suggestInstantModules;
    public String bizName;
    public boolean supportJSContextShare;

    public InstantModuleManager (long jsContext , boolean supportJSContextShare , String bizName ,DREScheduler jsScheduler ,DREScheduler instantScheduler, List<String> suggestInstantModules) {
        this.jsContext = jsContext;
        this.instantModuleScheduler = instantScheduler;
        this.jsScheduler = jsScheduler;
        this.suggestInstantModules = suggestInstantModules;
        this.bizName = bizName;
        this.supportJSContextShare = supportJSContextShare;
        // Called last so every field above is set. A subclass override runs before that subclass's
        // own constructor body.
        init();
    }


    // Routes the runnable through the ANR handler thread when available, otherwise straight to an executor
    public static void executeViaProxy(final Executor executor, final Runnable runnable) {
        // If the ANR looper thread is enabled and ready, the task is wrapped with its executor and
        // posted to that thread's handler.
        if (AnrLooperThread.isEnabled() && AnrLooperThread.isReady()) {
            try {
                HandlerThread anrHandlerThread = AnrLooperThread.handlerThread;
                Handler anrHandler = AnrLooperThread.handler;
                AnrExecutionPolicy.AnrPostRunnable anrPostRunnable = new AnrExecutionPolicy.AnrPostRunnable(executor, runnable);
                boolean posted = anrHandler.post(anrPostRunnable);
            } catch (Throwable postError) {
                // A failure while posting falls back to direct execution under the same policy
                // used in the else branch.
                String message = postError.getMessage();
                HandlerThread handlerThread = AnrLooperThread.handlerThread;

                try {
                    // The policy chooses whether the shared global executor stands in for the
                    // given one.
                    boolean useGlobalExecutor = AnrExecutionPolicy.shouldUseGlobalExecutor(runnable, executor);
                    if (useGlobalExecutor) {
                        GlobalExecutors.sharedExecutor.execute(runnable);
                    } else {
                        executor.execute(runnable);
                    }
                } catch (Throwable executeError) {
                    HandlerThread fallbackHandlerThread = AnrLooperThread.handlerThread;
                    // Failures are reported and swallowed; the caller gets no signal that the task
                    // did not run.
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
    /**
     * @return native 返回的对象ptr
     * The native engine can't be had, so this hands the manager on to the Java runtime, which
     * installs it in the context (or in the scope global) for scripts to reach.
     */
    public long initModuleManager(long jsContext, long scopeGlobal , long jsScheduler, long timerScheduler) {
        // The two scheduler pointers are not passed on; callers store the returned pointer in
        // nativePointer.
        return JavaScriptRuntime.initModuleManager(this, jsContext, scopeGlobal);
    }

    public void init() {
        // Runs asynchronously, so nativePointer is set only some time after the constructor
        // returns.
        executeViaProxy(jsScheduler.getExecutor(), new Runnable() {
            @Override
            public void run() {
                final boolean isRunningMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isRunningMainThread) {
                    TraceLogger.beginTrace("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$2", "runnable");
                }
                long startThreadTime = SystemClock.currentThreadTimeMillis();
                // A shared context needs a business name: the scope global is created under
                // bizName, then fetched back to get its handle. When bizName is null, nothing is
                // initialised.
                if (supportJSContextShare) {
                    if (bizName != null) {
                        JavaScriptRuntime.createScopeGlobal(jsContext, bizName);
                        JSCValue scopeGlobal = JavaScriptRuntime.getScopeGlobal(jsContext, bizName, true);
                        // A missing scope leaves nativePointer unassigned and is logged and
                        // reported rather than thrown.
                        if (scopeGlobal != null) {
                            nativePointer = initModuleManager(jsContext, scopeGlobal.value, jsScheduler.getNativePointer(), instantModuleScheduler.getNativePointer());
                        }else{
                            Exception e = new Exception("scopeGlobal is  null !!!");
                            LogUtils.ex(TAG,e);
                            ExceptionReporter.INSTANCE.report(e);
                        }
                    }
                }else {
                    // Without sharing, the manager is installed on the engine global using
                    // ENGINE_GLOBAL_VALUE.
                    nativePointer = initModuleManager(jsContext, ENGINE_GLOBAL_VALUE, jsScheduler.getNativePointer(), instantModuleScheduler.getNativePointer());
                }
                CpuAsmEntry.asmRunnableEntry(startThreadTime, "java/lang/Object-com/dalveren/leego/js/core/instantmodule/InstantModuleManager$2");
                if (isRunningMainThread) {
                    TraceLogger.endTrace("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$2", "runnable");
                }

            }
        });
    }

    /**
     * Cache first. For example, a first lookup of an unregistered name stores NULL_MODULE, so
     * later lookups return null without asking the registry again.
     */
    private InstantModule getModuleInternal(String name) {
        InstantModule module = moduleCache.get(name);
        if (module != null) {
            if (module == NULL_MODULE) {
                return null;
            } else {
                return module;
            }
        }

        // This may build the type and provider caches on first use; instantModuleContext should be
        // set beforehand, since it is what each new module receives.
        InstantModule newModule = InstantModuleRegistry.INSTANCE.createModule(
                name,
                instantModuleContext,
                getModuleTypeCache(),
                getProviderCache());
        if (newModule != null) {
            moduleCache.put(name, newModule);
        } else {
            moduleCache.put(name, NULL_MODULE);
        }
        return newModule;
    }

    /**
     * Sentinel with a no-op invalidate, so the teardown loop over the cache is harmless for names
     * that failed.
     */
    public static InstantModule NULL_MODULE = new InstantModule() {
        @Override
        public void invalidate() {

        }
    };

    public void setInstantModuleContext(InstantModuleContext instantModuleContext) {
        this.instantModuleContext = instantModuleContext;
    }

    /**
     * Overwrites any entry, including a NULL_MODULE sentinel; a null module throws
     * NullPointerException because the map rejects null values.
     */
    public void setModule(String name, InstantModule module) {
        moduleCache.put(name, module);
    }

    /**
     * Returns null when no instant-module scheduler was supplied.
     */
    public Executor getInstantModuleExecutor() {
        return instantModuleScheduler != null ? instantModuleScheduler.getExecutor() : null;
    }

    @Keep
    public InstantModule getModule(String name) {
        final InstantModule module = getModuleInternal(name);

        if (DREDebugUtil.INSTANCE.getEnable()) {
            LogUtils.i(TAG, "getModule name " + name + ", " + module);
        }
        return module;
    }

    public Map<String, Class<? extends InstantModule>> getModuleTypeCache() {
        // The first read builds the map from the suggested modules; later reads return that same
        // map.
        if (moduleTypeCache == null) {
            moduleTypeCache = InstantModuleRegistry.INSTANCE.createModuleTypeCache(suggestInstantModules);
        }
        return moduleTypeCache;
    }

    public Map<String, Provider> getProviderCache() {
        if (providerCache == null) {
            providerCache = InstantModuleRegistry.INSTANCE.createProviderCache(suggestInstantModules);
        }
        return providerCache;
    }

    /**
     * Builds the type cache first if needed, so a registration made before any lookup is not lost.
     */
    public void registerModule(Class<? extends InstantModule> moduleClass) {
        InstantModuleRegistry.INSTANCE.registerModule(moduleClass, getModuleTypeCache());
    }

    /**
     * Provider-based registration goes to the provider cache, which is also built first if it is
     * missing.
     */
    public void registerModule(Class<? extends InstantModule> moduleClass, Provider provider) {
        InstantModuleRegistry.INSTANCE.registerModule(moduleClass, provider, getProviderCache());
    }

    @Override
    public void release() {
        super.release();
    }

    public void onDestroy() {
        // Nothing here waits for one task before queueing the next; the JS-executor and
        // instant-module tasks do not coordinate.
        executeViaProxy(jsScheduler.getExecutor(), new Runnable() {
            @Override
            public void run() {
                final boolean isRunningMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isRunningMainThread) {
                    TraceLogger.beginTrace("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$3", "runnable");
                }
                long startThreadTime = SystemClock.currentThreadTimeMillis();
                InstantModuleManager.this.release();
                CpuAsmEntry.asmRunnableEntry(startThreadTime, "java/lang/Object-com/dalveren/leego/js/core/instantmodule/InstantModuleManager$3");
                if (isRunningMainThread) {
                    TraceLogger.endTrace("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$3", "runnable");
                }
            }
        });
        executeViaProxy(instantModuleScheduler.getExecutor(), new Runnable() {
            @Override
            public void run() {
                final boolean isRunningMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isRunningMainThread) {
                    TraceLogger.beginTrace("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$4", "runnable");
                }
                long startThreadTime = SystemClock.currentThreadTimeMillis();

                // Sentinel entries are included, but their invalidate does nothing.
                for (InstantModule module : moduleCache.values()) {
                    module.invalidate();
                }
                // The scheduler is released only after every module has been invalidated within
                // this same task.
                instantModuleScheduler.release();
                if (workletModule != null) {
                    workletModule.destroy();
                }
                CpuAsmEntry.asmRunnableEntry(startThreadTime, "java/lang/Object-com/dalveren/leego/js/core/instantmodule/InstantModuleManager$4");
                if (isRunningMainThread) {
                    TraceLogger.endTrace("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$4", "runnable");
                }

            }
        });
        // Mirrors init: a scope global exists only for a shared context that has a business name.
        if(supportJSContextShare){
            if(bizName != null){
                executeViaProxy(jsScheduler.getExecutor(), new Runnable() {
                    @Override
                    public void run() {
                        final boolean isRunningMainThread = Looper.getMainLooper() == Looper.myLooper();
                        if (isRunningMainThread) {
                            TraceLogger.beginTrace("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$5", "runnable");
                        }
                        long startThreadTime = SystemClock.currentThreadTimeMillis();
                        JavaScriptRuntime.removeScopeGlobal(jsContext,bizName);
                        CpuAsmEntry.asmRunnableEntry(startThreadTime, "java/lang/Object-com/dalveren/leego/js/core/instantmodule/InstantModuleManager$5");
                        if (isRunningMainThread) {
                            TraceLogger.endTrace("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$5", "runnable");
                        }
                    }
                });
            }
        }

    }

    /**
     * Only modules already cached receive the result; modules not yet created through getModule
     * miss it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (InstantModule module : moduleCache.values()) {
            if(module instanceof IActivityResult){
                ((IActivityResult) module).onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    /**
     * The same rule applies here: only cached modules that implement IActivityNewIntent get the
     * intent.
     */
    public void onNewIntent(Intent intent) {
        for (InstantModule module : moduleCache.values()) {
            if(module instanceof IActivityNewIntent){
                ((IActivityNewIntent) module).onNewIntent(intent);
            }
        }
    }

    /**
     * Needs instantModuleContext set and nativePointer from init. The callback captured is
     * whatever setWorkletModuleCallBack last stored.
     */
    private void installWorklet() {
        workletModule = new WorkletModule(instantModuleContext.getContext(), jsScheduler.getNativePointer(),nativePointer, workletModuleCallBack);
    }

    /**
     * Factory the registry can use to build a module from the host context.
     */
    public interface Provider {
        InstantModule create(final InstantModuleContext context);
    }

    private WorkletModule.WorkletModuleCallBack workletModuleCallBack = null;

    public void setWorkletModuleCallBack(WorkletModule.WorkletModuleCallBack workletModuleCallBack) {
        this.workletModuleCallBack = workletModuleCallBack;
    }
}
