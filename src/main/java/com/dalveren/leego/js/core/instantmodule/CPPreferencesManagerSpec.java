/*
 * Declares preference reads, writes and removals that script calls through the module object. A
 * missing string argument from script arrives as null, and a missing type arrives as 0. The
 * methods without a return value give script null.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;

public abstract class CPPreferencesManagerSpec extends BaseInstantModule {

    public CPPreferencesManagerSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract String get(String key, double type, String name);

    @JsMethod
    public abstract String getMMKV(String key, double type, String spName, String mmkvId);

    @JsMethod
    public abstract void removeMMKV(String key, String value, String mmkvId);

    @JsMethod
    public abstract void set(String key, String value, double type, String spName);

    @JsMethod
    public abstract void setMMKV(String key, String value, double type, String spName, String mmkvId);

    @JsMethod
    public abstract void remove(String key, String spName);
}
