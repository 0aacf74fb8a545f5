/*
 * Owns a native JS context handle. The create methods ask JavaScriptRuntime for a new context of
 * an engine type (Hermes when none is given) and wrap it, while the wrapper methods wrap a handle
 * that already exists. Evaluation turns script text into bytes and hands them to the runtime
 * inside a trace section. Release destroys the native context once, passing the engine type stored
 * at construction.
 */
package com.dalveren.leego.js.core.engine.jsc;

import android.content.res.AssetManager;
import android.os.Trace;
import android.text.TextUtils;

import com.dalveren.leego.js.core.engine.JSContext;
import com.dalveren.leego.js.core.engine.base.IRecycler;
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime;

import java.util.concurrent.Executor;

public class JSCContext extends JSCValue implements JSContext {

    private final JavaScriptRuntime.JsEngineType jsEngineType;

    public JSCContext(long context, JavaScriptRuntime.JsEngineType type) {
        // The context is stored as a JSCValue whose value is POINTER_NULL, so getIdentify below
        // returns the context handle instead.
        super(context, JSCUtils.POINTER_NULL);
        this.jsEngineType = type;
    }

    public JSCContext(long context, Executor executor, JavaScriptRuntime.JsEngineType type) {
        super(context, JSCUtils.POINTER_NULL, executor);
        this.jsEngineType = type;
    }

    public static JSCContext create() {
        JavaScriptRuntime.JsEngineType type = JavaScriptRuntime.JsEngineType.Hermes;
        long context = JavaScriptRuntime.createJSContext(type);
        return JSCContext.wrapper(context, type);
    }

    public static JSCContext create(JavaScriptRuntime.JsEngineType type) {
        long context = JavaScriptRuntime.createJSContext(type);
        return JSCContext.wrapper(context, type);
    }

    public static JSCContext create(JavaScriptRuntime.JsEngineType type, Executor executor) {
        long context = JavaScriptRuntime.createJSContext(type);
        return JSCContext.wrapper(context, executor, type);
    }

    public static JSCContext wrapper(long context, JavaScriptRuntime.JsEngineType type) {
        return new JSCContext(context, type);
    }

    public static JSCContext wrapper(long context, Executor executor, JavaScriptRuntime.JsEngineType type) {
        return new JSCContext(context, executor, type);
    }

    public static JSCContext wrapperWithoutJsEngineType(long context) {
        // A context wrapped this way carries INVALID, and release passes that type on to
        // destroyJSContext.
        return new JSCContext(context, JavaScriptRuntime.JsEngineType.INVALID);
    }

    @Override
    public void release() {
        // A second release returns without reaching the runtime; this override replaces
        // JSCValue.release, so no unprotect is queued for the context.
        if (isReleased) {
            return;
        }

        JavaScriptRuntime.destroyJSContext(context, jsEngineType);
        isReleased = true;
    }

    @Override
    public Object evaluateJavaScript(String script) {
        return evaluateJavaScript(script, "");
    }

    @Override
    public Object evaluateJavaScript(String script, String sourceName) {
        // A null or empty script returns null before any native call. A null sourceName becomes ""
        // because evaluateJavaScriptBinary calls substring on it.
        if (TextUtils.isEmpty(script)) {
            return null;
        }

        if (sourceName == null) {
            sourceName = "";
        }

        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        return evaluateJavaScriptBinary(script.getBytes(), sourceName);
    }

    @Override
    public Object evaluateJavaScriptBinary(byte[] byteCode, String sourceName) {
        // The source name is cut to its first 50 characters so the section name stays within
        // Trace's length limit. For example, a 120-character path keeps characters 0–49, giving 26
        // + 50 = 76 characters. sourceName must be non-null here.
        Trace.beginSection("evaluateJavaScriptBinary: " + sourceName.substring(0, Math.min(sourceName.length(), 50)));
        Object result = JavaScriptRuntime.evaluateJavaScriptBinary(context, byteCode, sourceName);
        Trace.endSection();
        return result;
    }

    @Override
    public void evaluateJavaScriptFile(AssetManager assetManager, String filePath, String assetManagerDir) {
        JavaScriptRuntime.evaluateJavaScriptFile(context, assetManager, filePath, assetManagerDir);
    }

    @Override
    public long getIdentify() {
        return context;
    }

    @Override
    public void setRecycler(IRecycler recycler) {
    }
}
