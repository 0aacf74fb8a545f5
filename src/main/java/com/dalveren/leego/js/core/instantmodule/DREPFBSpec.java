/*
 * Declares three promise-based script calls for a subclass to implement. loadPFB takes two
 * strings, while clearPFB and getPFBInfo take only the DREPromise they settle.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DREPFBSpec extends BaseInstantModule {

    public DREPFBSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    @JsMethod
    public abstract void loadPFB(String jiraId, String desc, DREPromise promise);

    @JsMethod
    public abstract void clearPFB(DREPromise promise);

    @JsMethod
    public abstract void getPFBInfo(DREPromise promise);
}
