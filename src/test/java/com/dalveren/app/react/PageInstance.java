/*
 * Lets ReactApplicationContext be initialized in tests without React's native engine. The UI,
 * native-module and JS queues are one object that runs each task inline on the caller, so work a
 * module posts to any queue has finished before the posting call returns. getJSModule hands out
 * proxies that append each call's first two arguments to events. Lookup of a native module by name
 * reads the modules map. Every other member does nothing or answers null, false or empty.
 */
package com.dalveren.app.react;

import android.content.res.AssetManager;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JSIModule;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeArrayInterface;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.NotThreadSafeBridgeIdleDebugListener;
import com.facebook.react.bridge.RuntimeExecutor;
import com.facebook.react.bridge.RuntimeScheduler;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.MessageQueueThreadPerfStats;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.turbomodule.core.interfaces.CallInvokerHolder;

import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Stands in for React's native instance in tests (its JavaScript engine is a native library): it
 * runs each queued task at once and records the events that modules send to the page, as
 * "name:data".
 */
public final class PageInstance implements CatalystInstance {
    /**
     * A copy-on-write list, so a module adding from another thread cannot break a test that is
     * iterating it. A call emit("done", map) is stored as "done:" plus the map's text; a call with
     * one argument is stored as "name:null".
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    /** The native modules that the instance holds, by name, as a test puts them in. */
    public final Map<String, NativeModule> modules = new ConcurrentHashMap<>();

    /**
     * runOnQueue runs the task at once and reports it as queued.
     */
    private final MessageQueueThread thread = new MessageQueueThread() {
        @Override public boolean runOnQueue(Runnable runnable) { runnable.run(); return true; }
        // The FutureTask is run before it is returned, so get() on the future never waits; an
        // exception from the callable is kept in the future rather than thrown here.
        @Override public <T> Future<T> callOnQueue(Callable<T> callable) {
            FutureTask<T> task = new FutureTask<>(callable);
            task.run();
            return task;
        }
        // Always on the thread, and the assertions do nothing, so React's thread checks pass
        // whatever thread a test uses.
        @Override public boolean isOnThread() { return true; }
        @Override public void assertIsOnThread() { }
        @Override public void assertIsOnThread(String message) { }
        @Override public void quitSynchronous() { }
        // No stats are kept; a caller that reads them gets null.
        @Override public MessageQueueThreadPerfStats getPerfStats() { return null; }
        @Override public void resetPerfStats() { }
    };

    /**
     * All three queues are the same inline thread, so tasks run in the order they were posted,
     * whichever queue they were posted to.
     */
    private final ReactQueueConfiguration queues = new ReactQueueConfiguration() {
        @Override public MessageQueueThread getUIQueueThread() { return thread; }
        @Override public MessageQueueThread getNativeModulesQueueThread() { return thread; }
        @Override public MessageQueueThread getJSQueueThread() { return thread; }
        @Override public void destroy() { }
    };

    @Override public ReactQueueConfiguration getReactQueueConfiguration() { return queues; }

    @SuppressWarnings("unchecked")
    @Override public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
        // The proxy implements only the asked interface and answers every method through this one
        // handler.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            // equals compares by identity and any other Object method answers 0, so those calls
            // are not recorded as events.
            if (method.getDeclaringClass() == Object.class) return method.getName().equals("equals") ? self == args[0] : 0;
            // Every interface call is recorded: the first argument is the event name and the
            // second, if present, its data.
            events.add(args[0] + ":" + (args.length > 1 ? args[1] : null));
            return null;
        });
    }

    /**
     * The bundle never runs and the instance never reports itself destroyed, so the context treats
     * it as alive.
     */
    @Override public void runJSBundle() { }
    @Override public boolean hasRunJSBundle() { return false; }
    @Override public String getSourceURL() { return null; }
    @Override public void invokeCallback(int callbackID, NativeArrayInterface arguments) { }
    @Override public void callFunction(String module, String method, NativeArray arguments) { }
    @Override public void destroy() { }
    @Override public boolean isDestroyed() { return false; }
    @Override public void initialize() { }
    /**
     * Lookups by class always miss; only getNativeModule by name reaches the modules map, and
     * getNativeModules does not list it.
     */
    @Override public <T extends NativeModule> boolean hasNativeModule(Class<T> type) { return false; }
    @Override public <T extends NativeModule> T getNativeModule(Class<T> type) { return null; }
    @Override public NativeModule getNativeModule(String name) { return modules.get(name); }
    /**
     * The JSI and TurboModule pieces are absent, so code that needs them gets null.
     */
    @Override public JSIModule getJSIModule(JSIModuleType type) { return null; }
    @Override public Collection<NativeModule> getNativeModules() { return Collections.emptyList(); }
    @Override public void extendNativeModules(NativeModuleRegistry modules) { }
    @Override public void addBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) { }
    @Override public void removeBridgeIdleDebugListener(NotThreadSafeBridgeIdleDebugListener listener) { }
    @Override public void registerSegment(int segmentId, String path) { }
    @Override public void setGlobalVariable(String name, String value) { }
    @Override public JavaScriptContextHolder getJavaScriptContextHolder() { return null; }
    @Override public RuntimeExecutor getRuntimeExecutor() { return null; }
    @Override public RuntimeScheduler getRuntimeScheduler() { return null; }
    @Override public void addJSIModules(List<JSIModuleSpec> modules) { }
    @Override public CallInvokerHolder getJSCallInvokerHolder() { return null; }
    @Override public CallInvokerHolder getNativeCallInvokerHolder() { return null; }
    @Override public void setTurboModuleManager(JSIModule manager) { }
    @Override public void handleMemoryPressure(int level) { }
    @Override public void loadScriptFromAssets(AssetManager assets, String assetUrl, boolean sync) { }
    @Override public void loadScriptFromFile(String fileName, String sourceUrl, boolean sync) { }
    @Override public void loadSplitBundleFromFile(String fileName, String sourceUrl) { }
    @Override public void setSourceURLs(String deviceURL, String remoteURL) { }
}
