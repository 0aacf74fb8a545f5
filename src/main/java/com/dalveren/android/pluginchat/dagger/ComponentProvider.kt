package com.dalveren.android.pluginchat.dagger

/**
 * A screen that holds its own component for the views it makes.
 */
interface ComponentProvider {
    fun getComponent(): Any?
}
