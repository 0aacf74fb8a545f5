package com.dalveren.leego.js.core.engine.jsc.jni;

public class TypeConvertor {

    /**
     * Lets the context drop the value held at the pointer.
     */
    public static void JSValueUnProtect(long context, long value) {
        JavaScriptRuntime.unprotect(context, value);
    }
}
