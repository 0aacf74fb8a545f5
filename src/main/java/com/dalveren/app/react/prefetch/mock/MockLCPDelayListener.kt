package com.dalveren.app.react.prefetch.mock

import com.dalveren.app.react.prefetch.api.ApiPrefetchManager

/** Holds each prefetch back by the mock delay configured for its API. */
class MockLCPDelayListener : ApiPrefetchManager.Listener {
    override fun onRequest(api: String) = MockLCPDelay.applyMockDelay(api)
}
