/*
 * Holds the -1 sentinel for absent native pointers, and a helper that releases JSReleasable
 * objects and ignores anything else, including null.
 */
package com.dalveren.leego.js.core.engine.jsc;

import com.dalveren.leego.js.core.engine.base.JSReleasable;

public class JSCUtils {
    public static final long POINTER_NULL = -1;

    public static void release(Object object) {
        if (object instanceof JSReleasable) {
            ((JSReleasable) object).release();
        }
    }
}
