package com.dalveren.navigator

/**
 * The path of a page the navigator opens; a leading "/" is not part of it.
 */
class NavigationPath private constructor(val path: String) {
    companion object {
        /** The push data of a result that carries none. */
        const val EMPTY_DATA = "{}"

        @JvmStatic
        fun of(path: String): NavigationPath = NavigationPath(path.trimStart('/'))
    }
}
