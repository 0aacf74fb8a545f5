package com.dalveren.app.util

/** A context that holds the component its views are injected from. */
interface HasComponent<C> {
    val component: C
}
