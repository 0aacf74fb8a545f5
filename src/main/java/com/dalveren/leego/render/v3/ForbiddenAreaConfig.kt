/*
 * Mutable data holder carrying a list of string keys.
 */
package com.dalveren.leego.render.v3

data class ForbiddenAreaConfig(
    var dreKeys: List<String>
)
