package com.dalveren.live.livewrapper.abtest

import io.reactivex.functions.Consumer

/** Takes the fetched live experiments on the main thread and makes them the ones in force. */
class AbTestConfigConsumer private constructor() : Consumer<Map<String, String>> {
    companion object {
        @JvmField
        val INSTANCE = AbTestConfigConsumer()
    }

    override fun accept(config: Map<String, String>) {
        LiveAbTestHelper.update(config)
    }
}
