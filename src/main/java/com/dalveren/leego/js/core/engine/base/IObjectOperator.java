/*
 * Reads and writes one script object's properties and calls its functions.
 */
package com.dalveren.leego.js.core.engine.base;

import com.dalveren.leego.js.core.engine.JSValue;

public interface IObjectOperator {

    void set(String key, Object value);

    boolean getBoolean(String key);

    int getInt(String key);

    long getLong(String key);

    double getDouble(String key);

    String getString(String key);

    JSValue getJSValue(String key);

    void callFunction(String name, Object... params);

    /**
     * Unlike callFunction, this returns the called function's result.
     */
    Object syncCallFunction(String name, Object... params);
}
