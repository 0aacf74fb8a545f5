/*
 * Contract for emitting a named event with any number of arguments.
 */
package com.dalveren.leego.render.common

interface ICallEventEmitter {
    fun callEventEmitter(eventName: String, vararg args: Any?)
}
