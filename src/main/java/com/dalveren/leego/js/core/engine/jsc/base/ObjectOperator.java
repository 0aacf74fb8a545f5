/*
 * Turns each IObjectOperator call into a JavaScriptRuntime call on one context and value pointer.
 * Typed getters read the property once and convert it, falling back to a default when the type
 * does not match.
 */
package com.dalveren.leego.js.core.engine.jsc.base;

import com.dalveren.leego.js.core.engine.JSValue;
import com.dalveren.leego.js.core.engine.base.IObjectOperator;
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime;

/**
 * Property access and calls on one JavaScript object (the context's global for POINTER_NULL).
 */
public class ObjectOperator implements IObjectOperator {

    private final long context;
    private final long value;

    public ObjectOperator(long context, long value) {
        this.context = context;
        this.value = value;
    }

    @Override
    public void set(String key, Object object) {
        JavaScriptRuntime.setProperty(context, value, key, object);
    }

    @Override
    public boolean getBoolean(String key) {
        Object o = JavaScriptRuntime.getProperty(context, value, key);
        // Anything that is not a Boolean, such as 1 or "true", reads false.
        return o instanceof Boolean && (Boolean) o;
    }

    @Override
    public int getInt(String key) {
        // Truncates the double, so 3.7 gives 3 and -3.7 gives -3; a missing or non-number property
        // gives 0, and values beyond int range clamp to its limits.
        return (int) getDouble(key);
    }

    @Override
    public long getLong(String key) {
        // The same truncation to long.
        return (long) getDouble(key);
    }

    @Override
    public double getDouble(String key) {
        Object o = JavaScriptRuntime.getProperty(context, value, key);
        return o instanceof Number ? ((Number) o).doubleValue() : 0;
    }

    @Override
    public String getString(String key) {
        Object o = JavaScriptRuntime.getProperty(context, value, key);
        // A non-null property is given as String.valueOf of whatever the runtime returned.
        return o == null ? null : String.valueOf(o);
    }

    @Override
    public JSValue getJSValue(String key) {
        Object o = JavaScriptRuntime.getProperty(context, value, key);
        // A property that is not a JSValue, such as a plain number, gives null.
        return o instanceof JSValue ? (JSValue) o : null;
    }

    @Override
    public void callFunction(String name, Object... params) {
        JavaScriptRuntime.callFunction(context, value, name, params);
    }

    @Override
    public Object syncCallFunction(String name, Object... params) {
        // Same runtime call as callFunction, but the result is returned.
        return JavaScriptRuntime.callFunction(context, value, name, params);
    }
}
