package com.dalveren.chat.sdk.di

/**
 * An activity that hands its views the component that injects them.
 */
interface ChatSdkActivityHost {
    fun getComponent(): Any

    @Suppress("UNCHECKED_CAST")
    fun <T> component(): T = getComponent() as T
}
