package com.dalveren.live.livewrapper.abtest

/**
 * The live module's A/B experiments, as fetched from the live server (see [AbTestConfigLoader]):
 * each is a key with the value "1" when on. Until the fetch answers, every experiment is off.
 */
object LiveAbTestHelper {
    const val KEY_ROBOTO = "live_roboto_font"
    const val KEY_PRELOAD = "live_tab_preload"
    const val KEY_SYNC_DISPATCH = "live_pre_request_sync_dispatch"

    @JvmField
    @Volatile
    var fetchStarted = false

    @Volatile
    private var experiments: Map<String, String> = emptyMap()

    /** Starts from what is known now: the experiments of an earlier fetch stay until a new one answers. */
    @JvmStatic
    fun init() {
        experiments = HashMap(experiments)
    }

    @JvmStatic
    fun update(config: Map<String, String>) {
        experiments = HashMap(config)
    }

    /** Whether the experiment under a key is on ("1"). */
    @JvmStatic
    fun isEnabled(key: String): Boolean = experiments[key] == "1"

    /** The group number of the experiment under a key; 0 when it is off or no number. */
    @JvmStatic
    fun getGroup(key: String): Int = experiments[key]?.trim()?.toIntOrNull() ?: 0

    @JvmStatic
    fun isRobotoEnabled(): Boolean = experiments[KEY_ROBOTO] == "1"

    @JvmStatic
    fun isPreloadEnabled(): Boolean = experiments[KEY_PRELOAD] == "1"

    /** The live tab's pre-request hands its answer on at once, not posted to the main thread. */
    @JvmStatic
    fun isSyncDispatchEnabled(): Boolean = experiments[KEY_SYNC_DISPATCH] == "1"
}
