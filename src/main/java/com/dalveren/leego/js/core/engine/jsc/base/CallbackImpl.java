/*
 * Holds a pointer to a script function in one context, so Java can call it through
 * JavaScriptRuntime.
 */
package com.dalveren.leego.js.core.engine.jsc.base;

import com.dalveren.leego.js.core.engine.base.ICallback;
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime;

import java.util.concurrent.Executor;

/**
 * Calls the JavaScript function held at pointer, on the calling thread, and returns its result.
 */
public class CallbackImpl implements ICallback {

    private final long context;
    private final long pointer;
    private final long funcPointer;
    private final Executor executor;

    public CallbackImpl(long context, long pointer, long funcPointer, Executor executor) {
        this.context = context;
        this.pointer = pointer;
        this.funcPointer = funcPointer;
        this.executor = executor;
    }

    @Override
    public Object call(Object... params) {
        // The call runs synchronously, and the runtime's return value is handed straight back to
        // the caller.
        return JavaScriptRuntime.callFunctionValue(context, pointer, params);
    }
}
