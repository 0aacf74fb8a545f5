package com.dalveren.sz.bizcommon.rn.vibration

/**
 * The vibration that a page asks for; only [VibrationHelperModule.TYPE_LIGHT] vibrates.
 */
class VibrationConfig(val type: Int)
