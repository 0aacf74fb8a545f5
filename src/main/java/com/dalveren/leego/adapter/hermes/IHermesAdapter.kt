package com.dalveren.leego.adapter.hermes

/**
 * Hermes adapter
 */
interface IHermesAdapter {
    /**
     * Check is enable new hermes
     *
     * @return is enable new hermes?
     */
    val isEnableNewHermes: Boolean

    /**
     * Load so
     *
     * @param libName lib name
     * @return load success or fail
     */
    fun loadSo(libName: String): Boolean

    /**
     * Check is hermes
     *
     * @return is hermes
     */
    val isHermes: Boolean
}
