package com.dalveren.leego.context

/**
 * Where an engine stands: made, loading (until its start runs on the JS executor), ready, dirty
 * once a bundle has been evaluated in it, or broken (the pool then drops it on release).
 */
enum class EngineStatus {
    EngineStateNone,
    EngineStateLoading,
    EngineStateReady,
    EngineStateDirty,
    EngineStateError
}
