/*
 * Reports which JavaScript engine type applies, using an adapter assigned from outside: new Hermes
 * takes priority over plain Hermes, otherwise an empty string.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.hermes.IHermesAdapter

object DREHermesAdapter {

    @JvmStatic
    var hermesAdapter: IHermesAdapter? = null

    @JvmStatic
    val isEnableNewHermes: Boolean by lazy {  hermesAdapter?.isEnableNewHermes == true }
    @JvmStatic
    val isHermes: Boolean by lazy {  hermesAdapter?.isHermes == true }

    fun getJSEngineType(): String {
        return if (isEnableNewHermes) ENGINE_TYPE_HERMES_HBC90 else if (hermesAdapter?.isHermes == true) ENGINE_TYPE_HERMES else ""
    }
}
