/*
 * Script-callable tracking calls that take string data: trackAction with an action name and
 * logProductItem with item data. Script receives null from each.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;

public abstract class DREFacebookTrackerSpec extends BaseInstantModule {

    public DREFacebookTrackerSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void trackAction(String action, String data);

    @JsMethod
    public abstract void logProductItem(String data);
}
