/*
 * Wraps a native JS function handle so Java code can invoke it. It inherits context, pointer and
 * executor handling from JSCValue, and `call` delegates to a CallbackImpl built from the same
 * context, pointer, function pointer and executor.
 */
package com.dalveren.leego.js.core.engine.jsc;

import com.dalveren.leego.js.core.engine.JSCallback;
import com.dalveren.leego.js.core.engine.base.ICallback;
import com.dalveren.leego.js.core.engine.jsc.base.CallbackImpl;

import java.util.concurrent.Executor;

public class JSCCallback extends JSCValue implements JSCallback {

    private final ICallback callback;

    private JSCCallback(long jsContext, long pointer, long funcPointer, Executor executor) {
        super(jsContext, pointer, executor);
        this.callback = new CallbackImpl(jsContext, pointer, funcPointer, executor);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof JSCallback)) {
            return false;
        }

        JSCallback object = (JSCallback) obj;
        // Matches any JSCallback implementation, not only this class, by context and identify
        // value; here getIdentify returns the wrapped pointer from JSCValue.
        return object.getJSContext() == this.getJSContext() && object.getIdentify() == this.getIdentify();
    }

    public static JSCCallback wrapper(long context, long pointer) {
        // The two-handle overloads pass -1, the same value as JSCUtils.POINTER_NULL, as the
        // function pointer.
        return new JSCCallback(context, pointer, -1, JSThreadManager.IMMEDIATELY_EXECUTOR);
    }

    public static JSCCallback wrapper(long context, long pointer, Executor executor) {
        return new JSCCallback(context, pointer, -1, executor);
    }

    public static JSCCallback wrapper(long context, long jsFunc, long funcPointer) {
        return new JSCCallback(context, jsFunc, funcPointer, JSThreadManager.IMMEDIATELY_EXECUTOR);
    }

    @Override
    public Object call(Object... params) {
        return callback.call(params);
    }
}
