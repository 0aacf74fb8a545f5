/*
 * Declares two script-callable tracking methods for a subclass to implement. Neither returns a
 * value or takes a promise, so scripts get no result or error back.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;

public abstract class DREFirebaseTrackerSpec extends BaseInstantModule {

    public DREFirebaseTrackerSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void setScreenName(double tag, String data);

    @JsMethod
    public abstract void trackAction(String name, String data);
}
