/*
 * Generic callback that takes any number of nullable arguments and returns a nullable value.
 */
package com.dalveren.leego.render.common

interface IVVCallback {
    fun call(vararg args: Any?): Any?
}
