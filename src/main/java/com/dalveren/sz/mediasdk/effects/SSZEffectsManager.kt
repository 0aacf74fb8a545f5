package com.dalveren.sz.mediasdk.effects

/** The effects the take page has loaded, by id; released with the page. */
class SSZEffectsManager private constructor() {
    private val loaded = HashMap<String, Any>()

    fun put(id: String, effect: Any) {
        loaded[id] = effect
    }

    fun release() {
        loaded.clear()
    }

    companion object {
        private val INSTANCE = SSZEffectsManager()

        @JvmStatic
        fun getInstance(): SSZEffectsManager = INSTANCE
    }
}
