package com.dalveren.marketplacecomponents.core

/**
 * The errors that feature-component work fails with.
 */
class ComponentErrors {
    fun notFound(componentId: String): Exception = NoSuchElementException("Component '$componentId' not found.")

    companion object {
        val instance = ComponentErrors()
    }
}
