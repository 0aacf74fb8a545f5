package com.dalveren.leego.js.core.engine;

/**
 * A JavaScript function that Java calls.
 */
public interface JSCallback extends JSValue {

    Object call(Object... params);
}
