/*
 * Declares one script-callable method, dismiss, with no arguments and no result, for a subclass to
 * implement.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;

public abstract class DREKeyboardSpec extends BaseInstantModule {

    public DREKeyboardSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void dismiss();
}
