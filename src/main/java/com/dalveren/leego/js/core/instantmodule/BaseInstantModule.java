package com.dalveren.leego.js.core.instantmodule;

/**
 * The base of the instant modules: holds the page context they were created for.
 */
public abstract class BaseInstantModule implements InstantModule {

    protected final InstantModuleContext moduleContext;

    public BaseInstantModule(InstantModuleContext moduleContext) {
        this.moduleContext = moduleContext;
    }

    public InstantModuleContext getModuleContext() {
        return moduleContext;
    }

    @Override
    public void invalidate() {
    }
}
