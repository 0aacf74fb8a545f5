package com.dalveren.leego.js.core.engine.jsc.jni;

/**
 * A Java object paired with a native peer at nativePointer.
 */
public class BaseNativeObject {

    public long nativePointer;

    public void release() {
        nativePointer = 0;
    }
}
