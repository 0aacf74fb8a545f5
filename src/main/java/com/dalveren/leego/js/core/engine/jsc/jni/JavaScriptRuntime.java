/*
 * Runs JavaScript contexts in-process on Mozilla Rhino, each known to Java by a long pointer from
 * one shared counter. A context is a Runtime record holding its global scope, a table of script
 * values handed to Java, and named scope globals for bundles. Calls that evaluate or call script
 * go through inContext, which locks the record, enters a Rhino Context, runs the action, drains
 * microtasks and reports script errors. Values cross the boundary through toJava and toJs: script
 * objects and functions become pointer-bearing wrappers kept in the table until unprotect drops
 * them. Modules reach script as objects whose functions call their @JsMethod methods by
 * reflection.
 */
package com.dalveren.leego.js.core.engine.jsc.jni;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.js.core.engine.JSValue;
import com.dalveren.leego.js.core.engine.base.ICallback;
import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.binding.DREPromise;
import com.dalveren.leego.js.core.engine.jsc.JSCCallback;
import com.dalveren.leego.js.core.engine.jsc.JSCUtils;
import com.dalveren.leego.js.core.engine.jsc.JSCValue;
import com.dalveren.leego.js.core.engine.jsc.JSThreadManager;
import com.dalveren.leego.js.core.instantmodule.InstantModule;
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Java side of the JavaScript runtime. The native engines (Hermes, JSC) can't be had here, so each
 * context is a Mozilla Rhino scope run in interpreted mode. Contexts and the JavaScript values handed
 * to Java are identified by long pointers, as the native runtime does: a value stays reachable from
 * Java until TypeConvertor.JSValueUnProtect lets it go.
 */
public class JavaScriptRuntime {

    public enum JsEngineType {
        Hermes,
        INVALID
    }

    /**
     * The global name under which a module manager is reached from script:
     * {@code __instantModuleManager.getModule("DREModuleInfo").getModuleInfo([...])}.
     */
    public static final String MODULE_MANAGER_NAME = "__instantModuleManager";

    /**
     * One counter hands out context pointers, protected-value pointers and module-manager ids
     * alike. It starts at 1, so it never issues 0, and no two pointers collide even across
     * contexts.
     */
    private static final AtomicLong POINTERS = new AtomicLong(1);

    /**
     * Live contexts by pointer. After destroyJSContext removes an entry, inContext returns null
     * for that pointer, so every later call on it does nothing or returns null.
     */
    private static final Map<Long, Runtime> RUNTIMES = new ConcurrentHashMap<>();

    /**
     * global comes from initStandardObjects. values keeps each script value handed to Java
     * reachable under its pointer until unprotect. scopeGlobals maps a bundle name to its scope
     * global.
     */
    private static final class Runtime {
        final ScriptableObject global;
        final Map<Long, Object> values = new ConcurrentHashMap<>();
        final Map<String, Scriptable> scopeGlobals = new ConcurrentHashMap<>();

        Runtime(ScriptableObject global) {
            this.global = global;
        }
    }

    private interface Action<T> {
        T run(Context cx, Runtime runtime);
    }

    /**
     * Returns null when the context is gone or the script threw a RhinoException, otherwise the
     * action's result. The lock on the runtime serialises calls on one context across threads.
     * Context.enter binds a Rhino Context to the current thread, and the finally block unbinds it
     * even when the action fails. Exceptions other than RhinoException still propagate to the
     * caller after exit.
     */
    private static <T> T inContext(long context, Action<T> action) {
        Runtime runtime = RUNTIMES.get(context);
        if (runtime == null) {
            return null;
        }
        synchronized (runtime) {
            Context cx = Context.enter();
            try {
                // Level -1 selects Rhino's interpreter instead of generating JVM classes, which
                // Android cannot load.
                cx.setOptimizationLevel(-1);
                cx.setLanguageVersion(Context.VERSION_ES6);
                T result = action.run(cx, runtime);
                // Runs promise jobs queued by the action, such as then-callbacks, before
                // returning. This step is skipped when the action throws.
                cx.processMicrotasks();
                return result;
            } catch (RhinoException e) {
                // A script error reaches the reporter with its message and script stack. The
                // caller then gets null, the same as for a dead context.
                DREException.onException(context, e.details() + "\n" + e.getScriptStackTrace());
                return null;
            } finally {
                Context.exit();
            }
        }
    }

    /**
     * The Rhino Context is entered only to build the standard objects and is not kept. Every later
     * call enters a fresh one.
     */
    public static long createJSContext(JsEngineType type) {
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            cx.setLanguageVersion(Context.VERSION_ES6);
            // Gives the scope the standard globals such as Object, Array and Promise.
            // initWithBuildIn later adds globalThis and console.
            ScriptableObject global = cx.initStandardObjects();
            long pointer = POINTERS.getAndIncrement();
            RUNTIMES.put(pointer, new Runtime(global));
            return pointer;
        } finally {
            Context.exit();
        }
    }

    /**
     * Removing the record drops the global, every protected value and every scope global together.
     */
    public static void destroyJSContext(long context, JsEngineType type) {
        RUNTIMES.remove(context);
    }

    public static boolean isAlive(long context) {
        return RUNTIMES.containsKey(context);
    }

    /**
     * The built-ins the engines give every context: {@code globalThis} and a {@code console} that
     * writes to logcat.
     */
    public static void initWithBuildIn(long context, boolean isEnableNewHermes, boolean useFile, JsEngineType type) {
        // console.log joins its arguments with spaces, each converted by Context.toString. For
        // example, console.log("a", 1) logs "a 1", and trim drops the trailing space.
        inContext(context, (cx, runtime) -> {
            ScriptableObject.putProperty(runtime.global, "globalThis", runtime.global);
            Scriptable console = cx.newObject(runtime.global);
            ScriptableObject.putProperty(console, "log", new BaseFunction() {
                @Override
                public Object call(Context c, Scriptable scope, Scriptable thisObj, Object[] args) {
                    StringBuilder sb = new StringBuilder();
                    for (Object arg : args) {
                        sb.append(Context.toString(arg)).append(' ');
                    }
                    android.util.Log.i("DRE-JSLog", sb.toString().trim());
                    return Undefined.instance;
                }
            });
            ScriptableObject.putProperty(runtime.global, "console", console);
            return null;
        });
    }

    public static Object evaluateJavaScriptBinary(long context, byte[] byteCode, String sourceName) {
        // The bytes are read as UTF-8 source text and evaluated as script. A returned object is
        // protected by toJava, so the caller owns its pointer.
        String script = new String(byteCode, StandardCharsets.UTF_8);
        return inContext(context, (cx, runtime) ->
                toJava(context, runtime, cx.evaluateString(runtime.global, script, sourceName, 1, null)));
    }

    /**
     * Reads the script from the assets when a directory in them is given and the path is not an
     * absolute one (a bundle installed on disk), else from the file path.
     */
    public static void evaluateJavaScriptFile(long context, AssetManager assetManager, String filePath, String assetManagerDir) {
        byte[] bytes;
        // For example, dir "bundles" and path "main.js" open the asset "bundles/main.js", while
        // "/data/x.js" is read from disk. filePath must not be null.
        try (InputStream in = (assetManager != null && !TextUtils.isEmpty(assetManagerDir) && !filePath.startsWith("/"))
                ? assetManager.open(assetManagerDir + "/" + filePath)
                : new FileInputStream(new File(filePath))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        } catch (IOException e) {
            // A read failure is reported and nothing is evaluated.
            ExceptionReporter.INSTANCE.report(e);
            return;
        }
        // The file path serves as the source name, so script errors name the file. The result is
        // released because file evaluation returns nothing to the caller.
        JSCUtils.release(evaluateJavaScriptBinary(context, bytes, filePath));
    }

    public static void createScopeGlobal(long context, String name) {
        inContext(context, (cx, runtime) -> {
            // The new scope inherits the global's properties through its prototype, and properties
            // set on it shadow the global without changing it. A null parent makes it a top-level
            // scope. A second call with the same name replaces the earlier scope.
            Scriptable scope = cx.newObject(runtime.global);
            scope.setPrototype(runtime.global);
            scope.setParentScope(null);
            runtime.scopeGlobals.put(name, scope);
            return null;
        });
    }

    /**
     * No script runs here, so inContext is not needed. Each call protects the scope under a fresh
     * pointer, so two calls give two pointers that must each be released.
     */
    public static JSCValue getScopeGlobal(long context, String name, boolean protect) {
        Runtime runtime = RUNTIMES.get(context);
        Scriptable scope = runtime == null ? null : runtime.scopeGlobals.get(name);
        if (scope == null) {
            return null;
        }
        return JSCValue.wrapper(context, protect(runtime, scope));
    }

    public static void removeScopeGlobal(long context, String name) {
        Runtime runtime = RUNTIMES.get(context);
        if (runtime != null) {
            // Pointers already handed out for this scope still keep it reachable.
            runtime.scopeGlobals.remove(name);
        }
    }

    /**
     * Installs the manager in the engine's global (scopeGlobal -1) or in the scope global held at
     * that pointer, and returns the pointer by which the manager is known.
     */
    public static long initModuleManager(InstantModuleManager manager, long context, long scopeGlobal) {
        Long pointer = inContext(context, (cx, runtime) -> {
            // Any other scopeGlobal value must be a pointer held in values, such as one from
            // getScopeGlobal.
            Scriptable target = scopeGlobal == InstantModuleManager.ENGINE_GLOBAL_VALUE
                    ? runtime.global : (Scriptable) runtime.values.get(scopeGlobal);
            Scriptable proxy = cx.newObject(runtime.global);
            ScriptableObject.putProperty(proxy, "getModule", new BaseFunction() {
                @Override
                public Object call(Context c, Scriptable scope, Scriptable thisObj, Object[] args) {
                    // The module is looked up by name on each call and wrapped in a freshly built
                    // object. An unknown name gives script null.
                    InstantModule module = manager.getModule(Context.toString(args[0]));
                    return module == null ? null : moduleObject(c, context, runtime, module);
                }
            });
            ScriptableObject.putProperty(target, MODULE_MANAGER_NAME, proxy);
            // The returned id only names the manager; no value is held under it in the table.
            return POINTERS.getAndIncrement();
        });
        // A failed install gives 0, which the counter never issues.
        return pointer == null ? 0 : pointer;
    }

    /**
     * Calls {@code scopeName.funcName(params)}, looking scopeName up in the bundle's scope global
     * when the bundle shares its context, else in the context's global. The result is handed back
     * only when asked for (a JSCValue for an object); a missing scope or function gives null.
     */
    public static Object evaluateScopeGlobalJSFunc(long context, String bundleName, boolean isShareJSContext,
                                                   String scopeName, String funcName, boolean needReturn,
                                                   Object... params) {
        Object result = inContext(context, (cx, runtime) -> {
            // For example, scopeName "App" with funcName "run" calls App.run(params) with App as
            // this. A shared bundle without a scope global gives null.
            Scriptable scope = isShareJSContext ? runtime.scopeGlobals.get(bundleName) : runtime.global;
            Object holder = scope == null ? null : ScriptableObject.getProperty(scope, scopeName);
            if (!(holder instanceof Scriptable)) {
                return null;
            }
            Object function = ScriptableObject.getProperty((Scriptable) holder, funcName);
            if (!(function instanceof Function)) {
                return null;
            }
            // Java parameters are converted by toJs before the call.
            Object value = ((Function) function).call(cx, scope, (Scriptable) holder, toJs(cx, context, runtime, params));
            return needReturn ? toJava(context, runtime, value) : null;
        });
        return result;
    }

    /**
     * Defines the global function {@code name} (in the scope global of forName when it has one) that
     * hands its arguments to the callback and returns what the callback returns.
     */
    public static void injectGlobalJSFunc(long context, String name, String forName, ICallback callback) {
        // A null or unknown forName installs the function on the context's global.
        inContext(context, (cx, runtime) -> {
            Scriptable scope = forName == null ? null : runtime.scopeGlobals.get(forName);
            ScriptableObject.putProperty(scope == null ? runtime.global : scope, name, new BaseFunction() {
                @Override
                public Object call(Context c, Scriptable s, Scriptable thisObj, Object[] args) {
                    // Arguments pass through toJava, so script objects reach the callback as
                    // protected wrappers. The callback's return value goes back through toJs.
                    Object[] params = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        params[i] = toJava(context, runtime, args[i]);
                    }
                    return toJs(c, context, runtime, callback.call(params));
                }
            });
            return null;
        });
    }

    /**
     * Rhino's objects live on the JVM heap: a collection of the context is the JVM's.
     */
    public static void forceGc(long context) {
        // System.gc is only a request to the JVM to collect.
        if (isAlive(context)) {
            System.gc();
        }
    }

    /**
     * Heap snapshots are a feature of the native engines; the Rhino runtime writes none.
     */
    public static void dumpMemory(long context, String path) {
    }

    /**
     * Removing the entry drops only Java's hold on the value; script may still reach it. An
     * unknown pointer or a dead context does nothing.
     */
    public static void unprotect(long context, long value) {
        Runtime runtime = RUNTIMES.get(context);
        if (runtime != null) {
            runtime.values.remove(value);
        }
    }

    /**
     * The pointer JSCUtils.POINTER_NULL reads from the context's global. A pointer that is no
     * longer held gives null.
     */
    public static Object getProperty(long context, long value, String key) {
        return inContext(context, (cx, runtime) -> {
            Scriptable target = target(runtime, value);
            return target == null ? null : toJava(context, runtime, ScriptableObject.getProperty(target, key));
        });
    }

    /**
     * A value whose pointer is no longer held is left unchanged and nothing is reported.
     */
    public static void setProperty(long context, long value, String key, Object object) {
        inContext(context, (cx, runtime) -> {
            Scriptable target = target(runtime, value);
            if (target != null) {
                ScriptableObject.putProperty(target, key, toJs(cx, context, runtime, object));
            }
            return null;
        });
    }

    /**
     * The named function is called with the target as this and the global as scope. For example,
     * POINTER_NULL with "f" calls the global f.
     */
    public static Object callFunction(long context, long value, String name, Object[] params) {
        return inContext(context, (cx, runtime) -> {
            Scriptable target = target(runtime, value);
            Object function = target == null ? null : ScriptableObject.getProperty(target, name);
            if (!(function instanceof Function)) {
                return null;
            }
            return toJava(context, runtime, ((Function) function).call(cx, runtime.global, target, toJs(cx, context, runtime, params)));
        });
    }

    /**
     * The held function is called with the global as both scope and this.
     */
    public static Object callFunctionValue(long context, long function, Object[] params) {
        return inContext(context, (cx, runtime) -> {
            Object f = runtime.values.get(function);
            if (!(f instanceof Function)) {
                return null;
            }
            return toJava(context, runtime, ((Function) f).call(cx, runtime.global, runtime.global, toJs(cx, context, runtime, params)));
        });
    }

    /**
     * POINTER_NULL stands for the global. A pointer not in this context's table, because it was
     * released or belongs to another context, gives null.
     */
    private static Scriptable target(Runtime runtime, long value) {
        if (value == JSCUtils.POINTER_NULL) {
            return runtime.global;
        }
        Object o = runtime.values.get(value);
        return o instanceof Scriptable ? (Scriptable) o : null;
    }

    /**
     * Protecting the same object twice gives two pointers, and each holds the object until its own
     * unprotect.
     */
    private static long protect(Runtime runtime, Object value) {
        long pointer = POINTERS.getAndIncrement();
        runtime.values.put(pointer, value);
        return pointer;
    }

    /**
     * The order of checks matters. A NativeJavaObject, which is also Scriptable, is unwrapped to
     * its Java object first. Functions are checked before other Scriptables, so they become
     * JSCCallback rather than JSCValue. Every number becomes a Double, so 3 becomes 3.0. Strings
     * in other CharSequence forms become String, and any other value is returned as is.
     */
    private static Object toJava(long context, Runtime runtime, Object value) {
        if (value == null || value instanceof Undefined) {
            return null;
        }
        if (value instanceof NativeJavaObject) {
            return ((NativeJavaObject) value).unwrap();
        }
        if (value instanceof CharSequence) {
            return value.toString();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return value;
        }
        if (value instanceof Function) {
            return JSCCallback.wrapper(context, protect(runtime, value));
        }
        if (value instanceof Scriptable) {
            return JSCValue.wrapper(context, protect(runtime, value));
        }
        return value;
    }

    private static Object[] toJs(Context cx, long context, Runtime runtime, Object[] params) {
        // A null params array becomes an empty argument list.
        Object[] args = new Object[params == null ? 0 : params.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = toJs(cx, context, runtime, params[i]);
        }
        return args;
    }

    private static Object toJs(Context cx, long context, Runtime runtime, Object value) {
        // null, String and Boolean pass unchanged, and numbers become Double as script numbers
        // are.
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        // A JSValue of this context whose pointer is still held yields the original script object,
        // so a value round-trips to the same object. Any other value, including a JSValue from
        // another context, is wrapped by Context.javaToJS.
        if (value instanceof JSValue && ((JSValue) value).getJSContext() == context) {
            Object held = runtime.values.get(((JSValue) value).getIdentify());
            if (held != null) {
                return held;
            }
        }
        return Context.javaToJS(value, runtime.global, cx);
    }

    /**
     * The script face of a module: one function for each @JsMethod of its class or of the spec it
     * implements. A DREPromise parameter is not passed from script: the function returns a Promise
     * that the module settles.
     */
    private static Scriptable moduleObject(Context cx, long context, Runtime runtime, InstantModule module) {
        Scriptable object = cx.newObject(runtime.global);
        // getMethods lists public methods, including inherited ones. Abstract ones are skipped, so
        // only implemented methods are exposed.
        for (Method method : module.getClass().getMethods()) {
            if (Modifier.isAbstract(method.getModifiers()) || !isJsMethod(module.getClass(), method)) {
                continue;
            }
            ScriptableObject.putProperty(object, method.getName(), new BaseFunction() {
                @Override
                public Object call(Context c, Scriptable scope, Scriptable thisObj, Object[] args) {
                    return invoke(c, context, runtime, module, method, args);
                }
            });
        }
        return object;
    }

    private static boolean isJsMethod(Class<?> type, Method method) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                if (c.getDeclaredMethod(method.getName(), method.getParameterTypes()).isAnnotationPresent(JsMethod.class)) {
                    return true;
                }
            } catch (NoSuchMethodException ignored) {
            }
        }
        return false;
    }

    private static Object invoke(Context cx, long context, Runtime runtime, InstantModule module, Method method, Object[] args) {
        Class<?>[] types = method.getParameterTypes();
        Object[] params = new Object[types.length];
        Object promise = null;
        // next indexes the script arguments. DREPromise parameters consume none, so script
        // arguments fill the other parameters in order.
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == DREPromise.class) {
                // The script builds a Promise and captures its resolve and reject. Both are
                // protected so the module can call them later through the DREPromise.
                Scriptable capability = (Scriptable) cx.evaluateString(runtime.global,
                        "(function(){var c={};c.promise=new Promise(function(a,b){c.resolve=a;c.reject=b;});return c;})()",
                        "promise", 1, null);
                promise = ScriptableObject.getProperty(capability, "promise");
                params[i] = new DREPromise(
                        JSCCallback.wrapper(context, protect(runtime, ScriptableObject.getProperty(capability, "resolve"))),
                        JSCCallback.wrapper(context, protect(runtime, ScriptableObject.getProperty(capability, "reject"))),
                        JSThreadManager.IMMEDIATELY_EXECUTOR);
                continue;
            }
            // A missing script argument becomes null, and toParameter turns it into the type's
            // default. Extra script arguments are ignored. For example, getCookies("u") gives
            // params ["u", DREPromise].
            Object arg = next < args.length ? args[next++] : null;
            params[i] = toParameter(context, runtime, arg, types[i]);
        }
        try {
            Object result = method.invoke(module, params);
            // A method with a DREPromise parameter gives script the Promise, not its own return
            // value. A void method gives script null.
            return promise != null ? promise : toJs(cx, context, runtime, result);
        } catch (ReflectiveOperationException e) {
            // A module exception arrives wrapped, and getCause unwraps it. For example, a failing
            // load reports "load: " followed by the exception.
            throw Context.reportRuntimeError(method.getName() + ": " + e.getCause());
        }
    }

    /**
     * Missing numbers become 0, and non-numeric ones become NaN, which casts to 0 for int and
     * long. A cast truncates, so 2.7 becomes 2 for an int. Booleans use script truthiness, so
     * undefined gives false. Strings use script conversion, so 5 gives "5". Any other value passes
     * through toJava and is kept only if it is an instance of the parameter type; otherwise the
     * parameter gets null.
     */
    private static Object toParameter(long context, Runtime runtime, Object arg, Class<?> type) {
        Object value = arg instanceof Undefined ? null : arg;
        if (type == double.class || type == Double.class) {
            return value == null ? 0d : Context.toNumber(arg);
        }
        if (type == int.class || type == Integer.class) {
            return value == null ? 0 : (int) Context.toNumber(arg);
        }
        if (type == long.class || type == Long.class) {
            return value == null ? 0L : (long) Context.toNumber(arg);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Context.toBoolean(arg);
        }
        if (type == String.class) {
            return value == null ? null : Context.toString(arg);
        }
        if ((type == DREArray.class && arg instanceof NativeArray)
                || (type == DREMap.class && arg instanceof NativeObject)) {
            return toBinding(context, runtime, arg);
        }
        value = toJava(context, runtime, arg);
        return type.isInstance(value) ? value : null;
    }

    /**
     * A script array as a DREArray and a plain script object as a DREMap, nested ones alike, so
     * getArray/getMap find them; other values as toJava gives them.
     */
    private static Object toBinding(long context, Runtime runtime, Object arg) {
        // Converts nested values the same way. Integer keys are read by index, but every key is
        // stored as a string. For example, {1:"a", b:2} becomes "1"→"a" and "b"→2.0.
        if (arg instanceof NativeArray) {
            List<Object> elements = new ArrayList<>();
            for (Object element : ((NativeArray) arg).toArray()) {
                elements.add(toBinding(context, runtime, element));
            }
            return new DREArray(elements);
        }
        if (arg instanceof NativeObject) {
            DREMap map = new DREMap();
            for (Object id : ((NativeObject) arg).getIds()) {
                Object property = id instanceof Integer
                        ? ScriptableObject.getProperty((NativeObject) arg, (Integer) id)
                        : ScriptableObject.getProperty((NativeObject) arg, String.valueOf(id));
                map.put(String.valueOf(id), toBinding(context, runtime, property));
            }
            return map;
        }
        return toJava(context, runtime, arg);
    }
}
