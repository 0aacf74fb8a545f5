package com.dalveren.react.sdk.bridge.modules.base

/**
 * The state that a React module keeps for the activity in front.
 */
open class ModuleHelper
