package com.dalveren.weaknetwork

/**
 * Told the network quality code each time the weak-network evaluator rates the connection.
 */
interface RegisterCallback {
    fun onEvaluate(i: Int)
}
