package com.dalveren.leego.adapter.toggle

/**
 * Provides toggle values to the engine.
 */
interface IToggleValueProvider
