package com.dalveren.pluginaccount.util

/** The languages of the regions whose profile fields differ. */
object RegionConfig {
    val brLanguage = setOf("pt", "pt-BR")
    val arnSgLanguage = setOf("es-AR", "en-SG")
    val vnLanguage = setOf("vi")
}
