package com.dalveren.react.sdk.activity

/**
 * An activity that hosts React views: the root tags of the views it shows, which a module's call
 * names to say which page it comes from.
 */
interface ReactTagsProvider {
    fun getReactTags(): List<Int>
}
