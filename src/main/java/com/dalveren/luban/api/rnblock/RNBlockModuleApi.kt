/*
 * Module contract whose one callback, onReactContextInitialized, takes and returns nothing.
 */
package com.dalveren.luban.api.rnblock

interface RNBlockModuleApi {
  fun onReactContextInitialized()
}
