package com.dalveren.leego.js.core.instantmodule;

/**
 * The animation module of a page's scripts. The renderer calls it when a node that animations are
 * bound to by its id (bxId) gets its view.
 */
public abstract class DREAnimationSpec extends BaseInstantModule {

    public DREAnimationSpec(InstantModuleContext moduleContext) {
        super(moduleContext);
    }

    public abstract void makeUpBindAnimation(String name);
}
