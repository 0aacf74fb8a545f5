/*
 * Reads feature switches through the IFeatureToggleManager given to init(), and until then every
 * read returns its default. Lifecycle toggles are fetched once and cached per key until clear().
 * Runtime toggles and configs query the manager on each call.
 */
package com.dalveren.leego.dre.base.toggle

import java.util.concurrent.ConcurrentHashMap

object DRERuntimeSwitch {

    private var toggleManager: IFeatureToggleManager? = null
    private var lifecycleToggles = ConcurrentHashMap<String, Boolean>()

    /**
     * 生命周期可预期的开关，开关状态仅和开关值配置有关，和上下文无关，不需要频繁实时获取，在DRE 生命周期启动时记录开关值，在下次初始化后更新开关值
     */
    @JvmOverloads
    fun isLifeCycleToggleOn(key: String?, defaultVal:Boolean = false): Boolean {
        if (key == null) {
            return defaultVal
        }
        var on = lifecycleToggles[key]
        if (on != null) {
            return on
        } else {
            // The first result is cached, including defaultVal when no manager is set, so later
            // calls ignore their own defaultVal until clear().
            lifecycleToggles[key] = toggleManager?.isFeatureOn(key) ?: defaultVal
            return lifecycleToggles[key] ?: defaultVal
        }
    }

    fun clear() {
        lifecycleToggles.clear()
    }

    /**
     * 运行时的开关，开关状态和业务判断有很强相关性，需要频繁实时获取开关值
     */
    fun isRuntimeToggleOn(key: String?): Boolean {
        return toggleManager?.isFeatureOn(key) ?: false
    }

    fun getConfig(key: String): String {
        return toggleManager?.getConfig(key) ?: ""
    }

    fun init(toggles:IFeatureToggleManager) {
        toggleManager = toggles
    }
}
