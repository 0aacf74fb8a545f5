package com.dalveren.navigator

/**
 * The path of a page the navigator opens; a leading "/" is not part of it.
 */
class NavigationPath private constructor(val path: String) {
    companion object {
        @JvmStatic
        fun of(path: String): NavigationPath = NavigationPath(path.trimStart('/'))
    }
}
