package com.dalveren.alpha.shopeetask

/**
 * One launch step. A task runs after every task it depends on.
 */
abstract class ShopeeTask(@JvmField val name: String) {
    @JvmField
    val dependencies = ArrayList<ShopeeTask>()

    fun dependsOn(vararg tasks: ShopeeTask): ShopeeTask {
        dependencies.addAll(tasks)
        return this
    }

    abstract fun run()
}
