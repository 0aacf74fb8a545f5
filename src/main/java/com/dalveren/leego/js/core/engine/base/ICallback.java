/*
 * Calls script code with any arguments and returns its result.
 */
package com.dalveren.leego.js.core.engine.base;

public interface ICallback {

    Object call(Object... params);
}
