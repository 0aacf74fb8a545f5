/*
 * Declares the script contract of a page-scoped floating window for a subclass to implement. Every
 * method takes the page id as a double. The two page visibility calls return nothing, while show
 * and close answer through a DREPromise.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.annotation.JsMethod;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

public abstract class DRELiveStreamingFloatingWindowSpec extends BaseInstantModule {

    /** The page context, through which the module emits the window's events to the page. */
    protected final InstantModuleContext coreContext;

    public DRELiveStreamingFloatingWindowSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
        // Kept in its own field, next to the copy handed to super, so subclasses can read it as
        // coreContext whatever BaseInstantModule does with it.
        this.coreContext = moduleContext;
    }

    @JsMethod
    public abstract void pageOnWillAppear(double pageId);

    @JsMethod
    public abstract void pageOnDisappear(double pageId);

    @JsMethod
    public abstract void show(double pageId, String configurationData, DREPromise promise);

    @JsMethod
    public abstract void close(double pageId, String event, DREPromise promise);
}
