package com.dalveren.leego.render.common

/**
 * What an AOT entry holds for a layout: property collections or built template infos.
 */
enum class AotType {
    Property,
    TemplateInfo
}
