/*
 * Engine type names returned by DREHermesAdapter.getJSEngineType.
 */
package com.dalveren.leego.packagemanager

const val ENGINE_TYPE_HERMES = "hermes"
const val ENGINE_TYPE_HERMES_HBC90 = "hermes_hbc90"
