package com.dalveren.sz.mediasdk.image.strategy

/** The strategies of each operation by the config's fromType; a type with none uses the default. */
class ImageStrategyRegistry {
    val scaleStrategies: MutableMap<Int, ImageStrategy> = HashMap()
    val cropStrategies: MutableMap<Int, ImageStrategy> = HashMap()
    val fillStrategies: MutableMap<Int, ImageStrategy> = HashMap()
    val compressStrategies: MutableMap<Int, ImageStrategy> = HashMap()
    val checkStrategies: MutableMap<Int, ImageStrategy> = HashMap()

    private val default = DefaultImageStrategy()

    fun defaultStrategy(): ImageStrategy = default
}
