package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler;

import java.util.List;

/**
 * An engine's module manager: the modules its bundle uses, and behind them the modules shared by
 * every bundle of its JS context (the context's EngineGlobalIMManager, e.g. the timer).
 */
public class CompositeIMManager extends InstantModuleManager {

    private InstantModuleManager sharedInstantModuleManager;

    public CompositeIMManager(long jsContext, boolean supportJSContextShare, String bizName,
                              DREScheduler jsScheduler, DREScheduler instantScheduler,
                              List<String> suggestInstantModules) {
        super(jsContext, supportJSContextShare, bizName, jsScheduler, instantScheduler, suggestInstantModules);
    }

    public void setSharedInstantModuleManager(InstantModuleManager sharedInstantModuleManager) {
        this.sharedInstantModuleManager = sharedInstantModuleManager;
    }

    @Override
    public InstantModule getModule(String name) {
        InstantModule module = super.getModule(name);
        if (module == null && sharedInstantModuleManager != null) {
            module = sharedInstantModuleManager.getModule(name);
        }
        return module;
    }
}
