package com.dalveren.leego.adapter.enginepool

/**
 * Hummer Engine池的回调接口
 */
interface IEnginePoolCallback {
    /**
     * 引擎被销毁时通知
     */
    fun onEngineDestory(name: String, runningCount: Int)

    /**
     * 引擎池里有第一个引擎入池的回调
     */
    fun onHasAnEntry()

    /**
     * 引擎池没有引擎时的回调
     */
    fun onEmpty()
}
