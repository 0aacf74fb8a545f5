/*
 * Keeps two static registries: exception callbacks by context id and bundle name, and extra-info
 * providers by a "context:bundle" key. onException builds a JSException from the message text and
 * sends it to the callbacks of that context, or to ExceptionReporter when the context has none.
 */
package com.dalveren.leego.js.core.engine.jsc.jni;

import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.js.core.engine.jsc.JSCContext;
import com.dalveren.leego.js.core.exception.ExceptionCallback;
import com.dalveren.leego.js.core.exception.JSException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the exceptions that scripts throw in a context to the callbacks registered for it, one per
 * bundle; with none registered they go to ExceptionReporter.
 */
public class DREException {

    /**
     * Supplies the extra text each time getExtraInfo is called.
     */
    public interface ExtraInfoProvider {
        String get();
    }

    public static class ExtraInfo {
        public final String extra;

        ExtraInfo(String extra) {
            this.extra = extra;
        }
    }

    /**
     * Context id to bundle name to callback; each bundle has at most one callback per context.
     */
    private static final Map<Long, Map<String, ExceptionCallback>> CALLBACKS = new ConcurrentHashMap<>();

    private static final Map<String, ExtraInfoProvider> EXTRA_INFO = new ConcurrentHashMap<>();

    public static void addJSContextExceptionCallback(JSCContext context, String bundleName, ExceptionCallback callback) {
        // A second callback for the same bundle and context replaces the first. ConcurrentHashMap
        // takes no nulls, so a null bundleName or callback throws.
        CALLBACKS.computeIfAbsent(context.getIdentify(), k -> new ConcurrentHashMap<>()).put(bundleName, callback);
    }

    public static void removeJSContextExceptionCallback(JSCContext context, String bundleName) {
        Map<String, ExceptionCallback> callbacks = CALLBACKS.get(context.getIdentify());
        if (callbacks != null) {
            // The context's inner map stays even once empty; onException treats an empty map as no
            // callbacks.
            callbacks.remove(bundleName);
        }
    }

    public static void setExtraInfo(long context, String bundleName, ExtraInfoProvider provider) {
        // For example, context 42 and bundle "home" give the key "42:home"; a later provider for
        // that key replaces the earlier one.
        EXTRA_INFO.put(context + ":" + bundleName, provider);
    }

    public static ExtraInfo getExtraInfo(long context, String bundleName) {
        ExtraInfoProvider provider = EXTRA_INFO.get(context + ":" + bundleName);
        // The provider is called on every lookup, so its text is read fresh each time.
        return provider == null ? null : new ExtraInfo(provider.get());
    }

    /**
     * Package-private, so only classes in this package can raise it.
     */
    static void onException(long context, String message) {
        JSException exception = new JSException(message);
        Map<String, ExceptionCallback> callbacks = CALLBACKS.get(context);
        if (callbacks == null || callbacks.isEmpty()) {
            ExceptionReporter.INSTANCE.report(exception);
            return;
        }
        // Every callback of the context gets the same JSException instance, whatever bundle it was
        // registered for.
        for (ExceptionCallback callback : callbacks.values()) {
            callback.onException(exception);
        }
    }
}
