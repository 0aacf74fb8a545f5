/*
 * Declares one script call that takes a params string and returns nothing, for a subclass to
 * implement.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;

public abstract class DRENotifySpec extends BaseInstantModule {

    public DRENotifySpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void notifyAppEvent(String params);
}
